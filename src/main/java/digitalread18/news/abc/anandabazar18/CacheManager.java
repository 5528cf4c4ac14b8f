package digitalread18.news.abc.anandabazar18;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * Keeps values as JSON in a DiskCache, so they outlive the activity and the process.
 */
public class CacheManager {
    private final DiskCache diskCache;
    private final Gson gson = new Gson();

    private CacheManager(DiskCache diskCache) {
        this.diskCache = diskCache;
    }

    public static CacheManager getInstance(DiskCache diskCache) {
        return new CacheManager(diskCache);
    }

    public void put(String key, Object value) {
        try {
            diskCache.put(key, gson.toJson(value));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives back what was put under key, read as typeOfT, or null where nothing was.
     */
    public <T> T get(String key, Class<?> classOfT, Type typeOfT) {
        try {
            String json = diskCache.get(key);
            return json == null ? null : gson.<T>fromJson(json, typeOfT);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
