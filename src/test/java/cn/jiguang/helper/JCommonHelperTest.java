/*
 * Checks the static helper facade for device, app and config values. Setup points the context
 * holder at the test application, puts an app key in the manifest metadata, runs server config
 * init and clears the memory cache. The tests cover the one-time init guard, register and
 * foreground sync kept in the app info, and getters that read the device or fall back to cached
 * values or defaults. They also cover config entries stored as JSON text under numeric cids, whose
 * enablement follows registration and foreground state.
 */
package cn.jiguang.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;

import cn.jiguang.commons.bridge.EventDispatcher;
import cn.jiguang.commons.cache.AppInfo;
import cn.jiguang.commons.cache.CacheManager;
import cn.jiguang.commons.cache.WifiUtils;
import cn.jiguang.context.ContextHolder;
import cn.jiguang.prefs.PrefKey;
import cn.jiguang.prefs.PrefStore;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class JCommonHelperTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ContextHolder.setAppContext(app);
        putAppKey("key-1");
        JCommonHelper.initServerConfig(app);
        CacheManager.getMemCache(CacheManager.getInstance()).clear();
    }

    /**
     * Replaces the metadata of the app's own package info through the shadow package manager; a
     * null key leaves APP_KEY absent.
     */
    private void putAppKey(String key) throws Exception {
        Bundle meta = new Bundle();
        if (key != null) {
            meta.putString("APP_KEY", key);
        }
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
    }

    @Test
    public void initServerConfigNeedsAppKeyAndAddsCallbackOnce() throws Exception {
        // The callback list and init flag are reset by reflection so init is seen from a clean
        // state, although setUp already ran it.
        List<?> callbacks = ReflectionHelpers.<List<?>>getStaticField(EventDispatcher.class, "callbacks");
        callbacks.clear();
        ReflectionHelpers.<AtomicBoolean>getStaticField(JCommonHelper.class, "initialized").set(false);
        putAppKey(null);
        JCommonHelper.initServerConfig(app);
        // With no app key, init registers no callback.
        assertEquals(0, callbacks.size());

        putAppKey("key-2");
        JCommonHelper.initServerConfig(app);
        // Two calls register one callback because the flag blocks the second; the key is copied
        // into the app info and the context holder keeps the application.
        JCommonHelper.initServerConfig(app);
        assertEquals(1, callbacks.size());
        assertEquals("key-2", AppInfo.getInstance().getAppKey());
        assertEquals(app, ContextHolder.getAppContext());
    }

    @Test
    public void syncCallsAndRegisterKeepTheirValues() {
        // onRegister stores the uid, and foreground state follows each sync call.
        JCommonHelper.onRegister(42L, "pw", "reg");
        JCommonHelper.syncForegroundState(true);
        assertEquals(42L, AppInfo.getInstance().getUid());
        assertTrue(AppInfo.getInstance().isForeground());
        JCommonHelper.syncForegroundState(false);
        assertFalse(AppInfo.getInstance().isForeground());
    }

    @Test
    public void gettersGiveDeviceValuesCachedValuesAndFallbacks() {
        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        // The Android id is read from secure settings.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        assertEquals(Build.MODEL, JCommonHelper.getModel2());
        assertEquals(Build.BRAND, JCommonHelper.getBrand2());
        assertEquals(Build.MANUFACTURER, JCommonHelper.getManufacturer2());
        assertEquals(Build.VERSION.RELEASE, JCommonHelper.getOsVersionName2());
        assertEquals(Locale.getDefault().getLanguage(), JCommonHelper.getLanguage2());
        assertEquals(TimeZone.getDefault().getID(), JCommonHelper.getTimeZone2());
        // Resolution is width*height in pixels from the display metrics.
        assertEquals(metrics.widthPixels + "*" + metrics.heightPixels, JCommonHelper.getResolution());
        assertEquals("a1b2", JCommonHelper.getAndroidId2());

        CacheManager.getInstance().setCache(1900, "oaid-9");
        assertEquals("oaid-9", JCommonHelper.getOaid2());
        CacheManager.getMemCache(CacheManager.getInstance()).clear();
        // The value under 1900 still comes back after memory is cleared, so it is reloaded from
        // storage.
        assertEquals("oaid-9", JCommonHelper.getOaid2());

        shadowOf(app).grantPermissions("android.permission.ACCESS_WIFI_STATE");
        // Clearing the cached manager makes the helper fetch one that sees the new permission and
        // connection info.
        ReflectionHelpers.setStaticField(WifiUtils.class, "wifiManager", null);
        // An active connected Wi-Fi network plus connection info with SSID home lets getLocalSsid2
        // return home.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(
                new WifiInfo.Builder().setSsid("home".getBytes(StandardCharsets.UTF_8)).build());
        assertEquals("home", JCommonHelper.getLocalSsid2());

        // Fallbacks: screen size "0", IMSI the passed default, GAID empty.
        assertEquals("0", JCommonHelper.getScreenSize2());
        assertEquals("dflt", JCommonHelper.getImsi2("dflt"));
        assertEquals("", JCommonHelper.getGaid2());
    }

    @Test
    public void chargedStatusFollowsTheBatteryBroadcast() {
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB)
                .putExtra(BatteryManager.EXTRA_LEVEL, 50);
        // A sticky broadcast is what a read of the current battery state returns, so later reads
        // see this intent.
        app.sendStickyBroadcast(battery);
        // While charging, the USB plug type is returned instead of the fallback -5.
        assertEquals(BatteryManager.BATTERY_PLUGGED_USB, JCommonHelper.getChargedStatus(-5));

        app.sendStickyBroadcast(battery.putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
        // When discharging, plugged is reported as -1.
        assertEquals(-1, JCommonHelper.getChargedPlugged());
    }

    @Test
    public void packageLocationDeviceAndConfigQueries() throws Exception {
        String pkg = app.getPackageName();
        assertEquals(pkg, JCommonHelper.getPackageInfo(pkg, 0).packageName);
        // An unknown package gives null rather than an exception.
        assertNull(JCommonHelper.getPackageInfo("no.such.app", 0));
        assertTrue(JCommonHelper.getAppPackageNames().contains(pkg));
        assertTrue(JCommonHelper.getAppList(1).contains(pkg));
        // The device JSON holds the model under key 1013.
        assertEquals(Build.MODEL, JCommonHelper.getDeviceInfo().getString("1013"));

        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(31.2);
        location.setLongitude(121.5);
        location.setTime(1000L);
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        LocationManager manager = (LocationManager) app.getSystemService(LocationManager.class);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        // getGps gives the last known GPS location, with longitude under lng.
        assertEquals(121.5, JCommonHelper.getGps().getDouble("lng"), 0.0);

        // With no entry stored, the config is null and disabled.
        assertNull(JCommonHelper.getConfig(7001));
        assertFalse(JCommonHelper.isConfigEnable(7001, true));
        // With config sc 5 stored and a uid registered the config is enabled, while in the
        // background the user-dependent check is false.
        CacheManager.getInstance().setCache(7001, "{\"sc\":5}");
        assertEquals(5L, JCommonHelper.getConfigSc(7001));
        JCommonHelper.onRegister(7L, "pw", "reg");
        assertTrue(JCommonHelper.isConfigEnable(7001, true));
        JCommonHelper.syncForegroundState(false);
        assertFalse(JCommonHelper.isConfigEnabledWithUser(7001, true));
    }

    @Test
    public void typedValuesAndConfigsSurviveARestart() throws Exception {
        CacheManager.getInstance().setCache(2500, Boolean.TRUE);
        CacheManager.getInstance().setCache(1022, new JSONArray("[1]"));
        CacheManager.getInstance().setCache(1029, new JSONObject("{\"n\":1}"));
        CacheManager.getInstance().setCache(3001, "{\"sc\":1}");
        // Clearing memory makes each value come back from storage with its type: boolean, JSON
        // array, JSON object and config text.
        CacheManager.getMemCache(CacheManager.getInstance()).clear();
        assertTrue(JCommonHelper.isConfigEnable(3001, true, false, false, false, false));
        assertTrue(JCommonHelper.getRootState2());
        assertEquals(1, JCommonHelper.getActionArray().getInt(0));
        assertEquals(1, JCommonHelper.getNcidBox2().getInt("n"));
    }

    @Test
    public void dataCollectorSwitchesToPlainGettersOnceSet() {
        JCommonHelper.DataCollectorDefaultApi api = JCommonHelper.DataCollectorDefaultApi.getInstance(app);
        // The switch is kept in preferences named by a fixed prefix plus the package name, under
        // load_config with default false.
        PrefKey<Boolean> key = new PrefKey<Boolean>("cn.jiguang.sdk.common.core_middle_common_" + app.getPackageName(), "load_config", false);
        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        assertFalse(api.isConfigControl());
        CacheManager.getInstance().setCache(1017, "1*1");
        // Before the switch is set, resolution comes from the display and the cached 1*1 under cid
        // 1017 is ignored.
        assertEquals(metrics.widthPixels + "*" + metrics.heightPixels, api.getResolution());

        // Once setConfigControl stores true, the cached value is returned instead.
        api.setConfigControl();
        assertTrue(PrefStore.get(app, key));
        assertTrue(api.isConfigControl());
        CacheManager.getInstance().setCache(1017, "1*1");
        assertEquals("1*1", api.getResolution());
    }
}
