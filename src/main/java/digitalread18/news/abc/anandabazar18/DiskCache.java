package digitalread18.news.abc.anandabazar18;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * Disk store of strings under a cache folder, kept by DiskLruCache. Every screen opens one on the
 * same folder, so the folder's store is opened once and shared.
 */
public class DiskCache {
    private static final Map<String, DiskLruCache> stores = new HashMap<>();
    private final DiskLruCache store;

    public DiskCache(File directory, int appVersion, long maxSize) throws IOException {
        synchronized (stores) {
            String path = directory.getCanonicalPath();
            DiskLruCache opened = stores.get(path);
            if (opened == null || opened.isClosed()) {
                opened = DiskLruCache.open(directory, appVersion, 1, maxSize);
                stores.put(path, opened);
            }
            store = opened;
        }
    }

    String get(String key) throws IOException {
        DiskLruCache.Snapshot snapshot = store.get(entryKey(key));
        if (snapshot == null) {
            return null;
        }
        try {
            return snapshot.getString(0);
        } finally {
            snapshot.close();
        }
    }

    void put(String key, String value) throws IOException {
        DiskLruCache.Editor editor = store.edit(entryKey(key));
        if (editor == null) {
            return;
        }
        editor.set(0, value);
        editor.commit();
        store.flush();
    }

    /**
     * DiskLruCache takes keys of [a-z0-9_-] only; the code's keys are any strings, page addresses
     * among them, so each is stored under the hex SHA-256 of its text.
     */
    private static String entryKey(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
