/*
 * Builds a banner page from chained settings rather than from server JSON. Each setter returns the
 * same object, and getView then makes a fresh ImageView, or a zoomable GestureImageView when zoom
 * is enabled, with the chosen scale type, its pictures and a tap listener.
 */
package com.lorlenor.o2o.android.ui.widget.decentbanner;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.alexvasilkov.gestures.views.GestureImageView;

import melteNo.CyroroImageHelper;

/**
 * A banner built in code: its picture (the thumbnail first while the picture loads), a scale type,
 * pinch zoom when enabled, and a listener for taps.
 */
public class BannerView extends BannerItem {

    /**
     * getView uses this context and the listener below, not the ones that bind stores in
     * BannerItem.
     */
    private final Context context;
    private String thumbnailUrl;
    private boolean zoomEnabled;
    private ScaleType scaleType = ScaleType.CenterCrop;
    private OnBannerClickListener listener;

    public BannerView(Context context) {
        this.context = context;
    }

    public BannerView setImageUrl(String url) {
        setPic(url);
        return this;
    }

    public BannerView setThumbnailUrl(String url) {
        thumbnailUrl = url;
        return this;
    }

    public BannerView setZoomEnabled(boolean enabled) {
        zoomEnabled = enabled;
        return this;
    }

    public BannerView setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
        return this;
    }

    public BannerView setOnBannerClickListener(OnBannerClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public View getView() {
        ImageView imageView = zoomEnabled ? new GestureImageView(context) : new ImageView(context);
        // Any value other than CenterInside gives CENTER_CROP.
        imageView.setScaleType(scaleType == ScaleType.CenterInside ? ImageView.ScaleType.CENTER_INSIDE
                : ImageView.ScaleType.CENTER_CROP);
        // The thumbnail is requested first and the full picture second into the same view, so the
        // full picture is the later request for that view.
        CyroroImageHelper.getInstance().loadImageWithUrl(thumbnailUrl, imageView);
        CyroroImageHelper.getInstance().loadImageWithUrl(getPic(), imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBannerClick(BannerView.this);
                }
            }
        });
        return imageView;
    }
}
