/*
 * Handles the car valuation reply for the valuation fragment, always hiding the HUD first. It
 * stops if the fragment has no activity and only toasts the message on failure. On success it
 * copies the fragment's car, sets the entered mileage, model, brand logo and purchase date on the
 * copy, and opens the result page with the response, that copy and the city string.
 */
package com.lorlenor.o2o.android.ui.home.valuation;

import android.content.Intent;
import android.os.Parcel;

import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.entity.CarDetailEntity;
import com.lorlenor.o2o.android.httprsp.ThirdPartCarEvaluateRsp;
import com.lorlenor.o2o.android.ui.common.ToastUtils;
import com.lorlenor.o2o.android.util.StringUtils;

/**
 * 估值结果：成功时把填写的里程、车型、购车时间记到这辆车的副本上，连同结果与城市（“省/市”）打开估值结果页；失败时提示
 */
class ValuationCallback extends ApiCallback<ThirdPartCarEvaluateRsp> {

    private final ValuationCarFragment fragment;
    private final float mileage;
    private final String carmodel;
    private final String city;

    ValuationCallback(ValuationCarFragment fragment, float mileage, String carmodel, String city, int cityId) {
        this.fragment = fragment;
        this.mileage = mileage;
        this.carmodel = carmodel;
        this.city = city;
    }

    @Override
    public void onDone(ApiResult result, ThirdPartCarEvaluateRsp data) {
        fragment.dismissHUD();
        // The reply can arrive after the fragment has left its activity, and the Intent below
        // needs a live activity.
        if (fragment.getActivity() == null) {
            return;
        }
        if (result.status != ApiResult.STATUS_SUCCESS) {
            ToastUtils.show(result.msg);
            return;
        }
        // a copy: the user's car itself keeps what my cars saved
        Parcel parcel = Parcel.obtain();
        fragment.carDetail.writeToParcel(parcel, 0);
        // Rewinds the parcel after writing; without this, createFromParcel would start reading at
        // the end and get no data.
        parcel.setDataPosition(0);
        CarDetailEntity car = CarDetailEntity.CREATOR.createFromParcel(parcel);
        // Returns the parcel to the pool, and so must come after the copy has been read.
        parcel.recycle();
        // The float mileage is truncated toward zero; for example, 3.9 becomes 3.
        car.setOdo((long) mileage);
        car.setCarmodel(carmodel);
        car.setLogo(fragment.brandLogo);
        // buyMonth is already 1-based because BuyDateSetListener adds 1 to the picker's month.
        car.setPurchasedate(StringUtils.YMToD8(fragment.buyYear, fragment.buyMonth, fragment.buyDay));
        Intent intent = new Intent(fragment.getActivity(), ValuationResultActivity.class);
        intent.putExtra(ThirdPartCarEvaluateRsp.TAG, data);
        intent.putExtra(CarDetailEntity.TAG, car);
        intent.putExtra("extra_city", city);
        fragment.startActivity(intent);
    }
}
