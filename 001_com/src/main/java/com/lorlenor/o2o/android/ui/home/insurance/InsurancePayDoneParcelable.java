/*
 * Carries a paid insurance order's summary between screens as a Parcelable: order id, company logo
 * and name, amount, licence, policyholder and optional user info. writeToParcel and the protected
 * Parcel constructor must handle the fields in the same order, and CREATOR rebuilds instances from
 * a parcel.
 */
package com.lorlenor.o2o.android.ui.home.insurance;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorlenor.o2o.android.entity.InsuranceUserInfoEntity;

public class InsurancePayDoneParcelable implements Parcelable {

    public static final String TAG = InsurancePayDoneParcelable.class.getSimpleName();

    public final long orderId;
    public final String cpLogo;
    public final String insName;
    public final float amount;
    public final String license;
    public final String policyholder;

    /**
     * May be null, as when exitPayment passes null; writeParcelable and readParcelable carry a
     * null through the parcel.
     */
    private InsuranceUserInfoEntity userEntity;


    public InsurancePayDoneParcelable(long orderId, String cpLogo, String insName, float amount, String license, String policyholder, InsuranceUserInfoEntity entity) {
        this.orderId = orderId;
        this.cpLogo = cpLogo;
        this.insName = insName;
        this.amount = amount;
        this.license = license;
        this.policyholder = policyholder;
        userEntity = entity;
    }

    public long getOrderId() {
        return orderId;
    }

    public float getAmount() {
        return amount;
    }

    public InsuranceUserInfoEntity getUserInfo() {
        return userEntity;
    }

    @Override
    public String toString() {
        return "InsurancePayDoneParcelable{" +
                "orderId=" + orderId +
                ", cpLogo='" + cpLogo + '\'' +
                ", insName='" + insName + '\'' +
                ", amount=" + amount +
                ", license='" + license + '\'' +
                ", policyholder='" + policyholder + '\'' +
                ", entity=" + userEntity +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor field for field, so a new field has to
        // go at the same position in both.
        dest.writeLong(orderId);
        dest.writeString(cpLogo);
        dest.writeString(insName);
        dest.writeFloat(amount);
        dest.writeString(license);
        dest.writeString(policyholder);
        dest.writeParcelable(userEntity, 0);
    }

    /**
     * Android looks up this static field by name to recreate instances from a parcel.
     */
    public static final Creator<InsurancePayDoneParcelable> CREATOR = new InsurancePayDoneCreator();

    protected InsurancePayDoneParcelable(Parcel in) {
        orderId = in.readLong();
        cpLogo = in.readString();
        insName = in.readString();
        amount = in.readFloat();
        license = in.readString();
        policyholder = in.readString();
        // Passing the entity's class loader lets readParcelable find that class's CREATOR.
        userEntity = in.readParcelable(InsuranceUserInfoEntity.class.getClassLoader());
    }
}
