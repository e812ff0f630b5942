/*
 * A title-less dialog that cannot be cancelled, asking the user to confirm joining a group found
 * from a cipher. The search response travels in the fragment arguments under
 * CooperationGroupSearchRsp.TAG, so it is kept with the arguments when the fragment is recreated.
 * onViewCreated fills in the name, shows the creator row only when a creator name exists, and
 * picks the matching title text. The OK and cancel buttons go to listener objects holding this
 * dialog, and the OK listener also holds the response.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorlenor.o2o.android.httprsp.CooperationGroupSearchRsp;
import com.lorlenor.o2o.android.util.StringUtils;
import com.lorlenor.o2o.android.xmdd.R;

public class XmhzJoinCipherDialog extends AppCompatDialogFragment {

    public static XmhzJoinCipherDialog newInstance(CooperationGroupSearchRsp rsp) {
        Bundle args = new Bundle();
        args.putParcelable(CooperationGroupSearchRsp.TAG, rsp);
        XmhzJoinCipherDialog fragment = new XmhzJoinCipherDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        // Back presses and taps outside the dialog do not dismiss it, so it closes only through
        // the buttons' listeners.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.xmhz_join_cipher_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        CooperationGroupSearchRsp rsp = getArguments().getParcelable(CooperationGroupSearchRsp.TAG);
        // With no response nothing is bound, and the buttons get no listeners.
        if (rsp != null) {
            // The title view is looked up by the support design library's id, not by an id from
            // this app's resources.
            TextView titleText = (TextView) view.findViewById(android.support.design.R.id.title);

            TextView nameText = (TextView) view.findViewById(R.id.name);
            nameText.setText(rsp.getName());

            View creatorNamePanel = view.findViewById(R.id.creator_name_panel);

            // A non-empty creator name marks a self-organised group: the creator row is shown with
            // the matching title. Otherwise the row is hidden and the platform-group title is
            // used.
            if (!StringUtils.isEmpty(rsp.getCreatorname())) {
                creatorNamePanel.setVisibility(View.VISIBLE);
                TextView creatorNameText = (TextView) view.findViewById(R.id.creator_name);
                creatorNameText.setText(rsp.getCreatorname());
                titleText.setText("您已复制自组互助团暗号，请确认是否要加入该互助团：");
            } else {
                creatorNamePanel.setVisibility(View.GONE);
                titleText.setText("您已复制平台互助团暗号，请确认是否要加入该互助团：");
            }

            view.findViewById(R.id.ok_btn).setOnClickListener(new OkClickListener(this, rsp));
            view.findViewById(R.id.cancel_btn).setOnClickListener(new CancelClickListener(this));
        }
    }

}
