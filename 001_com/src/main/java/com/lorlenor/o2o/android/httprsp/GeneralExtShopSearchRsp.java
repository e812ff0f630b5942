package com.lorlenor.o2o.android.httprsp;

import com.lorlenor.o2o.android.entity.ExtShopEntity;

import java.util.ArrayList;

/**
 * Holds one page of shop search results and judges from the size of that page whether more pages
 * may exist.
 */
public class GeneralExtShopSearchRsp extends BaseSignRsp {
	private ArrayList<ExtShopEntity> extshops = null;
	private boolean hasMoreData = true;
	
	/**
	 * Returns false when the list is null or has fewer than 10 entries: 7 shops gives false, while
	 * 10 or 25 gives true. Once it has returned false, the field stays false even if setExtshops
	 * later supplies a full page, because nothing sets it back to true.
	 */
	public boolean isHasMoreData() {
		if(extshops==null || extshops.size() < 10){
			hasMoreData = false;
		}
		return hasMoreData;
	}
	
	public ArrayList<ExtShopEntity> getExtshops() {
		return extshops;
	}
	
	public void setExtshops(ArrayList<ExtShopEntity> extshops) {
		this.extshops = extshops;
	}
	
}
