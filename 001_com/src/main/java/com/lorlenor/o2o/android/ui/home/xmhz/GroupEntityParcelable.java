package com.lorlenor.o2o.android.ui.home.xmhz;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable carrier for a group's id, name and time.
 */
public class GroupEntityParcelable implements Parcelable {
	public static final String TAG = GroupEntityParcelable.class.getSimpleName();
	private long id;
	private String name;
	private long time;
	public static final Parcelable.Creator<GroupEntityParcelable> CREATOR = new GroupEntityParcelableCreator();

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	/**
	 * Describe the kinds of special objects contained in this Parcelable's
	 * marshaled representation
	 * 
	 * @return a bitmask indicating the set of special object types marshalled
	 *         by the Parcelable.
	 */
	@Override
	public int describeContents() {
		// 0 means no special objects, such as file descriptors, are written.
		return 0;
	}

	/**
	 * Flatten this object in to a Parcel.
	 * 
	 * @param dest
	 *            The Parcel in which the object should be written.
	 * @param flags
	 *            Additional flags about how the object should be written. May
	 *            be 0 or {@link #PARCELABLE_WRITE_RETURN_VALUE}.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order here must match the read order in the Parcel constructor. Reordering one
		// side only would swap id and time values.
		dest.writeLong(id);
		dest.writeString(name);
		dest.writeLong(time);
	}

	public GroupEntityParcelable() {
	}

	protected GroupEntityParcelable(Parcel in) {
		id = in.readLong();
		// A null name is written and read back as null.
		name = in.readString();
		time = in.readLong();
	}
}
