/*
 * Shows naming conventions by example: constants in upper case with underscores, member fields
 * prefixed with m, and a method overloaded across protected and public access beside a private
 * helper.
 */
package com.lorlenor.o2o.android.codestyle;

public class SampleCode{


    public final static String ACTION_MAIN="android.intent.action.MAIN";

    protected Object mObject0;

    private Object mObject1;

    private Object mObject2;

    private Object mObject3;

    private Object mObject4;

    private static final int MSG_AUTH_NONE = 0;

    private static final int MSG_AUTH_SUCCESS = 1;

    private static final int MSG_AUTH_FAILED = 2;

    protected void doSomething(){
    }

    public void doSomething(int count, float total,String name){
    }

    private void doSomethingInternal(int count, float total){
    }
}
