package evviLio;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * SwipeRefreshLayout around a ListView that also loads more: pulling up at the end of the list
 * shows the footer and calls OnLoadListener.onLoad() until the caller calls setLoading(false).
 */
public class RefreshLayout extends SwipeRefreshLayout implements AbsListView.OnScrollListener {

    public interface OnLoadListener {
        void onLoad();
    }

    private ListView mListView = null;
    // The footer layout sits in this holder, which stays in the list; hiding the layout gives the
    // holder no height.
    private FrameLayout mFooterHolder = null;
    private View mFooterView = null;
    private OnLoadListener mOnLoadListener = null;
    private boolean mIsLoading = false;
    private int mTouchSlop;
    private float mDownY;
    private float mLastY;

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Adds the footer layout to the list once, hidden until loading starts. Footer rows come after
     * the adapter's rows, so their positions are past the end of the data.
     */
    public void setFooterView(Context context, ListView listView, int layoutId) {
        mListView = listView;
        mFooterHolder = new FrameLayout(context);
        mFooterView = LayoutInflater.from(context).inflate(layoutId, mFooterHolder, false);
        mFooterView.setVisibility(View.GONE);
        mFooterHolder.addView(mFooterView);
        mListView.addFooterView(mFooterHolder, null, false);
        mListView.setOnScrollListener(this);
    }

    /**
     * Needs setFooterView first, which names the list.
     */
    public void setHeaderView(View header) {
        mListView.addHeaderView(header);
    }

    public void setHeaderView(Context context, int layoutId) {
        setHeaderView(LayoutInflater.from(context).inflate(layoutId, mListView, false));
    }

    public void setOnLoadListener(OnLoadListener listener) {
        mOnLoadListener = listener;
    }

    /**
     * true shows the footer and calls onLoad(); false hides the footer and allows the next load.
     */
    public void setLoading(boolean loading) {
        mIsLoading = loading;
        if (mFooterView != null) {
            mFooterView.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
        if (loading) {
            mDownY = 0;
            mLastY = 0;
            if (mOnLoadListener != null) {
                mOnLoadListener.onLoad();
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getRawY();
                mLastY = mDownY;
                break;
            case MotionEvent.ACTION_MOVE:
                mLastY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                if (canLoad()) {
                    setLoading(true);
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (canLoad()) {
            setLoading(true);
        }
    }

    /**
     * A load starts only on an upward pull of more than the touch slop, with the last row
     * visible, while neither loading nor refreshing and with a listener set.
     */
    private boolean canLoad() {
        return mOnLoadListener != null && mListView != null && !mIsLoading && !isRefreshing()
                && (mDownY - mLastY) > mTouchSlop && isBottom();
    }

    private boolean isBottom() {
        return mListView.getAdapter() != null && mListView.getCount() > 0
                && mListView.getLastVisiblePosition() == mListView.getCount() - 1;
    }
}
