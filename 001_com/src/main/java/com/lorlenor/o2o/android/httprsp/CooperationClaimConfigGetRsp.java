/*
 * Response holding four description strings, and Parcelable so it can be handed between Android
 * components. writeToParcel and the Parcel constructor pass only these four fields, in one shared
 * order. Anything held in BaseSignRsp is not written by this class, so it is not carried through a
 * parcel.
 */
package com.lorlenor.o2o.android.httprsp;

import android.os.Parcel;
import android.os.Parcelable;

public class CooperationClaimConfigGetRsp extends BaseSignRsp implements Parcelable{
    private String scenedesc;
    private String cardamagedesc;
    private String carinfodesc;
    private String idinfodesc;

    /**
     * No-argument constructor for filling the object through setters rather than from a parcel.
     */
    public CooperationClaimConfigGetRsp() {
    }

    public String getScenedesc() {
        return scenedesc;
    }

    public void setScenedesc(String scenedesc) {
        this.scenedesc = scenedesc;
    }

    public String getCardamagedesc() {
        return cardamagedesc;
    }

    public void setCardamagedesc(String cardamagedesc) {
        this.cardamagedesc = cardamagedesc;
    }

    public String getCarinfodesc() {
        return carinfodesc;
    }

    public void setCarinfodesc(String carinfodesc) {
        this.carinfodesc = carinfodesc;
    }

    public String getIdinfodesc() {
        return idinfodesc;
    }

    public void setIdinfodesc(String idinfodesc) {
        this.idinfodesc = idinfodesc;
    }

    @Override
    public String toString() {
        return "CooperationClaimConfigGetRsp{" +
                "scenedesc='" + scenedesc + '\'' +
                ", cardamagedesc='" + cardamagedesc + '\'' +
                ", carinfodesc='" + carinfodesc + '\'' +
                ", idinfodesc='" + idinfodesc + '\'' +
                '}';
    }
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the four strings in declaration order. The Parcel constructor must read them in the
     * same order, since a parcel holds no field names and a mismatch only swaps values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.scenedesc);
        dest.writeString(this.cardamagedesc);
        dest.writeString(this.carinfodesc);
        dest.writeString(this.idinfodesc);
    }

    /**
     * Reads no base-class state, which matches writeToParcel, since that writes none.
     */
    protected CooperationClaimConfigGetRsp(Parcel in) {
        this.scenedesc = in.readString();
        this.cardamagedesc = in.readString();
        this.carinfodesc = in.readString();
        this.idinfodesc = in.readString();
    }

    /**
     * The platform looks up this static field to recreate instances; it delegates to the protected
     * Parcel constructor.
     */
    public static final Creator<CooperationClaimConfigGetRsp> CREATOR = new Creator<CooperationClaimConfigGetRsp>() {
        @Override
        public CooperationClaimConfigGetRsp createFromParcel(Parcel source) {
            return new CooperationClaimConfigGetRsp(source);
        }

        @Override
        public CooperationClaimConfigGetRsp[] newArray(int size) {
            return new CooperationClaimConfigGetRsp[size];
        }
    };
}
