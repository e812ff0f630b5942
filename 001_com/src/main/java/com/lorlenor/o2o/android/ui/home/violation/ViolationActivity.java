/*
 * Shows a tabbed screen for looking up violations, with one pager page per car of the signed-in
 * user and a trailing add-car page while the user has fewer than five cars. loadCars rebuilds the
 * car list and a fragment list that matches it index for index. initAdapter then binds a fresh
 * adapter and jumps to currentIndex. Both run at creation and again when request 1000 returns a
 * true "data" extra. The activity also forwards key presses from a KeyboardFragment, created on
 * first use, into the public inputField.
 */
package com.lorlenor.o2o.android.ui.home.violation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import com.lorlenor.o2o.android.XMDDContext;
import com.lorlenor.o2o.android.entity.CarDetailEntity;
import com.lorlenor.o2o.android.ui.base.BaseActivity;
import com.lorlenor.o2o.android.ui.widget.KeyboardFragment;
import com.lorlenor.o2o.android.astuetz.PagerSlidingTabStrip;
import com.lorlenor.o2o.android.util.KeyboardUtils;
import com.lorlenor.o2o.android.xmdd.R;

import java.util.ArrayList;

public class ViolationActivity extends BaseActivity implements
		ViolationCallback, ViewPager.OnPageChangeListener, KeyboardFragment.KeyListener {
	private PagerSlidingTabStrip tabStrip;
	private ViewPager viewPager;
	private ArrayList<CarDetailEntity> cars;
	public EditText inputField;
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	protected int currentIndex = 0;
	private KeyboardFragment keyboardFragment;
	/** true while the screen itself moves the focus off a field (confirm key) */
	boolean focusHandled;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_violation);
		initTitleBar();
		initViewPager();
		loadCars(false);
		initAdapter();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * One KeyboardFragment is created and reused. The visibility check stops a second show while
	 * it is already on screen.
	 */
	public void showKeyboard() {
		if (keyboardFragment == null) {
			keyboardFragment = new KeyboardFragment();
			keyboardFragment.setListener(this);
		}
		if (!keyboardFragment.isVisible()) {
			keyboardFragment.show(getSupportFragmentManager());
		}
	}

	public void hideKeyboard() {
		if (keyboardFragment != null && keyboardFragment.isVisible()) {
			keyboardFragment.dismiss();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 1000 with a true "data" extra reloads. A result with null data keeps the
		// current pages.
		if (requestCode == 1000 && data != null) {
			if (data.getBooleanExtra("data", false)) {
				// Passing true makes the user's selected car, rather than the default car, the
				// starting page.
				loadCars(true);
				initAdapter();
			}
		}
	}

	private void loadCars(boolean add) {
		if(cars == null){
			cars = new ArrayList<CarDetailEntity>();
		}
		// Cleared first so that a reload does not append the user's cars a second time.
		cars.clear();
		for(CarDetailEntity entity : XMDDContext.getInstance().getUserInfo().getmMyCar()){
			cars.add(entity);
		}
		//默认车辆信息
		CarDetailEntity defaultCar = XMDDContext.getInstance().getUserInfo().getDefaultCarEntity();
		// indexOf matches by equals. A default car that is not found in the list falls back to
		// page 0.
		currentIndex = cars.indexOf(defaultCar) == -1 ? 0 : cars.indexOf(defaultCar);
		
		//设置选择车辆
		if (add) {
			CarDetailEntity selectedCar = XMDDContext.getInstance().getUserInfo().getSelectedCar();
			currentIndex = cars.indexOf(selectedCar) == -1 ? 0 : cars.indexOf(selectedCar);
		}
		
		//添加新车
		if(cars.size() < 5){
			CarDetailEntity entity = new CarDetailEntity();
			entity.setLicencenumber("添加爱车");
			entity.setCarid(-1);
			cars.add(entity);
		}
		fragments.clear();
		// fragments must stay aligned with cars, because the adapter reads titles and ids from
		// cars but pages from fragments. Each car page receives its own position.
		for (int i = 0; i < cars.size(); i++) {
			if (cars.get(i).getCarid() == -1L)
				fragments.add(ViolationCarAddFragment
						.newInstance());
			else
				fragments.add(ViolationCarFragment.newInstance(i));
		}
		
	}

	private void initTitleBar() {
		((TextView) findViewById(R.id.top_title)).setText("违章查询");
		findViewById(R.id.top_back).setOnClickListener(new TopBackListener(this));
	}

	private void initViewPager() {
		viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.addOnPageChangeListener(this);
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		tabStrip.setShouldExpand(true);
	}

	private void initAdapter() {
		ViolationPagerAdapter adapter = new ViolationPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		tabStrip.setViewPager(viewPager);
		// Passing false jumps straight to the page without a scroll animation.
		viewPager.setCurrentItem(currentIndex, false);
	}
	
	private class ViolationPagerAdapter extends FragmentPagerAdapter {
		ViolationPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public long getItemId(int position) {
			// FragmentPagerAdapter looks up an already added fragment by this id before it calls
			// getItem. A car therefore keeps its fragment when the adapter is rebuilt. The add
			// page always uses -1.
			return cars.get(position).getCarid();
		}

		@Override
		public int getCount() {
			return cars != null ? cars.size() : 0;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return cars.get(position).getLicencenumber();
		}
	
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		// Paging away closes the plate keyboard. It belongs to the field on the page being left.
		currentIndex = arg0;
		hideKeyboard();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}
	
	@Override
	public void refreshEmptyViolations() {
		// Only car pages whose city info is still null, meaning their query did not succeed, are
		// queried again. They must also be added and not detached.
		for (int i = 0; i < fragments.size(); i++) {
			Fragment fragment = fragments.get(i);
			if(fragment instanceof ViolationCarFragment){
				ViolationCarFragment frag = (ViolationCarFragment) fragment;
				//未查询成功，重新查询
				if(frag.getCityInfo() == null && frag.isAdded() && !frag.isDetached())
					frag.queryViolations();
			}
		}
	}

	@Override
	public void showInputKeyboard() {
		KeyboardUtils.showSoftInput(inputField);
	}

	@Override
	public void clearInputFocus() {
		inputField.clearFocus();
	}

	@Override
	public void setPlateText(String plate) {
		KeyboardUtils.insert(plate, inputField);
	}

	@Override
	public void hideInputKeyboard() {
		KeyboardUtils.hideSoftInput(inputField);
	}

	/**
	 * A number field lost its focus: the keyboard that typed into it closes.
	 */
	void onEditFocusLost() {
		hideKeyboard();
	}

	@Override
	public void onKey(String key) {
		setPlateText(key);
	}

	@Override
	public void onConfirm() {
		// The flag is raised before focus is cleared and lowered afterwards. Focus handling can
		// then tell this confirm key apart from the user leaving the field.
		focusHandled = true;
		hideKeyboard();
		clearInputFocus();
		focusHandled = false;
	}

	@Override
	public void onClearAll() {
		KeyboardUtils.clear(inputField);
	}

	@Override
	public void onDelete() {
		KeyboardUtils.delete(inputField);
	}
}
