/*
 * Base for a Binder stub that registers itself under its descriptor and passes incoming user calls
 * to dispatchTransaction after checking the interface token.
 */
package ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class StubBase extends Binder implements IInterface {
	private final String descriptor;

	// The int (the interface's version) is not used here.
	public StubBase(String descriptor, int version) {
		this.descriptor = descriptor;
		attachInterface(this, descriptor);
	}

	@Override public IBinder asBinder() {
		return this;
	}

	@Override protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		// Only codes up to LAST_CALL_TRANSACTION are user calls, so system codes go to Binder's
		// default handling; enforceInterface throws SecurityException when the token does not
		// match.
		if (code <= LAST_CALL_TRANSACTION) {
			data.enforceInterface(descriptor);
			if (dispatchTransaction(data, code)) {
				return true;
			}
		}
		return super.onTransact(code, data, reply, flags);
	}

	public abstract boolean dispatchTransaction(Parcel data, int code);
}
