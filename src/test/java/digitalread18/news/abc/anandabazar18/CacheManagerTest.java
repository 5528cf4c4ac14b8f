/*
 * Checks that values round trip through CacheManager, which writes them with Gson and reads them
 * back with the Type given. Each read uses a fresh AppRun.cache(), so the tests also show that a
 * new CacheManager on the same folder sees earlier writes, since DiskCache shares one store per
 * folder.
 */
package digitalread18.news.abc.anandabazar18;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What the screens keep in the cache, under any key, arrays and strings alike. */
@RunWith(RobolectricTestRunner.class)
public class CacheManagerTest {
    @Test
    public void arraysHoldingNullsAndStringsRoundTrip() throws Exception {
        CacheManager cache = AppRun.cache();
        // The string "null" and a real null element must stay distinct, and non-ASCII text must
        // survive the JSON trip.
        String[] spaced = {"a", "null", null, "দেশ"};
        cache.put("textad_array", spaced);
        cache.put("Isad", "true");
        assertArrayEquals(spaced, AppRun.cache().<String[]>get("textad_array", String[].class, AppRun.STRINGS));
        assertEquals("true", AppRun.cache().<String>get("Isad", String.class, AppRun.STRING));
    }

    @Test
    public void anAbsentKeyAndAStoredNullGiveNull() throws Exception {
        CacheManager cache = AppRun.cache();
        assertNull(cache.get("never put", String[].class, AppRun.STRINGS));
        // Gson writes a null value as the JSON text null, which reads back as null, the same
        // result as a key never put.
        cache.put("Isad", null);
        assertNull(cache.get("Isad", String.class, AppRun.STRING));
    }

    /** Page addresses with suffixes are keys too: each its own entry, and a put replaces. */
    @Test
    public void addressKeysWithSuffixesKeepTheirOwnEntries() throws Exception {
        CacheManager cache = AppRun.cache();
        String page = "https://www.anandabazar.com/national/lead-story";
        // Keys that differ only in suffix hash to different entries. The second date put replaces
        // the first, and the bare address, never put, reads null.
        cache.put(page + "date_detail", "১৭ ডিসেম্বর");
        cache.put(page + "news_detail", "<p>body</p>");
        cache.put(page + "date_detail", "১৮ ডিসেম্বর");
        assertEquals("১৮ ডিসেম্বর", AppRun.cache().get(page + "date_detail", String.class, AppRun.STRING));
        assertEquals("<p>body</p>", AppRun.cache().get(page + "news_detail", String.class, AppRun.STRING));
        assertNull(AppRun.cache().get(page, String.class, AppRun.STRING));
    }

    /** AroDetailnews_Fragment reads its story type as a String while naming Integer.class. */
    @Test
    public void theTypeGivenDecidesWhatIsRead() throws Exception {
        AppRun.cache().put("Story_Type", "zero");
        // get ignores its Class argument and parses with the Type alone, so a String comes back
        // though Integer.class is named.
        assertEquals("zero", (String) AppRun.cache().get("Story_Type", Integer.class, AppRun.STRING));
    }
}
