/*
 * Receives the result of a Weibo share, which arrives in the intent that starts this activity.
 * onCreate builds and registers the SDK API, then hands the intent to the SDK, which calls
 * onResponse on this activity. onResponse logs the result, broadcasts its error code, shows a
 * toast on success and closes the screen.
 */
package com.lorlenor.o2o.android.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.lorlenor.o2o.android.tools.log.Logger;
import com.lorlenor.o2o.android.xmdd.R;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

public class WeiBoEntryActivity extends BaseActivity implements IWeiboHandler.Response {

    public static final String TAG = WeiBoEntryActivity.class.getSimpleName();
    private IWeiboShareAPI weiboApi = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxpay_rsp);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        weiboApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        weiboApi.registerApp();
        weiboApi.handleWeiboResponse(getIntent(), this);
    }

    @Override
    public void onResponse(BaseResponse baseResp) {
        Logger.log(TAG, baseResp.toString());
        Intent intent = new Intent();
        // The broadcast action is the class simple name, so receivers must filter on TAG; err_no
        // carries the SDK error code unchanged.
        intent.setAction(TAG);
        intent.putExtra("err_no", baseResp.errCode);
        this.sendBroadcast(intent);

        // Only code 0 gives visible feedback; any other code is broadcast and then the activity
        // closes silently.
        switch (baseResp.errCode) {
            case 0: // 分享成功
                Toast.makeText(this, "分享成功！", Toast.LENGTH_LONG).show();
                break;
        }
        // Runs for every response, so the activity closes after handling a single result.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        weiboApi = null;
    }
}
