/*
 * Shows a full-screen, title-less dialog that pages through promotion banners read from a
 * SystemPromotionGetRsp stored in its arguments. onViewCreated builds one BannerView per
 * promotion, hands them to the nested pager adapter, and calls addDots to build one indicator dot
 * per page. After that, onPageSelected keeps the highlighted dot in step with the pager. The
 * shared count field sizes the banner list, the dot array and both dot loops, so all of them agree
 * on the page total. Tapping a banner that has a link opens the link and closes the dialog.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorlenor.o2o.android.entity.PromotionEntity;
import com.lorlenor.o2o.android.httprsp.SystemPromotionGetRsp;
import com.lorlenor.o2o.android.ui.widget.decentbanner.BannerItem;
import com.lorlenor.o2o.android.ui.widget.decentbanner.BannerView;
import com.lorlenor.o2o.android.util.DensityUtils;
import com.lorlenor.o2o.android.util.IntentUtils;
import com.lorlenor.o2o.android.util.StringUtils;
import com.lorlenor.o2o.android.xmdd.R;

import java.util.ArrayList;
import java.util.List;

public class XmhzAdDialogFragment extends DialogFragment implements ViewPager.OnPageChangeListener,
        BannerItem.OnBannerClickListener {
    /**
     * Also serves as the argument key for the promotion response, so the caller must store the
     * parcelable under this same name.
     */
    private static final String TAG = XmhzAdDialogFragment.class.getSimpleName();

    private LinearLayout bannerLayout;
    private ImageView[] dots;
    /**
     * Number of promotions. It is 0 when the response or its list is null or empty, and it bounds
     * every loop over pages and dots.
     */
    private int count;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BaseDialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.xmhz_ad_dialog_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // getArguments() must return a Bundle here, so the fragment has to be created with
        // arguments set.
        SystemPromotionGetRsp promotionGetRsp = getArguments().getParcelable(TAG);
        // For example, a response holding 3 promotions gives count 3, while a null response or
        // null list gives 0, which means no pages and no dots.
        count = (promotionGetRsp != null &&
                promotionGetRsp.getPromotions() != null &&
                promotionGetRsp.getPromotions().size() > 0) ? promotionGetRsp.getPromotions().size() : 0;


        ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        bannerLayout = (LinearLayout) view.findViewById(R.id.banner);
        view.findViewById(R.id.close).setOnClickListener(new CloseClickListener(this));

        List<BannerItem> adList = new ArrayList<>();

        for (int i = 0; i < count; i ++) {
            BannerView bannerView = new BannerView(getActivity());
            // promotionGetRsp is only dereferenced when count > 0, and count > 0 implies it is
            // non-null.
            PromotionEntity promotion = promotionGetRsp.getPromotions().get(i);
            bannerView.setLink(promotion.getLink());
            // When the promotion has no picture, a fixed fallback string is passed instead of a
            // URL. Every banner reports its taps back to this fragment.
            bannerView.setImageUrl(StringUtils.isEmpty(promotion.getPic()) ? "2130837713" : promotion.getPic())
                    .setScaleType(BannerItem.ScaleType.CenterInside)
                    .setOnBannerClickListener(this);
            adList.add(bannerView);
        }

        // Keeping all pages alive means banner views are not removed and re-added as the user
        // swipes back and forth.
        viewPager.setOffscreenPageLimit(count);
        viewPager.setAdapter(new BannerPagerAdapter(adList));
        viewPager.addOnPageChangeListener(this);

        addDots();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Done here rather than in onCreate because the dialog and its window exist by this point.
        // It stretches the window to fill the screen.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Rebuilds the indicator row from scratch: it clears old views, then adds count dots of 8dp
     * with 5dp margins. Only the first dot is highlighted, matching the pager's start at page 0.
     */
    private void addDots() {
        if (bannerLayout != null) {
            bannerLayout.removeAllViews();
            dots = new ImageView[count];
            //循环取得小点图片
            for (int i = 0; i < count; i++) {
                dots[i] = new ImageView(getActivity());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dpToPx(8.0F), DensityUtils.dpToPx(8.0F));//宽高
                params.setMargins(DensityUtils.dpToPx(5.0F), DensityUtils.dpToPx(5.0F), DensityUtils.dpToPx(5.0F), DensityUtils.dpToPx(5.0F));//底部点间的距离
		        dots[i].setLayoutParams(params);
                bannerLayout.addView(dots[i]);
                if (i == 0) {
                    dots[i].setImageResource(R.drawable.shape_oval_white);//默认第一个点是选中的
                } else {
                    dots[i].setImageResource(R.drawable.shape_oval_white_transparent);//其他的是未选中的
                }
            }
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // dots stays null until addDots has run. For example, with 4 pages and position 2, dot 2
        // turns solid and dots 0, 1 and 3 turn transparent.
        if (dots != null) {
            for (int i = 0; i < count; i++) {
                if (i == position) {
                    dots[i].setImageResource(R.drawable.shape_oval_white);
                } else {
                    dots[i].setImageResource(R.drawable.shape_oval_white_transparent);
                }
            }

        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onBannerClick(BannerItem item) {
        // A banner with an empty link does nothing and the dialog stays open.
        if (!StringUtils.isEmpty(item.getLink())) {
            IntentUtils.openLink(getActivity(), item.getLink());
            dismiss();
        }
    }

    /**
     * Each page is the BannerItem's own view, and that same view is returned as the page key.
     */
    private static class BannerPagerAdapter extends PagerAdapter {

        private List<BannerItem> list;

        BannerPagerAdapter(List<BannerItem> list) {
            this.list = list;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return addItemView(container,position);
        }

        public View addItemView(ViewGroup container, int position) {
            BannerItem bannerItem = list.get(position);
            View itemView = bannerItem.getView();
            // The view added here is also the key object, which is why destroyItem can cast it
            // back and remove it, and why isViewFromObject compares by identity.
            container.addView(itemView);
            return itemView;
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View)object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager rebuild every page after notifyDataSetChanged instead
            // of keeping the old views.
            return POSITION_NONE;
        }
    }

}
