/*
 * A bank card kept as plain fields and passed between Android components as a Parcelable. Writing
 * puts the whole object into the Parcel as one Gson JSON string, and reading is handed to
 * JsonCreator for this class. The Parcel form therefore follows the Gson field names rather than a
 * hand-kept field order. Only the five card fields from cardid to lastdigits have setters and a
 * constructor; the other strings have getters only.
 */
package com.lorlenor.o2o.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * 银行卡实体类
 * 
 *
 */
public class BankCardEntity implements Parcelable {
	public static final String TAG = BankCardEntity.class.getSimpleName();

	/**
	 * A UnionPay card: its token, masked number, bank logo, a note, card type, bound phone and the
	 * page to change that phone.
	 */
	private String tokenid;
	private String cardno;
	private String banklogo;
	private String banktip;
	private String cardtypename;
	private String bindphone;
	private String changephoneurl;
	/**
	 * No constructor or setter here assigns tokenid through changephoneurl, so they stay null
	 * unless Gson, which writes fields directly, fills them.
	 */
	private int cardid;
	private int points;
	private int freewashes;
	private String issuebank;
	private String lastdigits;
	
	
	
	
	/**
	 * Sets the five card fields; the string fields listed above stay null.
	 */
	public BankCardEntity(int cardid, int points, int freewashes,
			String issuebank, String lastdigits) {
		super();
		this.cardid = cardid;
		this.points = points;
		this.freewashes = freewashes;
		this.issuebank = issuebank;
		this.lastdigits = lastdigits;
	}
	public int getCardid() {
		return cardid;
	}
	public void setCardid(int cardid) {
		this.cardid = cardid;
	}
	public int getPoints() {
		return points;
	}
	public void setPoints(int points) {
		this.points = points;
	}
	public int getFreewashes() {
		return freewashes;
	}
	public void setFreewashes(int freewashes) {
		this.freewashes = freewashes;
	}
	public String getIssuebank() {
		return issuebank;
	}
	public void setIssuebank(String issuebank) {
		this.issuebank = issuebank;
	}
	public String getLastdigits() {
		return lastdigits;
	}
	public void setLastdigits(String lastdigits) {
		this.lastdigits = lastdigits;
	}
	
	
	/**
	 * Prints only the five card fields, not the token, number or phone fields.
	 */
	@Override
	public String toString() {
		return "BankCardEntity{" +
				"cardid=" + cardid +
				", points=" + points +
				", freewashes=" + freewashes +
				", issuebank='" + issuebank + '\'' +
				", lastdigits='" + lastdigits + '\'' +
				'}';
	}

	public String getTokenid() {
		return tokenid;
	}

	public String getCardno() {
		return cardno;
	}

	public String getBanklogo() {
		return banklogo;
	}

	public String getBanktip() {
		return banktip;
	}

	public String getCardtypename() {
		return cardtypename;
	}

	public String getBindphone() {
		return bindphone;
	}

	public String getChangephoneurl() {
		return changephoneurl;
	}

	/**
	 * The entity travels in a Parcel as its Gson JSON.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Gson leaves out static fields such as TAG and, by default, null fields, so the JSON may
		// lack some keys.
		dest.writeString(new Gson().toJson(this));
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<BankCardEntity> CREATOR = new JsonCreator<>(BankCardEntity.class);
}
