/*
 * Header of the shop payment page. The XML constructor inflates and binds it. updateUI shows the
 * shop picture, name and address, the name and contract price of the service at payPosition, and
 * the current user's selected car. setOnClickListener is empty; the car row is exposed through
 * getmCarSelectView so the page can attach its own handling.
 */
package com.lorlenor.o2o.android.ui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlenor.o2o.android.XMDDContext;
import com.lorlenor.o2o.android.entity.ShopEntity;
import com.lorlenor.o2o.android.utils.StringUtils;
import com.lorlenor.o2o.android.xmdd.R;

import melteNo.CyroroImageHelper;

/**
 * 商家支付页面 头部view
 */
public class BaseBusinessPayTopView extends LinearLayout {

    private ImageView mImg;
    private TextView mShopName;
    private TextView mAddress;
    private TextView mServiceName;
    private TextView mPrices;
    private TextView mCar;

    private View mCarSelectView;

    public BaseBusinessPayTopView(Context context) {
        super(context);
    }

    public BaseBusinessPayTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_business_pay_top, this, true);
        initView();
        setOnClickListener();
    }

    private void initView() {
        mImg = ((ImageView) findViewById(R.id.pay_top_iv));
        mShopName = ((TextView) findViewById(R.id.pay_shop_name_tv));
        mAddress = ((TextView) findViewById(R.id.pay_shop_address_tv));
        mServiceName = ((TextView) findViewById(R.id.pay_service_name));
        mPrices = ((TextView) findViewById(R.id.pay_service_pricese));
        mCar = ((TextView) findViewById(R.id.pay_car_number));
        mCarSelectView = findViewById(R.id.pay_car_select_ll);

    }

    private void setOnClickListener() {

    }


    public void updateUI(ShopEntity shopEntity, int payPosition) {
        if (shopEntity != null) {

            CyroroImageHelper.getInstance().loadImageWithUrlAndDefaultImageThumbnail(shopEntity.getPicsFirst(), mImg, R.drawable.ic_default_shop);
            mShopName.setText(shopEntity.getName());
            mAddress.setText(shopEntity.getAddress());
            // payPosition must be a valid index into the shop's services, and getServices() must
            // be non-null.
            mServiceName.setText("" + shopEntity.getServices().get(payPosition).getName());
            // The contract price is formatted by StringUtils.mn4_doubleTwoStr after a "￥" sign.
            mPrices.setText("￥" + StringUtils.mn4_doubleTwoStr(shopEntity.getServices().get(payPosition).getContractprice()));
            // Reads the shared user info in XMDDContext, so it must be set before updateUI is
            // called.
            mCar.setText(XMDDContext.getInstance().getmUserInfo().getSelectCar());

        }
    }

    public View getmCarSelectView() {
        return mCarSelectView;
    }


}
