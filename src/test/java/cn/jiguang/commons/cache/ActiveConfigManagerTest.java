/*
 * Checks the active-config manager and the HTTP client it uses. The manager's sign, index, gap and
 * timestamps go to and come from the shared key-value store. Loading state queues a task on the
 * shared scheduler only when the request gap has passed and an active request is needed. Config
 * arrives as encoded JSON or as encrypted files joined into one cache file. Setup clears the
 * in-memory cache so entries left by earlier tests cannot satisfy lookups.
 */
package cn.jiguang.commons.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.util.Base64;

import cn.jiguang.context.ContextHolder;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ActiveConfigManagerTest {
    @Before
    public void setUp() {
        ContextHolder.setAppContext(RuntimeEnvironment.getApplication());
        CacheManager.getMemCache(CacheManager.getInstance()).clear();
    }

    /**
     * Reads the scheduler's private executor by reflection and counts its queued tasks, so
     * scheduling can be seen without running anything.
     */
    private static int queuedTasks() {
        ScheduledThreadPoolExecutor executor = ReflectionHelpers.getField(TaskScheduler.getInstance(), "executor");
        return executor.getQueue().size();
    }

    @Test
    public void stateRoundTripsThroughKeyValueStore() {
        KeyValueStore store = KeyValueStore.getInstance();
        ActiveConfigManager.setSign("s1");
        ActiveConfigManager.setAlIndex(3);
        ActiveConfigManager.setReqGap(10);
        ActiveConfigManager.setTInterval(20);
        ActiveConfigManager.setLastTime(System.currentTimeMillis());
        // saveState writes sign, req_gap and t_interval under those key names; later tests seed
        // the same keys to drive loadState.
        ActiveConfigManager.saveState();
        assertEquals("s1", store.getString("sign", ""));
        assertEquals(10, store.getLong("req_gap", 0));
        assertEquals(20, store.getLong("t_interval", 0));

        // Zeroing the index and reloading shows that loadState copies the stored 3 back instead of
        // keeping the live field.
        ActiveConfigManager.setAlIndex(0);
        ActiveConfigManager.getInstance().loadState();
        assertEquals(3, ActiveConfigManager.getAlIndex());
    }

    @Test
    public void loadStateSchedulesTheTaskOnlyWhenGapPassedAndRequestNeeded() {
        KeyValueStore store = KeyValueStore.getInstance();
        // A gap of 60 with last_time set to now means the gap has not passed, so loading must
        // queue nothing.
        store.putLong("req_gap", 60);
        store.putLong("last_time", System.currentTimeMillis());
        int before = queuedTasks();
        ActiveConfigManager.getInstance().loadState();
        assertEquals(before, queuedTasks());

        // last_time 0 puts the gap long in the past, but a fresh expiry entry plus a stored list
        // for cid 1100 make needActiveRequest false, so still nothing is queued.
        store.putLong("last_time", 0);
        CacheManager.getMemCache(CacheManager.getInstance()).put(1100, new TimedCacheEntry(null, 60000L, System.currentTimeMillis()));
        ListCacheStore.putList(1100, Arrays.asList("com.a.b"));
        assertTrue(!ActiveConfigManager.needActiveRequest());
        ActiveConfigManager.getInstance().loadState();
        assertEquals(before, queuedTasks());

        // Removing the stored list makes a request needed again, and only then is exactly one task
        // queued.
        ListCacheStore.removeList("1100");
        assertTrue(ActiveConfigManager.needActiveRequest());
        ActiveConfigManager.getInstance().loadState();
        assertEquals(before + 1, queuedTasks());
    }

    @Test
    public void configJsonGivesDataOnlyForCode2000() throws Exception {
        // Only code 2000 yields the data object; another code, an empty string or undecodable text
        // gives null instead of an exception.
        String ok = JsonUtils.encode("{\"code\":2000,\"data\":{\"req_gap\":5}}", true);
        assertEquals(5, ActiveConfigManager.getConfigJson(ok).getInt("req_gap"));
        assertNull(ActiveConfigManager.getConfigJson(JsonUtils.encode("{\"code\":4000,\"data\":{}}", true)));
        assertNull(ActiveConfigManager.getConfigJson(""));
        assertNull(ActiveConfigManager.getConfigJson("not base64 json"));
    }

    @Test
    public void packageListKeepsValidEntriesAndLastDuplicate() {
        // Entries are split on && and each holds a value and a package name joined by &. A later
        // entry for the same package replaces the earlier one, so com.x.y maps to [d], not [a@b].
        // Entries without &, empty entries, and names such as not-a.pkg or single are dropped,
        // leaving 2 keys.
        HashMap<String, List<String>> map = ActiveConfigManager.parsePackageList(
                "a@b&com.x.y&&c&com.z.w&&bad&&&com.q&&d&com.x.y&&e&not-a.pkg&&f&single");
        assertEquals(2, map.size());
        assertEquals(Arrays.asList("d"), map.get("com.x.y"));
        assertEquals(Arrays.asList("c"), map.get("com.z.w"));
        assertTrue(ActiveConfigManager.parsePackageList(null).isEmpty());
    }

    @Test
    public void configFilesAreJoinedIntoTheEncryptedCacheAndReadBack() throws Exception {
        // Each file in the named directory holds one encrypted entry; cacheConfigFromDir decrypts
        // them, joins them with && and writes the encrypted result to the cache path.
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "afm");
        dir.mkdirs();
        FileUtils.writeFile(new File(dir, "1").getPath(), StringCipher.encrypt("a@b&com.x.y", CryptoConfig.key));
        FileUtils.writeFile(new File(dir, "2").getPath(), StringCipher.encrypt("c&com.z.w", CryptoConfig.key));
        ActiveConfigManager.cacheConfigFromDir("afm", true);

        String stored = StringCipher.decrypt(FileUtils.readFile(CachePaths.afmCachePath), CryptoConfig.key);
        assertEquals(2, stored.split("&&").length);
        assertTrue(stored.contains("a@b&com.x.y") && stored.contains("c&com.z.w"));
        // Emptying the static content field makes loadConfigContent read and decrypt the cache
        // file instead of returning the held string.
        ReflectionHelpers.setStaticField(ActiveConfigManager.class, "configContent", "");
        assertEquals(stored, ActiveConfigManager.loadConfigContent());
    }

    @Test
    public void activeConfigNeedsKeyAndUidAndFindsNoServer() {
        Bundle none = new Bundle();
        // Without a key and with uid 0 the result is null; with both set it is still null here
        // because no server is reached.
        none.putString("appKey", null);
        none.putLong("uid", 0);
        AppInfo.getInstance().putAll(none);
        assertNull(ActiveConfigManager.getActiveConfig());

        Bundle known = new Bundle();
        known.putString("appKey", "k");
        known.putLong("uid", 9);
        AppInfo.getInstance().putAll(known);
        assertNull(ActiveConfigManager.getActiveConfig());
    }

    @Test
    public void httpClientPostsHeadersAndBodyAndReadsTheAnswer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress to build
        // the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        Map<String, String> seen = new HashMap<>();
        server.createContext("/", exchange -> {
            seen.put("key", exchange.getRequestHeaders().getFirst("X-App-Key"));
            seen.put("method", exchange.getRequestMethod());
            seen.put("body", new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] answer = "pong".getBytes(StandardCharsets.UTF_8);
            // Status 201 instead of 200 shows that the client reports the actual status code.
            exchange.sendResponseHeaders(201, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        try {
            HttpRequest request = new HttpRequest("http://127.0.0.1:" + server.getAddress().getPort() + "/cfg");
            request.addHeader("X-App-Key", "k1");
            request.setBody("ping");
            // The request goes out as POST with the added header and the body, and the response
            // carries the status and the body as text.
            HttpResponse response = HttpClient.execute(request);
            assertEquals(201, response.getStatusCode());
            assertEquals("pong", response.getBody());
            assertEquals("k1", seen.get("key"));
            assertEquals("POST", seen.get("method"));
            assertEquals("ping", seen.get("body"));
        } finally {
            // Stops the server with no delay even when an assertion fails, freeing the port.
            server.stop(0);
        }
    }
}
