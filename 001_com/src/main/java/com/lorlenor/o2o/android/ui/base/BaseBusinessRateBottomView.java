/*
 * Review footer of the shop detail page. updateUI takes a rates response and shows either the
 * total count and at most five review rows, each inflated from item_wash_review, or a "no reviews"
 * placeholder. mNoContext records which state is shown, and both tap areas forward taps to the
 * optional listener only while reviews are shown. The rows are rebuilt from scratch on each
 * update.
 */
package com.lorlenor.o2o.android.ui.base;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lorlenor.o2o.android.entity.RateEntity;
import com.lorlenor.o2o.android.httprsp.ShopRatesGetRsp;
import com.lorlenor.o2o.android.utils.StringUtils;
import com.lorlenor.o2o.android.xmdd.R;

import java.util.ArrayList;

import melteNo.CyroroImageHelper;

/**
 * 商圈详情  底部view
 */
public class BaseBusinessRateBottomView extends LinearLayout {

    private TextView mNumber;

    private LinearLayout mContextLL;

    /**
     * True while the placeholder is shown; taps are swallowed then.
     */
    private boolean mNoContext = false;

    private ContextOnClickListener listener = null;


    /**
     * Reviews from the last response, or null in the empty state.
     */
    private ArrayList<RateEntity> mDatas = null;

    public BaseBusinessRateBottomView(Context context) {
        super(context);
    }

    public BaseBusinessRateBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_business_detail_rate_buttom, this, true);
        initView();
        setOnClickListener();
    }

    private void initView() {
        mNumber = ((TextView) findViewById(R.id.review_number));
        mContextLL = ((LinearLayout) findViewById(R.id.rate_context_rate));
    }

    private void setOnClickListener() {
        // The review container is null-checked here; the header row's listener below is set
        // without a check.
        if(mContextLL!=null) {
            mContextLL.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mNoContext) {

                    } else {
                        if (BaseBusinessRateBottomView.this.listener != null) {
                            listener.OnContextListener(v);
                        }
                    }
                }
            });
        }

        findViewById(R.id.business_top_ll).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (mNoContext) {

                } else {
                    if (BaseBusinessRateBottomView.this.listener != null) {
                        listener.OnContextListener(v);
                    }
                }
            }
        });
    }

    /**
     * Converts dp to px, rounding half up: 10 dp at density 2.625 gives 26.25 + 0.5 = 26.75,
     * truncated to 26.
     */
    public static int dip2px(BaseBusinessRateBottomView view, float dpValue) {
        final float scale = view.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public void setListener(ContextOnClickListener listener) {
        this.listener = listener;
    }


    public interface ContextOnClickListener {
        public void OnContextListener(View v);
    }


    private void addNoContext() {

        if(mContextLL!=null) {
            // Existing rows are cleared first, so repeated empty updates do not stack
            // placeholders.
            mContextLL.removeAllViews();

            TextView textView = new TextView(getContext());
            textView.setGravity(Gravity.CENTER);
            textView.setText("暂无评价，您可以成为第一人");
            int vet_iconwidth1 = dip2px(BaseBusinessRateBottomView.this, 10.f);
            int vet_iconwidth2 = dip2px(BaseBusinessRateBottomView.this, 10.f);
            int vet_iconwidth3 = dip2px(BaseBusinessRateBottomView.this, 10.f);
            // All four sides get the same 10 dp of padding.
            textView.setPadding(vet_iconwidth3, vet_iconwidth1, vet_iconwidth1, vet_iconwidth2);
            textView.setTextColor(Color.parseColor("#a7a7a7"));
            // setTextSize(float) takes scaled pixels (sp).
            textView.setTextSize(12.f);

            mContextLL.addView(textView);
        }
    }


    public void updateUI(ShopRatesGetRsp rsp) {

        // Reviews are shown only when the response is non-null, its total is non-zero and its
        // rates list is non-empty. Any other case shows the placeholder and "（0）".
        if (rsp != null && rsp.getTotalNumber() != 0 && rsp.getRates() != null && rsp.getRates().size() != 0) {
            mNoContext = false;

            // The header shows the server's total, which can exceed the at most five rows shown.
            mNumber.setText("商户评价（" + rsp.getTotalNumber() + "）");

            mDatas = rsp.getRates();

            UpdateReview();

        } else {
            mNoContext = true;
            mNumber.setText("商户评价（0）");
            mDatas = null;
            addNoContext();
        }

    }


    private void UpdateReview() {

        if (mDatas != null) {
            // show at most 5 reviews
            int temp = 0;
            // Caps the rows shown: 3 reviews give 3 rows, and 12 give 5.
            if (mDatas.size() < 5) {
                temp = mDatas.size();
            } else {
                temp = 5;
            }

            if(mContextLL!=null) {
                mContextLL.removeAllViews();
            }

            for (int i = 0; i < temp; i++) {

                // Inflated with no parent, so the layout_ attributes on the item's root are not
                // applied.
                View convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_wash_review, null);

                CyroroImageHelper.getInstance().loadImageWithUrlAndDefaultImageThumbnail(mDatas.get(i).getAvatar(),
                        (ImageView) convertView.findViewById(R.id.item_avatar), R.drawable.ic_default_car);

                ((TextView) convertView.findViewById(R.id.item_name)).setText(mDatas.get(i).getNickName());

                ((TextView) convertView.findViewById(R.id.item_date)).setText(StringUtils.unixTimestampToOriTime(mDatas.get(i).getTime()));

                ((RatingBar) convertView.findViewById(R.id.item_rank)).setRating(mDatas.get(i).getRate());

                ((RatingBar) convertView.findViewById(R.id.item_rank)).setEnabled(false);

                ((TextView) convertView.findViewById(R.id.item_context)).setText(mDatas.get(i).getComment());

                ((TextView) convertView.findViewById(R.id.item_servicename)).setText("服务项目：" + mDatas.get(i).getServicename());

                // Rows are appended in list order, so the first entries of the response are the
                // ones shown.
                mContextLL.addView(convertView);
            }
        }
    }


}
