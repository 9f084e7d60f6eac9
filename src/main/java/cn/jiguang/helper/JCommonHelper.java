/*
 * Sends the SDK's config lookups, device-data lookups and state updates through one numbered-event
 * dispatcher. Each public helper builds a Bundle or an argument list, picks an event number and
 * forwards it through the nested ServiceBridge to EventDispatcher, with either the caller's
 * Context or ContextHolder's application Context. Results come back as a plain Object, and most
 * getters check the runtime type before casting. A wrong type or a caught Throwable gives a fixed
 * fallback (null, "", "0", "0*0", false, -1 or a caller default), so none of these helpers throws
 * to its caller. initServerConfig registers a CommonCallback and sends the app key and SDK
 * version; a static AtomicBoolean lets that happen at most once per process. The nested
 * DataCollectorDefaultApi is a lazily built singleton that, on each call, picks the plain
 * getData-based getters or flag-carrying getDataWithFlag variants, based on a boolean persisted in
 * PrefStore.
 */
package cn.jiguang.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jiguang.appinfo.AppIdentity;
import cn.jiguang.appinfo.AppKeyReader;
import cn.jiguang.commons.bridge.EventCallback;
import cn.jiguang.commons.bridge.EventDispatcher;
import cn.jiguang.context.ContextHolder;
import cn.jiguang.log.Logger;
import cn.jiguang.prefs.PrefKey;
import cn.jiguang.prefs.PrefStore;
import cn.jiguang.version.SdkVersion;

import util.ExceptionLogger;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JCommonHelper's own members are all static; its only mutable state is the key-name fields and
 * the initialized flag.
 */
public class JCommonHelper {
    public static String DISABLE_DATA_KEY = "DISABLE_DATA";
    public static String ENABLE_DATA_KEY = "ENABLE_DATA";
    /**
     * Bundle key that syncChannel writes the channel under; since the field is public and not
     * final, reassigning it changes the key on every later syncChannel call.
     */
    public static String channelKey = "KEY_CHANNEL";
    public static String platformTypeKey = "KEY_PLATFORM_TYPE";
    public static String platformRegIdKey = "KEY_PLATFORM_REGID";
    /**
     * Turns from false to true on the first initServerConfig call that finds a non-empty app key
     * and is never reset. Later calls in the same process then do nothing, even if that first
     * dispatch failed.
     */
    private static AtomicBoolean initialized = new AtomicBoolean();

    /**
     * An empty app key returns before the flag is touched, so a later call can still do the setup
     * once a key can be read. Any Throwable from reading the key, registering or dispatching is
     * logged here, not rethrown.
     */
    public static void initServerConfig(Context ctx) {
        try {
            Logger.debug("JCommonHelper", "initServerConfig");
            String appKey = AppKeyReader.getAppKey(ctx);
            if(TextUtils.isEmpty(appKey)) {
                Logger.warn("JCommonHelper", "initServerConfig appKey: " + appKey);
                return;
            }
            // compareAndSet makes check-and-set one atomic step, so two threads calling at once
            // cannot both register the callback. The callback is added before the event 10
            // dispatch, so it is already registered when that dispatch runs.
            if(initialized.compareAndSet(false, true)) {
                JCommonHelper.addCallback(new CommonCallback());
                JCommonHelper.initServerConfigImpl(ctx, appKey, SdkVersion.VERSION_NAME, SdkVersion.VERSION_CODE);
            }
        } catch (Throwable e) {
            ExceptionLogger.log(e, new StringBuilder("Exception in initServerConfig: "), "JCommonHelper");
        }
    }

    /**
     * Puts the app key, version name and version code under appKey, jversion_name and jversion and
     * sends them as event 10 with the caller's Context. Its own catch means a failure here never
     * reaches initServerConfig's handler and leaves the initialized flag set.
     */
    private static void initServerConfigImpl(Context ctx, String appKey, String jversionStr, int jversionInt) {
        try {
            Logger.debug("JCommonHelper", "initServerConfig imp");
            Bundle param = new Bundle();
            param.putString("appKey", appKey);
            param.putString("jversion_name", jversionStr);
            param.putInt("jversion", jversionInt);
            ServiceBridge.invokeServiceWithContext(ctx, 10, null, param);
        } catch (Throwable e) {
            ExceptionLogger.log(e, new StringBuilder("Exception in init: "), "JCommonHelper");
        }
    }

    /**
     * Sends event 14 with the key as the only extra argument and returns the dispatcher's answer
     * untyped. The typed getters below each do their own instanceof check. A Throwable gives null,
     * which those getters treat the same as a wrong type.
     */
    public static Object getData(int key) {
        try {
            return ServiceBridge.invokeService(14, null, null, key);
        } catch (Throwable e) {
            ExceptionLogger.log(e, new StringBuilder("Exception in getData: "), "JCommonHelper");
        }
        return null;
    }

    /**
     * Same event 14, with a second boolean argument after the key. getModel2, getManufacturerApi2
     * and the private getters of DataCollectorDefaultApi all pass true here.
     */
    public static Object getDataWithFlag(int key, boolean flag) {
        try {
            return ServiceBridge.invokeService(14, null, null, key, flag);
        } catch (Throwable e) {
            ExceptionLogger.log(e, new StringBuilder("Exception in getData: "), "JCommonHelper");
        }
        return null;
    }

    /**
     * Event 24. The cast sits inside the try, so a non-JSONObject answer raises
     * ClassCastException, which is logged and becomes null. The getters below test with instanceof
     * instead.
     */
    public static JSONObject getConfig(int key) {
        try {
            JSONObject result = (JSONObject) ServiceBridge.invokeService(24, null, null, key);
            Logger.debug("JCommonHelper", "getConfig: " + result);
            return result;
        } catch (Throwable e) {
            ExceptionLogger.log(e, new StringBuilder("Exception in getConfig: "), "JCommonHelper");
        }
        return null;
    }

    /**
     * optLong gives 0 when "sc" is missing or not a number, and a null config also gives 0.
     * Callers therefore cannot tell an absent config from an sc of 0; for example {"sc":30} gives
     * 30 while {} gives 0.
     */
    public static long getConfigSc(int key) {
        JSONObject jsonObject = getConfig(key);
        if(jsonObject != null) {
            return jsonObject.optLong("sc");
        }
        return 0;
    }

    /**
     * Event 21 with the cache flag passed through; the no-argument overload below passes false.
     */
    public static JSONObject getDeviceInfo(boolean cache) {
        try {
            Object result = ServiceBridge.invokeService(21, null, null, cache);
            if(result instanceof JSONObject) {
                Logger.debug("JCommonHelper", "getDeviceInfo: " + result);
                return (JSONObject) result;
            }
            Logger.warn("JCommonHelper", "getDeviceInfo() returned non-JSONObject object: " + result);
            return null;
        } catch (Throwable e) {
            ExceptionLogger.log(e, new StringBuilder("Exception in getDeviceInfo: "), "JCommonHelper");
        }
        return null;
    }

    public static JSONObject getDeviceInfo() {
        return getDeviceInfo(false);
    }

    /**
     * The sync methods all send event 11 with a one-key Bundle and differ only in that key:
     * isForeground, init_state, connected, the channelKey value or auth.
     */
    public static void syncForegroundState(boolean foreground) {
        try {
            Logger.debug("JCommonHelper", "syncForegroundState");
            Bundle param = new Bundle();
            param.putBoolean("isForeground", foreground);
            ServiceBridge.invokeService(11, null, param);
        } catch (Throwable e) {
            ExceptionLogger.log(e, new StringBuilder("Exception in syncForegroundState: "), "JCommonHelper");
        }
    }

    /**
     * Any Throwable is dropped here without logging, so a failed init_state update leaves nothing
     * in the logs, unlike the other sync methods.
     */
    public static void syncInitState(int state) {
        try {
            Bundle param = new Bundle();
            param.putInt("init_state", state);
            ServiceBridge.invokeService(11, null, param);
        } catch (Throwable e) {
        }
    }

    public static void syncConnectedState(boolean connect) {
        try {
            Logger.debug("JCommonHelper", "syncConnectedState");
            Bundle param = new Bundle();
            param.putBoolean("connected", connect);
            ServiceBridge.invokeService(11, null, param);
        } catch (Throwable e) {
            ExceptionLogger.log(e, new StringBuilder("Exception in syncConnectedState: "), "JCommonHelper");
        }
    }

    public static void syncChannel(String channel) {
        try {
            Logger.debug("JCommonHelper", "syncChannel");
            Bundle param = new Bundle();
            param.putString(channelKey, channel);
            ServiceBridge.invokeService(11, null, param);
        } catch (Throwable e) {
            ExceptionLogger.log(e, new StringBuilder("Exception in syncChannel: "), "JCommonHelper");
        }
    }

    /**
     * Forwards the caller's Bundle unchanged as event 11, so one call can carry several of the
     * keys the other sync methods send one at a time.
     */
    public static void syncInitInfo(Bundle cache) {
        try {
            Logger.debug("JCommonHelper", "syncUserConfig");
            ServiceBridge.invokeService(11, null, cache);
        } catch (Throwable e) {
            ExceptionLogger.log(e, new StringBuilder("Exception in syncUserConfig: "), "JCommonHelper");
        }
    }

    public static void syncAuthState(boolean auth) {
        try {
            Bundle param = new Bundle();
            param.putBoolean("auth", auth);
            ServiceBridge.invokeService(11, null, param);
        } catch (Throwable e) {
            ExceptionLogger.log(e, new StringBuilder("Exception in syncAuthState: "), "JCommonHelper");
        }
    }

    /**
     * Called only from initServerConfig behind the AtomicBoolean, so this class registers its
     * CommonCallback once per process.
     */
    private static void addCallback(EventCallback callback) {
        try {
            ServiceBridge.registerCallback(callback);
        } catch (Throwable e) {
            ExceptionLogger.log(e, new StringBuilder("Exception in addCallback: "), "JCommonHelper");
        }
    }

    /**
     * Event 25 carries the action string with the Bundle and returns nothing. The overload below
     * uses event 26, sends no action, forwards its varargs and returns the dispatcher's result, or
     * null on failure.
     */
    public static void sendAction(String action, Bundle data) {
        try {
            ServiceBridge.invokeService(25, action, data);
        } catch (Throwable e) {
            ExceptionLogger.log(e, new StringBuilder("Exception in sendAction: "), "JCommonHelper");
        }
    }

    public static Object sendAction(Bundle data, Object... args) {
        try {
            return ServiceBridge.invokeService(26, null, data, args);
        } catch (Throwable e) {
            ExceptionLogger.log(e, new StringBuilder("Exception in sendAction: "), "JCommonHelper");
        }
        return null;
    }

    /**
     * Asks event 14 for key 1022 directly instead of through getData, so failures are logged here
     * with the sendAction message. Null and non-JSONArray answers both give null, and no warning
     * is logged.
     */
    public static JSONArray getActionArray() {
        try {
            Object actionResult = ServiceBridge.invokeService(14, null, null, 1022);
            if(actionResult == null) {
                return null;
            }
            if(!(actionResult instanceof JSONArray)) {
                return null;
            }
            return (JSONArray) actionResult;
        } catch (Throwable e) {
            ExceptionLogger.log(e, new StringBuilder("Exception in sendAction: "), "JCommonHelper");
            return null;
        }
    }

    /**
     * Forwards the caller's Bundle as event 16 with no action and ignores any result.
     */
    public static void cm(Bundle data) {
        try {
            Logger.debug("JCommonHelper", "cm");
            ServiceBridge.invokeService(16, null, data);
        } catch (Throwable e) {
            ExceptionLogger.log(e, new StringBuilder("Exception in cm: "), "JCommonHelper");
        }
    }

    /**
     * Forwards the caller's Bundle as event 15 with no action and ignores any result.
     */
    public static void si(Bundle data) {
        try {
            Logger.debug("JCommonHelper", "si");
            ServiceBridge.invokeService(15, null, data);
        } catch (Throwable e) {
            ExceptionLogger.log(e, new StringBuilder("Exception in si: "), "JCommonHelper");
        }
    }

    /**
     * Puts the registration's uid (long), regId and password into a Bundle and sends it as event
     * 12.
     */
    public static void onRegister(long uniqueId, String password, String regId) {
        try {
            Logger.debug("JCommonHelper", "onRegister");
            Bundle param = new Bundle();
            param.putLong("uid", uniqueId);
            param.putString("regId", regId);
            param.putString("password", password);
            ServiceBridge.invokeService(12, null, param);
        } catch (Throwable e) {
            ExceptionLogger.log(e, new StringBuilder("Exception in onRegister: "), "JCommonHelper");
        }
    }

    /**
     * Sends the config id and five switches as event 18 arguments in this fixed order. Only a
     * Boolean answer is used; any other answer or a Throwable gives false, so a lookup that cannot
     * be answered counts as disabled. Failures are logged as warnings with e.getMessage() rather
     * than through ExceptionLogger. The SuppressLint covers String.format being called without an
     * explicit Locale.
     */
    @SuppressLint("DefaultLocale")
    public static boolean isConfigEnable(int configId, boolean useUserConfig, boolean useRegisterPro, boolean useForeground, boolean useMethodFrq, boolean useMethodCount) {
        try {
            Logger.debug("JCommonHelper", String.format("Checking isConfigEnable, params: configId=%d, useUserConfig=%b, useRegisterPro=%b, useForeground=%b, useMethodFrq=%b, useMethodCount=%b", configId, useUserConfig, useRegisterPro, useForeground, useMethodFrq, useMethodCount));
            Object result = ServiceBridge.invokeService(18, null, null, configId, useUserConfig, useRegisterPro, useForeground, useMethodFrq, useMethodCount);
            if(result instanceof Boolean) {
                Logger.debug("JCommonHelper", "isConfigEnable result: " + result);
                return (boolean) result;
            } else {
                Logger.warn("JCommonHelper", "isConfigEnable returned non-Boolean: " + result);
                return false;
            }
        } catch (Throwable e) {
            Logger.warn("JCommonHelper", String.format("Exception in isConfigEnable (configId=%d): %s", configId, e.getMessage()));
        }
        return false;
    }

    /**
     * Expands to (key, user, true, true, false, false), the only shorthand here that turns the
     * foreground switch on.
     */
    public static boolean isConfigEnabledWithUser(int key, boolean user) {
        return isConfigEnable(key, user, true, true, false, false);
    }

    /**
     * Expands to (key, flag, true, false, false, false): user config as given, register switch on,
     * the other three off.
     */
    public static boolean isConfigEnable(int key, boolean flag) {
        return isConfigEnable(key, flag, true, false, false, false);
    }

    /**
     * Same call as isConfigEnabled; for example isConfigEnabledSimple(5) becomes isConfigEnable(5,
     * true, true, false, false, false).
     */
    public static boolean isConfigEnabledSimple(int key) {
        return isConfigEnable(key, true);
    }

    public static boolean isConfigEnabled(int key) {
        return isConfigEnable(key, true);
    }

    /**
     * Sends the given serverTime as a long under serverTime in event 13.
     */
    public static void onLogin(long serverTime) {
        try {
            Logger.debug("JCommonHelper", "onLogin");
            Bundle param = new Bundle();
            param.putLong("serverTime", serverTime);
            ServiceBridge.invokeService(13, null, param);
        } catch (Throwable e) {
            ExceptionLogger.log(e, new StringBuilder("Exception in onLogin: "), "JCommonHelper");
        }
    }

    public static void clearLegacy(String category) {
    }

    public static long getLongValue(String key) {
        return 0L;
    }

    /**
     * Event 19 with one argument, false; only a Bundle answer is returned, anything else gives
     * null.
     */
    public static Bundle getGps() {
        try {
            Object result = ServiceBridge.invokeService(19, null, null, false);
            if(result instanceof Bundle) {
                return (Bundle) result;
            }
            Logger.warn("JCommonHelper", "getGps() returned non-Bundle object: " + result);
            return null;
        } catch (Throwable e) {
            ExceptionLogger.log(e, new StringBuilder("Exception in getGps: "), "JCommonHelper");
            return null;
        }
    }

    /**
     * Event 20 with no arguments. The cast to List<String> is unchecked, so element types are not
     * checked here; a non-String element would only fail when a caller reads it as a String.
     */
    public static List<String> getAppPackageNames() {
        try {
            Object result = ServiceBridge.invokeService(20, null, null);
            if(result instanceof List) {
                return (List<String>) result;
            }
            Logger.warn("JCommonHelper", "getAppPackageNames() returned non-List object: " + result);
            return null;
        } catch (Throwable e) {
            ExceptionLogger.log(e, new StringBuilder("Exception in getAppPackageNames: "), "JCommonHelper");
            return null;
        }
    }

    /**
     * Event 22 with both arguments in order. Null and non-List answers both give null, and no
     * warning is logged, unlike getAppPackageNames.
     */
    public static List<String> getAppList(boolean includeSystemApp, int withPackageName) {
        try {
            Object result = ServiceBridge.invokeService(22, null, null, includeSystemApp, withPackageName);
            if(result == null) {
                return null;
            }
            if(result instanceof List) {
                return (List<String>) result;
            }
            return null;
        } catch (Throwable e) {
            ExceptionLogger.log(e, new StringBuilder("Exception in getAppList: "), "JCommonHelper");
            return null;
        }
    }

    /**
     * Always excludes system apps by passing false.
     */
    public static List<String> getAppList(int withPackageName) {
        return getAppList(false, withPackageName);
    }

    /**
     * Event 27 is expected to answer with a JSONObject. If isCharging is false or missing, the
     * result is -1 whatever defaultValue is; otherwise it is plugged, or -1 when plugged is
     * absent. For example {"isCharging":true,"plugged":2} gives 2 and
     * {"isCharging":false,"plugged":2} gives -1. defaultValue is used only for a non-JSONObject
     * answer or a Throwable.
     */
    public static int getChargedStatus(int defaultValue) {
        try {
            Object result = ServiceBridge.invokeService(27, null, null);
            if(result instanceof JSONObject) {
                if(!((JSONObject) result).optBoolean("isCharging")) {
                    return -1;
                }
                return ((JSONObject) result).optInt("plugged", -1);
            }
            Logger.warn("JCommonHelper", "getChargedStatus() returned non-Integer object: " + result);
            return defaultValue;
        } catch (Throwable e) {
            ExceptionLogger.log(e, new StringBuilder("Exception in getChargedStatus: "), "JCommonHelper");
            return defaultValue;
        }
    }

    /**
     * Passes -1 so that not charging, a missing plugged field and every failure path all give the
     * same -1.
     */
    public static int getChargedPlugged() {
        return getChargedStatus(-1);
    }

    /**
     * Event 17 with the package name and flags. The cast is inside the try, so a wrong answer type
     * is logged and becomes null.
     */
    public static PackageInfo getPackageInfo(String packageName, int flags) {
        try {
            return (PackageInfo) ServiceBridge.invokeService(17, null, null, packageName, flags);
        } catch (Throwable e) {
            ExceptionLogger.log(e, new StringBuilder("Exception in getPackageInfo: "), "JCommonHelper");
            return null;
        }
    }

    /**
     * The typed getters below all work the same way: read a fixed key through getData, return a
     * String answer as is, otherwise warn and return a fallback. Only the key and the fallback
     * differ. getData already catches its own Throwables, so this outer catch only sees failures
     * while building the warning, such as the answer's toString throwing.
     */
    public static String getFingerprint2() {
        try {
            Object result = getData(1007);
            if(result instanceof String) {
                return (String) result;
            }
            Logger.warn("JCommonHelper", "getFingerprint() returned non-String object: " + result);
            return "";
        } catch (Throwable e) {
            ExceptionLogger.log(e, new StringBuilder("Exception in getFingerprint: "), "JCommonHelper");
            return "";
        }
    }

    /**
     * Key 1015, empty-string fallback.
     */
    public static String getProduct2() {
        try {
            Object result = getData(1015);
            if(result instanceof String) {
                return (String) result;
            }
            Logger.warn("JCommonHelper", "getProduct() returned non-String object: " + result);
            return "";
        } catch (Throwable e) {
            ExceptionLogger.log(e, new StringBuilder("Exception in getProduct: "), "JCommonHelper");
            return "";
        }
    }

    /**
     * Key 1010, empty-string fallback.
     */
    public static String getMac2() {
        try {
            Object result = getData(1010);
            if(result instanceof String) {
                return (String) result;
            }
            Logger.warn("JCommonHelper", "getMac() returned non-String object: " + result);
            return "";
        } catch (Throwable e) {
            ExceptionLogger.log(e, new StringBuilder("Exception in getMac: "), "JCommonHelper");
            return "";
        }
    }

    /**
     * Key 1900, empty-string fallback.
     */
    public static String getOaid2() {
        try {
            Object result = getData(1900);
            if(result instanceof String) {
                return (String) result;
            }
            Logger.warn("JCommonHelper", "getOaid() returned non-String object: " + result);
            return "";
        } catch (Throwable e) {
            ExceptionLogger.log(e, new StringBuilder("Exception in getOaid: "), "JCommonHelper");
            return "";
        }
    }

    /**
     * Key 1901, empty-string fallback.
     */
    public static String getGaid2() {
        try {
            Object result = getData(1901);
            if(result instanceof String) {
                return (String) result;
            }
            Logger.warn("JCommonHelper", "getGaid() returned non-String object: " + result);
            return "";
        } catch (Throwable e) {
            ExceptionLogger.log(e, new StringBuilder("Exception in getGaid: "), "JCommonHelper");
            return "";
        }
    }

    /**
     * Boolean form: a non-Boolean answer or a failure gives false, so a failed lookup and a real
     * false look the same to the caller.
     */
    public static boolean getRootState2() {
        try {
            Object result = getData(2500);
            if(result instanceof Boolean) {
                return (boolean) result;
            }
            Logger.warn("JCommonHelper", "getRootState() returned non-Boolean object: " + result);
            return false;
        } catch (Throwable e) {
            ExceptionLogger.log(e, new StringBuilder("Exception in getRootState: "), "JCommonHelper");
            return false;
        }
    }

    /**
     * Key 1001 without the flag; DataCollectorDefaultApi uses this when its switch is true.
     */
    public static String getAndroidId2() {
        try {
            Object result = getData(1001);
            if(result instanceof String) {
                return (String) result;
            }
            Logger.warn("JCommonHelper", "getAndroidId() returned non-String object: " + result);
            return "";
        } catch (Throwable e) {
            ExceptionLogger.log(e, new StringBuilder("Exception in getAndroidId: "), "JCommonHelper");
            return "";
        }
    }

    /**
     * Uses getDataWithFlag(1013, true), while getModelApi sends the same key through getData
     * without the flag.
     */
    public static String getModel2() {
        try {
            Object result = getDataWithFlag(1013, true);
            if(result instanceof String) {
                return (String) result;
            }
            Logger.warn("JCommonHelper", "getModel() returned non-String object: " + result);
            return "";
        } catch (Throwable e) {
            ExceptionLogger.log(e, new StringBuilder("Exception in getModel: "), "JCommonHelper");
            return "";
        }
    }

    /**
     * Falls back to "0" instead of "", so callers that parse this value get a number-like string
     * even on failure.
     */
    public static String getScreenSize2() {
        try {
            Object result = getData(1020);
            if(result instanceof String) {
                return (String) result;
            }
            Logger.warn("JCommonHelper", "getScreenSize() returned non-String object: " + result);
            return "0";
        } catch (Throwable e) {
            ExceptionLogger.log(e, new StringBuilder("Exception in getScreenSize: "), "JCommonHelper");
            return "0";
        }
    }

    /**
     * Returns the caller's orgVal on a wrong type or a failure; getNetworkOperator2 passes "".
     */
    public static String getNetworkOperator3(String orgVal) {
        try {
            Object result = getData(1506);
            if(result instanceof String) {
                return (String) result;
            }
            Logger.warn("JCommonHelper", "getNetworkOperator() returned non-String object: " + result);
            return orgVal;
        } catch (Throwable e) {
            ExceptionLogger.log(e, new StringBuilder("Exception in getNetworkOperator: "), "JCommonHelper");
            return orgVal;
        }
    }

    public static String getNetworkOperator2() {
        return getNetworkOperator3("");
    }

    /**
     * Key 1017 without the flag. The fallback "0*0" matches the private flagged getter in
     * DataCollectorDefaultApi, so both routes fail to the same value.
     */
    public static String getResolution() {
        try {
            Object result = getData(1017);
            if(result instanceof String) {
                return (String) result;
            }
            Logger.warn("JCommonHelper", "getResolutione() returned non-String object: " + result);
            return "0*0";
        } catch (Throwable e) {
            ExceptionLogger.log(e, new StringBuilder("Exception in getResolutione: "), "JCommonHelper");
            return "0*0";
        }
    }

    /**
     * Key 1014, empty-string fallback.
     */
    public static String getOsVersionName2() {
        try {
            Object result = getData(1014);
            if(result instanceof String) {
                return (String) result;
            }
            Logger.warn("JCommonHelper", "getOsVersionName() returned non-String object: " + result);
            return "";
        } catch (Throwable e) {
            ExceptionLogger.log(e, new StringBuilder("Exception in getOsVersionName: "), "JCommonHelper");
            return "";
        }
    }

    /**
     * Key 1019, empty-string fallback.
     */
    public static String getRomVersion2() {
        try {
            Object result = getData(1019);
            if(result instanceof String) {
                return (String) result;
            }
            Logger.warn("JCommonHelper", "getRomVersion() returned non-String object: " + result);
            return "";
        } catch (Throwable e) {
            ExceptionLogger.log(e, new StringBuilder("Exception in getRomVersion: "), "JCommonHelper");
            return "";
        }
    }

    /**
     * Same key 1013 as getModel2, but sent through getData with no flag argument.
     */
    public static String getModelApi() {
        try {
            Object result = getData(1013);
            if(result instanceof String) {
                return (String) result;
            }
            Logger.warn("JCommonHelper", "getModel() returned non-String object: " + result);
            return "";
        } catch (Throwable e) {
            ExceptionLogger.log(e, new StringBuilder("Exception in getModel: "), "JCommonHelper");
            return "";
        }
    }

    /**
     * Key 1011 with the flag set to true, the flagged twin of getManufacturer2 below.
     */
    public static String getManufacturerApi2() {
        try {
            Object result = getDataWithFlag(1011, true);
            if(result instanceof String) {
                return (String) result;
            }
            Logger.warn("JCommonHelper", "getManufacturerApi() returned non-String object: " + result);
            return "";
        } catch (Throwable e) {
            ExceptionLogger.log(e, new StringBuilder("Exception in getManufacturerApi: "), "JCommonHelper");
            return "";
        }
    }

    /**
     * Key 1011 through getData with no flag.
     */
    public static String getManufacturer2() {
        try {
            Object result = getData(1011);
            if(result instanceof String) {
                return (String) result;
            }
            Logger.warn("JCommonHelper", "getManufacturer() returned non-String object: " + result);
            return "";
        } catch (Throwable e) {
            ExceptionLogger.log(e, new StringBuilder("Exception in getManufacturer: "), "JCommonHelper");
            return "";
        }
    }

    /**
     * Key 1002, empty-string fallback.
     */
    public static String getBrand2() {
        try {
            Object result = getData(1002);
            if(result instanceof String) {
                return (String) result;
            }
            Logger.warn("JCommonHelper", "getBrand() returned non-String object: " + result);
            return "";
        } catch (Throwable e) {
            ExceptionLogger.log(e, new StringBuilder("Exception in getBrand: "), "JCommonHelper");
            return "";
        }
    }

    /**
     * Key 1601, empty-string fallback.
     */
    public static String getLocalBssid2() {
        try {
            Object result = getData(1601);
            if(result instanceof String) {
                return (String) result;
            }
            Logger.warn("JCommonHelper", "getLocalBssid() returned non-String object: " + result);
            return "";
        } catch (Throwable e) {
            ExceptionLogger.log(e, new StringBuilder("Exception in getLocalBssid: "), "JCommonHelper");
            return "";
        }
    }

    /**
     * Key 1608, empty-string fallback.
     */
    public static String getLocalSsid2() {
        try {
            Object result = getData(1608);
            if(result instanceof String) {
                return (String) result;
            }
            Logger.warn("JCommonHelper", "getLocalSsid() returned non-String object: " + result);
            return "";
        } catch (Throwable e) {
            ExceptionLogger.log(e, new StringBuilder("Exception in getLocalSsid: "), "JCommonHelper");
            return "";
        }
    }

    /**
     * Key 1009, empty-string fallback.
     */
    public static String getLanguage2() {
        try {
            Object result = getData(1009);
            if(result instanceof String) {
                return (String) result;
            }
            Logger.warn("JCommonHelper", "getLanguage() returned non-String object: " + result);
            return "";
        } catch (Throwable e) {
            ExceptionLogger.log(e, new StringBuilder("Exception in getLanguage: "), "JCommonHelper");
            return "";
        }
    }

    /**
     * Key 2001 without the flag; DataCollectorDefaultApi uses this when its switch is true.
     */
    public static String getBaseBand() {
        try {
            Object result = getData(2001);
            if(result instanceof String) {
                return (String) result;
            }
            Logger.warn("JCommonHelper", "getBaseBand() returned non-String object: " + result);
            return "";
        } catch (Throwable e) {
            ExceptionLogger.log(e, new StringBuilder("Exception in getBaseBand: "), "JCommonHelper");
            return "";
        }
    }

    /**
     * Key 1026, empty-string fallback.
     */
    public static String getTimeZone2() {
        try {
            Object result = getData(1026);
            if(result instanceof String) {
                return (String) result;
            }
            Logger.warn("JCommonHelper", "getTimeZone() returned non-String object: " + result);
            return "";
        } catch (Throwable e) {
            ExceptionLogger.log(e, new StringBuilder("Exception in getTimeZone: "), "JCommonHelper");
            return "";
        }
    }

    /**
     * Fixes the fallback of getImei3 at "".
     */
    public static String getImei2() {
        return getImei3("");
    }

    /**
     * Key 2004; the caller's defaultVal is returned on a wrong type or a failure.
     */
    public static String getImei3(String defaultVal) {
        try {
            Object result = getData(2004);
            if(result instanceof String) {
                return (String) result;
            }
            Logger.warn("JCommonHelper", "getImei() returned non-String object: " + result);
            return defaultVal;
        } catch (Throwable e) {
            ExceptionLogger.log(e, new StringBuilder("Exception in getImei: "), "JCommonHelper");
            return defaultVal;
        }
    }

    /**
     * Key 2005. Unlike IMEI and first-boot there is no no-argument overload, so every caller
     * supplies the fallback.
     */
    public static String getImsi2(String defaultVal) {
        try {
            Object result = getData(2005);
            if(result instanceof String) {
                return (String) result;
            }
            Logger.warn("JCommonHelper", "getImsi() returned non-String object: " + result);
            return defaultVal;
        } catch (Throwable e) {
            ExceptionLogger.log(e, new StringBuilder("Exception in getImsi: "), "JCommonHelper");
            return defaultVal;
        }
    }

    /**
     * Fixes the fallback of getFirstBoot3 at "".
     */
    public static String getFirstBoot2() {
        return getFirstBoot3("");
    }

    /**
     * Key 1032; the caller's defaultValue is returned on a wrong type or a failure.
     */
    public static String getFirstBoot3(String defaultValue) {
        try {
            Object result = getData(1032);
            if(result instanceof String) {
                return (String) result;
            }
            Logger.warn("JCommonHelper", "getFirstBoot() returned non-String object: " + result);
            return defaultValue;
        } catch (Throwable e) {
            ExceptionLogger.log(e, new StringBuilder("Exception in getFirstBoot: "), "JCommonHelper");
            return defaultValue;
        }
    }

    /**
     * JSONObject form of the same pattern; a wrong type or a failure gives null.
     */
    public static JSONObject getNcidBox2() {
        try {
            Object result = getData(1029);
            if(result instanceof JSONObject) {
                return (JSONObject) result;
            }
            Logger.warn("JCommonHelper", "getNcidBox() returned non-JSONObject object: " + result);
            return null;
        } catch (Throwable e) {
            ExceptionLogger.log(e, new StringBuilder("Exception in getNcidBox: "), "JCommonHelper");
            return null;
        }
    }

    /**
     * Key 1504. Only a String answer is accepted; anything else returns the caller's defaultVal.
     */
    public static String getIntNetworkType2(String defaultVal) {
        try {
            Object result = getData(1504);
            if(result instanceof String) {
                return (String) result;
            }
            Logger.warn("JCommonHelper", "getIntNetworkType() returned non-Integer object: " + result);
            return defaultVal;
        } catch (Throwable e) {
            ExceptionLogger.log(e, new StringBuilder("Exception in getIntNetworkType: "), "JCommonHelper");
            return defaultVal;
        }
    }

    /**
     * Chooses between the regular data getters and the flag-based API getters,
     * depending on a persisted "load_config" switch.
     */
    public static class DataCollectorDefaultApi {

        /**
         * Read once in the constructor from PrefStore. When true, the public getters use
         * JCommonHelper's getData-based methods; when false, they use the private
         * getDataWithFlag(..., true) methods. Only setConfigControl changes it, and only from
         * false to true.
         */
        private boolean configControl = false;
        /**
         * Context from the first getInstance call, kept so setConfigControl can write the
         * preference later.
         */
        private Context context;

        private DataCollectorDefaultApi(Context context) {
            this.context = context;
            // The PrefKey default of false applies when nothing has been stored yet, so a fresh
            // install starts on the flagged private getters.
            configControl = PrefStore.get(context, createConfigEntry(context)).booleanValue();
            Logger.debug("DataCollectorDefaultApi" , "isConfigControl:"+ configControl);
        }

        /**
         * The preference name is the fixed prefix plus AppIdentity's identifier, so each identity
         * has its own load_config switch, default false.
         */
        private static PrefKey<Boolean> createConfigEntry(Context context) {
            String key = "cn.jiguang.sdk.common.core_middle_common_" + AppIdentity.getIdentifier(context);
            return new PrefKey<Boolean>(key, "load_config", false);
        }

        /**
         * volatile lets the double-checked locking in getInstance hand other threads a fully
         * constructed instance.
         */
        private volatile static DataCollectorDefaultApi instance;

        /**
         * Only the first call's context is used to build and read the switch; later calls ignore
         * their argument, even a different Context.
         */
        public static DataCollectorDefaultApi getInstance(Context context) {
            if(instance == null) {
                synchronized(DataCollectorDefaultApi.class) {
                    if(instance == null) {
                        instance = new DataCollectorDefaultApi(context);
                    }
                }
            }
            return instance;
        }

        /**
         * Sends key 1017 with the flag set to true and falls back to "0*0", like the unflagged
         * JCommonHelper.getResolution.
         */
        private static String getResolutionApi() {
            try {
                Logger.debug("DataCollectorDefaultApi" , "getAndroidIdApi");
                Object result = getDataWithFlag(1017 , true);
                if(result instanceof String) {
                    return (String) result;
                } else {
                    Logger.warn("DataCollectorDefaultApi" , "getResolutioneApi() returned non-String object: " + result);
                    return "0*0";
                }
            } catch (Throwable e) {
                ExceptionLogger.log(e, new StringBuilder("Exception in getResolutioneApi: "), "DataCollectorDefaultApi");
                return "0*0";
            }
        }

        /**
         * Sends key 1001 with the flag set to true; a non-String answer or a failure gives "".
         */
        private static String getAndroidIdApi() {
            try {
                Logger.debug("DataCollectorDefaultApi" , "getAndroidIdApi");
                Object result = getDataWithFlag(1001 , true);
                if(result instanceof String) {
                    return (String) result;
                } else {
                    Logger.warn("DataCollectorDefaultApi" , "getAndroidIdApi() returned non-String object: " + result);
                    return "";
                }
            } catch (Throwable e) {
                ExceptionLogger.log(e, new StringBuilder("Exception in getAndroidIdApi: "), "DataCollectorDefaultApi");
                return "";
            }
        }

        /**
         * Sends key 2001 with the flag set to true; a non-String answer or a failure gives "".
         */
        private static String getBaseBandApi() {
            try {
                Logger.debug("DataCollectorDefaultApi" , "getBaseBandApi");
                Object result = getDataWithFlag(2001 , true);
                if(result instanceof String) {
                    return (String) result;
                } else {
                    Logger.warn("DataCollectorDefaultApi" , "getBaseBandApi() returned non-String object: " + result);
                    return "";
                }
            } catch (Throwable e) {
                ExceptionLogger.log(e, new StringBuilder("Exception in getBaseBandApi: "), "DataCollectorDefaultApi");
                return "";
            }
        }

        /**
         * For example, with configControl false this goes to getBaseBandApi, that is
         * getDataWithFlag(2001, true); with it true, to JCommonHelper.getBaseBand, that is
         * getData(2001).
         */
        public String getBaseBand3() {
            if(configControl)
                return JCommonHelper.getBaseBand();
            Logger.debug("DataCollectorDefaultApi" , "getBaseBandApi:"+ configControl);
            return getBaseBandApi();
        }

        /**
         * Same routing for key 1001: getAndroidId2 when the switch is true, getAndroidIdApi
         * otherwise.
         */
        public String getAndroidId3() {
            if(configControl)
                return JCommonHelper.getAndroidId2();
            return getAndroidIdApi();
        }

        /**
         * Same routing for key 1017; both routes fall back to "0*0".
         */
        public String getResolution() {
            if(configControl)
                return JCommonHelper.getResolution();
            Logger.debug("DataCollectorDefaultApi" , "getResolutioneApi:"+ configControl);
            return getResolutionApi();
        }

        /**
         * Returns early if already true, so repeated calls write nothing. Otherwise it persists
         * true before updating the field, so instances built in later processes also start with
         * true. No method here sets it back to false.
         */
        public void setConfigControl() {
            Logger.debug("DataCollectorDefaultApi" , "setConfigControl:"+ configControl);
            if(configControl)
                return;
            // withValue(true) gives the same preference entry with true as its value;
            // PrefStore.put takes an array of such entries.
            PrefStore.put(context, new PrefKey[]{createConfigEntry(context).withValue(true)});
            this.configControl = true;
        }

        public boolean isConfigControl() {
            return configControl;
        }
    }


    /**
     * Forwards numbered events to the common event dispatcher.
     */
    public static class ServiceBridge {
        /**
         * Dispatches with the caller's Context; in this class only initServerConfigImpl uses this
         * form.
         */
        public static Object invokeServiceWithContext(Context ctx, int event, String action, Bundle data, Object... args) {
            Logger.debug("JCommonHelper", "onEvent c: " + event + ", action:" + action);
            return EventDispatcher.dispatch(ctx, event, action, data, args);
        }

        /**
         * Every other helper here goes through this form, which takes its Context from
         * ContextHolder.getAppContext() instead of from the caller.
         */
        public static Object invokeService(int event, String action, Bundle data, Object... args) {
            Logger.debug("JCommonHelper", "onEvent: " + event + ", action:" + action);
            return EventDispatcher.dispatch(ContextHolder.getAppContext(), event, action, data, args);
        }

        /**
         * Adds the callback to EventDispatcher; within this class only JCommonHelper.addCallback
         * calls it.
         */
        public static void registerCallback(EventCallback callback) {
            EventDispatcher.addCallback(callback);
        }
    }
}
