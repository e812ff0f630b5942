/*
 * Acts as the splash screen. On each resume it reads a cached advert response from shared
 * preferences, picks the highest-weight advert whose date range covers now, shows its image if it
 * is already on disk, and then opens XMDDHome after that advert's stay time, or after 800 ms when
 * no advert applies. A delayed runnable on mLaunchHandler performs the hand-off. onPause removes
 * it and onResume schedules it again, so the delay restarts each time the screen comes back. Any
 * command string passed in the intent, or carried by a push message, goes to the protocol handler
 * after home starts, and the splash closes 300 ms later.
 */
package com.lorlenor.o2o.android;

import CyroroLog.Log;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.lorlenor.o2o.android.entity.AdvertsEntity;
import com.lorlenor.o2o.android.httprsp.AppstartAdpicGetRsp;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.lorlenor.o2o.android.utils.ScreenUtil;
import com.lorlenor.o2o.android.utils.StringUtils;
import com.lorlenor.o2o.android.utils.XMDDCmdUtils;
import com.lorlenor.o2o.android.xmdd.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import melteNo.CyroroImageHelper;
import melteNo.CyroroSharedPreHelper;

public class XMDDLaunch extends Activity
{
    private ImageView mAdPicIV;

    /**
     * Carries the pending launch runnable; onPause clears it.
     */
    private final Handler mLaunchHandler = new Handler();

    /**
     * Intent extra key for a command string that is handled once home has started.
     */
    public static final String EXTRA_DATA = "data";

    private static final String TAG = XMDDLaunch.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        mAdPicIV = (ImageView)findViewById(R.id.launch_bg_img);
        MobclickAgent.updateOnlineConfig(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Re-read on every resume, so returning to this screen repeats the advert choice and the
        // launch delay.
        AppstartAdpicGetRsp rsp = getAdDatasFromCache();
        loadBootScreen(rsp);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Cancels a pending launch, so home is not started while the splash is in the background.
        mLaunchHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    /**
     * 从缓存中读取广告数据
     * @return
     */
    private AppstartAdpicGetRsp getAdDatasFromCache()
    {
        Gson gson = new Gson();
        // Returns null when the stored JSON parses to nothing, which loadBootScreen treats as no
        // advert.
        return gson.fromJson(CyroroSharedPreHelper.getInstance().getStringValue(
            "splash_screen_ad_keys"), AppstartAdpicGetRsp.class);
    }

    /**
     * 加载开屏页
     */
    private void loadBootScreen(AppstartAdpicGetRsp rsp)
    {
        if (rsp != null && rsp.isSuccess())
        {
            if (rsp.getAdverts() != null && rsp.getAdverts().size() > 0)
            {
                // Sorts in descending weight order. For example, weights 5 and 10 put the advert
                // with 10 first, so it is checked first.
                Collections.sort(rsp.getAdverts(), new Comparator<AdvertsEntity>()
                {
                    @Override
                    public int compare(AdvertsEntity lhs, AdvertsEntity rhs)
                    {
                        return rhs.getWeight() - lhs.getWeight();
                    }
                });
                // The first advert whose start-to-end range contains the current time wins. The
                // return skips the default 800 ms launch below.
                for (AdvertsEntity entity : rsp.getAdverts())
                {
                    if (StringUtils.checkDateRange(new Date(entity.getStarttime()), new Date(entity.getEndtime()),
                        new Date()))
                    {
                        loadAds(entity.getStaytime(), entity.getPic(), entity.isFullscreen());
                        return;
                    }
                }
            }
        }

        // Reached when there is no cached response, it is not a success, its list is empty, or no
        // advert is in its date range.
        launch(800);
    }

    /**
     * 异步加载广告位图片
     */
    private void loadAds(final long delayMillis, final String pic, boolean isFullscreen)
    {
        // The image is shown only if the loader's disk cache already holds it, so the splash never
        // waits on a network download here.
        File imageFile = CyroroImageHelper.getInstance().getImageLoader().getDiskCache().get(pic);

        if (imageFile != null && imageFile.exists())
        {
            if (!isFullscreen)
            {
                // A non-fullscreen advert gets a 110 dp bottom margin, which leaves the bottom
                // band of the layout uncovered.
                int bootomPadding = ScreenUtil.dip2px(110);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)mAdPicIV.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, bootomPadding);

            }
            // This display keeps the bitmap in neither the memory nor the disk cache and fades it
            // in over 500 ms.
            DisplayImageOptions options =
                new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .bitmapConfig(Bitmap.Config.ARGB_8888)
                    .displayer(new FadeInBitmapDisplayer(500))
                    .cacheInMemory(false)
                    .cacheOnDisk(false)
                    .build();
            CyroroImageHelper.getInstance().getImageLoader().displayImage(pic, mAdPicIV, options, new SimpleImageLoadingListener(){
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    // Logs how long it took from the application's timerCounter to this image
                    // load.
                    long time = System.currentTimeMillis() - XMDDApplication.getInstance().timerCounter;

                    Log.d(TAG, "图片加载使用了" + time + "毫秒");
                }
            });
            // The launch is scheduled right after the display request rather than on load
            // completion, so the stay time counts from the request. postDelayed reads the stay
            // time as milliseconds.
            launch(delayMillis);
        }
        else
        {
            launch(800);
        }
    }

    private void launch(long delayMillis)
    {
        mLaunchHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // An EXTRA_DATA command takes precedence. The push message's content is used only
                // when that extra is absent.
                String data = getIntent().getStringExtra(EXTRA_DATA);
                MiPushMessage message = (MiPushMessage)getIntent().getSerializableExtra("key_message");
                if (message != null && data == null)
                {
                    data = message.getContent();
                }
                Intent intent = new Intent(XMDDLaunch.this, XMDDHome.class);
                // If an XMDDHome is already in the task, the activities above it are cleared and
                // that instance is reused instead of a new one being created.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                if (data != null)
                {
                    // Runs after home is started, with the splash as context, so any screen the
                    // command opens goes on top of home.
                    XMDDCmdUtils.handleProtocol(XMDDLaunch.this, data);
                }
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                // Posted on a new Handler, so the removeCallbacksAndMessages call in onPause on
                // mLaunchHandler does not cancel this finish.
                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        finish();
                    }
                }, 300);
            }
        }, delayMillis);
    }

}
