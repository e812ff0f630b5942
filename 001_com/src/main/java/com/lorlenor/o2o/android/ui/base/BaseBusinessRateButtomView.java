/*
 * A compound view that shows a shop's review count and up to five review rows, or a centred
 * placeholder message when there are no reviews. The two-argument constructor inflates the layout,
 * looks up the count label and review container, and attaches click handlers. updateUI then sets
 * the header and rebuilds the container. Taps on the review area or the top row are passed to the
 * registered ContextOnClickListener only while reviews are shown. The one-argument constructor
 * inflates nothing and leaves both view fields unset.
 */
package com.lorlenor.o2o.android.ui.base;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lorlenor.o2o.android.entity.RateEntity;
import com.lorlenor.o2o.android.httprsp.ShopRatesGetRsp;
import com.lorlenor.o2o.android.utils.StringUtils;
import com.lorlenor.o2o.android.xmdd.R;

import java.util.ArrayList;

import melteNo.CyroroImageHelper;

import evviLio.CircleImageView;

public class BaseBusinessRateButtomView extends LinearLayout {

    private TextView mNumber;
    private LinearLayout mContextLL;
    /**
     * Set to true by updateUI for an empty response. Both click handlers check it, so taps on the
     * placeholder are not forwarded.
     */
    private boolean mNoContext = false;
    private ContextOnClickListener listener = null;
    private ArrayList<RateEntity> mDatas = null;

    public BaseBusinessRateButtomView(Context context) {
        super(context);
    }

    public BaseBusinessRateButtomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_business_detail_rate_buttom, this,
                true);
        initView();
        // Must run after inflation and initView, since it relies on the views found there.
        setOnClickListener();
    }

    private void initView() {
        mNumber = (TextView) findViewById(R.id.review_number);
        mContextLL = (LinearLayout) findViewById(R.id.rate_context_rate);
    }

    private void setOnClickListener(){
        if(mContextLL!=null){
            mContextLL.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!mNoContext&&listener != null){
                        listener.OnContextListener(v);
                    }
                }
            });
        }

        // Unlike the review container, this row is looked up with no null check, so the inflated
        // layout must contain it.
        findViewById(R.id.business_top_ll).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!mNoContext&&listener != null){
                    listener.OnContextListener(v);
                }
            }
        });
    }

    /**
     * Converts dp to pixels using the screen density and adds 0.5 to round to the nearest pixel.
     * For example, 10dp at density 2.75 gives 27.5 + 0.5 = 28.
     */
    public static int dip2px(BaseBusinessRateButtomView v, float dpValue) {
        final float scale = v.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public interface ContextOnClickListener {
        void OnContextListener(View view);
    }

    public void setListener(ContextOnClickListener listener){
        this.listener = listener;
    }

    private void addNoContext(){
        if(mContextLL!=null){
            // Clears any earlier review rows first, so switching from reviews to an empty response
            // leaves no stale items.
            mContextLL.removeAllViews();
            TextView noContext = new TextView(getContext());
            noContext.setGravity(Gravity.CENTER);
            noContext.setText("暂无评价，您可以成为第一人");
            int padding_0 = dip2px(this, 10.0f);
            int padding_1 = dip2px(this, 10.0f);
            int padding_2 = dip2px(this, 10.0f);
            // All three values are the same 10dp, so every side gets equal padding.
            noContext.setPadding(padding_2,padding_0,padding_0,padding_1);
            noContext.setTextColor(Color.parseColor("#a7a7a7"));
            noContext.setTextSize(12.0f);
            mContextLL.addView(noContext);
        }
    }

    public void updateUI(ShopRatesGetRsp rsp){
        // A null response, a zero total, or a null or empty rate list all lead to the placeholder.
        // Otherwise the header shows the total count, which can exceed the number of rows drawn.
        if(rsp==null||rsp.getTotalNumber()==0||rsp.getRates()==null||rsp.getRates().size()==0){
            mNoContext = true;
            mNumber.setText("商户评价（0）");
            mDatas = null;
            addNoContext();
        }else {
            mNoContext = false;
            mNumber.setText("商户评价（" + rsp.getTotalNumber() + "）");
            mDatas = rsp.getRates();
            UpdateReview();
        }
    }

    private void UpdateReview() {
        if(mDatas!=null){
            // Caps the rows drawn at five. With eight rates, five rows appear; with three rates,
            // three rows appear.
            int index = 5;
            if(mDatas.size()<5){
                index = mDatas.size();
            }

            mContextLL.removeAllViews();
            for(int i=0;i<index;i++){
                // Inflated without a parent, so layout params from the item's root element are not
                // applied when it is added to the container.
                View view = LayoutInflater.from(getContext()).inflate(R.layout.item_wash_review, null);
                CyroroImageHelper.getInstance().loadImageWithUrlAndDefaultImageThumbnail(mDatas.get(i).getAvatar(),
                        (CircleImageView) view.findViewById(R.id.item_avatar), R.drawable.ic_default_avatar);
                ((TextView) view.findViewById(R.id.item_name)).setText(mDatas.get(i).getNickName());
                ((TextView) view.findViewById(R.id.item_date)).setText(StringUtils.unixTimestampToOriTime(mDatas.get(i).getTime()));
                ((RatingBar) view.findViewById(R.id.item_rank)).setRating(mDatas.get(i).getRate());
                ((RatingBar) view.findViewById(R.id.item_rank)).setEnabled(false);
                ((TextView) view.findViewById(R.id.item_context)).setText(mDatas.get(i).getComment());
                mContextLL.addView(view);
            }
        }
    }
}
