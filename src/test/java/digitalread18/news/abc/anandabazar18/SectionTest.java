/*
 * Tests for the three list screens reached from the home: Ananda_activity for a section,
 * PhotoGallery_ananda for a supplement and Video_ananda for the photo gallery. Section and
 * supplement screens are launched through Host with the "ananda_urls" and "name" extras built by
 * section(). Each test reads row counts, titles and image addresses from the list adapter and
 * clicks rows to check the pager intent. Offline tests launch once online to fill the cache,
 * switch AppRun offline and launch again. Refresh tests compare adapter identity to tell whether a
 * refresh replaced or kept the list, and "site.root" is restored after each test.
 */
package digitalread18.news.abc.anandabazar18;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A section's list, a supplement's gallery and the photo gallery. */
@RunWith(RobolectricTestRunner.class)
public class SectionTest {
    /**
     * Supplies empty site roots and rewritten pages for the failure and odd-page cases.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void restore() {
        System.setProperty("site.root", AppRun.SITE);
    }

    /** Refreshes the list and waits until the refresh has ended. */
    private static void refresh(SwipeRefreshLayout layout, Runnable onRefresh) throws InterruptedException {
        // Marks the layout refreshing first, as the swipe would, so the wait below ends only once
        // the screen's refresh has cleared it.
        layout.setRefreshing(true);
        onRefresh.run();
        AppRun.await(() -> !layout.isRefreshing());
    }
    private static Intent section(Class<?> screen, String url, String name) {
        // The same two extras the home and drawer send: the page address and the title shown on
        // the screen.
        return new Intent(AppRun.app(), screen).putExtra("ananda_urls", url).putExtra("name", name);
    }

    @Test
    public void sectionListsItsLeadAndSectionStoriesWithAdRows() throws Exception {
        Ananda_activity screen = Host.launch(section(Ananda_activity.class, "https://www.anandabazar.com/national", "দেশ"));
        assertEquals("দেশ", screen.getSupportActionBar().getTitle());
        ListView list = AppRun.list(screen, R.id.listView3);
        // The national page yields 10 rows: the lead story, two ad rows titled "null" at 1 and 6,
        // and seven section stories.
        assertEquals(10, list.getCount());
        assertEquals("দেশের প্রধান খবর", AppRun.title(list.getAdapter(), 0));
        assertEquals("null", AppRun.title(list.getAdapter(), 1));
        assertEquals("null", AppRun.title(list.getAdapter(), 6));
        // Section image addresses come without a scheme, unlike the https addresses in the
        // supplement and gallery lists.
        assertEquals("www.anandabazar.com/polopoly_fs/section.jpg", ((Singlerow1) list.getAdapter().getItem(2)).img);
    }

    /** Ananda_activity's row mapping: each story row, around the ad rows 1 and 6, opens its own story. */
    @Test
    public void everySectionRowOpensItsOwnStory() throws Exception {
        Ananda_activity screen = Host.launch(section(Ananda_activity.class, "https://www.anandabazar.com/national", "দেশ"));
        ListView list = AppRun.list(screen, R.id.listView3);
        // Rows on both sides of each ad row; the pager gets 8 urls, the 10 rows less the 2 ad
        // rows, so after each ad the row and the story index differ.
        for (int row : new int[] {0, 2, 5, 7, 9}) {
            AppRun.click(list, row);
            Intent pager = AppRun.nextStarted(screen);
            assertEquals(Anandadetailnews.class.getName(), pager.getComponent().getClassName());
            assertEquals(AppRun.title(list.getAdapter(), row), pager.getStringArrayExtra("headline")[pager.getIntExtra("position", -1)]);
            assertEquals(8, pager.getStringArrayExtra("url").length);
            assertEquals("দেশ", pager.getStringExtra("Toolbar"));
        }
    }

    @Test
    public void offlineSectionShowsTheCachedList() throws Exception {
        AppRun.list(Host.launch(section(Ananda_activity.class, "https://www.anandabazar.com/national", "দেশ")), R.id.listView3);
        AppRun.offline();
        Ananda_activity screen = Host.launch(section(Ananda_activity.class, "https://www.anandabazar.com/national", "দেশ"));
        ListView list = AppRun.list(screen, R.id.listView3);
        assertEquals(10, list.getCount());
        // With ads at rows 1 and 6, row 7 maps to headline index 5, the fifth section story after
        // the lead.
        AppRun.click(list, 7);
        Intent pager = AppRun.nextStarted(screen);
        assertEquals("দেশের খবর 5", pager.getStringArrayExtra("headline")[pager.getIntExtra("position", -1)]);
    }

    @Test
    public void sectionSwipeRefreshScrapesAgain() throws Exception {
        Ananda_activity screen = Host.launch(section(Ananda_activity.class, "https://www.anandabazar.com/national", "দেশ"));
        ListView list = AppRun.list(screen, R.id.listView3);
        ListAdapter first = list.getAdapter();
        SwipeRefreshLayout refresh = screen.findViewById(R.id.ananda_layout);
        refresh.setRefreshing(true);
        screen.onRefresh();
        AppRun.await(() -> list.getAdapter() != first);
        assertFalse(refresh.isRefreshing());
        assertEquals(10, list.getCount());

        // a refresh that reads no page keeps the list
        ListAdapter second = list.getAdapter();
        // An empty folder as site root means the section page cannot be read.
        System.setProperty("site.root", folder.getRoot().getPath());
        refresh(refresh, screen::onRefresh);
        // The failed refresh shows this toast and keeps the same adapter object and its rows.
        assertEquals("please try letter", ShadowToast.getTextOfLatestToast());
        assertEquals(second, list.getAdapter());
        assertEquals(10, list.getCount());
    }

    /** Lead and section pictures stay one a heading: a block without a picture, a lead block too many
     * and a section block too few. */
    @Test
    public void sectionPicturesStayWithTheirHeadings() throws Exception {
        // Cutting the page just before its last "sectionstoryinside-sub" block drops one section
        // block, and the replacement inserts an empty lead div ahead of the real one, because "$0"
        // writes the matched text back after it.
        AppRun.site(folder, "national.html", page -> page.substring(0, page.lastIndexOf("<div class=\"sectionstoryinside-sub\">"))
                .replaceFirst("<div class=\"leadstory-section\">", "<div class=\"leadstory-section\"></div>$0"));
        ListView list = AppRun.list(Host.launch(section(Ananda_activity.class, "https://www.anandabazar.com/national", "দেশ")), R.id.listView3);
        assertEquals(10, list.getCount());
        // The empty lead block has no picture, so row 0 gets "NULL"; row 8 still has a section
        // picture and row 9 gets "NULL", while the count stays at 10.
        assertEquals("NULL", ((Singlerow1) list.getAdapter().getItem(0)).img);
        assertEquals("www.anandabazar.com/polopoly_fs/section.jpg", ((Singlerow1) list.getAdapter().getItem(8)).img);
        assertEquals("NULL", ((Singlerow1) list.getAdapter().getItem(9)).img);
    }

    @Test
    public void aMissingSectionPageLeavesTheListEmpty() throws Exception {
        // No calcutta page can be read, so the screen shows the toast and never sets an adapter.
        Ananda_activity screen = Host.launch(section(Ananda_activity.class, "https://www.anandabazar.com/calcutta", "কলকাতা"));
        AppRun.await(() -> "please try letter".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(((ListView) screen.findViewById(R.id.listView3)).getAdapter());
    }

    @Test
    public void supplementListsItsStoriesOpensThemAndRefreshes() throws Exception {
        PhotoGallery_ananda screen = Host.launch(section(PhotoGallery_ananda.class,
                "https://www.anandabazar.com/supplementary/anandaplus", "আনন্দ প্লাস"));
        ListView list = AppRun.list(screen, R.id.listPhoto);
        // Five rows and no ad rows, so a row index and the pager "position" are the same, as row 3
        // below shows.
        assertEquals(5, list.getCount());
        assertEquals("প্রচ্ছদ 1", AppRun.title(list.getAdapter(), 0));
        assertEquals("আনন্দ প্লাসের খবর 1", AppRun.title(list.getAdapter(), 2));
        assertEquals("https://www.anandabazar.com/polopoly_fs/supplement.jpg", ((Singlerow2) list.getAdapter().getItem(2)).img);
        AppRun.click(list, 3);
        Intent pager = AppRun.nextStarted(screen);
        assertEquals(3, pager.getIntExtra("position", -1));
        assertEquals("আনন্দ প্লাসের খবর 2", pager.getStringArrayExtra("headline")[3]);
        assertEquals("আনন্দ প্লাস", pager.getStringExtra("Toolbar"));
        ListAdapter first = list.getAdapter();
        ((SwipeRefreshLayout) screen.findViewById(R.id.photorefresh)).setRefreshing(true);
        screen.onRefresh();
        AppRun.await(() -> list.getAdapter() != first);
        assertEquals(5, list.getCount());

        // a refresh that reads no page keeps the list
        ListAdapter second = list.getAdapter();
        System.setProperty("site.root", folder.getRoot().getPath());
        // A refresh against an empty root leaves the previous adapter and its five rows in place.
        refresh(screen.findViewById(R.id.photorefresh), screen::onRefresh);
        assertEquals(second, list.getAdapter());
        assertEquals(5, list.getCount());
    }

    @Test
    public void offlineSupplementShowsTheCachedList() throws Exception {
        Intent intent = section(PhotoGallery_ananda.class, "https://www.anandabazar.com/supplementary/anandaplus", "আনন্দ প্লাস");
        AppRun.list(Host.launch(intent), R.id.listPhoto);
        AppRun.offline();
        PhotoGallery_ananda screen = Host.launch(intent);
        ListView list = AppRun.list(screen, R.id.listPhoto);
        assertEquals(5, list.getCount());
        AppRun.click(list, 4);
        // The cached url for row 4 is a site-relative path, kept as read from the page.
        assertEquals("/national/lead-story", AppRun.nextStarted(screen).getStringArrayExtra("url")[4]);
    }

    @Test
    public void photoGalleryListsItsEntriesAndOpensThem() throws Exception {
        // Video_ananda takes no extras; the page it reads is photogallery/index.html under the
        // site root.
        Video_ananda screen = Host.launch(new Intent(AppRun.app(), Video_ananda.class));
        ListView list = AppRun.list(screen, R.id.listView5);
        assertEquals(3, list.getCount());
        assertEquals("গ্যালারি 2", AppRun.title(list.getAdapter(), 1));
        assertEquals("https://www.anandabazar.com/polopoly_fs/gallery.jpg", ((Singlerow2) list.getAdapter().getItem(1)).img);
        AppRun.click(list, 1);
        Intent pager = AppRun.nextStarted(screen);
        assertEquals(1, pager.getIntExtra("position", -1));
        // Gallery entry addresses are absolute http URLs, and the position equals the row.
        assertEquals("http://www.anandabazar.com/photogallery/photo-story-1", pager.getStringArrayExtra("url")[1]);
        assertEquals("ফোটো গ্যালারি", pager.getStringExtra("Toolbar"));

        // a picture block without its title is left out
        AppRun.site(folder, "photogallery/index.html", page -> page.replace("<div class=\"photogallery-article-title\">গ্যালারি 3</div>", ""));
        assertEquals(2, AppRun.list(Host.launch(new Intent(AppRun.app(), Video_ananda.class)), R.id.listView5).getCount());
    }

    @Test
    public void offlinePhotoGalleryShowsTheCachedList() throws Exception {
        // The first, online launch fills the cache that the offline launch below reads.
        AppRun.list(Host.launch(new Intent(AppRun.app(), Video_ananda.class)), R.id.listView5);
        AppRun.offline();
        Video_ananda screen = Host.launch(new Intent(AppRun.app(), Video_ananda.class));
        ListView list = AppRun.list(screen, R.id.listView5);
        assertEquals(3, list.getCount());
        AppRun.click(list, 2);
        assertEquals("গ্যালারি 3", AppRun.nextStarted(screen).getStringArrayExtra("headline")[2]);
    }
}
