/*
 * Lists the signed-in user's gas cards, with a fixed add-card row at the end, and lets the user
 * pick one to hand back to the calling screen as the activity result. Cards come from saved state
 * or the launching intent; if neither has them, they come from the server, after a login round
 * trip when needed. Picking a card tells the server through selectCard. loadChargedInfo then
 * fetches that card's charged info and either rebinds the list or closes the screen through
 * onBackPressed. The activity callbacks and the inner CardAdapter share cards, selectedCardId,
 * chargedInfo and editMode, and the adapter reads them on every bind.
 */
package com.lorlenor.o2o.android.ui.home.refuel;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlenor.o2o.android.XMDDContext;
import com.lorlenor.o2o.android.api.InsuranceApi;
import com.lorlenor.o2o.android.api.ResponseCallback;
import com.lorlenor.o2o.android.entity.GasCardListEntity;
import com.lorlenor.o2o.android.httprsp.BaseRsp;
import com.lorlenor.o2o.android.httprsp.BaseSignRsp;
import com.lorlenor.o2o.android.httprsp.UGasCardListRsp;
import com.lorlenor.o2o.android.httprsp.UserGasCardChargedInfoGetRsp;
import com.lorlenor.o2o.android.ui.base.BaseActivity;
import com.lorlenor.o2o.android.ui.common.Navigator;
import com.lorlenor.o2o.android.ui.widget.LoadingEmptyLayout;
import com.lorlenor.o2o.android.ui.widget.XDividerItemDecoration;
import com.lorlenor.o2o.android.util.StringUtils;
import com.lorlenor.o2o.android.xmdd.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * Screen for choosing a gas card. The key "extra_refuel_card_list" is used for the incoming
 * intent, the saved instance state and the outgoing result alike.
 */
public class RefuelCardListActivity extends BaseActivity {
    private static final String TAG = RefuelCardListActivity.class.getSimpleName();

    protected LoadingEmptyLayout loadingLayout;
    private RecyclerView recyclerView;

    /**
     * Null until cards arrive from saved state, the intent or the server; while null, the adapter
     * shows only the trailing add row.
     */
    ArrayList<GasCardListEntity> cards;
    /**
     * Stays null until a charged-info request succeeds, and onBackPressed uses that to decide
     * which result it sends.
     */
    UserGasCardChargedInfoGetRsp chargedInfo;
    /**
     * When true, rows show delete buttons instead of the check mark, and row taps do not select a
     * card.
     */
    boolean editMode = false;

    /**
     * Gid of the checked card; -1 matches no card, so no row shows the check mark.
     */
    private long selectedCardId = -1;

    CardAdapter adapter;
    private TextView editToggle;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_refuel_card_list);

        // Restoring first means the adapter created in initList already sees any cards passed in,
        // and a non-null list skips the network load below.
        restoreState(savedInstanceState);
        initTopBar();
        initList();
        // Must follow initTopBar, which assigns editToggle.
        updateEditToggle();

        // Only a missing list triggers a load; a list from the intent or saved state is shown as
        // is, even if empty.
        if (cards == null) {
            if (XMDDContext.getInstance().getUserInfo().isLogin()) {
                loadCards();
            } else {
                // The login result comes back through onActivityResult under request code 1001.
                Navigator.startLogin(this, 1001);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("extra_refuel_card_list", cards);
        outState.putLong("extra_refuel_selected_card_id", selectedCardId);
    }

    /**
     * The bundle is read on recreation and the launching intent otherwise; without the id extra,
     * the selection stays at -1.
     */
    private void restoreState(final Bundle savedInstaceState) {
        if (savedInstaceState != null) {
            cards = savedInstaceState.getParcelableArrayList("extra_refuel_card_list");
            selectedCardId = savedInstaceState.getLong("extra_refuel_selected_card_id");
        } else {
            final Intent intent = this.getIntent();
            cards = intent.getParcelableArrayListExtra("extra_refuel_card_list");
            selectedCardId = intent.getLongExtra("extra_refuel_selected_card_id", -1);
        }
    }

    private void initTopBar() {
        final TextView textView = (TextView) findViewById(R.id.top_title);
        textView.setText("选择油卡");

        findViewById(R.id.top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                onBackPressed();
            }
        });

        findViewById(R.id.top_ll).setVisibility(View.VISIBLE);
        editToggle = (TextView) findViewById(R.id.top_other);

        // Flipping the mode rebinds every row so check marks and delete buttons swap at once.
        findViewById(R.id.top_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                editMode = !editMode;
                updateEditToggle();
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void initList() {
        this.loadingLayout = (LoadingEmptyLayout) this.findViewById(R.id.loading_empty_layout);

        recyclerView = (RecyclerView) findViewById(R.id.refuel_card_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Tells RecyclerView that adapter changes do not alter the list view's own size.
        recyclerView.setHasFixedSize(true);
        final XDividerItemDecoration itemDecoration = new XDividerItemDecoration(this,
                R.drawable.list_divider_holo_light, false, false);
        recyclerView.addItemDecoration(itemDecoration);
        adapter = new CardAdapter();
        recyclerView.setAdapter(adapter);
    }

    final void updateEditToggle() {
        if (editMode) {
            editToggle.setText("取消");
        } else {
            editToggle.setText("编辑");
        }
    }

    /**
     * Handles a tap inside a card row. The tapped view's parent is taken as the row root, so the
     * view must sit directly in that root for getChildViewHolder to resolve the holder. Taps are
     * ignored in edit mode or while the row has no adapter position. Passing true to selectCard
     * closes the screen once charged info loads.
     */
    @SuppressWarnings("unused")
    public void chooseCardEntity(final View view) {
        final ViewGroup layout = (ViewGroup) view.getParent();
        final RefuelCardListActivity.CardViewHolder holder =
                (RefuelCardListActivity.CardViewHolder) recyclerView.getChildViewHolder(layout);
        final int position = holder.getAdapterPosition();

        if (position != RecyclerView.NO_POSITION && !editMode) {
            MobclickAgent.onEvent(this, "rp505-3");
            selectCard(cards.get(position), true);
        }
    }

    /**
     * 新加油卡
     */
    @SuppressWarnings("unused")
    public void addNewCard(final View view) {
        MobclickAgent.onEvent(this, "rp505-4");
        Navigator.startAddGasCard(this, 1002);
    }

    /**
     * Each call replaces cards with the server list. When it holds at least one card, the first
     * card becomes the selection both here and on the server, and its charged-info load rebinds
     * the list. An empty or null list shows the empty message; a failure shows an error whose tap
     * calls loadCards again through clickListener.
     */
    final void loadCards() {
        loadingLayout.showLoading();
        InsuranceApi.getGasCardList(this, new ResponseCallback<UGasCardListRsp>() {
            @Override
            public void onRequestSuccess(final UGasCardListRsp rsp) {
                cards = rsp.plist;

                if (cards != null && cards.size() > 0) {
                    loadingLayout.showContent();
                    adapter.notifyDataSetChanged();

                    selectedCardId = cards.get(0).getGid();
                    selectCard(cards.get(0), false);
                } else {
                    loadingLayout.showEmpty("您还没有加油卡。\n点击编辑新建关联或者添加加油卡。");
                }
            }

            @Override
            public void onRequestError(final BaseRsp error) {
                loadingLayout.showError("加载加油卡信息失败，请点击重试。", clickListener);
            }
        });
    }

    /**
     * Sends the selection to the server under a progress HUD. finishAfter picks the mode passed to
     * loadChargedInfo: 0 closes the screen, 1 only refreshes the list. A failed request only hides
     * the HUD, so no charged info is fetched.
     */
    private void selectCard(final GasCardListEntity card, final boolean finishAfter) {
        showHUD();
        InsuranceApi.selectGasCard(this, card.getGid(), new ResponseCallback<BaseSignRsp>() {
            @Override
            public void onRequestError(final BaseRsp error) {
                dismissHUD();
            }

            @Override
            public void onRequestSuccess(final BaseSignRsp response) {
                dismissHUD();
                if (finishAfter) {
                    loadChargedInfo(0, card.getGid());
                } else {
                    loadChargedInfo(1, card.getGid());
                }
            }
        });
    }

    /**
     * On success the response becomes chargedInfo. Type 1 rebinds the rows, type 0 returns the
     * result through onBackPressed, and any other type only stores it.
     */
    private void loadChargedInfo(final int type, final long gid) {
        showHUD(this.getString(R.string.waiting_more), true);
        InsuranceApi.getGasCardChargedInfo(this, gid, new ResponseCallback<UserGasCardChargedInfoGetRsp>() {
            @Override
            public void onRequestError(final BaseRsp error) {
                dismissHUD();
            }

            @Override
            public void onRequestSuccess(final UserGasCardChargedInfoGetRsp rsp) {
                dismissHUD();
                chargedInfo = rsp;

                if (type == 1) {
                    adapter.notifyDataSetChanged();
                } else if (type == 0) {
                    RefuelCardListActivity.this.onBackPressed();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The card list and back flag go back as the result while no charged info has been
        // loaded. Otherwise the chosen card and its charged info go back with the list.
        final Intent intent = new Intent();
        intent.putExtra("extra_refuel_card_list", cards);
        if (chargedInfo == null) {
            intent.putExtra("EXTRA_REFUEL_IS_BACK", true);
        } else {
            intent.putExtra(UserGasCardChargedInfoGetRsp.TAG, chargedInfo);
            // The card whose gid matches the charged info is sent as well. If none matches, no
            // card extra is added; if several match, the last one wins.
            for (final GasCardListEntity card : cards) {
                if (card.getGid() == chargedInfo.getGid()) {
                    intent.putExtra(GasCardListEntity.TAG, card);
                }
            }
        }
        // The result is set before super.onBackPressed finishes the activity, so the caller
        // receives it.
        setResult(Activity.RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without RESULT_OK or without data are ignored, leaving the screen as it was.
        if (resultCode == RESULT_OK && data != null) {
            // 登录
            if (requestCode == 1001) {
                if (data.getBooleanExtra("login_is_success", false)) {
                    loadCards();
                } else {
                    finish();
                }
            // 添加
            }else if(requestCode==1002){
                // Only a non-null card is added; addCard places it before the add row.
                final GasCardListEntity entity = data.getParcelableExtra(GasCardListEntity.TAG);
                if (entity != null && adapter!=null) {
                    adapter.addCard(entity);
                }
            }
        }
    }

    /**
     * The position is fixed when the dialog opens, and deleteItem rechecks it against the list
     * size on confirm.
     */
    private void confirmDelete(final int position) {
        new AlertDialog.Builder(this, R.style.XMDD_AlertDialog_Theme_Orange)
                .setIcon(R.drawable.alert_tips_icon)
                .setTitle(R.string.tips)
                .setMessage("您确定删除该油卡？")
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        adapter.deleteItem(position);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Retry action for the error view shown by loadCards.
     */
    final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            loadCards();
        }
    };

    /**
     * Adapter over the activity's cards plus one extra last row. Positions 0 to size-1 are card
     * rows of view type 0, and the final position is the add row of view type 1.
     */
    class CardAdapter extends RecyclerView.Adapter implements View.OnClickListener {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            if (viewType == 0) {
                final View itemView = getLayoutInflater()
                        .inflate(R.layout.refuel_card_item, parent, false);
                return new CardViewHolder(itemView);
            } else if (viewType == 1) {
                final View itemView = getLayoutInflater()
                        .inflate(R.layout.refuel_card_item_fix_bottom, parent, false);
                // ViewHolder is abstract, so the add row uses an empty anonymous subclass.
                return new RecyclerView.ViewHolder(itemView) {

                };
            } else {
                return null;
            }

        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            // Only card rows need binding; the add row's layout has nothing to fill in.
            if (holder instanceof CardViewHolder) {
                final GasCardListEntity entity = RefuelCardListActivity.this.cards.get(position);
                final CardViewHolder viewHolder = (CardViewHolder) holder;

                viewHolder.companyIcon.setImageResource(getCardIcon(entity.getCardtype()));
                viewHolder.cardNumberText.setText(StringUtils.separateBankCardNumber(entity.getGascardno()));
                // A row is checked only outside edit mode and only when its gid equals
                // selectedCardId.
                viewHolder.checkedIcon.setVisibility(!editMode
                        && selectedCardId == entity.getGid() ? View.VISIBLE : View.GONE);
                viewHolder.deleteIcon.setVisibility(editMode ? View.VISIBLE : View.GONE);

                // The tag holds the row's holder; onClick reads its current adapter position to
                // know which card to delete.
                viewHolder.deleteIcon.setTag(viewHolder);
                viewHolder.deleteIcon.setOnClickListener(this);
            }
        }

        @Override
        public int getItemCount() {
            // 添加一个自定义的.
            return RefuelCardListActivity.this.cards == null ? 1 : RefuelCardListActivity.this.cards.size() + 1;
        }

        @Override
        public int getItemViewType(final int position) {
            // The last position is the add row; for example, with 3 cards getItemCount is 4, so
            // position 3 is type 1 and positions 0 to 2 are type 0.
            if (position == getItemCount() - 1) {
                return 1;
            } else {
                return 0;
            }
        }

        private int getCardIcon(final int cardtype) {
            // cardtype 2 gets one icon, and every other value, including unknown ones, falls back
            // to the other.
            if (cardtype == 2) {
                return R.drawable.refuel_cnpc_icon_small;
            } else {
                return R.drawable.refuel_sinopec_icon_small;
            }
        }

        /**
         * 删除
         */
        public void deleteItem(final int position) {
            // Positions at or past the list size, such as the add row, are ignored, and removal
            // only touches the local list. If the removed card was the checked one and cards
            // remain, the first card becomes checked and is sent to the server, whose charged-info
            // load then rebinds the list.
            if (position < RefuelCardListActivity.this.cards.size()) {
                final long id = RefuelCardListActivity.this.cards.get(position).getGid();
                RefuelCardListActivity.this.cards.remove(position);
                if (RefuelCardListActivity.this.cards.size() > 0 && RefuelCardListActivity.this.selectedCardId == id) {
                    RefuelCardListActivity.this.selectedCardId = RefuelCardListActivity.this.cards.get(0).getGid();
                    selectCard(RefuelCardListActivity.this.cards.get(0), false);
                }
                notifyItemRemoved(position);
            }
        }

        /**
         * 添加
         */
        public void addCard(final GasCardListEntity cards) {
            if (RefuelCardListActivity.this.cards == null) {
                RefuelCardListActivity.this.cards = new ArrayList<GasCardListEntity>();
            }
            // Before adding, getItemCount() - 1 equals cards.size(), so the card is appended. For
            // example, with two cards the count is 3 and the new card goes to index 2. Afterwards
            // the count is 4, so the insert is reported at 4 - 2 = 2, the new card's index.
            RefuelCardListActivity.this.cards.add(getItemCount() - 1, cards);
            //若第一张卡片，自动选中。
            if (getItemCount() - 1 == 1) {
                // Reached only when the list was empty before the add; the new card is then
                // checked and selected on the server.
                RefuelCardListActivity.this.selectedCardId = RefuelCardListActivity.this.cards.get(0).getGid();
                selectCard(RefuelCardListActivity.this.cards.get(0), false);
            }
            // 新卡位于末尾固定项之前
            notifyItemInserted(getItemCount() - 2);
        }

        @Override
        public void onClick(final View v) {
            final int id = v.getId();
            if (id == R.id.refuel_delete_btn) {
                // The holder stored as the tag gives the row's current position, so a row shifted
                // by earlier deletions still maps to the right card. NO_POSITION during a pending
                // change is ignored.
                final int position = ((CardViewHolder) v.getTag()).getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    confirmDelete(position);
                }
            }
        }
    }

    /**
     * Holds the four views of a card row, looked up once when the row is inflated.
     */
    static class CardViewHolder extends RecyclerView.ViewHolder {
        public ImageView companyIcon;
        public TextView cardNumberText;
        public ImageView deleteIcon;
        public ImageView checkedIcon;

        public CardViewHolder(final View rootView) {
            super(rootView);

            companyIcon = (ImageView) rootView.findViewById(R.id.refuel_company_icon);
            cardNumberText = (TextView) rootView.findViewById(R.id.refuel_card_number);
            deleteIcon = (ImageView) rootView.findViewById(R.id.refuel_delete_btn);
            checkedIcon = (ImageView) rootView.findViewById(R.id.refuel_checked_iv);
        }
    }

}
