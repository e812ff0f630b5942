/*
 * Extends BaseSignRsp and holds one page of XmhzDynamicEntity items with its lstupdatetime.
 * isHasMoreData reports whether the page is full.
 */
package com.lorlenor.o2o.android.httprsp;

import com.lorlenor.o2o.android.entity.XmhzDynamicEntity;

import java.util.ArrayList;

public class CooperationGroupMessageListGetRsp  extends BaseSignRsp {

    private ArrayList<XmhzDynamicEntity> list;
    private long lstupdatetime;// 最新的“更新时间”

    public ArrayList<XmhzDynamicEntity> getList() {
        return list;
    }

    public void setList(final ArrayList<XmhzDynamicEntity> list) {
        this.list = list;
    }

    public long getLstupdatetime() {
        return lstupdatetime;
    }

    public void setLstupdatetime(final long lstupdatetime) {
        this.lstupdatetime = lstupdatetime;
    }

    /**
     * 是否包含更多数据
     * <p>
     * 返回数据长度为10时，包含更多数据
     *
     * @return
     */
    public boolean isHasMoreData() {
        // Uses the same page-size rule as the member list: exactly 10 items gives true, 9 gives
        // false, and a null list gives false instead of throwing.
        return list != null && list.size() == 10;
    }

    @Override
    public String toString() {
        return "CooperationGroupMessageListGetRsp{" +
                "list=" + list +
                ", lastupdatetime=" + lstupdatetime +
                '}';
    }
}
