/*
 * Holds the violation-handling requests a user has submitted, as a list, together with one tip
 * string. Values are only stored and returned.
 */
package com.lorlenor.o2o.android.httprsp;

import com.lorlenor.o2o.android.entity.ViolationAgentEntity;

import java.util.List;

/**
 * @name UserViolationCommissionGetRsp.java
 * @function 获取用户提交过的违章代办操作信息响应结构体
 * 
 */
public class UserViolationCommissionGetRsp extends BaseSignRsp {

	// 违章代办信息列表
	private List<ViolationAgentEntity> lists;

	// 提示信息
	private String tip;
	/**
	 * Returns the stored list itself, so it is null when never set and edits to it change this
	 * response.
	 */
	public List<ViolationAgentEntity> getLists() {
		return lists;
	}

	public void setLists(final List<ViolationAgentEntity> lists) {
		this.lists = lists;
	}

	public String getTip() {
		return tip;
	}

	public void setTip(final String tip) {
		this.tip = tip;
	}

	@Override
	public String toString() {
		return "UserViolationCommissionGetRsp{" + "lists=" + lists
				+ ", tip='" + tip + '\'' + '}';
	}

}
