/*
 * Holds one page of external shop entities, a total count and a flag telling whether more pages
 * exist.
 */
package com.lorlenor.o2o.android.httprsp;

import com.lorlenor.o2o.android.entity.ExtShopEntity;

import java.util.ArrayList;

public class ExtShopRsp extends BaseSignRsp {
    
    private ArrayList<ExtShopEntity> extshops = null;
    
    private boolean hasMoreData = true;

    /** the number of service points of the kind asked for, over all pages */
    private int count;

    /**
     * 是否有更多数据，列表为空或少于10条时为否
     */
    public boolean isHasMoreData() {
        // The flag starts true and is only cleared here. A null list, or fewer than 10 entries
        // (say 7), sets it to false for good, so later calls still return false even after
        // setExtshops supplies 10.
        if (extshops == null || extshops.size() < 10) {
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

    public int getCount() {
        return count;
    }
}
