/*
 * Runs an insurance help screen: the user enters an ID card number, picks a saved license photo or
 * uploads a new one, and submits a quote request. onCreate reads the help tip and license number
 * from saved state or intent extras, builds the views, then asks InsuranceApi for the saved
 * licenses with a CalculatorLoadCallback. showLicensePanel shows those licenses in a horizontal
 * list backed by the licenses field, and uploadedUrl decides which item is marked selected. Photo
 * results come back through onActivityResult to PhotoResultHandler. The uploading flag, set by
 * uploadImage and cleared by stopUploading, blocks choosing or selecting another photo while an
 * upload runs.
 */
package com.lorlenor.o2o.android.ui.home.insurance;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlenor.o2o.android.api.InsuranceApi;
import com.lorlenor.o2o.android.entity.UserPichisEntity;
import com.lorlenor.o2o.android.httprsp.InsuranceCalculatorGetRsp;
import com.lorlenor.o2o.android.httprsp.UploadRsp;
import com.lorlenor.o2o.android.ui.base.BaseActivity;
import com.lorlenor.o2o.android.ui.common.ToastUtils;
import com.lorlenor.o2o.android.ui.user.ChoosePhotoModeDialog;
import com.lorlenor.o2o.android.ui.widget.IconFontCatalog;
import com.lorlenor.o2o.android.ui.widget.photo.PhotoResultHandler;
import com.lorlenor.o2o.android.util.DensityUtils;
import com.lorlenor.o2o.android.util.ImageFileUtils;
import melteNo.CyroroImageHelper;
import com.lorlenor.o2o.android.util.ImageUrls;
import com.lorlenor.o2o.android.util.StringUtils;
import com.lorlenor.o2o.android.utils.log.Logger;
import com.lorlenor.o2o.android.xmdd.R;
import com.joanzapata.iconify.IconDrawable;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.List;

public class InsuranceXmddHelpActivity extends BaseActivity implements
		View.OnClickListener {

	private static final String TAG = InsuranceXmddHelpActivity.class
			.getSimpleName();

	LicenseAdapter licenseAdapter;
	private RecyclerView licenseList;

	View cameraUploadFailurePanel;
	private View uploadPanel;
	private EditText idCardInput;
	private ImageView driveLicenseImage;
	private ProgressWheel uploadProgress;
	private View cameraUploadPanel;
	private View drivePanel;

	InsuranceCalculatorGetRsp calculatorRsp;
	/**
	 * Backing list for LicenseAdapter; it must be non-null before showLicensePanel runs, because
	 * refreshSelection and getItemCount read it directly.
	 */
	List<UserPichisEntity> licenses;
	String licenseNo;
	String helpTip;
	int defaultType = 2;
	/**
	 * URL of the chosen or uploaded license photo; validateInputs needs it non-empty, and
	 * refreshSelection compares it with each license URL to mark the selected item.
	 */
	String uploadedUrl;
	String idCardNumber;
	/**
	 * Local source file read by refreshThumbnail and uploadImage.
	 */
	String imagePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// State is restored before any view exists, so initViews can put helpTip into its
		// TextView.
		restoreState(savedInstanceState);
		// Views are built only when the activity is not already finishing.
		if (!isFinishing()) {
			setContentView(R.layout.content_insuracne_xmdd_help);
			initTopBar();
			initViews();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys match the ones restoreState reads, so the tip and license number survive
		// recreation; uploadedUrl and the ID input are not saved here.
		outState.putString("extra_xmdd_help_tip", helpTip);
		outState.putString("extra_license_no", licenseNo);
	}

	private void restoreState(Bundle savedInstanceState) {
		Bundle extra;
		// Saved state wins over the launch intent's extras, so a recreated screen keeps its own
		// values.
		if (savedInstanceState == null) {
			extra = getIntent().getExtras();
		} else {
			extra = savedInstanceState;
		}
		if (extra != null) {
			helpTip = extra.getString("extra_xmdd_help_tip");
			licenseNo = extra.getString("extra_license_no");
		}
		// Falls back to a fixed tip when neither source holds one, or when it is empty.
		if (StringUtils.isEmpty(helpTip)) {
			helpTip = "1个工作日后给您精准报价！";
		}
	}

	private void initTopBar() {
		findViewById(R.id.top_back).setOnClickListener(
				new BackClickListener2(this));
		((TextView) findViewById(R.id.top_title)).setText("达达帮忙");
		// INVISIBLE hides the right-hand area but keeps its space in the top bar.
		findViewById(R.id.top_ll).setVisibility(View.INVISIBLE);
	}

	private void initViews() {
		Button okBtn = (Button) findViewById(R.id.ins_xmdd_help_ok_btn);
		TextView xmddHelpTipTV = (TextView) findViewById(R.id.ins_xmddhelptip_tv);
		uploadPanel = findViewById(R.id.ins_upload_panel);
		drivePanel = findViewById(R.id.ins_drive_license_panel);
		idCardInput = (EditText) findViewById(R.id.ins_ID_card_et);

		cameraUploadPanel = findViewById(R.id.ins_camera_upload_panel);
		cameraUploadFailurePanel = findViewById(R.id.ins_camera_upload_failure_panel);
		driveLicenseImage = (ImageView) findViewById(R.id.ins_drive_license_iv);
		uploadProgress = (ProgressWheel) findViewById(R.id.ins_upload_xszz_prw);
		IconDrawable insuranceCamera = new IconDrawable(this,
				IconFontCatalog.IconFont.xmd_insured_camera).color(Color.WHITE)
				.sizeDp(40);
		ImageButton cameraUploadIcon = (ImageButton) findViewById(R.id.ins_camera_upload_icon);
		cameraUploadIcon.setImageDrawable(insuranceCamera);
		IconDrawable insuranceCamera1 = new IconDrawable(this,
				IconFontCatalog.IconFont.xmd_insured_camera).color(Color.WHITE)
				.sizeDp(30);
		ImageButton cameraIcon = (ImageButton) findViewById(R.id.ins_camera_icon);
		cameraIcon.setImageDrawable(insuranceCamera1);
		// The license list stays hidden until showLicensePanel makes it visible.
		drivePanel.setVisibility(View.GONE);
		ImageButton uploadButton = (ImageButton) findViewById(R.id.ins_upload_icon);
		cameraUploadIcon.setOnClickListener(this);
		uploadPanel.setOnClickListener(this);
		cameraIcon.setOnClickListener(this);
		uploadButton.setOnClickListener(this);
		okBtn.setOnClickListener(this);
		xmddHelpTipTV.setText(helpTip);
		IconDrawable insuranceUpload = new IconDrawable(this,
				IconFontCatalog.IconFont.xmd_insured_upload).color(Color.WHITE)
				.sizeDp(30);
		uploadButton.setImageDrawable(insuranceUpload);
		idCardInput.setOnFocusChangeListener(new FocusChangeListener(this));
		// The license fetch starts only after every view field has been assigned.
		loadLicenses();
	}

	/**
	 * The first call sets up the RecyclerView, its layout, spacing and adapter; later calls only
	 * recompute selection from uploadedUrl and redraw every row.
	 */
	final void showLicensePanel() {
		drivePanel.setVisibility(View.VISIBLE);
		if (licenseList == null) {
			licenseList = (RecyclerView) drivePanel
					.findViewById(R.id.ins_drive_license_rv);
			licenseList.setHasFixedSize(true);
			licenseList.setLayoutManager(new LinearLayoutManager(this,
					LinearLayoutManager.HORIZONTAL, false));
			licenseList.addItemDecoration(new SpacingDecoration());
			licenseAdapter = new LicenseAdapter();
			// Selection is computed before setAdapter so the first bind already shows the marked
			// item.
			licenseAdapter.refreshSelection();
			licenseList.setAdapter(licenseAdapter);
		} else {
			licenseAdapter.refreshSelection();
			licenseAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * One timestamp shared by every button this activity listens to.
	 */
	private long lastClickTime = 0;

	@Override
	public void onClick(View v) {
		// Ignore clicks that follow the previous one within a second
		long now = Calendar.getInstance().getTimeInMillis();
		// Ignored clicks do not move the timestamp: clicks at 5000, 5800 and 6100 ms give a first
		// click that is handled, a second that is dropped, and a third that is handled because
		// 6100 - 5000 = 1100 > 1000.
		if (now - lastClickTime > 1000) {
			lastClickTime = now;
		} else {
			return;
		}

		switch (v.getId()) {
		case R.id.ins_xmdd_help_ok_btn:
			MobclickAgent.onEvent(this, "rp1002-7");
			// validateInputs runs first and && short-circuits: an empty ID only shakes the field
			// without the format toast, and a missing image shakes the upload panel.
			if (validateInputs() && validateIdCard()) {
				submitQuote();
			}
			break;
		// Starts an upload of imagePath directly, without opening the chooser.
		case R.id.ins_upload_icon:
			uploadImage();
			break;
		case R.id.ins_upload_panel:
			MobclickAgent.onEvent(this, "rp1002-6");
			// Each of the three camera targets refuses to open the chooser while an upload is
			// running.
			if (uploading) {
				ToastUtils.show("图片上传中");
			} else {
				mode = MODE_UPLOAD;
				openPhotoChooser();
			}
			break;
		case R.id.ins_ID_card_et:
			MobclickAgent.onEvent(this, "rp1002-2");
			break;
		case R.id.ins_camera_icon:
			MobclickAgent.onEvent(this, "rp1002-6");
			if (uploading) {
				ToastUtils.show("图片上传中");
			} else {
				mode = MODE_UPLOAD;
				openPhotoChooser();
			}
			break;
		case R.id.ins_camera_upload_icon:
			MobclickAgent.onEvent(this, "rp1002-6");
			if (uploading) {
				ToastUtils.show("图片上传中");
			} else {
				mode = MODE_UPLOAD;
				openPhotoChooser();
			}
			break;
		}
	}

	/**
	 * The clicked view is the item root; its holder gives the adapter position. The selection
	 * changes only when showLicense succeeds, and then that license's URL becomes uploadedUrl.
	 */
	public void itemClicked(View view) {
		ViewGroup root = (ViewGroup) view;
		LicenseViewHolder holder = (LicenseViewHolder) licenseList
				.getChildViewHolder(root);
		int position = holder.getAdapterPosition();
		MobclickAgent.onEvent(this, "rp1002-4_" + (position + 1));
		if (position != RecyclerView.NO_POSITION) {
			if (showLicense(licenseAdapter.getItem(position))) {
				licenseAdapter.select(position);
				licenseList.scrollToPosition(position);
				setUploadedUrl(licenseAdapter.getItem(position).getUrl());
			}
		}
	}

	public void deleteItem(View view) {
		// The clicked view sits inside the item, so its parent is the root that licenseList can
		// map to a holder.
		ViewGroup root = (ViewGroup) view.getParent();
		LicenseViewHolder holder = (LicenseViewHolder) licenseList
				.getChildViewHolder(root);
		int position = holder.getAdapterPosition();
		MobclickAgent.onEvent(this, "rp1002-3_" + (position + 1));
		if (position != RecyclerView.NO_POSITION) {
			UserPichisEntity license = licenseAdapter.getItem(position);
			deleteLicense(position, license.getLid());
		}
	}

	/**
	 * Returns false and only shows a toast while uploading. Otherwise it hides both camera panels
	 * and shows the license image with the upload watermark.
	 */
	private boolean showLicense(UserPichisEntity userPichisEntity) {
		boolean selected = false;
		if (uploading) {
			ToastUtils.show("图片上传中");
		} else {
			cameraUploadFailurePanel.setVisibility(View.GONE);
			cameraUploadPanel.setVisibility(View.GONE);
			driveLicenseImage.setVisibility(View.VISIBLE);
			CyroroImageHelper.getInstance().loadImageWithWatermark(userPichisEntity.getUrl(), driveLicenseImage,
					getString(R.string.upload_water_mark), 0, 0, getResources().getDisplayMetrics());
			selected = true;
		}
		return selected;
	}

	private void deleteLicense(final int position, long lid) {
		// The HUD stays up until LicenseDeleteCallback handles the result; the position is passed
		// along so that row can be dealt with.
		showHUD(getString(R.string.waiting_more), true);
		InsuranceApi.deleteLicense(this, lid, new LicenseDeleteCallback(this,
				position));
	}

	/**
	 * Checks emptiness, then format through StringUtils.isCID, shaking the input and showing a
	 * toast on the first failure.
	 */
	private boolean validateIdCard() {
		boolean isValidate = false;
		Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
		if (StringUtils.isEmpty(idCardInput.getText().toString())) {
			idCardInput.startAnimation(shake);
			ToastUtils.show("请填写身份证号码");
		} else if (!StringUtils.isCID(idCardInput.getText().toString())) {
			idCardInput.startAnimation(shake);
			ToastUtils.show("请填写正确的身份证号码");
		} else {
			isValidate = true;
		}
		return isValidate;
	}

	private void submitQuote() {
		showHUD();
		// The response is handled by QuoteCallback.
		InsuranceApi.quote(this, 20.0f, new QuoteCallback(this));
	}

	/**
	 * Also copies the current input into idCardNumber, then requires an ID first and an uploaded
	 * URL second, shaking whichever is missing.
	 */
	private boolean validateInputs() {
		boolean validate = false;
		idCardNumber = idCardInput.getText().toString();
		if (StringUtils.isEmpty(idCardNumber)) {
			Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
			idCardInput.startAnimation(shake);
		} else if (StringUtils.isEmpty(uploadedUrl)) {
			Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
			uploadPanel.startAnimation(shake);
		} else {
			validate = true;
		}
		return validate;
	}

	final void loadLicenses() {
		InsuranceApi.loadLicenses(this, new CalculatorLoadCallback(this));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is passed on, and PhotoResultHandler reports back through
		// PhotoResultCallback2.
		PhotoResultHandler.handleResult(requestCode, resultCode, data, this,
				new PhotoResultCallback2(this));
	}

	private static final int MODE_UPLOAD = 1;
	/**
	 * MODE_UPLOAD is the only mode value defined, and the checks in the upload and thumbnail
	 * methods compare against it.
	 */
	private int mode = MODE_UPLOAD;

	/**
	 * Scales imagePath to the upload panel's measured size for display; if scaling or saving
	 * throws, the original path is shown instead. ThumbnailRefreshTask is posted to the main
	 * looper after 300 ms in every mode.
	 */
	final void refreshThumbnail() {
		if (mode == MODE_UPLOAD) {
			cameraUploadPanel.setVisibility(View.GONE);
			driveLicenseImage.setVisibility(View.VISIBLE);
			String path = imagePath;
			try {
				ImageFileUtils.ImageInfo thumbnailInfo = ImageFileUtils
						.generateThumbnail(path,
								uploadPanel.getMeasuredWidth(),
								uploadPanel.getMeasuredHeight());
				Logger.debug(TAG, "width: " + uploadPanel.getMeasuredWidth()
						+ " height: " + uploadPanel.getMeasuredHeight());
				ImageFileUtils.save(thumbnailInfo);
				// The path switches to the thumbnail only when both generation and saving succeed.
				path = thumbnailInfo.path;
			} catch (Exception e) {
				ToastUtils.show("生成缩略图失败了！");
				Logger.error(TAG, Log.getStackTraceString(e));
			}
			CyroroImageHelper.getInstance().loadImageWithWatermark(("file://" + path), driveLicenseImage,
					getString(R.string.upload_water_mark), 0, 0, getResources().getDisplayMetrics());
		}
		Handler handler = new Handler(Looper.getMainLooper());
		handler.postDelayed(new ThumbnailRefreshTask(this), 300);
	}

	/**
	 * Marks the upload as running before the file work, then uploads a thumbnail, or the original
	 * file if thumbnail creation fails. The reply is parsed as UploadRsp and handled by
	 * UploadCallback2.
	 */
	final void uploadImage() {
		cameraUploadFailurePanel.setVisibility(View.GONE);
		startUploading();
		String path = imagePath;
		try {
			ImageFileUtils.ImageInfo thumbnailInfo = ImageFileUtils
					.generateThumbnail(path);
			ImageFileUtils.save(thumbnailInfo);
			path = thumbnailInfo.path;
		} catch (Exception e) {
			ToastUtils.show("生成缩略图失败了！");
			Logger.error(TAG, Log.getStackTraceString(e));
		}
		InsuranceApi.uploadImage(path, new UploadCallback2(this, UploadRsp.class));
	}

	/**
	 * While true, showLicense and the camera clicks refuse to start a new selection.
	 */
	private boolean uploading = false;

	private void startUploading() {
		if (mode == MODE_UPLOAD) {
			uploadProgress.setVisibility(View.VISIBLE);
			uploadProgress.spin();
		}
		uploading = true;
	}

	final void stopUploading() {
		if (mode == MODE_UPLOAD) {
			uploadProgress.stopSpinning();
			uploadProgress.setVisibility(View.GONE);
		}
		uploading = false;
	}

	/**
	 * Caches one license item's subviews; the photo and text ids come from the support design
	 * library's R class.
	 */
	static class LicenseViewHolder extends RecyclerView.ViewHolder {
		public ImageButton selectedIcon;
		public ImageButton deleteButton;
		public ImageView photo;
		public TextView licenseText;
		public View boxBg;

		public LicenseViewHolder(View itemView) {
			super(itemView);
			selectedIcon = (ImageButton) itemView.findViewById(R.id.selected);
			deleteButton = (ImageButton) itemView
					.findViewById(R.id.delete_btn);
			photo = (ImageView) itemView.findViewById(android.support.design.R.id.image);
			licenseText = (TextView) itemView.findViewById(android.support.design.R.id.text);
			boxBg = (View) itemView.findViewById(R.id.box_bg);
		}

		@Override
		public String toString() {
			// Appends the license text for easier debugging output.
			return super.toString() + " \"" + licenseText.getText() + "\"";
		}
	}

	/**
	 * An empty URL shows a retry toast and clears uploadedUrl, so validateInputs fails until a new
	 * image is set.
	 */
	private void setUploadedUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			ToastUtils.show("图片上传失败，请重新上传");
			uploadedUrl = null;
		} else {
			uploadedUrl = url;
		}
	}

	private void openPhotoChooser() {
		// Opens the photo mode dialog with no fragment tag.
		ChoosePhotoModeDialog.newInstance(R.drawable.xmhz_prefect_info_license, "rp126-4", "rp126-5").show(getSupportFragmentManager(), null);
	}

	/**
	 * Adds a 10dp right gap after each item but the last: with 3 items, positions 0 and 1 get 10dp
	 * and position 2 gets none.
	 */
	class SpacingDecoration extends RecyclerView.ItemDecoration {
		@Override
		public void getItemOffsets(Rect outRect, View view,
				RecyclerView parent, RecyclerView.State state) {
			int childAdapterPosition = parent.getChildAdapterPosition(view);
			if (state.getItemCount() - 1 != childAdapterPosition) {
				outRect.set(0, 0, DensityUtils.dp(10f), 0);
			} else {
				outRect.set(0, 0, 0, 0);
			}
		}
	}

	class LicenseAdapter extends RecyclerView.Adapter {

		/**
		 * Maps each license to its selected flag; select leaves exactly one true entry, while
		 * refreshSelection marks every license whose URL equals uploadedUrl.
		 */
		ArrayMap<UserPichisEntity, Boolean> selectedMap = new ArrayMap<UserPichisEntity, Boolean>();

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
				int viewType) {
			return new LicenseViewHolder(getLayoutInflater().inflate(
					R.layout.insurance_drive_license_item, parent, false));
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder,
				int position) {
			LicenseViewHolder vh = (LicenseViewHolder) holder;
			UserPichisEntity license = licenses.get(position);
			String text = license.getLicensenum();
			// A license without a number shows the delete button in place of the text.
			if (StringUtils.isEmpty(text)) {
				vh.deleteButton.setVisibility(View.VISIBLE);
				vh.licenseText.setVisibility(View.GONE);
			} else {
				vh.deleteButton.setVisibility(View.GONE);
				vh.licenseText.setVisibility(View.VISIBLE);
				vh.licenseText.setText(text);
			}

			// A license missing from the map counts as unselected.
			boolean selected = selectedMap.get(license) != null ? selectedMap
					.get(license) : false;
			if (selected) {
				vh.boxBg.setBackgroundResource(R.drawable.shape_green_box_transparent_bg);
				// A selected row never shows the delete button, even when it has no license
				// number.
				vh.deleteButton.setVisibility(View.GONE);
				vh.selectedIcon.setVisibility(View.VISIBLE);
			} else {
				vh.boxBg.setBackgroundResource(R.drawable.shape_gray_box_transparent_bg);
				vh.selectedIcon.setVisibility(View.GONE);
			}

			// An empty URL skips Picasso and shows the default image.
			if (!StringUtils.isEmpty(license.getUrl())) {
				Picasso.with(InsuranceXmddHelpActivity.this)
						.load(license.getUrl())
						.placeholder(R.drawable.ic_default_shop)
						.error(R.drawable.ic_default_shop)
						.fit().into(vh.photo);
			} else {
				vh.photo.setImageResource(R.drawable.ic_default_shop);
			}
		}

		@Override
		public int getItemCount() {
			return licenses.size();
		}

		public UserPichisEntity getItem(int position) {
			return licenses.get(position);
		}

		public void deleteItem(int position) {
			// Positions at or beyond the list size are ignored; only the removed row is animated
			// out.
			if (position < licenses.size()) {
				licenses.remove(position);
				notifyItemRemoved(position);
			}
		}

		public void select(int position) {
			// Clearing first keeps a single license marked, and the full redraw repaints both the
			// old and new rows.
			selectedMap.clear();
			selectedMap.put(licenses.get(position), true);
			notifyDataSetChanged();
		}

		/**
		 * Rebuilds the map from uploadedUrl but does not notify the list, so callers must redraw
		 * it themselves, as showLicensePanel does.
		 */
		public void refreshSelection() {
			selectedMap.clear();
			for (UserPichisEntity license : licenses) {
				if (uploadedUrl != null && uploadedUrl.equals(license.getUrl())) {
					selectedMap.put(license, true);
				} else {
					selectedMap.put(license, false);
				}
			}
		}
	}
}
