/*
 * Fills the header of the insurance order payment screen from an InsOrderEntity: insurer logo,
 * insurer name, licence number, valid period and total fee. The attribute-set constructor inflates
 * the layout and binds the child views, which updateUI then writes; the single-argument
 * constructor binds none.
 */
package com.lorlenor.o2o.android.ui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlenor.o2o.android.entity.InsOrderEntity;
import com.lorlenor.o2o.android.utils.StringUtils;
import com.lorlenor.o2o.android.xmdd.R;

import melteNo.CyroroImageHelper;

public class BaseInsuranceOrderPayTopView extends LinearLayout{
	
	private ImageView mImg = null; 
	private TextView mCompName = null;
	private TextView mLicenceNumber = null;
	private TextView mValidPeriod = null;
	private TextView mfee = null;
	
	public BaseInsuranceOrderPayTopView(Context context) {
		super(context);
	}
	
	public BaseInsuranceOrderPayTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_insurance_order_pay_top, this, true);
        initView();
	}
	
	private void initView() {
		mImg = (ImageView)findViewById(R.id.ins_comp_logo);
		mCompName = (TextView)findViewById(R.id.ins_comp_name);
		mLicenceNumber = (TextView)findViewById(R.id.ins_licence_number);
		mValidPeriod = (TextView)findViewById(R.id.ins_valid_period);
		mfee = (TextView)findViewById(R.id.ins_fee);
	} 
	
	/**
	 * A null entity leaves whatever the views already show. The logo falls back to a default shop
	 * image while loading or on failure, and the fee is the yuan sign followed by the total as
	 * formatted by StringUtils.
	 */
	public void updateUI(InsOrderEntity insOrderEntity) {
		if (null != insOrderEntity) {
			CyroroImageHelper.getInstance().loadImageWithUrlAndDefaultImage(
					insOrderEntity.getInscomplogo(), mImg,
					R.drawable.ic_default_shop);
			mCompName.setText(insOrderEntity.getInscomp());
			mLicenceNumber.setText(insOrderEntity.getLicencenumber());
			mValidPeriod.setText(insOrderEntity.getValidperiod());
			mfee.setText("￥" + StringUtils.mn4_doubleTwoStr(insOrderEntity.getTotalpay()));
		}
	}
}
