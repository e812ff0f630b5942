/*
 * Carries completed valuation history in two shapes: a nested HistoryPage, used as the generic
 * parameter of NewXmddApiHttpRsp, and flat fields whose paging hints are derived from the list.
 * HistoryPage only exposes getters. The flat has-more flag and update time are recomputed from
 * evaluatelist on read and can replace values given to their setters.
 */
package com.lorlenor.o2o.android.httprsp;

import com.lorlenor.o2o.android.entity.ValuationHistoryEntity;

import java.util.ArrayList;

/**
 * @name ValuationHistoryRsp.java
 * @function 查询已完成估值列表信息响应结构体
 * 
 */
public class ValuationHistoryRsp extends NewXmddApiHttpRsp<ValuationHistoryRsp.HistoryPage> {

	/**
	 * resultdata：一页估值记录，cursorId 为取下一页时游标要加上的数，hasmore 为是否还有下一页
	 */
	public static class HistoryPage {
		private ArrayList<ValuationHistoryEntity> list;
		/**
		 * With no setters, list, cursorId and hasmore keep their defaults of null, 0 and false
		 * unless filled by other means.
		 */
		private long cursorId;
		private boolean hasmore;

		public ArrayList<ValuationHistoryEntity> getList() {
			return list;
		}

		public long getCursorId() {
			return cursorId;
		}

		public boolean isHasmore() {
			return hasmore;
		}
	}

	// 估值历史集合
	private ArrayList<ValuationHistoryEntity> evaluatelist = null;

	// 是否有更多的估值订单数据
	private boolean hasMoreData = false;

	// 最后评估时间，用于记录 是否有更多数据，相当于一个标识性字段
	private long updateTime = 0L;

	public ArrayList<ValuationHistoryEntity> getEvaluatelist() {
		return evaluatelist;
	}

	public void setEvaluatelist(
			final ArrayList<ValuationHistoryEntity> evaluatelist) {
		this.evaluatelist = evaluatelist;
	}

	/**
	 * @Function 是否有更多的估值订单数据
	 * 
	 * @return 是否有更多的估值订单数据 有 返回true 否则 false
	 */
	public boolean isHasMoreData() {
		// Exactly 10 entries switch the flag to true; any other size keeps the stored value, false
		// by default, and a true once set is never cleared here. For example, 10 items gives true
		// while 11 gives the stored value.
		if (evaluatelist != null && evaluatelist.size() == 10) {
			hasMoreData = true;
		}
		return hasMoreData;
	}

	public void setHasMoreData(final boolean hasMoreData) {
		this.hasMoreData = hasMoreData;
	}

	/**
	 * @Function 获得最后评估时间，用于记录 是否有更多数据，相当于一个标识性字段
	 * 
	 * @return 最后评估时间，用于记录 是否有更多数据，相当于一个标识性字段
	 */
	public long getUpdateTime() {

		// The last entry's evaluate time replaces the stored value; a null or empty list returns
		// the stored value, 0 by default or the last one set.
		if (evaluatelist != null && evaluatelist.size() > 0) {
			updateTime = evaluatelist.get(evaluatelist.size() - 1)
					.getEvaluatetime();
		}
		return updateTime;
	}

	public void setUpdateTime(final long updateTime) {
		this.updateTime = updateTime;
	}

	@Override
	public String toString() {
		// Prints the stored flag and time, not freshly derived ones, so they reflect the list only
		// after the getters have run.
		return "ValuationHistoryRsp{" + "evaluatelist=" + evaluatelist
				+ ", hasMoreData=" + hasMoreData + ", updateTime="
				+ updateTime + '}';
	}
}
