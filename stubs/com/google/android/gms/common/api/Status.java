// Stand-in for Google Play services' Status, which can't be had here: a Parcelable status holding a
// code, enough for the fused-location callbacks in this project.
package com.google.android.gms.common.api;

import android.os.Parcel;
import android.os.Parcelable;

public final class Status implements Parcelable {
	public static final Parcelable.Creator<Status> CREATOR = new Parcelable.Creator<Status>() {
		@Override public Status createFromParcel(Parcel parcel) {
			return new Status(parcel.readInt());
		}

		@Override public Status[] newArray(int size) {
			return new Status[size];
		}
	};

	private final int statusCode;

	public Status(int statusCode) {
		this.statusCode = statusCode;
	}

	public int getStatusCode() {
		return statusCode;
	}

	@Override public boolean equals(Object o) {
		return o instanceof Status && ((Status) o).statusCode == statusCode;
	}

	@Override public int hashCode() {
		return statusCode;
	}

	@Override public int describeContents() {
		return 0;
	}

	@Override public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeInt(statusCode);
	}
}
