/*
 * Tests for Splash, the launcher, which shows today's date, scrapes the home page, passes the
 * parsed arrays to MainActivity as intent extras, caches them, and finishes. Further cases cover
 * an offline start served from that cache and retry dialogs when there is no connection and no
 * cache, or when no page could be read. A forced-update dialog is driven by the properties file
 * named in "remoteconfig.file". A retry runs the config check and the fetch again, so changing
 * either system property before the click changes the outcome. Both properties are reset after
 * every test.
 */
package digitalread18.news.abc.anandabazar18;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The launcher screen, online, offline, without pages and with a forced update. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    /**
     * Holds properties files and replacement site roots, among them an empty folder and a
     * rewritten home page.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void restore() {
        System.clearProperty("remoteconfig.file");
        System.setProperty("site.root", AppRun.SITE);
    }

    @Test
    public void opensTheHomeListScrapedFromTheSiteAndCachesIt() throws Exception {
        Splash splash = AppRun.splash();
        // The label uses the pattern "EEEE, d  MMMM", with two spaces, in English, so it must
        // equal today's date formatted the same way.
        assertEquals(new SimpleDateFormat("EEEE, d  MMMM", Locale.ENGLISH).format(new Date()),
                ((TextView) splash.findViewById(R.id.calender)).getText().toString());
        MainActivity home = AppRun.next(splash);
        // Splash finishes itself once it has started the home.
        assertTrue(splash.isFinishing());
        ListView list = AppRun.list(home, R.id.listView2);
        assertEquals(51, list.getCount());
        assertEquals("শীর্ষ খবর: সংসদে নতুন বিল পেশ", AppRun.title(list.getAdapter(), 0));
        assertEquals("প্রধান খবর 5", AppRun.title(list.getAdapter(), 50));
        // getChildAt(0) is the first laid-out row, the lead story, whose picture arrives later.
        ImageView lead = list.getChildAt(0).findViewById(R.id.imageView2);
        AppRun.await(() -> lead.getDrawable() != null);
        // The "Text_Pure" extra passed to the home must equal the "text_array" entry kept in the
        // cache.
        assertArrayEquals(home.getIntent().getStringArrayExtra("Text_Pure"),
                AppRun.cache().<String[]>get("text_array", String[].class, AppRun.STRINGS));
    }

    @Test
    public void rewritesImageAddressesAndSpacesTheAdSlots() throws Exception {
        Intent intent = AppRun.home().getIntent();
        String[] imgs = intent.getStringArrayExtra("img");
        String[] texts = intent.getStringArrayExtra("text");
        String[] urls = intent.getStringArrayExtra("url0");
        // "url0" holds the pure url list plus the 5 ad slots, so its length is the pure length
        // plus 5.
        assertEquals(intent.getStringArrayExtra("Url_Pure").length + 5, urls.length);
        for (int slot : new int[] {6, 13, 24, 35, 41}) {
            assertEquals("null", imgs[slot]);
            assertEquals("null", texts[slot]);
            assertEquals("null", urls[slot]);
        }
        // "//host/x_301x201.jpg 1x, ..." loses its "//", all after ".jpg" and takes the larger size.
        assertEquals("www.anandabazar.com/polopoly_fs/lead_470x350.jpg", imgs[0]);
        assertEquals("www.anandabazar.com/polopoly_fs/story_140x105.jpg", imgs[1]);
        assertEquals("প্রধান খবর 1", texts[7]);
        // a section header: url "NULL", its label, and "NULL" cut to "L"; then a story without a picture
        assertEquals("NULL", urls[11]);
        assertEquals("দেশ", texts[11]);
        assertEquals("L", imgs[11]);
        assertEquals("L", imgs[14]);
        // The label at slot 17 keeps its trailing space as read from the page.
        assertEquals("রাজ্য ", texts[17]);
    }

    @Test
    public void offlineStartShowsTheCachedList() throws Exception {
        AppRun.home();
        AppRun.offline();
        // This second home is built while offline, so its 51 rows come from the cache the first
        // one wrote.
        MainActivity home = AppRun.home();
        assertEquals(51, AppRun.list(home, R.id.listView2).getCount());
        // The getter's default is true, so the check passes only if the offline start sends
        // "Option_One_Boolean" explicitly as false.
        assertFalse(home.getIntent().getBooleanExtra("Option_One_Boolean", true));
    }

    @Test
    public void offlineStartAfterARefreshShowsTheRefreshedList() throws Exception {
        MainActivity home = AppRun.home();
        ListView list = AppRun.list(home, R.id.listView2);
        ListAdapter first = list.getAdapter();
        ((SwipeRefreshLayout) home.findViewById(R.id.refreshlayout)).setRefreshing(true);
        ((Fragment_Ananda) home.getSupportFragmentManager().findFragmentByTag("null")).onRefresh();
        AppRun.await(() -> list.getAdapter() != first);
        // Going offline only after the refresh shows that the refresh rewrote the cache, not just
        // the list on screen.
        AppRun.offline();
        MainActivity offline = AppRun.home();
        ListView cached = AppRun.list(offline, R.id.listView2);
        assertEquals(51, cached.getCount());
        for (int row : new int[] {49, 50}) {
            AppRun.click(cached, row);
            Intent pager = AppRun.nextStarted(offline);
            assertEquals("row " + row, AppRun.title(cached.getAdapter(), row), pager.getStringArrayExtra("headline")[pager.getIntExtra("position", -1)]);
        }
    }

    @Test
    public void offlineWithoutCacheOffersARetryAndCancelCloses() throws Exception {
        AppRun.offline();
        Splash splash = AppRun.splash();
        // AppRun.dialog returns the dialog Splash is showing; its title and message identify the
        // no-connection case.
        AlertDialog dialog = AppRun.dialog(splash);
        assertEquals("Do you want to retry", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("No internet connection", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("Cancel", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Cancel finishes the splash; the wait allows for the finish landing after the click
        // returns.
        AppRun.await(splash::isFinishing);
    }

    @Test
    public void siteWithoutPagesOffersARetryThatFetchesAgain() throws Exception {
        // A new empty folder as site root means no page can be read.
        System.setProperty("site.root", folder.newFolder().getPath());
        Splash splash = AppRun.splash();
        AlertDialog dialog = AppRun.dialog(splash);
        assertEquals("No data downloaded", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Restored before the click so that the retry reads the real site and opens the home.
        System.setProperty("site.root", AppRun.SITE);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(51, AppRun.list(AppRun.next(splash), R.id.listView2).getCount());
    }

    @Test
    public void newerRemoteVersionForcesTheUpdate() throws Exception {
        File config = folder.newFile("remote.properties");
        // A Version_Code of 2 counts as newer than the running app, which turns the start into an
        // update dialog.
        Files.writeString(config.toPath(), "Version_Code=2\nPlay_Store_Url=https://store.example/details?id=app\n");
        System.setProperty("remoteconfig.file", config.getPath());
        Splash splash = AppRun.splash();
        AlertDialog dialog = AppRun.dialog(splash);
        assertEquals("Update App", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("New version is available.This version can not be used anymore",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("Exit", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // The positive button opens the Play_Store_Url address as an ACTION_VIEW intent and
        // finishes the splash.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent store = AppRun.nextStarted(splash);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("https://store.example/details?id=app"), store.getData());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aRetryWhoseConfigNowAsksForAnUpdateOpensTheStore() throws Exception {
        // The config path names a file that does not exist and the site root is empty, so the
        // first attempt ends in the retry dialog.
        System.setProperty("remoteconfig.file", new File(folder.getRoot(), "absent.properties").getPath());
        System.setProperty("site.root", folder.newFolder().getPath());
        Splash splash = AppRun.splash();
        AlertDialog retry = AppRun.dialog(splash);
        File config = folder.newFile("remote.properties");
        Files.writeString(config.toPath(), "Version_Code=2\nPlay_Store_Url=https://store.example/details?id=app\n");
        System.setProperty("remoteconfig.file", config.getPath());
        System.setProperty("site.root", AppRun.SITE);
        // Both properties now point at working inputs, so the retry reads the update request and
        // shows the update dialog, whose positive button reads "Update", instead of opening the
        // home.
        retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog update = AppRun.dialog(splash);
        assertEquals("Update", update.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(Uri.parse("https://store.example/details?id=app"), AppRun.nextStarted(splash).getData());
    }

    /** A home page with a top-right story missing, a right-hand story too many and three main
     * stories: Splash and the home list's refresh keep every slot in place. */
    @Test
    public void anOddlyShapedHomePageStillOpensTheList() throws Exception {
        StringBuilder page = new StringBuilder();
        // Copies the default home page line by line, dropping the three kinds of line matched
        // below and, after the matched right-hand line, writing a second copy with its "খবর 2"
        // changed to "খবর 3".
        for (String line : Files.readAllLines(new File(AppRun.SITE, "index.html").toPath())) {
            if (line.contains("উপরের খবর 2") || line.contains("প্রধান খবর 4") || line.contains("প্রধান খবর 5")) {
                continue;
            }
            page.append(line).append('\n');
            if (line.contains("ডান দিকের খবর 2")) {
                page.append(line.replace("খবর 2", "খবর 3")).append('\n');
            }
        }
        Files.writeString(folder.newFile("index.html").toPath(), page);
        System.setProperty("site.root", folder.getRoot().getPath());
        MainActivity home = AppRun.home();
        String[] texts = home.getIntent().getStringArrayExtra("text");
        // The reshaped page gives 50 slots instead of 51.
        assertEquals(50, texts.length);
        // Slot 3, whose story line was removed, stays empty: null text and the "L" left over from
        // a missing picture.
        assertEquals(null, texts[3]);
        assertEquals("L", home.getIntent().getStringArrayExtra("img")[3]);
        assertEquals("ডান দিকের খবর 2", texts[5]);
        // Slot 9 holds the last main story left and slot 10 stays null, so the first section
        // header remains at slot 11.
        assertEquals("প্রধান খবর 3", texts[9]);
        assertEquals(null, texts[10]);
        assertEquals("দেশ", texts[11]);
        assertEquals("সম্পাদকের খবর 1", texts[43]);

        ListView list = AppRun.list(home, R.id.listView2);
        ListAdapter first = list.getAdapter();
        ((SwipeRefreshLayout) home.findViewById(R.id.refreshlayout)).setRefreshing(true);
        ((Fragment_Ananda) home.getSupportFragmentManager().findFragmentByTag("null")).onRefresh();
        // The refreshed list keeps the same 50 slots, with slot 43's story where the splash put
        // it.
        AppRun.await(() -> list.getAdapter() != first);
        assertEquals(50, list.getCount());
        assertEquals("সম্পাদকের খবর 1", AppRun.title(list.getAdapter(), 43));
    }

    @Test
    public void unreadableRemoteConfigStillOpensTheHome() throws Exception {
        // A config path to a missing file still lets the home open with all 51 rows.
        System.setProperty("remoteconfig.file", new File(folder.getRoot(), "absent.properties").getPath());
        assertEquals(51, AppRun.list(AppRun.home(), R.id.listView2).getCount());
    }
}
