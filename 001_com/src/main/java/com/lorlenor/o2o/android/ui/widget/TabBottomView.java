/*
 * Builds a four-tab bottom bar by inflating a layout and collecting each tab's container and label
 * into parallel lists indexed 0 to 3. Clicking a new tab selects it, swapping every label's top
 * icon and text colour, then reports onTabClick; clicking the current tab reports only
 * onTabReclick. Selection indexes both icon arrays by tab position, so setIconResId and
 * setIconPressResId must be called before setTabSelect or the first click that selects a tab. Two
 * red-dot badges follow flags stored in AppConfig, and a city code can hide tab 1.
 */
package com.lorlenor.o2o.android.ui.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlenor.o2o.android.XMDDContext;
import com.lorlenor.o2o.android.ui.common.AppConfig;
import com.lorlenor.o2o.android.xmdd.R;

import java.util.ArrayList;
import java.util.List;

public class TabBottomView extends LinearLayout {

    /**
     * Indexed by tab position, so each array needs at least four entries.
     */
    private int[] iconResIds = null; // icon resource ids
    private int[] iconPressResIds = null; // 点击icon resource ids
    private int normalTextColor = 0xFF454545;
    private int selectedTextColor = 0xFF18D06A;
    /**
     * Both lists hold the home, xmhz, find and my tabs in that order, so index i matches across
     * the lists and the tag set in bindTabClicks.
     */
    private List<RelativeLayout> tabLayouts;
    private List<TextView> tabTexts;
    private ImageView homeRedDot;
    private ImageView xmhzRedDot;
    /**
     * Starts at 0 without a call to setTabSelect, so a first click on tab 0 counts as a reclick.
     */
    int currentTab = 0;
    MenuTabClickListener menuTabClickListener;

    public TabBottomView(Context context) {
        super(context);
        initViews();
    }

    public TabBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TabBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        tabLayouts = new ArrayList<>();
        tabTexts = new ArrayList<>();

        // Inflated with no parent, so MATCH_PARENT params are set explicitly before addView.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_tab_bottom, null);
        tabLayouts.add((RelativeLayout) rootView.findViewById(R.id.layout_home_bottom_home));
        tabLayouts.add((RelativeLayout) rootView.findViewById(R.id.layout_home_bottom_xmhz));
        tabLayouts.add((RelativeLayout) rootView.findViewById(R.id.layout_home_bottom_find));
        tabLayouts.add((RelativeLayout) rootView.findViewById(R.id.layout_home_bottom_my));
        tabTexts.add((TextView) rootView.findViewById(R.id.tv_home_bottom_home));
        tabTexts.add((TextView) rootView.findViewById(R.id.tv_home_bottom_xmhz));
        tabTexts.add((TextView) rootView.findViewById(R.id.tv_home_bottom_find));
        tabTexts.add((TextView) rootView.findViewById(R.id.tv_home_bottom_my));
        homeRedDot = (ImageView) rootView.findViewById(R.id.iv_home_bottom_red);
        xmhzRedDot = (ImageView) rootView.findViewById(R.id.iv_home_bottom_xmhz_red);
        // The xmhz badge is shown while the stored flag is true, and a missing key counts as true
        // until hideXmhzRedDot stores false.
        if (AppConfig.getInstance().getBoolean("xmhz_fragment_red_dot", true)) {
            xmhzRedDot.setVisibility(VISIBLE);
        }
        rootView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        bindTabClicks();
        addView(rootView);
    }

    /**
     * 给第3个Tab 添加动画
     */
    public void playTabAnimation() {
        // Animates only the third tab's label, at index 2.
        ObjectAnimator scaleUpX = ObjectAnimator.ofFloat(tabTexts.get(2), "scaleX", 1.0f, 1.2f);
        ObjectAnimator scaleUpY = ObjectAnimator.ofFloat(tabTexts.get(2), "scaleY", 1.0f, 1.2f);
        ObjectAnimator translateXH = ObjectAnimator.ofFloat(tabTexts.get(2), "translationX", 0f, 10f, 0f, -10f, 0f, 10f,
                0f, -10f, 0f, 10f, 0f, -10f, 0f, 0f, 10f, 0f, -10f, 0f);
        ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(tabTexts.get(2), "scaleX", 1.2f, 1.0f);
        ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(tabTexts.get(2), "scaleY", 1.2f, 1.0f);

        AnimatorSet scaleDown = new AnimatorSet();
        // The shake runs after both scale-ups and before both scale-downs; setDuration gives every
        // child animator 500 ms, so the sequence takes about 1.5 s.
        scaleDown.play(translateXH).after(scaleUpX).after(scaleUpY).before(scaleDownX).before(scaleDownY);
        scaleDown.setDuration(500);
        scaleDown.start();
    }

    public void setIconResId(int[] resIds) {
        iconResIds = resIds;
    }

    public void setIconPressResId(int[] resIds) {
        iconPressResIds = resIds;
    }

    public void setTabSelect(int index) {
        currentTab = index;
        for (int i = 0; i < tabLayouts.size(); i++) {
            if (i == index) {
                // Pressed icons go to the chosen tab and normal icons to the rest; an index
                // outside 0 to 3 leaves every tab unselected but still becomes currentTab.
                tabTexts.get(i).setCompoundDrawablesWithIntrinsicBounds(0, iconPressResIds[i], 0, 0);
                tabTexts.get(i).setTextColor(selectedTextColor);
            } else {
                tabTexts.get(i).setCompoundDrawablesWithIntrinsicBounds(0, iconResIds[i], 0, 0);
                tabTexts.get(i).setTextColor(normalTextColor);
            }
        }
    }

    public void setXmhzTabVisibility(int city_code) {
        // Only city code 1 shows the xmhz tab; any other value hides it with GONE, so it takes no
        // space.
        tabLayouts.get(1).setVisibility(city_code == 1 ? VISIBLE : GONE);
    }

    public void updateHomeRedDot() {
        // Logged-out users never see the dot; logged-in users see it if the message flag or the
        // newbie flag stored for their phone number is set.
        if (!XMDDContext.getInstance().getUserInfo().isLogin()) {
            homeRedDot.setVisibility(INVISIBLE);
        } else {
            if (AppConfig.getInstance().getBoolean("user_fragment_message_red_dot") || AppConfig.getInstance().getBoolean("user_fragment_newbie_red_dot" + XMDDContext.getInstance().getUserInfo().getPhone(), false)) {
                homeRedDot.setVisibility(VISIBLE);
            } else {
                homeRedDot.setVisibility(INVISIBLE);
            }
        }
    }

    public void hideXmhzRedDot() {
        // Acts only while the flag is still true, and storing false keeps later initViews calls
        // from showing the badge.
        if (AppConfig.getInstance().getBoolean("xmhz_fragment_red_dot", true)) {
            AppConfig.getInstance().putBoolean("xmhz_fragment_red_dot", false);
            xmhzRedDot.setVisibility(GONE);
        }
    }

    private void bindTabClicks() {
        for (int i = 0; i < tabLayouts.size(); i++) {
            // The tab's position is stored as its tag and read back in onClick.
            tabLayouts.get(i).setTag(i);
            tabLayouts.get(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = (int) v.getTag();
                    // A reclick skips setTabSelect, so icons and colours stay as they are.
                    if (index == currentTab) {
                        if (menuTabClickListener != null) {
                            menuTabClickListener.onTabReclick(index);
                        }
                    } else {
                        setTabSelect(index);
                        if (menuTabClickListener != null) {
                            menuTabClickListener.onTabClick(index);
                        }
                    }
                }
            });
        }
    }

    public void setOnMenuTabClickListener(MenuTabClickListener listener) {
        menuTabClickListener = listener;
    }

    /**
     * Both callbacks receive the tab position, 0 to 3.
     */
    public interface MenuTabClickListener {

        void onTabClick(int index);

        void onTabReclick(int index);
    }

}
