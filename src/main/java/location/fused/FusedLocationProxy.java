/*
 * Sending side of the callback. Each call writes its arguments into a parcel from obtainData and
 * sends it with transact, using the same codes the stub routes on.
 */
package location.fused;

import ipc.ProxyBase;

import android.os.IBinder;
import android.os.Parcel;

public final class FusedLocationProxy extends ProxyBase implements FusedLocationCallback {
	public FusedLocationProxy(IBinder object, String iname, int version) {
		super(object, iname, version);
	}

	@Override public void onStatusResult(FusedStatusResult result) {
		Parcel data = obtainData();
		// A leading int flag of 0 or 1 tells whether a result follows, so a null result is sent as
		// just the 0.
		if (result == null) {
			data.writeInt(0);
		} else {
			data.writeInt(1);
			result.writeToParcel(data, 0);
		}
		transact(1, data);
	}

	@Override public void onCompleted() {
		transact(2, obtainData());
	}
}
