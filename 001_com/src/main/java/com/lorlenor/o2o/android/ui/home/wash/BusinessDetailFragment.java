/*
 * Shows one shop's details inside a host activity: a header view, a list of services with pay
 * buttons, a ratings summary, and a full-screen image slider popup. All shop data is read from the
 * host's shop entity, so setActivity must be called before the view is created. Creating the view
 * starts an asynchronous ratings request, whose response goes to both the host and the ratings
 * view. The service list shows at most two rows until it is expanded. Paying is allowed only after
 * login, car and car-model checks pass, and then the host switches to its pay fragment.
 */
package com.lorlenor.o2o.android.ui.home.wash;

import CyroroLog.Log;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderLayout.PresetIndicators;
import com.daimajia.slider.library.SliderLayout.Transformer;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.BaseSliderView.OnSliderClickListener;
import com.daimajia.slider.library.SliderTypes.BaseSliderView.ScaleType;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.lorlenor.o2o.android.XMDDContext;
import com.lorlenor.o2o.android.http.BaseSignRsp;
import com.lorlenor.o2o.android.http.JsonSignRspHandler;
import com.lorlenor.o2o.android.httprsp.ShopRatesGetRsp;
import com.lorlenor.o2o.android.httpserver.HTTPServer;
import com.lorlenor.o2o.android.ui.base.BaseBusinessDetailTopView;
import com.lorlenor.o2o.android.ui.base.BaseBusinessRateButtomView;
import com.lorlenor.o2o.android.ui.base.BaseJTFragment;
import com.lorlenor.o2o.android.ui.base.BaseListView;
import com.lorlenor.o2o.android.ui.common.UIHelper;
import com.lorlenor.o2o.android.utils.StringUtils;
import com.lorlenor.o2o.android.xmdd.R;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;

/**
 * Implements OnSliderClickListener so that tapping any slide in the full-image popup closes the
 * popup.
 */
public class BusinessDetailFragment extends BaseJTFragment implements
        OnSliderClickListener {

    /**
     * Host activity that supplies the shop entity and the fragment switches. onCreateView uses it
     * without a null check, so it must be set first. onDestroy sets it back to null, which is why
     * the ratings callback checks it before storing the response.
     */
    private BusinessDetailInfoActivity mActivity = null;

    private BaseBusinessDetailTopView mTopView = null;
    private BaseBusinessRateButtomView mRateButtomView = null;
    private BaseListView mListView = null;
    private ServiceAdpater mAdpater = null;
    private ScrollView mScrollView;

    private TextView mMoreTv;

    /**
     * While false, the adapter shows at most two service rows. It becomes true when the shop has
     * two or fewer services, or when the "more" text is tapped. The shown code never sets it back
     * to false.
     */
    private boolean mShowAll = false;

    /**
     * The popup and its slider are built on the first image tap and then reused. The slider
     * auto-cycles only while the popup is showing.
     */
    private PopupWindow mFullImagePopupWindow;
    private SliderLayout mFullImageLayout;

    /**
     * Copied from a successful ratings response and passed to replaceRateFragment. It stays false
     * if the request fails.
     */
    private boolean mHasMoreRate = false;

    /**
     * Must be called before onCreateView, which reads the shop entity through this reference.
     */
    public void setActivity(BusinessDetailInfoActivity activity) {
        this.mActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflated with no parent, so the root's layout params are not resolved against the
        // container.
        FrameLayout view = (FrameLayout) LayoutInflater.from(getActivity())
                .inflate(R.layout.fragment_business_detail, null);

        // initView must run before setOnClickListener, because the listeners attach to the views
        // it looks up. initView also needs mMoreTv to be assigned before initShowAll runs.
        initView(view);

        setOnClickListener();

        // A new ratings request starts each time the view is created. Its result reaches
        // mRateButtomView later, from the response handler.
        getShopRatesData(mActivity.getShopEntity().getShopid());

        // The header is filled directly from the shop entity already held by the host, with no
        // network call.
        mTopView.updateUI(mActivity.getShopEntity());

        return view;
    }

    @Override
    public void onResume() {

        super.onResume();

        // Each time the fragment resumes, the page is scrolled back to the top.
        if (mScrollView != null) {
            mScrollView.requestFocus(ScrollView.FOCUS_UP);
            mScrollView.scrollTo(0, 0);
        }
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // Stops the slider's auto-cycle so its timer does not keep running after the fragment is
        // destroyed.
        if (mFullImageLayout != null) {
            mFullImageLayout.stopAutoCycle();
        }
        mActivity = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d("BusinessDetailFragment",
                "onSaveInstanceState: " + outState.toString());
    }

    /**
     * With two or fewer services there is nothing to expand, so all rows are shown and the "more"
     * text is hidden. For example, 2 services means all are shown, while 3 services are collapsed
     * to 2 with the link visible. If the entity or its services are null, the state is left
     * collapsed, and getCount then returns 0.
     */
    private void initShowAll() {
        if (mActivity != null && mActivity.getShopEntity() != null
                && mActivity.getShopEntity().getServices() != null
                && mActivity.getShopEntity().getServices().size() <= 2) {
            mShowAll = true;
            mMoreTv.setVisibility(View.GONE);
        }
    }

    private void initView(View convertView) {
        mTopView = (BaseBusinessDetailTopView) convertView
                .findViewById(R.id.bdt_view);
        mListView = (BaseListView) convertView
                .findViewById(R.id.servier_listview);

        mRateButtomView = (BaseBusinessRateButtomView) convertView
                .findViewById(R.id.detail_shop_rate_buttom);

        mMoreTv = (TextView) convertView.findViewById(R.id.service_more_tv);

        initShowAll();

        // The adapter survives view re-creation, and only its binding to the new list view is
        // redone.
        if (mAdpater == null) {
            mAdpater = new ServiceAdpater();
        }
        mListView.setAdapter(mAdpater);

        mScrollView = (ScrollView) convertView
                .findViewById(R.id.shop_home_detail_sv);

    }

    private void setOnClickListener() {

        mTopView.setImageListener(new BaseBusinessDetailTopView.ImageListener() {

            @Override
            public void imageLayoutOnClickListener(View view) {
                MobclickAgent.onEvent(getActivity(), "rp105-1");
                // Returns early when the shop has no pictures, so the popup is never built with an
                // empty slider.
                if (BusinessDetailFragment.this.mActivity.getShopEntity()
                        .getPics() == null
                        || BusinessDetailFragment.this.mActivity.getShopEntity()
                        .getPics().size() == 0) {
                    return;
                }
                // First tap builds the popup; later taps reuse it.
                showFullImagePopWindow();
            }
        });

        mTopView.setNavListener(new BaseBusinessDetailTopView.NavListener() {

            @Override
            public void navLayoutOnClickListener(View view) {

                MobclickAgent.onEvent(getActivity(), "rp105-3");
                UIHelper.showBusinessMap(getActivity(),
                        mActivity.getShopEntity());

            }
        });

        mTopView.setCallListener(new BaseBusinessDetailTopView.CallListener() {

            @Override
            public void callLayoutOnClickListener(View view) {

                MobclickAgent.onEvent(getActivity(), "rp105-5");

                UIHelper.callPhone(getActivity(), mActivity.getShopEntity()
                        .getPhone());

            }
        });

        mMoreTv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "rp105-7");
                // After the flag is set, notifyDataSetChanged makes getCount return the full
                // service count. The link is hidden because the list cannot collapse again.
                mShowAll = true;
                mMoreTv.setVisibility(View.GONE);
                mAdpater.notifyDataSetChanged();
            }
        });

        mRateButtomView
                .setListener(new BaseBusinessRateButtomView.ContextOnClickListener() {

                    @Override
                    public void OnContextListener(View view) {
                        MobclickAgent.onEvent(getActivity(), "rp105-8");

                        // Passes the shop id and the more-data flag from the last successful
                        // ratings response to the host.
                        mActivity.replaceRateFragment(mActivity.getShopEntity()
                                .getShopid(), mHasMoreRate);

                    }
                });

    }

    private void getShopRatesData(String shopId) {
        // Requests ratings for the given shop with 1 as the third argument. The handler fills the
        // ratings view, or clears it with null on any failure.
        HTTPServer.ShopRatesGet(getActivity(), shopId, 1,
                new JsonSignRspHandler() {

                    @Override
                    public void onSignSuccess(int statusCode, Header[] headers,
                                              BaseSignRsp response) {
                        super.onSignSuccess(statusCode, headers, response);
                        // A reply can arrive and be signed correctly yet still report failure;
                        // that case takes the else branch.
                        if (response.isSuccess()) {
                            mHasMoreRate = ((ShopRatesGetRsp) response)
                                    .isHasMoreData();
                            // 设置评论
                            if (mActivity != null) {
                                // The host keeps the response, unless this fragment has already
                                // been detached by onDestroy.
                                mActivity.setmShopRatesGetRsp((ShopRatesGetRsp) response);
                            }
                            mRateButtomView.updateUI((ShopRatesGetRsp) response);
                        } else {
                            mRateButtomView.updateUI(null);
                        }

                    }

                    @Override
                    public void onSignFailure(int statusCode, Header[] headers,
                                              Throwable throwable) {
                        super.onSignFailure(statusCode, headers, throwable);
                        mRateButtomView.updateUI(null);
                    }

                });
    }

    /**
     * Runs three checks in order: login, then a car, then the car's model info. The first failing
     * check opens the matching screen or dialog and returns. Only when all three pass does the
     * host switch to its pay fragment for this row. The position is a service index, because
     * adapter rows map one-to-one onto the services list.
     */
    private void gotoPay(int position) {

        if (!XMDDContext.getInstance().getmUserInfo().ismIsLogin()) {

            UIHelper.showLogin(getActivity());
            return;
        }

        if (!XMDDContext.getInstance().getmUserInfo().hasCar()) {
            // 添加车辆
            Builder noCar = new Builder(getActivity());
            noCar.setTitle("温馨提示");
            noCar.setMessage("您还没有添加爱车，请先添加爱车");

            noCar.setPositiveButton("确定",
                    new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            MobclickAgent.onEvent(getActivity(), "rp104-9");

                            dialog.dismiss();

                            // Opens the car editor with request code 1010, the flag false, and no
                            // car entity.
                            UIHelper.showNewCarAddOrEditActivity(
                                    BusinessDetailFragment.this.getActivity(),
                                    1010, false, null);
                        }
                    });

            AlertDialog noCarAlertDialog = noCar.create();
            // The window flags are set after create and before show, so the dialog opens full
            // screen.
            noCarAlertDialog.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

            noCarAlertDialog.show();
            return;

        }

        if (!XMDDContext.getInstance().getmUserInfo().hasCarModeModel()) {

            // 完善车辆信息
            Builder noCar = new Builder(getActivity());
            noCar.setTitle("温馨提示");
            noCar.setMessage("您的爱车信息不完善，请先完善");

            noCar.setPositiveButton("前往完善",
                    new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Same editor and request code as the no-car case, but with the flag
                            // true and the user's default car, so that car can be completed.
                            UIHelper.showNewCarAddOrEditActivity(
                                    BusinessDetailFragment.this.getActivity(),
                                    1010, true,
                                    XMDDContext.getInstance().getmUserInfo()
                                            .getDefaultCarEntity());
                        }
                    });

            AlertDialog noCarAlertDialog = noCar.create();
            noCarAlertDialog.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

            noCarAlertDialog.show();
            return;
        }

        mActivity.replacePayFragment(position);
    }

    /**
     * Rows map by index onto the host's shop services and are read fresh from mActivity on every
     * call, so changes to the entity show up after a notify.
     */
    class ServiceAdpater extends BaseAdapter {

        @Override
        public int getCount() {

            // With 5 services the count is 2 while collapsed and 5 when mShowAll is set. With 1
            // service it is 1; with null or no services it is 0.
            int size = 2;

            if (mActivity == null || mActivity.getShopEntity() == null
                    || mActivity.getShopEntity().getServices() == null
                    || mActivity.getShopEntity().getServices().size() == 0) {
                return 0;
            }

            if (mShowAll) {
                size = mActivity.getShopEntity().getServices().size();
            } else {
                if (mActivity.getShopEntity().getServices().size() <= 2) {
                    size = mActivity.getShopEntity().getServices().size();
                }
            }

            return size;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the service object. Callers read services from the
            // entity instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int postion, View convertView, ViewGroup parent) {

            final ViewHolder holder;
            // Views are found once per inflated row and cached in a ViewHolder. The pay listener
            // is also created once per row and reads the row's position from its tag, so a
            // recycled row always pays for the service it currently shows.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.item_wash_service, parent, false);
                holder = new ViewHolder();
                holder.mName = (TextView) convertView
                        .findViewById(R.id.item_servic_name);
                holder.mNong = (TextView) convertView
                        .findViewById(R.id.item_service_tag);
                holder.mPoints = (TextView) convertView
                        .findViewById(R.id.item_service_tag_number);
                holder.mDetail = (TextView) convertView
                        .findViewById(R.id.item_service_detail);
                holder.mOldPrice = (TextView) convertView
                        .findViewById(R.id.item_service_old_price);
                // The strike-through flag is set once per inflated view, and recycled rows keep
                // it.
                holder.mOldPrice.getPaint().setFlags(
                        Paint.STRIKE_THRU_TEXT_FLAG);
                holder.mPrice = (TextView) convertView
                        .findViewById(R.id.item_service_price);
                holder.mPay = (TextView) convertView
                        .findViewById(R.id.item_service_pay);
                holder.mSpView = (View) convertView
                        .findViewById(R.id.item_wash_sp_view);
                holder.mPay.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        MobclickAgent.onEvent(getActivity(), "rp105-6");
                        gotoPay((Integer) v.getTag());
                    }
                });
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // 处理尾部一条线
            if (mActivity != null
                    && mActivity.getShopEntity() != null
                    && mActivity.getShopEntity().getServices() != null
                    && mActivity.getShopEntity().getServices().size() - 1 == postion) {
                holder.mSpView.setVisibility(View.INVISIBLE);
            } else {
                holder.mSpView.setVisibility(View.VISIBLE);
            }

            String username = mActivity.getShopEntity().getServices()
                    .get(postion).getName();
            // A null name is replaced with fixed placeholder text instead of being left blank.
            if (username == null) {
                holder.mName.setText("此用户没有昵称╮(╯_╰)╭");
            } else {
                holder.mName.setText(username);
            }
            holder.mDetail.setText(mActivity.getShopEntity().getServices()
                    .get(postion).getDescription());
            // Both prices are formatted through StringUtils and shown with a currency sign. The
            // original price is the struck-through one.
            holder.mOldPrice.setText("￥"
                    + StringUtils.mn4_doubleTwoStr(mActivity.getShopEntity()
                    .getServices().get(postion).getOrigprice()));
            holder.mPrice.setText("￥"
                    + StringUtils.mn4_doubleTwoStr(mActivity.getShopEntity()
                    .getServices().get(postion).getContractprice()));

            // 隐藏标签和积分数量
            holder.mNong.setVisibility(View.GONE);
            // The tag and points views are hidden on every bind, including recycled rows.
            holder.mPoints.setVisibility(View.GONE);

            // The tag is refreshed on every bind so that the shared click listener sees the
            // current position.
            holder.mPay.setTag(postion);
            return convertView;
        }

    }

    /**
     * Caches one row's views so getView avoids repeated findViewById calls.
     */
    public static class ViewHolder {
        public View mSpView;
        public TextView mName;
        public TextView mNong;
        public TextView mPoints;
        public TextView mDetail;
        public TextView mOldPrice;
        public TextView mPrice;
        public TextView mPay;
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        // This listener is attached only to slides built in initFullImagePopWindow, so the popup
        // already exists when it fires.
        mFullImagePopupWindow.dismiss();
    }

    private void dismissFullImagePopWindow() {
        if (mFullImagePopupWindow != null) {
            mFullImagePopupWindow.dismiss();
        }
    }

    /**
     * The first call builds the popup, which also starts auto-cycling. Later calls restart
     * cycling, since onDismiss stopped it. The popup is shown over the whole window, anchored to
     * the header view.
     */
    private void showFullImagePopWindow() {
        if (mFullImagePopupWindow == null) {
            initFullImagePopWindow();
        } else {
            mFullImageLayout.startAutoCycle();
        }
        mFullImagePopupWindow.showAtLocation(mTopView, Gravity.BOTTOM, 0, 0);
        mFullImagePopupWindow.update();
    }

    private void initFullImagePopWindow() {

        // Builds one slide per picture URL, using the URL as both the image and the description.
        // Slides are created only once, so later changes to the pictures do not reach the popup.
        View view = View.inflate(getActivity(),
                R.layout.pop_productdetail_full_image, null);
        mFullImageLayout = (SliderLayout) view
                .findViewById(R.id.full_image_viewpager);
        // A tap on the outer layout closes the popup, separately from taps on the slides
        // themselves.
        view.findViewById(R.id.pop_productc_out_full_image_rl)
                .setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dismissFullImagePopWindow();
                    }
                });
        for (String url : mActivity.getShopEntity().getPics()) {
            DefaultSliderView sliderView = new DefaultSliderView(
                    getActivity());

            sliderView.description(url).image(url).setScaleType(ScaleType.Fit)
                    .setOnSliderClickListener(this);
            mFullImageLayout.addSlider(sliderView);
        }
        // The later setPresetTransformer call replaces this one, so Default is the transformer in
        // effect.
        mFullImageLayout.setPresetTransformer(Transformer.Accordion);
        mFullImageLayout.setPresetIndicator(PresetIndicators.Center_Bottom);
        mFullImageLayout.setCustomAnimation(new DescriptionAnimation());
        // Waits 4000 ms between automatic slide changes.
        mFullImageLayout.setDuration(4000);
        mFullImageLayout.setPresetTransformer(Transformer.Default);
        mFullImageLayout.startAutoCycle();

        mFullImagePopupWindow = new PopupWindow();
        mFullImagePopupWindow.setWidth(LayoutParams.MATCH_PARENT);
        mFullImagePopupWindow.setHeight(LayoutParams.MATCH_PARENT);
        // Being focusable and outside-touchable, with a background drawable set, lets the back key
        // and taps outside the content dismiss the popup.
        mFullImagePopupWindow.setFocusable(true);
        mFullImagePopupWindow.setOutsideTouchable(true);
        mFullImagePopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mFullImagePopupWindow.setContentView(view);
        // Stops cycling whenever the popup closes, by any route. showFullImagePopWindow restarts
        // it on the next display.
        mFullImagePopupWindow
                .setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        mFullImageLayout.stopAutoCycle();
                    }
                });

    }
}
