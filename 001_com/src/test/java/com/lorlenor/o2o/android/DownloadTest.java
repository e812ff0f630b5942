/*
 * Drives DownloadService against files the test backend serves, in two ways. In the foreground,
 * DownloadProgressDialog's progress text is recorded, and when the download ends the package
 * installer is started on the file. In the background, startDownloadInBackground reports the
 * result as a notification that carries the install intent. runStartedService plays Android's part
 * in both tests: it takes the next requested service intent, creates and starts the service, waits
 * until it stops itself, then destroys it. Both tests expect a file of 100 KiB.
 */
package com.lorlenor.o2o.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.lorlenor.o2o.android.download.DownloadProgressDialog;
import com.lorlenor.o2o.android.download.DownloadService;
import com.lorlenor.o2o.android.xmdd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** DownloadService (nothing in the app starts it) downloads a file the backend stand-in serves. */
@RunWith(XmddRunner.class)
public class DownloadTest {

    private static String file(String name) {
        return AppRun.backend().baseUrl().replace("/paa/rest/api", "") + "/download/" + name;
    }

    /** Android runs the service the app asked for, until it stops itself, and then destroys it. */
    private static DownloadService runStartedService() {
        // The caller must already have asked for the service; the assertion catches any other
        // component started first.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), start.getComponent().getClassName());
        // startCommand passes flags 0 and start id 1, as Android would for a first start.
        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class, start).create()
                .startCommand(0, 1);
        // The download does not finish within startCommand, so the test polls until the service
        // has called stopSelf.
        assertTrue(AppRun.until(() -> shadowOf(service.get()).isStoppedBySelf()));
        AppRun.settle(100);
        // Destroying after the self-stop completes the service lifecycle; the settle lets any work
        // posted on destruction run.
        service.destroy();
        AppRun.settle(100);
        return service.get();
    }

    @Test
    public void theProgressDialogShowsTheDownloadAndTheInstallerOpensTheFile() {
        XMDDHome home = AppRun.home();
        DownloadProgressDialog dialog = new DownloadProgressDialog();
        Bundle args = new Bundle();
        args.putString("url", file("xmdd_android_2.2.0.apk"));
        args.putString("version", "2.2.0");
        dialog.setArguments(args);
        dialog.show(home.getSupportFragmentManager(), "download");
        AppRun.settle(100);
        TextView progress = dialog.getDialog().findViewById(R.id.progress_tv);
        List<String> shown = new ArrayList<>();
        // The watcher is attached after the dialog is shown and before the service runs, so every
        // progress text set during the download is recorded.
        progress.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                shown.add(s.toString());
            }

            public void afterTextChanged(Editable s) {
            }
        });
        runStartedService();
        // At least one value other than "0%" and "100%" shows that progress was reported partway
        // through, not only at the ends; the whole list is the failure message.
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> !t.equals("0%") && !t.equals("100%")));
        assertEquals("100%", shown.get(shown.size() - 1));
        // The finished download removes the dialog.
        assertFalse(dialog.isAdded());
        Intent install = AppRun.started();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        assertEquals("xmdd_android_2.2.0.apk", apk.getName());
        // 100 * 1024 = 102400 bytes, so the file was written in full.
        assertEquals(100 * 1024, apk.length());
    }

    @Test
    public void inTheBackgroundTheProgressAndTheResultAreANotification() {
        DownloadService.startDownloadInBackground(RuntimeEnvironment.getApplication(), file("xmdd_android_2.3.0.apk"), "2.3.0");
        runStartedService();
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The background download's result is posted under notification id 1000.
        Notification done = shadowOf(nm).getNotification(1000);
        assertEquals("下载成功，点击立即安装，有惊喜哦^_^", shadowOf(done).getContentText().toString());
        // The notification's pending intent holds the install intent; tapping it would open the
        // installer.
        Intent install = shadowOf(done.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(100 * 1024, new File(install.getData().getPath()).length());
        // In the background no activity is started; installing waits for a tap on the
        // notification.
        assertEquals(null, AppRun.started());
    }
}
