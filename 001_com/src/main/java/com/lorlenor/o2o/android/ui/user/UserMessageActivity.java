/*
 * Shows the user's message list with pull-to-refresh and load-more paging. After the UI is built,
 * the first page is fetched behind a loading indicator. getMessage sends mMsgTime as a paging
 * cursor: a reply for cursor 0 replaces mDatas, and a reply for any later cursor is appended to
 * it. Each successful reply advances the cursor and sets mHasMoreDatas. A refresh resets the
 * cursor and bumps mRefreshSeq, so replies to requests sent earlier are dropped. The adapter and
 * the click handler both read mDatas directly.
 */
package com.lorlenor.o2o.android.ui.user;

import CyroroLog.Log;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlenor.o2o.android.XMDDApplication;
import com.lorlenor.o2o.android.entity.MessageEntity;
import com.lorlenor.o2o.android.http.BaseSignRsp;
import com.lorlenor.o2o.android.http.JsonSignRspHandler;
import com.lorlenor.o2o.android.httprsp.UserMessageGetRsp;
import com.lorlenor.o2o.android.httpserver.HTTPServer;
import com.lorlenor.o2o.android.ui.base.BaseLoadingAcitvity;
import com.lorlenor.o2o.android.utils.StringUtils;
import com.lorlenor.o2o.android.utils.XMDDCmdUtils;
import com.lorlenor.o2o.android.xmdd.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.apache.http.Header;

import evviLio.RefreshLayout;

public class UserMessageActivity extends BaseLoadingAcitvity {

    private ListView mListView = null;
    private MessageAdapter mAdapter = null;
    private RefreshLayout mRefreshLayout = null;
    /**
     * Paging cursor sent with each request; 0 asks for the first page, and it is replaced by the
     * reply's msgTime only when the reply reports success.
     */
    private long mMsgTime = 0;
    /**
     * Set from the last successful reply; onLoad skips the request when this is false.
     */
    private boolean mHasMoreDatas = false;
    /** Incremented on each pull-to-refresh so replies to earlier requests can be told apart. */
    private int mRefreshSeq = 0;

    /**
     * Null until the first successful reply; replaced on a first-page reply and appended to
     * otherwise.
     */
    private ArrayList<MessageEntity> mDatas = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_collect);
        initUI();
        // The loading indicator started here is cleared by stopLoading in either callback of the
        // request below.
        startLoading();
        getMessage();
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

    @Override
    protected void initContextView() {
        LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        View view = LayoutInflater.from(this).inflate(R.layout.loading_user_message,null);

        mRefreshLayout = (RefreshLayout) view.findViewById(R.id.user_message_re_ll);
        mListView = (ListView) view.findViewById(R.id.list);

        // The adapter is created only once, so a repeated call keeps the same adapter instance.
        if (mAdapter == null) {
            mAdapter = new MessageAdapter();
        }

        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                MobclickAgent.onEvent(UserMessageActivity.this,"rp324-1");

                // Clicks before any data has arrived, or at positions past the loaded list, are
                // ignored.
                if(mDatas != null && position < mDatas.size()) {
                    XMDDCmdUtils.handleProtocol(UserMessageActivity.this, mDatas.get(position).getExt1());
                }
            }
        });
        mRefreshLayout.setFooterView(this, mListView, R.layout.listview_footer);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A cursor of 0 makes the reply replace the list instead of appending to it.
                mMsgTime = 0;
                // The bump makes any request still in flight stale, so its reply will be
                // discarded.
                mRefreshSeq++;
                getMessage();
            }
        });

        mRefreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                if (mHasMoreDatas) {
                    getMessage();
                } else {
                    // With nothing more to fetch, the load-more indicator is cleared at once
                    // without a request.
                    mRefreshLayout.setLoading(false);
                }
            }
        });
        view.setLayoutParams(viewParams);
        // Top padding of one title-bar height keeps the list below the title bar.
        view.setPadding(0,(int) getResources().getDimension(R.dimen.title_bar_height),0,0);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        addContentView(view,params);
    }

    private void initUI() {
        ((TextView) findViewById(R.id.top_title)).setText("消息");
        findViewById(R.id.top_ll).setVisibility(View.INVISIBLE);
        findViewById(R.id.top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    private void getMessage() {
        // The sequence is captured when the request is sent. Example: a load-more is sent at
        // sequence 0, then the user refreshes and the sequence becomes 1. The load-more reply
        // compares 0 with 1 and is dropped, while the refresh reply matches 1 and is applied.
        final int requestSeq = mRefreshSeq;
        HTTPServer.UserMessageGet(this, mMsgTime, new JsonSignRspHandler() {
            @Override
            public void onSignSuccess(int statusCode, Header[] headers, BaseSignRsp response) {
                super.onSignSuccess(statusCode, headers, response);
                if (requestSeq != mRefreshSeq) {
                    // A refresh started after this request was sent, so its page is outdated.
                    stopRefreshLoading();
                    return;
                }
                UserMessageGetRsp rsp = (UserMessageGetRsp) response;

                Log.d("message","activity finish 1");
                if (rsp.isSuccess()) {
                    // A first-page reply replaces the whole list and clears the application-wide
                    // new-message flag.
                    if (mMsgTime == 0) {
                        mDatas = rsp.getMessages();
                        XMDDApplication.getInstance().setmHasNewMsg(false);
                    } else {
                        if (mDatas == null) {
                            mDatas = new ArrayList<MessageEntity>();
                        }

                        for (MessageEntity entity : rsp.getMessages()) {
                            mDatas.add(entity);
                        }
                    }
                    // The cursor and the more-data flag change only on success, so after an
                    // unsuccessful reply the next load asks for the same page again.
                    mHasMoreDatas = rsp.isHasMoreData();
                    mMsgTime = rsp.getMsgTime();
                }

                stopLoading();
                stopRefreshLoading();
                // The adapter is notified only after mDatas has been changed, so the list redraws
                // from the new contents.
                mAdapter.notifyDataSetChanged();
                stopRefreshRefresh();
                updateEmptyView();
                Log.d("message","activity finish 1");
            }

            @Override
            public void onSignFailure(int statusCode, Header[] headers, Throwable throwable) {
                // On failure the loaded list and the cursor are left as they were; only the
                // indicators and the empty view are updated.
                super.onSignFailure(statusCode, headers, throwable);
                stopLoading();
                stopRefreshLoading();
                stopRefreshRefresh();
                updateEmptyView();
            }
        });
    }

    private void updateEmptyView() {
        // The empty view is shown when nothing has loaded yet or the list is empty.
        if (mDatas == null || mDatas.size() == 0) {
            showEmptyDelayed("您还没有消息");
        } else {
            dismissEmpty();
        }
    }

    private void stopRefreshRefresh() {
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    private void stopRefreshLoading() {
        if (mRefreshLayout != null) {
            mRefreshLayout.setLoading(false);
        }
    }

    class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Zero while mDatas is still null, so the list can be drawn before the first reply.
            return mDatas == null ? 0 : mDatas.size();
        }

        @Override
        public Object getItem(int i) {
            // Items are not exposed through the adapter; the click handler looks them up in mDatas
            // by position.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder vh;
            // A recycled row keeps its ViewHolder in the tag, so the child lookups run only when a
            // row is first inflated.
            if (view == null) {
                vh = new ViewHolder();
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_user_message, null);
                vh.mDate = (TextView) view.findViewById(R.id.user_message_date);
                vh.mMessage = (TextView) view.findViewById(R.id.user_message_info);

                view.setTag(vh);
            } else {
                vh = (ViewHolder) view.getTag();
            }
            // The message's Unix timestamp is converted and then formatted with the given pattern
            // for display.
            vh.mDate.setText(StringUtils.formatDisplayTime(StringUtils.unixTimestampToNowTime(mDatas.get(i).getMsgTime()), "yyyy-MM-dd HH:mm:ss"));
            vh.mMessage.setText(mDatas.get(i).getMessage());
            return view;
        }
    }

    public static class ViewHolder{
        public TextView mDate;
        public TextView mMessage;
    }

}
