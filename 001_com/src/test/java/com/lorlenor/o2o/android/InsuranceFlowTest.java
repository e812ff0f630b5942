package com.lorlenor.o2o.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorlenor.o2o.android.ui.city.SelectAreaActivity;
import com.lorlenor.o2o.android.ui.city.SelectCityActivity;
import com.lorlenor.o2o.android.ui.city.SelectProvinceActivity;
import com.lorlenor.o2o.android.ui.common.Navigator;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The newer insurance flow, from the insurance home to the order, and the province/city/district
 * picker it uses.
 */
public class InsuranceFlowTest extends AppTestBase {

    @Before
    public void locationAllowed() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** The visible view showing the text, or the nearest of its parents that takes a tap. */
    static View view(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        while (v != null && !v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the row showing the text once the screen shows it. */
    static void tap(Activity a, String text) {
        assertTrue(text + " not in " + texts(a), AppRun.until(() -> view(a, text) != null));
        view(a, text).performClick();
    }

    // O59: province, city and district picked in turn come back to the caller with their ids
    @Test
    public void pickProvinceCityDistrict() {
        XMDDHome home = AppRun.home();
        Navigator.startAreaSelect(home, -1, null, -1, null, -1, null, true);
        Activity provinces = AppRun.follow();
        assertTrue(provinces instanceof SelectProvinceActivity);
        assertTrue(texts(provinces).toString(), AppRun.until(() -> texts(provinces).contains("浙江省 杭州市 西湖区")));
        tap(provinces, "江苏省");
        Activity cities = AppRun.follow();
        assertTrue(cities instanceof SelectCityActivity);
        tap(cities, "南京市");
        Activity areas = AppRun.follow();
        assertTrue(areas instanceof SelectAreaActivity);
        assertTrue(AppRun.until(() -> texts(areas).contains("玄武区")));
        tap(areas, "鼓楼区");
        AppRun.result(cities, areas);
        AppRun.result(provinces, cities);
        assertTrue(provinces.isFinishing());
        Intent picked = shadowOf(provinces).getResultIntent();
        assertEquals(32, picked.getIntExtra("provinceId", 0));
        assertEquals("江苏省", picked.getStringExtra("province"));
        assertEquals(3201, picked.getIntExtra("cityId", 0));
        assertEquals("南京市", picked.getStringExtra("city"));
        assertEquals(320106, picked.getIntExtra("areaId", 0));
        assertEquals("鼓楼区", picked.getStringExtra("area"));
    }

    // O59: the located region is taken at once; without districts a city returns straight away
    @Test
    public void locatedRegionAndCityOnly() {
        XMDDHome home = AppRun.home();
        Navigator.startAreaSelect(home, -1, null, -1, null, -1, null, true);
        Activity provinces = AppRun.follow();
        tap(provinces, "浙江省 杭州市 西湖区");
        Intent picked = shadowOf(provinces).getResultIntent();
        assertNotNull(picked);
        assertEquals(330106, picked.getIntExtra("areaId", 0));

        Navigator.openCitySelector(home, 33, -1, null, -1, null, false);
        Activity cities = AppRun.follow();
        tap(cities, "宁波市");
        assertTrue(cities.isFinishing());
        assertEquals(3302, shadowOf(cities).getResultIntent().getIntExtra("cityId", 0));
    }
}
