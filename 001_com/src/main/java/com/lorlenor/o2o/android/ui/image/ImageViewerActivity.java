/*
 * Shows a set of images full screen in a swipeable pager, starting at a chosen index, and hands
 * the caller back a list of image ids when it closes. Callers use start with an Activity or
 * Fragment, which packs the items, start index and delete-button flag into extras. onCreate reads
 * them, from saved state first and intent extras otherwise, before building any view. If no items
 * can be read, the activity finishes without building its layout. deleteIds is held here and
 * returned as the result on back press, and the click listener classes are handed this activity.
 */
package com.lorlenor.o2o.android.ui.image;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlenor.o2o.android.ui.base.BaseActivity;
import com.lorlenor.o2o.android.ui.common.ToastUtils;
import com.lorlenor.o2o.android.ui.widget.SpanTextBuilder;
import com.lorlenor.o2o.android.xmdd.R;

import java.util.ArrayList;

public class ImageViewerActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    public static final String TAG = ImageViewerActivity.class.getSimpleName();

    public static final String EXTRA_IMAGE_ITEMS = "extra_image_items";
    public static final String EXTRA_SELECTED_INDEX = "extra_select_index";
    public static final String EXTRA_SHOW_DELETE = "extra_show_delete";

    /**
     * Key used in three places: the saved state, readArguments when restoring, and the result
     * intent from finishWithResult.
     */
    public static final String EXTRA_DELETE_ITEMS = "extra_delete_items";

    SparseArray<BaseImageItem> imageItems;
    ViewPager viewPager;
    TextView titleView;
    ImageViewerAdapter adapter;
    /**
     * Survives recreation through onSaveInstanceState and is sent back whole by finishWithResult.
     */
    ArrayList<Integer> deleteIds = new ArrayList<>();       //要删除的照片的id列表

    private int selectIndex;
    private boolean showDelete;

    private LinearLayout topLayout;     //右上角删除的按钮

    /**
     * The caller gets the result in its onActivityResult under request code 9999.
     */
    public static void start(Activity activity, SparseArray<BaseImageItem> imageItems, int selectIndex, boolean showDelete) {
        launch(activity, null, imageItems, selectIndex, showDelete);
    }

    public static void start(Fragment fragment, SparseArray<BaseImageItem> imageItems, int selectIndex, boolean showDelete) {
        launch(null, fragment, imageItems, selectIndex, showDelete);
    }

    /**
     * When an activity is given it wins and the fragment is ignored; when both are null nothing is
     * started.
     */
    protected static void launch(Activity activity, Fragment fragment,
                                 SparseArray<BaseImageItem> imageItems, int selectIndex, boolean showDelete) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSparseParcelableArray(EXTRA_IMAGE_ITEMS, imageItems);
        bundle.putInt(EXTRA_SELECTED_INDEX, selectIndex);
        bundle.putBoolean(EXTRA_SHOW_DELETE, showDelete);
        intent.putExtras(bundle);
        if (activity != null) {
            intent.setClass(activity, ImageViewerActivity.class);
            activity.startActivityForResult(intent, 9999);
            return;
        }
        if (fragment != null) {
            intent.setClass(fragment.getContext(), ImageViewerActivity.class);
            fragment.startActivityForResult(intent, 9999);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // readArguments may call finish(), and isFinishing() then skips layout setup, so initViews
        // never reads a null imageItems.
        readArguments(savedInstanceState);
        if (!isFinishing()) {
            setContentView(R.layout.activity_image_viewer);
            initTopBar();
            initViews();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The items, showDelete and deleteIds are saved; after a restore selectIndex falls back to 0.
        super.onSaveInstanceState(outState);
        outState.putSparseParcelableArray(EXTRA_IMAGE_ITEMS, imageItems);
        outState.putBoolean(EXTRA_SHOW_DELETE, showDelete);
        outState.putIntegerArrayList(EXTRA_DELETE_ITEMS, deleteIds);
    }

    /**
     * A non-null saved state replaces the intent extras, and deleteIds is only read from saved
     * state. Missing keys fall back to selectIndex 0 and showDelete true, and a missing bundle or
     * item array shows a toast and finishes.
     */
    private void readArguments(Bundle outState) {
        Bundle bundle;
        if (outState != null) {
            bundle = outState;
            ArrayList<Integer> savedIds = outState.getIntegerArrayList(EXTRA_DELETE_ITEMS);
            if (savedIds != null) {
                deleteIds = savedIds;
            }
        } else {
            bundle = getIntent().getExtras();
        }
        if (bundle != null) {
            imageItems = bundle.getSparseParcelableArray(EXTRA_IMAGE_ITEMS);
            selectIndex = bundle.getInt(EXTRA_SELECTED_INDEX, 0);
            showDelete = bundle.getBoolean(EXTRA_SHOW_DELETE, true);
            if (imageItems != null) {
                return;
            }
        }
        ToastUtils.showToast(R.string.get_extra_fail);
        finish();
    }

    private void initTopBar() {
        // 返回按钮
        View backView = findViewById(R.id.top_back);
        backView.setOnClickListener(new BackClickListener(this));
        // 右上角删除按钮
        topLayout = (LinearLayout) findViewById(R.id.top_ll);
        // With showDelete false the delete button is GONE, but its click listener is still
        // attached.
        topLayout.setVisibility(showDelete ? View.VISIBLE : View.GONE);
        topLayout.setOnClickListener(new DeleteClickListener(this));
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.painting_title);
        viewPager = (ViewPager) findViewById(R.id.paintings_view_pager);
        viewPager.addOnPageChangeListener(this);
        // Keeps up to five pages on each side of the current one alive, so nearby images are not
        // reloaded on every swipe.
        viewPager.setOffscreenPageLimit(5);
        adapter = new ImageViewerAdapter(viewPager);
        viewPager.setAdapter(adapter);
        // Items must be set before setCurrentItem, otherwise the pager has no pages and the index
        // cannot be applied.
        adapter.setItems(imageItems);
        viewPager.setCurrentItem(selectIndex);
        // Moving to index 0 on a pager already at 0 does not fire onPageSelected, so the title is
        // filled in by hand; with 3 items it reads "1/3".
        if (imageItems.size() > 1 && selectIndex == 0) {
            onPageSelected(0);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        //do nothing
    }

    @Override
    public void onPageSelected(int position) {
        // Shows the 1-based position in 25-unit text, then "/" and the count in normal text;
        // position 2 of 5 items gives "3/5".
        CharSequence text = new SpanTextBuilder(this)
                .style().textSize(25f).style().append(position + 1 + "").end()
                .append("/" + imageItems.size()).build();
        titleView.setText(text);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        //do nothing
    }

    @Override
    public void onBackPressed() {
        // Back is turned into a RESULT_OK finish, so the caller still gets deleteIds.
        finishWithResult();
    }

    /**
     * Always sets RESULT_OK, even when deleteIds is empty.
     */
    protected void finishWithResult() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putIntegerArrayList(EXTRA_DELETE_ITEMS, deleteIds);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Only url is parcelled; writeToParcel and the Parcel constructor must read and write fields
     * in the same order if more are added.
     */
    public static class BaseImageItem implements Parcelable {
        public String url;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.url);
        }

        public BaseImageItem() {
        }

        public BaseImageItem(String url) {
            this.url = url;
        }

        protected BaseImageItem(Parcel in) {
            this.url = in.readString();
        }

        public static final Creator<BaseImageItem> CREATOR = new BaseImageItemCreator();
    }
}
