/*
 * Answers numbered events. Some merge the given Bundle into AppInfo, and event 10 also keeps the
 * application context. Others read device facts, package lists, location or battery state and
 * return them. Device values go through getValue, which chooses between the config cache and a
 * fresh platform read and writes fresh reads back through CacheManager. Any throwable is logged
 * and turned into null, so callers see null both for unknown events and for failures.
 */
package cn.jiguang.helper;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import cn.jiguang.commons.bridge.EventCallback;
import cn.jiguang.commons.cache.AppInfo;
import cn.jiguang.commons.cache.BatteryInfo;
import cn.jiguang.commons.cache.CacheManager;
import cn.jiguang.commons.cache.ConfigCache;
import cn.jiguang.commons.cache.ListConfigCache;
import cn.jiguang.commons.cache.WifiUtils;
import cn.jiguang.context.ContextHolder;

import util.ExceptionLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * Answers the numbered events that JCommonHelper sends, through the cache and device helpers.
 */
public final class CommonCallback implements EventCallback {
    /**
     * The text keys of event 14 that have a platform source; event 21 reports them.
     */
    private static final int[] DEVICE_KEYS = {1001, 1002, 1007, 1009, 1010, 1011, 1013, 1014, 1015, 1017, 1019, 1026, 1506, 1601, 1608, 2001};

    /**
     * args are cast by position for each event without checks; a wrong type or too few args
     * throws, and the catch turns that into null.
     */
    @Override
    public Object onEvent(Context context, int event, String action, Bundle data, Object... args) {
        try {
            switch (event) {
                case 10:
                    ContextHolder.setAppContext(context);
                    AppInfo.getInstance().putAll(data);
                    return null;
                case 11:
                case 12:
                case 13:
                case 15:
                case 16:
                case 25:
                    AppInfo.getInstance().putAll(data);
                    return null;
                case 14:
                    // args[1] is optional: when it is missing or not true, the cache may answer
                    // first.
                    return getValue(context, (Integer) args[0], args.length > 1 && Boolean.TRUE.equals(args[1]));
                case 17:
                    // args[1] holds the PackageManager flags; an unknown package throws
                    // NameNotFoundException, which ends as null.
                    return context.getPackageManager().getPackageInfo((String) args[0], (Integer) args[1]);
                case 18:
                    AppInfo info = AppInfo.getInstance();
                    // True only when the key has a valid cache and, for each of args[2] and
                    // args[3] that is set, the uid is non-zero or the app is in the foreground;
                    // args[1] is not read.
                    return ConfigCache.getInstance().hasValidCache((Integer) args[0], true)
                            && (!(Boolean) args[2] || info.getUid() != 0)
                            && (!(Boolean) args[3] || info.isForeground());
                case 19:
                    return getLastLocation(context);
                case 20:
                    List<String> names = new ArrayList<String>();
                    for (PackageInfo pkg : context.getPackageManager().getInstalledPackages(0)) {
                        names.add(pkg.packageName);
                    }
                    return names;
                case 21:
                    JSONObject device = new JSONObject();
                    for (int key : DEVICE_KEYS) {
                        // The flag is inverted here: args[0] true lets the cache answer, and
                        // anything else forces a fresh read. putOpt skips keys whose value is
                        // null.
                        device.putOpt(String.valueOf(key), getValue(context, key, !Boolean.TRUE.equals(args[0])));
                    }
                    return device;
                case 22:
                    return getAppList(context, (Boolean) args[0], (Integer) args[1]);
                case 24:
                    Object config = getCached((Integer) args[0]);
                    // A cached String is parsed as JSON and a JSONObject is returned as is;
                    // anything else gives null. Bad JSON throws, which also ends as null.
                    return config instanceof String ? new JSONObject((String) config) : config instanceof JSONObject ? config : null;
                case 27:
                    return getBattery(context);
                default:
                    return null;
            }
        } catch (Throwable e) {
            // The message starts with the event, for example "onEvent 14: ", followed by the
            // throwable's own message.
            ExceptionLogger.log(e, new StringBuilder("onEvent " + event + ": "), "CommonCallback");
            return null;
        }
    }

    /**
     * Without the flag the cache answers first; with it, or on a miss, a key with a platform
     * source is read anew and cached. Other keys come only from the cache.
     */
    private static Object getValue(Context context, int key, boolean flag) {
        Object value = flag ? null : getCached(key);
        if (value == null) {
            value = readPlatform(context, key);
            if (value != null) {
                // Only non-null reads are written back, so a null platform read never clears a
                // cached value.
                CacheManager.getInstance().setCache(key, value);
            } else if (flag) {
                value = getCached(key);
            }
        }
        return value;
    }

    private static Object getCached(int key) {
        return ListConfigCache.getInstance().getValue(Object.class, key, true);
    }

    /**
     * Any key without a case here gives null; 1602 and 1615 have sources but are not in
     * DEVICE_KEYS, so event 21 does not report them.
     */
    private static Object readPlatform(Context context, int key) {
        switch (key) {
            case 1001:
                return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            case 1002:
                return Build.BRAND;
            case 1007:
                return Build.FINGERPRINT;
            case 1009:
                return Locale.getDefault().getLanguage();
            case 1010:
                return WifiUtils.getMacAddress();
            case 1011:
                return Build.MANUFACTURER;
            case 1013:
                return Build.MODEL;
            case 1014:
                return Build.VERSION.RELEASE;
            case 1015:
                return Build.PRODUCT;
            case 1017:
                DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                // Width and height in pixels, for example "1080*2400".
                return metrics.widthPixels + "*" + metrics.heightPixels;
            case 1019:
                return Build.DISPLAY;
            case 1026:
                return TimeZone.getDefault().getID();
            case 1506:
                return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperator();
            case 1601:
            case 1608:
                // Both read the WifiInfo cached under 1615, so it is read anew first.
                getValue(context, 1615, true);
                return key == 1601 ? WifiUtils.getBssid() : WifiUtils.getSsid();
            case 1602:
                return WifiUtils.getDhcpInfo();
            case 1615:
                return WifiUtils.getWifiInfo();
            case 2001:
                return Build.getRadioVersion();
            default:
                return null;
        }
    }

    /**
     * Keeps the newest fix, by fix time, among the enabled providers and returns null when there
     * is none. Without location permission, getLastKnownLocation throws SecurityException, which
     * onEvent turns into null.
     */
    private static Bundle getLastLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location last = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            // The comparison is strict, so on equal times the provider listed first wins.
            if (location != null && (last == null || location.getTime() > last.getTime())) {
                last = location;
            }
        }
        if (last == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putDouble("lat", last.getLatitude());
        bundle.putDouble("lng", last.getLongitude());
        bundle.putFloat("accuracy", last.getAccuracy());
        bundle.putLong("time", last.getTime());
        bundle.putString("provider", last.getProvider());
        return bundle;
    }

    /**
     * Package names when withPackageName is set, otherwise the apps' labels.
     */
    private static List<String> getAppList(Context context, boolean includeSystemApp, int withPackageName) {
        PackageManager manager = context.getPackageManager();
        List<String> apps = new ArrayList<String>();
        for (ApplicationInfo app : manager.getInstalledApplications(0)) {
            // System apps are kept only when includeSystemApp is set.
            if (includeSystemApp || (app.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                // Any non-zero withPackageName counts as set.
                apps.add(withPackageName != 0 ? app.packageName : String.valueOf(manager.getApplicationLabel(app)));
            }
        }
        return apps;
    }

    private static JSONObject getBattery(Context context) {
        // A null receiver registers nothing and only returns the last sticky
        // ACTION_BATTERY_CHANGED intent, or null if there is none.
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (intent == null) {
            return null;
        }
        BatteryInfo info = new BatteryInfo();
        // -1 marks an extra that is missing from the intent.
        info.level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        info.scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        info.status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        info.temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);
        info.voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1);
        info.plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        // A full battery also counts as charging.
        info.isCharging = info.status == BatteryManager.BATTERY_STATUS_CHARGING || info.status == BatteryManager.BATTERY_STATUS_FULL;
        // EXTRA_PLUGGED is 0 on battery and positive for any charger type; a missing extra (-1)
        // counts as unplugged.
        info.isPlugged = info.plugged > 0;
        return info.toJsonDetailed();
    }
}
