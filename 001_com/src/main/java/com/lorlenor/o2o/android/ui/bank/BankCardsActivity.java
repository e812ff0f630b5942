/*
 * Shows the user's bank cards in a RecyclerView. HeaderFooterAdapter wraps BankCardAdapter and
 * adds a banner header and an "add card" footer. onCreate reads cardType and the two mode flags
 * first, because loadCards sends cardType to InsuranceApi. It then registers a local broadcast
 * receiver that reloads the list, and requests the cards and the banners. In select mode, tapping
 * a row returns that card as the activity result. In the other mode, the top bar toggles a
 * swipe-revealed menu on every row, and a menu click unbinds the card after the user confirms.
 */
package com.lorlenor.o2o.android.ui.bank;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlenor.o2o.android.api.InsuranceApi;
import com.lorlenor.o2o.android.entity.BankCardEntity;
import com.lorlenor.o2o.android.ui.base.BaseActivity;
import com.lorlenor.o2o.android.ui.common.AppConfig;
import com.lorlenor.o2o.android.ui.common.Navigator;
import com.lorlenor.o2o.android.ui.widget.LoadingEmptyLayout;
import com.lorlenor.o2o.android.ui.widget.decentbanner.BannerItem;
import com.lorlenor.o2o.android.ui.widget.decentbanner.DecentBanner;
import com.lorlenor.o2o.android.ui.widget.recyclerview.HeaderFooterAdapter;
import com.lorlenor.o2o.android.util.DensityUtils;
import com.lorlenor.o2o.android.util.IntentUtils;
import com.lorlenor.o2o.android.util.StringUtils;
import com.lorlenor.o2o.android.xmdd.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class BankCardsActivity extends BaseActivity implements BannerItem.OnBannerClickListener {

    /**
     * Each row holds a list item and a menu behind it. The holder moves them against each other by
     * swipeOffset.
     */
    private static class BankCardViewHolder extends RecyclerView.ViewHolder {

        BankCardViewHolder(View itemView) {
            super(itemView);

            expandedMenu = itemView.findViewById(R.id.expanded_menu);
            listItem = itemView.findViewById(R.id.list_item);

            logoView = (ImageView) itemView.findViewById(R.id.bank_card_item_iv);
            nameText = (TextView) itemView.findViewById(R.id.bank_card_item_name);
            numberText = (TextView) itemView.findViewById(R.id.bank_card_item_num);
            otherText = (TextView) itemView.findViewById(R.id.bank_card_item_other);
            typeText = (TextView) itemView.findViewById(R.id.bank_card_item_type);
            lineView = itemView.findViewById(R.id.bank_card_item_line);
        }

        private ImageView logoView;

        private TextView nameText;
        private TextView numberText;
        private TextView otherText;
        private TextView typeText;

        private View lineView;

        private View listItem;
        private View expandedMenu;
        private int swipeOffset;

        {
            // The instance initializer runs before the constructor body, so the 50dp offset is
            // ready before any translation.
            swipeOffset = DensityUtils.dp(50.0F);
        }

        public void bind(BankCardEntity item) {
            // This is the position in the RecyclerView's adapter, which is the wrapper. With the
            // one header added in initList, the first card is at 1, so its divider is hidden.
            final int position = getAdapterPosition();

            lineView.setVisibility(position == 1 ? View.GONE : View.VISIBLE);

            // If the logo URL is empty, the bundled drawable is used. Picasso also shows that
            // drawable while loading and on error.
            if (!StringUtils.isEmpty(item.getBanklogo())) {
                Picasso.with(itemView.getContext())
                        .load(item.getBanklogo())
                        .placeholder(R.drawable.ic_bank_big_logo)
                        .error(R.drawable.ic_bank_big_logo)
                        .into(logoView);
            } else {
                logoView.setImageResource(R.drawable.ic_bank_big_logo);
            }

            nameText.setText(item.getIssuebank());
            numberText.setText(item.getCardno());

            // Rows with a blank tip hide the text view so the row collapses.
            if (!StringUtils.isEmpty(item.getBanktip())) {
                otherText.setText(item.getBanktip());
                otherText.setVisibility(View.VISIBLE);
            } else {
                otherText.setVisibility(View.GONE);
            }

            typeText.setText(item.getCardtypename());
        }

        /**
         * setExpanded(menuOpen) first fixes a start position, so the animation starts there even
         * on a recycled holder. When menuState is true, the second setExpanded jumps straight to
         * the opposite layout. Example: with the adapter's defaults (true, true), every row ends
         * collapsed with no animation. After one toggleMode (false, false), the row starts
         * collapsed and slides the menu into view. After another toggle (false, true), the row
         * starts expanded and slides the menu back out.
         */
        void animateSwipe(boolean menuState, boolean menuOpen) {
            setExpanded(menuOpen);
            if(!menuState) {
                if (menuOpen) {
                    slideView(expandedMenu, -swipeOffset);
                    slideView(listItem, 0.f);
                } else {
                    slideView(expandedMenu, 0.f);
                    slideView(listItem, swipeOffset);
                }
            } else {
                setExpanded(!menuOpen);
            }
        }

        /**
         * Animates only translationX over 300 ms, starting from whatever translation the view has
         * now.
         */
        void slideView(View view, float x) {
            view.animate()
                    .translationX(x)
                    .setDuration(300)
                    .start();
        }

        /**
         * Expanded puts the menu at 0 and shifts the list item right by swipeOffset. Collapsed
         * hides the menu at -swipeOffset and leaves the item at 0.
         */
        void setExpanded(boolean expanded) {
            if (expanded) {
                expandedMenu.setTranslationX(0);
                listItem.setTranslationX(swipeOffset);
            } else {
                expandedMenu.setTranslationX(-swipeOffset);
                listItem.setTranslationX(0);
            }
        }
    }

    LoadingEmptyLayout loadingLayout;
    RecyclerView recyclerView;
    BankCardAdapter adapter;

    HeaderFooterAdapter wrapperAdapter;
    DecentBanner headerBanner;
    DecentBanner banner;

    List<BankCardEntity> cards;

    private LocalBroadcastManager localBroadcastManager;
    private BroadcastReceiver updateReceiver;

    TextView topOtherText;
    View topLayout;

    /**
     * If selected is false, leaving the screen returns the first card, as handleBack shows.
     */
    private boolean selected = false;
    /**
     * While locked is true, bindHolder disables row clicks even in select mode.
     */
    boolean locked = false;
    private boolean selectMode = false;

    /**
     * This card type is sent to InsuranceApi.getBankCards. 10 is the default when neither the
     * saved state nor the intent supplies one.
     */
    int cardType = 10;

    private View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The loading state replaces the error view until the reload's handler updates the
            // layout.
            loadingLayout.showLoading();

            loadCards();
        }
    };

    View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This must run before loadCards, because the request uses cardType.
        readExtras(savedInstanceState);

        setContentView(R.layout.activity_bank_cards);

        initTopBar();
        initList();

        // The receiver is registered before the first load, so an update broadcast sent during
        // loading still triggers a reload.
        registerUpdateReceiver();

        loadCards();

        loadRegionBanks();
    }

    private void readExtras(Bundle savedInstanceState) {
        // The saved state is used in preference to the intent. It uses the same keys that
        // onSaveInstanceState writes, so all three values survive recreation.
        Bundle extras = savedInstanceState;
        if (extras == null) {
            extras = getIntent().getExtras();
        }

        if (extras != null) {
            cardType = extras.getInt("extra_card_type", 10);
            selected = extras.getBoolean("extra_selected", false);
            selectMode = extras.getBoolean("extra_select_mode", false);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBoolean("extra_select_mode", selectMode);
        outState.putInt("extra_card_type", cardType);
        outState.putBoolean("extra_selected", selected);
    }

    @Override
    protected void onDestroy() {
        // The null check covers an activity destroyed before registerUpdateReceiver ran.
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(updateReceiver);
        }

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    final void handleBack() {
        // Example: the caller had no selection and there are 3 cards, so the result carries
        // cards.get(0). With no cards, or with selected true, the activity just finishes.
        if (!selected && cards != null && cards.size() > 0) {
            returnSelected(cards.get(0));
        } else {
            finish();
        }
    }

    private void returnSelected(BankCardEntity card) {
        Intent data = new Intent();
        // The result always carries extra_selected true and the card under BankCardEntity.TAG.
        data.putExtra("extra_selected", true);
        data.putExtra(BankCardEntity.TAG, card);
        setResult(RESULT_OK, data);

        finish();
    }

    private void initTopBar() {
        TextView title = (TextView) findViewById(R.id.top_title);
        title.setText("我的银行卡");

        View backView = findViewById(R.id.top_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });

        topOtherText = (TextView) findViewById(R.id.top_other);
        topOtherText.setText("编辑");

        topLayout = findViewById(R.id.top_ll);
        topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In select mode the edit control does nothing, so rows can't enter menu mode
                // while being picked.
                if (!selectMode) {
                    adapter.toggleMode();
                }
            }
        });
    }

    private void initList() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new BankCardAdapter();

        wrapperAdapter = new HeaderFooterAdapter(adapter);

        // Inflating with the RecyclerView as parent but not attaching it gives the header the
        // right layout params, and the wrapper adds it itself.
        View headerView = getLayoutInflater().inflate(R.layout.bank_list_header, recyclerView, false);

        headerBanner = (DecentBanner) headerView.findViewById(R.id.insurance_slider);

        View footView = getLayoutInflater().inflate(R.layout.bank_cards_item_foot, recyclerView, false);

        footView.findViewById(R.id.bank_card_item_foot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    openAddCard();
            }
        });
        wrapperAdapter.addFooterView(footView);

        wrapperAdapter.addHeaderView(headerView);
        recyclerView.setAdapter(wrapperAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        loadingLayout = (LoadingEmptyLayout) findViewById(R.id.loading_empty_layout);

        emptyView = findViewById(R.id.bank_card_empty);

        banner = (DecentBanner)findViewById(R.id.insurance_slider);;
        
        TextView addText = (TextView)findViewById(R.id.bank_card_add_empty);
        addText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAddCard();
            }
        });

        // The loading view stays until the card load handler changes it.
        loadingLayout.showLoading();
    }

    final void openAddCard() {
        // Request code 1 is the code under which the add-card screen's result comes back to this
        // activity.
        Navigator.startAddBankCard((Activity) this, (String) null, 1);
    }


    private void registerUpdateReceiver() {
        localBroadcastManager = LocalBroadcastManager.getInstance(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction("action_UPDATE_BANKCARD_LIST");

        updateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loadCards();
            }
        };
        localBroadcastManager.registerReceiver(updateReceiver, filter);
    }

    final void loadCards() {
        // The handler receives this activity and fills in the list's state when the response
        // arrives.
        InsuranceApi.getBankCards(this, cardType, new BankCardsLoadHandler(this));
    }

    final void showLoadError() {
        loadingLayout.showError(getString(R.string.network_server_failed_unavailable, "银行卡列表"), retryClickListener);

        // On error the top bar is hidden, so the edit toggle can't act on a list that didn't load.
        topLayout.setVisibility(View.GONE);
    }

    private void loadRegionBanks() {
        // Asks for banners of kind 3 for the location stored in AppConfig under the three
        // home_loc_ keys.
        InsuranceApi.getBanners(this, 3,
                AppConfig.getInstance().getString("home_loc_p"),
                AppConfig.getInstance().getString("home_loc_c"),
                AppConfig.getInstance().getString("home_loc_a"),
                new BannerLoadHandler(this));
    }

    @Override
    public void onBannerClick( BannerItem banner) {
        IntentUtils.openLink(this,  banner.getLink());
    }

    public void onItemClick(View target) {
        // getChildViewHolder needs a direct child of the RecyclerView, so target's parent must be
        // the row's root view. Subtracting the header count turns the adapter position into an
        // index into cards. Example: one header and a row at position 2 give cards.get(1). A
        // negative result, meaning a header row, is ignored.
        ViewGroup viewGroup = (ViewGroup)target.getParent();
        int position = ((BankCardViewHolder) recyclerView.getChildViewHolder(viewGroup))
                .getAdapterPosition() - wrapperAdapter.getHeaderCount();

        if (position >= 0) {
            BankCardEntity card = cards.get(position);

            // Outside select mode a row tap has no effect.
            if (selectMode) {
                returnSelected(card);
            }
        }
    }

    public void onMenuClick(View target) {
        ViewGroup viewGroup = (ViewGroup)target.getParent();
        // Uses the same mapping as onItemClick. position and item are final so the dialog's
        // listener can use them later.
        final int position = ((BankCardViewHolder) recyclerView.getChildViewHolder(viewGroup))
                .getAdapterPosition() - wrapperAdapter.getHeaderCount();

        if (position >= 0) {
            final BankCardEntity item = cards.get(position);

            new AlertDialog.Builder(this , R.style.XMDD_AlertDialog_Theme_Orange)
                    .setIcon(R.drawable.alert_tips_icon)
                    .setTitle(R.string.tips)
                    .setMessage("是否确定解除绑定银行卡？")
                    .setNegativeButton("否", null)
                    .setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick( DialogInterface dialog, int which) {
                            unbindCard(item, position);
                        }
                    })
                    .show();
        }
    }

    private void unbindCard(final BankCardEntity card, final int position) {

        showHUD("请稍候..", false);

        // The unbind request uses the card's token id. The handler gets the list index as well as
        // the activity.
        InsuranceApi.unbindBankCard(this, card.getTokenid(), new UnbindCardHandler(this, position));
    }

    class BankCardAdapter extends RecyclerView.Adapter {

        /**
         * Both flags start true, so the first bind places every row collapsed without animation.
         */
        private boolean menuOpen = true;
        private boolean swipeEnabled = true;

        private BankCardAdapter() {}

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public BankCardViewHolder createHolder(ViewGroup parent, int viewType) {
            View v = getLayoutInflater().inflate(R.layout.bank_cards_item, parent, false);
            BankCardViewHolder vh = new BankCardViewHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder( RecyclerView.ViewHolder viewHolder, int position) {
            bindHolder((BankCardViewHolder)viewHolder, position);
        }

        public void bindHolder(BankCardViewHolder viewHolder, int position) {
            // position is used directly as the index into cards, with no header offset.
            BankCardEntity item  = cards.get(position);
            // The row is clickable only in select mode and while not locked.
            viewHolder.listItem.setEnabled(selectMode && !locked);

            viewHolder.bind(item);

            viewHolder.animateSwipe(swipeEnabled, menuOpen);
        }

        @Override
        public int getItemCount() {
            // Before any cards arrive, the list has no rows.
            return (cards == null) ? 0 : cards.size();
        }

        void toggleMode() {
            // Turning swipe off makes later binds animate. Flipping menuOpen alternates the rows
            // between revealing and hiding the menu.
            swipeEnabled = false;
            menuOpen = !menuOpen;

            // The wrapper is the RecyclerView's adapter, so notifying it rebinds every card row.
            wrapperAdapter.notifyDataSetChanged();
        }

        void setMode(boolean selectEnabled) {
            // Passing true makes the next bind jump to its layout instead of animating.
            swipeEnabled = selectEnabled;
        }
    }
}
