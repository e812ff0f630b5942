/*
 * Shows a list of car model names fetched from the server for the ID passed in the "data" extra,
 * and returns the tapped name to the caller. onCreate sets the layout, reads the extra, shows the
 * loading state and starts the request. The response handler fills mDatas and refreshes the
 * adapter, which shows no rows while mDatas is null. Tapping a row puts that name in the "model"
 * extra of the launching intent and finishes with RESULT_OK.
 */
package com.lorlenor.o2o.android.ui.user.car;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlenor.o2o.android.http.BaseSignRsp;
import com.lorlenor.o2o.android.http.JsonSignRspHandler;
import com.lorlenor.o2o.android.httprsp.SystemSeriesGetRsp;
import com.lorlenor.o2o.android.httpserver.HTTPServer;
import com.lorlenor.o2o.android.ui.base.BaseLoadingAcitvity;
import com.lorlenor.o2o.android.xmdd.R;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * @ClassName: UserCarModelSelectActivity
 */


public class UserCarModelSelectActivity extends BaseLoadingAcitvity {

    /**
     * Model names from the last successful response; stays null until then, which getCount guards
     * against.
     */
    private ArrayList<String> mDatas = null;

    private ListView mListView;
    private ModelAdapter mAdapter;
    private boolean mIsInit = false;
    /**
     * ID sent to SystemSeriesGet; stays 0 when the intent carries no extras.
     */
    private int mBid = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_car);
        Bundle extras = getIntent().getExtras();
        if (extras != null){
        	mBid = extras.getInt("data");
        }
        initUI();
        startLoading();
        getModelDatas();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @SuppressWarnings("deprecation")
	@Override
    protected void initContextView() {
        ViewGroup.LayoutParams viewParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        View view = LayoutInflater.from(this).inflate(
        		R.layout.fragment_user_car_model, null);
        mListView = (ListView)view.findViewById(R.id.list);
        // Created only if not yet present, so repeated calls share one adapter.
        if (mAdapter == null){
        	mAdapter = new ModelAdapter();
        }
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The result reuses the intent that started this screen, so its original extras
				// travel back together with "model".
				Intent intent = getIntent();
				intent.putExtra("model", mDatas.get(position));
				setResult(RESULT_OK, intent);
				finish();
			}
		});
        view.setLayoutParams(viewParams);
        view.setPadding(0, (int)getResources().getDimension(R.dimen.title_bar_height), 0, 0);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        addContentView(view, params);
    }

    private void initUI() {
		((TextView) findViewById(R.id.top_title)).setText("选择车型");
		findViewById(R.id.top_ll).setVisibility(View.INVISIBLE);
		
		findViewById(R.id.top_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
    
    private void getModelDatas(){
    	HTTPServer.SystemSeriesGet(this, mBid, new JsonSignRspHandler() {
			@Override
			public void onSignSuccess(int statusCode, Header[] headers,
					BaseSignRsp response) {
				super.onSignSuccess(statusCode, headers, response);
				SystemSeriesGetRsp rsp = (SystemSeriesGetRsp)response;
				// On a response that is not successful, mDatas keeps its previous value, so the
				// list refreshes but does not change; loading stops in both cases.
				if (rsp.isSuccess()){
					mDatas = rsp.getSeries();
				}
				stopLoading();
				mAdapter.notifyDataSetChanged();
			}

			@Override
			public void onSignFailure(int statusCode, Header[] headers,
					Throwable throwable) {
				super.onSignFailure(statusCode, headers, throwable);
				// On failure the list is left as it was, which is empty if nothing loaded before.
				stopLoading();
			}
		});
    }
    
    class ModelAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// Reporting zero rows while no data has arrived means getItem and getView are never
			// called on a null list.
			return mDatas == null ? 0 : mDatas.size();
		}

		@Override
		public Object getItem(int position) {
			return mDatas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			// Rows are inflated once and then reused; the ViewHolder stored in the tag saves a
			// findViewById on each rebind.
			if (convertView == null){
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_car_model, null);
				vh = new ViewHolder();
				vh.mModel = (TextView)convertView.findViewById(R.id.item_car_model);
				convertView.setTag(vh);
			}else{
				vh = (ViewHolder)convertView.getTag();
			}
			vh.mModel.setText(mDatas.get(position));
			return convertView;
		}
    	
    }
    
    public static class ViewHolder{
    	public TextView mModel;
    }
}
