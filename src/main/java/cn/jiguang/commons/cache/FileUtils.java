/*
 * Reads, writes and deletes UTF-8 text files, resolving relative paths against the app's files
 * directory. getCacheFilePath places each cid's cache file there, under the name that
 * ActiveConfigManager gives.
 */
package cn.jiguang.commons.cache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class FileUtils {
    public static String getCacheFilePath(int cid) {
        return new File(AppContextProvider.getContext().getFilesDir(), ActiveConfigManager.getCacheFileName(cid)).getPath();
    }

    /**
     * A relative path names a file in the app's files dir.
     */
    private static File file(String path) {
        File file = new File(path);
        return file.isAbsolute() ? file : new File(AppContextProvider.getContext().getFilesDir(), path);
    }

    public static String readFile(String path) {
        // A null path returns null without touching the disk.
        return path == null ? null : readFile(file(path));
    }

    /**
     * The file's text, or null when it can't be read.
     */
    public static String readFile(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean writeFile(String path, String content) {
        File file = file(path);
        // Missing parent directories are created first; if that fails, opening the stream throws
        // and the write reports false.
        file.getParentFile().mkdirs();
        // Opening the stream replaces any existing content rather than appending to it.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            // Failures are logged and reported as false rather than thrown.
            Logger.logWarnWithThrowable("FileUtils", "write err:" + path, e);
            return false;
        }
    }

    public static boolean deleteFile(String path) {
        // Returns false when the file is absent or cannot be deleted.
        return file(path).delete();
    }
}
