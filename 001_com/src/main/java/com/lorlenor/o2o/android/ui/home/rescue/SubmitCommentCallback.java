/*
 * Finishes a comment submission on the comment page, always hiding the progress HUD first. On
 * success it marks the page as commented, copies the trimmed text from the edit box into the
 * read-only text view, switches to the commented layout and shows a confirmation. On failure it
 * only toasts the server's message.
 */
package com.lorlenor.o2o.android.ui.home.rescue;

import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.httprsp.BaseSignRsp;
import com.lorlenor.o2o.android.ui.common.ToastUtils;

/**
 * 提交评价：成功时页面转为查看评价并记下已评价，失败时提示原因
 */
class SubmitCommentCallback extends ApiCallback<BaseSignRsp> {

    private final RescueCommentActivity activity;

    SubmitCommentCallback(RescueCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone(ApiResult result, BaseSignRsp data) {
        activity.dismissHUD();
        if (result.status == ApiResult.STATUS_SUCCESS) {
            activity.commented = true;
            // The edit box is read when the reply arrives, so clearing it before then would leave
            // the shown comment empty.
            activity.commentText.setText(activity.commentEdit.getText().toString().trim());
            activity.showCommentedState();
            ToastUtils.show("评价成功");
        } else {
            ToastUtils.show(result.msg);
        }
    }
}
