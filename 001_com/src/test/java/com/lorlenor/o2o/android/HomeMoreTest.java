/*
 * Opens HomeMoreActivity with a parcelled list of two HomeModuleEntity items and a title, as its
 * caller hands them in. The tests check the grid's texts and what each tile starts, and that a
 * module's "NEW" mark is dropped once tapped and stays dropped when the screen reopens. They also
 * check that the screen finishes with a toast when no modules are passed.
 */
package com.lorlenor.o2o.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;

import com.lorlenor.o2o.android.entity.HomeModuleEntity;
import com.lorlenor.o2o.android.ui.base.BaseX5WebActivity;
import com.lorlenor.o2o.android.ui.home.HomeMoreActivity;
import com.lorlenor.o2o.android.ui.user.UserCollectActivity;
import com.lorlenor.o2o.android.xmdd.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The more-modules screen: the home's modules as a grid, each tile opening its link. */
public class HomeMoreTest extends AppTestBase {

    /**
     * Builds the entity through its CREATOR, writing the fields in the order its reader takes
     * them: id, the new flag as 1 or 0, title, a further string, url.
     */
    private static HomeModuleEntity module(int id, boolean isNew, String title, String url) {
        Parcel p = Parcel.obtain();
        p.writeInt(id);
        p.writeInt(isNew ? 1 : 0);
        p.writeString(title);
        p.writeString("");
        p.writeString(url);
        // Rewinds the parcel; without it the reader would start at the end of what was written.
        p.setDataPosition(0);
        HomeModuleEntity m = HomeModuleEntity.CREATOR.createFromParcel(p);
        // The parcel goes back to the pool once the entity has been read out of it.
        p.recycle();
        return m;
    }

    /** The screen opened with the modules and the title, as its caller hands them in. */
    private static Activity more(String page) {
        // One command link and one web link whose page varies by test, so the new mark can be
        // checked per link.
        ArrayList<HomeModuleEntity> modules = new ArrayList<>();
        modules.add(module(1, false, "我的收藏", "xmdd://?t=fl"));
        modules.add(module(2, true, "保险服务", "http://www.app.example/apphtml/" + page));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeMoreActivity.class);
        intent.putParcelableArrayListExtra("extra_all_members", modules);
        intent.putExtra("extra_title", "全部服务");
        Activity more = Robolectric.buildActivity(HomeMoreActivity.class, intent).setup().get();
        // Lets the grid lay out its tiles before their views are read or tapped.
        AppRun.settle(200);
        return more;
    }

    /**
     * The index counts laid-out children, so it matches the module position only while every tile
     * is on screen.
     */
    private static void tap(Activity more, int index) {
        ((RecyclerView) more.findViewById(R.id.recyclerView)).getChildAt(index).performClick();
    }

    // the grid of modules; a tile opens its screen (a command for the logged-in user, a web page)
    @Test
    public void eachTileOpensItsScreen() {
        AppRun.login(AppRun.home(), "13900260001");
        Activity more = more("more1.html");
        List<String> texts = texts(more);
        // The title, both tile titles, then the one badge, which belongs to the module built with
        // isNew true.
        assertEquals(texts.toString(), List.of("全部服务", "我的收藏", "保险服务", "NEW"), texts);
        tap(more, 0);
        // Logged in, the command link opens the favourites screen instead of falling back to the
        // home.
        assertEquals(UserCollectActivity.class.getName(), AppRun.started().getComponent().getClassName());
        tap(more, 1);
        Intent web = AppRun.started();
        assertEquals(BaseX5WebActivity.class.getName(), web.getComponent().getClassName());
        // The web tile hands its url to the web screen in the "data" extra.
        assertEquals("http://www.app.example/apphtml/more1.html", web.getStringExtra("data"));
    }

    // a new module's mark goes at the first tap and stays gone on the next opening of the screen
    @Test
    public void aTappedNewModuleIsNewNoMore() {
        Activity more = more("more2.html");
        assertTrue(texts(more).contains("NEW"));
        tap(more, 1);
        assertFalse(texts(more).contains("NEW"));
        // A fresh screen for the same link still shows no mark, so the tapped state outlives the
        // activity.
        assertFalse(texts(more("more2.html")).contains("NEW"));
        // A different url with the same id keeps its mark, so the tapped state depends on the
        // link, not on the id alone.
        assertTrue(texts(more("more3.html")).contains("NEW"));
    }

    @Test
    public void withoutModulesTheScreenCloses() {
        // An intent with no extras: neither modules nor title.
        Activity more = Robolectric.buildActivity(HomeMoreActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeMoreActivity.class)).setup().get();
        assertTrue(more.isFinishing());
        assertEquals("获取数据失败", ShadowToast.getTextOfLatestToast());
    }
}
