/*
 * Shows a list of coupons, choosing between two lists by mSelectType, lets the user mark them, and
 * hands both lists back to the calling activity as JSON. getExtrasData fills the type, the order
 * total and the lists from the launching Intent, then from saved state if any, before initView
 * builds the list. CouponAdapter reads the same fields on every draw, so each tap edits the
 * CouponEntity selection flags in place and then calls notifyDataSetChanged. Both the system back
 * button and the top back view leave through finishWithSelectData, which sets result code 1016.
 */
package com.lorlenor.o2o.android.ui.home.wash;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorlenor.o2o.android.entity.CouponEntity;
import com.lorlenor.o2o.android.ui.base.BaseActivity;
import com.lorlenor.o2o.android.ui.widget.CouponBgView;
import com.lorlenor.o2o.android.utils.StringUtils;
import com.lorlenor.o2o.android.xmdd.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import melteNo.CyroroImageHelper;

/**
 * 选择优惠券页面
 *
 */
public class BusinessNewGiftSelectActivity extends BaseActivity {

    private ListView mListView;
    private CouponAdapter mAdapter;

    /**
     * Read from the "data" extra; if that key is absent getInt yields 0, which matches no branch,
     * so the list shows no rows and the title falls to the wash-coupon text.
     */
    private int mSelectType = 1;//1 洗车券 2 代金券 3 保险代金券
    /**
     * Order total that caps selection: type 2 checks the running sum of selected amounts against
     * it, and type 3 checks a single amount.
     */
    private double mToatal = 0;
    /**
     * List shown for type 1; stays null when neither the Intent nor saved state carries it, and
     * the adapter then reports zero rows.
     */
    private ArrayList<CouponEntity> mYouHQEntities = null;
    /**
     * List shared by types 2 and 3; the click rules differ by type, but both edit this same list.
     */
    private ArrayList<CouponEntity> mDaiJQEntities = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView and initView because the title, adapter and click rules all
        // branch on the fields it sets.
        getExtrasData(savedInstanceState);
        setContentView(R.layout.activity_new_wash_business_gift_select);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the empty hint follows the current list state each time the
        // page comes back.
        updateEmptyView();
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
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys match the ones getExtrasData reads back, so a recreated activity restores the
        // lists, type and total under the same names.
        Gson gson = new Gson();
        if (this.mYouHQEntities != null) {
            outState.putString("mYouHQEntities", gson.toJson(this.mYouHQEntities));
        }
        if (this.mDaiJQEntities != null) {
            outState.putString("mDaiJQEntities", gson.toJson(this.mDaiJQEntities));
        }
        outState.putInt("mSelectType", this.mSelectType);
        outState.putDouble("mToatal", this.mToatal);
    }

    @Override
    public void onBackPressed() {
        // Back press does not call super; finishWithSelectData sets the result and finishes
        // instead.
        finishWithSelectData();
    }

    private void getExtrasData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            Gson gson = new Gson();

            this.mSelectType = bundle.getInt("data");
            this.mToatal = bundle.getDouble("total");
            if (bundle.containsKey("mYouHQEntities")) {
                this.mYouHQEntities = gson.fromJson(bundle.getString("mYouHQEntities"), new TypeToken<ArrayList<CouponEntity>>() {
                }.getType());
            }
            if (bundle.containsKey("mDaiJQEntities")) {
                this.mDaiJQEntities = gson.fromJson(bundle.getString("mDaiJQEntities"), new TypeToken<ArrayList<CouponEntity>>() {
                }.getType());
            }
        }
        // Applied after the Intent extras, so restored values override the launch values for any
        // key the saved Bundle holds.
        if (savedInstanceState != null) {
            Gson gson = new Gson();

            this.mSelectType = savedInstanceState.getInt("mSelectType");
            this.mToatal = savedInstanceState.getDouble("mToatal");
            if (savedInstanceState.containsKey("mYouHQEntities")) {
                this.mYouHQEntities = gson.fromJson(savedInstanceState.getString("mYouHQEntities"), new TypeToken<ArrayList<CouponEntity>>() {
                }.getType());
            }
            if (savedInstanceState.containsKey("mDaiJQEntities")) {
                this.mDaiJQEntities = gson.fromJson(savedInstanceState.getString("mDaiJQEntities"), new TypeToken<ArrayList<CouponEntity>>() {
                }.getType());
            }
        }

    }

    private void initView() {
        findViewById(R.id.top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithSelectData();
            }
        });
        // Hides the view but keeps its space in the layout, unlike GONE.
        findViewById(R.id.top_ll).setVisibility(View.INVISIBLE);
        if (mSelectType == 2 || mSelectType == 3) {
            ((TextView) findViewById(R.id.top_title)).setText("选择代金券");
        } else {
            ((TextView) findViewById(R.id.top_title)).setText("选择洗车券");
        }
        mListView = (ListView) findViewById(R.id.list);
        // Created once per activity instance; the adapter holds no data of its own and reads the
        // activity fields.
        if (mAdapter == null)
            mAdapter = new CouponAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Type 1 is single choice: tapping a row flips its flag and clears every other
                // row, so at most one wash coupon is marked.
                if (mSelectType == 1) {
                    MobclickAgent.onEvent(BusinessNewGiftSelectActivity.this, "rp109-1");
                    mYouHQEntities.get(position).setmIsSelected(!mYouHQEntities.get(position).ismIsSelected());
                    for (int i = 0; i < mYouHQEntities.size(); i++) {
                        if (i != position) {
                            mYouHQEntities.get(i).setmIsSelected(false);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                } else if (mSelectType == 2) {
                    MobclickAgent.onEvent(BusinessNewGiftSelectActivity.this, "rp109-1");
                    // Sums the amounts already marked, which may include the tapped row itself;
                    // that case is handled by the first branch below, which only unmarks.
                    double tempTotal = 0;
                    for (int i = 0; i < mDaiJQEntities.size(); i++) {
                        if (mDaiJQEntities.get(i).ismIsSelected()) {
                            tempTotal += mDaiJQEntities.get(i).getAmount();
                        }
                    }
                    if (mDaiJQEntities.get(position).ismIsSelected()) {
                        mDaiJQEntities.get(position).setmIsSelected(false);
                    } else {
                        // Strict less-than: with a total of 50 and 20 already marked, tapping a 30
                        // coupon gives 20 + 30 = 50, which is not below 50, so it stays unmarked;
                        // a 29 coupon would be marked.
                        if (tempTotal + mDaiJQEntities.get(position).getAmount() < mToatal) {
                            mDaiJQEntities.get(position).setmIsSelected(true);
                        } else {
                            mDaiJQEntities.get(position).setmIsSelected(false);
                        }
                    }
                    mAdapter.notifyDataSetChanged();

                } else if (mSelectType == 3) {
                    // Type 3 is single choice like type 1, but a coupon worth more than the total
                    // ignores the tap entirely; an amount equal to the total is still allowed.
                    if (mDaiJQEntities.get(position).getAmount() > mToatal) {
                        return;
                    }
                    mDaiJQEntities.get(position).setmIsSelected(!mDaiJQEntities.get(position).ismIsSelected());
                    for (int i = 0; i < mDaiJQEntities.size(); i++) {
                        if (i != position) {
                            mDaiJQEntities.get(i).setmIsSelected(false);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void updateEmptyView() {
        // Types 2 and 3 both check mDaiJQEntities and differ only in the hint text; any other type
        // value falls through to dismissEmpty.
        if (mSelectType == 1 && (mYouHQEntities == null || mYouHQEntities.size() == 0)) {
            showEmptyDelayed("您还没有洗车券");
        } else if (mSelectType == 2 && (mDaiJQEntities == null || mDaiJQEntities.size() == 0)) {
            showEmptyDelayed("您还没有代金券");
        } else if (mSelectType == 3 && (mDaiJQEntities == null || mDaiJQEntities.size() == 0)) {
            showEmptyDelayed("您还没有保险代金券");
        } else {
            dismissEmpty();
        }
    }

    private void finishWithSelectData() {
        Gson gson = new Gson();
        Intent intent = new Intent();
        // Both lists are sent whatever the type, so the caller gets the untouched list back as
        // well; Gson writes a null list as the string "null".
        intent.putExtra("mYouHQEntities_Select", gson.toJson(mYouHQEntities));
        intent.putExtra("mDaiJQEntities_Select", gson.toJson(mDaiJQEntities));
        // The same result code is used whether or not anything was selected; the caller must read
        // the flags inside the JSON to find the choice.
        setResult(1016, intent);
        finish();
    }


    class CouponAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Stays 0 when the list for the current type is null, which keeps getView from being
            // called on a missing list.
            int count = 0;
            if (mSelectType == 1) {
                if (mYouHQEntities != null) {
                    count = mYouHQEntities.size();
                }
            } else if (mSelectType == 2 || mSelectType == 3) {
                if (mDaiJQEntities != null) {
                    count = mDaiJQEntities.size();
                }
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the CouponEntity, so callers of getItem get an
            // Integer, not the coupon.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.item_coupon_select,
                        parent, false);
                vh = new ViewHolder();
                vh.mSelectImg = (ImageView) convertView.findViewById(R.id.item_selected_img);
                vh.mName = (TextView) convertView.findViewById(R.id.coupon_name_tv);
                vh.mDes = (TextView) convertView.findViewById(R.id.coupon_des_tv);
                vh.mValid = (TextView) convertView.findViewById(R.id.coupon_valid_tv);
                vh.mLogo = (ImageView) convertView.findViewById(R.id.coupon_logo_img);
                vh.mBg = (CouponBgView) convertView.findViewById(R.id.coupon_bg_view);
                // The holder is stored on the row so recycled rows skip the findViewById lookups.
                convertView.setTag(vh);
            }
            vh = (ViewHolder) convertView.getTag();
            if (mSelectType == 1) {
                //洗车券
                if (mYouHQEntities.get(position).ismIsSelected()) {
                    // Alpha and check-mark visibility are set in both branches because a recycled
                    // row may still carry the state of the coupon it last showed.
                    convertView.setAlpha(0.5f);
                    vh.mSelectImg.setVisibility(View.VISIBLE);
                } else {
                    convertView.setAlpha(1.f);
                    vh.mSelectImg.setVisibility(View.INVISIBLE);
                }
                vh.mName.setText(mYouHQEntities.get(position).getName());
                vh.mDes.setText("使用说明：" + mYouHQEntities.get(position).getDescription());
                // Validity is shown as the formatted start and end dates joined by " - ".
                vh.mValid.setText("有效期：" + StringUtils.D8ToY_M_D(mYouHQEntities.get(position).getValidsince()) + " - " + StringUtils.D8ToY_M_D(mYouHQEntities.get(position).getValidrough()));
                vh.mBg.setmBgColor(mYouHQEntities.get(position).getRgb());
                // The default logo resource is passed so that rows still show an image when a
                // coupon has no logo.
                CyroroImageHelper.getInstance().loadImageWithUrlAndDefaultImage(mYouHQEntities.get(position).getLogo(), vh.mLogo, R.drawable.ic_coupon_defult_logo);
            } else if (mSelectType == 2 || mSelectType == 3) {
                //代金券
                if (mDaiJQEntities.get(position).ismIsSelected()) {
                    convertView.setAlpha(0.5f);
                    vh.mSelectImg.setVisibility(View.VISIBLE);
                } else {
                    convertView.setAlpha(1.f);
                    vh.mSelectImg.setVisibility(View.INVISIBLE);
                }
                vh.mName.setText(mDaiJQEntities.get(position).getName());
                vh.mDes.setText("使用说明：" + mDaiJQEntities.get(position).getDescription());
                vh.mValid.setText("有效期：" + StringUtils.D8ToY_M_D(mDaiJQEntities.get(position).getValidsince()) + " - "
                        + StringUtils.D8ToY_M_D(mDaiJQEntities.get(position).getValidrough()));
                // CouponBgView is tinted per coupon using the entity's own colour value.
                vh.mBg.setmBgColor(mDaiJQEntities.get(position).getRgb());
                CyroroImageHelper.getInstance().loadImageWithUrlAndDefaultImage(mDaiJQEntities.get(position).getLogo(), vh.mLogo, R.drawable.ic_coupon_defult_logo);
            }
            return convertView;
        }

    }

    /**
     * Holds the six child views of one item_coupon_select row; getView fills it once per inflated
     * row and reuses it through the row tag.
     */
    public static class ViewHolder {
        public ImageView mSelectImg;
        public TextView mName;
        public ImageView mLogo;
        public TextView mDes;
        public TextView mValid;
        public CouponBgView mBg;
    }


}
