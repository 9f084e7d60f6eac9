package location.fused;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelHelper {
	private ParcelHelper() {
	}

	// Reads a value written as Binder writes a parcelable: a presence int, then the object.
	public static <T extends Parcelable> T readParcelable(Parcel parcel, Parcelable.Creator<T> creator) {
		if (parcel.readInt() == 0) {
			return null;
		}
		return creator.createFromParcel(parcel);
	}

	public static void checkEndOfParcel(Parcel parcel) {
		int left = parcel.dataAvail();
		if (left > 0) {
			throw new BadParcelableException("Parcel data not fully consumed, unread size: " + left);
		}
	}
}
