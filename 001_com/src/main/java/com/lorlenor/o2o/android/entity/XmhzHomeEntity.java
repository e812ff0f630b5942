package com.lorlenor.o2o.android.entity;

import android.os.Parcel;

/**
 * A row of the mutual-aid home list; its view type picks the row's layout (1 group, 2 car,
 * 3 add a car).
 */
public class XmhzHomeEntity {
    private int viewType;

    public XmhzHomeEntity() {
    }

    protected XmhzHomeEntity(Parcel in) {
        viewType = in.readInt();
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(viewType);
    }
}
