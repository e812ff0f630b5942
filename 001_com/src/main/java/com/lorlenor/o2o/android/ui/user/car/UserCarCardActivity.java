/*
 * Shows the signed-in user's cars as colored, swipeable cards, opens the add or edit screen, and
 * lets the user upload a licence photo for a card. On a fresh start getMyCarData fetches the cars
 * into mDatas and into the shared user info from XMDDContext; after recreation the list comes back
 * from the saved Bundle. updateCarCardData then reattaches UserCarCardAdapter, which builds each
 * page straight from mDatas. An upload tap records mPosition and opens the popup; the camera or
 * gallery result is cropped into mImageUri, and the crop result triggers uploadImage and then
 * updateCar. All of these steps read and write the same mDatas, mPosition and mImageUri fields.
 */
package com.lorlenor.o2o.android.ui.user.car;

import CyroroLog.Log;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorlenor.o2o.android.XMDDContext;
import com.lorlenor.o2o.android.animation.CarCardPageTransformer;
import com.lorlenor.o2o.android.entity.CarDetailEntity;
import com.lorlenor.o2o.android.http.BaseSignRsp;
import com.lorlenor.o2o.android.http.JsonHttpResponseHandler;
import com.lorlenor.o2o.android.http.JsonSignRspHandler;
import com.lorlenor.o2o.android.httprsp.UploadRsp;
import com.lorlenor.o2o.android.httprsp.UserCarGetRsp;
import com.lorlenor.o2o.android.httpserver.HTTPServer;
import com.lorlenor.o2o.android.ui.base.BaseLoadingAcitvity;
import com.lorlenor.o2o.android.ui.common.ToastHelper;
import com.lorlenor.o2o.android.ui.common.UIHelper;
import com.lorlenor.o2o.android.utils.ImageSelectUtils;
import com.lorlenor.o2o.android.utils.StringUtils;
import com.lorlenor.o2o.android.utils.ViewUtil;
import com.lorlenor.o2o.android.xmdd.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

public class UserCarCardActivity extends BaseLoadingAcitvity {
    protected ViewPager mViewPager;
    protected TextView mLicensePlateNumber;
    /**
     * Backs the pager and every card page. It stays null until the fetch succeeds or state is
     * restored, and it is replaced after a successful add or edit.
     */
    protected ArrayList<CarDetailEntity> mDatas = null;

    protected View mContentView;

    protected UserCarCardAdapter mAdapter;
    protected CarCardPageTransformer mTransformer;

    /**
     * Starts as the colors from the car_card_colors resource. updateCarCardData replaces it with
     * one entry per car, taken from getPageColor.
     */
    protected int[] mPagesColorArray;

    /**
     * -1 means no car is selected. When it holds another value, it is pushed into the shared user
     * info after each successful fetch. It is saved and restored with the instance state.
     */
    public int mSelectedCarID = -1;

    /**
     * Built lazily on the first showPopWindow call and reused after that, so the mPopTop, mPopMid
     * and mPopBot views are only valid once it exists.
     */
    private PopupWindow mPopupWindow = null;
    private TextView mPopTop;
    private TextView mPopMid;
    private TextView mPopBot;
    /**
     * Target file for the camera shot and for the cropped output, and the path uploadImage reads.
     * It is saved in the instance state, so a result that arrives after the activity is recreated
     * still finds the same file.
     */
    private Uri mImageUri = null;

    /**
     * Request codes used with startActivityForResult and matched in onActivityResult. Both popup
     * entries, camera and gallery, launch with REDCOD_PHOTO_PICKED_WITH_DATA.
     */
    private static final int REDCOD_CROP_PICTURE_WITH_DATA = 6020;//裁剪图片
    private static final int REDCOD_PHOTO_PICKED_WITH_DATA = 6021;//相册选择
    private static final int REDCOD_CAMERA_WITH_DATA = 6023;//照相机选择
    /**
     * Index into mDatas of the card whose upload button was tapped last. uploadImage and updateCar
     * both use it after the asynchronous steps finish.
     */
    private int mPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_collect);

        mTransformer = new CarCardPageTransformer();

        initUI();

        // Restored path: the list is rebuilt from the Bundle and no fetch is made. The Gson string
        // parses back into an ArrayList, and a saved null comes back as null.
        if(savedInstanceState != null){
            stopLoading();

            Gson gson = new Gson();

            String uriStr = savedInstanceState.getString("image_select_uri");
            mImageUri = uriStr == null ? null : Uri.parse(uriStr);

            mPosition = savedInstanceState.getInt("position");
            String str = savedInstanceState.getString("saveDatas");
            mDatas = gson.fromJson(str, new TypeToken<ArrayList<CarDetailEntity>>(){}.getType());
            mSelectedCarID = savedInstanceState.getInt("saveCarID");
            // The pages are rebuilt only when a list came back. updateEmptyView and
            // updateAddCarBtn handle null by themselves.
            if (mDatas != null)
                updateCarCardData();
            updateEmptyView();
            updateAddCarBtn();
        }else{
            // Fresh start: the loading state stays up until one of the getMyCarData callbacks
            // calls stopLoading.
            startLoading();
            getMyCarData();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Gson gson = new Gson();
        outState.putInt("position", mPosition);
        // Gson writes a null list as the JSON text null, so the restore path in onCreate gets null
        // back rather than an empty list.
        outState.putString("saveDatas", gson.toJson(mDatas));
        outState.putInt("saveCarID", mSelectedCarID);
        outState.putString("image_select_uri", mImageUri == null ? null : mImageUri.toString());
    }

    protected void initUI(){
        ((TextView)findViewById(R.id.top_title)).setText("我的爱车");
        findViewById(R.id.top_ll).setVisibility(View.VISIBLE);
        ((TextView)findViewById(R.id.top_other)).setText("添加");
        ((TextView)findViewById(R.id.top_other)).setTextColor(Color.parseColor("#20AB2A"));
        findViewById(R.id.top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserCarCardActivity.this.finish();
            }
        });
        // The add button starts hidden. updateAddCarBtn shows it once the car count is known.
        findViewById(R.id.top_other).setVisibility(View.GONE);
        findViewById(R.id.top_other).setOnClickListener(new View.OnClickListener() {

            // Opens the add screen with request code 1009, edit mode false and no car. Its result
            // is handled in the 1009 branch of onActivityResult.
            @Override
            public void onClick(View v) {
                // 添加车的页面。
                UIHelper.showNewCarAddOrEditActivity(UserCarCardActivity.this,
                        1009, false, null);
            }
        });
    }

    private void getMyCarData(){
        // On a successful response, both mDatas and the shared user info take the new car list. On
        // an unsuccessful response, mDatas keeps its old value, but the cards, empty view and add
        // button are still refreshed from it.
        HTTPServer.UserCarGet(this, new JsonSignRspHandler() {
            @Override
            public void onSignSuccess(int statusCode, Header[] headers, BaseSignRsp response) {
                super.onSignSuccess(statusCode, headers, response);
                UserCarGetRsp rsp = (UserCarGetRsp) response;
                Log.d("UserCar", "fragment finish 1");
                if(rsp.isSuccess()){
                    mDatas =  rsp.getCars();
                    // 更新个人信息中车的数据
                    XMDDContext.getInstance().getmUserInfo().setmMyCar(mDatas);
                    // The shared user info only receives a selected car when mSelectedCarID holds
                    // something other than the -1 sentinel.
                    if (mSelectedCarID != -1) {
                        XMDDContext.getInstance().getmUserInfo().setSelectedPayCar(mSelectedCarID);
                    }
                }

                stopLoading();
                updateCarCardData();
                updateEmptyView();
                updateAddCarBtn();

                Log.d("UserCar", "fragment finish 1");
            };

            @Override
            public void onSignFailure(int statusCode, Header[] headers, Throwable throwable) {
                super.onSignFailure(statusCode, headers, throwable);

                stopLoading();
                updateEmptyView();
            };
        });
    }

    @Override
    protected void initContextView(){
        LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        // Inflates the card screen and pads its top by the title bar height so it starts below the
        // title bar. It is then added over the current layout with addContentView.
        mContentView = (View) LayoutInflater.from(this).inflate(R.layout.activity_user_car_card, null);
        getWindow().setBackgroundDrawableResource(R.color.background_ebebeb);
        mPagesColorArray = getResources().getIntArray(R.array.car_card_colors);

        TextView view = (TextView) mContentView.findViewById(R.id.car_list_tips_text);
        mLicensePlateNumber = (TextView) mContentView.findViewById(R.id.car_list_license_plate_number);
        mViewPager = (ViewPager) mContentView.findViewById(R.id.pager);
        mViewPager.setPageTransformer(true, mTransformer);
        mAdapter = new UserCarCardAdapter(this);
        // getCount reads mDatas at this point, so the limit equals the number of cars already
        // loaded, and 0 when none are.
        mViewPager.setOffscreenPageLimit(mAdapter.getCount());

        setUpListener();

        mContentView.setLayoutParams(viewParams);
        mContentView.setPadding(0, (int) getResources().getDimension(R.dimen.title_bar_height), 0, 0);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        addContentView(mContentView,params);
    }

    /**
     * Copies the first length entries of src into a new array. A length larger than src makes
     * System.arraycopy throw, and a negative length makes the allocation throw.
     */
    protected int[] subIntArray(int[] src, int length) {
        int[] nga = new int[length];
        System.arraycopy(src, 0, nga, 0, length);
        return nga;
    }

    private void updateEmptyView() {
        // A null or empty list hides the card screen and asks the base class to show the
        // empty-state message. Any other list shows the cards and removes the empty message.
        if (mDatas != null && mDatas.size() != 0) {
            mContentView.setVisibility(View.VISIBLE);
            dismissEmpty();
        } else {
            showEmptyDelayed("暂无爱车，快去添加一辆吧");
            mContentView.setVisibility(View.GONE);
        }

    }

    /**
     * Empty hook called from initContextView after the pager and adapter are set up. Subclasses
     * can override it to attach listeners.
     */
    protected void setUpListener() {
    }

    /**
     * One page per entry of the outer mDatas, read directly on each call. A new list therefore
     * only appears after setAdapter or a data-set notification; getItemPosition returning
     * POSITION_NONE makes every page rebuild.
     */
    protected class UserCarCardAdapter extends PagerAdapter {

        private Context context;
        private final LayoutInflater inflater;
        /**
         * Page that shows the default-car badge. updateCarCardData sets it from the shared user
         * info before attaching the adapter.
         */
        private int defaultCarIndex = 0;

        public UserCarCardAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        public int getDefaultCarIndex() {
            return defaultCarIndex;
        }

        public void setDefaultCarIndex(int defaultCarIndex) {
            this.defaultCarIndex = defaultCarIndex;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final CarDetailEntity item = mDatas.get(position);

            View parallaxContainer = inflater.inflate(R.layout.car_card_page_layout, container, false);

            // Tapping the card body opens the edit screen for this car (see getCarCardOnClick).
            parallaxContainer.findViewById(R.id.car_card_panel).setOnClickListener(getCarCardOnClick(item));

            // One color per page, cycling through five colors. It tints the top line, plate text,
            // upload button and bottom panel.
            int bgColor = getPageColor(position);
            parallaxContainer.findViewById(R.id.car_top_line).setBackgroundColor(bgColor);

            TextView carNumber = ((TextView) parallaxContainer.findViewById(R.id.car_license_plate_number));
            carNumber.setTextColor(bgColor);
            carNumber.setText(item.getLicencenumber());


            // 按审核状态显示上传按钮和提示
            TextView carAuditResult = (TextView) parallaxContainer.findViewById(R.id.car_audit_result);
            Button uploadBtn = ((Button) parallaxContainer.findViewById(R.id.upload_file_btn));
            uploadBtn.setTextColor(bgColor);
            uploadBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(UserCarCardActivity.this, "rp309-3");
                    // The position comes from the view tag set below, not from the captured
                    // parameter, and it is stored in mPosition for the later crop and upload
                    // steps.
                    mPosition = (int) v.getTag();
                    // Only cars with status 0 or 3 open the photo popup, and only while the index
                    // is still within the current list.
                    if(mDatas != null && mDatas.size() > mPosition){
                        if(mDatas.get(mPosition).getStatus() == 3|| mDatas.get(mPosition).getStatus() == 0)
                            showPopWindow();
                    }
                }
            });
            // Status to UI: 0 and 3 leave uploading enabled, 1 shows "under review" and 2 shows
            // "approved", both with the button disabled. Any other value keeps the layout's
            // default texts and enabled state.
            if(mDatas.get(position).getStatus() == 0){
                uploadBtn.setText("一键上传");
                carAuditResult.setText(StringUtils.ToFullWidth(getString(R.string.user_car_upload_0)));
                uploadBtn.setEnabled(true);
            } else if ( mDatas.get(position).getStatus() == 2) {
                uploadBtn.setText("审核成功");
                carAuditResult.setText("车辆已通过认证");
                uploadBtn.setEnabled(false);
            }  else if ( mDatas.get(position).getStatus() == 1){
                uploadBtn.setText("审核中");
                carAuditResult.setText(getString(R.string.user_car_upload_2));
                uploadBtn.setEnabled(false);
            } else if (mDatas.get(position).getStatus() == 3) {
                uploadBtn.setText("一键上传");
                carAuditResult.setText(getString(R.string.user_car_upload_3));
                uploadBtn.setEnabled(true);
            } else if( mDatas.get(position).getStatus() == 2 &&  mDatas.get(position).getIseditable() == 2 ){
                uploadBtn.setText("审核成功");
                carAuditResult.setText("车辆已通过认证");
                uploadBtn.setEnabled(false);
            }
            // Read back in the click listener above to find which car the button belongs to.
            uploadBtn.setTag(position);

            TextView bugTime = ((TextView) parallaxContainer.findViewById(R.id.car_buy_time_content));
            // The purchase date string is reformatted by StringUtils.yymmddhhmmssTonyr before
            // display.
            bugTime.setText(StringUtils.yymmddhhmmssTonyr(item.getPurchasedate()));

            TextView brand = ((TextView) parallaxContainer.findViewById(R.id.car_brand_content));
            brand.setText(item.getMake());

            TextView series = ((TextView) parallaxContainer.findViewById(R.id.car_series_content));
            series.setText(item.getModel());

            TextView price = ((TextView) parallaxContainer.findViewById(R.id.car_price_content));
            // The price is passed through StringUtils.doubleTwoStr and inserted into the
            // car_price_content format string. Mileage uses car_mileage_content in the same way.
            String priceStr = getString(R.string.car_price_content, StringUtils.doubleTwoStr(item.getPrice()));
            price.setText(priceStr);

            TextView mileage = ((TextView) parallaxContainer.findViewById(R.id.car_mileage_content));
            String mileageStr = getString(R.string.car_mileage_content, item.getOdo());
            mileage.setText(mileageStr);

            TextView annualInspection = ((TextView) parallaxContainer.findViewById(R.id.car_annual_inspection_content));
            annualInspection.setText(StringUtils.D8ToYM(item.getInsexipiredate()));

            TextView insurer = ((TextView) parallaxContainer.findViewById(R.id.car_insurer_content));
            insurer.setText(item.getInscomp());

            View defaultIcon = parallaxContainer.findViewById(R.id.car_default_selected);

            // Only the default car shows the badge. Its drawable is turned into a bitmap,
            // recolored with the page color and set back as the badge's background, so the badge
            // matches its card.
            if (position == defaultCarIndex) {
                Bitmap sourceBitmap = ViewUtil.convertDrawableToBitmap(ContextCompat.getDrawable(context, R.drawable.user_car_card_default_bg));
                Bitmap finalBitmap = ViewUtil.changeImageColor(sourceBitmap, bgColor);
                ViewUtil.setBackground(defaultIcon, ViewUtil.covertBitmapToDrawable(context, finalBitmap));
                defaultIcon.setVisibility(View.VISIBLE);
            } else {
                defaultIcon.setVisibility(View.GONE);
            }

            // The cast expects the bottom panel's background to be a layer list whose
            // user_car_card_bottom_bg layer is a shape. That shape is filled with the page color.
            LayerDrawable bgDrawable = (LayerDrawable) parallaxContainer.findViewById(R.id.car_card_bottom_panel).getBackground();

            GradientDrawable shape= (GradientDrawable) bgDrawable.findDrawableByLayerId(R.id.user_car_card_bottom_bg);
            // 指定drawable 填充颜色
            shape.setColor(bgColor);

            // The same view is added to the pager and returned. isViewFromObject matches pages by
            // identity, and destroyItem removes this object.
            container.addView(parallaxContainer);
            return parallaxContainer;
        }

        /**
         * Opens the add-or-edit screen in edit mode for the given car with request code 1009. The
         * result goes through the same 1009 branch as adding.
         */
        private View.OnClickListener getCarCardOnClick(final CarDetailEntity carDetailEntity) {
            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(UserCarCardActivity.this, "rp309-2");
                    UIHelper.showNewCarAddOrEditActivity(UserCarCardActivity.this,
                            1009, true, carDetailEntity);
                }
            };
        }

        @Override
        public int getCount() {
            return mDatas == null ? 0 : mDatas.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public int getItemPosition(Object object) {
            // Causes adapter to reload all pages when
            // notifyDataSetChanged is called
            return POSITION_NONE;
        }
    }

    /**
     * Does nothing for a null or empty list, so the old pages stay. Example: with 7 cars the
     * colors are bg_1 to bg_5, then bg_1 and bg_2 again.
     */
    protected void updateCarCardData() {
        if (mDatas != null && mDatas.size() > 0) {
            mPagesColorArray = new int[mDatas.size()];
            for (int idx = 0; idx < mPagesColorArray.length; ++idx) {
                mPagesColorArray[idx] = getPageColor(idx);
            }

            createIndicatorColorAnim();

            // The plate text and the default index both come from the shared user info, not from
            // mDatas. The plate is colored with that card's page color.
            mLicensePlateNumber.setText(XMDDContext.getInstance().getmUserInfo().getDefaultCar());

            int defaultCarIndex = XMDDContext.getInstance().getmUserInfo().getDefaultCarIndex();
            mLicensePlateNumber.setTextColor(getPageColor(defaultCarIndex));

            if (mAdapter != null) {
                mAdapter.setDefaultCarIndex(defaultCarIndex);
                // Re-setting the adapter rebuilds every page from the current mDatas.
                mViewPager.setAdapter(mAdapter);
                // The transformer is detached while the pager jumps, without animation, to the
                // default card. It is put back afterwards so only later swipes use it.
                mViewPager.setPageTransformer(true, null);
                mViewPager.setCurrentItem(defaultCarIndex, false);
                mViewPager.setPageTransformer(true, mTransformer);
            }
        }
    }

    /**
     * Empty hook called by updateCarCardData after the page colors are computed. Subclasses can
     * override it to animate the indicator.
     */
    protected void createIndicatorColorAnim() {
    }

    /**
     * Maps a position to one of five card colors by position modulo 5. For example, 7 gives 2,
     * which is car_card_bg_3. A negative position falls to default and leaves colorId at 0, which
     * is not a resource id, so getColor throws.
     */
    protected int getPageColor(int pPos) {
        int colorId = 0;
        switch (pPos % 5) {
            case 0:
                colorId = R.color.car_card_bg_1;
                break;
            case 1:
                colorId = R.color.car_card_bg_2;
                break;
            case 2:
                colorId = R.color.car_card_bg_3;
                break;
            case 3:
                colorId = R.color.car_card_bg_4;
                break;
            case 4:
                colorId = R.color.car_card_bg_5;
                break;
            default:
                break;
        }
        return ContextCompat.getColor(this, colorId);
    }

    /**
     * The window is dimmed to 40 percent alpha while the popup is up. The dismiss listener, set
     * again on each call, restores full alpha however the popup closes.
     */
    public void showPopWindow() {
        if (mPopupWindow == null) {
            initPopupWindow();
        }
        mPopTop.setText("拍照");
        mPopMid.setText("从相册选择");
        //在进行展示之前改变窗口的透明度
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);
        //从底部弹出
        mPopupWindow.showAtLocation(mViewPager, Gravity.BOTTOM, 0, 0);

        mPopupWindow.update();

        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //弹出框消失时恢复透明度
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

    }

    /**
     * Builds the photo-source popup from the pop_account_info layout. The top entry takes a photo,
     * the middle entry picks from the gallery, and the bottom entry and the blank area only
     * dismiss the popup.
     */
    private void initPopupWindow() {
        //获取弹出框布局的视图
        View customView = View.inflate(this, R.layout.pop_account_info, null);
        mPopTop = (TextView) customView.findViewById(R.id.pop_tv_top);
        mPopMid = (TextView) customView.findViewById(R.id.pop_tv_mid);
        mPopBot = (TextView) customView.findViewById(R.id.pop_tv_bot);
        //点击空白处，隐藏弹出框
        customView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
            }
        });
        mPopTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
                // The camera writes its picture to this URI, so it must exist before the launch.
                // An existing URI is reused.
                if (mImageUri == null) {
                    mImageUri = ImageSelectUtils.genImageSelectUri(getBaseContext());
                }
                ImageSelectUtils.doTakePhoto(UserCarCardActivity.this, REDCOD_PHOTO_PICKED_WITH_DATA, mImageUri);
            }
        });
        mPopMid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
                ImageSelectUtils.doPickPhotoFromGallery(UserCarCardActivity.this, REDCOD_PHOTO_PICKED_WITH_DATA);

            }
        });
        mPopBot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
            }
        });

        // The popup fills the whole screen, so a tap outside the entries lands on customView and
        // dismisses it.
        mPopupWindow = new PopupWindow(this);
        //设置消失和显示的动画
        mPopupWindow.setAnimationStyle(R.style.PopupAnimation2);
        //设置宽高
        mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // The focusable, outside-touchable settings and the empty background let back presses and
        // outside touches close the popup.
        mPopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置焦点获取
        mPopupWindow.setFocusable(true);
        //设置点击空缺处消失
        mPopupWindow.setOutsideTouchable(true);
        //消除背景颜色
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        //装配视图
        mPopupWindow.setContentView(customView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any cancelled result is ignored, so a cancelled crop uploads nothing and leaves the card
        // unchanged.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {

                // The crop writes into mImageUri, and its success starts the upload of that file.
                case REDCOD_CROP_PICTURE_WITH_DATA:
                    Log.d("new car", "REDCOD_CROP_PICTURE_WITH_DATA");
                    uploadImage();
                    break;

                // Both popup launches return here. The returned intent goes to the crop step along
                // with mImageUri as the crop output.
                case REDCOD_PHOTO_PICKED_WITH_DATA:
                    Log.d("new car", "REDCOD_PHOTO_PICKED_WITH_DATA");
                    if (mImageUri == null) {
                        mImageUri = ImageSelectUtils.genImageSelectUri(getBaseContext());
                    }
                    ImageSelectUtils.doCropPhotoNoOutputXY(this, REDCOD_CROP_PICTURE_WITH_DATA, data, mImageUri);
                    break;

                // Crops straight from the file already at mImageUri, so no intent is passed.
                case REDCOD_CAMERA_WITH_DATA:
                    Log.d("new car", "REDCOD_CAMERA_WITH_DATA");
                    if (mImageUri == null) {
                        mImageUri = ImageSelectUtils.genImageSelectUri(getBaseContext());
                    }
                    ImageSelectUtils.doCropPhotoNoOutputXY(this, REDCOD_CROP_PICTURE_WITH_DATA, null, mImageUri);
                    break;

                // The add or edit screen signals a change with a true "data" extra. The list is
                // then taken from the shared user info, not refetched, and the cards, empty view
                // and add button are refreshed.
                case 1009:
                    Log.d("new car", "CAR_2_CARADDEDITE");
                    if(data != null && data.getBooleanExtra("data", false)){
                        mDatas = XMDDContext.getInstance().getmUserInfo().getmMyCar();
                        updateCarCardData();
                        updateEmptyView();
                        updateAddCarBtn();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A null list leaves the button as it is. Example: 4 cars keep the add button visible, and 5
     * or more hide it.
     */
    private void updateAddCarBtn() {
        if (mDatas != null && mDatas.size() >= 5) {
            findViewById(R.id.top_other).setVisibility(View.GONE);
        } else if (mDatas != null && mDatas.size() < 5) {
            findViewById(R.id.top_other).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 上传图片
     */
    private void uploadImage() {
        // The HUD stays up through the upload and the following updateCar call. It is dismissed on
        // upload failure here, or in updateCar's callbacks.
        showHUD();
        String filePath = mImageUri.getPath();
        HTTPServer.FileUpload(filePath, new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                UploadRsp rsp = new UploadRsp(response);
                Log.d("UserCar", rsp.toString());
                if (rsp.isSuccess()) {
                    ToastHelper.showShort("上传成功");
                    // The first returned URL becomes the licence URL of the car tapped last,
                    // identified by mPosition. That car is then sent to the server with the new
                    // URL.
                    mDatas.get(mPosition).setLicenceurl(rsp.getFirstUrls());
                    updateCar(mDatas.get(mPosition).getCarid(), mDatas.get(mPosition));
                } else {
                    ToastHelper.showShort("上传失败");
                    dismissHUD();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString,throwable);
                ToastHelper.showShort("上传失败");
                dismissHUD();
            }
        });
    }

    /***
     * 修改车辆信息
     * @param carid
     * @param cardetail
     */
    public void updateCar(int carid, final CarDetailEntity cardetail){
        // On success the shared user info gets the edited car, and the local car at mPosition is
        // marked status 1 (under review). Rebuilding the cards then disables its upload button.
        HTTPServer.UserCarUpdate(UserCarCardActivity.this, carid, cardetail, new JsonSignRspHandler() {
            @Override
            public void onSignSuccess(int statusCode, Header[] headers, BaseSignRsp response) {
                super.onSignSuccess(statusCode, headers, response);

                if(response.isSuccess()){

                    ToastHelper.showShort("修改成功");
                    XMDDContext.getInstance().getmUserInfo().updateCar(cardetail);
                    mDatas.get(mPosition).setStatus(1);
                    updateCarCardData();
                }else {
                    ToastHelper.showShort( response.getError());
                }
                // Runs for both success and server-error responses, and the failure callback below
                // dismisses it too, so the HUD from uploadImage always closes.
                dismissHUD();
            }

            @Override
            public void onSignFailure(int statusCode, Header[] headers, Throwable throwable) {
                super.onSignFailure(statusCode, headers, throwable);
                dismissHUD();
            }
        });
    }
}
