/*
 * Shows one car-wash shop's detail screen, built from a shop passed in as JSON, with its services,
 * its reviews, a collect (favorite) toggle and a full-screen picture slider. onCreate restores the
 * shop and then builds the views and listeners, so later steps can rely on mShopEntity. It then
 * starts the review request and fills the header. Scrolling drives the title bar: its opacity, and
 * the back and collect icons, follow how far the content has scrolled past the header image.
 * Collect state lives in the shared user info from XMDDContext and is read back into mHasFav
 * whenever the icon is redrawn.
 */
package com.lorlenor.o2o.android.ui.home.wash;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.google.gson.Gson;
import com.lorlenor.o2o.android.XMDDContext;
import com.lorlenor.o2o.android.entity.ShopEntity;
import com.lorlenor.o2o.android.http.BaseSignRsp;
import com.lorlenor.o2o.android.http.JsonSignRspHandler;
import com.lorlenor.o2o.android.httprsp.ShopRatesGetRsp;
import com.lorlenor.o2o.android.httpserver.HTTPServer;
import com.lorlenor.o2o.android.ui.base.BaseActivity;
import com.lorlenor.o2o.android.ui.base.BaseBusinessDetailTopView;
import com.lorlenor.o2o.android.ui.base.BaseBusinessRateBottomView;
import com.lorlenor.o2o.android.ui.base.BaseListView;
import com.lorlenor.o2o.android.ui.common.ToastHelper;
import com.lorlenor.o2o.android.ui.common.UIHelper;
import com.lorlenor.o2o.android.ui.widget.observablescrollview.ObservableScrollView;
import com.lorlenor.o2o.android.ui.widget.observablescrollview.ObservableScrollViewCallbacks;
import com.lorlenor.o2o.android.ui.widget.observablescrollview.ScrollState;
import com.lorlenor.o2o.android.ui.widget.observablescrollview.ScrollUtils;
import com.lorlenor.o2o.android.utils.StringUtils;
import com.lorlenor.o2o.android.xmdd.R;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;

/**
 * 门店详情
 * 
 */
public class BusinessNewDetailInfoActivity extends BaseActivity implements BaseSliderView.OnSliderClickListener, ObservableScrollViewCallbacks
{
	private BaseBusinessDetailTopView mTopView = null; // 商户详情首页上半部分视图区域
	private BaseBusinessRateBottomView mRateBottomView = null; // 评论模块
	private BaseListView mListView = null; // 服务列表
	private ServiceAdapter mAdapter = null;
	/**
	 * When false, the service list shows at most two rows until the "more" control is tapped.
	 */
	private boolean mShowAll = false; // 是否显示所有服务
	private TextView mMoreTv; // 显示更多的控件
	private ShopEntity mShopEntity = null; // 商户实体
	/**
	 * Stays null until a review request succeeds; the review click handler checks it before
	 * opening the review list.
	 */
	private ShopRatesGetRsp mShopRateGetRsp = null; // 评论数据实体

	private ObservableScrollView mScrollView;

	/**
	 * Read from the launching intent's "refeshData" extra, survives recreation through saved
	 * state, and is passed on to the pay screen.
	 */
	private boolean mNeedRefreshOrderList = false; // 是否需要刷新订单列表
	/**
	 * Cached result of the last hasFav() call, used by onScrollChanged to pick filled or empty
	 * collect icons.
	 */
	private boolean mHasFav = false;
	private RelativeLayout mTopTitleRl;
	private View mTitle;

	/**
	 * Scroll distance in pixels at which the title bar becomes fully opaque.
	 */
	private int mParallaxImageHeight;

	private Drawable mBackDrawableWhile;
	private Drawable mBackDrawableBlack;

	private Drawable mUnFavIconWhile;
	private Drawable mUnFavIconGreen;
	private Drawable mFavIconWhile;
	private Drawable mFavIconGreen;
	private ImageButton mBackBtn;
	private ImageView mRightCollect;

	private View mDivider;

	private int mTitleBarColor;
	private int mStatusBarColor;

	private SliderLayout mFullImageLayout;
	private PopupWindow mFullImagePopupWindow;

    /**
     * Only created on KitKat and above, so code below that reads it either null-checks it or runs
     * under the same version check.
     */
    private SystemBarTintManager mTintManager;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

        // Must run before initView, which reads the tint manager's status bar height on KitKat and
        // above.
        initStatusBar();

		setContentView(R.layout.activity_new_wash_detail_info);

		// 获取处理传递过来的值
		getExtrasData(savedInstanceState);

		// 初始化UI
		initView();


		// 提供外部监听
		setOnClickListener();

		// 获取评论
		getShopRatesData(mShopEntity.getShopid());

		// 首页UI头部
		mTopView.updateUI(mShopEntity); // 首页UI头部
	}

	@Override
	protected void onResume()
	{
		super.onResume();

        // Re-reads the collect state from the shared user info on each resume, so the icon matches
        // changes made while this screen was hidden.
        updateCollectUI();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		if (mFullImageLayout != null)
		{
			mFullImageLayout.stopAutoCycle();
		}
		dismissFullImagePopWindow();
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		Gson gson = new Gson();
		// The shop is saved as JSON under "mShopEntity", the key getExtrasData reads back on
		// recreation.
		outState.putString("mShopEntity", gson.toJson(mShopEntity));
		outState.putBoolean("mNeedRefreshOrderList", mNeedRefreshOrderList);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads reviews only when a screen started with request code 1018 returns a true "data"
		// extra.
		if (requestCode == 1018)
		{
			if (data != null)
			{
				if (data.getBooleanExtra("data", false))
				{
					if (mShopEntity != null)
					{
						getShopRatesData(mShopEntity.getShopid());
					}
				}
			}
		}

	}


    private void initStatusBar(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            mTintManager = new SystemBarTintManager(this);
            mTintManager.setStatusBarTintEnabled(true);
            mTintManager.setNavigationBarTintEnabled(false);
            // A fully transparent tint, so the header image shows under the status bar until
            // scrolling tints it.
            mTintManager.setStatusBarTintColor(Color.parseColor("#00000000"));
        }
    }

	/**
	 * 获取传值的数据
	 * 
	 * @param savedInstanceState
	 */
	private void getExtrasData(Bundle savedInstanceState)
	{

		// Intent extras are read first, and saved state second, so on recreation the saved values
		// overwrite the intent's.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null)
		{
			Gson gson = new Gson();
			String str = bundle.getString("data");
			mShopEntity = gson.fromJson(str, ShopEntity.class);
			mNeedRefreshOrderList = bundle.getBoolean("refeshData");
		}

		if (savedInstanceState != null)
		{
			Gson gson = new Gson();
			mShopEntity = gson.fromJson(savedInstanceState.getString("mShopEntity"), ShopEntity.class);
			mNeedRefreshOrderList = savedInstanceState.getBoolean("mNeedRefreshOrderList");
		}
	}

	/**
	 * 服务不超过2个时直接显示全部，并隐藏显示更多的控件
	 */
	private void initShowAll()
	{
		// With two or fewer services there is nothing to expand, so the full list is shown and the
		// "more" control hidden; with no shop or a null service list nothing changes here.
		if (mShopEntity != null && mShopEntity.getServices() != null)
		{
			if (mShopEntity.getServices().size() <= 2)
			{
				mShowAll = true;
				mMoreTv.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 初始化UI
	 */
	private void initView()
	{
		// Resources and drawables for both title bar states are loaded once here so
		// onScrollChanged only swaps references.
		mParallaxImageHeight = this.getResources().getDimensionPixelSize(R.dimen.parallax_image_height);


		mTitleBarColor = ContextCompat.getColor(this,R.color.white);
		mStatusBarColor = ContextCompat.getColor(this,R.color.colorPrimaryDark);

		mBackDrawableWhile = ContextCompat.getDrawable(this,R.drawable.ic_top_title_back_white);
		mBackDrawableBlack = ContextCompat.getDrawable(this,R.drawable.dr_title_back_bg);

		mUnFavIconWhile = ContextCompat.getDrawable(this,R.drawable.ic_top_title_uncollct);
		mUnFavIconGreen = ContextCompat.getDrawable(this,R.drawable.ic_top_title_collct);

		mFavIconWhile = ContextCompat.getDrawable(this,R.drawable.ic_wash_shop_collect_white);
		mFavIconGreen = ContextCompat.getDrawable(this,R.drawable.ic_wash_shop_collect);


		mRightCollect = (ImageView) findViewById(R.id.top_right_iv_wash_detail);

		mTopView = (BaseBusinessDetailTopView) findViewById(R.id.bdt_view);

		mListView = (BaseListView) findViewById(R.id.servier_listview);

		mRateBottomView = (BaseBusinessRateBottomView) findViewById(R.id.detail_shop_rate_buttom);
		mMoreTv = (TextView) findViewById(R.id.service_more_tv);
		// Needs mMoreTv, so it must follow the lookup above.
		initShowAll();
		// The adapter reads the activity's fields directly, so it holds no data of its own.
		if (mAdapter == null)
		{
			mAdapter = new ServiceAdapter();
		}
		mListView.setAdapter(mAdapter);

		mScrollView = (ObservableScrollView) findViewById(R.id.shop_home_detail_sv);

		mTopTitleRl = (RelativeLayout) findViewById(R.id.top_title_bar_wash_detail);
		mTopTitleRl.setClickable(true);
		mBackBtn = (ImageButton) findViewById(R.id.top_back_wash_detail);
		mTitle = findViewById(R.id.top_title);
		mDivider = findViewById(android.support.design.R.id.action_divider);


        // With a translucent status bar the layout draws under it, so the title bar is pushed down
        // by the status bar height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            FrameLayout.LayoutParams params =
                    (FrameLayout.LayoutParams) mTopTitleRl.getLayoutParams();

            // 为透明状态栏留出顶部空间
            params.setMargins(0, mTintManager.getConfig().getStatusBarHeight(), 0, 0);
            mTopTitleRl.setLayoutParams(params);
        }
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		// Reapplies the title bar state for the restored scroll offset, so the bar matches the
		// position without waiting for a new scroll event.
		onScrollChanged(mScrollView.getCurrentScrollY(), false, false);
	}

	@Override
	public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging)
	{
		// Fraction of the header scrolled past, capped at 1. Example: height 300 px and scrollY
		// 150 gives 0.5, a half-opaque white bar; scrollY 240 gives 0.8, which crosses the
		// threshold below.
		float alpha = Math.min(1, (float) scrollY / mParallaxImageHeight);
		mTopTitleRl.setBackgroundColor(ScrollUtils.getColorWithAlpha(alpha, mTitleBarColor));

        if(mTintManager!=null){
            mTintManager.setTintColor(ScrollUtils.getColorWithAlpha(alpha, mStatusBarColor));
        }

		// Above 0.7 the bar is mostly opaque, so the title, divider and dark or green icons are
		// shown; at or below it the title is fully transparent and light icons stay readable on
		// the image.
		if (alpha > 0.7)
		{
			mTitle.setAlpha(alpha);
			mTitle.setVisibility(View.VISIBLE);
			mDivider.setVisibility(View.VISIBLE);
			mBackBtn.setImageDrawable(mBackDrawableBlack);

			// mHasFav is only refreshed through hasFav(), so this uses the state from the last
			// updateCollectUI call.
			if (mHasFav)
			{
				mRightCollect.setImageDrawable(mFavIconGreen);
			}
			else
			{
				mRightCollect.setImageDrawable(mUnFavIconGreen);
			}
		}
		else
		{
			mTitle.setAlpha(0);
			mDivider.setVisibility(View.GONE);
			mBackBtn.setImageDrawable(mBackDrawableWhile);

			if (mHasFav)
			{
				mRightCollect.setImageDrawable(mFavIconWhile);
			}
			else
			{

				mRightCollect.setImageDrawable(mUnFavIconWhile);
			}
		}
	}

	@Override
	public void onDownMotionEvent()
	{
	}

	@Override
	public void onUpOrCancelMotionEvent(ScrollState scrollState)
	{
	}

	/**
	 * 设置监听
	 */
	private void setOnClickListener()
	{

		mBackBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BusinessNewDetailInfoActivity.this.finish();
			}
		});

		mRightCollect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Collecting needs a logged-in user; otherwise the login screen opens and nothing
				// else happens.
				if (!XMDDContext.getInstance().getmUserInfo().ismIsLogin()) {

					UIHelper.showLogin(BusinessNewDetailInfoActivity.this);
				} else {

					// The shared user info decides the direction of the toggle, not the icon
					// currently shown.
					if (XMDDContext.getInstance().getmUserInfo().hasCollectShop(mShopEntity.getShopid())) {
						delCollectShop(mShopEntity.getShopid());
					} else {
						MobclickAgent.onEvent(BusinessNewDetailInfoActivity.this, "rp105-1");
						addCollectShop(mShopEntity.getShopid());
					}
				}
			}
		});

		mTopView.setImageListener(new BaseBusinessDetailTopView.ImageListener() {
			@Override
			public void imageLayoutOnClickListener(View v) {
				MobclickAgent.onEvent(BusinessNewDetailInfoActivity.this, "rp105-1");
				// The slider popup is only built and shown when the shop has at least one picture,
				// since initFullImagePopWindow fills it from that list.
				if (mShopEntity.getPics() != null && mShopEntity.getPics().size() != 0) {
					showFullImagePopWindow();
				}

			}
		});

		mTopView.setNavListener(new BaseBusinessDetailTopView.NavListener() {
			@Override
			public void navLayoutOnClickListener(View v) {
				MobclickAgent.onEvent(BusinessNewDetailInfoActivity.this, "rp105-3");
				UIHelper.showBusinessMap(BusinessNewDetailInfoActivity.this, mShopEntity);
			}
		});

		mTopView.setCallListener(new BaseBusinessDetailTopView.CallListener() {
			@Override
			public void callLayoutOnClickListener(View v) {
				MobclickAgent.onEvent(BusinessNewDetailInfoActivity.this, "rp105-5");
				UIHelper.callPhone(BusinessNewDetailInfoActivity.this, mShopEntity.getPhone());
			}
		});

		// 服务项显示更多事件
		mMoreTv.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				MobclickAgent.onEvent(BusinessNewDetailInfoActivity.this, "rp105-7");
				// Expanding is one-way; nothing here sets mShowAll back to false.
				mShowAll = true;
				mMoreTv.setVisibility(View.GONE);
				// getCount reads mShowAll, so the refresh makes the list grow to every service.
				mAdapter.notifyDataSetChanged();
			}
		});

		mRateBottomView.setListener(new BaseBusinessRateBottomView.ContextOnClickListener() {
			@Override
			public void OnContextListener(View v) {

				MobclickAgent.onEvent(BusinessNewDetailInfoActivity.this, "rp105-8");
				// The review list opens only when at least one review has loaded.
				if (mShopRateGetRsp != null && mShopRateGetRsp.getRates() != null && mShopRateGetRsp.getRates().size() > 0) {
					UIHelper.showNewWashBusinessRateActivity(BusinessNewDetailInfoActivity.this, mShopRateGetRsp, mShopEntity.getShopid());
				}
			}
		});

		mScrollView.setScrollViewCallbacks(this);

	}

	private boolean hasFav()
	{
		// Looks the shop up in the shared user info on each call and caches the answer in mHasFav
		// for scroll updates.
		mHasFav = XMDDContext.getInstance().getmUserInfo().hasCollectShop(mShopEntity.getShopid());
		return  mHasFav;
	}

	/**
	 * 根据收藏状态更新收藏图标
	 */
	private void updateCollectUI()
	{

		if (hasFav())
		{
			// The title's alpha stands for the scroll state: onScrollChanged sets it to 0 below
			// the threshold and to the scroll fraction above it, so this picks the same icon set
			// that the scroll handler would.
			if (mTitle.getAlpha() >= 0.7f)
			{
				mRightCollect.setImageDrawable(mFavIconGreen);
			}
			else
			{
				mRightCollect.setImageDrawable(mFavIconWhile);
			}
		}
		else
		{

			if (mTitle.getAlpha() >= 0.7f)
			{
				mRightCollect.setImageDrawable(mUnFavIconGreen);
			}
			else
			{
				mRightCollect.setImageDrawable(mUnFavIconWhile);
			}
		}

	}

	/**
	 * 获得门店关联的评论数据
	 * 
	 * @param shopid
	 */
	private void getShopRatesData(String shopid)
	{
		// Requests reviews for this shop with the fixed argument 1; both failure paths pass null
		// to the review view so it shows its empty state.
		HTTPServer.ShopRatesV2Get(this, shopid, 1, new JsonSignRspHandler()
		{
			@Override
			public void onSignSuccess(int statusCode, Header[] headers, BaseSignRsp response)
			{
				super.onSignSuccess(statusCode, headers, response);
				if (response.isSuccess())
				{
					// Kept so the review click handler can pass the whole response on to the
					// review list screen.
					mShopRateGetRsp = (ShopRatesGetRsp) response;
					mRateBottomView.updateUI((ShopRatesGetRsp) response);
				}
				else
				{
					// 操作失败或者没数据
					mRateBottomView.updateUI(null);
				}
			}

			@Override
			public void onSignFailure(int statusCode, Header[] headers, Throwable throwable)
			{
				super.onSignFailure(statusCode, headers, throwable);
				// 请求失败显示没有数据
				mRateBottomView.updateUI(null);
			}
		});
	}

	/**
	 * 点击开始购买的时候
	 */
	private void gotoPay(int position)
	{
		// Checks run in order: logged in, has a car, car has a model; only when all pass does the
		// pay screen open.
		if (!XMDDContext.getInstance().getmUserInfo().ismIsLogin())
		{
			UIHelper.showLogin(this);
		}
		else
		{
			if (!XMDDContext.getInstance().getmUserInfo().hasCar())
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("温馨提示");
				builder.setMessage("您还没有添加爱车，请先添加爱车");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						MobclickAgent.onEvent(BusinessNewDetailInfoActivity.this, "rp104-9");
						dialog.dismiss();
						// Opens the car editor with request code 1010 in add mode with no car
						// passed.
						UIHelper.showNewCarAddOrEditActivity(BusinessNewDetailInfoActivity.this, 1010, false, null);
					}
				});
				AlertDialog alertDialog = builder.create();
				// The dialog window is made fullscreen before show(), since flags must be set
				// before it appears.
				alertDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
				alertDialog.show();
			}
			else if (!XMDDContext.getInstance().getmUserInfo().hasCarModeModel())
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("温馨提示");
				builder.setMessage("您的爱车信息不完善，请先完善");
				builder.setPositiveButton("前往完善", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Opens the car editor in edit mode on the user's default car so missing
						// details can be filled in.
						UIHelper.showNewCarAddOrEditActivity(BusinessNewDetailInfoActivity.this, 1010, true, XMDDContext.getInstance().getmUserInfo()
								.getDefaultCarEntity());
					}
				});
				AlertDialog alertDialog = builder.create();
				alertDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
				alertDialog.show();
			}
			else
			{
				// position is the index into the shop's service list, as set on the pay button's
				// tag.
				UIHelper.showNewWashBusinessOrderPayActivity(this, mShopEntity, position, mNeedRefreshOrderList);
			}

		}
	}

	/**
	 * Lists the shop's services and reads mShopEntity and mShowAll straight from the activity.
	 */
	class ServiceAdapter extends BaseAdapter
	{

		public int getCount()
		{
			if (mShopEntity != null && mShopEntity.getServices() != null && mShopEntity.getServices().size() != 0)
			{
				// Collapsed view shows at most two rows. Example: 5 services gives 2 rows, or 5
				// once mShowAll is set; 1 service gives 1; a null or empty list gives 0.
				return mShowAll ? mShopEntity.getServices().size() : (mShopEntity.getServices().size() > 2 ? 2 : mShopEntity.getServices().size());
			}

			return 0;
		}

		public Object getItem(int position)
		{
			// Returns the position itself, not a service object.
			return position;
		}

		public long getItemId(int position)
		{
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder vh = null;
			if (convertView == null)
			{
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wash_service, parent, false);
				vh = new ViewHolder();
				vh.mName = (TextView) convertView.findViewById(R.id.item_servic_name);
				vh.mNong = (TextView) convertView.findViewById(R.id.item_service_tag);
				vh.mPoints = (TextView) convertView.findViewById(R.id.item_service_tag_number);
				vh.mDetail = (TextView) convertView.findViewById(R.id.item_service_detail);
				vh.mOldPrice = (TextView) convertView.findViewById(R.id.item_service_old_price);
				// ORs the strike-through flag into the existing paint flags so the original price
				// is struck out without clearing other flags.
				vh.mOldPrice.getPaint().setFlags(vh.mOldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				vh.mPrice = (TextView) convertView.findViewById(R.id.item_service_price);
				vh.mPay = (TextView) convertView.findViewById(R.id.item_service_pay);
				vh.mSpView = convertView.findViewById(R.id.item_wash_sp_view);
				// The listener is made once per inflated row and reads the position from the
				// button's tag, which is reset on every bind, so a recycled row pays for the
				// service it now shows.
				vh.mPay.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MobclickAgent.onEvent(BusinessNewDetailInfoActivity.this,"rp105-6");
						gotoPay((Integer) v.getTag());
					}
				});
				convertView.setTag(vh);
			}
			else
			{
				vh = (ViewHolder) convertView.getTag();
			}
			// The separator is hidden only under the last service of the whole list. Example: with
			// 5 services collapsed to 2 rows, row 1 is not the last, so its separator stays
			// visible.
			if (mShopEntity != null && mShopEntity.getServices() != null && mShopEntity.getServices().size() - 1 == position)
			{
				vh.mSpView.setVisibility(View.INVISIBLE);
			}
			else
			{
				vh.mSpView.setVisibility(View.VISIBLE);
			}

			// getCount returned nonzero, so the service list is present and position is in range.
			String userName = mShopEntity.getServices().get(position).getName();

			vh.mName.setText(userName);
			vh.mDetail.setText(mShopEntity.getServices().get(position).getDescription());

			vh.mOldPrice.setText("￥" + StringUtils.mn4_doubleTwoStr(mShopEntity.getServices().get(position).getOrigprice()));
			vh.mPrice.setText("￥" + StringUtils.mn4_doubleTwoStr(mShopEntity.getServices().get(position).getContractprice()));

			// The tag and points views are always hidden on this screen.
			vh.mNong.setVisibility(View.GONE);
			vh.mPoints.setVisibility(View.GONE);

			vh.mPay.setTag(position);

			return convertView;
		}

	}

	/**
	 * Caches one row's views in the row's tag so rebinding skips findViewById.
	 */
	public static class ViewHolder
	{
		public TextView mName;
		public TextView mNong;
		public TextView mPoints;
		public TextView mDetail;
		public TextView mPay;
		public View mSpView;
		public TextView mOldPrice;
		public TextView mPrice;
	}


	@Override
	public void onSliderClick(BaseSliderView slider)
	{
		// Tapping any slide closes the popup; slides exist only after initFullImagePopWindow has
		// created the window.
		mFullImagePopupWindow.dismiss();
	}

	/**
	 * 删除收藏的请求
	 * 
	 * @param shopid
	 */
	private void delCollectShop(final String shopid)
	{

		// The progress HUD is dismissed on both the success and failure paths below.
		showHUD();
		HTTPServer.UserFavoriteDelete(this, shopid, new JsonSignRspHandler() {
			@Override
			public void onSignSuccess(int statusCode, Header[] headers, BaseSignRsp response)
			{
				super.onSignSuccess(statusCode, headers, response);
				// Local state changes only on server success; updateCollectUI runs either way so
				// the icon matches whatever the shared user info now holds.
				if (response.isSuccess())
				{
					XMDDContext.getInstance().getmUserInfo().delColectShop(shopid);
				}
                updateCollectUI();
				dismissHUD();
			}

			@Override
			public void onSignFailure(int statusCode, Header[] headers, Throwable throwable)
            {
                super.onSignFailure(statusCode, headers, throwable);
                updateCollectUI();
                dismissHUD();
			}
		});
	}

	/**
	 * 加入收藏的请求
	 * 
	 * @param shopid
	 */
	private void addCollectShop(final String shopid)
	{
		HTTPServer.UserFavoriteAdd(this, shopid, new JsonSignRspHandler() {
			@Override
			public void onSignSuccess(int statusCode, Header[] headers, BaseSignRsp response)
			{
				super.onSignSuccess(statusCode, headers, response);
				if (response.isSuccess())
				{
					// On success the whole shop entity is added to the shared user info, so hasFav
					// then finds its id.
					XMDDContext.getInstance().getmUserInfo().AddCollectShop(mShopEntity);
				}
				else if (response.getmRC() != 7002)
				{
					// 显示报错信息
					ToastHelper.showShort(response.getError());
				}
                updateCollectUI();
				dismissHUD();
			}
			@Override
			public void onSignFailure(int statusCode, Header[] headers, Throwable throwable)
            {
                super.onSignFailure(statusCode, headers, throwable);
                updateCollectUI();
				dismissHUD();
			}
		});
	}

	/**
	 * 关闭全景大图弹出层
	 */
	private void dismissFullImagePopWindow()
	{
		if (mFullImagePopupWindow != null)
		{
			mFullImagePopupWindow.dismiss();
		}
	}

	/**
	 * 显示全景大图
	 */
	private void showFullImagePopWindow()
	{
		// The popup is built once on first use and reused, keeping its sliders and auto-cycle
		// between openings.
		if (mFullImagePopupWindow == null)
		{
			initFullImagePopWindow();
		}
		mFullImagePopupWindow.showAtLocation(mTopView, Gravity.BOTTOM, 0, 0);
		mFullImagePopupWindow.update();
	}

	/**
	 * 初始化全景大图弹出层
	 */
	private void initFullImagePopWindow()
	{
		// The popup content holds the slider and an outer layout whose tap closes the popup.
		View contentView = View.inflate(this, R.layout.pop_productdetail_full_image, null);

		mFullImageLayout = ((SliderLayout) contentView.findViewById(R.id.full_image_viewpager));

		contentView.findViewById(R.id.pop_productc_out_full_image_rl).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissFullImagePopWindow();
			}
		});

		// One slide per picture URL, used as both the image and the description; the activity
		// handles slide clicks.
		for (String entity : mShopEntity.getPics())
		{
			DefaultSliderView textSliderView = new DefaultSliderView(BusinessNewDetailInfoActivity.this);
			textSliderView
					.description(entity).image(entity)
					.setScaleType(BaseSliderView.ScaleType.Fit).setOnSliderClickListener(this);

			mFullImageLayout.addSlider(textSliderView);
		}


		mFullImageLayout.setPresetTransformer(SliderLayout.Transformer.Accordion);
		mFullImageLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
		mFullImageLayout.setCustomAnimation(new DescriptionAnimation());
		mFullImageLayout.setDuration(4000);
		// The later Default transformer replaces the Accordion one set above.
		mFullImageLayout.setPresetTransformer(SliderLayout.Transformer.Default);

		// Auto-cycling starts now and runs until onDestroy stops it.
		mFullImageLayout.startAutoCycle();

		mFullImagePopupWindow = new PopupWindow();
		mFullImagePopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		mFullImagePopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		mFullImagePopupWindow.setFocusable(true);// 这个很重要
		mFullImagePopupWindow.setOutsideTouchable(true);
		// A background drawable together with focusable and outside-touchable lets taps outside
		// and the back key dismiss the popup.
		mFullImagePopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mFullImagePopupWindow.setContentView(contentView);
		mFullImagePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss()
			{
			}
		});

	}
}
