/*
 * Stores string lists as JSON array text in each cid's cache file, reads them back, and removes a
 * list by deleting its file.
 */
package cn.jiguang.commons.cache;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * The list caches (1100, 1110), each kept as a JSON array in its cache file.
 */
public final class ListCacheStore {
    public static List<String> getList(int cid) {
        String data = FileUtils.readFile(FileUtils.getCacheFilePath(cid));
        // A missing, unreadable or empty file gives null, not an empty list.
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(data);
            List<String> list = new ArrayList<String>();
            for (int i = 0; i < array.length(); i++) {
                // getString converts non-string elements to text, so the number 5 comes back as
                // "5".
                list.add(array.getString(i));
            }
            return list;
        } catch (Exception e) {
            Logger.logWarnWithThrowable("ListCacheStore", "read err:" + cid, e);
            return null;
        }
    }

    public static void putList(int cid, List<?> list) {
        FileUtils.writeFile(FileUtils.getCacheFilePath(cid), new JSONArray(list).toString());
    }

    public static void removeList(String cid) {
        // cid arrives as text; a non-numeric value throws NumberFormatException.
        FileUtils.deleteFile(FileUtils.getCacheFilePath(Integer.parseInt(cid)));
    }
}
