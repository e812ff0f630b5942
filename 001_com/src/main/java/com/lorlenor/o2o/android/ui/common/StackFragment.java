/*
 * Keeps a last-in-first-out history of fragments in which each tag-and-class key occurs at most
 * once. pushStack moves an already present key to the top instead of adding a second copy.
 * popStack and peekStack return null when the stack is empty.
 */
package com.lorlenor.o2o.android.ui.common;

import android.support.v4.app.Fragment;

import java.util.Stack;

public class StackFragment {

    private Stack<Fragment> stack = new Stack<Fragment>();

    public void pushStack(Fragment obj) {
        int size = stack.size();
        String key = getFragmentKey(obj);
        String _key;
        for (int i = 0; i < size; i++) {
            _key = getFragmentKey(stack.get(i));
            if (_key.equals(key)) {// 如果传进来的是Stack中已经有的数据
                stack.remove(i);// 将stack中已经存在的数据移除
                break;
            }
        }
        stack.push(obj);// 数据加到当前栈的顶部
    }

    public Fragment popStack() {
        return (stack != null && !stack.isEmpty()) ? stack.pop() : null;
    }

    public Fragment peekStack() {
        return (stack != null && !stack.isEmpty()) ? stack.peek() : null;
    }

    public void clearStack() {
        if (stack != null) {
            stack.clear();
        }
    }

    private static String getFragmentKey(Fragment fragment) {
        // A null tag renders as "null", so untagged fragments of one class share a key and replace
        // each other.
        return fragment.getTag() + "_" + fragment.getClass().getName();
    }

}
