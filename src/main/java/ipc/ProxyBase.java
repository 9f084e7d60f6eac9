package ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class ProxyBase implements IInterface {
	private final IBinder remote;
	private final String descriptor;

	// The int (the interface's version) is not used here.
	public ProxyBase(IBinder remote, String descriptor, int version) {
		this.remote = remote;
		this.descriptor = descriptor;
	}

	@Override public IBinder asBinder() {
		return remote;
	}

	protected final Parcel obtainData() {
		Parcel data = Parcel.obtain();
		data.writeInterfaceToken(descriptor);
		return data;
	}

	// One-way call: no reply is read. The data parcel is recycled.
	protected final void transact(int code, Parcel data) {
		try {
			remote.transact(code, data, null, IBinder.FLAG_ONEWAY);
		} catch (RemoteException e) {
			throw e.rethrowAsRuntimeException();
		} finally {
			data.recycle();
		}
	}
}
