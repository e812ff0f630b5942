/*
 * Screen for inviting friends: it loads invite information for an id passed in, and offers three
 * buttons to copy a cipher to the clipboard, show a join message with a confirm action, or share.
 * onCreate sets the layout first, then restores the invite id and stops early when it is missing.
 * Otherwise it binds the views, shows the loader and requests the invite info. Button clicks
 * arrive at onClick, which dispatches on the view id.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.lorlenor.o2o.android.api.InsuranceApi;
import com.lorlenor.o2o.android.ui.base.BaseShareActivity;
import com.lorlenor.o2o.android.ui.common.ToastUtils;
import com.lorlenor.o2o.android.ui.widget.LoadingEmptyLayout;
import com.lorlenor.o2o.android.xmdd.R;

public class XmhzInviteActivity extends BaseShareActivity implements View.OnClickListener {

    /**
     * Key for the invite id in both the launching intent and the saved state.
     */
    public static final String TAG5 = XmhzInviteActivity.class.getSimpleName();

    LoadingEmptyLayout loadingLayout;

    TextView cipherText;
    TextView downloadTipsText;
    TextView joinText;
    TextView joinTipsText;
    View cipherLayout;

    private ClipboardManager clipboardManager;

    private long inviteId;

    /**
     * Read by the copy and join handlers; this class assigns neither, so they are null until other
     * code sets them.
     */
    String cipher;
    String joinMessage;

    View.OnClickListener clickListener = new ViewClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xmhz_invite);
        // Runs after setContentView; when it finishes the activity, the rest of setup is skipped.
        restoreInviteId(savedInstanceState);
        if (!isFinishing()) {
            initTitleBar();
            initViews();
            loadInviteInfo();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under TAG5 so that restoreInviteId finds the key on recreation.
        outState.putLong(TAG5, inviteId);
    }

    private void restoreInviteId(Bundle savedInstanceState) {
        Bundle extras = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
        // Without a bundle, or with a bundle that lacks the key, the id cannot be known, so the
        // activity shows a toast and finishes.
        if (extras == null || !extras.containsKey(TAG5)) {
            ToastUtils.showToast(R.string.get_extra_fail);
            finish();
        } else {
            inviteId = getIntent().getLongExtra(TAG5, -1L);
        }
    }

    private void initTitleBar() {
        TextView topTitle = (TextView) findViewById(R.id.top_title);
        topTitle.setText("邀请好友");

        // INVISIBLE hides the view but keeps its space in the title bar.
        findViewById(R.id.top_ll).setVisibility(View.INVISIBLE);
        findViewById(R.id.top_back).setOnClickListener(new InviteTopBackListener(this));
    }

    private void initViews() {
        loadingLayout = (LoadingEmptyLayout) findViewById(R.id.loading_empty_layout);
        // The loader is shown as soon as the views are bound, before loadInviteInfo starts the
        // request.
        loadingLayout.showLoading();

        cipherText = (TextView) findViewById(R.id.mutual_group_cipher_tv);
        downloadTipsText = (TextView) findViewById(R.id.invite_share2download_tips);
        joinText = (TextView) findViewById(R.id.invite_share2join);
        joinTipsText = (TextView) findViewById(R.id.invite_share2join_tips);
        cipherLayout = findViewById(R.id.mutual_group_cipher_layout);

        findViewById(R.id.mutual_invite_copy_btn).setOnClickListener(this);
        findViewById(R.id.invite_share2join_btn).setOnClickListener(this);
        findViewById(R.id.invite_share2download_btn).setOnClickListener(this);
    }

    /**
     * Puts the cipher on the clipboard under the label "xmhz_cipher", then passes the same text to
     * onTextCopied.
     */
    private void generateTransaction(String cipher) {
        clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("xmhz_cipher", cipher);
        clipboardManager.setPrimaryClip(clipData);
        onTextCopied(cipher);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mutual_invite_copy_btn:    //复制暗号
                // Copies first, then shows a dialog telling the user that the cipher is now on the
                // clipboard.
                generateTransaction(cipher);
                new AlertDialog.Builder(this, R.style.XMDD_AlertDialog_Theme_Orange)
                        .setIcon(R.drawable.alert_tips_icon)
                        .setTitle(R.string.tips)
                        .setMessage("暗号已复制到您的粘贴板，您可以长按粘贴给好友，或者直接在申请页面粘贴暗号选择其他车辆入团")
                        .setPositiveButton(R.string.ok, null)
                        .show();
                break;
            case R.id.invite_share2join_btn:
                showJoinDialog();
                break;
            case R.id.invite_share2download_btn:
                // Uses the same 10 that onShareItemClicked passes to shareWithDefaults.
                loadShareInfo(10);
                break;
            default:
                break;
        }
    }

    /**
     * The positive button is handled by JoinConfirmListener, which holds this activity; the
     * negative button has no listener and only dismisses the dialog.
     */
    private void showJoinDialog() {
        new AlertDialog.Builder(this, R.style.XMDD_AlertDialog_Theme_Orange)
                .setIcon(R.drawable.alert_tips_icon)
                .setTitle(R.string.tips)
                .setMessage(joinMessage)
                .setPositiveButton("去微信粘贴", new JoinConfirmListener(this))
                .setNegativeButton("取消", null)
                .show();
    }

    @Override
    public void onShareItemClicked(View api, int which) {
        shareWithDefaults(10, which);
    }

    /**
     * Requests the info for inviteId; InviteInfoCallback receives the result along with this
     * activity.
     */
    final void loadInviteInfo() {
        InsuranceApi.requestInviteInfo(this, inviteId, new InviteInfoCallback(this));
    }

}
