/*
 * Tests the fused-location callback path under Robolectric: a status result round-trips through a
 * Parcel, a proxy delivers calls to a stub, and the stub's dispatch refuses unknown codes and
 * leftover bytes.
 */
package location.fused;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.BadParcelableException;
import android.os.Parcel;

import com.google.android.gms.common.api.Status;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FusedLocationCallbackTest {
	static final String DESCRIPTOR = "com.google.android.gms.location.internal.IFusedLocationProviderCallback";

	/**
	 * Keeps the last status result and counts completions so each test can check what reached the
	 * stub.
	 */
	static class Recorder extends FusedLocationCallbackStub {
		FusedStatusResult result;
		int completed;

		@Override public void onStatusResult(FusedStatusResult result) {
			this.result = result;
		}

		@Override public void onCompleted() {
			completed++;
		}
	}

	@Test public void statusResultSurvivesParcel() {
		Parcel p = Parcel.obtain();
		new FusedStatusResult(new Status(16)).writeToParcel(p, 0);
		// A trailing int checks that reading the result consumes only its own bytes, leaving 77
		// next.
		p.writeInt(77);
		p.setDataPosition(0);
		assertEquals(new Status(16), FusedStatusResult.CREATOR.createFromParcel(p).status);
		assertEquals(77, p.readInt());
	}

	@Test public void proxyReachesStubThroughBinder() {
		Recorder stub = new Recorder();
		FusedLocationProxy proxy = new FusedLocationProxy(stub, DESCRIPTOR, 2);
		proxy.onStatusResult(new FusedStatusResult(new Status(8)));
		assertEquals(new Status(8), stub.result.status);
		assertEquals(0, stub.completed);
		proxy.onCompleted();
		assertEquals(1, stub.completed);
	}

	@Test public void unknownCodeAndTrailingDataAreRefused() {
		Recorder stub = new Recorder();
		Parcel p = Parcel.obtain();
		// Code 3 is not handled, so dispatch returns false on the empty parcel.
		assertFalse(stub.dispatchTransaction(p, 3));
		p.writeInt(1);
		new FusedStatusResult(new Status(7)).writeToParcel(p, 0);
		// This extra int after the result makes dispatch throw rather than deliver, so result
		// stays null.
		p.writeInt(0);
		p.setDataPosition(0);
		try {
			stub.dispatchTransaction(p, 1);
			fail();
		} catch (BadParcelableException expected) {
		}
		assertNull(stub.result);
	}
}
