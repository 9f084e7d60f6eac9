/*
 * Parcelable creator for CgroupInfo: it rebuilds one from a Parcel through the constructor that
 * takes an extra byte, and it allocates typed arrays.
 */
package cn.jiguang.commons.cache;

import android.os.Parcel;
import android.os.Parcelable;

public final class CgroupInfoCreator implements Parcelable.Creator<CgroupInfo> {
    @Override
    public CgroupInfo createFromParcel(Parcel in) {
        return new CgroupInfo(in, (byte) 0);
    }

    @Override
    public CgroupInfo[] newArray(int size) {
        return new CgroupInfo[size];
    }
}
