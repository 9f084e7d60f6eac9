/*
 * Receiving side of the callback, with the two methods left to subclasses. Each incoming
 * transaction is routed by its code: 1 reads a FusedStatusResult from the parcel and passes it to
 * onStatusResult, and 2 calls onCompleted with no payload.
 */
package location.fused;

import ipc.StubBase;

import android.os.Parcel;

public abstract class FusedLocationCallbackStub extends StubBase implements FusedLocationCallback {
	public FusedLocationCallbackStub() {
		super("com.google.android.gms.location.internal.IFusedLocationProviderCallback", 2);
	}

	@Override public final boolean dispatchTransaction(Parcel data, int code) {
		switch (code) {
		case 2:
			onCompleted();
			return true;
		case 1:
			FusedStatusResult result = ParcelHelper.readParcelable(data, FusedStatusResult.CREATOR);
			ParcelHelper.checkEndOfParcel(data);
			onStatusResult(result);
			return true;
		default:
			// Any other code returns false to report that the transaction was not handled.
			return false;
		}
	}
}
