/*
 * Provides an on-screen keyboard of digits, letters, a delete key and a confirm key, placed as a
 * fragment over the activity content and laid out as a ten-column RecyclerView grid. show() adds
 * or re-shows the fragment in a back-stack transaction and records the back-stack id. dismiss()
 * pops that entry, or removes the fragment directly when no id is held. Key taps go through the
 * inner adapter to the KeyListener. Fixed list positions mark the special keys in the span lookup,
 * item offsets, binding, backgrounds and click handling. The shown and hidden flags guard
 * dismiss() so it acts once per show.
 */
package com.lorlenor.o2o.android.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorlenor.o2o.android.util.DensityUtils;
import com.lorlenor.o2o.android.xmdd.R;

public class KeyboardFragment extends Fragment {

    /**
     * Used as the fragment tag in show() to find an existing instance, so a repeated show()
     * re-shows it instead of adding a second copy.
     */
    public static final String TAG = KeyboardFragment.class.getSimpleName();

    private KeyListener listener;

    private View keyboardLayout;

    /**
     * When true, the confirm key leaves the keyboard open; when false, confirming dismisses it
     * before onConfirm runs.
     */
    private boolean keepOpen = false;

    public void setKeepOpen(boolean keepOpen) {
        this.keepOpen = keepOpen;
    }

    public void setListener(KeyListener listener) {
        this.listener = listener;
    }

    // position 29 is the delete key, position 37 the confirm key
    private String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "0",
            "Q", "W", "E", "R", "T", "Y", "U", "I", "O", "P",
            "A", "S", "D", "F", "G", "H", "J", "K", "L", "\uE918",
            "Z", "X", "C", "V", "B", "N", "M", "确定"};

    /**
     * shown is set only by show(); hidden becomes true once dismissed. dismiss() does nothing
     * while hidden is true, so calling it twice pops or removes only once.
     */
    boolean shown;
    boolean hidden;

    /**
     * Back-stack id returned by commit in show(); -1 means no entry is held, and dismiss() then
     * falls back to a plain removal.
     */
    int backStackId = -1;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // When attached without going through show(), the fragment is marked not hidden so a later
        // dismiss() still acts.
        if (!shown) {
            hidden = false;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (!shown && !hidden) {
            hidden = true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the id saved below, so a dismiss() after the activity is recreated pops the
            // same back-stack entry.
            backStackId = savedInstanceState.getInt("android:backStackId", -1);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a real id is stored; a missing key reads back as -1 in onCreate anyway.
        if (backStackId != -1) {
            outState.putInt("android:backStackId", backStackId);
        }
    }

    public View getKeyboardLayout() {
        return keyboardLayout;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.dialog_fragment_keyborad, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept for callers of getKeyboardLayout(); it stays null until the view is created.
        keyboardLayout = view.findViewById(R.id.keyboard_layout);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        // Ten spans per row; spanSizeLookup widens some keys.
        final GridLayoutManager manager = new GridLayoutManager(getActivity(), 10);
        manager.setSpanSizeLookup(spanSizeLookup);
        recyclerView.setLayoutManager(manager);
        KeyAdapter adapter = new KeyAdapter(keys);
        recyclerView.setAdapter(adapter);
        // Adds 12.5dp to the right of position 30 and 50dp on both sides of the confirm key at 37,
        // which narrows that key inside its four spans.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                if (itemPosition == 30) {
                    outRect.right = DensityUtils.dp(12.5f);
                } else if (itemPosition == 37) {
                    outRect.right = DensityUtils.dp(50);
                    outRect.left = DensityUtils.dp(50);
                }
            }
        });
    }

    /**
     * Positions 10, 20 and the delete key at 29 take two of the ten columns, confirm at 37 takes
     * four, and all others one. GridLayoutManager moves an item to the next row when it does not
     * fit the spans left in the current one.
     */
    GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            switch (position) {
                case 10:
                case 20:
                case 29:
                    return 2;
                case 37:
                    return 4;
                default:
                    return 1;
            }
        }
    };

    public void show(FragmentManager manager) {
        hidden = false;
        shown = true;
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.setCustomAnimations(R.anim.popup_show, R.anim.popup_hide);
        // Adding to the back stack makes commit() return a non-negative id and lets the Back key
        // close the keyboard by popping the entry.
        transaction.addToBackStack(null);
        Fragment fragment = manager.findFragmentByTag(TAG);
        if (fragment != null) {
            transaction.show(fragment);
        } else {
            // Added into the activity's content root, so it overlays the current screen without
            // needing a container in the host layout.
            transaction.add(android.R.id.content, this, TAG);
        }
        // commit() runs later, but the returned id is usable at once for the popBackStack in
        // dismiss().
        backStackId = transaction.commit();
    }

    public void dismiss() {
        if (!hidden) {
            hidden = true;
            shown = false;
            if (backStackId >= 0) {
                // The inclusive pop undoes this entry and any entries above it, reversing the add
                // or show.
                getFragmentManager().popBackStack(backStackId, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                backStackId = -1;
            } else {
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.remove(this);
                // Allowing state loss lets dismiss() work after the host has saved its state,
                // where a plain commit() would throw.
                transaction.commitAllowingStateLoss();
            }
        }
    }

    /**
     * onKey receives the label of any ordinary key, onDelete a tap on position 29, onClearAll a
     * long press on it, and onConfirm a tap on position 37.
     */
    public interface KeyListener {

        void onKey(String key);

        void onConfirm();

        void onClearAll();

        void onDelete();
    }


    /**
     * Adapter over the label array; each holder is a bare TextView, and the fragment's listener,
     * keepOpen and dismiss() are reached through the inner-class reference.
     */
    public class KeyAdapter extends RecyclerView.Adapter implements View.OnClickListener,View.OnLongClickListener {

        private String[] keys;

        public class KeyHolder extends RecyclerView.ViewHolder {
            public TextView textView;

            public KeyHolder(TextView textView) {
                super(textView);
                this.textView = textView;
            }
        }

        public KeyAdapter(String[] keys) {
            this.keys = keys;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createKeyHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindKey((KeyHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return keys.length;
        }

        public KeyHolder createKeyHolder(ViewGroup parent, int viewType) {
            TextView textView = new TextView(parent.getContext());
            KeyHolder holder = new KeyHolder(textView);
            textView.setMinimumHeight(DensityUtils.dp(40.0F));
            // Non-focusable, so tapping a key does not take focus away from the view receiving
            // input.
            textView.setFocusable(false);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(18);
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = DensityUtils.dp(6.0F);
            textView.setLayoutParams(params);
            return holder;
        }

        public void bindKey(KeyHolder holder, int position) {
            // Holders are recycled, so the default typeface is restored first; otherwise a holder
            // last bound to position 29 would keep the icon font when showing a letter.
            holder.textView.setTypeface(Typeface.DEFAULT);
            switch (position) {
                case 29:
                    // The font is loaded again on every bind of position 29.
                    Typeface face = new IconFontCatalog.FontLoader().load(getActivity());
                    holder.textView.setTypeface(face);
                    holder.textView.setTextColor(Color.parseColor("#3c3c3c"));
                    break;
                case 37:
                    // White text on the blue background chosen by getKeyBackground.
                    holder.textView.setTextColor(Color.WHITE);
                    break;
                default:
                    holder.textView.setTextColor(Color.parseColor("#3c3c3c"));
                    break;
            }
            holder.textView.setText(keys[position]);
            holder.textView.setBackgroundResource(getKeyBackground(position));
            // The position is stored as a tag so the shared listeners know which key was pressed;
            // onClick and onLongClick unbox it back to an int.
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(this);
            holder.itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // With no listener set, every tap is ignored, including confirm, which then does not
            // dismiss either.
            if (listener != null) {
                int pos = (int) v.getTag();
                if (pos == 37) {
                    // dismiss() runs before onConfirm, so the callback sees the fragment already
                    // on its way out.
                    if (!keepOpen) {
                        dismiss();
                    }
                    listener.onConfirm();
                } else if (pos == 29) {
                    listener.onDelete();
                } else {
                    // Digits and letters send their label; for example, position 10 sends "Q".
                    listener.onKey(keys[pos]);
                }
            }
        }

        @Override
        public boolean onLongClick(View v) {
            int pos = (int) v.getTag();
            if (pos == 29) {
                if (listener != null) {
                    listener.onClearAll();
                }
            }
            // Returning false leaves the long press unconsumed, so the release still triggers
            // onClick: a long press on delete calls onClearAll and then onDelete.
            return false;
        }

        private int getKeyBackground(int pos) {
            switch (pos) {
                case 29:
                    return R.drawable.keyboard_gray_bg;
                case 37:
                    return R.drawable.keyboard_blue_bg;
                default:
                    return R.drawable.keyboard_white_bg;
            }
        }
    }

}
