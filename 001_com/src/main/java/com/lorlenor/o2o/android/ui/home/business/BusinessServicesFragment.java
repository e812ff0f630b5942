/*
 * Shows a shop's services for one service type as a single-choice list, together with a rating, an
 * optional note, a review list and a pay button. onCreate reads the shop from the arguments, picks
 * the service list, rating and note that match the type, and chooses a default service; if no
 * service can be chosen it finishes the host activity. onViewCreated wires up the lists, the
 * optional expand control and the price text, and onActivityCreated then sends the comment
 * request. The selected service is state shared by the adapter and the fragment: a row tap
 * replaces it, refreshes the pay price and rebinds the rows so only that row's radio button is
 * checked.
 */
package com.lorlenor.o2o.android.ui.home.business;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lorlenor.o2o.android.XMDDContext;
import com.lorlenor.o2o.android.api.InsuranceApi;
import com.lorlenor.o2o.android.entity.ServiceEntity;
import com.lorlenor.o2o.android.entity.ShopEntity;
import com.lorlenor.o2o.android.ui.base.BaseFragment;
import com.lorlenor.o2o.android.ui.common.EventTracker;
import com.lorlenor.o2o.android.ui.common.ToastUtils;
import com.lorlenor.o2o.android.ui.home.wash.BusinessNewRateActivity;
import com.lorlenor.o2o.android.util.StringUtils;
import com.lorlenor.o2o.android.xmdd.R;

import java.math.BigDecimal;
import java.util.ArrayList;

public class BusinessServicesFragment extends BaseFragment {

    private static final String LOG_TAG = BusinessServicesFragment.class.getSimpleName();
    /**
     * Set from the shop's vacation flag, where 1 means on vacation; when true the pay button is
     * disabled in onViewCreated.
     */
    private boolean isVacation = false;
    /**
     * True only for type_bao_yang, which enables the maintenance description and allows the
     * service list to collapse.
     */
    private boolean isBaoYang = false;
    private boolean isSpermWash = false;
    String shopId;
    String serviceType;
    /**
     * Chosen in onCreate and replaced by row taps; it decides both which radio button is checked
     * and which price the pay text shows.
     */
    ServiceEntity selectedService;
    private ArrayList<ServiceEntity> services;
    private RecyclerView serviceList;
    ServiceAdapter adapter;
    BusinessNewRateActivity.ReviewAdapter commentAdapter;
    TextView expandTips;
    TextView commentCountText;
    View commentEmptyTips;
    private float rate;
    private TextView payPriceText;
    private String note;

    /**
     * Puts the shop as a Parcelable and the type string into the arguments, so onCreate can read
     * them back even after the fragment is recreated.
     */
    public static BusinessServicesFragment newInstance(ShopEntity bundle, String serviceType) {
        BusinessServicesFragment fragment = new BusinessServicesFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable(ShopEntity.TAG, bundle);
        arguments.putString("extra_service_type", serviceType);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShopEntity shopEntity = getArguments().getParcelable(ShopEntity.TAG);
        if (shopEntity != null) {
            isVacation = (shopEntity.getIsvacation() == 1);
            shopId = shopEntity.getShopid();
            // A missing type falls back to type_pu_wash; sperm wash then takes the same services,
            // rate and note as ordinary wash and differs only in its default selection.
            serviceType = getArguments().getString("extra_service_type", "type_pu_wash");
            isSpermWash = serviceType.equals("type_sperm_wash");
            // Unknown type strings fall into the same branch as the two wash types.
            switch (serviceType) {
                case "type_pu_wash":
                case "type_sperm_wash":
                default:
                    services = shopEntity.getServices();
                    rate = shopEntity.getRate();
                    note = shopEntity.getXcnote();
                    break;
                case "type_mei_rong":
                    services = shopEntity.getMrservices();
                    rate = shopEntity.getMrrate();
                    note = shopEntity.getMrnote();
                    break;
                case "type_bao_yang":
                    isBaoYang = true;
                    services = shopEntity.getByservices();
                    rate = shopEntity.getByrate();
                    note = shopEntity.getBynote();
                    break;
            }

            if (isSpermWash) {
                // Sperm wash preselects the first service whose category is 2; if none matches,
                // selectedService stays null and the check below closes the screen.
                for (ServiceEntity entity : services) {
                    if (entity.getCategory() == 2) {
                        selectedService = entity;
                        break;
                    }
                }
            } else {
                // Other types preselect the first service; an empty or null list throws, the
                // exception is caught, and selectedService stays null.
                try {
                    selectedService = services.get(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // With nothing to select, a toast is shown and the host activity is finished.
            if (selectedService == null) {
                ToastUtils.showLong("服务项目不能为空!");
                getActivity().finish();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.business_services_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new ServiceAdapter();
        serviceList = (RecyclerView) view.findViewById(R.id.service_items);
        serviceList.setNestedScrollingEnabled(false);
        serviceList.setLayoutManager(new LinearLayoutManager(getActivity()));
        serviceList.setAdapter(adapter);

        // Only a collapsible maintenance list gets the expand control; the tip counts the hidden
        // rows, so 5 services give 5 - 2 = 3 more choices.
        if (adapter.hasExpandButton()) {
            expandTips = (TextView) view.findViewById(R.id.expand_tips);
            expandTips.setText("您还有" + (adapter.getServiceCount() - 2) + "种选择");
            view.findViewById(R.id.expand_btn).setVisibility(View.VISIBLE);
            view.findViewById(R.id.expand_btn).setOnClickListener(new ExpandClickListener(this));
        }
        if (isBaoYang) {
            String text = XMDDContext.getInstance().getDescByKey("bydesc");
            TextView byDescText = (TextView) view.findViewById(R.id.by_desc);
            byDescText.setText(text);
            // The maintenance description comes from a shared key lookup and is hidden when that
            // text is empty.
            byDescText.setVisibility(StringUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
        if (!StringUtils.isEmpty(note)) {
            TextView noteText = (TextView) view.findViewById(R.id.note_desc);
            noteText.setText(note);
            noteText.setVisibility(View.VISIBLE);
        }

        Button payButton = (Button) view.findViewById(R.id.pay_btn);
        payButton.setOnClickListener(new PayClickListener(this));

        if (isVacation) {
            payButton.setEnabled(false);
        } else {
            payButton.setEnabled(true);
        }
        payPriceText = (TextView) view.findViewById(R.id.pay_price);
        // updatePrice writes into payPriceText, so it can only run after that field is assigned on
        // the line above.
        updatePrice();
        commentCountText = (TextView) view.findViewById(R.id.comment_number);
        commentEmptyTips = view.findViewById(R.id.comment_empty_tips);

        RatingBar rating = (RatingBar) view.findViewById(R.id.bdp_rank_rb);
        TextView ratingTv = (TextView) view.findViewById(R.id.bdp_rank_tv);
        rating.setRating(rate);
        // The label rounds half-up to one decimal: a rate of 4.25 becomes 4.3 and shows as 4.3分.
        ratingTv.setText(String.format("%s分", new BigDecimal(rate).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue()));

        commentAdapter = new BusinessNewRateActivity.ReviewAdapter(getContext());
        commentAdapter.setOnItemClickListener(new RateItemClickListener(this));
        RecyclerView commentList = (RecyclerView) view.findViewById(R.id.comment_list);
        commentList.setNestedScrollingEnabled(false);
        commentList.setLayoutManager(new LinearLayoutManager(getActivity()));
        commentList.setAdapter(commentAdapter);

        view.findViewById(R.id.comment_top_ll).setOnClickListener(new CommentTopClickListener(this));
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs once the host activity exists, because loadServices passes getActivity() as the
        // request's context.
        loadServices();
    }

    public void loadServices() {
        // Requests comments for this shop and service type, passing the constants 1 and 0 as they
        // stand; the reply goes to ServicesCallback, which holds this fragment.
        InsuranceApi.getShopComments(getActivity(), shopId, 1, serviceType, 0, new ServicesCallback(this));
    }


    /**
     * Binds services to rows and handles row taps; for a maintenance list with more than two
     * entries it shows only the first two until toggled.
     */
    class ServiceAdapter extends RecyclerView.Adapter implements View.OnClickListener {

        private boolean collapsed = true;
        private boolean expandable = false;

        ServiceAdapter() {
            // Only maintenance lists with more than two items start collapsed to the first two
            expandable = (getServiceCount() > 2) && isBaoYang;
        }

        public ServiceViewHolder createServiceViewHolder(ViewGroup parent, int viewType) {
            return new ServiceViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.business_services_rv_item, parent, false));
        }

        /**
         * Rows are bound only while a selection exists; a row's radio button is checked when its
         * service id equals the selected id.
         */
        public void bindServiceViewHolder(ServiceViewHolder holder, int position) {
            if (selectedService != null) {
                holder.bindService(services.get(position), selectedService.getServiceid());
            }
            holder.itemView.setOnClickListener(this);
        }

        @Override
        public int getItemCount() {
            // A collapsed list reports 2 rows; an expanded or non-collapsible list reports every
            // service.
            if (expandable) {
                return collapsed ? 2 : getServiceCount();
            } else {
                return getServiceCount();
            }
        }

        public int getServiceCount() {
            return services == null ? 0 : services.size();
        }

        boolean isCollapsed() {
            return collapsed;
        }

        boolean hasExpandButton() {
            return expandable;
        }

        /**
         * Only the rows after the first two are announced, so the first two stay in place: with 5
         * services, rows 2 to 4 (3 rows) are removed or inserted.
         */
        void toggleCollapsed() {
            collapsed = !collapsed;
            if (collapsed) {
                notifyItemRangeRemoved(2, getServiceCount() - 2);
            } else {
                notifyItemRangeInserted(2, getServiceCount() - 2);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindServiceViewHolder((ServiceViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createServiceViewHolder(parent, viewType);
        }

        @Override
        public void onClick(View v) {
            // The position is taken from the tapped view; NO_POSITION means the view is no longer
            // tied to an item, and the tap is then ignored.
            int pos = serviceList.getChildAdapterPosition(v);
            if (pos != RecyclerView.NO_POSITION) {
                selectedService = services.get(pos);
                updatePrice();
                // The whole list is rebound because the row that was checked before must also be
                // unchecked.
                notifyDataSetChanged();
            }
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            // Event ids join a type prefix to the row number counted from 1, so the first wash row
            // sends 101 and the third maintenance row sends 303.
            switch (serviceType) {
                case "type_pu_wash":
                case "type_sperm_wash":
                    EventTracker.onServiceClick(getActivity(), "10" + (1 + pos));
                    break;
                case "type_mei_rong":
                    EventTracker.onServiceClick(getActivity(), "20" + (1 + pos));
                    break;
                case "type_bao_yang":
                    EventTracker.onServiceClick(getActivity(), "30" + (1 + pos));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shows the selected service's current price, and does nothing while no service is selected.
     */
    private void updatePrice() {
        if (selectedService != null) {
            payPriceText.setText(String.format("￥%s", StringUtils.formatPrice(selectedService.getOrigprice())));
        }
    }

    private static class ServiceViewHolder extends RecyclerView.ViewHolder {
        private RadioButton radioButton;
        private TextView nameText;
        private TextView descText;
        private TextView priceText;
        private TextView originalPriceText;

        public ServiceViewHolder(View itemView) {
            super(itemView);
            radioButton = (RadioButton) itemView.findViewById(R.id.service_name_rb);
            nameText = (TextView) itemView.findViewById(R.id.service_name);
            descText = (TextView) itemView.findViewById(R.id.service_desc);
            priceText = (TextView) itemView.findViewById(R.id.price);
            originalPriceText = (TextView) itemView.findViewById(R.id.original);
        }

        public void bindService(ServiceEntity service, long selectedId) {
            radioButton.setChecked(service.getServiceid() == selectedId);
            nameText.setText(service.getName());
            if (!StringUtils.isEmpty(service.getDescription())) {
                descText.setText(service.getDescription());
                descText.setVisibility(View.VISIBLE);
            } else {
                descText.setVisibility(View.GONE);
            }
            priceText.setText(String.format("￥%s", StringUtils.formatPrice(service.getOrigprice())));
            // An old price appears, struck through, only when it is positive and differs from the
            // current price; otherwise the view is hidden.
            if ((service.getOldoriginprice() > 0) && (service.getOldoriginprice() != service.getOrigprice())) {
                originalPriceText.setVisibility(View.VISIBLE);
                SpannableString spannableString = new SpannableString(String.format("原价￥%s",
                        StringUtils.formatPrice(service.getOldoriginprice())));
                // The span starts at index 2, so the two-character prefix 原价 is not struck and
                // only the currency sign and amount are crossed out.
                spannableString.setSpan(new StrikethroughSpan(), 2, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                originalPriceText.setText(spannableString);
            } else {
                originalPriceText.setVisibility(View.GONE);
            }
        }
    }
}
