/*
 * Activity that only inflates R.layout.private_layout as its content and has no other behaviour.
 */
package com.lorlenor.o2o.android.ui.common;

import android.app.Activity;
import android.os.Bundle;

import com.lorlenor.o2o.android.xmdd.R;

public class TestActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.private_layout);

    }
}
