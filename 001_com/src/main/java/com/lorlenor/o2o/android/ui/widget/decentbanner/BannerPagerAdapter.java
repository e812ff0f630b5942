package com.lorlenor.o2o.android.ui.widget.decentbanner;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Looping adapter: count positions (far more than there are views) map onto the views by
 * position % views.size(), so the pager can scroll on in either direction.
 */
public class BannerPagerAdapter extends PagerAdapter {

    private int count;

    private List<View> views;

    // The position each view was last put on. A view can be moved to a new page before its old
    // page is destroyed.
    private Map<View, Integer> positions = new HashMap<>();

    public BannerPagerAdapter(int count, List<View> views) {
        this.count = count;
        this.views = views;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position % views.size());
        // The same view serves every position with its index, so it is taken from its old page
        // first; it can only have one parent.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        positions.put(view, position);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // A view that was already moved to another page stays there. With 3 views, scrolling
        // left from page 5 puts the view of page 6 on page 3 before page 6 is destroyed.
        View view = (View) object;
        Integer shownAt = positions.get(view);
        if (shownAt != null && shownAt == position) {
            container.removeView(view);
            positions.remove(view);
        }
    }
}
