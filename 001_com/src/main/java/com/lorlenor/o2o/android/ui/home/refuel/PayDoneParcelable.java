/*
 * Immutable top-up result passed to the pay-done screen as a Parcelable; writeToParcel and the
 * Parcel constructor must handle the fields in exactly the same order and types, or every field
 * after a mismatch reads back wrong.
 */
package com.lorlenor.o2o.android.ui.home.refuel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the pay-done screen shows of a top-up: paid or not, the card's company, the card number,
 * the amount, the amount paid and, when not paid, why.
 */
public class PayDoneParcelable implements Parcelable {
    /**
     * The simple class name, usable as the Intent extra key for this object.
     */
    public static final String TAG = PayDoneParcelable.class.getSimpleName();

    public final boolean success;
    // 中石化 1， 中石油 2
    public final int payChannel;
    public final String tradeNo;
    public final float amount;
    public final float discount;
    public final String message;

    public PayDoneParcelable(boolean success, int payChannel, String tradeNo, float amount, float discount,
            String message) {
        this.success = success;
        this.payChannel = payChannel;
        this.tradeNo = tradeNo;
        this.amount = amount;
        this.discount = discount;
        this.message = message;
    }

    PayDoneParcelable(Parcel in) {
        // The boolean travels as one byte: true is written as 1 and false as 0, and any nonzero
        // byte reads back as true.
        success = in.readByte() != 0;
        payChannel = in.readInt();
        tradeNo = in.readString();
        amount = in.readFloat();
        discount = in.readFloat();
        message = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are held, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (success ? 1 : 0));
        dest.writeInt(payChannel);
        dest.writeString(tradeNo);
        dest.writeFloat(amount);
        dest.writeFloat(discount);
        dest.writeString(message);
    }

    /**
     * Required by the Parcelable contract; the system uses it to rebuild single instances and
     * arrays when the extra is read back.
     */
    public static final Creator<PayDoneParcelable> CREATOR = new Creator<PayDoneParcelable>() {
        @Override
        public PayDoneParcelable createFromParcel(Parcel source) {
            return new PayDoneParcelable(source);
        }

        @Override
        public PayDoneParcelable[] newArray(int size) {
            return new PayDoneParcelable[size];
        }
    };
}
