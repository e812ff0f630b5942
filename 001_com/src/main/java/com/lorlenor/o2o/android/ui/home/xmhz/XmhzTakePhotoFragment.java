/*
 * Lets the user take, upload, preview, retake and delete a capped number of photos of one type,
 * shown in a vertical RecyclerView. One list, photos, drives the adapter: a header item at
 * position 0, then photo items, then either an add item, an empty add placeholder when no photo
 * exists yet, or nothing once the cap is reached. A camera result becomes a photo item through
 * addUploadingPhoto, which inserts it via updatePhotos and starts an upload whose handler marks
 * the bean uploaded (status 1) or failed (status 2) and redraws the list. Deleting asks the server
 * first and removes the item only on success, while the image viewer's answer removes items
 * locally.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlenor.o2o.android.api.ShopApi;
import com.lorlenor.o2o.android.api.SimpleHandler;
import com.lorlenor.o2o.android.httprsp.UpdateInsuredStatusRsp;
import com.lorlenor.o2o.android.httprsp.UploadRsp;
import com.lorlenor.o2o.android.ui.base.BaseFragment;
import com.lorlenor.o2o.android.ui.common.ToastUtils;
import com.lorlenor.o2o.android.ui.image.ImageViewerActivity;
import com.lorlenor.o2o.android.ui.widget.XMDDIcon;
import com.lorlenor.o2o.android.ui.widget.photo.PhotoResultHandler;
import com.lorlenor.o2o.android.util.DensityUtils;
import com.lorlenor.o2o.android.util.NetworkUtils;
import com.lorlenor.o2o.android.util.PhotoPickerUtils;
import com.lorlenor.o2o.android.utils.StringUtils;
import com.lorlenor.o2o.android.xmdd.R;
import com.mikepenz.iconics.IconicsDrawable;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import melteNo.CyroroImageHelper;

import cz.msebera.android.httpclient.Header;
import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Holds the photo list, the adapter and the retake target; the view holders and HTTP handlers
 * below call back into it.
 */
public class XmhzTakePhotoFragment extends BaseFragment {

    public static final String TAG = XmhzTakePhotoFragment.class.getSimpleName();

    /**
     * Backing list of the adapter, mixing item kinds by view type: 0 header, 1 add button, 2 empty
     * add placeholder, 3 photo. It is saved and restored whole, so these helper items survive
     * recreation too.
     */
    private ArrayList<XmhzTakePhotoBean> photos = new ArrayList<>();

    RecyclerView recyclerView;

    private LinearLayoutManager layoutManager;

    TakePhotoAdapter adapter;

    /**
     * Text read from the arguments under the key TAG and shown in the header as example text.
     */
    private String extraValue;

    /**
     * Photo cap per photo type, indexed by type, so type must be 0 to 3; all four caps are
     * currently 5.
     */
    private int[] maxPhotoCounts = {5, 5, 5, 5};

    /**
     * Photo type from the arguments; passed into every new item and used to pick the cap and the
     * header's example drawable.
     */
    private int type = 0;

    /** The failed photo whose camera button was tapped: the photo taken replaces it. */
    XmhzTakePhotoBean retakenPhoto;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restoring here, before onViewCreated, lets the view setup see a restored list and skip
        // seeding it.
        restoreState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saves the full list, helper items and upload statuses included, which requires
        // XmhzTakePhotoBean to be Parcelable.
        outState.putParcelableArrayList(TAG, photos);
    }

    /**
     * 恢复状态
     *
     * @param savedInstanceState See the description in {@link #onCreate(Bundle)}
     */
    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(TAG)) {
            // The restored list replaces the empty one created with the field.
            photos = savedInstanceState.getParcelableArrayList(TAG);
        }

        // Arguments are read on every creation, restored or not; without them type stays 0 and
        // extraValue stays null.
        if (getArguments() != null) {
            type = getArguments().getInt(XmhzTakePhotoActivity.EXTRA_PHOTO_TYPE);
            extraValue = getArguments().getString(TAG);
        } else {
            ToastUtils.show(R.string.get_extra_fail);
        }
    }

    /**
     * Returns the live list, not a copy, with header and add items mixed in, so a caller wanting
     * only photos must skip view types other than 3.
     */
    public List<XmhzTakePhotoBean> getPhotos() {
        return photos;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mutual_take_photo, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A restored list already holds the header and add items
        if (photos.isEmpty()) {
            // Seeds header plus empty placeholder; updatePhotos relies on the header always
            // sitting at index 0.
            photos.add(new XmhzTakePhotoBean(0, type));
            photos.add(new XmhzTakePhotoBean(2, type));
        }

        adapter = new TakePhotoAdapter();
        adapter.setUploadTag(extraValue);
        // The cap is set once here from type; updatePhotos uses it to drop and bring back the add
        // item.
        adapter.setMaxCount(maxPhotoCounts[type]);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);

        recyclerView.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // PhotoResultHandler decides whether this result is a photo; if so the new file is added
        // and uploaded, replacing retakenPhoto when that is set.
        PhotoResultHandler.handleResult(requestCode, resultCode, data, getActivity(), new PhotoResultHandler.OnPhotoListener() {
            @Override
            public void onPhoto(String filePath) {
                addUploadingPhoto(filePath);
            }
        });
        // Cleared after every result, cancelled camera runs included, so a later photo from the
        // add button does not replace the failed one.
        retakenPhoto = null;

        // 图片浏览
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 9999 && data != null && data.getExtras() != null) {
                // Indices chosen for deletion in the viewer; they are matched against positions in
                // photos, the same keys previewPhoto put in the SparseArray.
                ArrayList<Integer> deleteItems = data.getExtras().getIntegerArrayList("extra_delete_items");

                // Beans are collected first and removed afterwards, because removing by position
                // while scanning would shift later indices. Example: deleting 1 and 3 of [header,
                // a, b, c, add] collects a and c, then removes each.
                List<XmhzTakePhotoBean> selectedPhotos = new ArrayList<>();

                for (int i = 0; i < photos.size(); i++) {
                    for (int j = 0; j < deleteItems.size(); j++) {
                        if (i == deleteItems.get(j)) {
                            selectedPhotos.add(photos.get(i));

                            break;
                        }
                    }
                }

                for (XmhzTakePhotoBean photo : selectedPhotos) {
                    // Removes locally only; unlike deletePhoto, no server delete request is sent
                    // here.
                    adapter.updatePhotos(photo, false);
                }
            }
        }
    }

    /**
     * 图片浏览
     */
    protected void previewPhoto(XmhzTakePhotoBean photo) {
        // Keys are positions in photos so the viewer's delete answer can be mapped back in
        // onActivityResult.
        SparseArray<ImageViewerActivity.BaseImageItem> photoArray = new SparseArray<>();

        int index = 0;

        for (int i = 0; i < photos.size(); i++) {
            XmhzTakePhotoBean bean = photos.get(i);

            // Only uploaded photos (view type 3, status 1) are shown; uploading and failed ones
            // are skipped.
            if (bean.getViewType() == 3 && bean.getStatus() == 1) {
                photoArray.append(i, new ImageViewerActivity.BaseImageItem("file://" + bean.getFilePath()));

                if (photo.equals(bean)) {
                    // index is the tapped photo's place among shown photos, not its list position:
                    // for [header, a uploaded, b failed, c uploaded], tapping c gives keys 1 and 3
                    // and index 1.
                    index = photoArray.size() - 1;
                }
            }
        }

        ImageViewerActivity.start(this, photoArray, index, true);
    }

    private void addUploadingPhoto(String filePath) {
        // The upload handler later sets status 1 or 2 on this same bean, and the redraw shows the
        // change.
        final XmhzTakePhotoBean photoBean = new XmhzTakePhotoBean(3, type);
        photoBean.setFilePath(filePath);

        // The failed photo is removed before the new one is inserted, so the count never passes
        // the cap: at 5 photos the removal brings the add item back and the insert then drops it
        // again.
        if (retakenPhoto != null) adapter.updatePhotos(retakenPhoto, false);
        adapter.updatePhotos(photoBean, true);

        new MyAsyncHttpPostJsonCallBack(filePath, photoBean).execute();
    }

    final void deletePhoto(final XmhzTakePhotoBean bean) {
        // The server copy is addressed by the id stored on upload success; the item leaves the
        // list only after the server answers with success.
        ShopApi.deleteInsuredPhoto(getActivity(), bean.getUploadedId(), new SimpleHandler<UpdateInsuredStatusRsp>(UpdateInsuredStatusRsp.class) {
            @Override
            public void onSuccess(UpdateInsuredStatusRsp rsp) {
                adapter.updatePhotos(bean, false);
            }
        });
    }

    /**
     * Retries a failed upload with the same bean, so the result updates that item in place.
     */
    private void uploadPhoto(final XmhzTakePhotoBean photoBean, final String filePath) {
        new MyAsyncHttpPostJsonCallBack(filePath, photoBean).execute();
    }

    private void uploadFile(String filePath, final XmhzTakePhotoBean photoBean) {
        // MyHttpHandler shows progress by default; its callbacks set this bean's status and
        // uploaded id.
        ShopApi.uploadImage(filePath, "", new MyHttpHandler<>(UploadRsp.class, photoBean));
    }

    /**
     * The 123 here must equal the request code passed to requestPermissions below, or the granted
     * permission would not lead back into this method.
     */
    @AfterPermissionGranted(123)
    public void openCamera() {
        // The network check comes first, so without a connection neither the permission prompt nor
        // the camera appears.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            ToastUtils.showWarning(R.string.network_is_not_available);

            return;
        }

        if (EasyPermissions.hasPermissions(getActivity(), Manifest.permission.CAMERA)) {
            PhotoPickerUtils.openCamera(this);
        } else {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 123);
        }
    }

    /**
     * Hands the answer to the camera permission request to EasyPermissions, which runs openCamera
     * again once the permission is granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Adapter over the fragment's photos list; updatePhotos keeps header, photos and trailing item
     * in order.
     */
    class TakePhotoAdapter extends RecyclerView.Adapter {

        private LayoutInflater inflater = LayoutInflater.from(getActivity());

        private String uploadTag;

        /**
         * Default cap, replaced by setMaxCount with the value from maxPhotoCounts.
         */
        private int maxCount = 5;

        public TakePhotoAdapter() {
        }

        public void setUploadTag(String uploadTag) {
            this.uploadTag = uploadTag;
        }

        public void setMaxCount(int maxCount) {
            this.maxCount = maxCount;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BaseViewHolder holder;

            // viewType values mirror the list's item kinds; an unknown type falls back to the add
            // item layout.
            switch (viewType) {
                case 0:
                    holder = new HeaderViewHolder(inflater.inflate(R.layout.xmhz_take_photo_header_item, parent, false), getActivity());
                    break;
                case 1:
                    holder = new AddViewHolder(inflater.inflate(R.layout.xmhz_take_photo_add_item, parent, false), XmhzTakePhotoFragment.this);
                    break;
                case 2:
                    holder = new AddEmptyViewHolder(inflater.inflate(R.layout.xmhz_take_photo_add_empty_item, parent, false), XmhzTakePhotoFragment.this);
                    break;
                case 3:
                    holder = new TakePhotoViewHolder(inflater.inflate(R.layout.xmhz_take_photo_item, parent, false), getActivity(), XmhzTakePhotoFragment.this);
                    break;
                default:
                    holder = new AddViewHolder(inflater.inflate(R.layout.xmhz_take_photo_add_item, parent, false), XmhzTakePhotoFragment.this);
                    break;
            }

            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The example text is handed over before bind, since the header's bind writes whatever
            // text it holds.
            if (holder instanceof HeaderViewHolder) ((HeaderViewHolder) holder).setExampleText(uploadTag);

            ((BaseViewHolder) holder).bind(photos.get(position));
        }

        @Override
        public int getItemCount() {
            return photos == null ? 0 : photos.size();
        }

        @Override
        public int getItemViewType(int position) {
            return photos.get(position).getViewType();
        }

        /**
         * Keeps the list shaped as header, photos, then add item or placeholder. Adding inserts
         * before the trailing item; removing rebuilds the trailing item. Every call redraws the
         * whole list.
         */
        public void updatePhotos(XmhzTakePhotoBean photo, boolean toAdd) {
            if (toAdd) {
                // First photo: the placeholder at index 1 is swapped for an add item, so [header,
                // empty] becomes [header, photo, add].
                if (photos.size() > 1 && photos.get(1).getViewType() == 2) {
                    photos.add(photo);

                    photos.remove(1);

                    photos.add(new XmhzTakePhotoBean(1, photo.getPhotoType()));
                } else {
                    // Later photos go just before the trailing add item.
                    photos.add(photos.size() - 1, photo);
                }

                // With maxCount 5, header, 5 photos and add make 7 items, so the trailing add item
                // is dropped and no further photo can be added.
                if (photos.size() >= maxCount + 2) photos.remove(photos.size() - 1);
            } else {
                File imageFile = new File(photo.getFilePath());

                // deleteOnExit only marks the file for deletion when the VM exits; it is not
                // removed now.
                imageFile.deleteOnExit();

                photos.remove(photo);

                // Last photo gone, leaving [header, add]: the add item turns back into the empty
                // placeholder.
                if (photos.size() > 1 && photos.get(1).getViewType() == 1) {
                    photos.remove(1);

                    photos.add(new XmhzTakePhotoBean(2, photo.getPhotoType()));
                } else if (photos.size() == maxCount && photos.size() >= 2 && photos.get(photos.size() - 1).getViewType() != 1) {
                    photos.add(new XmhzTakePhotoBean(1, photo.getPhotoType()));
                } else if (photos.size() < 2) {
                    photos.add(new XmhzTakePhotoBean(2, photo.getPhotoType()));
                }
            }

            notifyDataSetChanged();

            if (toAdd) {
                // Scrolls to the end so the new photo or the trailing item is visible.
                recyclerView.scrollToPosition(adapter.getItemCount() - 1);
            }
        }
    }

    /**
     * Common type so onBindViewHolder can call bind on any holder; the default bind does nothing.
     */
    private static class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        protected void bind(XmhzTakePhotoBean photoBean) {
        }
    }

    private static class HeaderViewHolder extends BaseViewHolder {

        /**
         * Held weakly so the holder does not keep the activity alive.
         */
        private WeakReference<Context> contextRef;

        private ImageView exampleImage;

        private TextView exampleTextView;

        private String exampleText;

        public HeaderViewHolder(View itemView, Context context) {
            super(itemView);

            this.contextRef = new WeakReference<>(context);

            this.exampleImage = (ImageView) itemView.findViewById(R.id.example_photo_iv);
            this.exampleTextView = (TextView) itemView.findViewById(R.id.example_text);
        }

        public void setExampleText(String exampleText) {
            this.exampleText = exampleText;
        }

        @Override
        protected void bind(XmhzTakePhotoBean photoBean) {
            super.bind(photoBean);

            if (contextRef.get() != null) {
                // Drawable looked up by name from the photo type: type 0 uses
                // xmhz_take_photo_example_1, type 3 uses xmhz_take_photo_example_4.
                int resId = contextRef.get().getResources().getIdentifier("xmhz_take_photo_example_" + (photoBean.getPhotoType() + 1), "drawable", contextRef.get().getPackageName());

                Picasso.with(contextRef.get()).load(resId).into(exampleImage);

                exampleTextView.setText(exampleText);
            }
        }
    }

    static class AddViewHolder extends BaseViewHolder {

        private LinearLayout addLayout;

        XmhzTakePhotoFragment fragment;

        public AddViewHolder(View itemView, XmhzTakePhotoFragment fragment) {
            super(itemView);

            this.fragment = fragment;

            this.addLayout = (LinearLayout) itemView.findViewById(R.id.mutual_upload_id_layout);
        }

        @Override
        protected void bind(XmhzTakePhotoBean photoBean) {
            this.addLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.openCamera();
                }
            });
        }
    }

    static class AddEmptyViewHolder extends BaseViewHolder {

        private View layoutView;

        LinearLayout.LayoutParams layoutParams;

        XmhzTakePhotoFragment fragment;

        /**
         * Sizes the placeholder 156dp tall, or 200dp when DensityUtils reports a screen width
         * above 720, with 25dp side and 15dp top margins; built once per holder and kept in
         * layoutParams.
         */
        private LinearLayout.LayoutParams createLayoutParams() {
            if (null == layoutParams) {
                int screenWidth = DensityUtils.getScreenWidth();

                int height = DensityUtils.dp2px(156.0F);

                if (screenWidth > 720) {
                    height = DensityUtils.dp2px(200.0F);
                }

                layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);

                layoutParams.setMargins(DensityUtils.dp2px(25.0F), DensityUtils.dp2px(15.0F), DensityUtils.dp2px(25.0F), 0);
            }

            return layoutParams;
        }

        public AddEmptyViewHolder(View itemView, XmhzTakePhotoFragment fragment) {
            super(itemView);

            this.fragment = fragment;

            this.layoutView = itemView.findViewById(R.id.mutual_upload_id_layout);

            this.layoutView.setLayoutParams(createLayoutParams());
        }

        @Override
        protected void bind(XmhzTakePhotoBean photoBean) {
            this.layoutView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.openCamera();
                }
            });
        }
    }

    static class TakePhotoViewHolder extends BaseViewHolder {

        private Context context;

        private ImageView deleteButton;

        private ImageView photoImage;

        private View failurePanel;

        private ImageButton uploadButton;

        private ImageButton cameraButton;

        XmhzTakePhotoBean photoBean;

        private ProgressWheel progressWheel;

        XmhzTakePhotoFragment fragment;

        public TakePhotoViewHolder(View itemView, Context context, XmhzTakePhotoFragment fragment) {
            super(itemView);

            this.context = context;

            this.fragment = fragment;

            this.photoImage = (ImageView) itemView.findViewById(R.id.mutual_upload_id_iv);

            this.deleteButton = (ImageView) itemView.findViewById(R.id.mutual_delete_iv);

            this.failurePanel = itemView.findViewById(R.id.mutual_upload_id_failure_panel);

            this.progressWheel = (ProgressWheel) itemView.findViewById(R.id.mutual_id_upload_xszz_prw);

            this.uploadButton = (ImageButton) itemView.findViewById(R.id.mutual_upload_icon);

            this.cameraButton = (ImageButton) itemView.findViewById(R.id.mutual_camera_icon);
        }

        /**
         * Status 0 shows the spinner, 1 the plain photo, 2 the failure panel with upload and
         * camera buttons; any other value leaves the views as they were.
         */
        @Override
        protected void bind(XmhzTakePhotoBean photoBean) {
            // Kept so the click listeners read the bean bound at click time, since holders are
            // reused for other items.
            this.photoBean = photoBean;

            switch (this.photoBean.getStatus()) {
                case 0:
                    failurePanel.setVisibility(View.GONE);
                    progressWheel.setVisibility(View.VISIBLE);
                    progressWheel.spin();
                    break;
                case 1:
                    failurePanel.setVisibility(View.GONE);
                    progressWheel.setVisibility(View.GONE);
                    progressWheel.stopSpinning();
                    break;
                case 2:
                    failurePanel.setVisibility(View.VISIBLE);
                    progressWheel.setVisibility(View.GONE);
                    progressWheel.stopSpinning();
                    break;
            }

            // Cleared first so a reused holder does not show the previous item's image while
            // loading or when there is no file path.
            photoImage.setImageDrawable(null);

            if (!StringUtils.isEmpty(photoBean.getFilePath())) {
                CyroroImageHelper.getInstance().loadImageWithUrl("file://" + photoBean.getFilePath(), photoImage);
            }

            // Retry and retake buttons are only wired while the failure panel shows.
            if (failurePanel.getVisibility() == View.VISIBLE) {
                final IconicsDrawable uploadIcon = new IconicsDrawable(context).icon(XMDDIcon.Icon.xmd_insured_upload).color(Color.WHITE).sizeDp(24);

                final IconicsDrawable cameraIcon = new IconicsDrawable(context).icon(XMDDIcon.Icon.xmd_insured_camera).color(Color.WHITE).sizeDp(24);

                uploadButton.setImageDrawable(uploadIcon);

                cameraButton.setImageDrawable(cameraIcon);

                uploadButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fragment.uploadPhoto(TakePhotoViewHolder.this.photoBean, TakePhotoViewHolder.this.photoBean.getFilePath());
                    }
                });

                cameraButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Marks this failed photo for replacement before the camera opens;
                        // addUploadingPhoto removes it when the new photo arrives.
                        fragment.retakenPhoto = TakePhotoViewHolder.this.photoBean;
                        fragment.openCamera();
                    }
                });
            }

            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDeleteDialog();
                }
            });

            photoImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only uploaded photos open the viewer, matching the filter in previewPhoto.
                    if (TakePhotoViewHolder.this.photoBean.getStatus() == 1) {
                        fragment.previewPhoto(TakePhotoViewHolder.this.photoBean);
                    }
                }
            });
        }

        /**
         * Asks for confirmation before deletePhoto; both buttons have empty labels and the
         * negative one just closes the dialog.
         */
        final void showDeleteDialog() {
            new AlertDialog.Builder(context, R.style.XMDD_AlertDialog_Theme_Orange)
                    .setIcon(R.drawable.alert_tips_icon)
                    .setTitle(R.string.tips)
                    .setMessage("请确认是否删除？")
                    .setPositiveButton("", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            fragment.deletePhoto(photoBean);
                        }
                    })
                    .setNegativeButton("", null).show();
        }
    }

    /**
     * Upload response handler bound to one bean; it writes the result into that bean and redraws
     * the list.
     */
    private class MyHttpHandler<T> extends SimpleHandler<T> {

        private XmhzTakePhotoBean photoBean;

        MyHttpHandler(Class<T> clazz, XmhzTakePhotoBean photoBean) {
            this(clazz, photoBean, true);
        }

        MyHttpHandler(Class<T> clazz, XmhzTakePhotoBean photoBean, boolean isShowProgress) {
            super(clazz, isShowProgress);

            this.photoBean = photoBean;
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
            // The failure is recorded on the bean without checking isAdded, and the redraw shows
            // the retry panel.
            photoBean.setStatus(2);

            adapter.notifyDataSetChanged();
        }

        @Override
        public void onSuccess(T t) {
            // Skipped once the fragment is detached; response types other than UploadRsp are
            // ignored.
            if (isAdded()) {
                if (t instanceof UploadRsp) {
                    // The first url from the response becomes the id later sent by deletePhoto.
                    photoBean.setUploadedId(((UploadRsp) t).getFirstUrls());
                    photoBean.setStatus(1);

                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Pairs a file path with its bean; execute just calls uploadFile, so any threading comes from
     * ShopApi.uploadImage.
     */
    private class MyAsyncHttpPostJsonCallBack {

        private String filePath;

        private XmhzTakePhotoBean photoBean;

        public MyAsyncHttpPostJsonCallBack(String filePath, XmhzTakePhotoBean photoBean) {
            this.filePath = filePath;
            this.photoBean = photoBean;
        }

        public void execute() {
            uploadFile(filePath, photoBean);
        }
    }
}
