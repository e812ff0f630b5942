/*
 * A dialog fragment that shows download progress for an app update. When its activity is created
 * it asks DownloadService to fetch the file named by its "url" and "version" arguments, then
 * listens on the application context for the service's STARTED, UPDATE and STOPPED broadcasts
 * through an UpdateReceiver. The receiver is removed again in onDestroyView, and the dialog's only
 * button hands control to CancelDownloadListener.
 */
package com.lorlenor.o2o.android.download;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorlenor.o2o.android.XMDDApplication;
import com.lorlenor.o2o.android.xmdd.R;

public class DownloadProgressDialog extends DialogFragment {

    protected static final String TAG =  DownloadProgressDialog.class.getSimpleName();
    ProgressBar progressBar;
    TextView progressText;
    BroadcastReceiver updateReceiver;

    @NonNull
    @Override
    public android.app.Dialog onCreateDialog(Bundle savedInstanceState) {
        // The layout is inflated with no parent, and the dialog builder attaches it through
        // setView.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.update_progress_dialog,null);
        progressBar = (ProgressBar) view.findViewById(R.id.update_progress);
        progressText = (TextView) view.findViewById(R.id.progress_tv);
        return new AlertDialog.Builder(getActivity())
                    .setCancelable(false)
                    .setTitle(R.string.downloading)
                    .setView(view)
                    .setNegativeButton("取消下载", new CancelDownloadListener(this))
                    .create();
    }


    /**
     * The receiver is registered on the application context, not the activity, so onDestroyView
     * must unregister it from that same context. Each registration gets a fresh StringBuilder.
     */
    private void registerUpdateReceiver() {
        StringBuilder builder = new StringBuilder();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.lorlenor.o2o.xmdd.update.STARTED");
        intentFilter.addAction("com.lorlenor.o2o.xmdd.update.UPDATE");
        intentFilter.addAction("com.lorlenor.o2o.xmdd.update.STOPPED");
        updateReceiver = new UpdateReceiver(this, builder);
        XMDDApplication.getInstance().registerReceiver(updateReceiver, intentFilter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The fragment is made non-cancelable as well as the dialog built in onCreateDialog, so
        // the back key cannot dismiss it while the download runs.
        setCancelable(false);
        startDownload();
        registerUpdateReceiver();
    }

    @Override
    public void onDestroyView() {
        // This pairs with the registration in onActivityCreated.
        XMDDApplication.getInstance().unregisterReceiver(updateReceiver);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    final void stopDownload() {
        DownloadService.stopDownload(getActivity());
    }

    private void startDownload() {
        // This needs arguments holding "url" and "version". With no arguments bundle,
        // getArguments() returns null and this line throws.
        DownloadService.startDownload(getActivity(),getArguments().getString("url"),getArguments().getString("version"));
    }
}
