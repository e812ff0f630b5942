/*
 * Rotating banner: one item is shown as a plain child view, while several items go into an
 * inflated ViewPager with a CircleIndicator. A handler message repeated every intervalSeconds
 * advances the pager by one page. Touches pause the rotation on down and resume it on up or
 * cancel. Page changes use a scroller injected by reflection that forces scrollDuration
 * milliseconds. setDatas or setItems must be called before auto-scrolling does anything.
 */
package com.lorlenor.o2o.android.ui.widget.decentbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.lorlenor.o2o.android.ui.widget.AspectRatioView;
import com.lorlenor.o2o.android.xmdd.R;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class DecentBanner extends AspectRatioView {

    /**
     * Both startScroll overloads discard the caller's duration and use the fixed one.
     */
    private class FixedDurationScroller extends Scroller {

        int duration;

        FixedDurationScroller(Context context, Interpolator interpolator, int duration) {
            super(context, interpolator);
            this.duration = duration;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, this.duration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, duration);
        }
    }

    /**
     * Holds the banner weakly so queued delayed messages do not keep it alive. Each message 123
     * advances one page and schedules the next, forming the auto-scroll loop.
     */
    private static class BannerHandler extends Handler {
        private final WeakReference<DecentBanner> bannerRef;

        BannerHandler(DecentBanner banner) {
            this.bannerRef = new WeakReference<>(banner);
        }

        @Override
        public void handleMessage(Message msg) {
            if (bannerRef.get() == null) return;
            if (msg.what == 123) {
                DecentBanner banner = bannerRef.get();
                if (banner.viewPager != null) {
                    banner.viewPager.setCurrentItem(banner.viewPager.getCurrentItem() + 1);
                    banner.startAutoScroll();
                }
            }
        }
    }

    ViewPager viewPager;

    CircleIndicator indicator;

    private int intervalSeconds = 3;

    /**
     * Page-change duration in milliseconds, applied through FixedDurationScroller.
     */
    private int scrollDuration = 1000;

    /**
     * Set only on the multi-item path.
     */
    int itemCount = 0;

    private List<BannerItem> items;

    private Handler handler = new BannerHandler(this);

    public DecentBanner(Context context) {
        super(context);
    }

    public DecentBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DecentBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startAutoScroll() {
        // Clearing first keeps at most one pending advance, so repeated calls do not speed up the
        // rotation.
        stopAutoScroll();
        handler.sendEmptyMessageDelayed(123, (intervalSeconds * 1000));
    }

    public void stopAutoScroll() {
        handler.removeMessages(123);
    }

    /**
     * Wraps a single item, so populate takes the plain-view path with no pager or indicator.
     */
    public void setItem(BannerItem item) {
        List<BannerItem> list = new ArrayList<>();
        list.add(item);
        items = list;
        populate(list, intervalSeconds, scrollDuration);
    }

    public void setItems(List<BannerItem> list) {
        items = list;
        populate(list, intervalSeconds, scrollDuration);
    }

    /**
     * A tap on an item shown now reports it to listener.
     */
    public void setOnBannerClickListener(BannerItem.OnBannerClickListener listener) {
        // Binds only the items already stored, so this must come after setItem or setItems; an
        // item's bound index is its list position.
        for (int i = 0; items != null && i < items.size(); i++) {
            items.get(i).bind(getContext(), listener, i);
        }
    }

    /**
     * Shows items read from the server; a tap on one reports it to listener.
     */
    public void setDatas(List<BannerItem> list, BannerItem.OnBannerClickListener listener) {
        // Binding happens before the views are added, so the taps are wired when the items first
        // appear.
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                list.get(i).bind(getContext(), listener, i);
            }
        }
        setItems(list);
    }

    private void populate(List<BannerItem> list, int intervalSeconds, int scrollDuration) {
        // A null or empty list leaves the current views and any pending auto-scroll unchanged.
        if (list == null || list.size() == 0)
            return;

        stopAutoScroll();

        // A single item stops the rotation and does not restart it.
        if (list.size() == 1) {
            removeAllViews();
            addView(list.get(0).getView());
        } else {
            removeAllViews();
            inflate(getContext(), R.layout.decent_banner_layout, this);
            indicator = (CircleIndicator) findViewById(R.id.indicator);
            viewPager = (ViewPager) findViewById(R.id.viewpager);

            // Callers pass the current field values, so these assignments keep the same settings.
            this.intervalSeconds = intervalSeconds;
            this.scrollDuration = scrollDuration;

            itemCount = list.size();
            int extra = 0;
            // Two items are expanded to four entries taken in the order 0, 1, 0, 1; any other
            // count keeps one entry per item.
            if (itemCount == 2)
                extra = 4;
            int tmpCount = extra == 0 ? itemCount : extra;
            ArrayList<View> listViews = new ArrayList<>(tmpCount);
            for (int index = 0; index < tmpCount; index++) {
                listViews.add(list.get(index % itemCount).getView());
            }

            viewPager.setAdapter(new BannerPagerAdapter(200000, listViews));
            // Starts near the middle of 200000 pages at a multiple of tmpCount, so the start
            // position modulo tmpCount is 0: 3 entries give 100000 − 1 = 99999, and 4 entries give
            // 100000.
            int extraOffset = 100000 - 100000 % tmpCount;
            viewPager.setCurrentItem(extraOffset);

            // Replace the pager's scroller so page changes use the configured duration.
            try {
                // Replaces ViewPager's private scroller field. If the field is missing or
                // inaccessible, the trace is printed and the default scroller stays in place.
                Field mScroller = ViewPager.class.getDeclaredField("mScroller");
                mScroller.setAccessible(true);
                Scroller scroller = new FixedDurationScroller(viewPager.getContext(), null, scrollDuration);
                mScroller.set(viewPager, scroller);
            } catch (NoSuchFieldException | IllegalAccessException e) {
                e.printStackTrace();
            }

            startAutoScroll();

            viewPager.setOnTouchListener(new BannerTouchListener(this));

            // The indicator's global layout events are handled by an IndicatorLayoutListener bound
            // to this banner.
            ViewTreeObserver observer = indicator.getViewTreeObserver();
            observer.addOnGlobalLayoutListener(new IndicatorLayoutListener(this));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Down pauses the rotation, and up or cancel restarts the full interval. Returning false
        // never steals the gesture from the pager.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                stopAutoScroll();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startAutoScroll();
                break;
        }
        return false;
    }
}
