/*
 * Runs one page of the estimate pager: a frame-number field edited through the activity's custom
 * keyboard, an interest panel, and two buttons whose clicks go to listener objects holding this
 * fragment. newInstance packs the page position, frame number and car id into the arguments, and
 * onCreate unpacks them on a fresh start. A fragment recreated from saved state ends the host
 * activity instead. calculatePremium and confirmCipher each show a loader, cancel requests under
 * the host's tag, then start their own request, whose result goes to a callback object holding
 * this fragment.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorlenor.o2o.android.XMDDApplication;
import com.lorlenor.o2o.android.api.InsuranceApi;
import com.lorlenor.o2o.android.ui.base.BaseFragment;
import com.lorlenor.o2o.android.ui.common.ToastUtils;
import com.lorlenor.o2o.android.ui.widget.SafeEditText;
import com.lorlenor.o2o.android.ui.widget.XEditText;
import com.lorlenor.o2o.android.util.StringUtils;
import com.lorlenor.o2o.android.xmdd.R;

public class XmhzInsuranceFragment extends BaseFragment implements View.OnFocusChangeListener, XEditText.EditClickListener {

    private static final String TAG = XmhzInsuranceFragment.class.getSimpleName();
    /**
     * Unpacked from the arguments and used to prefill frameEdit.
     */
    private String frameNumber;
    SafeEditText frameEdit;
    XmhzInterestView interestView;

    int position;
    long carId;

    public static XmhzInsuranceFragment newInstance(int position, String frameNumber, long carId) {
        Bundle args = new Bundle();
        args.putString("frame_number", frameNumber);
        args.putLong("car_id", carId);
        args.putInt("position", position);

        XmhzInsuranceFragment fragment = new XmhzInsuranceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored fragment does not rebuild its state from the bundle; it shows a toast and
        // finishes the host, unless the host is already finishing.
        if (savedInstanceState != null) {
            if (!getActivity().isFinishing()) {
                ToastUtils.showToast(getActivity().getApplicationContext(), "数据异常！");
                getActivity().finish();
            }
        } else {
            loadArguments();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.xmhz_insurance_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        frameEdit = (SafeEditText) view.findViewById(R.id.xmhz_insurance_et);
        interestView = (XmhzInterestView) view.findViewById(R.id.xmhz_insurance_interestView);

        // Input is upper-cased and capped at 17 characters, which also applies to the prefilled
        // text set below.
        InputFilter[] filters = new InputFilter[] {
                new InputFilter.AllCaps(),
                new InputFilter.LengthFilter(17)
        };
        frameEdit.setFilters(filters);
        // Clicks on the field go to onEditClick and focus changes go to onFocusChange.
        frameEdit.setOnEditClickListener(this);
        frameEdit.setOnFocusChangeListener(this);
        // Prefills only a non-empty frame number, so a page without one starts blank.
        if (!StringUtils.isEmpty(frameNumber)) {
            frameEdit.setText(frameNumber);
        }

        view.findViewById(R.id.xmhz_insurance_iv).setOnClickListener(new ClearClickListener(this));
        view.findViewById(R.id.xmhz_insurance_btn).setOnClickListener(new CalculateClickListener(this));

        interestView.setOnClickListener(new InterestClickListener(this));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The interest request's result goes to LoadInterestCallback, which holds this fragment.
        loadInterest();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same keys that newInstance uses.
        outState.putString("frame_number", frameNumber);
        outState.putLong("car_id", carId);
        outState.putInt("position", position);
    }

    private void loadArguments() {
        // Missing keys read as null for the frame number and 0 for the car id and position.
        frameNumber = getArguments().getString("frame_number");
        carId = getArguments().getLong("car_id");
        position = getArguments().getInt("position");
    }

    private void loadInterest() {
        InsuranceApi.requestInterest(getActivity(), new LoadInterestCallback(this));
    }

    /**
     * Sends the entered text with this page's carId; PremiumCallback also receives the text.
     */
    final void calculatePremium(String text) {
        showLoading();
        XMDDApplication.cancelRequests(XmhzInsuranceActivity.TAG);    // cancel requests queued under the activity's tag
        InsuranceApi.requestPremiumCalculate(getActivity(), text, carId, new PremiumCallback(this, text));
    }

    /**
     * Looks up a group by the cipher; the result goes to CipherCallback, which holds this
     * fragment.
     */
    final void confirmCipher(final String cipher) {
        showLoading();
        XMDDApplication.cancelRequests(XmhzInsuranceActivity.TAG);    // cancel requests queued under the activity's tag
        InsuranceApi.searchGroupByCipher(getActivity(), cipher, new CipherCallback(this));
    }

    /**
     * Registers the clicked field with the host before showing the keyboard, so key presses land
     * in this page's field. The host must be XmhzInsuranceActivity for the cast to succeed.
     */
    @Override
    public void onEditClick(View editText) {
        ((XmhzInsuranceActivity) getActivity()).currentEditText = (SafeEditText) editText;
        ((XmhzInsuranceActivity) getActivity()).showKeyboard();
    }

    /**
     * Losing focus hides the shared keyboard, including when the keyboard's confirm key clears
     * focus.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            ((XmhzInsuranceActivity) getActivity()).hideKeyboard();
        }
    }
}
