/*
 * Feeds ImageViewerActivity's pager with recycled pages, each holding a zoomable GestureImageView
 * and a loading spinner. setItems flattens the activity's SparseArray into a list in key order,
 * and the list index becomes the page position. On each bind the spinner is shown and Picasso
 * loads the item's url into the image. PageImageLoadCallback and PageTouchListener receive this
 * adapter and the holder.
 */
package com.lorlenor.o2o.android.ui.image;

import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alexvasilkov.gestures.views.GestureImageView;
import com.lorlenor.o2o.android.xmdd.R;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.alexvasilkov.gestures.commons.RecyclePagerAdapter;
import android.support.v4.widget.ContentLoadingProgressBar;

import java.util.ArrayList;

public class ImageViewerAdapter extends RecyclePagerAdapter<RecyclePagerAdapter.ViewHolder> {

    /**
     * Kept so each new page's gesture controller can be linked to this pager.
     */
    private final ViewPager pager;
    private ArrayList<ImageViewerActivity.BaseImageItem> items = new ArrayList<>();

    public ImageViewerAdapter(ViewPager pager) {
        this.pager = pager;
    }

    @Override
    public RecyclePagerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup container) {
        return createViewHolder(container);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclePagerAdapter.ViewHolder holder, int position) {
        // This cast holds because onCreateViewHolder only ever creates PageViewHolder.
        bindViewHolder((PageViewHolder) holder, position);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public PageViewHolder createViewHolder(@NonNull ViewGroup container) {
        PageViewHolder holder = new PageViewHolder(container);
        // Links the image's gestures to the pager so swipes can move between pages as well as pan
        // the image.
        holder.image.getController().enableScrollInViewPager(pager);
        return holder;
    }

    public void bindViewHolder(@NonNull final PageViewHolder holder, int position) {
        holder.progressBar.show();
        // NO_CACHE skips reading from Picasso's memory cache and NO_STORE skips writing to it, so
        // each bind fetches the image again.
        Picasso.with(holder.image.getContext()).load(items.get(position).url).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(holder.image, new PageImageLoadCallback(this, holder));
        // Set on every bind because holders are recycled and must not keep the listener of an
        // earlier position.
        holder.image.getController().setOnGesturesListener(new PageTouchListener(this, holder));
    }

    /**
     * Keys are visited in ascending order, so page position is the index, not the key: keys 3, 7,
     * 10 become pages 0, 1, 2. The list is cleared first, so a second call replaces the items
     * instead of adding to them.
     */
    public void setItems(SparseArray<ImageViewerActivity.BaseImageItem> items) {
        this.items.clear();
        for (int i = 0; i < items.size(); i++) {
            int resId = items.keyAt(i);
            this.items.add(items.get(resId));
        }
        notifyDataSetChanged();
    }

    public static class PageViewHolder extends RecyclePagerAdapter.ViewHolder {

        final GestureImageView image;
        final ContentLoadingProgressBar progressBar;

        PageViewHolder(ViewGroup container) {
            super(LayoutInflater.from(container.getContext()).inflate(R.layout.image_viewer_page_item, container, false));
            image = (GestureImageView) itemView.findViewById(R.id.imageView);
            progressBar = (ContentLoadingProgressBar) itemView.findViewById(R.id.progressbar);
        }
    }

}
