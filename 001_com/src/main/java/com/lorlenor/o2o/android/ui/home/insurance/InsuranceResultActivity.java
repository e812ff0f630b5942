/*
 * Lists per-insurer quote results for one car premium request, with one RecyclerView row per
 * insurer. Rows without an error message show price, discount, coupons and a buy button; rows with
 * an error message show the message and a call button. The result list and tip come from saved
 * state or intent extras, and when no list is present they are fetched with getPremiumResults. A
 * buy tap runs reinsure, which fetches that insurer's quote into payRsp, after which openPurchase
 * starts the appointment or online-pay screen by order type. The top bar's extra action reopens
 * the write screen and finishes this one.
 */
package com.lorlenor.o2o.android.ui.home.insurance;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.lorlenor.o2o.android.api.InsuranceApi;
import com.lorlenor.o2o.android.api.ResponseCallback;
import android.content.Intent;

import com.lorlenor.o2o.android.entity.InsuranceAppointEntity;
import com.lorlenor.o2o.android.entity.InsuranceCouponEntity;
import com.lorlenor.o2o.android.entity.InsuranceForIDToWriteEntity;
import com.lorlenor.o2o.android.entity.InsurancePayInfoEntity;
import com.lorlenor.o2o.android.entity.InsuranceResultEntity;
import com.lorlenor.o2o.android.httprsp.BaseRsp;
import com.lorlenor.o2o.android.httprsp.InsuranceCurrentPayRsp;
import com.lorlenor.o2o.android.httprsp.InsuranceResultInfoRsp;
import com.lorlenor.o2o.android.ui.base.BaseActivity;
import com.lorlenor.o2o.android.ui.common.Navigator;
import com.lorlenor.o2o.android.ui.common.ToastUtils;
import com.lorlenor.o2o.android.util.StringUtils;
import com.lorlenor.o2o.android.xmdd.R;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InsuranceResultActivity extends BaseActivity implements View.OnClickListener {

	TextView callView;

	/**
	 * Identifies the quote request; used to fetch results and handed back to the write screen by
	 * returnToInsuranceList.
	 */
	private long carPremiumId;

	// 提示求助
	private String xmddHelpTip;
	private String license;

	/**
	 * Backing data for ResultAdapter; a fetch replaces it wholesale, and it is saved in
	 * onSaveInstanceState so recreation avoids a refetch.
	 */
	ArrayList<InsuranceResultEntity> resultList;

	String tipText;

	ResultAdapter adapter;

	/**
	 * Latest per-insurer quote from reinsure; openPurchase reads it only after a successful fetch
	 * has set it.
	 */
	InsuranceCurrentPayRsp payRsp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// restoreState may finish the activity; the guard below then skips building the views.
		restoreState(savedInstanceState);

		if (!isFinishing()) {
			setContentView(R.layout.insurance_result_success);
			setupTopBar();
			setupResultList();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);
		outState.putLong("extra_car_premium_id", carPremiumId);
		outState.putString("extra_xmdd_help_tip", xmddHelpTip);
		outState.putString("extra_license", license);

		// The list goes into the bundle as a parcelable ArrayList, which is why the field is typed
		// ArrayList.
		outState.putParcelableArrayList("extra_result_list", resultList);
		outState.putString("extra_result_tip", tipText);

	}

	/**
	 * Saved state is preferred over intent extras, and the id defaults to 0 when absent. Without a
	 * list, results are fetched and the tip comes from that reply; with a list, the saved tip is
	 * used or a fixed default when it is empty. With no bundle at all, the activity shows a toast
	 * and finishes.
	 */
	private void restoreState(Bundle savedInstanceState) {
		Bundle source;
		if (savedInstanceState == null) {
			source = getIntent().getExtras();
		} else {
			source = savedInstanceState;
		}

		if (source != null) {

			carPremiumId = source.getLong("extra_car_premium_id");
			xmddHelpTip = source.getString("extra_xmdd_help_tip");
			license = source.getString("extra_license");

			resultList = source.getParcelableArrayList("extra_result_list");

			if (resultList == null) {
				loadResults();
			} else {

				tipText = source.getString("extra_result_tip");

				if (StringUtils.isEmpty(tipText)) {
					tipText = "\u5982\u6709\u4efb\u4f55\u7591\u95ee, \u53ef\u62e8\u6253 4000-000-000\u54a8\u8be2";
				}

			}
		} else {
			ToastUtils.show(R.string.get_extra_fail);
			finish();
		}

	}

	private void setupTopBar() {
		((TextView) findViewById(R.id.top_title)).setText("\u6838\u4fdd\u7ed3\u679c");
		findViewById(R.id.top_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// Unlike the pay result screen, this one shows the top bar's right-hand action and uses it
		// for restarting.
		View reStartView = findViewById(R.id.top_ll);
		reStartView.setVisibility(View.VISIBLE);

		TextView reStartTxt = (TextView) findViewById(R.id.top_other);
		reStartTxt.setText("\u91cd\u65b0\u6838\u4fdd");

		reStartTxt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				returnToInsuranceList();

			}

		});
	}

	private void setupResultList() {
		callView = (TextView) findViewById(R.id.ins_result_call);
		callView.setText(tipText);

		RecyclerView resultListView = (RecyclerView) findViewById(R.id.ins_result_success);
		resultListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,
				false));

		// Tells RecyclerView that changes to the list contents do not resize the view itself.
		resultListView.setHasFixedSize(true);

		// Gives the adapter an empty list to show while a fetch is still running.
		if (resultList == null) {
			resultList = new ArrayList<InsuranceResultEntity>();
		}

		adapter = new ResultAdapter();

		resultListView.setAdapter(adapter);

		callView.setOnClickListener(this);

	}

	final void returnToInsuranceList() {
		// Opens the write screen with this request's help tip, id and license; finishing removes
		// this results screen from the back stack.
		Navigator.startInsuranceWrite(this, new InsuranceForIDToWriteEntity(xmddHelpTip, carPremiumId, license), 2, 1);
		finish();
	}

	/**
	 * position is used to rebind that row once the quote arrives, and ordertype is passed on to
	 * openPurchase to choose the screen.
	 */
	public void reinsure(final InsuranceResultEntity entity, final int position, final int ordertype) {
		showHUD();

		InsuranceApi.getPremiumByCompany(this, entity.getCarpremiumid(), entity.getInscomp(),
				new ResponseCallback<InsuranceCurrentPayRsp>() {

					@Override
					public void onRequestSuccess(InsuranceCurrentPayRsp response) {

						if (isFinishing()) {
							return;
						}

						dismissHUD();

						payRsp = response;
						adapter.notifyItemChanged(position);
						openPurchase(entity, ordertype);

					}

					@Override
					public void onRequestError(BaseRsp error) {
						if (isFinishing()) {
							return;
						}

						dismissHUD();
						if (!TextUtils.isEmpty(error.getMsg())) {
							ToastUtils.show(error.getMsg());
						}
					}
				});
	}

	/**
	 * With the chosen insurer's quote: order type 1 books an appointment, 2 buys online.
	 */
	final void openPurchase(InsuranceResultEntity entity, int ordertype) {
		Intent intent;
		// Both branches combine the row's ids with payRsp fields: the appointment gets the row's
		// coupon list, and online pay gets payRsp's insurance list and location. Any other order
		// type starts nothing.
		if (ordertype == 1) {
			intent = new Intent(this, InsuranceAppointmentActivity.class);
			intent.putExtra(InsuranceAppointEntity.TAG, new InsuranceAppointEntity(entity.getCarpremiumid(),
					entity.getInscomp(), entity.getCouponlist(), payRsp.getSeatcount(), payRsp.getOriginprice(),
					payRsp.getPrice(), payRsp.getStartdate(), payRsp.getFstartdate(), payRsp.getOwnername(),
					payRsp.getInslogo(), payRsp.getInscompname(), payRsp.getTip(), payRsp.getLicense(),
					payRsp.getLicenseurl()));
		} else if (ordertype == 2) {
			intent = new Intent(this, InsuranceOnLinePayActivity.class);
			intent.putExtra(InsurancePayInfoEntity.TAG, new InsurancePayInfoEntity(entity.getCarpremiumid(),
					entity.getInscomp(), payRsp.getInslist(), payRsp.getSeatcount(), payRsp.getOriginprice(),
					payRsp.getPrice(), payRsp.getStartdate(), payRsp.getFstartdate(), payRsp.getOwnername(),
					payRsp.getInslogo(), payRsp.getInscompname(), payRsp.getTip(), payRsp.getLicense(),
					payRsp.getLicenseurl(), payRsp.getLocation()));
		} else {
			return;
		}
		startActivity(intent);
	}

	public void loadResults() {

		showHUD(getString(R.string.waiting_more), true);

		InsuranceApi.getPremiumResults(this, carPremiumId, new ResponseCallback<InsuranceResultInfoRsp>() {

			@Override
			public void onRequestSuccess(InsuranceResultInfoRsp response) {
				if (isFinishing()) {
					return;
				}

				dismissHUD();

				// The cast requires getPremiumlist to return an actual ArrayList, which
				// onSaveInstanceState also needs. A null list shows zero rows through
				// getItemCount.
				resultList = (ArrayList<InsuranceResultEntity>) response.getPremiumlist();
				tipText = response.getTip();

				callView.setText(tipText);
				// A full refresh is needed because the whole list object was replaced.
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onRequestError(BaseRsp error) {
				if (isFinishing()) {
					return;
				}

				dismissHUD();
				if (!TextUtils.isEmpty(error.getMsg())) {
					ToastUtils.show(error.getMsg());
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.ins_result_call:
			// Logs the tap, then shows a confirmation dialog before the call.
			MobclickAgent.onEvent(this, "rp101-4");
			Navigator.showCallDialog(this, "拨打电话", "4000-000-000");
			break;
		}

	}

	/**
	 * Static, so it reaches the activity only through context3; the cast in the buy listener works
	 * because ResultAdapter always passes InsuranceResultActivity.this as the context.
	 */
	static class InsuranceSuccessViewHolder extends BaseResultViewHolder {

		private ImageView logoView;
		private TextView discountView;
		private TextView currentPriceView;
		private TextView costPriceView;
		private Button payTypeBtn;

		private View gridLine;
		private GridView serverGrid;

		private TextView noRestrictView;

		private ArrayList<InsuranceCouponEntity> couponList;

		/**
		 * Rebuilt on every bind and kept index-aligned, so a grid position picks both the name and
		 * the description of the same coupon.
		 */
		ArrayList<String> couponNames;
		String[] serviceNames;

		ArrayList<String> couponDescs;

		Context context3;

		public InsuranceSuccessViewHolder(Context context, View itemView) {
			super(context, itemView);

			logoView = (ImageView) itemView.findViewById(R.id.ins_img_logo_iv);
			discountView = (TextView) itemView.findViewById(R.id.ins_re_discount_tv);
			currentPriceView = (TextView) itemView.findViewById(R.id.ins_current_price_tv);
			costPriceView = (TextView) itemView.findViewById(R.id.ins_cost_price_tv);
			payTypeBtn = (Button) itemView.findViewById(R.id.ins_pay_type_btn);

			gridLine = itemView.findViewById(R.id.ins_grid_line);
			serverGrid = (GridView) itemView.findViewById(R.id.ins_result_server_gv);
			noRestrictView = (TextView) itemView.findViewById(R.id.ins_no_restrict_tv);
			context3 = context;
		}

		@Override
		public void bindEntity(final InsuranceResultEntity entity) {
			super.bindEntity(entity);

			if (!StringUtils.isEmpty(entity.getInslogo())) {
				Picasso.with(context3).load(entity.getInslogo())
						.placeholder(R.drawable.ic_default_shop).error(R.drawable.ic_default_shop)
						.fit()
						.into(logoView);
			} else {
				logoView.setImageResource(R.drawable.ic_default_shop);
			}

			discountView.setText(entity.getCouponname());

			// The restriction is shown in parentheses only when present, and hidden otherwise so a
			// recycled row does not show stale text.
			if (!StringUtils.isEmpty(entity.getRestrict())) {
				noRestrictView.setVisibility(View.VISIBLE);
				noRestrictView.setText(String.format("(%s)", entity.getRestrict()));
			} else {
				noRestrictView.setVisibility(View.GONE);
			}

			currentPriceView.setText(String.valueOf(entity.getPrice()));

			// The original price is shown struck through only when it is higher; for example,
			// price 900 with original 1000 shows a struck 1000, while 1000 with 1000 hides it.
			if (entity.getPrice() >= entity.getOriginprice()) {
				costPriceView.setVisibility(View.GONE);
			} else {
				costPriceView.setVisibility(View.VISIBLE);
				costPriceView.setText(context3.getString(R.string.insurance_origin_price,
						entity.getOriginprice()));
				costPriceView.setPaintFlags(costPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			}

			if (entity.getOrdertype() == 1) {
				payTypeBtn.setText("\u9884\u7ea6\u8d2d\u4e70");
			} else if (entity.getOrdertype() == 2) {
				payTypeBtn.setText("\u5728\u7ebf\u8d2d\u4e70");
			}

			payTypeBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((InsuranceResultActivity) context3).reinsure(entity, getAdapterPosition(),
							entity.getOrdertype());
				}
			});

			couponList = entity.getCouponlist();

			// With no coupons the divider becomes INVISIBLE, keeping its space, while the grid is
			// GONE.
			if (couponList == null || couponList.size() == 0) {

				gridLine.setVisibility(View.INVISIBLE);
				serverGrid.setVisibility(View.GONE);

			} else {

				gridLine.setVisibility(View.VISIBLE);
				serverGrid.setVisibility(View.VISIBLE);

				couponNames = new ArrayList<String>();
				couponDescs = new ArrayList<String>();

				for (int i = 0; i < couponList.size(); i++) {

					couponNames.add(couponList.get(i).getName());
					couponDescs.add(couponList.get(i).getDesc());
				}

				ArrayAdapter<String> adapter =
						new ArrayAdapter<String>(context3, R.layout.insurance_coupon_button,
								couponNames);
				serverGrid.setAdapter(adapter);

				serverGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

						// Each description holds its service lines separated by ",m"; for example,
						// "a,mb" gives two rows, a and b.
						serviceNames = couponDescs.get(position).split(",m");
						showServiceDialog(couponNames.get(position), serviceNames);

					}
				});
			}
		}

		/**
		 * Each service name becomes a dialog row with the green oval icon; SimpleAdapter maps the
		 * keys "icon" and "list" onto ins_icon and ins_coupon. OK only closes the dialog.
		 */
		final void showServiceDialog(String title, String[] serviceNames) {
			ListView messageView =
					(ListView) LayoutInflater.from(context3).inflate(R.layout.insurance_coupon,
							null);

			List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();

			for (String name : serviceNames) {
				Map<String, Object> listItem = new HashMap<String, Object>();
				listItem.put("icon", R.drawable.shape_oval_green_bg);
				listItem.put("list", name);
				listItems.add(listItem);
			}

			SimpleAdapter myAdapter =
					new SimpleAdapter(context3, listItems, R.layout.insurance_coupon_item,
							new String[] { "icon", "list" }, new int[] { R.id.ins_icon,
									R.id.ins_coupon });

			messageView.setAdapter(myAdapter);

			AlertDialog.Builder builder = new AlertDialog.Builder(context3);
			builder.setTitle(title);
			builder.setView(messageView);

			builder.setPositiveButton(R.string.ok, null).show();

		}

	}

	/**
	 * An inner class, so the call button can pass the outer activity to the dialog directly.
	 */
	class InsuranceFailViewHolder extends BaseResultViewHolder {

		TextView errorMsgView;
		TextView errorDetailView;
		private Button callServerBtn;

		private ImageView logoView;

		Context context2;

		public InsuranceFailViewHolder(Context context, View itemView) {
			super(context, itemView);

			context2 = context;
			errorMsgView = (TextView) itemView.findViewById(R.id.ins_fail_msg);
			callServerBtn = (Button) itemView.findViewById(R.id.ins_call_server);
			errorDetailView = (TextView) itemView.findViewById(R.id.ins_fail_msg_detail);
			logoView = (ImageView) itemView.findViewById(R.id.ins_img_logo_iv);
		}

		@Override
		public void bindEntity(final InsuranceResultEntity entity) {

			super.bindEntity(entity);

			if (!StringUtils.isEmpty(entity.getInslogo())) {
				Picasso.with(context2).load(entity.getInslogo())
						.placeholder(R.drawable.ic_default_shop).error(R.drawable.ic_default_shop)
						.fit()
						.into(logoView);
			} else {
				logoView.setImageResource(R.drawable.ic_default_shop);
			}

			// offer the detail link only when the message does not fit in two lines
			errorMsgView.getViewTreeObserver().addOnGlobalLayoutListener(
					new ViewTreeObserver.OnGlobalLayoutListener() {
						@Override
						public void onGlobalLayout() {
							// getLayout is null until the text has been measured; the listener
							// removes itself at the first usable layout, so the detail link is
							// decided once per bind.
							Layout layout = errorMsgView.getLayout();
							if (layout != null) {
								errorMsgView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
								int lineCount = layout.getLineCount();
								if (lineCount > 2) {

									errorDetailView.setVisibility(View.VISIBLE);
								} else {
									errorDetailView.setVisibility(View.GONE);
								}
							}
						}
					});

			// The text is set after the listener is registered, so the layout pass this triggers
			// reaches that listener.
			errorMsgView.setText(entity.getErrmsg());

			errorDetailView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showMessageDialog(entity.getErrmsg());
				}
			});

			callServerBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Navigator.showCallDialog(InsuranceResultActivity.this, "拨打电话", "4000-000-000");
				}
			});
		}

		private void showMessageDialog(String errorMessage) {
			new AlertDialog.Builder(context2).setMessage(errorMessage).setPositiveButton(R.string.ok, null).show();
		}
	}

	/**
	 * getItemViewType returns only 1 (success layout) or 2 (failure layout), so onCreateViewHolder
	 * always builds one of its two holders.
	 */
	class ResultAdapter extends RecyclerView.Adapter<BaseResultViewHolder> {

		@Override
		public BaseResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			BaseResultViewHolder re = null;
			switch (viewType) {
			case 1:
				re =
						new InsuranceSuccessViewHolder(InsuranceResultActivity.this,
								getLayoutInflater().inflate(R.layout.insurance_result_success_item,
										parent, false));
				break;

			case 2:
				re =
						new InsuranceFailViewHolder(InsuranceResultActivity.this,
								getLayoutInflater().inflate(R.layout.insurance_result_fail_item,
										parent, false));
				break;
			}
			return re;
		}

		@Override
		public void onBindViewHolder(BaseResultViewHolder holder, int position) {
			holder.bindEntity(resultList.get(position));
		}

		// entries with an error message use the failure layout
		@Override
		public int getItemViewType(int position) {
			// An empty message gives type 1 and a non-empty one gives 2; for example, errmsg
			// "timeout" uses the failure row.
			boolean flag = StringUtils.isEmpty(resultList.get(position).getErrmsg());
			return !flag ? 2 : 1;
		}

		@Override
		public int getItemCount() {
			// A fetch reply can set resultList to null, and this then shows zero rows.
			return resultList == null ? 0 : resultList.size();
		}
	}

	/**
	 * Shared holder type for both row layouts; the default bindEntity does nothing, and the
	 * subclasses call it before filling their own views.
	 */
	private static class BaseResultViewHolder extends RecyclerView.ViewHolder {
		public Context context;

		public BaseResultViewHolder(Context context, View itemView) {
			super(itemView);
			this.context = context;
		}

		public void bindEntity(InsuranceResultEntity entity) {

		}
	}
}
