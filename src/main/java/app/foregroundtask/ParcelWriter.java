package app.foregroundtask;

import android.os.Parcel;
import android.os.Parcelable;

// Writes objects as a header (int id | 0xFFFF << 16, then an int length) followed by their fields,
// each field framed the same way under its field id.
public final class ParcelWriter {
  private ParcelWriter() {
  }

  public static int beginObjectHeader(Parcel parcel, int headerId) {
    parcel.writeInt(headerId | 0xFFFF0000);
    parcel.writeInt(0);
    return parcel.dataPosition();
  }

  public static void finishObjectHeader(Parcel parcel, int start) {
    int end = parcel.dataPosition();
    parcel.setDataPosition(start - 4);
    parcel.writeInt(end - start);
    parcel.setDataPosition(end);
  }

  // A null value writes no field.
  public static void writeParcelable(Parcel parcel, int fieldId, Parcelable value, int flags) {
    if (value == null) {
      return;
    }
    int start = beginObjectHeader(parcel, fieldId);
    value.writeToParcel(parcel, flags);
    finishObjectHeader(parcel, start);
  }
}
