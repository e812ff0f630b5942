/*
 * Wraps a list of user car entities with a getter and setter. Unlike the premium replies above, it
 * is not Parcelable, and toString prints the list through each entity's own toString.
 */
package com.lorlenor.o2o.android.httprsp;

import com.lorlenor.o2o.android.entity.XmhzUserCarEntity;

import java.util.List;

public class CooperationUserCarListGetRsp extends BaseSignRsp {

    private List<XmhzUserCarEntity> usercarlist;

    public List<XmhzUserCarEntity> getUsercarlist() {
        return usercarlist;
    }

    public void setUsercarlist(List<XmhzUserCarEntity> usercarlist) {
        this.usercarlist = usercarlist;
    }

    @Override
    public String toString() {
        return "CooperationUserCarListGetRsp{" +
                "usercarlist=" + usercarlist +
                '}';
    }
}
