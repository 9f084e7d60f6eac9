/*
 * Keeps the state of a periodic remote configuration request in static fields, persists it through
 * KeyValueStore, and fetches, decodes and caches the configuration that comes back. loadState
 * restores the fields and may schedule activeTask after a short delay. fetchActiveConfig builds a
 * JSON body from the app key, uid, sign and alIndex, and uploadConfig posts it to each URL in urls
 * in turn, while parseConfigResponse unwraps a reply into its data object. A separate path gathers
 * encrypted files from a directory into configContent and writes an encrypted copy to one cache
 * path, and parsePackageList splits such content into a map from package to services.
 */
package cn.jiguang.commons.cache;

import android.annotation.TargetApi;
import android.text.TextUtils;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public final class ActiveConfigManager {

    private static final String TAG = "ActiveConfigManager";

    private static final String primaryUrl = StringDecoder.decode(new byte[]{});
    private static final String backupUrl = StringDecoder.decode(new byte[]{});

    /**
     * All persisted state is static, so instance and static methods read and write the same values
     * no matter which instance is used.
     */
    private static int alIndex = 0;
    private static String configContent = "";
    private static String sign = "";
    private static long lastTime = 0;
    private static long lastAllTime = 0;
    /**
     * loadState multiplies reqGap by 1000, so it is held in seconds: the default 43200 becomes
     * 43,200,000 ms, twelve hours. tInterval is only loaded and saved here.
     */
    private static long reqGap = 43200;
    private static long tInterval = 172800;

    private static final ActiveConfigTask activeTask = new ActiveConfigTask();
    /**
     * Request endpoints in a fixed order; uploadConfig walks this list front to back.
     */
    private static final LinkedList<String> urls = new LinkedList<>();

    static {
        // Filled once at class load, primary before backup, which sets the fallback order.
        urls.clear();
        urls.add(primaryUrl);
        urls.add(backupUrl);
    }

    private ActiveConfigManager() {
    }

    /**
     * The byte argument is ignored; it only delegates to the private constructor.
     */
    public ActiveConfigManager(byte b) {
        this();
    }

    public static ActiveConfigManager getInstance() {
        return ActiveConfigManagerHolder.getInstance();
    }

    /**
     * Each setter returns the value it stores so a caller can chain the assignment; nothing is
     * persisted until saveState runs.
     */
    public static int setAlIndex(int val) {
        alIndex = val;
        return val;
    }

    public static long setReqGap(long val) {
        reqGap = val;
        return val;
    }

    public static long setTInterval(long val) {
        tInterval = val;
        return val;
    }

    public static long setLastTime(long val) {
        lastTime = val;
        return val;
    }

    public static String setSign(String val) {
        sign = val;
        return val;
    }

    public static int getAlIndex() {
        return alIndex;
    }

    public static ActiveConfigTask getActiveTask() {
        return activeTask;
    }

    public static String getCacheFileName(int cid) {
        // Example: cid 1100 gives "1100.cache".
        return "" + cid + ".cache";
    }

    public final void loadState() {
        // Every field falls back to the same default its initializer uses, so an empty store
        // behaves like a fresh install.
        KeyValueStore store = KeyValueStore.getInstance();
        lastTime = store.getLong("last_time", 0);
        lastAllTime = store.getLong("last_all_time", 0);
        sign = store.getString("sign", "");
        alIndex = store.getInt("al_idx", 0);
        reqGap = store.getLong("req_gap", 43200);
        tInterval = store.getLong("t_interval", 172800);
        // activeTask is scheduled only when the plain interval check passes and the check with
        // ConfigRefreshCallback fails; any other combination returns without scheduling.
        if (!IntervalChecker.checkInterval(TAG, lastTime, reqGap * 1000)
                || IntervalChecker.checkInterval(TAG, lastTime, reqGap * 1000, new ConfigRefreshCallback(this))) {
            return;
        }
        // The task runs after a 3000 ms delay rather than inline.
        TaskScheduler.getInstance().schedule(activeTask, 3000L);
    }

    /**
     * Writes back everything loadState reads except last_all_time; call it after the setters so
     * the next loadState sees the new values.
     */
    public static void saveState() {
        KeyValueStore store = KeyValueStore.getInstance();
        store.putLong("last_time", lastTime);
        store.putString("sign", sign);
        store.putInt("al_idx", alIndex);
        store.putLong("req_gap", reqGap);
        store.putLong("t_interval", tInterval);
    }

    public static JSONObject getConfigJson(String config) {
        return parseConfigResponse(config);
    }

    /**
     * Returns the data object only when decoding and parsing succeed, code equals 2000 and data is
     * a JSON object; empty input, another code, a missing data field or any thrown error all yield
     * null.
     */
    private static JSONObject parseConfigResponse(String config) {
        try {
            if (TextUtils.isEmpty(config)) {
                return null;
            }
            String decoded = JsonUtils.decode(config, true);
            JSONObject json = new JSONObject(decoded);
            Logger.logDebug(TAG, "" + json);
            int code = json.optInt("code");
            if (code != 2000) {
                return null;
            }
            JSONObject data = json.optJSONObject("data");
            if (data != null) {
                return data;
            }
        } catch (Throwable th) {
        }
        return null;
    }

    /**
     * A non-empty list under id 1100 means no request is needed; failing that, a valid 1110 cache
     * together with ReadinessChecker.isReady also suppresses it, and only when both fail does it
     * return true.
     */
    public static boolean needActiveRequest() {
        List list = ListConfigCache.getInstance().getList(1100, false);
        if (list != null && !list.isEmpty()) {
            Logger.logDebug(TAG, "");
            return false;
        }
        if (ConfigCache.getInstance().hasValidCache(1110, false) && ReadinessChecker.isReady()) {
            Logger.logDebug(TAG, "");
            return false;
        }
        Logger.logDebug(TAG, "need req");
        return true;
    }

    public static String getActiveConfig() {
        return fetchActiveConfig();
    }

    @TargetApi(16)
    private static JSONObject buildRequestBody(String appKey, long uid) {
        // Any failure while filling the object returns null, which fetchActiveConfig treats as
        // nothing to send.
        try {
            JSONObject json = new JSONObject();
            json.put("appkey", appKey);
            json.put("uid", uid);
            // A stored sign that is empty or the literal text null, in any letter case, is sent as
            // an empty string.
            json.put("sign", !TextUtils.isEmpty(sign) && !"null".equalsIgnoreCase(sign) ? sign : "");
            json.put("", "");
            json.put("", 1);
            json.put("al_idx", alIndex);
            return json;
        } catch (Throwable th) {
            return null;
        }
    }

    /**
     * Returns null without a network call when the app key is empty or uid is 0; otherwise returns
     * the raw, still encoded response body, which getConfigJson can unwrap.
     */
    private static String fetchActiveConfig() {
        try {
            String appKey = AppInfo.getInstance().getAppKey();
            long uid = AppInfo.getInstance().getUid();
            if (TextUtils.isEmpty(appKey) || uid == 0) {
                return null;
            }
            JSONObject body = buildRequestBody(appKey, uid);
            if (body == null) {
                return null;
            }
            return uploadConfig(body);
        } catch (Throwable th) {
            return null;
        }
    }

    private static String uploadConfig(JSONObject json) {
        // The body is encoded once and the same string is reused for every endpoint.
        String encoded = JsonUtils.encode(json.toString(), true);
        // The first response with status 200 and a non-empty body wins; a thrown error or any
        // other outcome moves on to the next URL, and null means every URL failed.
        for (String url : urls) {
            try {
                HttpRequest request = new HttpRequest(url);
                request.addHeader("Content-Type", "text/plain");
                request.addHeader("Accept", "application/json");
                request.addHeader("Charset", "UTF-8");
                request.addHeader("", AppInfo.getInstance().getPlatformInfo());
                request.addHeader("X-App-Key", AppInfo.getInstance().getAppKey());
                request.setBody(encoded);
                HttpResponse response = HttpClient.execute(request);
                if (response != null && response.getStatusCode() == 200 && !TextUtils.isEmpty(response.getBody())) {
                    return response.getBody();
                }
            } catch (Throwable th) {
            }
        }
        return null;
    }

    /**
     * Reads every file in the named directory under the app files dir, decrypts and joins them,
     * keeps the result in configContent and writes it re-encrypted to CachePaths.afmCachePath. An
     * empty name, a missing directory, an empty listing or any error leaves both unchanged.
     */
    public static void cacheConfigFromDir(String dirName, boolean append) {
        if (TextUtils.isEmpty(dirName)) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        File dir = new File(AppContextProvider.getInstance().getFilesDir(), dirName);
        try {
            if (dir.exists() && dir.isDirectory()) {
                File[] files = dir.listFiles();
                if (files == null || files.length == 0) {
                    return;
                }
                appendFileContents(files, builder, true);
                String result = builder.toString();
                if (!TextUtils.isEmpty(result)) {
                    configContent = result;
                    String encoded = StringCipher.encrypt(result, CryptoConfig.key);
                    FileUtils.writeFile(CachePaths.afmCachePath, encoded);
                }
            }
        } catch (Throwable th) {
        }
    }

    /**
     * Files that are missing, not regular files, empty or that decrypt to nothing add no text. The
     * && separator follows a contributing file whenever it is not at the last array index.
     */
    private static void appendFileContents(File[] files, StringBuilder builder, boolean append) {
        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            if (file.exists() && file.isFile()) {
                String content = FileUtils.readFile(file);
                if (!TextUtils.isEmpty(content)) {
                    String decoded = StringCipher.decrypt(content, CryptoConfig.key);
                    if (!TextUtils.isEmpty(decoded) && append) {
                        builder.append(decoded);
                        if (i < files.length - 1) {
                            builder.append("&&");
                        }
                    }
                }
            }
        }
    }

    /**
     * Synchronized so concurrent callers share one load; the order is memory, then the encrypted
     * cache file, then a directory rebuild. Once configContent is non-empty, later calls return it
     * without touching disk.
     */
    public static synchronized String loadConfigContent() {
        if (!TextUtils.isEmpty(configContent)) {
            return configContent;
        }
        String raw = FileUtils.readFile(CachePaths.afmCachePath);
        if (!TextUtils.isEmpty(raw)) {
            configContent = StringCipher.decrypt(raw, CryptoConfig.key);
        }
        if (TextUtils.isEmpty(configContent)) {
            cacheConfigFromDir("", true);
        }
        return configContent;
    }

    // entries are "services&package" joined by "&&"; services are separated by "@"
    public static HashMap<String, List<String>> parsePackageList(String raw) {
        // The counters only feed the debug log: total entries, invalid ones without an &, empty
        // halves, packages failing ValidationUtils.isValidPackage, and repeats.
        HashMap<String, List<String>> result = new HashMap<>();
        int total = 0;
        int rejected = 0;
        int empty = 0;
        int invalid = 0;
        int dup = 0;
        try {
            if (TextUtils.isEmpty(raw)) {
                return result;
            }
            // Example: "a@b&com.x&&c&com.x" gives two entries that both name com.x; the second
            // overwrites the first, so the result is com.x mapped to [c] with dup 1. Text after a
            // second & in an entry is ignored.
            for (String entry : raw.split("&&")) {
                total++;
                String[] parts = entry.split("&");
                if (parts.length < 2) {
                    invalid++;
                } else {
                    String services = parts[0];
                    String pkg = parts[1];
                    if (TextUtils.isEmpty(services) || TextUtils.isEmpty(pkg)) {
                        empty++;
                    } else if (!ValidationUtils.isValidPackage(pkg)) {
                        rejected++;
                    } else {
                        if (result.containsKey(pkg)) {
                            dup++;
                        }
                        // Arrays.asList yields a fixed-size list, so callers cannot add or remove
                        // services from it.
                        result.put(pkg, Arrays.asList(services.split("@")));
                    }
                }
            }
        } catch (Throwable th) {
        }
        // An error mid-parse stops the loop, but the entries parsed so far are still logged and
        // returned.
        Logger.logDebug(TAG, new StringBuilder("parse pkg: t=").append(total).append("").append(result.size()).append("").append(invalid)
                .append("").append(empty).append("").append(rejected).append("").append(dup).toString());
        return result;
    }
}
