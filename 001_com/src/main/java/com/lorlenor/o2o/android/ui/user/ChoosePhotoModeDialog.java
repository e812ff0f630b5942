/*
 * Offers a bottom-sheet choice between taking a photo and picking one from the gallery, with an
 * example picture that appears shortly after the dialog resumes. The factory methods store the
 * example image, the analytics event ids and optional labels in the arguments bundle, and onClick
 * reads them back. A click sends the camera or gallery request through a parent fragment if there
 * is one, and otherwise through the host activity. Any click, including the cancel button or the
 * backdrop, then dismisses the dialog when it is cancelable.
 */
package com.lorlenor.o2o.android.ui.user;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.lorlenor.o2o.android.util.PhotoPickerUtils;
import com.lorlenor.o2o.android.util.StringUtils;
import com.lorlenor.o2o.android.xmdd.R;
import com.umeng.analytics.MobclickAgent;

public class ChoosePhotoModeDialog extends AppCompatDialogFragment implements View.OnClickListener {

    ImageView examplePhotoView;
    Animation slideInAnimation;

    public static ChoosePhotoModeDialog newInstance(int examplePhotoResId) {
        // Empty event ids mean onClick logs no camera or gallery events.
        return newInstance(examplePhotoResId, "", "");
    }

    public static ChoosePhotoModeDialog newInstance(int examplePhotoResId,
                                        String mobOpenCameraEventId, String mobOpenGalleryEventId) {
        final Bundle args = new Bundle();
        args.putInt("example_photo_res_id", examplePhotoResId);
        args.putString("mob_click_agent_take_photo", mobOpenCameraEventId);
        args.putString("mob_click_agent_from_gallery", mobOpenGalleryEventId);
        ChoosePhotoModeDialog fragment = new ChoosePhotoModeDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The camera and gallery events carry a label each.
     */
    public static ChoosePhotoModeDialog newInstanceWithEvents(int examplePhotoResId, String mobOpenCameraEventId,
            String mobOpenGalleryEventId, String cameraLabel, String galleryLabel) {
        // Passes an empty cancel label, so cancelling is not reported.
        return newInstanceWithCancelEvent(examplePhotoResId, mobOpenCameraEventId, mobOpenGalleryEventId, cameraLabel,
                galleryLabel, "");
    }

    /**
     * Also reports cancelling, under the camera's event id with cancelLabel.
     */
    public static ChoosePhotoModeDialog newInstanceWithCancelEvent(int examplePhotoResId, String mobOpenCameraEventId,
            String mobOpenGalleryEventId, String cameraLabel, String galleryLabel, String cancelLabel) {
        // Labels are added to the same bundle newInstance attached, before the dialog is shown.
        ChoosePhotoModeDialog fragment = newInstance(examplePhotoResId, mobOpenCameraEventId, mobOpenGalleryEventId);
        fragment.getArguments().putString("camera_label", cameraLabel);
        fragment.getArguments().putString("gallery_label", galleryLabel);
        fragment.getArguments().putString("cancel_label", cancelLabel);
        return fragment;
    }

    /**
     * A missing or empty label under labelKey logs the event with no label.
     */
    private void event(Context context, String eventId, String labelKey) {
        String label = getArguments().getString(labelKey);
        if (StringUtils.isEmpty(label)) {
            MobclickAgent.onEvent(context, eventId);
        } else {
            MobclickAgent.onEvent(context, eventId, label);
        }
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar, the bottom-sheet style, and dismissible by back or outside touch.
        setStyle(STYLE_NO_TITLE, R.style.BottomSheetDialog);
        setCancelable(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.choose_photo_mode_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final int examplePhotoResId = getArguments().getInt("example_photo_res_id");
        examplePhotoView = (ImageView) view.findViewById(R.id.example_photo_iv);
        examplePhotoView.setImageResource(examplePhotoResId);
        // Stays hidden until onResume's delayed runnable, so it does not show before the dialog is
        // on screen.
        examplePhotoView.setVisibility(View.GONE);
        // The root view also reports clicks here; its id matches no case, so a tap on the backdrop
        // only dismisses.
        view.setOnClickListener(this);
        view.findViewById(R.id.cancel_btn).setOnClickListener(this);
        view.findViewById(R.id.open_camera_btn).setOnClickListener(this);
        view.findViewById(R.id.open_photo_gallery_btn).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        examplePhotoView.setVisibility(View.GONE);
        // Every resume hides the example again and schedules it 150 ms later, including when the
        // user returns from the camera or gallery.
        examplePhotoView.postDelayed(new ShowExampleRunnable(this), 150);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        slideInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.img_slide_in_top);
        Window window = getDialog().getWindow();
        // Makes the dialog window fill the screen, so the root view covers everything behind it.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onClick(View v) {
        // A parent fragment takes priority. The activity is used only when there is no parent, and
        // only if it is not finishing.
        Fragment parentFragment = getParentFragment();
        Activity activity = getActivity();
        switch (v.getId()) {
            case R.id.open_camera_btn:
                String openCameraEventId = getArguments().getString("mob_click_agent_take_photo");
                if (parentFragment != null) {
                    if (!StringUtils.isEmpty(openCameraEventId)) {
                        // The parent fragment's activity is the analytics context.
                        event(parentFragment.getActivity(), openCameraEventId, "camera_label");
                    }
                    PhotoPickerUtils.openCamera(parentFragment);
                } else if (activity != null && !activity.isFinishing()) {
                    if (!StringUtils.isEmpty(openCameraEventId)) {
                        event(activity, openCameraEventId, "camera_label");
                    }
                    PhotoPickerUtils.openCamera(activity);
                }
                break;
            case R.id.open_photo_gallery_btn:
                String openAlbumEventId = getArguments().getString("mob_click_agent_from_gallery");
                if (parentFragment != null) {
                    if (!StringUtils.isEmpty(openAlbumEventId)) {
                        event(parentFragment.getActivity(), openAlbumEventId, "gallery_label");
                    }
                    PhotoPickerUtils.openGallery(parentFragment);
                } else if (activity != null && !activity.isFinishing()) {
                    if (!StringUtils.isEmpty(openAlbumEventId)) {
                        event(activity, openAlbumEventId, "gallery_label");
                    }
                    PhotoPickerUtils.openGallery(activity);
                }
                break;
            case R.id.cancel_btn:
                String cancelLabel = getArguments().getString("cancel_label");
                // Reported only when a cancel label was given and an activity exists, under the
                // camera event id.
                if (!StringUtils.isEmpty(cancelLabel) && activity != null) {
                    MobclickAgent.onEvent(activity, getArguments().getString("mob_click_agent_take_photo"), cancelLabel);
                }
                break;
        }
        // dismissAllowingStateLoss also works after the host has saved its state, where a plain
        // dismiss would throw.
        if (isCancelable()) {
            dismissAllowingStateLoss();
        }
    }

    /**
     * The camera and gallery events as newInstance takes them; the later ids (the picked-photo and
     * cancel events of the caller's page) are kept with them.
     */
    public static ChoosePhotoModeDialog newInstanceWithEvents(int examplePhotoResId, String mobOpenCameraEventId,
                                                              String mobOpenGalleryEventId, String... otherEventIds) {
        // Extra ids are stored as a string array under "mob_click_agent_others".
        ChoosePhotoModeDialog fragment = newInstance(examplePhotoResId, mobOpenCameraEventId, mobOpenGalleryEventId);
        fragment.getArguments().putStringArray("mob_click_agent_others", otherEventIds);
        return fragment;
    }

    public static ChoosePhotoModeDialog newInstanceWithCancelEvent(int examplePhotoResId, String mobOpenCameraEventId,
                                                                   String mobOpenGalleryEventId, String... otherEventIds) {
        // Java prefers a fixed-arity overload over varargs, so a call with exactly six strings
        // reaches the labelled newInstanceWithCancelEvent; only other counts come here.
        return newInstanceWithEvents(examplePhotoResId, mobOpenCameraEventId, mobOpenGalleryEventId, otherEventIds);
    }
}
