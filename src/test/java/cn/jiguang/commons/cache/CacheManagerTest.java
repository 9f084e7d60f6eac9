/*
 * Checks how the cache manager keeps values by cid across several tiers. These are an in-memory
 * map, the shared key-value store for text, a list store filled by a background task, a bulk item
 * store, and a database table of expiry times. Explicit loaders read from the slower stores and
 * put the value back in memory, and expired entries are removed from every tier.
 */
package cn.jiguang.commons.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.os.Bundle;

import cn.jiguang.context.ContextHolder;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CacheManagerTest {
    private final CacheManager cache = CacheManager.getInstance();

    @Before
    public void setUp() {
        ContextHolder.setAppContext(RuntimeEnvironment.getApplication());
        CacheManager.getMemCache(cache).clear();
    }

    /**
     * Polls every 10 ms for up to 200 tries, about two seconds, then asserts, so a write done on
     * another thread can finish first.
     */
    static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void textValueLivesInMemoryAndSharedPreferences() {
        cache.setCache(1500, "v1");
        assertEquals("v1", cache.getCache(1500));
        // The stored form is only checked to contain the value, as it may carry more than the bare
        // text.
        assertTrue(KeyValueStore.getInstance().getString("1500", "").contains("v1"));

        CacheManager.getMemCache(cache).clear();
        assertNull(cache.getCache(1500));
        // loadFromSp reads the text back and also refills memory, while getFromAnySource does not
        // find text saved this way.
        assertEquals("v1", cache.loadFromSp(1500));
        assertEquals("v1", cache.getCache(1500));
        assertNull(cache.getFromAnySource(1500));
    }

    @Test
    public void listGoesThroughTheBulkTaskAndComesBackFromAnySource() throws Exception {
        List<String> apps = Arrays.asList("com.a.b", "com.c.d");
        cache.setCache(1100, apps);
        // A list for cid 1100 is handed to a bulk task on another thread, hence the wait.
        waitFor(() -> ListCacheStore.getList(1100) != null);
        assertEquals(apps, cache.getCache(1100));
        // The list is not written into the key-value store under its cid.
        assertFalse(KeyValueStore.getInstance().getString("1100", "").contains("com.a.b"));

        CacheManager.getMemCache(cache).clear();
        assertNull(cache.getCache(1100));
        assertEquals(apps, cache.getFromAnySource(1100));
        assertEquals(apps, cache.getCache(1100));
    }

    @Test
    public void bulkItemForAnotherCidIsFoundByGetFromAnySource() {
        BulkCacheItem item = new BulkCacheItem((byte) 0);
        item.set(1700, "filed", 60000L, System.currentTimeMillis());
        // Running the item directly stores the value for cid 1700 without putting it in memory;
        // getFromAnySource then finds it and caches it.
        item.run();
        assertNull(cache.getCache(1700));
        assertEquals("filed", cache.getFromAnySource(1700));
        assertEquals("filed", cache.getCache(1700));
    }

    @Test
    public void valueThatIsNotTextStaysInMemoryOnly() {
        Bundle info = new Bundle();
        // A value that is not text is kept by reference in memory and never written to the
        // key-value store.
        cache.setCache(1615, info);
        assertSame(info, cache.getCache(1615));
        assertNull(KeyValueStore.getInstance().getString("1615", null));
    }

    @Test
    public void expiryComesFromTheDatabaseAndExpiredEntriesAreDropped() throws Exception {
        ContentValues row = new ContentValues();
        row.put("cid", 1501);
        row.put("expire", 1L);
        // A row with expire 1 ms gives cid 1501 its expiry from the database; a cid with no row
        // has no entry.
        CacheDatabase.getInstance().getWritableDatabase().insert("cache_expiry", null, row);
        assertEquals(1L, CacheDatabase.getInstance().getEntry(1501).getExpiry());
        assertNull(CacheDatabase.getInstance().getEntry(1502));

        cache.setCache(1501, "short");
        cache.setCache(1502, "long");
        // Waiting 20 ms lets the 1 ms expiry pass, after which every read of 1501 is null and its
        // stored text is gone, while 1502 with no row keeps its value.
        Thread.sleep(20);
        assertNull(cache.getCache(1501));
        assertNull(cache.getEntry(1501));
        assertNull(cache.loadFromSp(1501));
        assertNull(KeyValueStore.getInstance().getString("1501", null));
        assertEquals("long", cache.getCache(1502));
    }
}
