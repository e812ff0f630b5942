/*
 * On the dialog's confirm button, copies the join message loaded by the invite callback to the
 * clipboard, then tries to launch WeChat.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import com.lorlenor.o2o.android.ui.common.ToastUtils;

/**
 * Puts the invitation (with the cipher) on the clipboard and opens WeChat to paste it.
 */
class JoinConfirmListener implements DialogInterface.OnClickListener {
    private final XmhzInviteActivity activity;

    JoinConfirmListener(XmhzInviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy happens before the launch check, so the text is on the clipboard even when
        // WeChat is missing.
        clipboard.setPrimaryClip(ClipData.newPlainText("xmhz_invite", activity.joinMessage));
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher entry, and that case leads to the toast.
        Intent wechat = activity.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
        if (wechat == null) {
            ToastUtils.show("未安装微信");
        } else {
            activity.startActivity(wechat);
        }
    }
}
