/*
 * Hosts a ViewPager with one premium-estimate page for each car the user owns, plus a final page
 * for any other car, under a tab strip of licence numbers. onCreate reads the extra and binds the
 * views. It then builds the car and fragment lists before attaching the adapter, which reads both
 * lists and the starting position. The activity also owns one custom keyboard shared by all pages.
 * A page registers the field being edited in currentEditText and asks for the keyboard, the key
 * callbacks edit that field, and switching pages hides the keyboard.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lorlenor.o2o.android.XMDDContext;
import com.lorlenor.o2o.android.entity.CarDetailEntity;
import com.lorlenor.o2o.android.ui.base.BaseActivity;
import com.lorlenor.o2o.android.ui.common.ToastUtils;
import com.lorlenor.o2o.android.ui.widget.KeyboardFragment;
import com.lorlenor.o2o.android.astuetz.PagerSlidingTabStrip;
import com.lorlenor.o2o.android.util.KeyboardUtils;
import com.lorlenor.o2o.android.xmdd.R;

import java.util.ArrayList;

public class XmhzInsuranceActivity extends BaseActivity implements ViewPager.OnPageChangeListener, KeyboardFragment.KeyListener {

    /**
     * Serves as the bundle key for extraString and as the request tag under which the fragments
     * cancel pending requests.
     */
    public static final String TAG = XmhzInsuranceActivity.class.getSimpleName();

    private String extraString;

    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;

    private ArrayList<CarDetailEntity> cars;
    private ArrayList<Fragment> fragments;

    /**
     * Index of the shown page; loadCars sets it to the default car's page and onPageSelected
     * updates it on every swipe.
     */
    protected int currentPosition = 0;

    /**
     * The field the shared keyboard edits; a fragment's onEditClick sets it before showing the
     * keyboard, and it stays null until then.
     */
    public EditText currentEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadExtras(savedInstanceState);
        setContentView(R.layout.activity_xmhz_insurance);
        // initViews must run before loadCars, which may hide tabStrip, and setupPager must run
        // last because the adapter reads cars, fragments and currentPosition filled by loadCars.
        initViews();
        initTitleBar();
        loadCars();
        setupPager();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under TAG so that loadExtras reads it back from the saved state when the activity
        // is recreated.
        outState.putString(TAG, extraString);
    }

    private void loadExtras(Bundle savedInstanceState) {
        // A saved state takes precedence over the launching intent; with neither, the user gets a
        // toast and the activity finishes.
        Bundle extras = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
        if (extras != null) {
            extraString = extras.getString(TAG);
        } else {
            ToastUtils.showToast(R.string.get_extra_fail);
            finish();
        }
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.addOnPageChangeListener(this);

        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        tabStrip.setShouldExpand(true);
    }

    private void initTitleBar() {
        TextView topTitle = (TextView) findViewById(R.id.top_title);
        topTitle.setText("费用试算");

        findViewById(R.id.top_back).setOnClickListener(new InsuranceTopBackListener(this));
    }

    private void loadCars() {
        cars = new ArrayList<>();
        fragments = new ArrayList<>();

        // Copied into a new list, so the placeholder entry appended below does not touch the
        // user's own list.
        for (CarDetailEntity car : XMDDContext.getInstance().getUserInfo().getMyCars()) {
            cars.add(car);
        }

        // Checked before the placeholder is added: a user with no cars gets only the single
        // placeholder page, so no tabs are needed.
        if (cars.size() == 0) {    //只有一个就不需要tab了
            tabStrip.setVisibility(View.GONE);
        }

        CarDetailEntity defaultCar = XMDDContext.getInstance().getUserInfo().getDefaultCarEntity();
        // Starts on the default car's page, or on page 0 when the default is absent from the list;
        // for cars A, B with default B this gives 1.
        currentPosition = (cars.indexOf(defaultCar) == -1 ? 0 : cars.indexOf(defaultCar));

        // Placeholder for a car that is not in the list; its carid of -1 also becomes its page id
        // in the adapter.
        CarDetailEntity others = new CarDetailEntity();
        others.setCarid(-1);
        others.setLicencenumber("其他车辆");
        cars.add(others);

        // Builds one fragment per entry, placeholder included, so fragments and cars stay
        // index-aligned for the adapter; cars A, B give three pages, 0 to 2.
        for (int i = 0; i < cars.size(); i++) {
            fragments.add(XmhzInsuranceFragment.newInstance(i, cars.get(i).getCarframenumber(), cars.get(i).getCarid()));
        }
    }

    private void setupPager() {
        CarPagerAdapter carPagerAdapter = new CarPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(carPagerAdapter);
        // Jumps straight to the starting page without the scroll animation.
        viewPager.setCurrentItem(currentPosition, false);
        // Attached after the adapter is set, because the strip builds its tabs from the adapter's
        // page titles.
        tabStrip.setViewPager(viewPager);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Hides the keyboard so it does not stay open, still bound to the previous page's field,
        // after a swipe.
        currentPosition = position;
        hideKeyboard();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Creates the keyboard lazily on first use, with this activity as its key listener, and shows
     * it only if it is not already visible.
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
        // Dismisses only a keyboard that exists and is showing, so calling this before any
        // showKeyboard does nothing.
        if (keyboardFragment != null && keyboardFragment.isVisible()) {
            keyboardFragment.dismiss();
        }
    }

    /**
     * The four key callbacks act on currentEditText, the field a page last registered through
     * onEditClick.
     */
    @Override
    public void onDelete() {
        KeyboardUtils.delete(currentEditText);
    }

    @Override
    public void onConfirm() {
        // Clearing focus triggers the fragment's focus listener, which hides the keyboard.
        currentEditText.clearFocus();
    }

    @Override
    public void onKey(String text) {
        KeyboardUtils.insert(text, currentEditText);
    }

    @Override
    public void onClearAll() {
        KeyboardUtils.clear(currentEditText);
    }

    /**
     * Serves pages from the fragments list built in loadCars; titles and ids come from the entry
     * in cars at the same index.
     */
    private class CarPagerAdapter extends FragmentPagerAdapter {

        CarPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public long getItemId(int position) {
            // FragmentPagerAdapter uses this id in its fragment tag, so each page is keyed by car
            // id, with -1 for the placeholder page.
            return cars.get(position).getCarid();
        }

        @Override
        public int getCount() {
            // Returns 0 while cars is still null, before loadCars has run.
            return cars != null ? cars.size() : 0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // For the placeholder page this is the label set in loadCars, not a licence number.
            return cars.get(position).getLicencenumber();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // pages are kept alive, nothing is destroyed
        }

    }

}
