/*
 * Full-screen dialog that shows a service page in a WebView, with a title and a submit label; all
 * three values come from the fragment arguments. The hosting activity must implement
 * ServiceDialogListener, because onAttach casts it, and the reference is cleared on detach. View
 * setup attaches handlers to the WebView, the back icon, the close control, the submit area and
 * the dialog's key events before the URL is loaded. The WebView is paused, resumed and destroyed
 * along with the fragment.
 */
package com.lorlenor.o2o.android.ui.home.insurance;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlenor.o2o.android.util.ImageUrls;
import com.lorlenor.o2o.android.xmdd.R;

public class InsuranceServiceDialogFragment extends AppCompatDialogFragment  {

    private String serviceUrl;
    private String serviceTitle;
    private String submitText;

    ServiceDialogListener listener;

    WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BaseDialog);
        // Arguments are required: a fragment created without them fails here, while a missing key
        // only leaves that string null.
        serviceUrl = getArguments().getString("service_url");
        serviceTitle = getArguments().getString("service_title");
        submitText = getArguments().getString("service_submit");
    }

    public interface ServiceDialogListener {
        void registerPayDoneReceiver();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the activity does not implement ServiceDialogListener.
        listener = (ServiceDialogListener) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the window size is set separately in onActivityCreated.
        View v = inflater.inflate(R.layout.pop_ins_services, null, false);
        return v;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView tvName = (TextView) view.findViewById(R.id.tv_ins_service_name);
        TextView tvSubmit = (TextView) view.findViewById(R.id.ins_submit);
        webView = (WebView) view.findViewById(R.id.web_ins_service);
        final ImageView imgBack = (ImageView) view.findViewById(R.id.top_back);


        webView.getSettings();
        webView.requestFocus();
        // The WebViewClient is also given the back icon, together with this fragment.
        webView.setWebViewClient(new CheckedChangeListener(this, imgBack));

        imgBack.setOnClickListener(new LoadInfoCallback(this));

        ImageUrls.configure(webView);

        view.findViewById(R.id.pop_ins_close).setOnClickListener(new PhotoResultCallback(this));

        view.findViewById(R.id.ins_submit_layout).setOnClickListener(new NegativeClickListener(this));

        getDialog().setOnKeyListener(new PositiveClickListener(this));

        // The page loads only after every handler is attached.
        webView.loadUrl(serviceUrl);
        tvName.setText(serviceTitle);
        tvSubmit.setText(submitText);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs once the dialog exists and stretches its window to fill the screen in both
        // directions.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The null checks cover lifecycle calls that arrive before onViewCreated has assigned the
        // WebView.
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Frees the WebView along with the fragment; the field keeps pointing at the destroyed
            // instance.
            webView.destroy();
        }
    }
}
