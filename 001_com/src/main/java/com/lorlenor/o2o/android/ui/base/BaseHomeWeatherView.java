/*
 * Shows the current weather block: a weather icon, temperature, a tip line and a
 * traffic-restriction row with its divider. The attribute-set constructor inflates the layout and
 * binds the child views. updateUI then fills them from a SystemTipsGetRsp, or on failure clears
 * the texts, shows a fixed fallback tip and hides the restriction row.
 */
package com.lorlenor.o2o.android.ui.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlenor.o2o.android.httprsp.SystemTipsGetRsp;
import com.lorlenor.o2o.android.xmdd.R;

import melteNo.CyroroImageHelper;

/**
 * 当前天气信息
 *
 */
public class BaseHomeWeatherView extends LinearLayout{

	ImageView mWeatherImg = null;				// 天气图片				
	TextView mTemperatureTv  = null;			// 温度		
	TextView mTipsTv = null;					// 提示语				
	TextView mLimitTv = null;					// 限行信息
	
	ImageView mLine = null;
	LinearLayout mLimitLayout = null;
	
	public BaseHomeWeatherView(Context context) {
		super(context);
	}
	
	public BaseHomeWeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_home_weather, this, true);
        initView();
	}
	

	/**
	 * Must run after inflation, since findViewById searches the children that the inflate call
	 * added to this view.
	 */
	private void initView(){
		mWeatherImg = (ImageView) this.findViewById(R.id.weather_iv);
		mTemperatureTv = (TextView) this.findViewById(R.id.weather_tv);
		mTipsTv = (TextView) this.findViewById(R.id.weather_tips_tv);
		mLimitTv = (TextView) this.findViewById(R.id.limit_tv2);
		mLine = (ImageView) this.findViewById(R.id.limit_line);
		mLimitLayout = (LinearLayout) this.findViewById(R.id.limit_ll);
	}
	
	
	/**
	 * A failed request and a null response both lead to the cleared state. INVISIBLE rather than
	 * GONE keeps the hidden row's space, so the layout does not shift.
	 */
	public void updateUI(SystemTipsGetRsp systemTipsInfo, boolean isSuccess) {
		if (!isSuccess || systemTipsInfo == null) {
			mTemperatureTv.setText("");
			mLimitTv.setText("");
			mTipsTv.setText("小马哥被风沙迷了眼");
			mLimitLayout.setVisibility(View.INVISIBLE);
			mLine.setVisibility(View.INVISIBLE);
			
			return;
		}

		int t = 0;
		if (!TextUtils.isEmpty(systemTipsInfo.getTemperaturepic())) {
			t = systemTipsInfo.getTemperaturepic().lastIndexOf('/');

		}

		if (t != -1 && !TextUtils.isEmpty(systemTipsInfo.getTemperaturepic())
				&& systemTipsInfo.getTemperaturepic().length() > t + 1) {

			CyroroImageHelper.getInstance().loadImageWithUrl(
					"assets://"
						+ systemTipsInfo.getTemperaturepic().substring(t + 1),
							mWeatherImg);

		} else {

			CyroroImageHelper.getInstance().loadImageWithUrl("assets://"+systemTipsInfo.getTemperaturepic(), mWeatherImg);
		}

		mTemperatureTv.setText( systemTipsInfo
				.getTemperature());
		mTipsTv.setText(systemTipsInfo.getTemperaturetip());
		
		// The restriction row and its divider are shown only when restriction text is present.
		if (TextUtils.isEmpty(systemTipsInfo.getRestriction())) {
			mLimitLayout.setVisibility(View.INVISIBLE);
			mLine.setVisibility(View.INVISIBLE);
		} else {
			mLimitLayout.setVisibility(View.VISIBLE);
			mLine.setVisibility(View.VISIBLE);
			mLimitTv.setText(systemTipsInfo.getRestriction());
		}
	}
}
