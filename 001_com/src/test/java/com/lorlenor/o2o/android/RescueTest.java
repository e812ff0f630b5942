package com.lorlenor.o2o.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.lorlenor.o2o.android.xmdd.R;

import org.junit.Test;

import java.util.List;

/**
 * The screens the rescue home opens.
 */
public class RescueTest extends AppTestBase {

    // a rescue row opens the detail of that service, with the backend's text for it
    @Test
    public void rescueRowOpensItsDetail() {
        XMDDHome home = AppRun.home();
        AppRun.tab(home, 0).findViewById(R.id.home_rescue_ll).performClick();
        Activity rescue = AppRun.follow();
        ViewGroup rows = (ViewGroup) rescue.findViewById(R.id.rescue_services_layout);
        AppRun.until(() -> rows.getChildCount() == 3);
        rows.getChildAt(0).performClick();
        Activity detail = AppRun.follow();
        assertEquals("com.lorlenor.o2o.android.ui.home.rescue.RescueDetailActivity", detail.getClass().getName());
        AppRun.until(() -> texts(detail).contains("注册会员的爱车"));
        List<String> texts = texts(detail);
        assertTrue(texts.toString(), texts.contains("拖车服务"));
        assertTrue(texts.toString(), texts.contains("故障车辆拖至就近合作维修点"));
    }
}
