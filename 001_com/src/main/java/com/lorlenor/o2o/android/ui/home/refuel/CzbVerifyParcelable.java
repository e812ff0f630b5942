/*
 * An immutable Parcelable that carries the order and fuel card details the verify-code payment
 * screen needs, so they can travel in an Intent extra. writeToParcel and the Parcel constructor
 * must keep the same field order and types, because a Parcel is read back purely by position.
 */
package com.lorlenor.o2o.android.ui.home.refuel;

import android.os.Parcel;
import android.os.Parcelable;

public class CzbVerifyParcelable implements Parcelable {

	/**
	 * This is also the extras key that RefuelCzbVerifyCodeActivity reads the object under.
	 */
	public static final String TAG = CzbVerifyParcelable.class.getSimpleName();

	public final long gid;
	public final float amount;
	public final float payAmount;
	public final int cardId;
	public final String tailNumber;
	
	// 中石化 1， 中石油 2
	public final int cardType;
	public final String cardNumber;
	public final boolean bill;

	public CzbVerifyParcelable(long gid, float amount, float payAmount, int cardId, String tailNumber, int cardType, String cardNumber, boolean bill) {
		super();
		this.gid = gid;
		this.amount = amount;
		this.payAmount = payAmount;
		this.cardId = cardId;
		this.tailNumber = tailNumber;
		this.cardType = cardType;
		this.cardNumber = cardNumber;
		this.bill = bill;
	}

	@Override
	public String toString() {
		return "CzbVerifyParcelable{" +
				"gid=" + gid +
				", amount=" + amount +
				", payAmount=" + payAmount +
				", cardid=" + cardId +
				", tailNumber='" + tailNumber + '\'' +
				", cardType=" + cardType +
				", cardNumber='" + cardNumber + '\'' +
				", bill=" + bill +
				'}';
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(gid);
		dest.writeFloat(amount);
		dest.writeFloat(payAmount);
		dest.writeInt(cardId);
		dest.writeString(tailNumber);
		dest.writeInt(cardType);
		dest.writeString(cardNumber);
		// The boolean goes out as one byte, 1 or 0, and the constructor treats any nonzero byte as
		// true.
		dest.writeByte((byte) (bill ? 1 : 0));
	}

	/**
	 * Reads the fields in exactly the order writeToParcel wrote them. Adding or reordering a field
	 * on only one side shifts every later read and corrupts the rebuilt object.
	 */
	protected CzbVerifyParcelable(Parcel in) {
		gid = in.readLong();
		amount = in.readFloat();
		payAmount = in.readFloat();
		cardId = in.readInt();
		tailNumber = in.readString();
		cardType = in.readInt();
		cardNumber = in.readString();
		bill = in.readByte() != 0;
	}

	/**
	 * Android looks up this public static field by the name CREATOR when unparceling, so the name
	 * must stay.
	 */
	public static final Creator<CzbVerifyParcelable> CREATOR = new CzbVerifyParcelableCreator();
}
