/*
 * Lets the user pick one of their cars from a swipeable card pager and store it as the car to pay
 * with. The superclass supplies the car list, page colours and pager pieces, and this subclass
 * builds its own layout around them. While the user swipes, pager scroll progress is fed into
 * three colour animators so the plate number and the OK button blend between card colours; when a
 * page settles, they snap to that card's exact colours. After data loads, the pager opens on the
 * car whose ID came in the "carID" extra. The OK button writes the current page's car ID into the
 * shared user info before closing.
 */
package com.lorlenor.o2o.android.ui.user.car;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlenor.o2o.android.XMDDContext;
import com.lorlenor.o2o.android.entity.CarDetailEntity;
import com.lorlenor.o2o.android.ui.common.UIHelper;
import com.lorlenor.o2o.android.ui.widget.CarCardCustomBtn;
import com.lorlenor.o2o.android.xmdd.R;

public class UserCarCardSelectActivity extends UserCarCardActivity {

	/**
	 * Length in ms of each colour animator; scroll progress is mapped onto 0..3000 and used only
	 * as a seek position, never played in real time.
	 */
	private static final int INDICATOR_ANIM_DURATION = 3000;

	private CarCardCustomBtn mOkBtn;
	private ObjectAnimator mOkBtnColorAnim;
	private ObjectAnimator mLicensePlateColorAnim;
	private ObjectAnimator mOkBtnColorSelectedAnim;

	/**
	 * Index of the settled page, kept by onPageSelected and read by the OK button; starts at 0 so
	 * the first car is chosen if the user never swipes.
	 */
	private int mCurrentSelected = 0;

	/**
	 * Pressed-state button colours; updateCarCardData replaces the resource array loaded in
	 * onCreate with one colour per car from getBtnPressedColor.
	 */
	private int[] mPagesColorSelectArray;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getExtrasData();
		mPagesColorSelectArray = getResources().getIntArray(
				R.array.car_card_colors_pressed);
	}

	@Override
	protected void initUI() {
		((TextView) findViewById(R.id.top_title)).setText("选择爱车");
		findViewById(R.id.top_ll).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.top_other)).setText("添加");
		((TextView) findViewById(R.id.top_other)).setTextColor(Color
				.parseColor("#20AB2A"));
		findViewById(R.id.top_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		findViewById(R.id.top_other).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UIHelper.showNewCarAddOrEditActivity(
						UserCarCardSelectActivity.this, 1009,
						false, null);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void initContextView() {
		ViewGroup.LayoutParams viewParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		mContentView = LayoutInflater.from(this).inflate(
				R.layout.activity_user_car_card_select, null);
		getWindow().setBackgroundDrawableResource(R.color.background_ebebeb);
		mPagesColorArray = getResources().getIntArray(R.array.car_card_colors);

		TextView view = (TextView) mContentView
				.findViewById(R.id.car_list_tips_text);
		mLicensePlateNumber = (TextView) mContentView
				.findViewById(R.id.car_list_license_plate_number);
		mOkBtn = (CarCardCustomBtn) mContentView.findViewById(R.id.ok_btn);
		// Saves the car on the current page as the selected pay car in the shared user info and
		// closes without setting a result.
		mOkBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CarDetailEntity carDetailEntity = mDatas
						.get(mCurrentSelected);
				XMDDContext.getInstance().getmUserInfo()
						.setSelectedPayCar(carDetailEntity.getCarid());
				finish();
			}
		});

		mViewPager = (ViewPager) mContentView.findViewById(R.id.pager);
		mViewPager.setPageTransformer(true, mTransformer);
		mAdapter = new UserCarCardAdapter(this);
		mViewPager.setAdapter(mAdapter);
		// Keeps as many pages alive as the adapter holds at this moment, so cards stay built while
		// swiping; ViewPager treats values under 1 as 1.
		mViewPager.setOffscreenPageLimit(mAdapter.getCount());
		setUpListener();

		mContentView.setLayoutParams(viewParams);
		// Top padding of one title bar height keeps the cards below the title bar, because the
		// view is added on top of the existing content rather than replacing it.
		mContentView.setPadding(0,
				(int) getResources().getDimension(R.dimen.title_bar_height), 0,
				0);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		addContentView(mContentView, params);
	}

	@Override
	protected void updateCarCardData() {
		// One pressed colour per car, cycling every five cars, so the array length matches mDatas.
		mPagesColorSelectArray = new int[mDatas.size()];
		for (int i = 0; i < mPagesColorSelectArray.length; i++) {
			mPagesColorSelectArray[i] = getBtnPressedColor(i);
		}

		super.updateCarCardData();
		// Colours the button for the page in mCurrentSelected, then jumps to the preselected car;
		// if that changes the page, onPageSelected recolours again for the new position.
		updateOkBtnBg(mCurrentSelected);
		updateViewPager2CurrentSelectCar();
	}

	/**
	 * 读取传入的已选爱车ID
	 */
	private void getExtrasData() {
		mSelectedCarID = getIntent().getIntExtra("carID", -1);
	}

	@SuppressWarnings("deprecation")
	private void updateOkBtnBg(int position) {
		// mutate() gives this button its own drawable state, so recolouring does not change other
		// views that share the background resource.
		StateListDrawable gradientDrawable = (StateListDrawable) mOkBtn
				.getBackground().mutate();

		DrawableContainer.DrawableContainerState drawableContainerState = (DrawableContainer.DrawableContainerState) gradientDrawable
				.getConstantState();
		Drawable[] children = drawableContainerState.getChildren();

		// Relies on the background being a state list whose first two children are
		// GradientDrawables: child 0 gets the pressed colour and child 1 the normal page colour.
		GradientDrawable selectedDrawable = (GradientDrawable) children[0];
		GradientDrawable unselectedDrawable = (GradientDrawable) children[1];

		unselectedDrawable.setColor(getPageColor(position));
		selectedDrawable.setColor(getBtnPressedColor(position));
	}

	@Override
	protected void setUpListener() {
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageSelected(int position) {
				mCurrentSelected = position;
				setSelectedText(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
									   int positionOffsetPixels) {
				// Example with 3 cars: position 1 and offset 0.5 give 1.5 / 2 = 0.75, so progress
				// is 2250 ms; the first page maps to 0 and the last to 3000.
				float length = (float) (position + positionOffset)
						/ (mViewPager.getAdapter().getCount() - 1);
				int progress = (int) (INDICATOR_ANIM_DURATION * length);
				seek(progress);
			}
		});
	}

	@Override
	protected void createIndicatorColorAnim() {
		// Each ofInt call spreads its colour array evenly over the duration, and ArgbEvaluator
		// blends neighbouring entries, so seeking to a fraction lands between two cards' colours;
		// when an array has one entry per page, page i sits exactly on colour i.
		mLicensePlateColorAnim = ObjectAnimator.ofInt(mLicensePlateNumber,
				"textColor", mPagesColorArray);
		mLicensePlateColorAnim.setEvaluator(new ArgbEvaluator());
		mLicensePlateColorAnim.setInterpolator(new LinearInterpolator());
		mLicensePlateColorAnim.setDuration(INDICATOR_ANIM_DURATION);

		mOkBtnColorAnim = ObjectAnimator.ofInt(mOkBtn, "transitionColor",
				mPagesColorArray);
		mOkBtnColorAnim.setEvaluator(new ArgbEvaluator());
		mOkBtnColorAnim.setInterpolator(new LinearInterpolator());
		mOkBtnColorAnim.setDuration(INDICATOR_ANIM_DURATION);

		mOkBtnColorSelectedAnim = ObjectAnimator.ofInt(mOkBtn,
				"transitionColorSelected", mPagesColorSelectArray);
		mOkBtnColorSelectedAnim.setEvaluator(new ArgbEvaluator());
		mOkBtnColorSelectedAnim.setInterpolator(new LinearInterpolator());
		mOkBtnColorSelectedAnim.setDuration(INDICATOR_ANIM_DURATION);
	}

	/**
	 * 滑动ViewPager的时 控制颜色变化的进度
	 * 
	 * @param seekTime
	 */
	private void seek(long seekTime) {
		// With more than one page, all three animators are seeked to the same time so the plate
		// text and both button states move together.
		if (mAdapter.getCount() > 1) {
			// The animators are built once, on the first seek, from the arrays held at that
			// moment.
			if (mLicensePlateColorAnim == null) {
				createIndicatorColorAnim();
			}
			this.mLicensePlateColorAnim.setCurrentPlayTime(seekTime);
			this.mOkBtnColorAnim.setCurrentPlayTime(seekTime);
			this.mOkBtnColorSelectedAnim.setCurrentPlayTime(seekTime);
		} else {
			// With zero or one page there is nothing to blend, so the button gets the first card's
			// colours directly.
			mOkBtn.setTransitionColor(getPageColor(0));
			mOkBtn.setTransitionColorSelected(getBtnPressedColor(0));
		}
	}

	/**
	 * @param position ViewPager当前所在的位置
	 */
	private void setSelectedText(int position) {
		if (mLicensePlateNumber != null) {
			// Snaps the plate text and its colour to the settled page, replacing whatever blended
			// colour the last scroll seek left.
			mLicensePlateNumber.setText(mDatas.get(position).getLicencenumber());
			mLicensePlateNumber.setTextColor(mPagesColorArray[position]);
		}

		updateOkBtnBg(position);
	}

	private int getBtnPressedColor(int position) {
		int colorResId = 0;
		// Colours repeat every five cars; for example, position 7 gives 7 % 5 = 2 and the third
		// pressed colour.
		switch (position % 5) {
			case 0:
				colorResId = R.color.car_card_bg_1_pressed;
				break;
			case 1:
				colorResId = R.color.car_card_bg_2_pressed;
				break;
			case 2:
				colorResId = R.color.car_card_bg_3_pressed;
				break;
			case 3:
				colorResId = R.color.car_card_bg_4_pressed;
				break;
			case 4:
				colorResId = R.color.car_card_bg_5_pressed;
				break;
			default:
				break;
		}
		return getResources().getColor(colorResId);
	}

	/**
	 * 更新ViewPager滚动到当前爱车的位置
	 */
	private void updateViewPager2CurrentSelectCar() {
		// Without a car list in the user info, or without a "carID" extra (-1), the pager stays on
		// its current page.
		if ((XMDDContext.getInstance().getmUserInfo().getmMyCar() == null)
				|| (mSelectedCarID == -1)) {
			return;
		}

		for (int i = 0; i < XMDDContext.getInstance().getmUserInfo()
				.getmMyCar().size(); i++) {
			// The index in the user info car list is used directly as the pager position, and the
			// loop stops at the first matching ID.
			if (((CarDetailEntity) XMDDContext.getInstance().getmUserInfo().getmMyCar().get(i))
					.getCarid() == mSelectedCarID) {
				if (mViewPager != null) {
					mViewPager.setCurrentItem(i);
				}
				return;
			}
		}
	}

}
