/*
 * Holds the progress list for violation-handling requests, pairing the rows to display with the
 * step tips shown alongside them. Both lists are stored and returned as references, with no
 * copying or null checks.
 */
package com.lorlenor.o2o.android.httprsp;

import com.lorlenor.o2o.android.entity.ViolationMyEntity;
import com.lorlenor.o2o.android.entity.ViolationMyTipEntity;

import java.util.List;

/**
 * @name UserViolationCommissionApplyGetRsp.java
 * @function 获取违章代办进度列表
 * 
 */
public class UserViolationCommissionApplyGetRsp extends BaseSignRsp {
	// 代办列表显示数据
	private List<ViolationMyEntity> lists;
	// 代办列表中的代办流程提示
	private List<ViolationMyTipEntity> tiplist;

	public List<ViolationMyEntity> getLists() {
		return lists;
	}

	public void setLists(final List<ViolationMyEntity> lists) {
		this.lists = lists;
	}

	/**
	 * Tips are a list separate from the rows, and nothing here links a tip to a row.
	 */
	public List<ViolationMyTipEntity> getTiplist() {
		return tiplist;
	}

	public void setTiplist(final List<ViolationMyTipEntity> tiplist) {
		this.tiplist = tiplist;
	}

	@Override
	public String toString() {
		return "UserViolationCommissionApplyGetRsp{" + "lists=" + lists
				+ ", tiplist=" + tiplist + '}';
	}
}
