package com.lorlenor.o2o.android.ui.widget.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a RecyclerView adapter and shows header views before its rows and footer views after
 * them. Position p of the inner adapter is shown at p + number of headers.
 */
public class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // View types from here on stand for headers and footers: BASE_TYPE + i is the i-th view ever
    // added, so a view keeps its type when footers are removed and added again. The inner
    // adapter's own types stay below.
    private static final int BASE_TYPE = Integer.MAX_VALUE / 2;

    private final List<View> typeViews = new ArrayList<>();

    private final RecyclerView.Adapter innerAdapter;

    private final List<View> headerViews = new ArrayList<>();

    private final List<View> footerViews = new ArrayList<>();

    public HeaderFooterAdapter(RecyclerView.Adapter innerAdapter) {
        this.innerAdapter = innerAdapter;
        // Changes in the inner adapter move by the number of headers.
        innerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + headerViews.size(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + headerViews.size(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + headerViews.size(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + headerViews.size(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    public void addHeaderView(View view) {
        addType(view);
        headerViews.add(view);
        notifyItemInserted(headerViews.size() - 1);
    }

    public void addFooterView(View view) {
        addType(view);
        footerViews.add(view);
        notifyDataSetChanged();
    }

    /**
     * Removing a footer view that is not shown does nothing. A footer removed and added again at once
     * keeps its holder: the list is redrawn, no holder of the view is animated out while another
     * takes the view.
     */
    public void removeFooterView(View view) {
        int index = footerViews.indexOf(view);
        if (index < 0) {
            return;
        }
        footerViews.remove(index);
        notifyDataSetChanged();
    }

    private void addType(View view) {
        if (!typeViews.contains(view)) {
            typeViews.add(view);
        }
    }

    @Override
    public int getItemCount() {
        return headerViews.size() + innerAdapter.getItemCount() + footerViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        int headers = headerViews.size();
        int items = innerAdapter.getItemCount();
        if (position < headers) {
            return BASE_TYPE + typeViews.indexOf(headerViews.get(position));
        } else if (position < headers + items) {
            return innerAdapter.getItemViewType(position - headers);
        }
        return BASE_TYPE + typeViews.indexOf(footerViews.get(position - headers - items));
    }

    @Override
    @SuppressWarnings("unchecked")
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= BASE_TYPE) {
            View view = typeViews.get(viewType - BASE_TYPE);
            // A header or footer view can only be in one holder; an old holder gives it up.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            return new RecyclerView.ViewHolder(view) {
            };
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int headers = headerViews.size();
        if (position >= headers && position < headers + innerAdapter.getItemCount()) {
            innerAdapter.onBindViewHolder(holder, position - headers);
        }
    }

    /**
     * The last footer view added, or null.
     */
    public View getFooterView() {
        return footerViews.isEmpty() ? null : footerViews.get(footerViews.size() - 1);
    }

    public int getHeaderCount() {
        return headerViews.size();
    }
}
