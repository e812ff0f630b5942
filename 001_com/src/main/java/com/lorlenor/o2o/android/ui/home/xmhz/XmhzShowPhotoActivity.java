/*
 * Shows the photos already on a claim in a three-column grid of four sections, and lets the user
 * add, retake, preview, delete and upload photos before submitting them. loadClaim fetches the
 * claim and fills the shared items list through addItems. GridAdapter and its holders render that
 * list, and every clickable cell view reports back to this activity's onClick, which finds the
 * item by adapter position. A camera photo becomes an upload item inserted at addPosition, then
 * passes through reTakePhoto (upload target), startUpload (thumbnail) and uploadPhoto, whose
 * progress field drives the cell. submit groups finished uploads by section index and sends four
 * arrays in one call.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.lorlenor.o2o.android.api.Callback;
import com.lorlenor.o2o.android.api.InsuranceApi;
import com.lorlenor.o2o.android.entity.XmhzClaimEntity;
import com.lorlenor.o2o.android.httprsp.HttpGenericRsp;
import com.lorlenor.o2o.android.httprsp.UploadRsp;
import com.lorlenor.o2o.android.httprsp.XmhzClaimRsp;
import com.lorlenor.o2o.android.httprsp.XmhzUploadTokenRsp;
import com.lorlenor.o2o.android.ui.base.BaseActivity;
import com.lorlenor.o2o.android.ui.common.EventTracker;
import com.lorlenor.o2o.android.ui.common.ToastUtils;
import com.lorlenor.o2o.android.ui.image.ImageThumbnailTask;
import com.lorlenor.o2o.android.ui.image.ImageViewerActivity;
import com.lorlenor.o2o.android.ui.widget.CircleLoadingView;
import com.lorlenor.o2o.android.ui.widget.LoadingEmptyLayout;
import com.lorlenor.o2o.android.ui.widget.photo.PhotoResultHandler;
import com.lorlenor.o2o.android.util.DensityUtils;
import com.lorlenor.o2o.android.util.NetworkUtils;
import com.lorlenor.o2o.android.util.StringUtils;
import com.lorlenor.o2o.android.xmdd.R;
import com.squareup.picasso.Picasso;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class XmhzShowPhotoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Key used both for the incoming intent extra and for the saved-state bundle, so one read path
     * in readExtras covers both.
     */
    public static final String EXTRA_ID = XmhzShowPhotoActivity.class.getSimpleName();

    /**
     * Claim id read by readExtras and used by loadClaim and submit.
     */
    long claimId;
    LoadingEmptyLayout loadingLayout;
    RecyclerView photoRecyclerView;
    GridAdapter photoAdapter;
    /**
     * Flat list backing the grid: each section is a header followed by its show, upload and add
     * items, and list positions are adapter positions.
     */
    List<GridItem> items;
    Button submitButton;
    RelativeLayout bottomLayout;

    /**
     * One byte per section index 0..3 from the claim response; a section whose byte is 0x31 gets
     * an add slot and is checked by validateItem. It stays null until loadClaim succeeds, which
     * onActivityResult uses to detect a photo arriving before the claim is reloaded.
     */
    byte[] photoFlags;

    /**
     * Set as soon as any section gets an add slot, making canExit ask before leaving; it is
     * cleared only when a new photo is added to section 0.
     */
    private boolean hasRetakeItem = false;

    /**
     * Given to the error view so that a failed load can only close the screen.
     */
    View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // readExtras may already have called finish, and the isFinishing check then skips building
        // the layout.
        readExtras(savedInstanceState);
        if (!isFinishing()) {
            setContentView(R.layout.activity_xmhz_show_photo);
            initTopBar();
            initViews();
            // Must follow initViews, because its callback fills items and notifies the adapter
            // created there.
            loadClaim();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Restored by readExtras after recreation, for example when the activity is destroyed
        // while the camera is open, so the claim and the insert point of the returning photo
        // survive.
        outState.putLong(EXTRA_ID, claimId);
        outState.putInt("addPosition", addPosition);
        outState.putInt("addModel", addModel);
    }

    private void readExtras(Bundle savedInstanceState) {
        // Saved state wins over the intent, so the restored addPosition and addModel replace the
        // intent values.
        Bundle extras = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
        if (extras != null) {
            claimId = extras.getLong(EXTRA_ID);
            addPosition = extras.getInt("addPosition");
            addModel = extras.getInt("addModel");
        } else {
            ToastUtils.show(R.string.get_extra_fail);
            finish();
        }
    }

    private void initTopBar() {
        TextView topTitle = (TextView) findViewById(R.id.top_title);
        topTitle.setText("");

        View topBack = findViewById(R.id.top_back);
        topBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initViews() {
        items = new ArrayList<>();
        loadingLayout = (LoadingEmptyLayout) findViewById(R.id.loading_empty_layout);
        // The loading view and the hidden bottom bar stay until the claim response arrives.
        loadingLayout.showLoading();

        submitButton = (Button) findViewById(R.id.show_photo_btn_submit);
        bottomLayout = (RelativeLayout) findViewById(R.id.show_photo_recyclerView_btn_layout);
        bottomLayout.setVisibility(View.GONE);
        photoRecyclerView = (RecyclerView) findViewById(R.id.show_photo_recyclerView);
        // The 20dp spacing is divided per column by SpaceItemDecoration.
        photoRecyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtils.dpToPx(20)));
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        // Headers take all three spans, other items one; a header followed by four photos lays out
        // as a header row, a row of three and a row of one.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return items.get(position).type == XmhzShowPhotoActivity.GridItem.TYPE_HEADER ? 3 : 1;
            }
        });
        photoRecyclerView.setLayoutManager(layoutManager);
        photoAdapter = new GridAdapter();
        photoRecyclerView.setAdapter(photoAdapter);
        findViewById(R.id.show_photo_btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    final void loadClaim() {
        InsuranceApi.getClaimInfo(this, claimId, new Callback<XmhzClaimRsp>() {

            @Override
            public void onSuccessCustom(XmhzClaimRsp response) {
                // Ignores responses that arrive after the user has left, so no views of a
                // finishing activity are touched.
                if (isFinishing()) return;

                if (response.orderinfo == null) {
                    loadingLayout.showError(getString(R.string.get_extra_fail), closeListener);
                    return;
                }

                // Must be set before addItems, which reads the flag of each section.
                photoFlags = response.photoflag;
                // The index passed (0..3) becomes every item's model and later indexes photoFlags
                // and the uploads list in submit; the call order here fixes the header order that
                // submit relies on.
                addItems(getString(R.string.license), response.orderinfo.getGetlicenseinfo(), 0);
                addItems(getString(R.string.order_info), response.orderinfo.getNodutyorder(), 1);
                addItems(getString(R.string.promise), response.orderinfo.getPayfotoinfo(), 2);
                addItems(getString(R.string.duty_photo), response.orderinfo.getTrafficinfo(), 3);

                photoAdapter.notifyDataSetChanged();
                bottomLayout.setVisibility(View.VISIBLE);
                loadingLayout.hide();
                // Replays a photo that came back while photoFlags was null; only now can it be
                // inserted at the restored addPosition.
                if (pendingPhoto != null) {
                    pendingPhotoListener.onPhoto(pendingPhoto);
                    pendingPhoto = null;
                }
            }

            @Override
            public void onFailureCustom(int statusCode, Header[] headers, Throwable throwable) {
                if (isFinishing()) return;
                loadingLayout.showError(getString(R.string.get_extra_fail), closeListener);
            }
        });
    }

    /**
     * Appends a header, one show item per entity, then optionally an add slot; an empty list
     * yields the header and at most the add slot.
     */
    private void addItems(String modelName, List<XmhzClaimEntity> license, int model) {
        GridItem textItem = new GridItem();
        textItem.type = GridItem.TYPE_HEADER;
        textItem.model = model;
        textItem.text = modelName;
        items.add(textItem);

        for (int j = 0; j < license.size(); j++) {
            XmhzClaimEntity bean = license.get(j);
            GridItem showGridItem = new GridItem();
            showGridItem.model = model;
            showGridItem.type = GridItem.TYPE_SHOW;
            showGridItem.url = bean.getThumbnail();
            showGridItem.picUrl = bean.getPicurl();
            // Drives the retake label in ShowViewHolder.
            showGridItem.isReTake = bean.isAgainUpload();
            items.add(showGridItem);
        }

        // 标记为 '1' 的模块可以继续添加照片
        if (photoFlags[model] == 0x31) {
            GridItem addItem = new GridItem();
            addItem.type = XmhzShowPhotoActivity.GridItem.TYPE_ADD;
            addItem.model = model;
            items.add(addItem);
            hasRetakeItem = true;
        }
    }

    /**
     * Walks items in order, opening a new JsonArray at each header, so index i of uploads matches
     * section i only while headers stay in the 0..3 order loadClaim adds them.
     */
    final void submit() {
        List<JsonArray> uploads = new ArrayList<>(4);
        for (int i = 0; i < items.size(); i++) {
            XmhzShowPhotoActivity.GridItem item = items.get(i);
            if (item.type == XmhzShowPhotoActivity.GridItem.TYPE_HEADER) {
                uploads.add(new JsonArray());
            }
            if (item.type == XmhzShowPhotoActivity.GridItem.TYPE_UPLOAD) {
                // Any upload item not at 100, including a failed one at -1, aborts the whole
                // submit with a toast.
                if (item.progress != 100) {
                    ToastUtils.show("还有图片正在上传，请稍候！");
                    return;
                }
                // The item's section picks the array; e.g. [H0, S, U0 done, H1, U1 done] gives one
                // url in uploads[0] and one in uploads[1].
                uploads.get(item.model).add(items.get(i).uploadUrl);
            }
        }

        // Stops at the first section that validateItem rejects, since that section has already
        // shown its own dialog.
        for (int i = 0; i < uploads.size(); i++) {
            if (validateItem(i, uploads.get(i).size())) {
                return;
            }
        }
        showLoadingDialog(getString(R.string.waiting_more), false);
        // Reads exactly four arrays, which assumes loadClaim added four headers.
        InsuranceApi.submitClaimPhotos(this, claimId, uploads.get(0), uploads.get(1), uploads.get(2), uploads.get(3),
                new Callback<HttpGenericRsp>() {

                    @Override
                    public void onSuccessCustom(HttpGenericRsp response) {
                        dismissLoadingDialog();
                        // Only success finishes; on failure the dialog is dismissed and the items
                        // stay, so the user can submit again.
                        finish();
                    }

                    @Override
                    public void onFailureCustom(int statusCode, Header[] headers, Throwable throwable) {
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * Returns true, after showing a tips dialog, only when tips ends up non-empty; tips is
     * assigned only for a section flagged 0x31 with no uploaded photo. The dialog button goes
     * through onBackPressed, so the exit checks in canExit still apply.
     */
    private boolean validateItem(int modelIndex, int uploadCount){
        String tips = null;
        if (photoFlags[modelIndex] == 0x31 && uploadCount == 0) {
            switch (modelIndex) {
                case 0:
                    tips = "";
                    break;
                case 1:
                    tips = "";
                    break;
                case 2:
                    tips = "";
                    break;
                case 3:
                    tips = "";
                    break;
            }
        }
        if (!StringUtils.isEmpty(tips)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.XMDD_AlertDialog_Theme_Orange);
            builder.setIcon(R.drawable.alert_tips_icon)
                    .setTitle(R.string.tips)
                    .setMessage(tips)
                    .setPositiveButton(R.string.iknow, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            onBackPressed();
                        }
                    }).show();
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        if (canExit()) {
            finish();
        }
    }

    /**
     * Any upload item, finished or not, leads to dialog type 0; otherwise a set hasRetakeItem
     * leads to type 1; a null or empty list lets the screen close at once.
     */
    private boolean canExit() {
        if (items != null && items.size() != 0) {
            for (int i = 0; i < items.size(); i++) {
                XmhzShowPhotoActivity.GridItem item = items.get(i);
                if (item.type == XmhzShowPhotoActivity.GridItem.TYPE_UPLOAD) {
                    // 正在上传,想进行其它操作会提示
                    showExitDialog(0);
                    return false;
                }
            }
            if (hasRetakeItem) {
                // 有重拍item,提示放弃重拍
                showExitDialog(1);
                return false;
            }
        }
        return true;
    }

    /**
     * Type 0 finishes on the negative button and type 1 on the positive one; the other button only
     * dismisses the dialog.
     */
    private void showExitDialog(final int type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.XMDD_AlertDialog_Theme_Orange);
        builder.setIcon(R.drawable.alert_tips_icon)
                .setTitle(R.string.tips)
                .setMessage(type == 0 ? "" : "您仍有照片需要重新拍摄上传，请确认是否放弃重新拍摄并且返回")
                .setPositiveButton("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (type == 1) {
                            finish();
                        }
                    }
                })
                .setNegativeButton("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (type == 0) {
                            finish();
                        }
                    }
                })
                .show();
    }

    /**
     * Splits spacing over the three columns: span 0 gets the full left gap, span 1 half on each
     * side, span 2 the full right gap.
     */
    class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public SpaceItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Headers get no offsets, so they use the full row width.
            if (parent.getChildViewHolder(view).getItemViewType() == GridItem.TYPE_HEADER) {
                return;
            }
            GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
            if (layoutParams.getSpanIndex() == 0) {
                outRect.left = spacing;
            } else if (layoutParams.getSpanIndex() == 1) {
                outRect.left = spacing / 2;
                outRect.right = spacing / 2;
            } else if (layoutParams.getSpanIndex() == 2) {
                outRect.right = spacing;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Takes the grandparent of the clicked view as the cell root, which depends on every
        // clickable view sitting two levels deep in the item layouts.
        ViewGroup viewGroup = (ViewGroup) v.getParent().getParent();
        BaseViewHolder holder = (BaseViewHolder) photoRecyclerView.getChildViewHolder(viewGroup);
        final int position = holder.getAdapterPosition();
        // The position can be NO_POSITION while the adapter is changing; such clicks are dropped.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        if (holder instanceof XmhzShowPhotoActivity.AddViewHolder) {
            EventTracker.onXmhzEvent(this, "14");
            // The add slot's own position is the insert point, so the new photo lands in front of
            // the slot and the slot moves one down.
            addPosition = position;
            addModel = items.get(position).model;
            takePhoto();
            return;
        }
        if (holder instanceof XmhzShowPhotoActivity.ShowViewHolder) {
            switch (v.getId()) {
                case R.id.imageView:
                    EventTracker.onEvent(this, "0030");
                    previewImages(items.get(position));
                    break;
            }
        } else if (holder instanceof XmhzShowPhotoActivity.UploadViewHolder) {
            // Blocks clicks only while progress is between 0 and 99; failed (-1) and finished
            // (100) items can be retaken, previewed or deleted.
            if (items.get(position).type == XmhzShowPhotoActivity.GridItem.TYPE_UPLOAD &&
                    items.get(position).progress != 100 && items.get(position).progress != -1) {
                ToastUtils.show("图片上传中，请稍候...");
                return;
            }
            switch (v.getId()) {
                case R.id.re_photo:
                    // After a failure onUploadFailed put the local path into uploadUrl, so a
                    // retake restarts the upload from that file.
                    reTakePhoto(items.get(position).uploadUrl, items.get(position));
                    break;
                case R.id.rate_circle:
                    EventTracker.onEvent(this, "0030");
                    previewImages(items.get(position));
                    break;
                case R.id.delete_iv:
                    EventTracker.onXmhzEvent(this, "15");
                    new AlertDialog.Builder(this, R.style.XMDD_AlertDialog_Theme_Orange)
                            .setIcon(R.drawable.alert_tips_icon)
                            .setTitle(R.string.tips)
                            .setMessage("请确认是否删除？")
                            .setPositiveButton("", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Uses the position captured at click time when the user
                                    // confirms.
                                    removeItem(items.get(position));
                                }
                            })
                            .setNegativeButton("", null)
                            .show();
                    break;
            }
        }
    }

    /**
     * Finds the last item of the same section; if that item is not an add slot, a new slot is
     * inserted right after it, then the item is removed. Example: [H1, U, U] deleting the last U
     * gives addItemPos 3, the slot is inserted at 3, and removal leaves [H1, U, Add].
     */
    private synchronized void removeItem(XmhzShowPhotoActivity.GridItem item) {
        int addItemPos = -1;
        int i = 0;
        while (i < items.size()) {
            XmhzShowPhotoActivity.GridItem model = items.get(i);
            if (model.model == item.model) {
                // Every match overwrites, so only the section's last item decides.
                addItemPos = model.type == XmhzShowPhotoActivity.GridItem.TYPE_ADD ? -1 : i + 1;
            }
            i++;
        }
        if (addItemPos != -1) {
            XmhzShowPhotoActivity.GridItem addItem = new XmhzShowPhotoActivity.GridItem();
            addItem.type = XmhzShowPhotoActivity.GridItem.TYPE_ADD;
            addItem.model = item.model;
            items.add(addItemPos, addItem);
        }
        items.remove(item);
        photoAdapter.notifyDataSetChanged();
    }

    private void onUploadFailed(final String path, final XmhzShowPhotoActivity.GridItem item) {
        ToastUtils.showWarning("照片上传失败");
        // Posted to the RecyclerView so the item change and refresh run on the UI thread; progress
        // -1 makes the cell show retake and hide delete.
        photoRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                item.uploadUrl = path;
                item.progress = -1;
                photoAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * One grid cell: type selects the view holder and model is the section index 0..3.
     */
    public static class GridItem {
        public static final int TYPE_HEADER = 0;
        public static final int TYPE_SHOW = 1;
        public static final int TYPE_UPLOAD = 2;
        public static final int TYPE_ADD = 3;

        public int type;
        // 显示用的缩略图片
        public String url;
        /**
         * Holds the upload target once uploadPhoto starts, but the local file path after a
         * failure.
         */
        public String uploadUrl;
        /**
         * Full image shown by previewImages; for new photos it is set to the upload target on
         * success.
         */
        public String picUrl;

        public String text;
        public boolean isReTake = false;
        public int model = 0;
        /**
         * Set here only to 0 while uploading, 100 when done and -1 on failure.
         */
        public int progress = 0;

        @Override
        public String toString() {
            return "GridItem{" +
                "type=" + type +
                ", url='" + url + '\'' +
                ", uploadUrl='" + uploadUrl + '\'' +
                ", tvText='" + text + '\'' +
                ", isReTakePhoto=" + isReTake +
                ", model=" + model +
                ", progress=" + progress +
                '}';
        }
    }

    private static class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        public void bind(XmhzShowPhotoActivity.GridItem item) {

        }
    }

    private static class TextViewHolder extends BaseViewHolder {
        public TextView textView;

        public TextViewHolder(View itemView) {
            super(itemView);
            // Header text is looked up with the support design library's text id.
            textView = (TextView) itemView.findViewById(android.support.design.R.id.text);
        }

        @Override
        public void bind(XmhzShowPhotoActivity.GridItem item) {
            textView.setText(item.text);
        }
    }

    private static class ShowViewHolder extends BaseViewHolder {
        public ImageView imageView;
        private TextView reTakeText;

        public ShowViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            reTakeText = (TextView) itemView.findViewById(R.id.re_photo);
        }

        @Override
        public void bind(XmhzShowPhotoActivity.GridItem item) {
            if (!StringUtils.isEmpty(item.url)) {
                Picasso.with(itemView.getContext())
                        .load(item.url)
                        .placeholder(R.drawable.xmhz_show_photo_temp)
                        .error(R.drawable.xmhz_show_photo_temp)
                        .resize(DensityUtils.dpToPx(60), DensityUtils.dpToPx(60))
                        .centerCrop()
                        .into(imageView);
            }

            if (item.isReTake) {
                reTakeText.setVisibility(View.VISIBLE);
            } else {
                reTakeText.setVisibility(View.GONE);
            }
            // The hosting context is cast to OnClickListener, so these holders work only inside an
            // activity that implements it, as this one does.
            imageView.setOnClickListener((View.OnClickListener) itemView.getContext());
        }
    }

    static class UploadViewHolder extends BaseViewHolder {
        private ImageView deleteIcon;
        private CircleLoadingView rateCircle;
        private View reTakeView;

        public UploadViewHolder(View itemView) {
            super(itemView);
            deleteIcon = (ImageView) itemView.findViewById(R.id.delete_iv);
            rateCircle = (CircleLoadingView) itemView.findViewById(R.id.rate_circle);
            reTakeView = itemView.findViewById(R.id.re_photo);
        }

        @Override
        public void bind(XmhzShowPhotoActivity.GridItem item) {
            if (!StringUtils.isEmpty(item.url)) {
                Picasso.with(itemView.getContext())
                        .load(item.url)
                        .placeholder(R.drawable.xmhz_show_photo_temp)
                        .error(R.drawable.xmhz_show_photo_temp)
                        .resize(DensityUtils.dpToPx(60), DensityUtils.dpToPx(60))
                        .centerCrop()
                        .into(rateCircle);
            } else {
                rateCircle.setImageResource(R.drawable.xmhz_show_photo_temp);
            }
            rateCircle.setPercent(item.progress);
            rateCircle.setOnClickListener((View.OnClickListener) itemView.getContext());
            // The retake view is shown and clickable only for a failed upload.
            if (item.progress == -1) {
                reTakeView.setVisibility(View.VISIBLE);
                reTakeView.setOnClickListener((View.OnClickListener) itemView.getContext());
            } else {
                reTakeView.setVisibility(View.GONE);
            }
            if (item.progress == 100) {
                deleteIcon.setVisibility(View.VISIBLE);
            } else {
                deleteIcon.setVisibility(View.GONE);
            }
            deleteIcon.setOnClickListener((View.OnClickListener) itemView.getContext());
        }

        /**
         * Updates the circle and icons without a full rebind: at 100 delete appears and retake
         * hides.
         */
        public void setProgress(int progress) {
            rateCircle.setPercent(progress);

            if (progress == 100) {
                deleteIcon.setVisibility(View.VISIBLE);
                reTakeView.setVisibility(View.GONE);
            } else {
                deleteIcon.setVisibility(View.GONE);
            }
        }
    }

    private static class AddViewHolder extends BaseViewHolder {
        public ImageButton addButton;

        public AddViewHolder(View itemView) {
            super(itemView);
            addButton = (ImageButton) itemView.findViewById(R.id.add_item_btn);
        }

        @Override
        public void bind(XmhzShowPhotoActivity.GridItem item) {
            addButton.setOnClickListener((View.OnClickListener) itemView.getContext());
        }
    }

    class GridAdapter extends RecyclerView.Adapter {

        private GridAdapter() {
        }

        /**
         * The view type is the GridItem type, which createHolder maps through its switch; any
         * other value gives a null holder.
         */
        @Override
        public int getItemViewType(int position) {
            return items.get(position).type;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because createHolder only builds BaseViewHolder subclasses.
            bindHolder((BaseViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
            BaseViewHolder holder = null;
            switch (viewType) {
                case XmhzShowPhotoActivity.GridItem.TYPE_HEADER: {
                    holder = new XmhzShowPhotoActivity.TextViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.xmhz_showphoto_recycler_text_item, parent, false));
                    break;
                }
                case XmhzShowPhotoActivity.GridItem.TYPE_SHOW: {
                    holder = new XmhzShowPhotoActivity.ShowViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.xmhz_showphoto_recycler_show_item, parent, false));
                    break;
                }
                case XmhzShowPhotoActivity.GridItem.TYPE_UPLOAD: {
                    holder = new XmhzShowPhotoActivity.UploadViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.xmhz_showphoto_recycler_upload_item, parent, false));
                    break;
                }
                case XmhzShowPhotoActivity.GridItem.TYPE_ADD: {
                    holder = new XmhzShowPhotoActivity.AddViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.xmhz_showphoto_recycler_add_item, parent, false));
                    break;
                }
            }
            return holder;
        }

        public void bindHolder(BaseViewHolder holder, int position) {
            holder.bind(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * Checks network first, then the camera permission; with request code 123, EasyPermissions
     * calls this method again once the permission is granted.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @AfterPermissionGranted(123)
    public void takePhoto() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showWarning(R.string.network_is_not_available);
            return;
        }
        if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
            PhotoResultHandler.openCamera(this, 0);
        } else {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 123);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PhotoResultHandler.handleResult(requestCode, resultCode, data, this, new PhotoResultHandler.OnPhotoListener() {
            @Override
            public void onPhoto(String path) {
                if (isFinishing()) return;
                // A null photoFlags means loadClaim has not yet finished after recreation; the
                // path and this listener are kept for loadClaim to replay.
                if (photoFlags == null) {
                    // recreated while the camera was open: the photo waits for the claim to reload
                    pendingPhoto = path;
                    pendingPhotoListener = this;
                    return;
                }
                XmhzShowPhotoActivity.GridItem item = new XmhzShowPhotoActivity.GridItem();
                item.type = XmhzShowPhotoActivity.GridItem.TYPE_UPLOAD;
                item.model = addModel;
                item.url = path;
                // Inserted before the add slot at addPosition; the slot itself stays, so more
                // photos can follow.
                items.add(addPosition, item);

                // Only a new photo in section 0 clears hasRetakeItem.
                if (item.model == 0) {
                    hasRetakeItem = false;
                }
                photoAdapter.notifyDataSetChanged();
                // The upload starts at once from the local path.
                reTakePhoto(path, item);
            }
        });
    }

    /**
     * Collects the picUrl of every show and upload item in list order, keyed by list position;
     * index is the number of images collected before the clicked item. Example: images at
     * positions 1, 2 and 5, clicking position 5 gives index 2.
     */
    protected void previewImages(GridItem addItem) {
        SparseArray<ImageViewerActivity.BaseImageItem> models = new SparseArray<>();
        int index = 0;
        for (int i = 0; i < items.size(); i++) {
            XmhzShowPhotoActivity.GridItem item = items.get(i);
            if (item.type == XmhzShowPhotoActivity.GridItem.TYPE_SHOW || item.type == XmhzShowPhotoActivity.GridItem.TYPE_UPLOAD) {
                // GridItem does not override equals, so this is an identity match.
                if (addItem.equals(item)) {
                    index = models.size();
                }
                String picUrl = item.picUrl;
                if (!StringUtils.isEmpty(picUrl)) {
                    models.append(i, new ImageViewerActivity.BaseImageItem(picUrl));
                }
            }
        }
        ImageViewerActivity.start(this, models, index, false);
    }

    /**
     * Insert position and section of the next camera photo, saved in onSaveInstanceState.
     */
    int addPosition;
    int addModel;
    /**
     * A photo path and its listener, held until loadClaim can insert the photo.
     */
    private String pendingPhoto;
    private PhotoResultHandler.OnPhotoListener pendingPhotoListener;

    /**
     * Fetches an upload token, and the first entry's picurl becomes the upload target; a failed
     * token request marks the item failed, keeping the local path.
     */
    private void reTakePhoto(final String uploadUrl, final XmhzShowPhotoActivity.GridItem addItem) {
        InsuranceApi.getUploadToken(this, new Callback<XmhzUploadTokenRsp>() {

            @Override
            public void onSuccessCustom(XmhzUploadTokenRsp response) {
                if (isFinishing()) return;
                startUpload(addItem, uploadUrl, response.getData().get(0).getPicurl());
            }

            @Override
            public void onFailureCustom(int statusCode, Header[] headers, Throwable throwable) {
                if (isFinishing()) return;
                onUploadFailed(uploadUrl, addItem);
            }
        });
    }

    private void startUpload(final XmhzShowPhotoActivity.GridItem item, final String path, final String uploadUrl) {
        new ImageThumbnailTask(path) {
            @Override
            public void callback(Bitmap bitmap) {
                // Switches the cell image to the generated thumbnail before the upload begins.
                item.url = getThumbnailPath();
                uploadPhoto(item, path, uploadUrl);
            }
        }.start();
    }

    final void uploadPhoto(final XmhzShowPhotoActivity.GridItem addItem, final String path, final String uploadUrl) {
        // Posted so the UI update runs on the main thread, since this may be reached from the
        // thumbnail task's callback.
        photoRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                addItem.uploadUrl = uploadUrl;
                addItem.progress = 0;
                photoAdapter.notifyDataSetChanged();
            }
        });
        InsuranceApi.uploadFile(uploadUrl, path, new Callback<UploadRsp>(UploadRsp.class) {

            @Override
            public void onSuccessCustom(UploadRsp response) {
                // Progress 100 lets submit include the item and shows its delete icon.
                addItem.progress = 100;
                addItem.picUrl = uploadUrl;
                photoAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailureCustom(int statusCode, Header[] headers, Throwable throwable) {
                onUploadFailed(path, addItem);
            }
        });
    }
}
