/*
 * Shows one car's details and licence verification status as a page of the car pager, and handles
 * its three buttons. The car arrives in the arguments set by newInstance and is read back in
 * onCreate. onViewCreated then fills the fields, and updateStatusView sets the verification texts.
 * The verification button opens a photo-choice dialog. Photo results go through onActivityResult
 * to PhotoResultHandler with a ResultCallback; uploadPhoto shrinks an image and sends it with an
 * UploadCallback, and submitCar sends the car with a SubmitCallback. The edit button marks this
 * car as selected before opening the editor, so the pager can return to it.
 */
package com.lorlenor.o2o.android.ui.user.car;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.lorlenor.o2o.android.XMDDContext;
import com.lorlenor.o2o.android.api.InsuranceApi;
import com.lorlenor.o2o.android.entity.CarDetailEntity;
import com.lorlenor.o2o.android.httprsp.UploadRsp;
import com.lorlenor.o2o.android.ui.base.BaseFragment;
import com.lorlenor.o2o.android.ui.common.Navigator;
import com.lorlenor.o2o.android.ui.common.ToastUtils;
import com.lorlenor.o2o.android.ui.user.ChoosePhotoModeDialog;
import com.lorlenor.o2o.android.ui.widget.photo.PhotoResultHandler;
import com.lorlenor.o2o.android.util.ImageFileUtils;
import com.lorlenor.o2o.android.util.ImageUrls;
import com.lorlenor.o2o.android.util.StringUtils;
import com.lorlenor.o2o.android.utils.log.Logger;
import com.lorlenor.o2o.android.xmdd.R;
import com.umeng.analytics.MobclickAgent;

public class UserCarFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = UserCarFragment.class.getSimpleName();

    /**
     * Read from the arguments in onCreate, before any view work, and used by all later steps.
     */
    CarDetailEntity car;

    /**
     * 认证点击
     */
    private LinearLayout attestationLayout;

    /**
     * 认证描述
     */
    private TextView attestationText;

    /**
     * 审核状态内容
     */
    private TextView auditResultView;

    /**
     * A null car yields no fragment. Otherwise the car is stored in the arguments under
     * CarDetailEntity.TAG, and the framework keeps those arguments when it recreates the fragment.
     */
    static UserCarFragment newInstance(CarDetailEntity car) {
        if (car == null) {
            return null;
        }

        UserCarFragment fragment = new UserCarFragment();

        Bundle arguments = new Bundle();
        arguments.putParcelable(CarDetailEntity.TAG, car);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        car = getArguments().getParcelable(CarDetailEntity.TAG);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PhotoResultHandler.handleResult(requestCode, resultCode, data, getActivity(), new ResultCallback(this));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_car, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        // With exactly one car the activity hides its tab strip, so the top space is halved by
        // integer division; for example, 45 px becomes 22. Each view is freshly inflated, so the
        // halving does not compound.
        if (XMDDContext.getInstance().getUserInfo().getmMyCar().size() == 1) {
            Space only_one_car_space = (Space) view.findViewById(R.id.only_one_car);
            ViewGroup.LayoutParams layoutParams = only_one_car_space.getLayoutParams();
            layoutParams.height /= 2;
            only_one_car_space.setLayoutParams(layoutParams);

        }

        attestationText = (TextView) view.findViewById(R.id.user_car_attestation_tv);
        TextView licensePlateNumber = (TextView) view.findViewById(R.id.car_list_license_plate_number);
        TextView userCarDefault = (TextView) view.findViewById(R.id.user_car_default);
        auditResultView = (TextView) view.findViewById(R.id.car_audit_result);

        // 去估值
        LinearLayout carValuation = (LinearLayout) view.findViewById(R.id.car_valuation);
        // 认证点击
        attestationLayout = (LinearLayout) view.findViewById(R.id.car_attestation);
        // 编辑
        View editView = view.findViewById(R.id.user_car_edit);

        // 去估值
        carValuation.setOnClickListener(this);
        attestationLayout.setOnClickListener(this);
        editView.setOnClickListener(this);


        //车牌号
        licensePlateNumber.setText(car.getLicencenumber());

        //默认车辆
        if (car.getIsdefault() == 1) {
            userCarDefault.setVisibility(View.VISIBLE);
        } else {
            userCarDefault.setVisibility(View.GONE);
        }

        // 上牌日期
        TextView carBuyTimeContent = (TextView) view.findViewById(R.id.car_buy_time_content);
        String purchasedate = car.getPurchasedate();
        // A null or empty date leaves the layout's default text in place.
        if (!TextUtils.isEmpty(purchasedate)) {
            carBuyTimeContent.setText(StringUtils.formatDate(purchasedate));
        }
        // 品牌
        TextView carBrandContent = (TextView) view.findViewById(R.id.car_brand_content);
        // Make and model share one field, separated by a space.
        carBrandContent.setText(String.format("%s %s", car.getMake(), car.getModel()));

        // 车系
        TextView carSeriesContent = (TextView) view.findViewById(R.id.car_series_content);
        carSeriesContent.setText(car.getCarmodel());

        // 行驶城市
        TextView carTravelCityContent = (TextView) view.findViewById(R.id.car_travel_city_content);
        carTravelCityContent.setText(car.getCname());

        // 发动机号
        TextView carEngineNumberContent = (TextView) view.findViewById(R.id.car_engine_number_content);
        carEngineNumberContent.setText(car.getEnginenumber());

        // 车架号
        TextView carFrameNumberContent = (TextView) view.findViewById(R.id.car_chassis_number_content);
        carFrameNumberContent.setText(car.getCarframenumber());

        // 购置价格
        TextView carPriceContent = (TextView) view.findViewById(R.id.car_price_content);
        // A zero or negative price is shown as "0". A positive price is passed as the number
        // itself into the resource's format.
        carPriceContent.setText(getString(R.string.car_price_content, car.getPrice() > 0 ? car.getPrice() : "0"));

        // 表显里程
        TextView carMileageContent = (TextView) view.findViewById(R.id.car_mileage_content);
        // Mileage follows the same rule as price: a non-positive reading shows "0".
        carMileageContent.setText(getString(R.string.car_mileage_content, car.getOdo() > 0 ? car.getOdo() : "0"));

        updateStatusView(car);
    }

    /**
     * Statuses 0 and 3 leave the verification row clickable for a new upload, while 1 (under
     * review) and 2 (verified) disable it. Any other value leaves the texts and the enabled state
     * as they were.
     */
    void updateStatusView(CarDetailEntity car) {
        // 认证状态
        if (car.getStatus() == 0) {
            attestationText.setText("送千元礼包");
            auditResultView.setText(getString(R.string.user_car_upload_0));


            attestationText.setTextColor(
                    ContextCompat.getColor(getActivity(), R.color.secondary_text_color)
            );
            attestationLayout.setEnabled(true);
        } else if (car.getStatus() == 1) {
            attestationText.setText("已上传行驶证");
            auditResultView.setText("审核中");

            attestationText.setTextColor(
                    ContextCompat.getColor(getActivity(), R.color.colorPrimary)
            );
            attestationLayout.setEnabled(false);
        } else if (car.getStatus() == 2) {
            attestationText.setText("已认证通过");
            auditResultView.setText("已认证");
            attestationText.setTextColor(
                    ContextCompat.getColor(getActivity(), R.color.colorPrimary)
            );
            attestationLayout.setEnabled(false);
        } else if (car.getStatus() == 3) {

            //失败原因
            if (TextUtils.isEmpty(car.getFailreason())) {
                // A rejection without a reason uses the plain string. Otherwise the reason is
                // formatted into user_car_upload_4.
                auditResultView.setText(getString(R.string.user_car_upload_3));
            } else {
                auditResultView.setText(getString(R.string.user_car_upload_4,car.getFailreason()));
            }

            attestationText.setText("请重新上传");
            attestationText.setTextColor(
                    ContextCompat.getColor(getActivity(), R.color.secondary_text_color)
            );
            attestationLayout.setEnabled(true);
        }
    }

    /**
     * 走上传流程
     */
    public void showPhotoDialog() {
        // The dialog is shown in the child fragment manager, so it is tied to this page.
        ChoosePhotoModeDialog.newInstance(R.drawable.xmhz_prefect_info_license, "rp126-4", "")
                .show(getChildFragmentManager(), null);
    }

    void uploadPhoto(String imagePath) {
        showHUD(getString(R.string.hud_loading), false);
        try {
            // imagePath is replaced only after the thumbnail is made. If parsing or making the
            // thumbnail throws, a toast is shown and the original path is uploaded.
            ImageFileUtils.ImageInfo imageInfo = ImageUrls.parse(imagePath);
            ImageFileUtils.createThumbnail(imageInfo);
            imagePath = imageInfo.path;
        } catch (Exception e) {
            ToastUtils.show("生成缩略图失败了！");
            Logger.debug(TAG, Log.getStackTraceString(e));
        }
        // This runs after the try block in both cases, so an upload is attempted even when the
        // thumbnail failed.
        InsuranceApi.uploadFile(imagePath, new UploadCallback(this, UploadRsp.class));
    }

    public void submitCar() {
        InsuranceApi.updateCar(getActivity(), car.getCarid(), car, new SubmitCallback(this));
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.user_car_edit:
                MobclickAgent.onEvent(getActivity(), "rp309-2");

                // Marking this car as selected lets the activity's refreshPager return to it after
                // the editor answers request code 1009.
                XMDDContext.getInstance().getUserInfo().setSelectedCar(car.getCarid());
                Navigator.startEditCar(getActivity(), 1009, car);
                break;
            case R.id.car_attestation:
                MobclickAgent.onEvent(getActivity(), "rp309-3");

                // Only not-uploaded (0) and rejected (3) cars open the photo dialog, matching the
                // rows that updateStatusView leaves enabled.
                if (car.getStatus() == 3) {
                    showPhotoDialog();
                }else if (car.getStatus()==0){
                    showPhotoDialog();
                }

                break;
            case R.id.car_valuation:
                MobclickAgent.onEvent(getActivity(), "rp309-4");

                // Valuation gets the car's position in the shared user info list, not its id.
                int index = XMDDContext.getInstance().getUserInfo().getCarIndex(car);
                Navigator.startCarValuation(getActivity(), index);

                break;

            default:

                break;
        }

    }
}
