/*
 * Shows a list of car brands grouped under letter headers and returns the brand and model the user
 * picks. In onCreate the brand list is first read from a JSON cache in shared preferences. It is
 * then refreshed from the server, which receives the largest brand timetag saved so far; non-empty
 * replies are merged into the list, which is then sorted and saved back. SortAdapter reads the
 * shared mDatas list and the scroll state directly, and the letter side bar jumps the list to a
 * section through the adapter. Tapping a brand stores its name, bid and logo and opens model
 * selection with request 1006; when that returns a model, the combined choice becomes this
 * activity's result and the activity finishes.
 */
package com.lorlenor.o2o.android.ui.user.car;

import CyroroLog.Log;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorlenor.o2o.android.entity.BrandEntity;
import com.lorlenor.o2o.android.http.BaseSignRsp;
import com.lorlenor.o2o.android.http.JsonSignRspHandler;
import com.lorlenor.o2o.android.httprsp.SystemBrandGetRsp;
import com.lorlenor.o2o.android.httpserver.HTTPServer;
import com.lorlenor.o2o.android.ui.base.BaseLoadingAcitvity;
import com.lorlenor.o2o.android.ui.common.UIHelper;
import com.lorlenor.o2o.android.xmdd.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.apache.http.Header;

import melteNo.CyroroImageHelper;
import melteNo.CyroroSharedPreHelper;

import evviLio.RefreshLayout;

public class UserCarBrandSelectActivity extends BaseLoadingAcitvity {
    /**
     * 内部类
     *
     */
    public static class ViewHolder {
        /**
         * Sub-views are looked up once for each inflated row and kept in the row's tag, so
         * recycled rows skip findViewById.
         */
        public TextView tvLetter;
        public TextView tvTitle;
        public ImageView img;
        /**
         * Separator line under a row, hidden on the last row of a letter group.
         */
        public View mSp;
    }

    /**
     * Reads the activity's mDatas directly. The header, separator and section logic compare
     * neighbouring tags, so the list must be sorted by tag; the fetch sorts it before saving, so a
     * list restored from the cache arrives sorted as well.
     */
    class SortAdapter extends BaseAdapter implements SectionIndexer {
        @Override
        public int getCount() {
            // mDatas is null until the cache or a server reply fills it, and the list then shows
            // no rows.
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
            ViewHolder viewHolder = null;
            // A new row is inflated only when the list has no recycled view to offer; otherwise
            // the holder stored in its tag is reused.
            if (convertView == null) {

                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_carbrand, null);
                viewHolder.tvTitle = (TextView) convertView.findViewById(android.support.design.R.id.title);
                viewHolder.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
                viewHolder.img = (ImageView) convertView.findViewById(R.id.logo_imageview);
                viewHolder.mSp = convertView.findViewById(R.id.brand_sp_view);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // A header appears on the first row of each letter. For tags A, A, B, rows 0 and 2
            // show headers "A" and "B".
            if (isVisibleHeader(position)) {
                viewHolder.tvLetter.setVisibility(View.VISIBLE);
                // getSectionForPosition maps the row's tag to an index into mSections; tag 'B'
                // gives index 1, so the header reads "B".
                viewHolder.tvLetter.setText(mSections[getSectionForPosition(position)]);
            } else {
                viewHolder.tvLetter.setVisibility(View.GONE);
            }
            if (isEndOfSection(position))
                viewHolder.mSp.setVisibility(View.INVISIBLE);
            else
                viewHolder.mSp.setVisibility(View.VISIBLE);
            viewHolder.tvTitle.setText(mDatas.get(position).getName());
            // Load real logos only while the list is idle; show the placeholder while scrolling
            if (mScrollStatus == 0) {
                CyroroImageHelper.getInstance().loadImageWithUrl(mDatas.get(position).getLogo(), viewHolder.img);
            } else {
                CyroroImageHelper.getInstance().loadImageWithUrl("drawable://2130837619", viewHolder.img);
            }

            return convertView;
        }

        /**
         * Row 0 always starts a group; any other row starts one when its tag differs from the row
         * above.
         */
        private boolean isVisibleHeader(int position) {
            if (position == 0) {
                return true;
            } else if (position >= 1) {
                return mDatas.get(position).getTag() != mDatas.get(position - 1)
                        .getTag();
            } else {
                return false;
            }
        }

        /**
         * For tags A, B, B: row 0 is true because the next tag differs, row 1 is false, and row 2
         * is true because it is the last row.
         */
        private boolean isEndOfSection(int position) {
            if (position == getCount() - 1) {
                return true;
            } else if (position == 0 && getCount() == 1) {
                return true;
            } else if(position < getCount() - 1 && mDatas.get(position).getTag() != mDatas.get(position + 1)
                    .getTag())
                return true;
            else
                return false;
        }

        @Override
        public Object[] getSections() {
            return mSections;
        }

        /**
         * Takes the section as a letter's character code, since the side bar passes s.charAt(0),
         * rather than an index into getSections. If no row has that letter, it tries earlier
         * letters; with brands only under A, B and F, touching 'D' tries 'C' and then returns the
         * first 'B' row. Once the letter drops to 'A' or below, it returns 0, which is the top of
         * the sorted list.
         */
        @Override
        public int getPositionForSection(int section) {
            boolean hasChar = false;
            int sec = section;
            int i = 0;
            // Fall back to earlier letters until a matching brand is found
            while (!hasChar) {
                for (i = 0; i < getCount(); i++) {
                    if (mDatas.get(i).getTag() == sec) {
                        return i;
                    }
                }
                sec--;
                if (sec <= 'A')
                    break;
            }
            return 0;
        }

        @Override
        public int getSectionForPosition(int position) {
            // This is a linear scan of the 26 letters; a tag outside A–Z falls back to section 0.
            for (int i = 0; i < mSections.length; i++) {
                if (mSections[i].charAt(0) == mDatas.get(position).getTag()) {
                    return i;
                }
            }
            return 0;
        }

    }

    private UserCarSideBar mSideBar;
    private RefreshLayout mRefreshLayout;
    private ListView mListView;

    /**
     * Section labels are indexed 0–25, and getSectionForPosition returns indexes into this array.
     */
    public static String[] mSections = {"A", "B", "C", "D", "E", "F", "G",
            "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
            "U", "V", "W", "X", "Y", "Z"};

    private SortAdapter mAdapter;
    /**
     * Brand list shared by the adapter, the click handler, indexOfBid and the fetch callback,
     * which may replace it outright.
     */
    private ArrayList<BrandEntity> mDatas = null;
    /**
     * Skips the first onResume, which follows onCreate's own fetch; every later resume fetches
     * again.
     */
    private boolean mIsInit = false;

    /**
     * The last tapped brand is held here until the model screen returns, so onActivityResult can
     * build the result.
     */
    private String mBrand = null;
    private int mBid = 0;
    private String mLogo = null;

    /**
     * 0 means idle, 1 touch scrolling and 2 flinging; only 0 lets getView load real logos.
     */
    private int mScrollStatus = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cached list is parsed before the layout is set, so cached brands can show before the
        // server replies.
        Gson gson = new Gson();
        String str = CyroroSharedPreHelper.getInstance().getStringValue("user_car_brand");
        mDatas = gson.fromJson(str, new TypeToken<ArrayList<BrandEntity>>() {
        }.getType());

        setContentView(R.layout.activity_user_car);
        initUI();
        startLoading();
        // The saved timetag is sent so the server can reply with brands newer than those already
        // cached.
        getCarBrandData(CyroroSharedPreHelper.getInstance().getLongValue("user_car_brand_timetag"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mIsInit is set after the check, so only resumes after the first one fetch again.
        if (mIsInit)
            getCarBrandData(CyroroSharedPreHelper.getInstance().getLongValue("user_car_brand_timetag"));
        mIsInit = true;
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Matches the request code passed to showNewCarModelSelectActivity in the item click
            // handler.
            case 1006:
                // No result is returned when the model screen gives back no intent.
                if (data != null) {
                    String model = data.getStringExtra("model");
                    // The incoming intent is reused as the result, so the caller gets back its own
                    // extras along with the choice.
                    Intent intent = getIntent();
                    intent.putExtra("model", model);
                    intent.putExtra("brand", mBrand);
                    intent.putExtra("bid", mBid);
                    // the newer screens (Navigator.selectCarModels) read the choice under these names
                    intent.putExtra("extra_models_name", mBrand + " " + model);
                    intent.putExtra("extra_brand_logo", mLogo);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void initContextView() {
        // Builds the list screen and adds it on top of the content view, padded by the title bar
        // height so the list starts below the title bar.
        LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        View view = LayoutInflater.from(this).inflate(R.layout.view_car_brand_select, null);
        mSideBar = (UserCarSideBar) view
                .findViewById(R.id.user_carbrand_sidebar);
        mRefreshLayout = (RefreshLayout) view
                .findViewById(R.id.user_carbrand_refresh);
        mListView = (ListView) view.findViewById(R.id.list);
        if (mAdapter == null) {
            mAdapter = new SortAdapter();
        }
        mListView.setAdapter(mAdapter);
        mRefreshLayout.setFooterView(this, mListView, R.layout.listview_footer);
        mRefreshLayout.setLoading(false);
        // Pull to refresh fetches again with the stored timetag; stopRefresh ends the spinner on
        // both success and failure.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getCarBrandData(CyroroSharedPreHelper.getInstance()
                        .getLongValue("user_car_brand_timetag"));
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // Returning to idle redraws the visible rows so they swap placeholders for
                    // real logos.
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        mScrollStatus = 0;
                        mAdapter.notifyDataSetChanged();
                        break;

                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        mScrollStatus = 1;
                        break;

                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        mScrollStatus = 2;
                        break;
                    default:
                        break;
                }
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Log.d("test", "onItemClick: " + position);
                // The row position is used directly as an index into mDatas.
                mBrand = mDatas.get(position).getName();
                mBid = mDatas.get(position).getBid();
                mLogo = mDatas.get(position).getLogo();
                UIHelper.showNewCarModelSelectActivity(
                        UserCarBrandSelectActivity.this,
                        mDatas.get(position).getBid(), 1006);
            }
        });
        mSideBar
                .setOnTouchingLetterChangedListener(new UserCarSideBar.OnTouchingLetterChangedListener() {
                    @Override
                    public void onTouchingLetterChanged(String s) {

                        Log.d("test", "selected: " + s);
                        // An empty letter from the side bar is ignored.
                        if (!TextUtils.isEmpty(s)) {

                            int position = mAdapter
                                    .getPositionForSection(s.charAt(0));
                            if (mListView != null) {
                                mListView.setSelection(position);
                            }
                        }
                    }
                });

        view.setLayoutParams(viewParams);
        view.setPadding(0,
                (int) getResources().getDimension(R.dimen.title_bar_height), 0, 0);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.addContentView(view, params);
    }

    /**
     * Sets up the title bar that setContentView loaded: the title text, a hidden top_ll, and a
     * back button that finishes the activity.
     */
    private void initUI() {
        ((TextView) findViewById(R.id.top_title)).setText("选择品牌");
        findViewById(R.id.top_ll).setVisibility(View.INVISIBLE);
        findViewById(R.id.top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserCarBrandSelectActivity.this.finish();
            }
        });
    }

    /**
     * On success with a non-empty reply, it merges, records the largest timetag, sorts and saves
     * the list and the timetag. On any success it stops both indicators and redraws the list. On
     * failure it only stops the indicators, leaving the list and cache as they were.
     */
    private void getCarBrandData(long timetag) {
        HTTPServer.SystemBrandGet(this, timetag, new JsonSignRspHandler() {

            @Override
            public void onSignSuccess(int statusCode,
                                      Header[] headers, BaseSignRsp rsp) {
                super.onSignSuccess(statusCode, headers, rsp);
                SystemBrandGetRsp brandRsp = (SystemBrandGetRsp) rsp;
                // An empty reply means nothing is new, so the list, the cache and the saved
                // timetag stay unchanged.
                if (brandRsp.isSuccess() && brandRsp.getBrands().size() > 0) {

                    // New brands are appended to a non-empty cache and a cached brand is replaced
                    // by its newer copy; an empty or missing cache is replaced by the reply list
                    // outright.
                    if (mDatas != null && mDatas.size() != 0) {
                        for (BrandEntity brand : brandRsp.getBrands()) {
                            int index = indexOfBid(brand.getBid());
                            if (index < 0)
                                mDatas.add(brand);
                            else
                                mDatas.set(index, brand);
                        }
                    } else
                        mDatas = brandRsp.getBrands();
                    // The largest timetag across the whole merged list is saved. With timetags
                    // 100, 250 and 180, it saves 250, and the next request sends 250.
                    long tempTag = 0;
                    for (BrandEntity brand : mDatas) {
                        if (brand.getTimetag() > tempTag)
                            tempTag = brand.getTimetag();
                    }
                    // Sorts by letter and then by ascending bid within a letter. Pairs (B,7),
                    // (A,9), (A,3) become (A,3), (A,9), (B,7).
                    Collections.sort(mDatas, new Comparator<BrandEntity>() {
                        @Override
                        public int compare(BrandEntity lhs, BrandEntity rhs) {
                            if (lhs.getTag() == rhs.getTag())
                                return lhs.getBid() - rhs.getBid();
                            else
                                return lhs.getTag() - rhs.getTag();
                        }
                    });
                    // The timetag and the sorted list are saved together, so the next cache load
                    // matches the tag sent with the next request.
                    CyroroSharedPreHelper.getInstance().setValue_apply(
                            "user_car_brand_timetag", tempTag);
                    Gson gson = new Gson();
                    String str = gson.toJson(mDatas);
                    CyroroSharedPreHelper.getInstance().setValue_apply(
                            "user_car_brand", str);
                }
                stopLoading();
                stopRefresh();
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onSignFailure(int statusCode,
                                      Header[] headers, Throwable throwable) {
                super.onSignFailure(statusCode, headers, throwable);
                stopLoading();
                stopRefresh();
            }
        });
    }

    /**
     * Linear search that returns -1 when the bid is absent. Each reply brand scans the whole list,
     * so a merge costs reply size times list size.
     */
    private int indexOfBid(int bid) {
        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i).getBid() == bid)
                return i;
        }
        return -1;
    }

    private void stopRefresh() {
        // mRefreshLayout is assigned in initContextView, so it is checked before use.
        if (mRefreshLayout != null)
            mRefreshLayout.setRefreshing(false);
    }
}
