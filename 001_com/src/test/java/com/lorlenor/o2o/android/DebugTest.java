/*
 * Exercises two debug features under Robolectric. A broadcast to VirtualServerReceiver with the
 * open extra posts notification 1001, whose content info shows the switch state and whose content
 * intent flips it. The local upload-log broadcast sends the log file to the backend only when an
 * UpLoadLogReceiver has been registered for it. AppRun.settle lets queued work run, and
 * AppRun.until polls for results that arrive asynchronously.
 */
package com.lorlenor.o2o.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.lorlenor.o2o.android.receiver.VirtualServerReceiver;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The debug switches: the HTTP proxy switch and the log upload. */
public class DebugTest extends AppTestBase {
    /**
     * The action used both to register the receiver and to send the broadcast; the two must match
     * exactly or the receiver never fires.
     */
    private static final String UPLOAD = "com.lorlenor.o2o.uploadlogreceiver";

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void theProxySwitchShowsItsStateAndItsNotificationFlipsIt() throws Exception {
        Intent on = new Intent(app(), VirtualServerReceiver.class);
        on.putExtra("key_open_vs_extra", true);
        app().sendBroadcast(on);
        // Lets the receiver's work run before the notification is read.
        AppRun.settle(100);
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The receiver posts under id 1001, and the same id is read again after the flip, so the
        // test sees the notification that replaced the first one.
        Notification n = shadowOf(nm).getNotification(1001);
        assertEquals("已开启", shadowOf(n).getContentInfo().toString());
        // Sending the content intent plays a tap on the notification; afterwards the same id must
        // show "已关闭".
        n.contentIntent.send();
        AppRun.settle(100);
        assertEquals("已关闭", shadowOf(shadowOf(nm).getNotification(1001)).getContentInfo().toString());
    }

    // debug mode is off in this build (isDebugMode() returns false), so the test plays the debug
    // build's start: the log written to a file and the upload receiver registered, as initApplication does.
    @Test
    public void inADebugBuildTheUploadBroadcastSendsTheLogToTheLogServer() {
        AppRun.home();
        XMDDApplication xmdd = XMDDApplication.getInstance();
        CyroroLog.Log log = CyroroLog.Log.getInstanceLog();
        // The log is set up and switched to file output before the line is written, so the line
        // lands in the file that the upload sends.
        log.init(xmdd);
        log.setIsLogToSdcard(true);
        try {
            CyroroLog.Log.d("DebugTest", "洗车记录一行");
            // The receiver is an inner class of the application, so it is built on the application
            // instance and registered on the same LocalBroadcastManager that the broadcast goes
            // through.
            LocalBroadcastManager.getInstance(xmdd).registerReceiver(xmdd.new UpLoadLogReceiver(), new IntentFilter(UPLOAD));
            LocalBroadcastManager.getInstance(xmdd).sendBroadcast(new Intent(UPLOAD));
            String name = "xmdd.and-2.1.0.1-00000000000.txt";
            // The upload runs asynchronously, so the backend is polled until it holds a log under
            // the expected name.
            assertTrue(AppRun.until(() -> AppRun.backend().log(name) != null));
            assertTrue(AppRun.backend().log(name).contains("D/DebugTest: 洗车记录一行"));
            assertTrue(AppRun.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("成功：")));
        } finally {
            // Turning file logging off and flushing the writers in finally keeps later tests from
            // writing to the file, even when an assertion fails.
            log.setIsLogToSdcard(false);
            log.flushAndCloseWriterBuffers();
        }
    }

    @Test
    public void asShippedTheUploadBroadcastSendsNothing() {
        AppRun.home();
        LocalBroadcastManager.getInstance(app()).sendBroadcast(new Intent(UPLOAD));
        // Gives any upload time to finish; with no receiver registered, no result toast may
        // appear.
        AppRun.settle(500);
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
