package location.fused;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

/**
 * Reads what FusedStatusResult.writeToParcel writes through ParcelWriter: an object header
 * (int id | 0xFFFF << 16, then an int length) and its fields, each framed the same way.
 */
public final class FusedStatusResultCreator implements Parcelable.Creator<FusedStatusResult> {
	// The int picks the type in a shared creator; this one only reads FusedStatusResult.
	public FusedStatusResultCreator(int kind) {
	}

	@Override public FusedStatusResult createFromParcel(Parcel parcel) {
		int end = readFrameEnd(parcel);
		Status status = null;
		while (parcel.dataPosition() < end) {
			int header = parcel.readInt();
			int fieldEnd = readFrameEnd(parcel, header);
			if ((header & 0xFFFF) == 1) {
				status = Status.CREATOR.createFromParcel(parcel);
			}
			parcel.setDataPosition(fieldEnd);
		}
		if (parcel.dataPosition() != end) {
			throw new BadParcelableException("Overread allowed size end=" + end);
		}
		return new FusedStatusResult(status);
	}

	private static int readFrameEnd(Parcel parcel) {
		return readFrameEnd(parcel, parcel.readInt());
	}

	// The size sits in the header's high 16 bits, or in the next int when they are all set.
	private static int readFrameEnd(Parcel parcel, int header) {
		int size = (header >>> 16) == 0xFFFF ? parcel.readInt() : header >>> 16;
		int start = parcel.dataPosition();
		if (size < 0 || start + size > parcel.dataSize()) {
			throw new BadParcelableException("Size read is invalid start=" + start + " end=" + (start + size));
		}
		return start + size;
	}

	@Override public FusedStatusResult[] newArray(int size) {
		return new FusedStatusResult[size];
	}
}
