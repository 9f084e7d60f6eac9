package location.fused;

import ipc.ProxyBase;

import android.os.IBinder;

/**
 * Wraps a remote binder; the constructor only forwards its arguments to ProxyBase.
 */
public final class FusedLocationProxy extends ProxyBase implements FusedLocationCallback {
	public FusedLocationProxy(IBinder object, String iname, int version) {
		super(object, iname, version);
	}
}
