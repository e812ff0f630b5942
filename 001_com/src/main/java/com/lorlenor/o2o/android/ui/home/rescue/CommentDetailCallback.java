/*
 * Shows an existing rescue rating: when the call succeeds and a comment is present, the three star
 * ratings and the text are filled in and the content shown; otherwise the error view appears with
 * the reload listener for retry.
 */
package com.lorlenor.o2o.android.ui.home.rescue;

import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.entity.RescueCommentEntity;
import com.lorlenor.o2o.android.httprsp.RescueCommentDetailRsp;

/**
 * 查看评价：成功时显示三项星级与评论，失败时显示错误（点击重试）
 */
class CommentDetailCallback extends ApiCallback<RescueCommentDetailRsp> {

    private final RescueCommentActivity activity;

    CommentDetailCallback(RescueCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone(ApiResult result, RescueCommentDetailRsp data) {
        // A successful reply without a comment is also treated as an error, so the setters below
        // never receive a null comment.
        if (result.status == ApiResult.STATUS_SUCCESS && data.getRescuecomment() != null) {
            RescueCommentEntity comment = data.getRescuecomment();
            activity.customerRating.setStarCount(comment.getResponsespeed());
            activity.arriveRating.setStarCount(comment.getArrivespeed());
            activity.serviceRating.setStarCount(comment.getServiceattitude());
            activity.commentText.setText(comment.getComment());
            activity.loadingLayout.showContent();
        } else {
            activity.loadingLayout.showError(result.msg, activity.reloadListener);
        }
    }
}
