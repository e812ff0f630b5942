/*
 * Holds one page of rescue history records. The getters for the update time and the more-data flag
 * compute their values from the list and store them back into the fields, so toString shows those
 * values only after the getters have run.
 */
package com.lorlenor.o2o.android.httprsp;

import com.lorlenor.o2o.android.entity.RescueHistoryEntity;

import java.util.ArrayList;

/**
 * 救援历史Rsp
 * 
 */
public class RescueHistoryRsp extends BaseSignRsp {

	/**
	 * <p>
	 * 救援记录
	 * </p>
	 */
	private ArrayList<RescueHistoryEntity> rescuelist;

	private boolean hasMoreData = false;

	private long updateTime;

	public ArrayList<RescueHistoryEntity> getRescuelist() {
		return rescuelist;
	}

	public void setRescuelist(ArrayList<RescueHistoryEntity> rescuelist) {
		this.rescuelist = rescuelist;
	}

	public long getUpdateTime() {

		// Takes the applytime of the last record: records with times 5, 8 and 12 give 12. A null
		// or empty list keeps the stored value, which is 0 unless set.
		if (rescuelist != null && rescuelist.size() > 0) {
			this.updateTime = rescuelist.get(rescuelist.size() - 1).getApplytime();
		}

		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public boolean isHasMoreData() {

		if (rescuelist != null) {

			// Exactly ten records set the flag, while seven or eleven leave the stored value as it
			// is. Nothing here sets it back to false.
			if (rescuelist.size() == 10) {
				this.hasMoreData = true;
			}
		}

		return hasMoreData;
	}

	public void setHasMoreData(boolean hasMoreData) {
		this.hasMoreData = hasMoreData;
	}

	@Override
	public String toString() {
		return "RescueHistoryRsp{" + "rescuelist=" + rescuelist + ", hasMoreData=" + hasMoreData + ", updateTime="
				+ updateTime + '}';
	}
}
