/*
 * Robolectric tests that drive MainActivity's home list, navigation drawer, toolbar menu and
 * horoscope fragment through their views, then read the Intent each action starts. Each test gets
 * a home from AppRun.home() and acts on it by clicking a row, performing a menu item, calling
 * onRefresh or pressing back. It then takes the resulting start with AppRun.nextStarted or the
 * Robolectric shadow. Results that arrive later, such as a replaced adapter, a filled toolbar menu
 * or a swapped fragment, are waited for with AppRun.await instead of being read at once. The only
 * state shared between tests is the "remoteconfig.file" system property, which is cleared after
 * each one.
 */
package digitalread18.news.abc.anandabazar18;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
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
import org.robolectric.Shadows;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

/** The home screen, its list, drawer and menu, and the horoscope. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Gives each test its own empty directory, deleted afterwards; here it only holds the remote
     * properties file of the menu test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void restore() {
        // System properties last for the whole JVM, so a config path set by one test would
        // otherwise reach every later test's home screen.
        System.clearProperty("remoteconfig.file");
    }

    @Test
    public void aStoryOpensTheArticlePagerAtThatStory() throws Exception {
        MainActivity home = AppRun.home();
        ListView list = AppRun.list(home, R.id.listView2);
        AppRun.click(list, 12);
        Intent pager = AppRun.nextStarted(home);
        assertEquals(Anandadetailnews.class.getName(), pager.getComponent().getClassName());
        // The pager gets the whole headline array plus an index, so the clicked story is found by
        // indexing "headline" with "position", since ad and header rows make row and index differ;
        // a missing "position" falls back to -1, which makes the lookup throw and fails the test.
        assertEquals("দেশ: খবর 1", pager.getStringArrayExtra("headline")[pager.getIntExtra("position", -1)]);
        assertEquals("শীর্ষ খবর", pager.getStringExtra("Toolbar"));
    }

    /** Final's header removal and the row-to-story mapping, for every story row of the list. */
    @Test
    public void everyStoryRowMapsToItsOwnStory() throws Exception {
        MainActivity home = AppRun.home();
        ListView list = AppRun.list(home, R.id.listView2);
        // Keeps the url array of the last story clicked; it would stay null only if every row were
        // skipped, and then the length check would throw.
        String[] urls = null;
        for (int row = 0; row < list.getCount(); row++) {
            // Skips the five ad rows (6, 13, 24, 35, 41), which start nothing, and the five
            // section header rows (11, 17, 22, 28, 33), which open a section screen instead of the
            // pager.
            if (Arrays.asList(6, 13, 24, 35, 41, 11, 17, 22, 28, 33).contains(row)) {
                continue;
            }
            AppRun.click(list, row);
            // Takes the next start straight from the shadow, one per click, so each row's intent
            // is checked before the next click queues another.
            Intent pager = Shadows.shadowOf(home).getNextStartedActivity();
            int position = pager.getIntExtra("position", -1);
            assertEquals("row " + row, AppRun.title(list.getAdapter(), row), pager.getStringArrayExtra("headline")[position]);
            urls = pager.getStringArrayExtra("url");
        }
        // 51 rows less 5 ad rows and 5 header rows leaves 41 stories, so the array holds stories
        // only and no header's "NULL" url survives into it.
        assertEquals(41, urls.length);
        assertFalse(Arrays.asList(urls).contains("NULL"));
    }

    @Test
    public void aHeaderRowOpensItsSection() throws Exception {
        MainActivity home = AppRun.home();
        ListView list = AppRun.list(home, R.id.listView2);
        // Each entry is a header row index, the path appended to the site address, and the label
        // expected as the section's "name".
        String[][] sections = {{"11", "/national", "দেশ"}, {"17", "/state", "রাজ্য"}, {"22", "/international", "বিদেশ"},
                {"28", "/editorial", "সম্পাদকীয়"}, {"33", "/calcutta", "কলকাতা"}};
        for (String[] section : sections) {
            AppRun.click(list, Integer.parseInt(section[0]));
            Intent intent = AppRun.nextStarted(home);
            assertEquals(Ananda_activity.class.getName(), intent.getComponent().getClassName());
            assertEquals("https://www.anandabazar.com" + section[1], intent.getStringExtra("ananda_urls"));
            assertEquals(section[2], intent.getStringExtra("name"));
        }
    }

    @Test
    public void swipeRefreshScrapesTheHomePageAgain() throws Exception {
        MainActivity home = AppRun.home();
        ListView list = AppRun.list(home, R.id.listView2);
        ListAdapter first = list.getAdapter();
        SwipeRefreshLayout refresh = home.findViewById(R.id.refreshlayout);
        // Sets the indicator as the swipe gesture would, so the test can check that the refresh
        // clears it when done.
        refresh.setRefreshing(true);
        ((Fragment_Ananda) home.getSupportFragmentManager().findFragmentByTag("null")).onRefresh();
        // The refresh installs a new adapter when it finishes, so a changed adapter identity marks
        // completion.
        AppRun.await(() -> list.getAdapter() != first);
        assertFalse(refresh.isRefreshing());
        assertEquals(51, list.getCount());
        // Rows 18, 49 and 50 cover a story just after a header and the last two rows of the
        // refreshed list.
        for (int row : new int[] {18, 49, 50}) {
            AppRun.click(list, row);
            Intent pager = AppRun.nextStarted(home);
            assertEquals("row " + row, AppRun.title(list.getAdapter(), row), pager.getStringArrayExtra("headline")[pager.getIntExtra("position", -1)]);
        }
        assertEquals("রাজ্য: খবর 1", AppRun.title(list.getAdapter(), 18));
        // Ad rows ignore clicks: nothing is queued, so getNextStartedActivity returns null.
        for (int row : new int[] {6, 13, 24, 35, 41}) {
            AppRun.click(list, row);
            assertNull("ad row " + row, Shadows.shadowOf(home).getNextStartedActivity());
        }
    }

    @Test
    public void openedFromANotificationItScrapesAfresh() throws Exception {
        // A "Notification_Int" of 1 marks a home opened from the story notification; launched
        // directly, without the list extras a splash start carries, the home still scrapes its
        // full 51 rows.
        Intent intent = new Intent(AppRun.app(), MainActivity.class).putExtra("Notification_Int", 1);
        MainActivity home = Host.launch(intent);
        assertEquals(51, AppRun.list(home, R.id.listView2).getCount());
        Menu menu = menu(home);
        // With no remote config the toolbar menu holds just two entries, Settings first; the menu
        // test shows remote entries placed ahead of these.
        assertEquals(2, menu.size());
        assertEquals("Settings", menu.getItem(0).getTitle().toString());

        // opened without the lists, it scrapes them too
        MainActivity bare = Host.launch(new Intent(AppRun.app(), MainActivity.class).putExtra("Notification_Int", 0));
        assertEquals(51, AppRun.list(bare, R.id.listView2).getCount());
    }

    @Test
    public void drawerEntriesOpenTheirScreens() throws Exception {
        MainActivity home = AppRun.home();
        Menu drawer = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        // performIdentifierAction runs the drawer's handler as a tap would; each following
        // nextStarted takes the start that action caused, so the three checks stay in order.
        drawer.performIdentifierAction(R.id.kolkata, 0);
        Intent section = AppRun.nextStarted(home);
        assertEquals(Ananda_activity.class.getName(), section.getComponent().getClassName());
        assertEquals("https://www.anandabazar.com/calcutta", section.getStringExtra("ananda_urls"));
        assertEquals("কলকাতা", section.getStringExtra("name"));
        drawer.performIdentifierAction(R.id.photo, 0);
        Intent supplement = AppRun.nextStarted(home);
        assertEquals(PhotoGallery_ananda.class.getName(), supplement.getComponent().getClassName());
        assertEquals("https://www.anandabazar.com/supplementary/anandaplus", supplement.getStringExtra("ananda_urls"));
        drawer.performIdentifierAction(R.id.video, 0);
        Intent video = AppRun.nextStarted(home);
        assertEquals(Video_ananda.class.getName(), video.getComponent().getClassName());
        // The video screen is started with no extras at all, so getExtras() is null rather than an
        // empty bundle.
        assertNull(video.getExtras());
    }

    @Test
    public void backClosesAnOpenDrawerFirst() throws Exception {
        MainActivity home = AppRun.home();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // Opened without animation so the drawer is fully open before back is pressed.
        drawer.openDrawer(GravityCompat.START, false);
        home.onBackPressed();
        // Closing is animated, so the loop drives it frame by frame, calling computeScroll and
        // advancing the main looper 16 ms each time, for at most 100 frames (1.6 s).
        for (int i = 0; i < 100 && drawer.isDrawerOpen(GravityCompat.START); i++) {
            drawer.computeScroll();
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // The first back only closed the drawer; the second, with the drawer shut, finishes the
        // activity.
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void menuOpensSettingsPrivacyPolicyAndTheRemoteEntries() throws Exception {
        File config = folder.newFile("remote.properties");
        // Two enabled remote options, each with a title and a target URL, written in Java
        // properties format.
        Files.writeString(config.toPath(), "Option_One_Boolean=true\nOption_One_Title=Quiz\nOption_One_Url=https://quiz.example/\n"
                + "Option_Two_Boolean=true\nOption_Two_Title=Poll\nOption_Two_Url=https://poll.example/\n");
        System.setProperty("remoteconfig.file", config.getPath());
        MainActivity home = AppRun.home();
        Menu menu = menu(home);
        // Two remote entries plus the two fixed ones, with the remote ones first.
        assertEquals(4, menu.size());
        assertEquals("Quiz", menu.getItem(0).getTitle().toString());
        assertEquals("Poll", menu.getItem(1).getTitle().toString());
        // Each pair is a menu item id and the URL the Event screen receives in "Send": ids 2 and 3
        // are the remote entries and id 1 the privacy policy; id 0, checked last, opens Settings.
        String[][] entries = {{"2", "https://quiz.example/"}, {"3", "https://poll.example/"}, {"1", "https://privacy-policy.example/home"}};
        for (String[] entry : entries) {
            menu.performIdentifierAction(Integer.parseInt(entry[0]), 0);
            Intent event = AppRun.nextStarted(home);
            assertEquals(Event.class.getName(), event.getComponent().getClassName());
            assertEquals(entry[1], event.getStringExtra("Send"));
        }
        menu.performIdentifierAction(0, 0);
        assertEquals(Settings.class.getName(), AppRun.nextStarted(home).getComponent().getClassName());
    }

    @Test
    public void horoscopeShowsTheSignsWithTheirPicturesAndBackReturnsHome() throws Exception {
        MainActivity home = AppRun.home();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.rashifal, 0);
        // The drawer item swaps the fragment in R.id.pager after the call returns, so the test
        // waits for the horoscope fragment before reading its list.
        AppRun.await(() -> home.getSupportFragmentManager().findFragmentById(R.id.pager) instanceof Fragment_Rashifal);
        ListView signs = AppRun.list(home, R.id.listView7);
        assertEquals(12, signs.getCount());
        assertEquals("মেষ", AppRun.title(signs.getAdapter(), 0));
        assertEquals("মীন", AppRun.title(signs.getAdapter(), 11));
        assertEquals("মেষ: আজ দিনটি শুভ। যাত্রা 1।", ((Single) signs.getAdapter().getItem(0)).description);
        // The twelfth sign's picture address is the same as index 11 of the horoscope_image_url
        // array resource.
        assertEquals(home.getResources().getStringArray(R.array.horoscope_image_url)[11], ((Single) signs.getAdapter().getItem(11)).img);
        // With no convertView the adapter inflates a new row, whose name and picture are then
        // checked; the picture loads later, hence the wait.
        android.view.View row = signs.getAdapter().getView(0, null, signs);
        assertEquals("মেষ", ((TextView) row.findViewById(R.id.rashiname)).getText().toString());
        ImageView picture = row.findViewById(R.id.rashiimage);
        AppRun.await(() -> picture.getDrawable() != null);
        // With the horoscope shown, back brings the home fragment back instead of finishing the
        // activity.
        home.onBackPressed();
        AppRun.await(() -> home.getSupportFragmentManager().findFragmentById(R.id.pager) instanceof Fragment_Ananda);
        assertNotNull(AppRun.list(home, R.id.listView2));
        assertFalse(home.isFinishing());
    }

    /**
     * Returns the toolbar menu once it has items; the menu is filled after launch, so reading it
     * at once could see zero entries.
     */
    private static Menu menu(MainActivity home) throws InterruptedException {
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        AppRun.await(() -> toolbar.getMenu().size() > 0);
        return toolbar.getMenu();
    }
}
