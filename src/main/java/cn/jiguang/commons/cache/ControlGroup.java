/*
 * Parses one cgroup line into id, subsystems and path, and sends those three fields through a
 * Parcel in the same order.
 */
package cn.jiguang.commons.cache;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One line of a cgroup file: "id:subsystems:path".
 */
public final class ControlGroup implements Parcelable {
    public static final Parcelable.Creator<ControlGroup> CREATOR = new Parcelable.Creator<ControlGroup>() {
        @Override
        public ControlGroup createFromParcel(Parcel in) {
            return new ControlGroup(in);
        }

        @Override
        public ControlGroup[] newArray(int size) {
            return new ControlGroup[size];
        }
    };

    public final int id;
    public final String subsystems;
    public final String path;

    public ControlGroup(String line) {
        // The limit of 3 keeps any further colons inside the path: "4:cpu:/a:b" gives id 4,
        // subsystems "cpu" and path "/a:b".
        String[] parts = line.split(":", 3);
        // Lines with fewer than three parts, such as "4:cpu", are rejected here rather than
        // leaving fields unset.
        if (parts.length != 3) {
            throw new IllegalArgumentException("malformed cgroup line: " + line);
        }
        // A non-numeric id throws NumberFormatException; subsystems may be an empty string, as in
        // "0::/".
        this.id = Integer.parseInt(parts[0]);
        this.subsystems = parts[1];
        this.path = parts[2];
    }

    /**
     * Reads in the order writeToParcel writes, an int and then two strings; changing either method
     * alone breaks unparcelling.
     */
    private ControlGroup(Parcel in) {
        this.id = in.readInt();
        this.subsystems = in.readString();
        this.path = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(id);
        out.writeString(subsystems);
        out.writeString(path);
    }
}
