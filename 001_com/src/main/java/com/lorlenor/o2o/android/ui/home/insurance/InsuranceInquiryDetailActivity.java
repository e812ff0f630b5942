/*
 * Shows a car-insurance package screen: the user picks one of three server-supplied packages or a
 * custom set, toggles coverages, changes coverage levels with spinners and sees a running premium
 * total. onCreate parses the packages and three policy discount rates from intent JSON. initView
 * builds an InsuranceHelper from the car price and those rates. The tab listener turns the chosen
 * package into cloned CoveragesItem rows that MyAdapter displays. Checkbox taps go through
 * linkageMenu, which flips a row and inserts or removes its linked row directly below it, and
 * spinner changes rewrite values. Each change ends in calculateTotalPrice, and the submit button
 * serializes checked rows with getInslist.
 */
package com.lorlenor.o2o.android.ui.home.insurance;

import CyroroLog.Log;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorlenor.o2o.android.entity.CoveragesEntity;
import com.lorlenor.o2o.android.entity.InsureQuotesEntity;
import com.lorlenor.o2o.android.entity.PolicysEntity;
import com.lorlenor.o2o.android.ui.base.BaseActivity;
import com.lorlenor.o2o.android.ui.common.ToastHelper;
import com.lorlenor.o2o.android.ui.common.UIHelper;
import com.lorlenor.o2o.android.ui.widget.CheckedButton;
import com.lorlenor.o2o.android.ui.widget.DividerItemDecoration;
import com.lorlenor.o2o.android.ui.widget.RunningTextView;
import com.lorlenor.o2o.android.utils.StringUtils;
import com.lorlenor.o2o.android.xmdd.R;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 保险购买
 */

public class InsuranceInquiryDetailActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = InsuranceInquiryDetailActivity.class.getSimpleName();

    /**
     * Read from the "cid" extra and used only when handing off to the next screen on submit.
     */
    private long mCid;
    /**
     * Overwritten whenever extras exist; a missing "purchaseprice" key gives Bundle's default 0,
     * so the price becomes 0.
     */
    private float mCarTotalPrice = 300000;

    /**
     * Built in initView; supplies the row templates, the pid index, the spinner label arrays and
     * every premium calculation used here.
     */
    protected InsuranceHelper mInsuranceHelper;
    /**
     * Template rows; every displayed list is made of clone() copies of these, and linkageMenu
     * clones linked rows from here too.
     */
    protected ArrayList<CoveragesItem> mCoveragesConfigs;
    /**
     * Maps pid to index in mCoveragesConfigs; SparseIntArray returns 0 for an unknown pid, so a
     * missing linkPid resolves to the first template.
     */
    protected SparseIntArray mIndexs; // 根据pid快速索引

    protected MyAdapter mMyAdapter;
    protected RecyclerView mRecyclerView;

    /**
     * Four tab buttons: indices 0-2 correspond to the three entries of mDatas and index 3 is the
     * custom set.
     */
    private CheckedButton[] mTypesRG; // 套餐切换
    /**
     * -1 means no tab chosen yet, which lets the first callOnClick pass the change check; mLastSel
     * keeps the previous tab so its button can be unchecked.
     */
    private int mCurSel = -1;
    private int mLastSel = -1;

    private RunningTextView mPriceTV;

    /**
     * Last total shown; calculateTotalPrice animates only when the new sum differs, so a first
     * package totalling 0 triggers no animation.
     */
    private double mInsuranceTotalPrice = 0d;
    /**
     * Formats prices with two decimals, for example 1234.5 becomes "1234.50".
     */
    private DecimalFormat df = new DecimalFormat("0.00");


    /**
     * Exactly three packages are required because initView and the tab listener index entries 0, 1
     * and 2 directly.
     */
    private ArrayList<InsureQuotesEntity> mDatas;
    /**
     * Exactly three policies; their discountrate values are passed to InsuranceHelper positionally
     * in list order 0, 1, 2.
     */
    private ArrayList<PolicysEntity> mPolicys;
    /**
     * Custom list built lazily on the first tap of tab 4 and then reused, so custom choices
     * survive switching tabs, unlike package lists, which are rebuilt on each switch.
     */
    private ArrayList<CoveragesItem> coveragesItemsOptional = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            mCid = bundle.getLong("cid");
            // purchaseprice arrives in units of ten thousand. For example, 25.5 becomes 255000.
            // Without extras there is no package data, so the screen is closed instead.
            mCarTotalPrice = bundle.getFloat("purchaseprice") * 10000;
            //套餐状况
            String data = bundle.getString("datas");
            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<InsureQuotesEntity>>() {}.getType();
            // Gson returns null for a null JSON string, which the check below treats like a wrong
            // size.
            mDatas = gson.fromJson(data, type);
            // finish() does not leave this method, so parsing continues after a failure; the
            // isFinishing check below is what stops the layout from being built.
            if (mDatas == null || mDatas.size() != 3) {
                Log.e(TAG, "没有数据！");
                ToastHelper.showShort(getApplicationContext(), "数据异常！");
                finish();
            }
            //保险状况
            data = bundle.getString("policys");

            type = new TypeToken<ArrayList<PolicysEntity>>() {}.getType();
            mPolicys = gson.fromJson(data, type);
            if (mPolicys == null || mPolicys.size() != 3) {
                Log.e(TAG, "没有数据！");
                ToastHelper.showShort(getApplicationContext(), "数据异常！");
                finish();
            }
        } else {
            Log.e(TAG, "没有数据！");
            ToastHelper.showShort(getApplicationContext(), "数据异常！");
            finish();
        }
        // isFinishing is true after any finish() above, so initView, which indexes mDatas and
        // mPolicys, runs only when both lists passed validation.
        if (!isFinishing()) {
            setContentView(R.layout.activity_insurance_inquiry_detail);
            initView();
        }
    }

    private void initView() {
        findViewById(R.id.top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ((TextView) findViewById(R.id.top_title)).setText("套餐详情");
        // The final state is INVISIBLE, which hides top_ll while keeping its space in the layout.
        findViewById(R.id.top_ll).setVisibility(View.VISIBLE);
        findViewById(R.id.top_ll).setVisibility(View.INVISIBLE);
        mPriceTV = (RunningTextView) findViewById(R.id.inc_price_tv);

        // discountrate is a percentage, for example 85 becomes 0.85.
        float jqxDiscount = mPolicys.get(0).discountrate / 100.0F;
        float csxDiscount = mPolicys.get(1).discountrate / 100.0F;
        float syxDiscount = mPolicys.get(2).discountrate / 100.0F;
        mInsuranceHelper = new InsuranceHelper(mCarTotalPrice, jqxDiscount, csxDiscount, syxDiscount);
        mCoveragesConfigs = mInsuranceHelper.getCoveragesEntities();
        mIndexs = mInsuranceHelper.getIndexs();

        mMyAdapter = new MyAdapter();
        mRecyclerView = (RecyclerView) findViewById(R.id.ins_types_rv);
        // The list is always match-sized to its parent area here, so item inserts and removals do
        // not force a full relayout of the RecyclerView itself.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,
                false));
        mRecyclerView.setAdapter(mMyAdapter);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(true);
        DividerItemDecoration divider = new DividerItemDecoration(this, 1);
        mRecyclerView.addItemDecoration(divider);

        Button button = (Button) findViewById(R.id.ins_clearing_submit_btn);
        button.setOnClickListener(this);

        mTypesRG = new CheckedButton[4];
        mTypesRG[0] = (CheckedButton) findViewById(R.id.ins_radio1);
        mTypesRG[1] = (CheckedButton) findViewById(R.id.ins_radio2);
        mTypesRG[2] = (CheckedButton) findViewById(R.id.ins_radio3);
        mTypesRG[3] = (CheckedButton) findViewById(R.id.ins_radio4);

        String[] tabTitles = new String[4];
        tabTitles[0] = mDatas.get(0).getName();
        tabTitles[1] = mDatas.get(1).getName();
        tabTitles[2] = mDatas.get(2).getName();
        // The fourth tab is the custom set, backed by coveragesItemsOptional rather than mDatas.
        tabTitles[3] = "自选";

        for (int i = 0; i < mTypesRG.length; i++) {
            mTypesRG[i].setText(tabTitles[i]);
            mTypesRG[i].setOnClickListener(mToggleButtonOnClick);
        }

        // Runs mToggleButtonOnClick synchronously, selecting the first package and filling the
        // list and total at startup.
        mTypesRG[0].callOnClick();
    }

    /**
     * Maps a tab id to an index and reports an analytics event. Only when the index differs from
     * the previous one does it build the rows, swap the checked buttons, replace the adapter list
     * and recompute the total; tapping the current tab again does nothing.
     */
    private View.OnClickListener mToggleButtonOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Stays null for package tabs so the block below builds a fresh list; only the custom
            // tab fills it here.
            ArrayList<CoveragesItem> coveragesItems = null;

            mLastSel = mCurSel;

            switch (v.getId()) {

                case R.id.ins_radio1:
                    MobclickAgent.onEvent(InsuranceInquiryDetailActivity.this, "rp117-1");

                    mCurSel = 0;
                    break;

                case R.id.ins_radio2:
                    MobclickAgent.onEvent(InsuranceInquiryDetailActivity.this, "rp117-2");

                    mCurSel = 1;
                    break;

                case R.id.ins_radio3:
                    MobclickAgent.onEvent(InsuranceInquiryDetailActivity.this, "rp117-3");

                    mCurSel = 2;
                    break;

                case R.id.ins_radio4:
                    MobclickAgent.onEvent(InsuranceInquiryDetailActivity.this, "rp117-4");

                    mCurSel = 3;
                    // Built from an empty coverage list, so every row starts unchecked and child
                    // rows of viewType 4 are left out until a parent is checked.
                    if (coveragesItemsOptional == null) {
                        coveragesItemsOptional = getCoveragesItemData(new ArrayList<CoveragesEntity>());
                    }
                    coveragesItems = coveragesItemsOptional;

                    break;
            }
            if (mLastSel != mCurSel) {
                if (coveragesItems == null) {
                    // A fresh list on each switch, so checkbox and spinner edits made on a package
                    // tab are lost when leaving and returning to it.
                    coveragesItems = getCoveragesItemData(mDatas.get(mCurSel).getPolicy().getCoverages());
                }
                mTypesRG[mCurSel].setChecked(true);
                if (mLastSel != -1) {
                    mTypesRG[mLastSel].setChecked(false);
                }

                // The adapter keeps this very list object, so later inserts and removes in the
                // custom tab also change coveragesItemsOptional.
                mMyAdapter.setCoveragesItems(coveragesItems);
                mMyAdapter.notifyDataSetChanged();

                calculateTotalPrice();
            }
        }
    };

    /**
     * Renders the current row list by each row's viewType: 0 is a fixed header with no binding,
     * 1-3 are config rows on different layouts, and 4 is a child row that appears only beneath a
     * checked parent.
     */
    class MyAdapter extends RecyclerView.Adapter {
        /**
         * Replaced by the first tab selection in initView before any insert, since an emptyList
         * cannot be modified.
         */
        private List<CoveragesItem> coveragesItems = Collections.emptyList();
        private int size = 0;


        /**
         * Returns the live list, not a copy; getInslist reads it directly.
         */
        public List<CoveragesItem> getCoveragesItems() {
            return coveragesItems;
        }

        public void setCoveragesItems(List<CoveragesItem> coveragesItems) {
            this.coveragesItems = coveragesItems;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;

            switch (viewType) {
                case 0:
                    // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass for
                    // the header.
                    holder = new RecyclerView.ViewHolder(getLayoutInflater().inflate(R
                            .layout.insurance_type_recycler_item_top_fix, parent, false)) {
                    };
                    break;
                case 1:
                    holder = new ConfigViewHolder(getLayoutInflater()
                            .inflate(R.layout.insurance_type_recycler_item1, parent, false));
                    break;

                case 2:
                    holder = new ConfigViewHolder(getLayoutInflater()
                            .inflate(R.layout.insurance_type_recycler_item2, parent, false));
                    break;

                case 3:
                    holder = new ConfigViewHolder(getLayoutInflater()
                            .inflate(R.layout.insurance_type_recycler_item3, parent, false));
                    break;

                case 4:
                    holder = new ConfigViewHolder(getLayoutInflater()
                            .inflate(R.layout.insurance_type_recycler_item_child, parent, false));
                default:
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Header holders are not ConfigViewHolder, so they are never bound to data.
            if (holder instanceof ConfigViewHolder) {
                ConfigViewHolder viewHolder = (ConfigViewHolder) holder;
                viewHolder.bind(coveragesItems.get(position));
            }
        }

        @Override
        public int getItemCount() {
            return coveragesItems.size();
        }

        @Override
        public int getItemViewType(int position) {
            return coveragesItems.get(position).viewType;
        }

        /**
         * Posted to the decor view's handler so the flip and any insert or remove run after the
         * current click dispatch. Invariant: a row's linked row always sits directly after it, at
         * position + 1. Checking inserts a cloned linked row there and unchecking removes whatever
         * is at that position.
         */
        protected void linkageMenu(final int position) {
            Handler mHandler = getWindow().getDecorView().getHandler();
            mHandler.post(new Runnable() {// 推迟到消息队列中执行
                @Override
                public void run() {
                    CoveragesItem item = coveragesItems.get(position);
                    if (item != null) {
                        // Flips the model state; the CheckBox already shows the new state, so this
                        // row is not rebound.
                        item.checked = !item.checked;

                        // A negative linkPid means the row has no linked row, and only the total
                        // is recomputed.
                        if (item.linkPid >= 0) {
                            CoveragesItem linkCover;
                            int linkPos = position + 1;
                            try {
                                linkCover = (CoveragesItem) mCoveragesConfigs.get
                                        (mIndexs.get(item.linkPid)).clone();
                            } catch (CloneNotSupportedException e) {
                                e.printStackTrace();
                                return;
                            }
                            // The linked row mirrors its parent, so the overload below inserts it
                            // when the parent is checked and removes it otherwise.
                            linkCover.checked = item.checked;

                            switch (item.pid) {
                                // pid 1 inserts the linked row with the template's value
                                // unchanged.
                                case 1: {
                                    linkageMenu(linkCover, linkPos);
                                }
                                break;

                                case 2: { // 第三方责任保险
                                    // The linked row's value is derived from the parent's current
                                    // value, so it reflects any spinner choice made earlier.
                                    linkCover.setValue(mInsuranceHelper.getDSFZRXBJMP(item
                                            .getValue()));
                                    linkageMenu(linkCover, linkPos);
                                }
                                break;

                                case 3: {
                                    linkCover.setValue(mInsuranceHelper.getCSRYSJXBJMP(item
                                            .getValue()));
                                    linkageMenu(linkCover, linkPos);
                                }
                                break;

                                case 4: {
                                    linkCover.setValue(mInsuranceHelper.getCSRYCKXBJMP(item
                                            .getValue()));
                                    linkageMenu(linkCover, linkPos);
                                }
                                break;

                                // pid 5 differs: the linked row is inserted unchecked and so adds
                                // nothing to the total until its own checkbox is ticked, while
                                // insert or remove still follows the parent's state.
                                case 5: {
                                    linkCover.checked = false;
                                    if (item.checked) {
                                        coveragesItems.add(linkPos, linkCover);
                                        notifyItemInserted(linkPos);
                                    } else {
                                        coveragesItems.remove(linkPos);
                                        notifyItemRemoved(linkPos);
                                    }
                                }
                                break;

                                default:
                                    break;
                            }
                        }

                        // Recomputed after every toggle, whether or not a linked row was added or
                        // removed.
                        calculateTotalPrice();
                    }
                }
            });
        }

        /**
         * Inserts linkCover at linkPos when checked; otherwise it removes the row at linkPos,
         * relying on the position + 1 rule that placed the linked row there earlier.
         */
        private void linkageMenu(CoveragesItem linkCover, int linkPos) {
            if (linkCover.checked) {
                coveragesItems.add(linkPos, linkCover);
                notifyItemInserted(linkPos);
            } else {
                coveragesItems.remove(linkPos);
                notifyItemRemoved(linkPos);
            }
        }
    }

    /**
     * Sums getValue of checked rows only; for example, checked rows of 950.00 and 1200.50 give
     * 2150.50. An empty list leaves the shown total as it was.
     */
    private void calculateTotalPrice() {
        List<CoveragesItem> coveragesItems = mMyAdapter.coveragesItems;
        int size = coveragesItems.size();

        if (size > 0) {
            double totalPrice = 0d;
            CoveragesItem item;

            for (int i = 0; i < size; i++) {
                item = coveragesItems.get(i);
                if (item.checked) {
                    totalPrice += item.getValue();
                }
            }

            if (mInsuranceTotalPrice != totalPrice) {
                mInsuranceTotalPrice = totalPrice;
                mPriceTV.playNumber(mInsuranceTotalPrice);
            }
        }
    }

    /**
     * Clones every template in order and checks the rows whose pid appears among the given
     * entities, with a linear scan per template. For example, entities with pids {1, 2} check
     * templates 1 and 2 and leave the rest unchecked. A clone failure returns the rows built so
     * far.
     */
    private ArrayList<CoveragesItem> getCoveragesItemData(ArrayList<CoveragesEntity>
                                                                  coveragesEntities) {
        CoveragesItem coveragesItem;
        ArrayList<CoveragesItem> coveragesItems = new ArrayList<>(mCoveragesConfigs.size());
        int j = coveragesEntities.size();

        for (int i = 0, n = mCoveragesConfigs.size(); i < n; i++) {

            try {
                coveragesItem = (CoveragesItem) mCoveragesConfigs.get(i).clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
                return coveragesItems;
            }

            // Reset first, because each clone carries whatever flag its template holds.
            coveragesItem.checked = false;

            for (int k = 0; k < j; k++) {
                if (coveragesItem.pid == coveragesEntities.get(k).pid) {
                    coveragesItem.checked = true;
                    break;
                }
            }

            // 子项只在选中时显示
            if (coveragesItem.viewType == 4) {
                if (coveragesItem.checked) {
                    coveragesItems.add(coveragesItem);
                }
            } else {
                coveragesItems.add(coveragesItem);
            }
        }

        return coveragesItems;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ins_clearing_submit_btn:
                MobclickAgent.onEvent(this, "rp117-7");

                String inslist = getInslist();
                // getInslist yields null for an empty list and an empty string when rows exist but
                // none is checked; either way the warning toast is shown.
                if (StringUtils.isEmpty(inslist)) {
                    ToastHelper.showLong(R.string.insurance_inquiry_warning);
                } else {
                    Log.d(TAG, "Inslist: " + inslist);
                    // Passes the car id, the full car price (already multiplied out) and the
                    // serialized selection to the next screen.
                    UIHelper.showInsuranceInquiryDriveLicenseActivity(this, mCid, mCarTotalPrice,
                            inslist);
                }
                break;
        }
    }

    /**
     * Serializes checked rows in list order as pid@name@sum@value joined by "|", for example
     * "1@name1@sum1@value1|3@name3@sum3@value3". Unchecked rows, including pid 5 linked rows left
     * unticked, are omitted.
     */
    public String getInslist() {
        List<CoveragesItem> coveragesItems = mMyAdapter.getCoveragesItems();
        String inslist = null;
        int size = coveragesItems.size();

        if (size > 0) {
            // 28 characters per row is only an initial capacity hint; the builder grows as needed.
            StringBuilder buffer = new StringBuilder(size * 28);
            // Set after the first appended row, so "|" goes between entries and never before the
            // first.
            boolean flag = false;
            CoveragesItem item;

            for (int i = 0; i < size; i++) {
                item = coveragesItems.get(i);

                if (item.checked) {
                    if (flag) {
                        buffer.append("|");
                    }

                    buffer.append(item.pid);
                    buffer.append('@');
                    buffer.append(item.name);
                    buffer.append('@');
                    buffer.append(item.getSum());
                    buffer.append('@');
                    buffer.append(item.getValue());

                    flag = true;
                }
            }
            inslist = buffer.toString();
        }
        return inslist;
    }

    /**
     * Binds one row's price, checkbox and, for some pids, spinners whose selections rewrite the
     * row's value and sum and the value of the linked row below it. Listeners read
     * mCoveragesEntity, so after a holder is reused they act on whichever row was bound last.
     */
    class ConfigViewHolder extends RecyclerView.ViewHolder {
        private TextView mInsPrice;
        private CheckBox mCheckBox;
        private Spinner mSpinner;
        private Spinner mPeopleSizeS;

        private CoveragesItem mCoveragesEntity;

        public CoveragesItem getCoveragesEntity() {
            return mCoveragesEntity;
        }

        public ConfigViewHolder(View itemView) {
            super(itemView);
            // Rows whose layout has no view with this id get no checkbox and cannot be toggled.
            mCheckBox = (CheckBox) itemView.findViewById(android.support.design.R.id.checkbox);
            if (mCheckBox != null) {
                mCheckBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(InsuranceInquiryDetailActivity.this, "rp117-5");

                        // NO_POSITION occurs while the row is being removed or before a pending
                        // layout, so such taps are ignored.
                        int pos = getAdapterPosition();
                        if (pos != RecyclerView.NO_POSITION) {
                            mMyAdapter.linkageMenu(pos);
                        }
                    }
                });
            }

            // Either spinner may be absent from a row's layout; a null mSpinner skips all spinner
            // setup in bind.
            mSpinner = (Spinner) itemView.findViewById(R.id.ins_spinner);
            mPeopleSizeS = (Spinner) itemView.findViewById(R.id.ins_people_size_spinner);
            mInsPrice = (TextView) itemView.findViewById(R.id.ins_price);
        }

        public void bind(CoveragesItem toggle) {
            mCoveragesEntity = toggle;

            // Shows the row's current value, which spinner listeners or linkageMenu may have
            // changed since the template was cloned.
            mInsPrice.setText(df.format(mCoveragesEntity.getValue()));

            if (mCheckBox != null) {
                mCheckBox.setText(mCoveragesEntity.name);
                mCheckBox.setChecked(mCoveragesEntity.checked);
            }

            if (mSpinner != null) {
                if (mCoveragesEntity.pid == 2) { // 第三方责任保险
                    mSpinner.setAdapter(new ArrayAdapter<String>
                            (InsuranceInquiryDetailActivity.this, R.layout
                                    .insurance_type_spinner_item, mInsuranceHelper
                                    .sDSFZRX));

                    // Restores the saved index without animation; a selection callback that
                    // follows reports that same index, and the guard below then ignores it, so
                    // binding never recalculates.
                    mSpinner.setSelection(mCoveragesEntity.spinner, false);

                    mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener
                            () {

                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position,
                                                   long id) {
                            MobclickAgent.onEvent(InsuranceInquiryDetailActivity.this, "rp117-10");

                            // Acts only on a real change, which also avoids loops when bind
                            // restores the selection.
                            if (mCoveragesEntity.spinner != position) {
                                mCoveragesEntity.spinner = position;
                                mCoveragesEntity.setValue(mInsuranceHelper.getDSFZRX(position));
                                // The sum stored for submission is the label text of the chosen
                                // spinner entry.
                                mCoveragesEntity.setSum(
                                        mInsuranceHelper.sDSFZRX[position]);
                                mInsPrice.setText(df.format(mCoveragesEntity.getValue()));
                                // Only the row at the next adapter position can be the linked row.
                                // It is updated here only when that holder is bound on screen and
                                // its pid equals this row's linkPid.
                                ConfigViewHolder linkHolder = (ConfigViewHolder) mRecyclerView
                                        .findViewHolderForAdapterPosition(getAdapterPosition() + 1);

                                if (linkHolder != null && linkHolder.getCoveragesEntity() != null
                                        && linkHolder.getCoveragesEntity().pid == mCoveragesEntity
                                        .linkPid) {
                                    linkHolder.getCoveragesEntity()
                                            .setValue(mInsuranceHelper.getDSFZRXBJMP(
                                                    mCoveragesEntity.getValue()));
                                    // Rebinds the linked row so its price text shows the new
                                    // value.
                                    mMyAdapter.notifyItemChanged(linkHolder.getAdapterPosition());
                                }
                                // Runs after the linked value is updated, so the total includes
                                // both changes.
                                calculateTotalPrice();
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });

                } else if (mCoveragesEntity.pid == 3) {
                    // pid 3 follows the same steps as pid 2, using its own label array and helper
                    // functions.
                    mSpinner.setAdapter(new ArrayAdapter<String>
                            (InsuranceInquiryDetailActivity.this, R.layout
                                    .insurance_type_spinner_item, mInsuranceHelper.sCSRYZWXSJ));

                    mSpinner.setSelection(mCoveragesEntity.spinner, false);

                    mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position,
                                                   long id) {
                            MobclickAgent.onEvent(InsuranceInquiryDetailActivity.this, "rp117-10");

                            if (mCoveragesEntity.spinner != position) {
                                mCoveragesEntity.spinner = position;
                                mCoveragesEntity.setValue(mInsuranceHelper.getCSRYSJX(position));
                                mCoveragesEntity.setSum(mInsuranceHelper.sCSRYZWXSJ[position]);
                                mInsPrice.setText(df.format(mCoveragesEntity.getValue()));
                                ConfigViewHolder linkHolder = (ConfigViewHolder) mRecyclerView
                                        .findViewHolderForAdapterPosition(getAdapterPosition() + 1);

                                if (linkHolder != null && linkHolder.getCoveragesEntity() != null
                                        && linkHolder.getCoveragesEntity().pid == mCoveragesEntity
                                        .linkPid) {
                                    linkHolder.getCoveragesEntity()
                                            .setValue(mInsuranceHelper.getCSRYSJXBJMP(
                                                    mCoveragesEntity.getValue()));
                                    mMyAdapter.notifyItemChanged(linkHolder.getAdapterPosition());
                                }

                                calculateTotalPrice();
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });

                } else if (mCoveragesEntity.pid == 4) {

                    // pid 4 has two spinners, and the value depends on both: this one chooses the
                    // level and mPeopleSizeS the count.
                    mSpinner.setAdapter(new ArrayAdapter<String>
                            (InsuranceInquiryDetailActivity.this, R.layout
                                    .insurance_type_spinner_item, mInsuranceHelper.sCSRYZWXCK));

                    mSpinner.setSelection(mCoveragesEntity.spinner, false);

                    mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener
                            () {

                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position,
                                                   long id) {
                            MobclickAgent.onEvent(InsuranceInquiryDetailActivity.this, "rp117-10");

                            if (mCoveragesEntity.spinner != position) {
                                mCoveragesEntity.spinner = position;

                                // Reads the other spinner's current on-screen position rather than
                                // spinner2, combining it with the new level.
                                mCoveragesEntity.setValue(mInsuranceHelper.getCSRYCKX(position,
                                        mPeopleSizeS.getSelectedItemPosition()));
                                // The sum joins both labels with a space, for example "labelA
                                // labelB".
                                mCoveragesEntity.setSum(mInsuranceHelper.sCSRYZWXCK[mCoveragesEntity
                                        .spinner] + " " + mInsuranceHelper.sCKZWS[mCoveragesEntity
                                        .spinner2]);
                                mInsPrice.setText(df.format(mCoveragesEntity.getValue()));
                                ConfigViewHolder linkHolder = (ConfigViewHolder) mRecyclerView
                                        .findViewHolderForAdapterPosition(getAdapterPosition() + 1);

                                if (linkHolder != null && linkHolder.getCoveragesEntity() != null
                                        && linkHolder.getCoveragesEntity().pid == mCoveragesEntity
                                        .linkPid) {
                                    linkHolder.getCoveragesEntity()
                                            .setValue(mInsuranceHelper.getCSRYCKXBJMP(
                                                    mCoveragesEntity.getValue()));
                                    mMyAdapter.notifyItemChanged(linkHolder.getAdapterPosition());
                                }

                                calculateTotalPrice();
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });

                    // The count spinner repeats the same update steps, with the level taken from
                    // mSpinner.
                    mPeopleSizeS.setAdapter(new ArrayAdapter<String>
                            (InsuranceInquiryDetailActivity.this, R.layout
                                    .insurance_type_spinner_item, mInsuranceHelper.sCKZWS));

                    // Restored from spinner2 without animation; the change guard below ignores any
                    // callback that reports this saved index.
                    mPeopleSizeS.setSelection(mCoveragesEntity.spinner2, false);

                    mPeopleSizeS.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener
                            () {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position,
                                                   long id) {
                            MobclickAgent.onEvent(InsuranceInquiryDetailActivity.this, "rp117-10");

                            if (mCoveragesEntity.spinner2 != position) {
                                mCoveragesEntity.spinner2 = position;
                                mCoveragesEntity.setValue(mInsuranceHelper.getCSRYCKX(mSpinner
                                        .getSelectedItemPosition(), position));
                                mCoveragesEntity.setSum(mInsuranceHelper.sCSRYZWXCK[mCoveragesEntity
                                        .spinner] + " " + mInsuranceHelper.sCKZWS[mCoveragesEntity
                                        .spinner2]);
                                mInsPrice.setText(df.format(mCoveragesEntity.getValue()));
                                ConfigViewHolder linkHolder = (ConfigViewHolder) mRecyclerView
                                        .findViewHolderForAdapterPosition(getAdapterPosition() + 1);

                                if (linkHolder != null && linkHolder.getCoveragesEntity() != null
                                        && linkHolder.getCoveragesEntity().pid == mCoveragesEntity
                                        .linkPid) {
                                    linkHolder.getCoveragesEntity()
                                            .setValue(mInsuranceHelper.getCSRYCKXBJMP(
                                                    mCoveragesEntity.getValue()));
                                    mMyAdapter.notifyItemChanged(linkHolder.getAdapterPosition());
                                }

                                calculateTotalPrice();
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });
                } else if (mCoveragesEntity.pid == 6) {

                    // pid 6 derives its value from the car price and the chosen index, and it
                    // updates no linked row.
                    mSpinner.setAdapter(new ArrayAdapter<String>
                            (InsuranceInquiryDetailActivity.this, R.layout
                                    .insurance_type_spinner_item, mInsuranceHelper.sBLDDPSX));

                    mSpinner.setSelection(mCoveragesEntity.spinner, false);

                    mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener
                            () {

                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position,
                                                   long id) {
                            MobclickAgent.onEvent(InsuranceInquiryDetailActivity.this, "rp117-10");

                            if (mCoveragesEntity.spinner != position) {
                                mCoveragesEntity.spinner = position;
                                mCoveragesEntity.setValue(mInsuranceHelper.getGCORJK
                                        (mCarTotalPrice, position));
                                mCoveragesEntity.setSum(mInsuranceHelper.sBLDDPSX[position]);
                                mInsPrice.setText(df.format(mCoveragesEntity.getValue()));
                                calculateTotalPrice();
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });
                }
            }
        }
    }
}
