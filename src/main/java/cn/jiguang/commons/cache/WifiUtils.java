/*
 * Static helpers that read Wi-Fi and network-interface details and log any failure instead of
 * throwing. A failure is reported by returning null, -1, an empty string or an empty list. Most
 * methods obtain the WifiManager through getWifiManager, which checks the wifi-state permission
 * and caches the service in a static field. The Hidden variants fetch WifiInfo or DhcpInfo from
 * ListConfigCache instead of querying the manager. getScanResults gates on manager, Wi-Fi state,
 * location permission and, from API 29, location services, then filters, deduplicates and sorts.
 * The IP and MAC helpers walk NetworkInterface directly.
 */
package cn.jiguang.commons.cache;

import util.ExceptionLogger;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class WifiUtils {

    /**
     * Filled lazily by getWifiManager from the application context and reused afterwards; nothing
     * here resets it.
     */
    private static WifiManager wifiManager;

    /**
     * Returns live connection info only while NetworkStatus reports Wi-Fi connected. A missing
     * manager or a disconnected state returns null before the platform is asked.
     */
    public static WifiInfo getWifiInfo() {
        WifiManager wm = getWifiManager();
        if (wm == null) {
            Logger.logWarn("WifiUtils", "wifi:null:manager");
            return null;
        }
        if (!NetworkStatus.isWifiConnected()) {
            Logger.logDebug("WifiUtils", "wifi:not_connected");
            return null;
        }
        try {
            return wm.getConnectionInfo();
        } catch (Throwable e) {
            ExceptionLogger.log(e, new StringBuilder("wifi:err:info:"), "WifiUtils");
        }
        return null;
    }

    /**
     * Unlike getWifiInfo, this skips the manager and connectivity checks. It asks ListConfigCache
     * for a WifiInfo under the numeric key 1615 and returns whatever comes back, including null.
     */
    public static WifiInfo getWifiInfoHidden() {
        try {
            return ListConfigCache.getInstance().getValue(WifiInfo.class, 1615, false);
        } catch (Throwable e) {
            ExceptionLogger.log(e, new StringBuilder("wifi:err:info:"), "WifiUtils");
        }
        return null;
    }

    /**
     * The SSID, BSSID, signal and network-id accessors all read from getWifiInfoHidden, so they
     * reflect the cache's value rather than a fresh manager query.
     */
    public static String getSsid() {
        WifiInfo info = getWifiInfoHidden();
        if (info == null) {
            return null;
        }
        try {
            // The platform wraps SSIDs that decode as UTF-8 in double quotes. The value passes
            // through JsonUtils.unquote before being returned.
            return JsonUtils.unquote(info.getSSID());
        } catch (Throwable e) {
            ExceptionLogger.log(e, new StringBuilder("wifi:err:ssid:"), "WifiUtils");
        }
        return null;
    }

    public static String getBssid() {
        WifiInfo info = getWifiInfoHidden();
        if (info == null) {
            return null;
        }
        try {
            return info.getBSSID();
        } catch (Throwable e) {
            ExceptionLogger.log(e, new StringBuilder("wifi:err:bssid:"), "WifiUtils");
        }
        return null;
    }

    public static int getSignalLevel() {
        WifiInfo info = getWifiInfoHidden();
        if (info == null) {
            return -1;
        }
        try {
            // Buckets the RSSI into five levels, 0 to 4; e.g. -50 dBm lands in the top level, 4.
            // Here -1 means no info or an error, not a level.
            return WifiManager.calculateSignalLevel(info.getRssi(), 5);
        } catch (Throwable e) {
            ExceptionLogger.log(e, new StringBuilder("wifi:err:signal:"), "WifiUtils");
        }
        return -1;
    }

    public static int getNetworkId() {
        WifiInfo info = getWifiInfoHidden();
        if (info == null) {
            return -1;
        }
        try {
            // -1 is also the platform's own value when no network is set, so callers cannot tell
            // that case from a failure.
            return info.getNetworkId();
        } catch (Throwable e) {
            ExceptionLogger.log(e, new StringBuilder("wifi:err:netid:"), "WifiUtils");
        }
        return -1;
    }

    /**
     * Takes the hardware address of the interface named wlan0, matched case-insensitively, rather
     * than going through WifiInfo. Returns null if no such interface exists or it reports no
     * address.
     */
    public static String getMacAddress() {
        try {
            List<NetworkInterface> nifs = getNetworkInterfaces();
            if (nifs != null && !nifs.isEmpty()) {
                for (NetworkInterface nif : nifs) {
                    if (nif.getName().equalsIgnoreCase("wlan0")) {
                        byte[] macBytes = nif.getHardwareAddress();
                        if (macBytes == null) {
                            return null;
                        }
                        StringBuilder mac = new StringBuilder();
                        int length = macBytes.length;

                        for (int i = 0; i < length; ++i) {
                            byte b = macBytes[i];
                            // For a byte, %02X prints its unsigned value, e.g. (byte) 0xAB prints
                            // AB, and every octet is followed by a colon.
                            mac.append(String.format("%02X:", b));
                        }

                        // Drops the last colon, so six bytes give 17 characters such as
                        // 0A:1B:2C:3D:4E:5F. An empty address array yields an empty string, not
                        // null.
                        if (mac.length() > 0) {
                            mac.deleteCharAt(mac.length() - 1);
                        }

                        return mac.toString();
                    }
                }

            }
        } catch (Throwable e) {
            ExceptionLogger.log(e, new StringBuilder("mac:err:"), "WifiUtils");
        }
        return null;
    }

    /**
     * Goes straight to the manager, without the connectivity check that getWifiInfo applies.
     */
    public static DhcpInfo getDhcpInfo() {
        WifiManager wm = getWifiManager();
        if (wm == null) {
            return null;
        }
        try {
            return wm.getDhcpInfo();
        } catch (Throwable e) {
            ExceptionLogger.log(e, new StringBuilder("dhcp:err:"), "WifiUtils");
        }
        return null;
    }

    /**
     * The manager is fetched only so its permission check can fail early. The DhcpInfo itself
     * comes from ListConfigCache under the numeric key 1602.
     */
    public static DhcpInfo getDhcpInfoHidden() {
        if (getWifiManager() == null) {
            return null;
        }
        try {
            return ListConfigCache.getInstance().getValue(DhcpInfo.class, 1602, false);
        } catch (Throwable e) {
            ExceptionLogger.log(e, new StringBuilder("dhcp:err:"), "WifiUtils");
        }
        return null;
    }

    /**
     * An empty list means API 29 or above, where this code no longer calls the platform. null
     * means a missing permission, a missing manager or a failed call.
     */
    @SuppressLint({"MissingPermission"})
    public static List<WifiConfiguration> getConfiguredNetworks() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Logger.logWarn("WifiUtils", "wifi:cfg:deprecated:api29+");
            return Collections.emptyList();
        } else if (!ReadinessChecker.hasPermission("android.permission.ACCESS_WIFI_STATE")) {
            Logger.logWarn("WifiUtils", "perm:denied:wifi_state");
            return null;
        } else if (!ReadinessChecker.isPermissionGranted("android.permission.ACCESS_FINE_LOCATION")) {
            Logger.logWarn("WifiUtils", "perm:denied:fine_location");
            return null;
        } else {
            WifiManager wm = getWifiManager();
            if (wm == null) {
                Logger.logWarn("WifiUtils", "wifi:null:manager");
                return null;
            } else {
                try {
                    return wm.getConfiguredNetworks();
                } catch (Throwable e) {
                    ExceptionLogger.log(e, new StringBuilder("wifi:err:cfg:"), "WifiUtils");
                }
                return null;
            }
        }
    }

    /**
     * Returns null on any failed gate or exception. Otherwise it returns the platform list itself
     * when that list is empty, or a new filtered, deduplicated and sorted list. Several failure
     * paths also record an event code through EventStatistics.
     */
    public static List<ScanResult> getScanResults() {
        try {
            WifiManager wm = getWifiManager();
            if (wm == null) {
                Logger.logWarn("WifiUtils", "scan:err:no_manager");
                EventStatistics.getInstance().recordCode(3022);
                return null;
            } else if (!isWifiEnabled()) {
                Logger.logWarn("WifiUtils", "scan:err:wifi_disabled");
                EventStatistics.getInstance().recordCode(3023);
                return null;
            } else {
                int sdkVersion = Build.VERSION.SDK_INT;
                boolean hasFineLocation = ReadinessChecker.isPermissionGranted("android.permission.ACCESS_FINE_LOCATION");
                boolean hasCoarseLocation = ReadinessChecker.isPermissionGranted("android.permission.ACCESS_COARSE_LOCATION");
                // Either location permission lets the call continue.
                if (!hasFineLocation && !hasCoarseLocation) {
                    Logger.logWarn("WifiUtils", "perm:denied:location");
                    EventStatistics.getInstance().recordCode(3018);
                    return null;
                } else {
                    // On API 30 and above, holding only the coarse permission merely logs a
                    // recommendation and does not stop the read.
                    if (sdkVersion >= Build.VERSION_CODES.R && !hasFineLocation) {
                        Logger.logWarn("WifiUtils", "perm:recommend:fine_location");
                    }
                    // From API 29, a disabled location service ends the call with null even when
                    // permission is held.
                    if (sdkVersion >= Build.VERSION_CODES.Q && !LocationProvider.getInstance().isLocationEnabled()) {
                        Logger.logWarn("WifiUtils", "scan:err:loc_disabled");
                        EventStatistics.getInstance().recordCode(3024);
                        return null;
                    } else {
                        // Reads the results the platform already holds; nothing here starts a new
                        // scan.
                        List<ScanResult> results = wm.getScanResults();
                        if (results == null) {
                            Logger.logWarn("WifiUtils", "scan:err:null_results");
                            return null;
                        } else if (results.isEmpty()) {
                            Logger.logDebug("WifiUtils", "scan:empty");
                            return results;
                        } else {
                            ArrayList<ScanResult> validResults = new ArrayList<>();
                            HashSet<String> seenBssids = new HashSet<>();
                            Iterator<ScanResult> iterator = results.iterator();

                            // Keeps one entry per BSSID (the strongest) and drops entries with implausible signal or frequency
                            scanLoop:
                            while (true) {
                                ScanResult result;
                                // The nested loops skip, in order: null entries, null, empty or
                                // "<unknown ssid>" SSIDs, and null BSSIDs. When the iterator runs
                                // out, the kept list is sorted and returned.
                                do {
                                    do {
                                        do {
                                            do {
                                                do {
                                                    if (!iterator.hasNext()) {
                                                        if (!validResults.isEmpty()) {
                                                            try {
                                                                Collections.sort(validResults, new ScanResultComparator());
                                                                return validResults;
                                                            } catch (Throwable sortError) {
                                                                Logger.logWarn("WifiUtils", "scan:err:sort:" + sortError.getMessage());
                                                                return validResults;
                                                            }
                                                        }

                                                        return validResults;
                                                    }

                                                    result = iterator.next();
                                                } while (result == null);
                                            } while (result.SSID == null);
                                        } while (TextUtils.isEmpty(result.SSID));
                                    } while (result.SSID.equals("<unknown ssid>"));
                                } while (result.BSSID == null);

                                // An entry with an empty BSSID is dropped without logging.
                                if (!TextUtils.isEmpty(result.BSSID)) {
                                    int i;
                                    // Only BSSIDs that passed the signal and frequency tests enter
                                    // seenBssids. A BSSID whose first sighting was filtered out is
                                    // therefore tested afresh on later sightings.
                                    if (seenBssids.contains(result.BSSID)) {
                                        // The matching entry is replaced in place, keeping its
                                        // list position. E.g. -70 then -60 keeps the -60 entry,
                                        // while -60 then -70 keeps the first.
                                        for (i = 0; i < validResults.size(); ++i) {
                                            ScanResult existing = validResults.get(i);
                                            if (result.BSSID.equals(existing.BSSID)) {
                                                if (result.level > existing.level) {
                                                    validResults.set(i, result);
                                                }
                                                continue scanLoop;
                                            }
                                        }
                                    } else if (result.level < -100 || result.level > 0) {
                                        Logger.logDebug("WifiUtils", "scan:filter:invalid_signal");
                                    } else if (result.frequency > 0) {
                                        validResults.add(result);
                                        seenBssids.add(result.BSSID);
                                    } else {
                                        Logger.logDebug("WifiUtils", "scan:filter:invalid_freq");
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            // Any exception along the way, including from the platform call, yields null and
            // records one event code.
            Logger.logWarn("WifiUtils", "scan:err:" + e.getMessage());
            EventStatistics.getInstance().recordCode(3002);
            return null;
        }
    }

    /**
     * Collects non-loopback IPv6 addresses from interfaces whose lowercased name contains rmnet or
     * ccmni (when mobile is connected) and from wlan0 (when Wi-Fi is connected). Each transport's
     * addresses are kept apart and the chosen list is joined with '&'.
     */
    public static String getIpv6Address() {
        try {
            boolean isMobileAvailable = NetworkStatus.isMobileConnected();
            boolean isWifiAvailable = NetworkStatus.isWifiConnected();
            if (!isMobileAvailable && !isWifiAvailable) {
                return null;
            } else {
                ArrayList<String> mobileIps = new ArrayList<>();
                ArrayList<String> wifiIps = new ArrayList<>();
                // Collections.list copies the enumeration. If the platform gives no enumeration,
                // the resulting exception lands in the catch and null is returned.
                List<NetworkInterface> availableNetworkInterfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
                Iterator<NetworkInterface> interfaceIterator = availableNetworkInterfaces.iterator();

                while (true) {
                    NetworkInterface networkInterface;
                    String interfaceName;
                    do {
                        if (!interfaceIterator.hasNext()) {
                            // Mobile addresses win whenever mobile is connected and any were
                            // found. E.g. with both up, rmnet_data0 holding an IPv4 and two IPv6
                            // addresses gives "a&b", even if wlan0 also has IPv6. Wi-Fi addresses
                            // are used only otherwise, then null.
                            if (isMobileAvailable && !mobileIps.isEmpty()) {
                                return TextUtils.join("&", mobileIps);
                            }

                            return isWifiAvailable && !wifiIps.isEmpty() ? TextUtils.join("&", wifiIps) : null;
                        }

                        networkInterface = interfaceIterator.next();
                        // Lowercasing first means names such as WLAN0 or RMNET_DATA0 also qualify.
                        interfaceName = networkInterface.getName().toLowerCase();
                    } while ((!isMobileAvailable || !interfaceName.contains("rmnet") && !interfaceName.contains("ccmni")) && (!isWifiAvailable || !interfaceName.contains("wlan0")));

                    List<InterfaceAddress> addresses = networkInterface.getInterfaceAddresses();
                    ArrayList<String> ips = new ArrayList<>();
                    boolean hasIpv4Address = false;
                    Iterator<InterfaceAddress> addressIterator = addresses.iterator();

                    while (addressIterator.hasNext()) {
                        InterfaceAddress addr = addressIterator.next();
                        InetAddress inetAddress = addr.getAddress();
                        if (!inetAddress.isLoopbackAddress()) {
                            if (inetAddress instanceof Inet6Address) {
                                ips.add(inetAddress.getHostAddress());
                            } else if (inetAddress instanceof Inet4Address) {
                                hasIpv4Address = true;
                            }
                        }
                    }

                    // IPv6 addresses are only kept for interfaces that also carry an IPv4 address
                    if (hasIpv4Address) {
                        // Each interface's addresses go only into its own transport's list.
                        if (isMobileAvailable && !interfaceName.contains("wlan0")) {
                            mobileIps.addAll(ips);
                        }

                        if (isWifiAvailable && interfaceName.contains("wlan0")) {
                            wifiIps.addAll(ips);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            ExceptionLogger.log(e, new StringBuilder("ipv6:err:"), "WifiUtils");
            return null;
        }
    }

    /**
     * Returns the first non-loopback IPv4 address in enumeration order, with no check of interface
     * name or state. An empty string, not null, means none was found or the enumeration failed.
     */
    public static String getIpv4Address() {
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();

            // This outer loop runs once: the inner loops either return an address or exhaust every
            // interface and fall through to the empty return.
            while (true) {
                while (en.hasMoreElements()) {
                    NetworkInterface intf = en.nextElement();
                    Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();

                    while (enumIpAddr.hasMoreElements()) {
                        InetAddress inetAddress = enumIpAddr.nextElement();
                        if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                            return inetAddress.getHostAddress();
                        }
                    }
                }

                return "";
            }
        } catch (Throwable e) {
            ExceptionLogger.log(e, new StringBuilder("ip:err:"), "WifiUtils");
            return "";
        }
    }

    /**
     * The permission is checked on every call, even once the manager is cached. A failed check
     * therefore returns null and records an event code regardless of the cache.
     */
    private static WifiManager getWifiManager() {
        try {
            if (!ReadinessChecker.hasPermission("android.permission.ACCESS_WIFI_STATE")) {
                Logger.logWarn("WifiUtils", "perm:denied:wifi_state");
                EventStatistics.getInstance().recordCode(3017);
                return null;
            } else {
                if (wifiManager == null) {
                    // The service is taken from the application context, so the static field holds
                    // no reference to a shorter-lived context.
                    wifiManager = (WifiManager) AppContextProvider.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                }

                return wifiManager;
            }
        } catch (Throwable e) {
            ExceptionLogger.log(e, new StringBuilder("wifi:err:manager:"), "WifiUtils");
            return null;
        }
    }

    /**
     * false covers disabled Wi-Fi, a missing manager and a failed query alike, and getScanResults
     * cannot tell them apart.
     */
    private static boolean isWifiEnabled() {
        WifiManager manager = getWifiManager();
        if (manager == null) {
            Logger.logWarn("WifiUtils", "wifi:null:manager");
            return false;
        } else {
            try {
                return manager.isWifiEnabled();
            } catch (Throwable e) {
                ExceptionLogger.log(e, new StringBuilder("wifi:err:state:"), "WifiUtils");
                return false;
            }
        }
    }

    /**
     * A failure yields an empty list rather than null, so callers can iterate without a null
     * check.
     */
    private static List<NetworkInterface> getNetworkInterfaces() {
        try {
            return Collections.list(NetworkInterface.getNetworkInterfaces());
        } catch (Throwable e) {
            ExceptionLogger.log(e, new StringBuilder("net:err:interfaces:"), "WifiUtils");
        }
        return Collections.emptyList();
    }

    // Converts an address stored with the lowest byte first into dotted notation
    public static String intToIp(int ipAddress) {
        // Each byte is masked to 0 to 255 after shifting, so the sign bit carried by >> never
        // appears. E.g. 0x0100A8C0 gives 192.168.0.1.
        String res = (new StringBuilder(15)).append(ipAddress & 255).append('.').append(ipAddress >> 8 & 255).append('.').append(ipAddress >> 16 & 255).append('.').append(ipAddress >> 24 & 255).toString();
        // An input of 0 yields an empty string rather than 0.0.0.0.
        return TextUtils.equals(res, "0.0.0.0") ? "" : res;
    }
}
