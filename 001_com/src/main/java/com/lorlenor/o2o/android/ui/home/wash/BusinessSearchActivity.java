/*
 * Lets the user search shops by keyword, using one ListView that switches between two modes: a
 * saved search-history list and paged shop results. The search button, the Enter key, a tap on a
 * history row and the list's load-more footer all go through searchProduct. It requests one page
 * of shops for the key at the stored home location and keeps them in mRsp. Page 1 replaces the
 * held shops and installs the results adapter; later pages append to them. Emptying the edit box
 * is the only way back to history mode. Each result row can place a phone call, open a detail
 * screen, or open a popup that starts navigation in a map app, in some cases after converting
 * coordinates through a server call. mIsSearch, mPageNo, mLastSearchKey and mRsp are shared by all
 * of these paths.
 */
package com.lorlenor.o2o.android.ui.home.wash;

import CyroroLog.Log;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorlenor.o2o.android.entity.ShopEntity;
import com.lorlenor.o2o.android.http.BaseSignRsp;
import com.lorlenor.o2o.android.http.JsonHttpResponseHandler;
import com.lorlenor.o2o.android.http.JsonSignRspHandler;
import com.lorlenor.o2o.android.httprsp.ShopGetByNameRsp;
import com.lorlenor.o2o.android.httpserver.HTTPServer;
import com.lorlenor.o2o.android.ui.base.BaseActivity;
import com.lorlenor.o2o.android.ui.common.MapHelper;
import com.lorlenor.o2o.android.ui.common.ToastHelper;
import com.lorlenor.o2o.android.ui.common.UIHelper;
import com.lorlenor.o2o.android.utils.StringUtils;
import com.lorlenor.o2o.android.xmdd.R;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

import melteNo.CyroroImageHelper;
import melteNo.CyroroSharedPreHelper;

import evviLio.RefreshLayout;

/**
 * All list state lives in fields that the listeners, both adapters and the network callbacks read
 * and write directly; there is no separate model object.
 */
public class BusinessSearchActivity extends BaseActivity {

    private EditText mEditText;// 搜索编辑框
    private TextView mSearchll;// 搜索的确定按钮
    private ImageView mClear;
    private RefreshLayout mRefreshLayout;// SwipeRefreshLayout控件 实现上拉下拉刷新
    private ListView mListView;// 列表控件
    private HistoryAdapter mHistoryAdapter;// 历史记录的适配器
    private SearchAadpter mSearchAadpter;// 搜索的适配器
    /**
     * True while the list shows shop results and false while it shows history; it decides how item
     * taps, load-more and the empty view behave. It becomes true on any non-empty search and false
     * only when the edit box becomes empty.
     */
    private boolean mIsSearch = false;// 当前的状态
    /**
     * Kept newest first with at most 15 keys. It can be null after loadSearchHistory, which
     * HistoryAdapter.getCount and updateSearchHistory both handle.
     */
    private ArrayList<String> mSearchKeyHistory;// 保存搜索历史的集合
    /**
     * Key of the latest request. Load-more repeats it, and a search with a different key resets
     * the page to 1.
     */
    private String mLastSearchKey = "";
    /**
     * Holds the shops of every page loaded so far for the current key. Page 1 replaces it and
     * later pages append to its shop list. The results adapter and the call and navigation actions
     * all index into it by row position.
     */
    private ShopGetByNameRsp mRsp;
    /**
     * Shop result page number, starting at 1. It is reset when the search text is cleared or a
     * different key is searched.
     */
    private int mPageNo = 1;
    /**
     * Set from every successful callback, whether or not the response reports success; load-more
     * stops requesting once it is false.
     */
    private boolean mHasMoreData = true;

    /**
     * Scratch values reused by each row bind to round the rating; they carry nothing from one row
     * to the next.
     */
    private float mPoint;// 洗车项目的评星
    private BigDecimal mBigDec;// 洗车项目的评星的BigDecimal格式化工具

    /**
     * Built lazily on the first navigation tap and reused afterwards.
     */
    private PopupWindow mPopupWindow = null;// 弹出地图框
    private TextView mPopTop, mPopMid, mPopBot;
    private String mUserRegion = "";
    /**
     * Filled by popupWindowClick each time the popup opens; the popup entry listeners read these
     * fields at click time.
     */
    private double mTargetLongitude, mTargetLatitude, mOriginLng, mOriginLat;// 目的点经度、纬度，原点经度、纬度
    /**
     * Views must be found before listeners are attached and before initHistoryAdapter sets an
     * adapter on mListView. History is loaded first so the first getCount already sees it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        findInitView();
        setOnLickListener();
        loadSearchHistory();
        initHistoryAdapter();

        mEditText.requestFocus();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the keyboard is closed even though the edit box
        // holds focus.
        hideSoftKeyBoard();
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    private void findInitView() {
        mRefreshLayout = (RefreshLayout) findViewById(R.id.user_search_re_ll);
        mSearchll = (TextView) findViewById(R.id.top_other);
        mEditText = (EditText) findViewById(R.id.search_ed);
        mClear = (ImageView) findViewById(R.id.search_del_im);
        mListView = (ListView) findViewById(R.id.list);
        // The footer attached here is what raises the load-more callback below.
        mRefreshLayout.setFooterView(this, mListView, R.layout.listview_footer);
        mRefreshLayout.setRefreshing(false);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pulling down only cancels the spinner; it never reloads the results.
                stopRefreshRefresh();
            }
        });
        mRefreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Load-more pages only while results are shown and the last response reported more
                // data. For example, results on page 1 and a footer pull make mPageNo 2, and the
                // same key is requested without touching history; if that request fails, the page
                // steps back to 1.
                if (mIsSearch && mHasMoreData) {
                    mPageNo++;
                    searchProduct(mLastSearchKey, false);
                } else {
                    // Otherwise only the footer's loading state is cleared, so it does not stay
                    // spinning.
                    stopRefreshLoading();
                }
            }
        });
    }
    
    private void setOnLickListener() {
        mClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the TextWatcher's empty branch, and that branch is what
                // switches back to history mode.
                mEditText.getText().clear();
            }
        });
        findViewById(R.id.top_back).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSearchll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(BusinessSearchActivity.this, "rp103-1");
                // Only plain U+0020 spaces are stripped, so tabs and full-width spaces remain.
                // Passing true records a typed search in history.
                searchProduct(mEditText.getText().toString().replaceAll(" ", ""), true);
            }
        });
        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-empty text only shows the clear icon; nothing is fetched until the button or
                // Enter is used.
                if (s != null && s.length() != 0) {
                    mClear.setVisibility(View.VISIBLE);
                } else {
                    // The page resets to 1 and the history adapter is reinstalled. mRsp is kept
                    // but no longer shown.
                    mIsSearch = false;
                    initHistoryAdapter();
                    mPageNo = 1;
                    mClear.setVisibility(View.INVISIBLE);
                    mHistoryAdapter.notifyDataSetChanged();
                    updateEmptyView();
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Taps count only in history mode; result rows handle clicks through their own
                // listeners set in SearchAadpter.
                if (!mIsSearch) {
                    // Positions follow HistoryAdapter: 0 is the header, 1 to size are keys (index
                    // position - 1), and size + 1 is the clear row. With history [a, b] the count
                    // is 4, position 2 searches b, and position 3 clears. A tap on the header
                    // matches neither branch.
                    if (arg2 >= 1 && arg2 <= mSearchKeyHistory.size()) {
                        MobclickAgent.onEvent(BusinessSearchActivity.this, "rp103-3");
                        // Passing false leaves the tapped key where it is in history. The setText
                        // that follows fills the box; since the text is non-empty, it only shows
                        // the clear icon and does not leave search mode.
                        searchProduct(mSearchKeyHistory.get(arg2 - 1), false);
                        mSearchll.setVisibility(View.VISIBLE);
                        mEditText.setText(mSearchKeyHistory.get(arg2 - 1));
                    } else if (mSearchKeyHistory != null && mSearchKeyHistory.size() > 0 && arg2 > mSearchKeyHistory.size()) {
                        Log.d("search", "clear");
                        MobclickAgent.onEvent(BusinessSearchActivity.this, "rp103-2");
                        // After the cleared list is saved, getCount returns 0, so the header and
                        // clear rows disappear as well.
                        mSearchKeyHistory.clear();
                        saveSearchHistory();
                        mHistoryAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }
    /**
     * Builds the single history adapter once and installs it again on each call; installing it is
     * what switches the list back from results.
     */
    private void initHistoryAdapter() {
        if (mHistoryAdapter == null) {
            mHistoryAdapter = new HistoryAdapter();
        }
        mListView.setAdapter(mHistoryAdapter);
        mHistoryAdapter.notifyDataSetChanged();
    }
    /**
     * Only installs the results adapter; the callers notify it of changes themselves.
     */
    private void initSearchAdapter() {
        if (mSearchAadpter == null) {
            mSearchAadpter = new SearchAadpter();
        }
        mListView.setAdapter(mSearchAadpter);
    }
    /**
     * Shows the history between two extra rows, a header and a clear-all row, so list positions
     * sit one ahead of the indexes in mSearchKeyHistory.
     */
    class HistoryAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Returns 0 for null or empty history so neither extra row appears; otherwise returns
            // size + 2.
            return mSearchKeyHistory != null && mSearchKeyHistory.size() > 0 ? mSearchKeyHistory.size() + 2 : 0;
        }
        @Override
        public Object getItem(int position) {
            return position;
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HandlerView2 handlerView;
            // One holder per inflated row caches the child lookups in the view's tag.
            if (convertView == null) {
                handlerView = new HandlerView2();
                convertView = LayoutInflater.from(BusinessSearchActivity.this).inflate(R.layout.item_search_history, null);
                handlerView.mBgLayout = (LinearLayout) convertView.findViewById(R.id.search_item_ly);
                handlerView.mSp = convertView.findViewById(R.id.search_item_view);
                handlerView.mTextView = (TextView) convertView.findViewById(R.id.search_history_tv);
                convertView.setTag(handlerView);
            } else {
                handlerView = (HandlerView2) convertView.getTag();
            }
            // Each branch sets the same full set of properties: text, colour, padding, gravity,
            // margins, background, and the divider's height and margins. A recycled view may come
            // from a different kind of row, so leaving any of them out would carry that row's look
            // over.
            if (position == 0) {
                handlerView.mTextView.setText("搜索历史");
                handlerView.mTextView.setTextColor(Color.parseColor("#a7a7a7"));
                // Sizes are given in dp and converted to pixels with the display density, then
                // truncated by the cast; for example, 12 dp is 24 px at density 2.0.
                handlerView.mTextView.setPadding(0, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics()), 0, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics()));
                handlerView.mTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics()), 0, 0, 0);
                handlerView.mTextView.setLayoutParams(params);
                handlerView.mBgLayout.setBackgroundResource(R.color.transparent);
                handlerView.mBgLayout.setGravity(Gravity.CENTER_VERTICAL);
                // The divider is 0.5 dp high and full width here; at density 3.0 that is 1.5 px,
                // which the cast truncates to 1.
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, getResources().getDisplayMetrics()));
                params2.setMargins(0, 0, 0, 0);
                handlerView.mSp.setLayoutParams(params2);
            } else if (position == mSearchKeyHistory.size() + 1) {
                handlerView.mTextView.setText("清空历史搜索");
                handlerView.mTextView.setTextColor(Color.parseColor("#a7a7a7"));
                handlerView.mTextView.setPadding(0, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()), 0, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()));
                handlerView.mTextView.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, 0, 0);
                handlerView.mTextView.setLayoutParams(params);
                handlerView.mBgLayout.setBackgroundResource(R.color.transparent);
                handlerView.mBgLayout.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, getResources().getDisplayMetrics()));
                params2.setMargins(0, 0, 0, 0);
                handlerView.mSp.setLayoutParams(params2);
            } else {
                // Key rows get a white background and a divider inset by 12 dp on each side,
                // unlike the transparent header and clear rows.
                handlerView.mTextView.setText(mSearchKeyHistory.get(position - 1));
                handlerView.mTextView.setTextColor(Color.parseColor("#545454"));
                handlerView.mTextView.setPadding(
                        (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()),
                        (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()),
                        (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()),
                        (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()));
                handlerView.mTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, getResources().getDisplayMetrics()), 0, 0, 0);
                handlerView.mTextView.setLayoutParams(params);
                handlerView.mBgLayout.setBackgroundResource(R.color.white);
                handlerView.mBgLayout.setGravity(Gravity.CENTER_VERTICAL);
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, getResources().getDisplayMetrics()));
                params2.setMargins((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics()), 0, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics()), 0);
                handlerView.mSp.setLayoutParams(params2);
            }
            return convertView;
        }
    }
    /**
     * View holder for history rows, stored in the row's tag.
     */
    final class HandlerView2 {
        public LinearLayout mBgLayout;
        public TextView mTextView;
        public View mSp;
    }
    /**
     * Shared entry for typed, history and load-more searches. An empty key only shows a toast and
     * leaves the mode and page unchanged. Otherwise it enters search mode, picks the page and
     * requests it at the home coordinates stored in preferences. isAddHistory is true only for the
     * button and Enter.
     */
    private void searchProduct(final String searchKey, final boolean isAddHistory) {
        if (TextUtils.isEmpty(searchKey)) {
            ToastHelper.showShort("请输入关键字！");
        } else {
            mIsSearch = true;
            // A new key starts again from page 1; for example, after paging key A to page 3,
            // searching key B sends page 1.
            if (!searchKey.equals(mLastSearchKey)) {
                mPageNo = 1;
            }
            mLastSearchKey = searchKey;
            showHUD();
            HTTPServer.ShopGetByName(this
                    , searchKey
                    , mPageNo
                    , CyroroSharedPreHelper.getInstance().getFloatValue("home_loc_longitude")
                    , CyroroSharedPreHelper.getInstance().getFloatValue("home_loc_latidue")
                    , 1
                    , 1, new JsonSignRspHandler() {
                @Override
                public void onSignSuccess(int statusCode, Header[] headers, BaseSignRsp response) {
                    super.onSignSuccess(statusCode, headers, response);
                    ShopGetByNameRsp rsp = (ShopGetByNameRsp) response;
                    mHasMoreData = rsp.isHasMoreData();

                    if (rsp.isSuccess()) {
                        // Page 1 replaces the held response, and later pages append their shops in
                        // arrival order. A response that is not successful changes no shops but
                        // still refreshes the list and the empty view below.
                        if (mPageNo == 1) {
                            mRsp = rsp;
                        } else {
                            for (ShopEntity shopEntity : rsp.getShops()) {
                                mRsp.getShops().add(shopEntity);
                            }
                        }
                    }

                    // The results adapter is installed only for page 1; for later pages it is
                    // already in place and only needs notifying.
                    if (mPageNo == 1) {
                        initSearchAdapter();
                    }

                    mSearchAadpter.notifyDataSetChanged();
                    // History is updated only after the server answers, in both the success and
                    // failure callbacks.
                    if (isAddHistory) {
                        updateSearchHistory(searchKey);
                    }

                    // Both refresh indicators and the HUD are cleared, whichever of the typed,
                    // history or load-more paths started the request.
                    dismissHUD();
                    stopRefreshLoading();
                    stopRefreshRefresh();

                    updateEmptyView();
                }
                @Override
                public void onSignFailure(int statusCode, Header[] headers, Throwable throwable) {
                    super.onSignFailure(statusCode, headers, throwable);
                    // Even on failure the list switches to search results. A failed first page
                    // drops the held shops, so updateEmptyView shows the no-result message; a
                    // failed later page steps the page number back and keeps the shops shown.
                    if (mPageNo == 1) {
                        mRsp = null;
                    } else {
                        // For example, if load-more raised the page to 3 and failed, it goes back
                        // to 2 so the next pull asks for 3 again.
                        mPageNo--;
                    }
                    initSearchAdapter();
                    if (isAddHistory) {
                        updateSearchHistory(searchKey);
                    }

                    dismissHUD();
                    stopRefreshLoading();
                    stopRefreshRefresh();

                    updateEmptyView();
                }
            });
        }
    }
    /**
     * Reads the JSON list that saveSearchHistory writes under the same preference key. The result
     * may be null.
     */
    private void loadSearchHistory() {
        Gson gson = new Gson();
        String jsonStr = CyroroSharedPreHelper.getInstance().getStringValue("search_history_data");
        mSearchKeyHistory = gson.fromJson(jsonStr, new TypeToken<ArrayList<String>>() {
        }.getType());
    }
    @SuppressWarnings("unused")
    private void clearSearchHistory() {
        if (mSearchKeyHistory != null) {
            mSearchKeyHistory.clear();
        }
        saveSearchHistory();
    }
    /**
     * A key already present moves to the front and the count stays the same; matching is exact,
     * case included. A new key goes to the front, creating the list if it is null. Once there are
     * more than 15 keys, the oldest is dropped: 15 keys plus a new one gives 16, the last is
     * removed, and 15 remain with the new key first. Every change is saved at once.
     */
    private void updateSearchHistory(String addKey) {
        if (mSearchKeyHistory != null && mSearchKeyHistory.contains(addKey)) {
            mSearchKeyHistory.remove(addKey);
            mSearchKeyHistory.add(0, addKey);
            saveSearchHistory();
        } else {
            if (mSearchKeyHistory != null) {
                mSearchKeyHistory.add(0, addKey);
            } else {
                mSearchKeyHistory = new ArrayList<String>();
                mSearchKeyHistory.add(addKey);
            }
            // One removal is enough because each call adds at most one key.
            if (mSearchKeyHistory.size() > 15) {
                mSearchKeyHistory.remove(mSearchKeyHistory.size() - 1);
            }
            saveSearchHistory();
        }
    }
    /**
     * Writes the whole list as a JSON array under the key that loadSearchHistory reads. It runs
     * after every change, so history survives a restart.
     */
    private void saveSearchHistory() {
        Gson gson = new Gson();
        String jsonStr = gson.toJson(mSearchKeyHistory);
        CyroroSharedPreHelper.getInstance().setValue_apply("search_history_data", jsonStr);
    }
    /**
     * Clears the pull-down spinner; each search callback calls it together with
     * stopRefreshLoading.
     */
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
    /**
     * History mode never shows the empty message, even when there is no history. Search mode shows
     * the no-result message when there is no response, no shop list, or an empty one.
     */
    private void updateEmptyView() {
        if (!mIsSearch) {
            dismissEmpty();
        } else if (mIsSearch && (mRsp == null || mRsp.getShops() == null || mRsp.getShops().size() == 0)) {
            showEmptyDelayed("附近30公里内，没有您要找的商户");
        } else {
            dismissEmpty();
        }
    }
    /**
     * The position comes from the call button's tag; the bounds check ignores a tap on a position
     * mRsp no longer holds.
     */
    private void callListener(int  position) {
        if (mRsp != null && mRsp.getShops() != null && mRsp.getShops().size() > position) {
            UIHelper.callPhone(this, mRsp.getShops().get(position).getPhone());
        } 
    }
    
    // 显示气泡选择地图APP
    private void showPopUpWindow(View v) {
        // A result of -1 shows a toast and no popup. Otherwise, 2 hides the middle entry (the
        // convertAPos2BPos route) and 1 hides the top entry (navAMap).
        int mMapInstalled = MapHelper.checkMapHasInstall(this);
        if (mMapInstalled == -1) {
            ToastHelper.showShort("您还没有安装地图");
        } else {
            if (mPopupWindow == null) {
                initPopupWindow();
            }
            if (mMapInstalled == 2) {
                mPopMid.setVisibility(View.GONE);
            }
            if (mMapInstalled == 1) {
                mPopTop.setVisibility(View.GONE);
            }
            // A tap while the popup is shown closes it instead of opening it again.
            if (mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            } else {
                // Looks up the first view with this id in the activity. With Gravity.BOTTOM and a
                // full-screen popup, the anchor mainly supplies the window token.
                ImageView popParView = (ImageView) findViewById(R.id.bdt_iv);
                mPopupWindow.showAtLocation(popParView, Gravity.BOTTOM, 0, 0);
                // Dimming is applied to the popup's root window after showing, because its window
                // layout params exist only once the popup is attached. dimAmount 0.4 is on a 0 to
                // 1 scale.
                View container = mPopupWindow.getContentView().getRootView();
                WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
                p.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                p.dimAmount = 0.4f;
                wm.updateViewLayout(container, p);
                // Passes the row position from the navigation button's tag, so the coordinates
                // match the tapped shop.
                popupWindowClick((Integer) v.getTag());
            }
        }
    }

    private void initPopupWindow() {
        View view = View.inflate(this, R.layout.pop_choose_map_info, null);
        // The content fills the screen, so a tap on the root outside the entries closes the popup.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
            }
        });
        mPopTop = (TextView) view.findViewById(R.id.pop_tv_top);
        mPopMid = (TextView) view.findViewById(R.id.pop_tv_mid);
        mPopBot = (TextView) view.findViewById(R.id.pop_tv_bot);

        mPopupWindow = new PopupWindow(this);
        mPopupWindow.setAnimationStyle(R.style.PopupAnimation2);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        // A background drawable must be set for outside-touch and back-key dismissal to take
        // effect on older platform versions.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setContentView(view);
    }

    /**
     * Copies the tapped shop's coordinates and the stored home location into fields; a position
     * out of range leaves the earlier values. The listeners are attached again on every show and
     * read those fields when tapped.
     */
    private void popupWindowClick(int position) {
        if (mRsp != null && mRsp.getShops() != null && mRsp.getShops().size() > position) {
            mTargetLongitude = mRsp.getShops().get(position).getLongitude();
            mTargetLatitude = mRsp.getShops().get(position).getLatitude();
            mOriginLng = CyroroSharedPreHelper.getInstance().getFloatValue("home_loc_longitude");
            mOriginLat = CyroroSharedPreHelper.getInstance().getFloatValue("home_loc_latidue");
        }
        mPopTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MapHelper.navAMap(BusinessSearchActivity.this, mTargetLatitude, mTargetLongitude);
            }
        });

        mPopMid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This entry converts the coordinates over the network before navigating.
                convertAPos2BPos();
            }
        });
        // 取消
        mPopBot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
            }
        });
    }

    /**
     * Enter is consumed here and not passed on, so the edit box never receives it. On key-up it
     * hides the keyboard and runs the same search as the search button.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean z = true;
        int keycode = event.getKeyCode();
        // Enter's key-down is swallowed, so the search runs once, on key-up, and no newline ever
        // reaches the edit box.
        if (keycode == KeyEvent.KEYCODE_ENTER) {
            if (event.getAction() != KeyEvent.ACTION_UP) {
                return true;
            }
            MobclickAgent.onEvent(BusinessSearchActivity.this, "rp103-4");
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager.isActive()) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
            searchProduct(mEditText.getText().toString().replaceAll(" ", ""), true);
            dismissHUD();
        } else {
            // Every other key goes through normal dispatch.
            z = super.dispatchKeyEvent(event);
        }
        return z;
    }

    /**
     * Sends the origin and target to a conversion service. Every outcome launches Baidu navigation
     * and dismisses the HUD.
     */
    private void convertAPos2BPos() {
        showHUD();
        HTTPServer.ConvertAmap2BaiduMap(mOriginLat, mOriginLng, mTargetLatitude, mTargetLongitude, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                double[] resPosition = MapHelper.parseLatLng(response);
                // Any zero among the four parsed values counts as a failed conversion and falls
                // back to the unconverted coordinates; the converted values are used only when all
                // four are non-zero.
                if (resPosition[0] == 0 || resPosition[1] == 0 || resPosition[2] == 0 || resPosition[3] == 0) {
                    MapHelper.navBaiduMapLoc(BusinessSearchActivity.this, mOriginLat, mOriginLng, mTargetLatitude, mTargetLongitude, mUserRegion);
                } else {
                    MapHelper.navBaiduMapNet(BusinessSearchActivity.this, resPosition[0], resPosition[1], resPosition[2], resPosition[3], mUserRegion);
                }
                dismissHUD();
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, BaseSignRsp response, Throwable error) {
                super.onFailure(statusCode, headers, response, error);
                // A network failure also falls back to the unconverted coordinates, so navigation
                // still starts.
                MapHelper.navBaiduMapLoc(BusinessSearchActivity.this, mOriginLat, mOriginLng, mTargetLatitude, mTargetLongitude, mUserRegion);
                dismissHUD();
            }
        });
    }
    
    /**
     * Shows one row per shop held in mRsp, in list order.
     */
    class SearchAadpter extends BaseAdapter {
        @Override
        public int getCount() {
            // Stays empty until a response is held.
            return mRsp != null && mRsp.getShops() != null ? mRsp.getShops().size() : 0;
        }
        @Override
        public Object getItem(int position) {
            return position;
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @SuppressWarnings("deprecation")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            // Click listeners are attached once per inflated row and read the row's position from
            // the tag at click time, so a recycled row acts on the shop it currently shows.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wash_search, parent,false);
                vh = new ViewHolder();
                vh.mWashLl = (LinearLayout) convertView.findViewById(R.id.business_detail_top_1);
                vh.mNavLL = (LinearLayout) convertView.findViewById(R.id.wash_nav_ll);
                vh.mCallLL = (LinearLayout) convertView.findViewById(R.id.wash_call_ll);
                vh.mImg = (ImageView) convertView.findViewById(R.id.bdt_iv);
                vh.mQuan = (TextView) convertView.findViewById(R.id.bdt_tag_1_tv);
                vh.mBank = (TextView) convertView.findViewById(R.id.bdt_tag_2_tv);
                vh.mRank = (RatingBar) convertView.findViewById(R.id.bdp_rank_rb);
                vh.mPoints = (TextView) convertView.findViewById(R.id.bdp_rank_tv);
                vh.mAddress = (TextView) convertView.findViewById(R.id.wash_address_tv);
                vh.mDistance = (TextView) convertView.findViewById(R.id.bdt_dis_tv);
                vh.mWashName = (TextView) convertView.findViewById(R.id.bdt_name_tv);
                vh.mServerName = (TextView) convertView.findViewById(R.id.item_name);
                vh.mRateBank = (TextView) convertView.findViewById(R.id.item_rate_bank_tag);
                vh.mBankPoints = (TextView) convertView.findViewById(R.id.item_bank_points);
                vh.mOldPrice = (TextView) convertView.findViewById(R.id.item_service_old_price);
                // Adds strike-through to the original price while keeping the paint's other flags.
                vh.mOldPrice.getPaint().setFlags(vh.mOldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                vh.mPrice = (TextView) convertView.findViewById(R.id.item_service_price);
                vh.mOpenStatus = (TextView) convertView.findViewById(R.id.bdt_rank_status);
                
                vh.mView = convertView.findViewById(R.id.business_detail_top_2);
                vh.mSp = convertView.findViewById(R.id.wash_search_item_sp_0);
                
                // These three views are hidden once at inflation and never shown by this adapter.
                vh.mRateBank.setVisibility(View.GONE);
                vh.mBankPoints.setVisibility(View.GONE);
                vh.mBank.setVisibility(View.GONE);
                vh.mNavLL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPopUpWindow(v);
                    }
                });
                vh.mCallLL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callListener((Integer) v.getTag());
                    }
                });
                vh.mWashLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the detail screen for the shop at the tagged position.
                        UIHelper.showNewWashBusinessDetailInfoActivity(BusinessSearchActivity.this, mRsp.getShops().get((Integer) v.getTag()));
                    }
                });
                
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            // 设置数据
            CyroroImageHelper.getInstance().loadImageWithUrlAndDefaultImageThumbnail(mRsp.getShops().get(position).getPicsFirst(), vh.mImg, R.drawable.ic_default_shop);
            vh.mWashName.setText(mRsp.getShops().get(position).getName());
            vh.mRank.setRating(mRsp.getShops().get(position).getRate());
            // The rating bar only displays the value; it takes no input.
            vh.mRank.setEnabled(false);
            // 评分保留一位小数
            mPoint = mRsp.getShops().get(position).getRate();
            // BigDecimal built from a float keeps its exact binary value and then rounds half-up
            // to one decimal. For example, 4.25f becomes 4.3, and 4.05f, stored slightly above
            // 4.05, becomes 4.1.
            mBigDec = new BigDecimal(mPoint);
            mPoint = mBigDec.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();

            vh.mPoints.setText(mPoint + "分");
            vh.mAddress.setText(mRsp.getShops().get(position).getAddress());
            // Distance between the shop and the stored home location, passed as shop latitude,
            // shop longitude, home latitude, home longitude.
            vh.mDistance.setText(StringUtils.GPS_KM(mRsp.getShops().get(position).getLatitude(), mRsp.getShops().get(position).getLongitude(), CyroroSharedPreHelper.getInstance().getFloatValue("home_loc_latidue"), CyroroSharedPreHelper.getInstance().getFloatValue("home_loc_longitude")));
            
            // Only the first service is shown. A shop with no services hides the service block and
            // its separator, and a recycled row has them made visible again here.
            if (mRsp.getShops().get(position).getServices() != null && mRsp.getShops().get(position).getServices().size() > 0) {
                vh.mView.setVisibility(View.VISIBLE);
                vh.mSp.setVisibility(View.VISIBLE);
                vh.mServerName.setText(mRsp.getShops().get(position).getServices().get(0).getName());
                vh.mOldPrice.setText("￥" + StringUtils.mn4_doubleTwoStr(mRsp.getShops().get(position).getServices().get(0).getOrigprice()));
                vh.mPrice.setText("￥" + StringUtils.mn4_doubleTwoStr(mRsp.getShops().get(position).getServices().get(0).getContractprice()));
            } else {
                vh.mView.setVisibility(View.GONE);
                vh.mSp.setVisibility(View.GONE);
            }
            
            // Tags are refreshed on every bind because the row view may have served another
            // position before.
            vh.mNavLL.setTag(position);
            vh.mCallLL.setTag(position);
            vh.mWashLl.setTag(position);
            // 营业状态
            if (StringUtils.isOpen(mRsp.getShops().get(position).getOpenhour(), mRsp.getShops().get(position).getClosehour())) {
                vh.mOpenStatus.setText("营业中");
                vh.mOpenStatus.setBackgroundResource(R.drawable.shape_open_bg);
            } else {
                vh.mOpenStatus.setText("已休息");
                vh.mOpenStatus.setBackgroundResource(R.drawable.shape_close_bg);
            }
            return convertView;
        }
    }
    
    /**
     * Holder that caches the child views of a result row, stored in the row's tag.
     */
    public static class ViewHolder {
        public LinearLayout mWashLl;
        public ImageView mImg;
        public TextView mQuan, mBank;
        public RatingBar mRank;
        public TextView mPoints;
        public TextView mAddress;
        public TextView mDistance;
        public TextView mWashName; // 商户名字
        
        public View mView, mSp;// 服务容器
        public TextView mServerName, mRateBank, mBankPoints, mOldPrice, mPrice, mOpenStatus;
        
        public LinearLayout mNavLL, mCallLL;// 导航、电话布局
    }
}
