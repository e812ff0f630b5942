/*
 * Holds a reason string, three int totals that start at 0 and a list of ViolationEntity on top of
 * BaseSignRsp.
 */
package com.lorlenor.o2o.android.httprsp;

import com.lorlenor.o2o.android.entity.ViolationEntity;

import java.util.ArrayList;

public class ViolationQueryRsp extends BaseSignRsp {
	private String reason;
	/**
	 * Kept apart from lists: nothing here ties count to the list size, so the two can differ.
	 */
	private int count = 0;
	private int totalfen = 0;
	private int totalmoney = 0;
	private ArrayList<ViolationEntity> lists;

	public int getTotalfen() {
		return totalfen;
	}

	public void setTotalfen(int totalfen) {
		this.totalfen = totalfen;
	}

	public int getTotalmoney() {
		return totalmoney;
	}

	public void setTotalmoney(int totalmoney) {
		this.totalmoney = totalmoney;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	/**
	 * Returns the stored list itself, which is null until setLists is called.
	 */
	public ArrayList<ViolationEntity> getLists() {
		return lists;
	}

	public void setLists(ArrayList<ViolationEntity> lists) {
		this.lists = lists;
	}

	@Override
	public String toString() {
		// The reason is printed in quotes, and an unset reason or list prints as null.
		return "ViolationQueryRsp{" +
				"reason='" + reason + '\'' +
				", count=" + count +
				", totalfen=" + totalfen +
				", totalmoney=" + totalmoney +
				", lists=" + lists +
				'}';
	}
}
