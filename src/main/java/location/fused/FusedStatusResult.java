/*
 * Parcelable wrapper around a single Status, written to a parcel as a framed object that holds the
 * status as field 1.
 */
package location.fused;

import app.foregroundtask.ParcelWriter;
import parcel.ParcelableBase;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

public final class FusedStatusResult extends ParcelableBase {
	public static final Parcelable.Creator<FusedStatusResult> CREATOR =
			new FusedStatusResultCreator(1);
	
	public final Status status;
	
	@Override public final void writeToParcel(Parcel parcel, int flags) {
		// The start position returned here is what finishObjectHeader needs to close the frame, so
		// field writes must sit between the two calls.
		int headerStart = ParcelWriter.beginObjectHeader(parcel, 20293);
		ParcelWriter.writeParcelable(parcel, 1, this.status, flags);
		ParcelWriter.finishObjectHeader(parcel, headerStart);
	}

	public FusedStatusResult(Status status) {
		this.status = status;
	}
}
