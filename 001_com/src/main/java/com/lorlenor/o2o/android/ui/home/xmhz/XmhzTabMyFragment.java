/*
 * Shows the current user's own detail page for a group. onCreate reads two ids from the group
 * parcel, onViewCreated binds the layout's views and starts the loading spinner, and
 * onActivityCreated then sends the detail request with both ids. Android runs onCreate,
 * onViewCreated and onActivityCreated in that order, so the ids and views are set before the
 * response callback uses them. On success, the response callback swaps the spinner for the
 * content. A response that fails to parse shows an error view.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorlenor.o2o.android.api.InsuranceApi;
import com.lorlenor.o2o.android.httprsp.BaseJson;
import com.lorlenor.o2o.android.ui.base.BaseFragment;
import com.lorlenor.o2o.android.ui.common.ToastUtils;
import com.lorlenor.o2o.android.ui.widget.DividerView;
import com.lorlenor.o2o.android.ui.widget.LoadingEmptyLayout;
import com.lorlenor.o2o.android.xmdd.R;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

public class XmhzTabMyFragment extends BaseFragment {

    /**
     * Taken from the parcel's getId and sent as the request's first id. It stays 0 when the
     * arguments carry no parcel.
     */
    private long firstId;
    /**
     * Taken from the parcel's getTime and sent as the request's second id.
     */
    long secondId;

    /**
     * The fragment must be created here, because onCreate reads getArguments() without checking it
     * for null.
     */
    public static XmhzTabMyFragment newInstance(GroupEntityParcelable groupInfo) {
        XmhzTabMyFragment fragment = new XmhzTabMyFragment();
        Bundle args = new Bundle();
        args.putParcelable(GroupEntityParcelable.TAG, groupInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept in a field as well as being split into the two request ids.
        groupParcel = getArguments().getParcelable(GroupEntityParcelable.TAG);
        if (groupParcel != null) {
            secondId = groupParcel.getTime();
            firstId = groupParcel.getId();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.xmhz_tab_my_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadingLayout = (LoadingEmptyLayout) view.findViewById(R.id.loading_empty_layout);
        // The spinner stays until a response is handled.
        loadingLayout.showLoading();

        ll1 = (LinearLayout) view.findViewById(R.id.xmhz_my_fragment_ll1);
        ll2 = (LinearLayout) view.findViewById(R.id.xmhz_my_fragment_ll2);

        stateTv = (TextView) view.findViewById(R.id.xmhz_my_fragment_state);
        bigCarLayout = (LinearLayout) view.findViewById(R.id.xmhz_my_fragment_big_car_ll);
        bigCarLicense = (TextView) view.findViewById(R.id.xmhz_my_fragment_big_car_license);
        bigCarLogo = (ImageView) view.findViewById(R.id.xmhz_my_fragment_big_car_logo);
        ll1Describe = (TextView) view.findViewById(R.id.xmhz_my_fragment_ll1_describe);
        ll1Submit = (TextView) view.findViewById(R.id.xmhz_my_fragment_ll1_submit);
        smallCarLicense = (TextView) view.findViewById(R.id.xmhz_my_fragment_small_car_license);
        smallCarLogo = (ImageView) view.findViewById(R.id.xmhz_my_fragment_small_car_logo);
        moneyTotal = (TextView) view.findViewById(R.id.xmhz_my_fragment_money_total);
        moneyDescribe = (TextView) view.findViewById(R.id.xmhz_my_fragment_money_describe);
        moneySpace1 = (Space) view.findViewById(R.id.xmhz_my_fragment_money_space1);
        moneySpace2 = (Space) view.findViewById(R.id.xmhz_my_fragment_money_space2);
        moneyLayout3 = (LinearLayout) view.findViewById(R.id.xmhz_my_fragment_money_ll3);
        moneyLayout4 = (LinearLayout) view.findViewById(R.id.xmhz_my_fragment_money_ll4);
        moneyLine2 = (DividerView) view.findViewById(R.id.xmhz_my_fragment_money_line2);
        moneyLine3 = (DividerView) view.findViewById(R.id.xmhz_my_fragment_money_line3);
        money1 = (TextView) view.findViewById(R.id.xmhz_my_fragment_money_1);
        money2 = (TextView) view.findViewById(R.id.xmhz_my_fragment_money_2);
        money3 = (TextView) view.findViewById(R.id.xmhz_my_fragment_money_3);
        moneyValue4 = (TextView) view.findViewById(R.id.xmhz_my_fragment_money_4);
        moneyName1 = (TextView) view.findViewById(R.id.xmhz_my_fragment_money_name_1);
        moneyName2 = (TextView) view.findViewById(R.id.xmhz_my_fragment_money_name_2);
        moneyName3 = (TextView) view.findViewById(R.id.xmhz_my_fragment_money_name_3);
        moneyName4 = (TextView) view.findViewById(R.id.xmhz_my_fragment_money_name_4);
        startTimeTv = (TextView) view.findViewById(R.id.xmhz_my_fragment_start_time);
        endTimeTv = (TextView) view.findViewById(R.id.xmhz_my_fragment_end_time);
        ll2Describe = (TextView) view.findViewById(R.id.xmhz_my_fragment_ll2_describe);
        ll2Submit = (TextView) view.findViewById(R.id.xmhz_my_fragment_ll2_submit);
        ll2SubmitLayout = (LinearLayout) view.findViewById(R.id.xmhz_my_fragment_ll2_submit_ll);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        loadData();
    }

    final void loadData() {
        // Sends the two ids read in onCreate. The handler overrides only onSuccess.
        InsuranceApi.getMyGroupDetail(getActivity(), firstId, secondId, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject json) {
                try {
                    BaseJson<XmhzMyPageDataBean> baseInfo = new Gson().fromJson(json.toString(), new TypeToken<BaseJson<XmhzMyPageDataBean>>() {
                    }.getType());
                    // When the server reports failure, its message is shown and the spinner is
                    // left in place.
                    if (!baseInfo.isBOOL()) {
                        ToastUtils.show(baseInfo.getErrMsg());
                        return;
                    }

                    loadingLayout.showContent();
                } catch (Exception e) {
                    // Any exception from parsing or reading the JSON lands here. This error view
                    // is built with 0 and a message but no retry listener.
                    loadingLayout.showError(0, getString(R.string.get_extra_fail));
                }
            }

        });
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };
    /**
     * Null when the fragment was created with a bundle that holds no parcel.
     */
    GroupEntityParcelable groupParcel;

    LinearLayout ll1;
    LinearLayout ll2;

    TextView stateTv;

    LinearLayout bigCarLayout;
    TextView bigCarLicense;
    ImageView bigCarLogo;
    TextView ll1Describe;
    TextView ll1Submit;

    TextView smallCarLicense;
    ImageView smallCarLogo;

    TextView moneyTotal;
    TextView moneyDescribe;
    Space moneySpace1;
    Space moneySpace2;
    LinearLayout moneyLayout3;
    LinearLayout moneyLayout4;
    DividerView moneyLine2;
    DividerView moneyLine3;

    TextView moneyName1;
    TextView moneyName2;
    TextView moneyName3;
    TextView moneyName4;

    TextView money1;
    TextView money2;
    TextView money3;
    TextView moneyValue4;

    TextView startTimeTv;
    TextView endTimeTv;
    LoadingEmptyLayout loadingLayout;

    TextView ll2Describe;
    TextView ll2Submit;
    LinearLayout ll2SubmitLayout;
}
