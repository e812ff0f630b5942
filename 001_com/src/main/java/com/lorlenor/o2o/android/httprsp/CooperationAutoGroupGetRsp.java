/*
 * Response carrying a list of auto group entries and a showdetailflag, on top of the common fields
 * of BaseSignRsp. It can be handed between components: writeToParcel writes the list and then the
 * flag, the Parcel constructor reads them back in that order, and CREATOR connects that
 * constructor to the framework.
 */
package com.lorlenor.o2o.android.httprsp;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorlenor.o2o.android.entity.CooperationAutoGroupsEntity;

import java.util.ArrayList;

public class CooperationAutoGroupGetRsp extends BaseSignRsp implements Parcelable {
    private ArrayList<CooperationAutoGroupsEntity> autogroups = null;

    public CooperationAutoGroupGetRsp() {
    }

    public ArrayList<CooperationAutoGroupsEntity> getAutogroups() {
        return autogroups;
    }

    public void setAutogroups(ArrayList<CooperationAutoGroupsEntity> autogroups) {
        this.autogroups = autogroups;
    }

    @Override
    public String toString() {
        return "CooperationAutoGroupGetRsp{" +
                "autogroups=" + autogroups +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only autogroups and showdetailflag are parcelled. The rc, newmsg and error fields from BaseSignRsp are not, so
     * an instance rebuilt from a Parcel has rc -1 and isSuccess() returns false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes -1 for a null list and a marker for each element. A null
        // autogroups therefore comes back as null, and a list such as [a, null] keeps both slots.
        dest.writeTypedList(this.autogroups);
        // The flag follows the list. Its declaration further down the class has no effect on the
        // layout; only the order of these calls and the matching reads does.
        dest.writeInt(this.showdetailflag);
    }

    protected CooperationAutoGroupGetRsp(Parcel in) {
        // Each element is rebuilt through CooperationAutoGroupsEntity.CREATOR, so that class's own
        // write and read order has to agree as well.
        this.autogroups = in.createTypedArrayList(CooperationAutoGroupsEntity.CREATOR);
        this.showdetailflag = in.readInt();
    }

    public static final Creator<CooperationAutoGroupGetRsp> CREATOR = new Creator<CooperationAutoGroupGetRsp>() {
        @Override
        public CooperationAutoGroupGetRsp createFromParcel(Parcel source) {
            return new CooperationAutoGroupGetRsp(source);
        }

        @Override
        public CooperationAutoGroupGetRsp[] newArray(int size) {
            return new CooperationAutoGroupGetRsp[size];
        }
    };

    /** 1 时点团可看详情 */
    private int showdetailflag;

    public int getShowdetailflag() {
        return showdetailflag;
    }
}
