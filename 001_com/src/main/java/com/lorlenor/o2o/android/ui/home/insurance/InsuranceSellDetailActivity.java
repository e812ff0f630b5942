/*
 * Shows a selectable list of insurance coverages and submits the chosen ones as a booking request.
 * The list starts from a template list and a pid-to-index map, both taken from InsuranceHelper,
 * and each template row is cloned so the templates stay unchanged. Ticking a row runs
 * MyAdapter.linkageMenu, which flips its checked flag and may insert or remove a linked row
 * directly below it. The spinners in ConfigViewHolder write the chosen amount back into the row.
 * On submit, getInslist serialises every checked row, the request is sent, and on success a bottom
 * dialog is shown; closing it pops the back stack to InsuracneHomeActivity.
 */
package com.lorlenor.o2o.android.ui.home.insurance;

import CyroroLog.Log;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorlenor.o2o.android.XMDDAppManager;
import com.lorlenor.o2o.android.entity.CoveragesEntity;
import com.lorlenor.o2o.android.http.BaseSignRsp;
import com.lorlenor.o2o.android.http.JsonSignRspHandler;
import com.lorlenor.o2o.android.httpserver.HTTPServer;
import com.lorlenor.o2o.android.ui.base.BaseActivity;
import com.lorlenor.o2o.android.ui.common.ToastHelper;
import com.lorlenor.o2o.android.ui.widget.DividerItemDecoration;
import com.lorlenor.o2o.android.utils.StringUtils;
import com.lorlenor.o2o.android.xmdd.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.Header;

/**
 * Handles the submit button through its own onClick; the back button and the row checkboxes have
 * their own listeners.
 */
public class InsuranceSellDetailActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = InsuranceSellDetailActivity.class.getSimpleName();
    /**
     * The list's rows are owned by mMyAdapter; the RecyclerView only displays them, so changes
     * must go through the adapter's list and notify calls.
     */
    protected RecyclerView mRecyclerView;
    protected MyAdapter mMyAdapter;
    protected InsuranceHelper mInsuranceHelper;
    /**
     * Template rows, indexed by the values stored in mIndexs; rows are cloned from here and never
     * shown directly.
     */
    protected ArrayList<CoveragesItem> mCoveragesConfigs;
    /**
     * Maps a coverage pid to its index in mCoveragesConfigs; linkageMenu uses it to find the
     * template of a linked row by linkPid.
     */
    protected SparseIntArray mIndexs;

    /**
     * Filled by getInslist on each submit and sent as the coverage list of the request.
     */
    private String mInslist; // 已选保险清单

    private String mDriverpic; // 行驶证图片
    private String mIdcard; // 身份证
    /**
     * Optional: it is read without a check and passed to the request as it is.
     */
    private String mShopid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both driverpic and idcard are required; the check only runs when extras are present, so
        // an intent without extras still reaches the layout.
        final Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            mDriverpic = bundle.getString("driverpic");
            mIdcard = bundle.getString("idcard");
            if(StringUtils.isEmpty(mDriverpic) || StringUtils.isEmpty(mIdcard)){
                Log.e(TAG,"没有数据！");
                ToastHelper.showShort(getApplicationContext(),"数据异常！");
                // finish() does not stop this method, so the isFinishing() check below is what
                // skips building the layout after a failed check.
                finish();
            }

            mShopid = bundle.getString("shopid");
        }

        if(!isFinishing()) {
            setContentView(R.layout.activity_insurance_sell_detail);
        }else {
            return;
        }
        initView();
    }

    private void initView() {
        // 返回的后退按钮
        findViewById(R.id.top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(InsuranceSellDetailActivity.this, "rp133-4");
                finish();
            }
        });
        ((TextView) findViewById(R.id.top_title)).setText("险种选择");
        findViewById(R.id.top_ll).setVisibility(View.VISIBLE);
        // Setting it VISIBLE and then INVISIBLE leaves the view hidden but still taking up layout
        // space.
        findViewById(R.id.top_ll).setVisibility(View.INVISIBLE);

        mInsuranceHelper = new InsuranceHelper();
        // Both must be read before getCoveragesItemData and the adapter are built, because those
        // read mCoveragesConfigs and mIndexs.
        mCoveragesConfigs = mInsuranceHelper.getCoveragesEntities();
        mIndexs = mInsuranceHelper.getIndexs();

        // With an empty selection every row starts unchecked, and no child rows (viewType 4) are
        // included.
        mMyAdapter = new MyAdapter(getCoveragesItemData(new ArrayList<CoveragesEntity>()));
        mRecyclerView = (RecyclerView) findViewById(R.id.ins_types_rv);
        mRecyclerView.setHasFixedSize(true);

        // use a linear layout manager
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // specify an adapter
        mRecyclerView.setAdapter(mMyAdapter);

        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(true);

        // 添加分割线：
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, 1);
        mRecyclerView.addItemDecoration(dividerItemDecoration);

        Button button = (Button) findViewById(R.id.ins_submit_btn);
        button.setOnClickListener(this);

    }


    /**
     * Builds the display list by cloning each template, marking it checked when its pid appears in
     * paramList, and keeping child rows (viewType 4) only when they are checked. Example: if the
     * templates are a parent with pid 2 and its child, and paramList holds only pid 2, the result
     * has the checked parent and no child.
     */
    private ArrayList<CoveragesItem> getCoveragesItemData(ArrayList<CoveragesEntity> paramList){
        ArrayList<CoveragesItem> coveragesItems = new ArrayList<>(
                mCoveragesConfigs.size());

        int size = mCoveragesConfigs.size();
        for (int i = 0; i < size; i++) {
            CoveragesItem item = null;
            try {
                item = (CoveragesItem)mCoveragesConfigs.get(i).clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
                // A clone failure returns the rows built so far, so the list may be shorter than
                // the template list.
                return coveragesItems;
            }
            item.checked = false;
            // Linear search per template, so the cost grows with templates × selected entries; a
            // duplicate pid in paramList has no extra effect because of the break.
            for (int j = 0, count = paramList.size(); j < count; j++) {
                if (item.pid == paramList.get(j).pid) {
                    item.checked = true;
                    break;
                }
            }

            // 子项只在已选时加入
            if (item.viewType == 4) {
                if (item.checked) {
                    coveragesItems.add(item);
                }
            } else {
                coveragesItems.add(item);
            }
        }

        return coveragesItems;

    }

    /**
     * Holds the live row list; linkageMenu changes it in place and sends insert and remove
     * notifications so the RecyclerView stays in step.
     */
    class MyAdapter extends RecyclerView.Adapter {

        private List<CoveragesItem> coveragesItems = Collections.emptyList();
        private int size = 0;

        // Provide a suitable constructor (depends on the kind of dataset)
        public MyAdapter(List<CoveragesItem> samples) {
            coveragesItems =  samples;
        }

        public List<CoveragesItem> getCoveragesItems() {
            return coveragesItems;
        }

        /**
         * Replaces the list without any notify call, so a caller must refresh the RecyclerView
         * itself.
         */
        public void setCoveragesItems(List<CoveragesItem> samples) {
            coveragesItems = samples;
        }

        //创建View，被LayoutManager所调用
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder cvh = null;

            switch (viewType) {
                case 0:
                    cvh = new HeaderViewHolder(getLayoutInflater().inflate(R.layout.ins_sell_type_recycler_item_top_fix, parent, false));
                    break;
                case 1:
                    cvh = new ConfigViewHolder(getLayoutInflater().inflate(R.layout.ins_sell_type_recycler_item1, parent, false));
                    break;
                case 2:
                    cvh = new ConfigViewHolder(getLayoutInflater().inflate(R.layout.ins_sell_type_recycler_item2, parent, false));
                    break;
                case 3:
                    cvh = new ConfigViewHolder(getLayoutInflater().inflate(R.layout.ins_sell_type_recycler_item3, parent, false));
                    break;
                case 4:
                    cvh = new ConfigViewHolder(getLayoutInflater().inflate(R.layout.ins_sell_type_recycler_item_child, parent, false));
                    break;
            }
            return cvh;
        }

        //将数据与界面进行绑定的操作
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            // Header rows only show the name; every other type goes through ConfigViewHolder.bind,
            // which reads the row's checked state and spinner choices.
            if (viewHolder instanceof ConfigViewHolder) {
                ConfigViewHolder cvh = (ConfigViewHolder)viewHolder;
                cvh.bind(coveragesItems.get(position));
            } else if (viewHolder instanceof HeaderViewHolder) {
                HeaderViewHolder hvh = (HeaderViewHolder)viewHolder;
                hvh.textView.setText(coveragesItems.get(position).name);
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
         * Toggles the row at position and, if it has a linked row (linkPid >= 0), adds or removes
         * that row at position + 1. The work is posted to the decor view's handler, so it runs as
         * a later message on the UI thread instead of inside the checkbox click callback.
         */
        protected void linkageMenu(final int position) {
            Handler mHandler = getWindow().getDecorView().getHandler();
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    // position is captured when the click happens; the row list must not shift
                    // between the post and this run, or a different row is toggled.
                    final CoveragesItem item = coveragesItems.get(position);
                    if(item != null) {
                        item.checked = !item.checked;
                        if (item.linkPid >= 0) {
                            int pos = position + 1;
                            // 联动其他Item
                            CoveragesItem coveragesItem_link = null;
                            try {
                                // The linked row is a fresh clone of its template, so any spinner
                                // choice it held before an earlier removal is lost.
                                coveragesItem_link = (CoveragesItem) mCoveragesConfigs.get(
                                        mIndexs.get(item.linkPid)).clone();
                            } catch (CloneNotSupportedException e) {
                                e.printStackTrace();
                                return;
                            }

                            coveragesItem_link.checked = item.checked;
                            switch (item.pid) {
                                // For pids 1 to 4 the linked row copies the parent's new state:
                                // checked means it is inserted already ticked, unchecked means the
                                // row at position + 1 is removed.
                                case 1:
                                case 2:
                                case 3:
                                case 4:
                                    linkageMenu(coveragesItem_link, pos);
                                    break;
                                case 5:
                                    // For pid 5 the linked row is inserted unticked, so it does
                                    // not count toward the submitted list until the user ticks it.
                                    coveragesItem_link.checked = false;
                                    if (item.checked) {
                                        coveragesItems.add(pos, coveragesItem_link);
                                        notifyItemInserted(pos);
                                    } else {
                                        // Relies on the linked row sitting directly below its
                                        // parent; if something else is at position + 1, that row
                                        // is removed instead.
                                        coveragesItems.remove(pos);
                                        notifyItemRemoved(pos);
                                    }
                                default:
                                    break;
                            }
                        }

                    }
                }

            });
        }

        /**
         * Inserts the linked row at pos when it is checked, otherwise removes whatever row is at
         * pos. Example: a parent at position 3 being ticked inserts at 4, and unticking it removes
         * index 4 again.
         */
        private void linkageMenu(CoveragesItem coveragesItem_link, int pos) {
            if (coveragesItem_link.checked) {
                coveragesItems.add(pos, coveragesItem_link);
                notifyItemInserted(pos);
            } else {
                coveragesItems.remove(pos);
                notifyItemRemoved(pos);
            }
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.textView);
        }
    }

    /**
     * Used for both coverage rows and child rows; fields that are missing from a layout stay null,
     * and bind checks each one before use.
     */
    class ConfigViewHolder extends RecyclerView.ViewHolder {
        private CheckBox mCheckBox; // 险种名称
        private Spinner mSpinner; // 保额
        private Spinner mPeopleSizeS; // 人数
        /**
         * The row this holder last showed; the spinner listeners update it directly, so changes go
         * into the adapter's list.
         */
        private CoveragesItem mCoveragesEntity;

        public CoveragesItem getCoveragesEntity() {
            return mCoveragesEntity;
        }

        public ConfigViewHolder(View itemView) {
            super(itemView);

            mCheckBox = ((CheckBox)itemView.findViewById(R.id.checkbox));
            if (mCheckBox != null) {
                mCheckBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(InsuranceSellDetailActivity.this, "rp133-1");
                        // getAdapterPosition returns NO_POSITION while the holder is being removed
                        // or not yet laid out; a click at that moment is ignored.
                        int pos = getAdapterPosition();
                        if (pos != RecyclerView.NO_POSITION) {
                            mMyAdapter.linkageMenu(pos);
                        }
                    }
                });
            }

            mSpinner = (Spinner) itemView.findViewById(R.id.ins_spinner);
            mPeopleSizeS = (Spinner) itemView.findViewById(R.id.ins_people_size_spinner);
        }

        /**
         * Copies the row into the views, then picks the spinner options by pid: 2, 3 and 6 use one
         * spinner each, and 4 also uses the passenger-count spinner. Other pids leave the
         * spinner's previous adapter and listener as they were.
         */
        public void bind(CoveragesItem coveragesEntity) {
            mCoveragesEntity = coveragesEntity;

            if (mCheckBox != null) {
                mCheckBox.setText(mCoveragesEntity.name);
                mCheckBox.setChecked(mCoveragesEntity.checked);
            }

            if (mSpinner != null) {

                if (mCoveragesEntity.pid == 2) {
                    mSpinner.setAdapter(new ArrayAdapter(InsuranceSellDetailActivity.this,
                            R.layout.insurance_type_spinner_item, mInsuranceHelper.sDSFZRX));
                    // The selection is set before the listener is attached, and the spinner !=
                    // position check in the listener skips a call that only repeats the stored
                    // choice.
                    mSpinner.setSelection(mCoveragesEntity.spinner, false);
                    mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            MobclickAgent.onEvent(InsuranceSellDetailActivity.this, "rp133-2");
                            if (mCoveragesEntity.spinner != position) {
                                mCoveragesEntity.spinner = position;
                                // Stores the display text of the chosen option as the row's sum,
                                // which getInslist later sends.
                                mCoveragesEntity.setSum(mInsuranceHelper.sDSFZRX[position]);

                                // 刷新联动的下一项
                                ConfigViewHolder viewHolder = (ConfigViewHolder) mRecyclerView
                                        .findViewHolderForAdapterPosition(getAdapterPosition() + 1);
                                if ((viewHolder != null && viewHolder.getCoveragesEntity() != null ) &&
                                        viewHolder.getCoveragesEntity().pid == mCoveragesEntity.linkPid)
                                    mMyAdapter.notifyItemChanged(viewHolder.getAdapterPosition());
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                } else if (mCoveragesEntity.pid == 3) {
                    mSpinner.setAdapter(new ArrayAdapter(InsuranceSellDetailActivity.this,
                            R.layout.insurance_type_spinner_item, mInsuranceHelper.sCSRYZWXSJ));
                    mSpinner.setSelection(mCoveragesEntity.spinner, false);
                    mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            MobclickAgent.onEvent(InsuranceSellDetailActivity.this, "rp133-2");
                            if (mCoveragesEntity.spinner != position) {
                                mCoveragesEntity.spinner = position;
                                mCoveragesEntity.setSum(mInsuranceHelper.sCSRYZWXSJ[position]);

                                // 刷新联动的下一项
                                ConfigViewHolder viewHolder = (ConfigViewHolder) mRecyclerView
                                        .findViewHolderForAdapterPosition(getAdapterPosition() + 1);
                                if ((viewHolder != null && viewHolder.getCoveragesEntity() != null ) &&
                                        viewHolder.getCoveragesEntity().pid == mCoveragesEntity.linkPid)
                                    mMyAdapter.notifyItemChanged(viewHolder.getAdapterPosition());
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                } else if (mCoveragesEntity.pid == 4) {
                    mSpinner.setAdapter(new ArrayAdapter(InsuranceSellDetailActivity.this,
                            R.layout.insurance_type_spinner_item, mInsuranceHelper.sCSRYZWXCK));
                    mSpinner.setSelection(mCoveragesEntity.spinner, false);
                    mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            MobclickAgent.onEvent(InsuranceSellDetailActivity.this, "rp133-2");
                            if (mCoveragesEntity.spinner != position) {
                                mCoveragesEntity.spinner = position;
                                // For pid 4 the sum joins both spinners' text with a space.
                                // Example: spinner 1 and spinner2 2 give sCSRYZWXCK[1] + " " +
                                // sCKZWS[2], so changing either spinner rebuilds the whole string.
                                mCoveragesEntity.setSum(mInsuranceHelper.sCSRYZWXCK[mCoveragesEntity.spinner] + " " + mInsuranceHelper.sCKZWS[mCoveragesEntity.spinner2] );

                                // 刷新联动的下一项
                                ConfigViewHolder viewHolder = (ConfigViewHolder) mRecyclerView
                                        .findViewHolderForAdapterPosition(getAdapterPosition() + 1);
                                if ((viewHolder != null && viewHolder.getCoveragesEntity() != null ) &&
                                        viewHolder.getCoveragesEntity().pid == mCoveragesEntity.linkPid)
                                    mMyAdapter.notifyItemChanged(viewHolder.getAdapterPosition());
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                    // The second spinner only exists in this layout, so mPeopleSizeS is used only
                    // in the pid 4 branch.
                    mPeopleSizeS.setAdapter(new ArrayAdapter(InsuranceSellDetailActivity.this,
                            R.layout.insurance_type_spinner_item, mInsuranceHelper.sCKZWS));
                    mPeopleSizeS.setSelection(mCoveragesEntity.spinner2, false);
                    mPeopleSizeS.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            MobclickAgent.onEvent(InsuranceSellDetailActivity.this, "rp133-2");
                            if (mCoveragesEntity.spinner2 != position) {
                                mCoveragesEntity.spinner2 = position;
                                mCoveragesEntity.setSum(mInsuranceHelper.sCSRYZWXCK[mCoveragesEntity.spinner] + " " + mInsuranceHelper.sCKZWS[mCoveragesEntity.spinner2] );

                                // 刷新联动的下一项
                                ConfigViewHolder viewHolder = (ConfigViewHolder) mRecyclerView
                                        .findViewHolderForAdapterPosition(getAdapterPosition() + 1);
                                if ((viewHolder != null && viewHolder.getCoveragesEntity() != null ) &&
                                        viewHolder.getCoveragesEntity().pid == mCoveragesEntity.linkPid)
                                    mMyAdapter.notifyItemChanged(viewHolder.getAdapterPosition());
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                } else if (mCoveragesEntity.pid == 6) {
                    mSpinner.setAdapter(new ArrayAdapter(InsuranceSellDetailActivity.this,
                            R.layout.insurance_type_spinner_item, mInsuranceHelper.sBLDDPSX));
                    mSpinner.setSelection(mCoveragesEntity.spinner, false);
                    mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            MobclickAgent.onEvent(InsuranceSellDetailActivity.this, "rp133-2");
                            if (mCoveragesEntity.spinner != position) {
                                mCoveragesEntity.spinner = position;
                                // Unlike pids 2 to 4, no linked row is refreshed here.
                                mCoveragesEntity.setSum(mInsuranceHelper.sBLDDPSX[position]);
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ins_submit_btn:
                MobclickAgent.onEvent(this, "rp133-3");
                // Rebuilt from the current rows on every tap, so the list sent always matches the
                // ticks on screen.
                mInslist = getInslist();
                if(StringUtils.isEmpty(mInslist)) {
                    // Shown when no row is checked, because getInslist then returns an empty
                    // string.
                    ToastHelper.showLong(R.string.insurance_inquiry_warning);
                }else {
                    Log.d(TAG, "Inslist: " + mInslist);
                    submitInsuranceData();

                }
                break;
        }
    }

    /**
     * Joins each checked row as pid@name@sum@value with | between entries. It returns null when
     * the list has no rows and an empty string when none are checked. Example: checked rows with
     * pids 1 and 3 give "1@…@…@…|3@…@…@…".
     */
    public String getInslist() {
        String insList = null;
        List<CoveragesItem> rows = mMyAdapter.getCoveragesItems();

        int size = rows.size();
        if (size <= 0)
            return insList;

        // 28 characters per row is only a starting capacity; the builder grows as needed.
        StringBuilder sb = new StringBuilder(size * 28);
        // Despite its name, this turns true after the first entry is written, so "|" goes before
        // every entry except the first.
        boolean isFirst = false;
        CoveragesItem rowData = null;
        for (int i = 0; i < size; i++) {
            rowData = rows.get(i);
            if (rowData.checked) {
                if (isFirst)
                    sb.append("|");

                sb.append(rowData.pid);
                sb.append('@');
                sb.append(rowData.name);
                sb.append('@');
                sb.append(rowData.getSum());
                sb.append('@');
                sb.append(rowData.getValue());

                isFirst = true;
            }
        }

        // 格式：pid@名称@保额@值，多项以|分隔
        insList = sb.toString();
        return insList;
    }

    /**
     * Sends the ID card, licence photo, coverage list and shop id; the loading overlay is
     * dismissed in both the success and failure callbacks.
     */
    private void submitInsuranceData() {
        showHUD(getString(R.string.hud_loading), true);
        HTTPServer.InsuranceAppointmentGet(this, 0, mIdcard, mDriverpic, mInslist, mShopid, new JsonSignRspHandler() {
            @Override
            public void onSignSuccess(int statusCode, Header[] headers, BaseSignRsp rsp) {
                super.onSignSuccess(statusCode, headers, rsp);
                dismissHUD();
                // A signed response can still report a business error; only a successful one opens
                // the confirmation sheet.
                if(rsp.isSuccess()) {
                    openBottomSheet();
                }else {
                    ToastHelper.showLong(rsp.getError());
                }
            }

            @Override
            public void onSignFailure(int statusCode, Header[] headers, Throwable throwable) {
                super.onSignFailure(statusCode, headers, throwable);
                // On a transport or sign failure only the overlay is removed here; any message is
                // left to the parent handler.
                dismissHUD();
            }
        });

    }

    /**
     * Builds a full-width dialog docked to the bottom of the screen. Closing it in any way (back
     * button, tap outside, or system back) runs the dismiss listener, which pops the back stack to
     * InsuracneHomeActivity.
     */
    private void openBottomSheet() {
        final View view = getLayoutInflater().inflate(R.layout.insurance_bottom_sheet,null);
        View backBtn = view.findViewById(R.id.back_btn);
        ((TextView) view.findViewById(R.id.insurance_reservation_success_desc)).setText(R.string.insurance_reservation_success2);

        final Dialog mBottomSheetDialog = new Dialog (this, R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView (view);
        mBottomSheetDialog.setCancelable (true);
        mBottomSheetDialog.getWindow ().setLayout (WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow ().setGravity (Gravity.BOTTOM);

        Handler mainHandler = new Handler(Looper.getMainLooper());
        // Shown after a 400 ms delay on the main looper, and only if the activity is not finishing
        // by then, so a dialog is never attached to a closing window.
        mainHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (!isFinishing()) {
                    mBottomSheetDialog.show();
                }
            }
        }, 400);


        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                XMDDAppManager.getAppManager().popBackStack(InsuracneHomeActivity.class);
            }
        });

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(InsuranceSellDetailActivity.this, "rp134-1");
                mBottomSheetDialog.dismiss();
            }
        });

    }
}
