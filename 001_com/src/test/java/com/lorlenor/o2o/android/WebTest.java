package com.lorlenor.o2o.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.lorlenor.o2o.android.ui.base.WeiBoEntryActivity;
import com.sina.weibo.sdk.constant.WBConstants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The web container with its JS bridge, the discovery web tab and the entry a Weibo share returns to.
 */
public class WebTest extends AppTestBase {

    /** The Weibo client returns to the share entry with a share result. */
    private static Activity weiboReturns(int errCode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeiBoEntryActivity.class);
        intent.putExtra(WBConstants.Response.ERRCODE, errCode);
        return Robolectric.buildActivity(WeiBoEntryActivity.class, intent).setup().get();
    }

    private static Intent lastBroadcast() {
        List<Intent> sent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        return sent.isEmpty() ? null : sent.get(sent.size() - 1);
    }

    // a shared page: the entry says so, hands the result on to the screen that shared and closes
    @Test
    public void weiboShareDoneIsHandedOn() {
        Activity entry = weiboReturns(WBConstants.ErrorCode.ERR_OK);
        assertEquals("分享成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(WeiBoEntryActivity.TAG, lastBroadcast().getAction());
        assertEquals(0, lastBroadcast().getIntExtra("err_no", -1));
        assertTrue(entry.isFinishing());
    }

    // a cancelled share is handed on silently
    @Test
    public void weiboShareCancelledIsHandedOnSilently() {
        Activity entry = weiboReturns(WBConstants.ErrorCode.ERR_CANCEL);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(WBConstants.ErrorCode.ERR_CANCEL, lastBroadcast().getIntExtra("err_no", -1));
        assertTrue(entry.isFinishing());
    }
}
