/*
 * Reads a process's /proc/<pid>/cgroup text through ProcFile and splits it into lines. Each line
 * is parsed into a ControlGroup, and lines whose parse throws are silently dropped. The resulting
 * list can be searched by subsystem name. It travels through a Parcel after the ProcFile state, so
 * writeToParcel and the Parcel constructor must keep that same order.
 */
package cn.jiguang.commons.cache;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;
import java.util.ArrayList;

public final class CgroupInfo extends ProcFile {
    public static final Parcelable.Creator<CgroupInfo> CREATOR = new CgroupInfoCreator();
    public final ArrayList<ControlGroup> groups;

    private CgroupInfo(Parcel in) {
        super(in);
        // Read after super(in) to mirror writeToParcel, which writes the superclass state before
        // the list.
        this.groups = in.createTypedArrayList(ControlGroup.CREATOR);
    }

    /**
     * Any IOException raised while the ProcFile reads the path propagates to the caller.
     */
    public static CgroupInfo fromPid(int pid) throws IOException {
        return new CgroupInfo("/proc/" + pid + "/cgroup");
    }

    public final ControlGroup findSubsystem(String subsystem) {
        int size = this.groups.size();

        for (int i = 0; i < size; ++i) {
            ControlGroup group = this.groups.get(i);
            // A group may list several comma-joined names, e.g. "cpu,cpuacct" matches a search for
            // "cpuacct". The first matching group in file order wins, and null is returned when
            // none matches.
            String[] types = group.subsystems.split(",");

            for (String type : types) {
                if (type.equals(subsystem)) {
                    return group;
                }
            }
        }
        return null;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeTypedList(this.groups);
    }

    /**
     * Public entry point used by the creator. The byte only separates this signature from the
     * private Parcel constructor.
     */
    public CgroupInfo(Parcel in, byte unused) {
        this(in);
    }

    private CgroupInfo(String path) throws IOException {
        super(path);
        // content is filled by super(path), so this split depends on the superclass having read
        // the file first.
        String[] lines = this.content.split("\n");

        this.groups = new ArrayList<>();

        for (String line : lines) {
            try {
                // A malformed line costs only that entry, so the list can be shorter than the line
                // count, or empty.
                groups.add(new ControlGroup(line));
            } catch (Throwable e) {
                // Ignore
            }
        }

    }
}
