/*
 * Binder callback interface: one call carries a status result, the other signals completion.
 */
package location.fused;

import android.os.IInterface;

public interface FusedLocationCallback extends IInterface {
	void onStatusResult(FusedStatusResult result);
	void onCompleted();
}
