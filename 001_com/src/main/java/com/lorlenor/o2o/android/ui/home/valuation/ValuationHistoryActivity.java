/*
 * Shows the user's valuation history as a paged list with a selection mode for deleting records.
 * onCreate builds the top bar and list, then loadData fetches the first page. Scrolling to the end
 * calls loadMore, which reuses loadData with the accumulated cursor. The top-bar toggle flips
 * editMode; refreshEditState and the item holders read it to show checkboxes and the delete bar.
 * Deletions go through deleteRecords, which removes the selected rows from the shared historyList
 * only after the server reports success. The dialogs, the adapter and the paging callbacks all
 * share historyList, cursor and hasMore.
 */
package com.lorlenor.o2o.android.ui.home.valuation;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlenor.o2o.android.api.InsuranceApi;
import com.lorlenor.o2o.android.api.XmddHttpCallback;
import com.lorlenor.o2o.android.entity.ValuationHistoryEntity;
import com.lorlenor.o2o.android.httprsp.NewXmddApiHttpRsp;
import com.lorlenor.o2o.android.httprsp.ValuationHistoryRsp;
import com.lorlenor.o2o.android.ui.base.BaseActivity;
import com.lorlenor.o2o.android.ui.common.ToastUtils;
import com.lorlenor.o2o.android.ui.widget.DividerItemDecoration;
import com.lorlenor.o2o.android.ui.widget.LoadingEmptyLayout;
import com.lorlenor.o2o.android.ui.widget.recyclerview.HeaderFooterAdapter;
import com.lorlenor.o2o.android.ui.widget.recyclerview.LoadingFooter;
import com.lorlenor.o2o.android.ui.widget.recyclerview.LoadingFooterUtil;
import com.lorlenor.o2o.android.util.StringUtils;
import com.lorlenor.o2o.android.xmdd.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * 估值历史记录
 */
public class ValuationHistoryActivity extends BaseActivity {

    /**
     * Switches between the full-screen loading, error, empty and content states; paging errors
     * after the first page go to the list footer instead.
     */
    LoadingEmptyLayout loadingLayout;
    RecyclerView recyclerView;
    /**
     * Backing list for HistoryAdapter; it stays null until the first non-empty page arrives and
     * then holds the response's own list object.
     */
    ArrayList<ValuationHistoryEntity> historyList;
    HistoryAdapter adapter;
    /**
     * Wraps the adapter so LoadingFooterUtil can attach its footer; the scroll check counts
     * against this wrapper, not the inner adapter.
     */
    HeaderFooterAdapter wrapperAdapter;

    private TextView rightText;
    private LinearLayout bottomLayout;
    /**
     * Sum of every cursorId returned so far; 0 means no page has yet advanced it, which
     * showLoadError and loadMore use to tell the first load from later pages.
     */
    long cursor = 0;
    boolean hasMore = false;

    /**
     * 0 is browse mode and 1 is edit mode; the toggle keeps it in this range by incrementing and
     * taking it modulo 2.
     */
    int editMode = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_valuation_history);

        // The top bar must be set up first because refreshEditState, reachable from the list
        // callbacks, writes to rightText.
        initTopBar();
        initViews();

        loadData();
    }

    @SuppressWarnings("ConstantConditions")
    private void initTopBar() {
        ((TextView) findViewById(R.id.top_title)).setText("估值记录");
        findViewById(R.id.top_ll).setVisibility(View.VISIBLE);
        rightText = (TextView) findViewById(R.id.top_other);
        rightText.setText("编辑");
        ImageView iv = (ImageView) findViewById(R.id.top_back);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }

        });
        findViewById(R.id.top_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips 0 to 1 and 1 to 0: for example 1 becomes 2, then 2 % 2 gives 0.
                editMode++;
                editMode %= 2;
                refreshEditState();
            }
        });
    }

    private void initViews() {
        loadingLayout = (LoadingEmptyLayout) findViewById(R.id.loading_empty_layout);
        loadingLayout.showLoading();
        recyclerView = (RecyclerView) findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        bottomLayout = (LinearLayout) findViewById(R.id.collect_bottom_Ll);
        if (adapter == null) {
            adapter = new HistoryAdapter(this);
        }
        wrapperAdapter = new HeaderFooterAdapter(adapter);
        recyclerView.setAdapter(wrapperAdapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            /**
             * Callback method to be invoked when the RecyclerView has been scrolled. This will be
             * called after the scroll has completed.
             * <p/>
             * This callback will also be called if visible item range changes after a layout
             * calculation. In that case, dx and dy will be 0.
             *
             * @param recyclerView The RecyclerView which scrolled.
             * @param dx           The amount of horizontal scroll.
             * @param dy           The amount of vertical scroll.
             */
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Fires on every scroll and also after layouts with dx and dy of 0, so loadMore
                // guards itself against repeat requests.
                LinearLayoutManager layout = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastItemVisibleFlag = layout.findLastCompletelyVisibleItemPosition();
                // Matches only when the last wrapper item, including any footer, is fully on
                // screen; with 10 rows and one footer, position 10 plus 1 equals a count of 11.
                if (lastItemVisibleFlag + 1 == wrapperAdapter.getItemCount()) {
                    loadMore();
                }
            }
        });

        findViewById(R.id.valuation_history_clear_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showClearDialog();
            }
        });
        findViewById(R.id.collect_del_sub_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog();
            }
        });
    }

    final void showClearDialog() {
        new AlertDialog.Builder(this, R.style.XMDD_AlertDialog_Theme_Orange)
                .setIcon(R.drawable.alert_tips_icon).setTitle(R.string.tips)
                .setMessage("请确认是否清空估值记录？").setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The local rows are cleared and edit mode closed before the request is sent, so
                // the list empties whatever the server answers.
                if (historyList != null) {
                    historyList.clear();
                }
                wrapperAdapter.notifyDataSetChanged();
                editMode = 0;
                refreshEditState();
                // No ids are gathered here; the empty string goes to the same delete call the
                // per-row delete uses.
                deleteRecords("");
            }
        }).setNegativeButton("取消", null).show();
    }

    final void showDeleteDialog() {
        // Final so the dialog's listener can read the ids after this method returns.
        final StringBuilder sb = new StringBuilder();
        if (historyList != null) {
            for (ValuationHistoryEntity entity : historyList) {
                if (entity.isSelected()) {
                    // Each id keeps a trailing comma: selecting ids 3 and 7 gives "3,7,".
                    sb.append(entity.getEvaluateid()).append(",");
                }
            }
        }

        // With nothing selected, a toast is shown and no dialog or request is made.
        if (sb.length() == 0) {
            ToastUtils.show("请选择需要删除的记录！");
            return;
        }

        new AlertDialog.Builder(this, R.style.XMDD_AlertDialog_Theme_Orange)
                .setIcon(R.drawable.alert_tips_icon).setTitle(R.string.tips)
                .setMessage("您确定删除选中的估值记录？").setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteRecords(sb.toString());
            }
        }).setNegativeButton(R.string.cancel, null).show();
    }

    final void refreshEditState() {
        if (editMode == 0) {
            rightText.setText("编辑");
            bottomLayout.setVisibility(View.GONE);
        } else {
            rightText.setText("完成");
            bottomLayout.setVisibility(View.VISIBLE);
        }
        // Notifying the inner adapter rebinds every row, so each holder shows or hides its
        // checkbox for the new mode.
        adapter.notifyDataSetChanged();
    }

    final void showEmptyState() {
        loadingLayout.showEmpty("暂无估值记录");
        // Hides the edit toggle so edit mode cannot be turned on over an empty list; the view is
        // INVISIBLE, so it still keeps its space in the bar.
        findViewById(R.id.top_ll).setVisibility(View.INVISIBLE);
        editMode = 0;
    }

    /**
     * Progress is hidden on both callbacks. The outcome is reported by a toast; on success the
     * selected rows are removed, and the list is not reloaded.
     */
    private void deleteRecords(String ids) {
        showHUD();
        InsuranceApi.deleteValuationHistory(this, ids, new XmddHttpCallback<NewXmddApiHttpRsp>() {
            @Override
            public void onError(Exception e, String desc) {
                dismissHUD();
                ToastUtils.show(desc);
            }

            @Override
            public void onResponse(NewXmddApiHttpRsp rsp) {
                dismissHUD();
                if (rsp.isResultSuccess()) {
                    if (historyList != null) {
                        // Walks backwards so that removing index i leaves the indices still to be
                        // visited unchanged; going forward over selected rows 1 and 2 would skip
                        // row 2 after row 1 shifts up.
                        for (int i = historyList.size() - 1; i >= 0; i--) {
                            if (historyList.get(i).isSelected()) {
                                historyList.remove(i);
                            }
                        }
                        wrapperAdapter.notifyDataSetChanged();
                    }
                    ToastUtils.show("删除成功！");
                } else {
                    ToastUtils.show("删除失败！");
                }
            }
        });
    }

    final void loadData() {
        // Passes the accumulated cursor, so the same call serves both the first page and every
        // later page.
        InsuranceApi.getValuationHistory(this, cursor, new XmddHttpCallback<NewXmddApiHttpRsp>() {
            @Override
            public void onError(Exception e, String desc) {
                showLoadError();
            }

            @Override
            public void onResponse(NewXmddApiHttpRsp rsp) {
                ValuationHistoryRsp historyRsp = (ValuationHistoryRsp) rsp;
                if (historyRsp.getResultcode() == 1) {
                    ArrayList<ValuationHistoryEntity> data = historyRsp.getResultdata().getList();
                    // Adds rather than replaces: after pages with cursorIds 20 and 20, the next
                    // request sends 40.
                    cursor += historyRsp.getResultdata().getCursorId();
                    if (data != null && !data.isEmpty()) {
                        // The first page takes over the response's list; later pages append and
                        // notify only the inserted range, so existing rows are not rebound.
                        if (historyList == null || historyList.isEmpty()) {
                            historyList = data;
                            wrapperAdapter.notifyDataSetChanged();
                        } else {
                            int startIndex = historyList.size();
                            historyList.addAll(data);
                            wrapperAdapter.notifyItemRangeInserted(startIndex, data.size());
                        }
                        hasMore = historyRsp.getResultdata().isHasmore();
                        // showContent runs only while the loading layout is still visible, which
                        // in practice is the first successful page.
                        if (loadingLayout.isShown())
                            loadingLayout.showContent();
                        if (!historyRsp.getResultdata().isHasmore()) {
                            LoadingFooterUtil.setFooterState(ValuationHistoryActivity.this, recyclerView, 10,
                                    LoadingFooter.FooterState.TheEnd, null);
                        }
                    } else {
                        // An empty page with no rows yet means no history at all; an empty later
                        // page just marks the end and stops paging.
                        if (historyList == null || historyList.isEmpty()) {
                            showEmptyState();
                        } else {
                            LoadingFooterUtil.setFooterState(ValuationHistoryActivity.this, recyclerView, 10,
                                    LoadingFooter.FooterState.TheEnd, null);
                            hasMore = false;
                        }
                    }
                } else {
                    // Any result code other than 1 is handled like a network failure.
                    showLoadError();
                }
            }
        });
    }

    private View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Full-screen retry: shows the loading state again and repeats the request with the
            // current cursor.
            loadingLayout.showLoading();
            loadData();
        }
    };
    private View.OnClickListener footerRetryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Footer retry: sets the footer to Loading first so loadMore ignores scroll events
            // while this request runs.
            LoadingFooterUtil.setFooterState(ValuationHistoryActivity.this, recyclerView, 10,
                    LoadingFooter.FooterState.Loading, null);
            loadData();
        }
    };

    final void showLoadError() {
        // Uses the cursor to decide where the error appears: before any page has advanced it the
        // whole screen shows an error with retry, otherwise only the footer does.
        if (cursor == 0) {
            loadingLayout.showError(getString(R.string.network_server_failed_unavailable, "估值记录"), retryClickListener);
        } else {
            LoadingFooterUtil.setFooterState(ValuationHistoryActivity.this, recyclerView, 10,
                    LoadingFooter.FooterState.NetWorkError, footerRetryListener);
        }
    }

    final void loadMore() {
        // A footer in the Loading state means a request is in flight, so repeated scroll callbacks
        // do not start duplicate loads.
        if (LoadingFooterUtil.getFooterState(recyclerView) == LoadingFooter.FooterState.Loading) {
            return;
        }
        if (hasMore) {
            // Paging also needs a non-zero cursor, so no extra request goes out while the first
            // load has not advanced it.
            if (cursor != 0) {
                LoadingFooterUtil.setFooterState(ValuationHistoryActivity.this, recyclerView, 10,
                        LoadingFooter.FooterState.Loading, null);
                loadData();
            }
        } else {//到底了
            LoadingFooterUtil.setFooterState(ValuationHistoryActivity.this, recyclerView, 10,
                    LoadingFooter.FooterState.TheEnd, null);
        }
    }

    /**
     * Reads rows straight from the activity's historyList, so any change to that list must be
     * followed by a notify call on this adapter or the wrapper.
     */
    class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private LayoutInflater inflater;

        public HistoryAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemViewHolder(inflater.inflate(R.layout.valuation_history_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ItemViewHolder vh = (ItemViewHolder) holder;
            ValuationHistoryEntity item = historyList.get(position);
            vh.bind(item);
        }

        @Override
        public int getItemCount() {
            // Reports zero rows until the first page arrives, when historyList is still null.
            return historyList == null ? 0 : historyList.size();
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        private TextView plateText, modelText, mileageText, priceText, dateText, cityText;

        private ImageView photoImage;
        private ImageView selectedImage;

        public ItemViewHolder(View itemView) {
            super(itemView);

            plateText = (TextView) itemView.findViewById(R.id.valuation_history_car_number_tv);
            modelText = (TextView) itemView.findViewById(R.id.valuation_history_car_name_tv);
            mileageText = (TextView) itemView.findViewById(R.id.valuation_history_mileage_tv);
            priceText = (TextView) itemView.findViewById(R.id.valuation_history_price_tv);
            dateText = (TextView) itemView.findViewById(R.id.valuation_history_date_tv);
            cityText = (TextView) itemView.findViewById(R.id.valuation_history_city_tv);

            photoImage = (ImageView) itemView.findViewById(R.id.valuation_history_photo_iv);

            selectedImage = (ImageView) itemView.findViewById(R.id.valuation_history_selected_iv);
        }

        public void bind(final ValuationHistoryEntity entity) {
            // In browse mode the checkbox is INVISIBLE rather than GONE, so the row layout does
            // not shift when edit mode is toggled.
            if (editMode == 0) {//非编辑模式
                selectedImage.setVisibility(View.INVISIBLE);
            } else {
                selectedImage.setVisibility(View.VISIBLE);
                if (entity.isSelected()) {//已选中
                    selectedImage.setImageResource(R.drawable.checkbox_round_select);
                } else {
                    selectedImage.setImageResource(R.drawable.checkbox_round_unselected);
                }
            }

            plateText.setText(entity.getLicenseNo());
            modelText.setText(entity.getModelname());
            mileageText.setText(getString(R.string.valuation_mileage, entity.getMile()));
            priceText.setText(getString(R.string.valuation_price, StringUtils.formatPrice(entity.getPrice())));
            dateText.setText(StringUtils.unixTimestampToOriTime(entity.getEvaluatetime()));
            cityText.setText(entity.getEvaluatezone());

            // Rows with a logo load it through Picasso with the car placeholder for both loading
            // and failure; rows without one show the shop icon.
            if (!StringUtils.isEmpty(entity.getLogo())) {
                Picasso.with(ValuationHistoryActivity.this).load(entity.getLogo()).placeholder(R.drawable.ic_default_car)
                        .error(R.drawable.ic_default_car).into(photoImage);
            } else {
                photoImage.setImageResource(R.drawable.ic_default_shop);
            }
            // The listener is set again on every bind, so a recycled row always toggles the entity
            // it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (editMode == 0) {//点击无反应
                    } else {
                        // Changes only the local selection flag; showDeleteDialog later collects
                        // the ids of the selected entities.
                        entity.setSelected(!entity.isSelected());
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }
}
