/*
 * Checks parcel round trips and parsing for control-group info, parsing of a command response
 * body, and the detailed battery JSON. Control-group info is built from a process id or from a
 * parcel that holds a content string followed by a typed list of groups. Lookups search each
 * group's comma-separated subsystem names.
 */
package cn.jiguang.commons.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Parcel;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {
    /**
     * Writes, rewinds to position 0 so reading starts where writing began, reads back through the
     * creator, then recycles the parcel.
     */
    private static CgroupInfo roundTrip(CgroupInfo info) {
        Parcel parcel = Parcel.obtain();
        info.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        CgroupInfo copy = CgroupInfo.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    @Test
    public void cgroupOfThisProcessParsesAndSurvivesAParcel() throws Exception {
        // The running JVM's own process must yield at least one group.
        CgroupInfo own = CgroupInfo.fromPid((int) ProcessHandle.current().pid());
        assertFalse(own.groups.isEmpty());
        CgroupInfo copy = roundTrip(own);
        assertEquals(own.content, copy.content);
        assertEquals(own.groups.size(), copy.groups.size());
        assertEquals(own.groups.get(0).path, copy.groups.get(0).path);
        // A negative pid has no group file, so reading fails with IOException.
        assertThrows(java.io.IOException.class, () -> CgroupInfo.fromPid(-5));
    }

    @Test
    public void findSubsystemMatchesWholeNamesOnly() {
        Parcel parcel = Parcel.obtain();
        parcel.writeString("lines");
        // Each group line has the form id:subsystems:path, with subsystems separated by commas.
        parcel.writeTypedList(Arrays.asList(new ControlGroup("4:cpu,cpuacct:/a"), new ControlGroup("5:memory:/b")));
        parcel.setDataPosition(0);
        CgroupInfo info = CgroupInfo.CREATOR.createFromParcel(parcel);
        assertEquals("/a", info.findSubsystem("cpuacct").path);
        // cpu and cpuacct name the same group, so both lookups return the same object.
        assertSame(info.findSubsystem("cpu"), info.findSubsystem("cpuacct"));
        assertEquals(5, info.findSubsystem("memory").id);
        // acct is only a suffix of cpuacct and finds nothing, so names match whole.
        assertNull(info.findSubsystem("acct"));
        // A line without colons is rejected at construction.
        assertThrows(IllegalArgumentException.class, () -> new ControlGroup("no colons"));
    }

    @Test
    public void cmdBodyParsesSeqLengthAndJson() throws Exception {
        byte[] json = "{\"cmd\":7}".getBytes(StandardCharsets.UTF_8);
        // Body layout: an 8-byte sequence number, a 2-byte JSON length, then that many JSON bytes,
        // so 10 + 9 = 19 bytes here.
        ByteBuffer body = ByteBuffer.allocate(10 + json.length).putLong(42L).putShort((short) json.length).put(json);
        Bundle bundle = new Bundle();
        bundle.putByteArray("RESPONSE_BODY", body.array());
        assertEquals(7, JCmdUtils.parseBundleToJson(bundle).getInt("cmd"));

        // Cut to 12 bytes, the length field promises 9 bytes that are absent, so parsing gives
        // null; a bundle with no body also gives null.
        bundle.putByteArray("RESPONSE_BODY", Arrays.copyOf(body.array(), 12));
        assertNull(JCmdUtils.parseBundleToJson(bundle));
        assertNull(JCmdUtils.parseBundleToJson(new Bundle()));
    }

    @Test
    public void batteryDetailedJsonAddsChargingKeys() throws Exception {
        BatteryInfo info = new BatteryInfo();
        info.plugged = 2;
        info.isCharging = true;
        JSONObject json = info.toJsonDetailed();
        // Eight keys appear, and fields left unset keep their defaults, such as level -1.
        assertEquals(8, json.length());
        assertEquals(2, json.getInt("plugged"));
        assertTrue(json.getBoolean("isCharging"));
        assertEquals(-1, json.getInt("level"));
    }
}
