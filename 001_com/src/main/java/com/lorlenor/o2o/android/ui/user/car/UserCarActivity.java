/*
 * Shows the user's cars as swipeable pages, one UserCarFragment per car, with a tab strip of
 * licence plates and a right-hand menu button in the title bar. onCreate restores the selected car
 * id, builds the title bar and the pager, then calls InsuranceApi.loadMyCars with a
 * CarsLoadCallback. The cars list is shared by the pager adapter, refreshPager and
 * updateEmptyState, which together switch between an empty screen and the pager. When the car
 * editor returns with changes, the list is taken again from the shared user info and the pager is
 * moved back to the selected car.
 */
package com.lorlenor.o2o.android.ui.user.car;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.ListPopupWindow;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlenor.o2o.android.XMDDApplication;
import com.lorlenor.o2o.android.XMDDContext;
import com.lorlenor.o2o.android.api.InsuranceApi;
import com.lorlenor.o2o.android.entity.CarDetailEntity;
import com.lorlenor.o2o.android.ui.base.BaseActivity;
import com.lorlenor.o2o.android.ui.user.BackClickListener;
import com.lorlenor.o2o.android.ui.widget.IconFontCatalog;
import com.lorlenor.o2o.android.ui.widget.LoadingEmptyLayout;
import com.lorlenor.o2o.android.ui.widget.MenuItem;
import com.lorlenor.o2o.android.astuetz.PagerSlidingTabStrip;
import com.lorlenor.o2o.android.xmdd.R;
import com.joanzapata.iconify.IconDrawable;

import java.util.ArrayList;

public class UserCarActivity extends BaseActivity {
    public static final String TAG = UserCarActivity.class.getSimpleName();

    ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private UserCarPagerAdapter pagerAdapter;
    View menuLayout;
    ImageView menuIcon;
    /**
     * 标题
     */
    private TextView titleText;
    /**
     * 标题布局背景颜色
     */
    private View titleBar;

    ListPopupWindow popupMenu;
    CarMenuAdapter menuAdapter;
    LoadingEmptyLayout loadingLayout;
    private LinearLayout emptyLayout;

    /**
     * Cars shown by the pager. The list is null until it is loaded or refreshed, and the adapter's
     * getCount treats null as zero pages. After an edit result the whole list is replaced from the
     * shared user info.
     */
    ArrayList<CarDetailEntity> cars = null;
    /**
     * -1 means no car is chosen. The value is read from saved state or, on a fresh launch, from
     * the launching intent's extras under "selected_car_id". Both onSaveInstanceState overloads
     * write it back under the same key.
     */
    protected long selectedCarId = -1;
    View.OnClickListener menuClickListener = new MenuClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restoreSelectedCar(savedInstanceState);
        // Once the activity is finishing, no layout is inflated and no load is started.
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.activity_user_car);

        initTitleBar();
        initViews();
        // initTitleBar and initViews look up every view that the later calls touch, so both must
        // run before loadCars hands this activity to its CarsLoadCallback.
        loadCars();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("selected_car_id", selectedCarId);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // The persistable overload stores the same key, so the selection survives whichever
        // overload the system calls.
        super.onSaveInstanceState(outState, outPersistentState);
        outState.putLong("selected_car_id", selectedCarId);
    }

    private void restoreSelectedCar(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            // No saved state means a fresh launch, so the caller's intent extras are read instead.
            // With neither, selectedCarId keeps -1.
            savedInstanceState = getIntent().getExtras();
        }
        if (savedInstanceState != null) {
            selectedCarId = savedInstanceState.getLong("selected_car_id", -1);
        }
    }

    private void initTitleBar() {
        titleBar = findViewById(R.id.top_car_title_bar);


        titleText = (TextView) findViewById(R.id.top_title);
        titleText.setText("我的爱车");

        // 返回
        findViewById(R.id.top_back).setOnClickListener(new BackClickListener(this));

        // right menu
        menuLayout = findViewById(R.id.top_ll);
        menuIcon = (ImageView) findViewById(R.id.top_right_iv);

        // Two rotation animations, one single and one repeating, both with a linear interpolator,
        // are built once and handed to the menu listener.
        Animation animation135 = AnimationUtils.loadAnimation(this, R.anim.menu_rotation_135);
        animation135.setInterpolator(new LinearInterpolator());
        Animation animationRepeat135 = AnimationUtils.loadAnimation(this, R.anim.menu_rotation_135_repeat);
        animationRepeat135.setInterpolator(new LinearInterpolator());
        menuLayout.setOnClickListener(new AddMenuClickListener(this, animation135, animationRepeat135));
    }

    private void initViews() {
        emptyLayout = (LinearLayout) findViewById(R.id.user_car_empty);

        loadingLayout = (LoadingEmptyLayout) findViewById(R.id.loading_empty_layout);
        // Loading stays on screen until updateEmptyState shows either the content or the empty
        // view.
        loadingLayout.showLoading();


        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);

        // 添加车辆
        View addEmpty = findViewById(R.id.user_car_add_empty);
        addEmpty.setOnClickListener(new EmptyAddClickListener(this));

        tabStrip.setShouldExpand(true);

        viewPager = (ViewPager) findViewById(R.id.pager);
        pagerAdapter = new UserCarPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // The strip is bound after the pager has its adapter, so it can read the page titles,
        // which are licence numbers.
        tabStrip.setViewPager(viewPager);
    }

    final void loadCars() {
        InsuranceApi.loadMyCars(this, new CarsLoadCallback(this));
    }

    public class UserCarPagerAdapter extends FragmentPagerAdapter {

        public UserCarPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public long getItemId(int position) {
            // Fragments are keyed by car id instead of position, so FragmentPagerAdapter looks up
            // a car's fragment by that id. The pager only asks for positions below getCount, so
            // cars is non-null here and in the other lookups.
            return cars.get(position).getCarid();
        }

        @Override
        public int getCount() {
            return cars == null ? 0 : cars.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return cars.get(position).getLicencenumber();
        }

        @Override
        public Fragment getItem(int position) {
            return UserCarFragment.newInstance(cars.get(position));
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK. 1009 is the request code that UserCarFragment passes when it
        // opens the car editor, and a true "data" extra means the cars changed.
        if (resultCode == -1 && data != null) {
            switch (requestCode) {
                case 1009:
                    boolean changed = data.getBooleanExtra("data", false);
                    if (changed) {
                        // The shared user info's car list replaces the local one. The pager and
                        // then the empty state are rebuilt from it, in that order.
                        cars = XMDDContext.getInstance().getUserInfo().getmMyCar();
                        refreshPager();
                        updateEmptyState();
                    }
                    break;
            }
        }
    }

    final void updateEmptyState() {
        // A null list and an empty list both count as no cars: the empty view and the
        // accent-coloured title are shown, and the right menu is hidden. Otherwise the title bar
        // turns transparent and the menu comes back.
        if (cars == null || cars.size() == 0) {
            loadingLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);

            titleBar.setBackgroundColor(ContextCompat.getColor(this, R.color.colorAccent));
            titleText.setVisibility(View.VISIBLE);
            menuLayout.setVisibility(View.GONE);
        } else {
            // loadingLayout must be made VISIBLE again before showContent can be seen, because an
            // earlier empty state set it to GONE.
            loadingLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);

            titleBar.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
            titleText.setVisibility(View.GONE);
            menuLayout.setVisibility(View.VISIBLE);
            loadingLayout.showContent();
        }
    }

    protected void refreshPager() {
        if (pagerAdapter != null && cars != null) {
            // A single car needs no tabs, so the strip is hidden. Any other count shows it.
            if (cars.size() == 1) {
                tabStrip.setVisibility(View.GONE);
            } else {
                tabStrip.setVisibility(View.VISIBLE);
            }

            // Setting the same adapter again makes the pager rebuild its pages from the new list,
            // and notifyDataSetChanged redraws the tabs.
            viewPager.setAdapter(pagerAdapter);
            tabStrip.notifyDataSetChanged();

            CarDetailEntity currentCar = XMDDContext.getInstance().getUserInfo()
                    .getSelectedCar();

            // indexOf uses CarDetailEntity equality. If the selected car is not in the list it
            // returns -1, which ViewPager clamps to the first page. The jump to the page is not
            // animated.
            int selectedIndex = cars.indexOf(currentCar);
            viewPager.setCurrentItem(selectedIndex, false);
        }
    }

    public static class CarMenuAdapter extends BaseAdapter {
        private ArrayList<MenuItem> menuItems;

        /**
         * 添加车辆图标
         */
        private Drawable addIcon;

        /**
         * 编辑图标
         */
        private Drawable editIcon;

        @Override
        public Object getItem(int position) {
            return getMenuItem(position);
        }

        CarMenuAdapter(ArrayList<MenuItem> menuItems) {
            this.menuItems = menuItems;

            // Both icons are built once per adapter from the application context in the accent
            // colour: add at 18dp and edit at 20dp.
            addIcon = new IconDrawable(XMDDApplication.getContext(), IconFontCatalog.IconFont.xmd_user_car_add)
                    .color(ContextCompat.getColor(XMDDApplication.getContext(), R.color.colorAccent))
                    .sizeDp(18);
            editIcon = new IconDrawable(XMDDApplication.getContext(), IconFontCatalog.IconFont.xmd_user_car_edit)
                    .color(ContextCompat.getColor(XMDDApplication.getContext(), R.color.colorAccent))
                    .sizeDp(20);
        }

        @Override
        public int getCount() {
            return menuItems == null ? 1 : menuItems.size();
        }

        public MenuItem getMenuItem(int position) {
            return menuItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids come from each MenuItem's own id.
            return getMenuItem(position).id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A row is inflated only when there is no recycled view. The holder in the view's
                // tag caches the title and icon lookups.
                convertView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.menu_popup_item, parent, false
                );
                ViewHolder holder = new ViewHolder();
                holder.titleView = (TextView) convertView.findViewById(R.id.menu_title);
                holder.iconView = (ImageView) convertView.findViewById(R.id.menu_icon);
                convertView.setTag(holder);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            MenuItem menuItem = getMenuItem(position);

            holder.titleView.setText(menuItem.title);

            // Visibility is reset first because a recycled row may still be INVISIBLE from an item
            // of another type.
            holder.iconView.setVisibility(View.VISIBLE);
            switch (menuItem.type) {
                case 0:
                    holder.iconView.setImageDrawable(addIcon);
                    break;
                case 1:
                    holder.iconView.setImageDrawable(editIcon);
                    break;
                default:
                    // Unknown types hide the icon with INVISIBLE, which keeps its space, so their
                    // titles stay aligned with rows that have icons.
                    holder.iconView.setVisibility(View.INVISIBLE);
                    break;
            }

            return convertView;
        }

        class ViewHolder {
            private TextView titleView;

            private ImageView iconView;
        }
    }


}
