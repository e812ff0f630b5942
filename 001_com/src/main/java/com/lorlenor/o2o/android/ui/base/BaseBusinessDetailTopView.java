/*
 * Header of the shop detail page. The XML constructor inflates its layout, binds the child views
 * and wires three tap areas to optional image, navigation and call listeners. updateUI fills it
 * from a ShopEntity with the picture count, first picture, name, rating rounded to one decimal,
 * opening hours, distance from the saved home location, address, phone and an open or closed
 * badge. Only the two-argument constructor inflates the layout; the one-argument one leaves every
 * child field null, so updateUI needs an instance created from XML.
 */
package com.lorlenor.o2o.android.ui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lorlenor.o2o.android.entity.ShopEntity;
import com.lorlenor.o2o.android.utils.StringUtils;
import com.lorlenor.o2o.android.xmdd.R;

import java.math.BigDecimal;

import melteNo.CyroroImageHelper;
import melteNo.CyroroSharedPreHelper;

/**
 * 商家详情: 头部view
 */
public class BaseBusinessDetailTopView extends LinearLayout {

    private ImageView mImg;
    private TextView mShopName;
    private TextView mQuan;
    private TextView mNong;
    private RatingBar mBar;
    private TextView mRank;
    private TextView mTime;
    private TextView mDistance;
    private TextView mAddress;
    private TextView mTel;

    /**
     * Rating as displayed after rounding; it is overwritten on each updateUI.
     */
    private float mPoint;
    private BigDecimal mBigDec;

    private View mSpView;
    private TextView mImgsSize;

    /**
     * Each listener is optional: while it is null, taps on its area are ignored.
     */
    private ImageListener mListener1;
    private NavListener mListener2;
    private CallListener mListener3;
    private TextView mShopStatus;

    public BaseBusinessDetailTopView(Context context) {
        super(context);
    }

    public BaseBusinessDetailTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the layout's children become this view's children and initView
        // can find them.
        LayoutInflater.from(context).inflate(R.layout.view_business_detail_top, this, true);
        initView();
        setOnClickListener();
    }

    private void initView() {
        mImg = ((ImageView) findViewById(R.id.bdt_iv));
        mShopName = ((TextView) findViewById(R.id.bdt_name_tv));
        mQuan = ((TextView) findViewById(R.id.bdt_tag_1_tv));
        mNong = ((TextView) findViewById(R.id.bdt_tag_2_tv));
        mBar = ((RatingBar) findViewById(R.id.bdp_rank_rb));
        mRank = ((TextView) findViewById(R.id.bdp_rank_tv));
        mTime = ((TextView) findViewById(R.id.bdt_time_tv));
        mDistance = ((TextView) findViewById(R.id.bdt_dis_tv));
        mAddress = ((TextView) findViewById(R.id.bdt_address_tv));
        mTel = ((TextView) findViewById(R.id.bdt_tel_tv));
        mSpView = findViewById(R.id.business_bottom_sp_view);
        mImgsSize = ((TextView) findViewById(R.id.bdt_imgs_size_tv));
        mShopStatus = ((TextView) findViewById(R.id.bdt_shop_status_tv));

    }

    private void setOnClickListener() {
        findViewById(R.id.business_detail_top_1).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((BaseBusinessDetailTopView.this.mListener1 != null)) {
                    BaseBusinessDetailTopView.this.mListener1.imageLayoutOnClickListener(v);
                }

            }
        }
        );
        findViewById(R.id.business_detail_top_2).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((BaseBusinessDetailTopView.this.mListener2 != null)) {
                    BaseBusinessDetailTopView.this.mListener2.navLayoutOnClickListener(v);
                }
            }
        });
        findViewById(R.id.business_detail_top_3).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((BaseBusinessDetailTopView.this.mListener3 != null)) {
                    BaseBusinessDetailTopView.this.mListener3.callLayoutOnClickListener(v);
                }
            }
        });
    }


    public void updateUI(ShopEntity shopEntity) {
        if (shopEntity != null) {

            // A null picture list shows "0 张"; a list of 3 shows "3 张".
            if (shopEntity.getPics() == null) {
                mImgsSize.setText("0 张");
            } else {
                mImgsSize.setText(shopEntity.getPics().size() + " 张");
            }


            CyroroImageHelper.getInstance().loadImageWithUrlAndDefaultImageMedium(shopEntity.getPicsFirst(), mImg, R.drawable.ic_default_ad);
            mShopName.setText(shopEntity.getName());

            // Both tag labels are hidden on every update.
            mQuan.setVisibility(GONE);
            mNong.setVisibility(GONE);

            mBar.setRating(shopEntity.getRate());
            // Disabled so the bar only displays the rating and cannot be changed by touch.
            mBar.setEnabled(false);
            mPoint = shopEntity.getRate();

            // new BigDecimal(float) keeps the float's exact binary value. For example, 4.25f is
            // exact and rounds HALF_UP to 4.3, while 4.35f is stored as 4.3499999… and rounds to
            // 4.3.
            mBigDec = new BigDecimal(mPoint);
            //四舍五入 ROUND_HALF_UP
            //向上舍入 ROUND_UP
            //向下舍入 ROUND_DOWN(去尾法 0.19->0.1)
            mPoint = mBigDec.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();

            // Appends the rounded float, e.g. "4.3分".
            mRank.setText(mPoint + "分");
            mTime.setText("营业时间：" + shopEntity.getOpenhour() + " - " + shopEntity.getClosehour());
            // Distance comes from StringUtils.GPS_KM using the home location floats saved in
            // CyroroSharedPreHelper; the keys must match the ones used when the location is saved.
            mDistance.setText(StringUtils.GPS_KM(CyroroSharedPreHelper.getInstance().getFloatValue("home_loc_latidue"),
                    CyroroSharedPreHelper.getInstance().getFloatValue("home_loc_longitude"),
                    shopEntity.getLatitude(),
                    shopEntity.getLongitude()
            ));
            mAddress.setText(shopEntity.getAddress());
            mTel.setText("联系电话：" + shopEntity.getPhone());

            // StringUtils.isOpen decides from the shop's open and close hours which text and
            // background the badge gets.
            if (StringUtils.isOpen(shopEntity.getOpenhour(), shopEntity.getClosehour())) {
                mShopStatus.setText("营业中");
                mShopStatus.setBackgroundResource(R.drawable.shape_open_bg);
            } else {
                mShopStatus.setText("已休息");
                mShopStatus.setBackgroundResource(R.drawable.shape_close_bg);
            }

        }
    }

    /**
     * The null check covers instances built with the one-argument constructor, which never bind
     * mSpView.
     */
    public void setSpViewVisibility(int visibility) {
        if (mSpView != null) {
            mSpView.setVisibility(visibility);
        }
    }


    public void setImageListener(ImageListener listener) {
        this.mListener1 = listener;
    }

    public void setNavListener(NavListener listener) {
        this.mListener2 = listener;
    }

    public void setCallListener(CallListener listener) {
        this.mListener3 = listener;
    }


    public interface ImageListener {
        public void imageLayoutOnClickListener(View v);
    }


    public interface NavListener {
        public void navLayoutOnClickListener(View v);
    }

    public interface CallListener {
        public void callLayoutOnClickListener(View v);
    }


}
