/*
 * Plain holder for a bound card: the cids and cardno strings plus an integer cardid. The
 * constructor sets all three, and each can later be replaced through its setter. toString quotes
 * the two strings and prints cardid bare.
 */
package com.lorlenor.o2o.android.entity;

public class ResourcesBindCardEntity {
	private String cids = null;
	private String cardno = null;
	private int cardid;
	
	public ResourcesBindCardEntity(String cids, String cardno, int cardid) {
		this.cids = cids;
		this.cardno = cardno;
		this.cardid = cardid;
	}

	public String getCids() {
		return cids;
	}

	public void setCids(String cids) {
		this.cids = cids;
	}

	public String getCardno() {
		return cardno;
	}

	public void setCardno(String cardno) {
		this.cardno = cardno;
	}

	public int getCardid() {
		return cardid;
	}

	public void setCardid(int cardid) {
		this.cardid = cardid;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "ResourcesBindCardEntity{" +
				"cids='" + cids + '\'' +
				", cardno='" + cardno + '\'' +
				", cardid=" + cardid +
				'}';
	}
	
	
}
