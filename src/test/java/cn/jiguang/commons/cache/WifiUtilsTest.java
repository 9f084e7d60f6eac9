/*
 * Checks the Wi-Fi helpers against Robolectric's shadow Wi-Fi and location services. Calls without
 * the Wi-Fi state permission return null and count a 3017 stat in the key-value store. Scan
 * results are filtered, deduplicated and sorted. SSID and BSSID come from a Wi-Fi info object
 * cached under cid 1615.
 */
package cn.jiguang.commons.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import cn.jiguang.context.ContextHolder;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WifiUtilsTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ContextHolder.setAppContext(app);
        // Clearing the static manager makes the helper fetch it again from this test's
        // application.
        ReflectionHelpers.setStaticField(WifiUtils.class, "wifiManager", null);
        CacheManager.getMemCache(CacheManager.getInstance()).clear();
    }

    private static ScanResult scan(String ssid, String bssid, int level, int frequency) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.BSSID = bssid;
        result.level = level;
        result.frequency = frequency;
        return result;
    }

    @Test
    public void withoutWifiStatePermissionGivesNullAndRecords3017() {
        int before = KeyValueStore.getInstance().getInt("stat_3017", 0);
        assertNull(WifiUtils.getDhcpInfo());
        assertNull(WifiUtils.getScanResults());
        // Both calls fail the permission check, so the counter rises by exactly 2.
        assertEquals(before + 2, KeyValueStore.getInstance().getInt("stat_3017", 0));
    }

    @Test
    public void scanResultsAreFilteredDedupedAndSortedStrongestFirst() {
        // Scan results need both permissions, location enabled and Wi-Fi on.
        shadowOf(app).grantPermissions("android.permission.ACCESS_WIFI_STATE", "android.permission.ACCESS_FINE_LOCATION");
        shadowOf((LocationManager) app.getSystemService(LocationManager.class)).setLocationEnabled(true);
        WifiManager manager = app.getSystemService(WifiManager.class);
        manager.setWifiEnabled(true);
        ScanResult strongA = scan("home", "aa", -40, 2412);
        ScanResult b = scan("cafe", "bb", -60, 5180);
        // Dropped: the null entry, the unknown-ssid marker, a null BSSID, an empty SSID, level
        // -101 and frequency 0. Of the three home/aa results only the strongest, -40, is kept, and
        // sorting puts -40 before -60.
        shadowOf(manager).setScanResults(Arrays.asList(
                scan("home", "aa", -70, 2412), b, strongA, scan("home", "aa", -50, 2412),
                scan("<unknown ssid>", "cc", -30, 2412), scan("x", null, -30, 2412), scan("", "dd", -30, 2412),
                scan("far", "ee", -101, 2412), scan("nofreq", "ff", -30, 0), null));
        List<ScanResult> results = WifiUtils.getScanResults();
        // List equality checks order, and strongA is the very object passed in.
        assertEquals(Arrays.asList(strongA, b), results);

        // With Wi-Fi off the scan gives null, not an empty list.
        manager.setWifiEnabled(false);
        assertNull(WifiUtils.getScanResults());
    }

    @Test
    public void ssidComesUnquotedFromTheCachedWifiInfo() {
        // Nothing is cached under 1615 yet, so null.
        assertNull(WifiUtils.getSsid());
        WifiInfo info = new WifiInfo.Builder().setSsid("home".getBytes(StandardCharsets.UTF_8)).setBssid("aa:bb:cc:dd:ee:ff").build();
        CacheManager.getInstance().setCache(1615, info);
        // The platform returns the SSID in quotes, and the helper strips them to plain home.
        assertEquals("home", WifiUtils.getSsid());
        assertEquals("aa:bb:cc:dd:ee:ff", WifiUtils.getBssid());
    }

    @Test
    public void configuredNetworksAreEmptyFromApi29AndIpsConvert() {
        // From API 29 on, the list of configured networks is empty.
        assertTrue(WifiUtils.getConfiguredNetworks().isEmpty());
        // The first octet sits in the low byte: 0xC0 is 192, 0xA8 is 168, then 0 and 1.
        assertEquals("192.168.0.1", WifiUtils.intToIp(0x0100A8C0));
        // Zero gives an empty string rather than 0.0.0.0.
        assertEquals("", WifiUtils.intToIp(0));
    }
}
