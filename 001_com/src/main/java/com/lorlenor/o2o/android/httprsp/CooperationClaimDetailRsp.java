/*
 * Response holding the detail of one claim on top of BaseSignRsp: status code and text, accident
 * time and address, chargepart, cardmgdesc, reason, claim fee, card number and insurance name. The
 * public constructor gives an empty object for the setters to fill. The protected one rebuilds an
 * instance from a Parcel and is what CREATOR calls. writeToParcel and that constructor share one
 * fixed order of ten values.
 */
package com.lorlenor.o2o.android.httprsp;

import android.os.Parcel;
import android.os.Parcelable;

public class CooperationClaimDetailRsp extends BaseSignRsp implements Parcelable {

    private String statusdesc;
    private int status;
    /**
     * accidenttime is a String, so this class does no date parsing and callers get the text
     * exactly as it was set.
     */
    private String accidenttime;
    private String accidentaddress;
    private String chargepart;
    private String cardmgdesc;
    private String reason;
    /**
     * claimfee is a float, so a fee such as 1200.5 keeps its fraction, but only about seven
     * significant digits are exact.
     */
    private float claimfee;
    private String cardno;
    private String insurancename;

    public CooperationClaimDetailRsp() {
    }

    public String getStatusdesc() {
        return statusdesc;
    }

    public void setStatusdesc(String statusdesc) {
        this.statusdesc = statusdesc;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAccidenttime() {
        return accidenttime;
    }

    public void setAccidenttime(String accidenttime) {
        this.accidenttime = accidenttime;
    }

    public String getAccidentaddress() {
        return accidentaddress;
    }

    public void setAccidentaddress(String accidentaddress) {
        this.accidentaddress = accidentaddress;
    }

    public String getChargepart() {
        return chargepart;
    }

    public void setChargepart(String chargepart) {
        this.chargepart = chargepart;
    }

    public String getCardmgdesc() {
        return cardmgdesc;
    }

    public void setCardmgdesc(String cardmgdesc) {
        this.cardmgdesc = cardmgdesc;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public float getClaimfee() {
        return claimfee;
    }

    public void setClaimfee(float claimfee) {
        this.claimfee = claimfee;
    }

    public String getCardno() {
        return cardno;
    }

    public void setCardno(String cardno) {
        this.cardno = cardno;
    }

    public String getInsurancename() {
        return insurancename;
    }

    public void setInsurancename(String insurancename) {
        this.insurancename = insurancename;
    }

    @Override
    public String toString() {
        return "CooperationClaimDetailRsp{" +
                "statusdesc='" + statusdesc + '\'' +
                ", status=" + status +
                ", accidenttime='" + accidenttime + '\'' +
                ", accidentaddress='" + accidentaddress + '\'' +
                ", chargepart='" + chargepart + '\'' +
                ", cardmgdesc='" + cardmgdesc + '\'' +
                ", reason='" + reason + '\'' +
                ", claimfee=" + claimfee +
                ", cardno='" + cardno + '\'' +
                ", insurancename='" + insurancename + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes statusdesc, status, then five strings, claimfee, cardno and insurancename: eight
     * strings, one int and one float. Swapping two neighbouring strings such as accidenttime and
     * accidentaddress raises no error but swaps their values after the read. Moving status or
     * claimfee out of place misreads every field after it. rc, newmsg and error are not written,
     * so a rebuilt instance reports isSuccess() false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.statusdesc);
        dest.writeInt(this.status);
        dest.writeString(this.accidenttime);
        dest.writeString(this.accidentaddress);
        dest.writeString(this.chargepart);
        dest.writeString(this.cardmgdesc);
        dest.writeString(this.reason);
        dest.writeFloat(this.claimfee);
        dest.writeString(this.cardno);
        dest.writeString(this.insurancename);
    }

    /**
     * Reads the ten values in the same order as they were written; a string that was null when
     * written comes back as null.
     */
    protected CooperationClaimDetailRsp(Parcel in) {
        this.statusdesc = in.readString();
        this.status = in.readInt();
        this.accidenttime = in.readString();
        this.accidentaddress = in.readString();
        this.chargepart = in.readString();
        this.cardmgdesc = in.readString();
        this.reason = in.readString();
        this.claimfee = in.readFloat();
        this.cardno = in.readString();
        this.insurancename = in.readString();
    }

    /**
     * createFromParcel rebuilds one detail from the Parcel, and newArray returns a null-filled
     * array of the requested size.
     */
    public static final Creator<CooperationClaimDetailRsp> CREATOR = new Creator<CooperationClaimDetailRsp>() {
        @Override
        public CooperationClaimDetailRsp createFromParcel(Parcel source) {
            return new CooperationClaimDetailRsp(source);
        }

        @Override
        public CooperationClaimDetailRsp[] newArray(int size) {
            return new CooperationClaimDetailRsp[size];
        }
    };
}
