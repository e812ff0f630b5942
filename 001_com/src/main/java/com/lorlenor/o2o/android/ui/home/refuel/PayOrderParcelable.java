/*
 * Carries one payment order (ids, amounts, coupon flag, status, count and texts) through a Parcel
 * so it can pass between Android components. writeToParcel and the Parcel constructor must keep
 * the same field order, because a Parcel stores values only by position.
 */
package com.lorlenor.o2o.android.ui.home.refuel;

import android.os.Parcel;
import android.os.Parcelable;

public class PayOrderParcelable implements Parcelable {
    public static final String TAG = PayOrderParcelable.class.getSimpleName();

    public final long orderId;

    public final int payType;

    public final String orderNo;

    public final float amount;

    public final float discount;

    public final boolean useCoupon;

    public final int status;

    public final int count;

    public final String title;

    public final String description;

    public PayOrderParcelable(long orderId, int payType, String orderNo, float amount, float discount,
            boolean useCoupon, int status, int count, String title, String description) {
        this.orderId = orderId;
        this.payType = payType;
        this.orderNo = orderNo;
        this.amount = amount;
        this.discount = discount;
        this.useCoupon = useCoupon;
        this.status = status;
        this.count = count;
        this.title = title;
        this.description = description;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(orderId);
        dest.writeInt(payType);
        dest.writeString(orderNo);
        dest.writeFloat(amount);
        dest.writeFloat(discount);
        // Parcel has no boolean write here, so the flag goes as one byte, 1 or 0; reading treats
        // any nonzero byte as true.
        dest.writeByte((byte) (useCoupon ? 1 : 0));
        dest.writeInt(status);
        dest.writeInt(count);
        dest.writeString(title);
        dest.writeString(description);
    }

    /**
     * Reads must mirror writeToParcel exactly; swapping amount and discount, for example, would
     * silently swap their values.
     */
    protected PayOrderParcelable(Parcel in) {
        orderId = in.readLong();
        payType = in.readInt();
        orderNo = in.readString();
        amount = in.readFloat();
        discount = in.readFloat();
        useCoupon = in.readByte() != 0;
        status = in.readInt();
        count = in.readInt();
        title = in.readString();
        description = in.readString();
    }

    /**
     * The framework uses CREATOR to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<PayOrderParcelable> CREATOR =
            new PayOrderCreator();

}
