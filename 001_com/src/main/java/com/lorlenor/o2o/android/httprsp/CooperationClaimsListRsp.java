/*
 * Response holding a list of CooperationClaimsListEntity items, made Parcelable so the whole list
 * can pass between Android components in one parcel.
 */
package com.lorlenor.o2o.android.httprsp;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorlenor.o2o.android.entity.CooperationClaimsListEntity;

import java.util.ArrayList;

public class CooperationClaimsListRsp extends BaseSignRsp implements Parcelable {

	private ArrayList<CooperationClaimsListEntity> claimlist;

	public ArrayList<CooperationClaimsListEntity> getClaimlist() {
		return claimlist;
	}

	public void setClaimlist(ArrayList<CooperationClaimsListEntity> claimlist) {
		this.claimlist = claimlist;
	}

	@Override
	public String toString() {
		return "CooperationClaimsListRsp{" +
				"claimlist=" + claimlist +
				'}';
	}

	public CooperationClaimsListRsp() {
		super();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeTypedList writes each element through its own writeToParcel without its class name,
		// so the reader must name the element type. The constructor does this with
		// CooperationClaimsListEntity.CREATOR.
		dest.writeTypedList(this.claimlist);
	}

	protected CooperationClaimsListRsp(Parcel in) {
		// A list written as null comes back as null, and an empty list comes back as a new empty
		// list.
		this.claimlist = in.createTypedArrayList(CooperationClaimsListEntity.CREATOR);
	}

	public static final Creator<CooperationClaimsListRsp> CREATOR = new Creator<CooperationClaimsListRsp>() {
		@Override
		public CooperationClaimsListRsp createFromParcel(Parcel source) {
			return new CooperationClaimsListRsp(source);
		}

		@Override
		public CooperationClaimsListRsp[] newArray(int size) {
			return new CooperationClaimsListRsp[size];
		}
	};
}
