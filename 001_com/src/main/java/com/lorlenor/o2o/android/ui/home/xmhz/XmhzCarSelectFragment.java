/*
 * Lists the user's cars in a RecyclerView and lets the user pick one or go on to enter details.
 * onViewCreated shows the loading state and sets up the list with a CarAdapter wrapped in a
 * HeaderFooterAdapter. onActivityCreated then requests the cars through InsuranceApi with a
 * CarsLoadCallback bound to this fragment. The adapter reads the shared cars field, so the list
 * shows nothing while cars is null. Each row tap passes its car to a CarItemClickListener. onClick
 * records an event and asks the host activity to open its info form.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlenor.o2o.android.api.InsuranceApi;
import com.lorlenor.o2o.android.entity.XmhzUserCarEntity;
import com.lorlenor.o2o.android.ui.base.BaseFragment;
import com.lorlenor.o2o.android.ui.common.EventTracker;
import com.lorlenor.o2o.android.ui.widget.DividerItemDecoration;
import com.lorlenor.o2o.android.ui.widget.LoadingEmptyLayout;
import com.lorlenor.o2o.android.ui.widget.recyclerview.HeaderFooterAdapter;
import com.lorlenor.o2o.android.util.StringUtils;
import com.lorlenor.o2o.android.xmdd.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class XmhzCarSelectFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = XmhzCarSelectFragment.class.getSimpleName();

    View.OnClickListener clickListener = new CarSelectClickListener(this);

    /**
     * Data source for CarAdapter. A null value is treated as an empty list.
     */
    List<XmhzUserCarEntity> cars;

    LoadingEmptyLayout loadingLayout;
    HeaderFooterAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading starts only here, after onViewCreated has already created loadingLayout and
        // adapter, so both exist when the request is made.
        loadCars();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.xmhz_car_select_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loadingLayout = (LoadingEmptyLayout) view.findViewById(R.id.loading_empty_layout);
        loadingLayout.showLoading();

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        adapter = new HeaderFooterAdapter(new CarAdapter());
        recyclerView.setAdapter(adapter);
    }

    /**
     * The host activity must be an XmhzPerfectInfoActivity, or this cast throws. It opens the form
     * with id 0L, a null second argument and true.
     */
    @Override
    public void onClick(View v) {
        EventTracker.trackCarSelect(getActivity(), "3");
        ((XmhzPerfectInfoActivity) getActivity())
                .showPerfectInfo(0L, null, true);
    }

    final void loadCars() {
        InsuranceApi.getXmhzUserCars(getActivity(), new CarsLoadCallback(this));
    }


    /**
     * As an inner class, the adapter reads the fragment's cars field directly, with no copy of its
     * own.
     */
    class CarAdapter extends RecyclerView.Adapter<CarViewHolder> {
        private CarAdapter() {
        }

        @Override
        public void onBindViewHolder(CarViewHolder holder, int position) {
            bindHolder(holder, position);
        }

        @Override
        public CarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateHolder(parent, viewType);
        }

        @Override
        public int getItemCount() {
            return cars == null ? 0 : cars.size();
        }


        public CarViewHolder inflateHolder(ViewGroup parent, int viewType) {
            // Inflating against the parent with attach set to false gives the row RecyclerView
            // layout params without adding it to the parent.
            return new CarViewHolder(getLayoutInflater(null)
                    .inflate(R.layout.xmhz_car_status, parent, false));
        }

        public void bindHolder(CarViewHolder holder, int position) {
            XmhzUserCarEntity car = cars.get(position);
            holder.bind(car);
            // A new listener is built on every bind with the current car, so a recycled row never
            // keeps the car from its earlier position.
            holder.itemView.setOnClickListener(new CarItemClickListener(this, car));
        }

    }

    /**
     * Holds the row's icon and two text views, looked up once, so each bind does no further view
     * searches.
     */
    private static class CarViewHolder extends RecyclerView.ViewHolder {

        private ImageView iconView;
        private TextView numberText;
        private TextView statusText;

        CarViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.car_select_icon);
            numberText = (TextView) itemView.findViewById(R.id.car_select_number);
            statusText = (TextView) itemView.findViewById(R.id.car_select_status);
        }

        public void bind(XmhzUserCarEntity car) {
            // The background is reset on each bind so a recycled row always starts from the same
            // look.
            itemView.setBackgroundResource(R.drawable.btn_white_bg);

            // An empty logo URL goes straight to the default car icon. Otherwise Picasso loads the
            // logo and uses the same default as both placeholder and error image.
            if (!StringUtils.isEmpty(car.getCarlogourl())) {
                Picasso.with(itemView.getContext()).load(car.getCarlogourl())
                        .placeholder(R.drawable.ic_default_car).error(R.drawable.ic_default_car)
                        .into(iconView);
            } else {
                iconView.setImageResource(R.drawable.ic_default_car);
            }
            numberText.setText(car.getLicensenumber());
            // Every row shows the same fixed status text, whatever the car.
            statusText.setText("未参团");
        }


    }
}
