/*
 * Shows one cooperation member's car details in a dialog fragment with no title bar. newInstance
 * stores the response as a parcelable argument under its TAG key, and onViewCreated reads it back
 * under that same key once the layout is inflated. It then fills the plate, phone and car brand
 * fields, and either a placeholder or formatted figures for the five money and claim fields. The
 * OK button is wired to close the dialog only when the argument is present.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorlenor.o2o.android.httprsp.CooperationMemberDetailGetRsp;
import com.lorlenor.o2o.android.xmdd.R;

public class XmhzCarOwnerDialog extends AppCompatDialogFragment {

    /**
     * Passing the data through arguments rather than a field lets the fragment get it back after
     * the system recreates the dialog; the key must match the one read in onViewCreated.
     */
    static XmhzCarOwnerDialog newInstance(CooperationMemberDetailGetRsp data) {
        Bundle args = new Bundle();
        args.putParcelable(CooperationMemberDetailGetRsp.TAG, data);

        XmhzCarOwnerDialog dialog = new XmhzCarOwnerDialog();
        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default dialog theme, while STYLE_NO_TITLE removes the title bar.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.xmhz_car_owner_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle args = getArguments();
        CooperationMemberDetailGetRsp data = args.getParcelable(CooperationMemberDetailGetRsp.TAG);
        // With no parcelable argument the whole fill-in is skipped and the inflated layout keeps
        // its default texts.
        if (data != null) {
            ((TextView) view.findViewById(android.support.design.R.id.title))
                    .setText(data.getLicensenumber());

            ((TextView) view.findViewById(R.id.car_owner))
                    .setText(data.getPhone());

            ((TextView) view.findViewById(R.id.car_series))
                    .setText(data.getCarbrand());

            TextView carOwnerMoney = (TextView) view.findViewById(R.id.car_owner_money);
            TextView carRate = (TextView) view.findViewById(R.id.car_rate);
            TextView carOwnerCashBack = (TextView) view.findViewById(R.id.car_owner_cash_back);
            TextView carClaimCount = (TextView) view.findViewById(R.id.car_claim_count);
            TextView carClaimMount = (TextView) view.findViewById(R.id.car_claim_mount);

            // This is an exact float comparison: only a share amount of exactly 0 picks the
            // placeholder branch, while 0.01 still goes to the formatted branch.
            if (data.getSharemoney() == 0f) {
                carOwnerMoney.setText("暂无");
                carRate.setText("暂无");
                carOwnerCashBack.setText("暂无");
                carClaimCount.setText("暂无");
                carClaimMount.setText("暂无");

                // Only the three money fields get their color reset here; the formatted branch
                // leaves their layout colors as they are.
                carOwnerMoney.setTextColor(ContextCompat.getColor(view.getContext(), R.color.normal_text_color));
                carOwnerCashBack.setTextColor(ContextCompat.getColor(view.getContext(), R.color.normal_text_color));
                carClaimMount.setTextColor(ContextCompat.getColor(view.getContext(), R.color.normal_text_color));
            } else {
                carOwnerMoney.setText(getString(R.string.money, data.getSharemoney()));
                carRate.setText(data.getRate());

                carOwnerCashBack.setText(getString(R.string.money, data.getReturnmoney()));
                // String.format uses the default locale, so a claim count of 3 shows as "3次".
                carClaimCount.setText(String.format("%d次", data.getClaimcount()));
                carClaimMount.setText(getString(R.string.money, data.getClaimamount()));
            }

            view.findViewById(R.id.ok_btn).setOnClickListener(new CloseDialogListener(this));
        }
    }
}
