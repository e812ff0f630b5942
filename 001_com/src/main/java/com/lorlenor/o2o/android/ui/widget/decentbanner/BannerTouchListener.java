package com.lorlenor.o2o.android.ui.widget.decentbanner;

import android.view.MotionEvent;
import android.view.View;

/**
 * Pauses the banner's auto-scroll while the pager is being touched and restarts it when the
 * finger lifts or the gesture is cancelled. Returning false leaves the event to the pager.
 */
public class BannerTouchListener implements View.OnTouchListener {

    private DecentBanner banner;

    public BannerTouchListener(DecentBanner banner) {
        this.banner = banner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                banner.stopAutoScroll();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                banner.startAutoScroll();
                break;
        }
        return false;
    }
}
