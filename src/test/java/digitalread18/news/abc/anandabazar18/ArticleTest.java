/*
 * Checks the story screens end to end under Robolectric. Covered are the home list opening a story
 * pager, each page's date, body, pictures, embedded video and related list, and sharing,
 * refreshing, swiping and offline reading from the cache. Photo stories, the text-size setting and
 * the plain web screen are also checked. Each test builds its screen from an intent made by
 * pager(), waits with page() until the wanted page has loaded, then asserts on its views or on the
 * intents it starts. Tests that repoint the site.root property at a temporary folder rely on
 * restore() to point it back.
 */
package digitalread18.news.abc.anandabazar18;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.LevelListDrawable;
import android.preference.ListPreference;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** Reading a story, its related stories, text size, web pages and video. */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest {
    /**
     * LEAD is a site path, not a full address; the video and share asserts show the screens
     * prefixing it with the site's address.
     */
    private static final String LEAD = "/national/lead-story";
    /**
     * PHOTOS is a full address, which the photo-story cases pass as is in the url array.
     */
    private static final String PHOTOS = "https://www.anandabazar.com/photogallery/photo-story-1";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The app always opens through Splash, which caches what the story screens read (Isad). */
    @Before
    public void openTheApp() throws Exception {
        AppRun.home();
    }

    @After
    public void restore() {
        System.setProperty("site.root", AppRun.SITE);
    }

    /**
     * Builds the intent the story pagers read: parallel url and headline arrays, the start
     * position and the toolbar title. Each headline is "headline of " plus its url, so a page's
     * headline can be asserted without reading the site.
     */
    private static Intent pager(Class<?> screen, int position, String... urls) {
        String[] headlines = Arrays.stream(urls).map(url -> "headline of " + url).toArray(String[]::new);
        return new Intent(AppRun.app(), screen).putExtra("url", urls).putExtra("headline", headlines)
                .putExtra("position", position).putExtra("Toolbar", "শীর্ষ খবর");
    }

    /** The pager's page for the story at position, once its date is shown. */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T page(FragmentActivity screen, int position) throws InterruptedException {
        // A one-slot array lets the lambda hand back the fragment it matched.
        Fragment[] found = new Fragment[1];
        AppRun.await(() -> {
            for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
                // A page is matched by its "posi" argument and must already have a view. It counts
                // as loaded only once its date text is non-empty, for either fragment type.
                if (fragment.getArguments() != null && fragment.getArguments().getInt("posi") == position && fragment.getView() != null) {
                    found[0] = fragment;
                    TextView date = fragment instanceof DetailnewsFragment ? ((DetailnewsFragment) fragment).text
                            : ((AroDetailnews_Fragment) fragment).text;
                    return date.getText().length() > 0;
                }
            }
            return false;
        });
        return (T) found[0];
    }

    /**
     * Waits for more than two rows, because callers read rows up to index 2.
     */
    private static ListView related(Fragment page) throws InterruptedException {
        ListView list = page.getView().findViewById(R.id.listView6);
        AppRun.await(() -> list.getAdapter().getCount() > 2);
        return list;
    }

    @Test
    public void readsAStoryFromTheHomeListWithItsPictureMoreNewsAndVideo() throws Exception {
        MainActivity home = AppRun.home();
        // Clicking row 0 of the home list makes the home screen start the story pager, which
        // follow then launches.
        AppRun.click(AppRun.list(home, R.id.listView2), 0);
        Anandadetailnews screen = Host.follow(home);
        assertEquals("শীর্ষ খবর", screen.getTitle());
        DetailnewsFragment page = page(screen, 0);
        assertEquals("শীর্ষ খবর: সংসদে নতুন বিল পেশ", page.headline.getText().toString());
        // 30 is the headline size under the default "medium" text size; the settings test gives
        // the other sizes.
        assertEquals(30f, page.headline.getTextSize(), 0.01f);
        assertEquals("১৭ ডিসেম্বর, ২০২৬", page.text.getText().toString());
        assertEquals("সংসদে নতুন বিল পেশ: ছবির বিবরণ", page.imagetext.getText().toString());
        String body = page.textView.getText().toString();
        assertTrue(body, body.contains("সংসদে নতুন বিল পেশ। প্রতিবেদনের প্রথম অনুচ্ছেদ।"));
        assertFalse(body.contains("tracker"));
        ImageSpan[] inline = ((Spanned) page.textView.getText()).getSpans(0, body.length(), ImageSpan.class);
        assertEquals(1, inline.length);
        // Waits until the inline picture's LevelListDrawable has been switched to level 1.
        AppRun.await(() -> ((LevelListDrawable) inline[0].getDrawable()).getLevel() == 1);
        AppRun.await(() -> page.imageView.getDrawable() != null);
        assertEquals(View.VISIBLE, page.webView.getVisibility());
        // The story's video reaches the WebView as loaded data containing an embed iframe.
        assertTrue(shadowOf(page.webView).getLastLoadData().data.contains("<iframe src=\"https://www.youtube.com/embed/stand-in\""));

        ListView more = related(page);
        assertEquals("রাজ্যের খবর", AppRun.title(more.getAdapter(), 1));
        // Clicking related row 2 starts the more-news pager, and the intent's position picks that
        // story's path out of its url array.
        AppRun.click(more, 2);
        Intent aro = AppRun.nextStarted(screen);
        assertEquals(AroDEtailnews_activity.class.getName(), aro.getComponent().getClassName());
        assertEquals("/international/story-3", aro.getStringArrayExtra("url")[aro.getIntExtra("position", -1)]);

        // The video button starts Show_Video with the story's full address, which the player then
        // loads with JavaScript enabled.
        page.Click.performClick();
        Intent video = AppRun.nextStarted(screen);
        assertEquals("https://www.anandabazar.com" + LEAD, video.getStringExtra("Sending_Video_Url"));
        Show_Video player = Host.launch(video);
        WebView web = player.findViewById(R.id.webView);
        assertEquals("https://www.anandabazar.com" + LEAD, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void aPhotoStoryShowsItsPhotosAndCaptions() throws Exception {
        Anandadetailnews screen = Host.launch(pager(Anandadetailnews.class, 0, PHOTOS));
        DetailnewsFragment page = page(screen, 0);
        // For a photo story the byline and the date are joined with no space into the date view.
        assertEquals("নিজস্ব চিত্রগ্রাহক১৭ ডিসেম্বর, ২০২৬", page.text.getText().toString());
        ListView photos = related(page);
        // Four rows in all; row 2's title and picture address come from the page's photo list.
        assertEquals(4, photos.getCount());
        assertEquals("ছবি 2: শীতের সকাল", AppRun.title(photos.getAdapter(), 2));
        assertEquals("https://www.anandabazar.com/polopoly_fs/photo2.jpg", ((Singlerows) photos.getAdapter().getItem(2)).img);
    }

    @Test
    public void aStoryReadOnceOpensFromTheCacheOffline() throws Exception {
        // The first launch reads the story online and caches it. After offline() clears the active
        // network, the second launch must show the same date, body, picture address, video view
        // and related rows from the cache alone.
        page(Host.launch(pager(Anandadetailnews.class, 0, LEAD)), 0);
        AppRun.offline();
        DetailnewsFragment page = page(Host.launch(pager(Anandadetailnews.class, 0, LEAD)), 0);
        assertEquals("১৭ ডিসেম্বর, ২০২৬", page.text.getText().toString());
        assertTrue(page.textView.getText().toString().contains("প্রতিবেদনের প্রথম অনুচ্ছেদ"));
        assertEquals("https://www.anandabazar.com/polopoly_fs/article.jpg", page.imagelink);
        assertEquals(View.VISIBLE, page.webView.getVisibility());
        assertEquals("বিদেশের খবর", AppRun.title(related(page).getAdapter(), 2));
    }

    @Test
    public void menuRefreshReadsThePageAgainAndShareSendsHeadlineAndAddress() throws Exception {
        Anandadetailnews screen = Host.launch(pager(Anandadetailnews.class, 0, LEAD));
        DetailnewsFragment page = page(screen, 0);
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        // The two menu items exist once the menu is built: id 1 shares and id 0 refreshes.
        AppRun.await(() -> toolbar.getMenu().size() == 2);
        toolbar.getMenu().performIdentifierAction(1, 0);
        Intent chooser = AppRun.nextStarted(screen);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The shared text is the headline from the intent, a newline, then the story's full
        // address.
        assertEquals("headline of " + LEAD + "\nhttps://www.anandabazar.com" + LEAD,
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        // An edited copy of the lead page, dated a day later, becomes the whole site, so the
        // refresh below must show the new date.
        File site = folder.newFolder("national");
        Files.writeString(new File(site, "lead-story.html").toPath(), Files.readString(new File(AppRun.SITE, LEAD + ".html").toPath())
                .replace("১৭ ডিসেম্বর, ২০২৬", "১৮ ডিসেম্বর, ২০২৬"));
        System.setProperty("site.root", folder.getRoot().getPath());
        toolbar.getMenu().performIdentifierAction(0, 0);
        AppRun.await(() -> page.text.getText().toString().equals("১৮ ডিসেম্বর, ২০২৬"));

        // a Refresh that reads no page keeps the story
        System.setProperty("site.root", folder.newFolder().getPath());
        // The new folder is empty, so the page read fails and only the toast reports it.
        toolbar.getMenu().performIdentifierAction(0, 0);
        AppRun.await(() -> "Please try letter".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("১৮ ডিসেম্বর, ২০২৬", page.text.getText().toString());
    }

    @Test
    public void swipingShowsTheNextStory() throws Exception {
        Anandadetailnews screen = Host.launch(pager(Anandadetailnews.class, 0, LEAD, "/state/story-2"));
        page(screen, 0);
        ((ViewPager) screen.findViewById(R.id.container)).setCurrentItem(1);
        // After setCurrentItem(1), page 1 must load the second url, while its headline comes from
        // the intent's headline array.
        DetailnewsFragment next = page(screen, 1);
        assertEquals("headline of /state/story-2", next.headline.getText().toString());
        assertTrue(next.textView.getText().toString().contains("রাজ্যে নতুন প্রকল্প"));
    }

    @Test
    public void aMissingStoryShowsOnlyAToast() throws Exception {
        // A path with no page on the site shows the failure toast and leaves the first page's date
        // empty.
        Anandadetailnews screen = Host.launch(pager(Anandadetailnews.class, 0, "/national/no-such-story"));
        AppRun.await(() -> "Please try letter".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", ((DetailnewsFragment) screen.getSupportFragmentManager().getFragments().get(0)).text.getText().toString());
    }

    @Test
    public void moreNewsPagerShowsRelatedStoriesAndPhotoStories() throws Exception {
        // The more-news pager holds AroDetailnews_Fragment pages in the pager with id containers.
        // Page 0 here is an ordinary story and page 1 a photo story.
        AroDEtailnews_activity screen = Host.launch(pager(AroDEtailnews_activity.class, 0, "/state/story-2", PHOTOS));
        AroDetailnews_Fragment story = page(screen, 0);
        assertEquals("headline of /state/story-2", story.headline.getText().toString());
        assertTrue(story.textView.getText().toString().contains("রাজ্যে নতুন প্রকল্প"));
        assertEquals("রাজ্যে নতুন প্রকল্প: ছবির বিবরণ", story.imagetext.getText().toString());
        ((ViewPager) screen.findViewById(R.id.containers)).setCurrentItem(1);
        AroDetailnews_Fragment photos = page(screen, 1);
        assertEquals("নিজস্ব চিত্রগ্রাহক১৭ ডিসেম্বর, ২০২৬", photos.text.getText().toString());
        assertEquals("ছবি 1: শীতের সকাল", AppRun.title(related(photos).getAdapter(), 1));

        // Opened again offline at position 1, the photo story's four rows come back from the
        // cache.
        AppRun.offline();
        AroDetailnews_Fragment cached = page(Host.launch(pager(AroDEtailnews_activity.class, 1, "/state/story-2", PHOTOS)), 1);
        assertEquals(4, related(cached).getCount());
    }

    @Test
    public void settingsTextSizeSizesTheArticle() throws Exception {
        Settings settings = Host.launch(new Intent(AppRun.app(), Settings.class));
        @SuppressWarnings("deprecation")
        ListPreference size = (ListPreference) settings.findPreference("pref_ananda_textsize");
        // The preference starts at medium, and its entry values come in the order medium, big,
        // small.
        assertEquals("medium", size.getValue());
        assertEquals(Arrays.asList("medium", "big", "small"), Arrays.asList(size.getEntryValues()));
        // The stored choice is read by the story screens launched after it. Big gives a headline
        // of 40 and a body of 25; small gives the more-news headline 20 and caption 10, against a
        // headline of 30 for medium.
        size.setValue("big");
        DetailnewsFragment page = page(Host.launch(pager(Anandadetailnews.class, 0, LEAD)), 0);
        assertEquals(40f, page.headline.getTextSize(), 0.01f);
        assertEquals(25f, page.textView.getTextSize(), 0.01f);
        size.setValue("small");
        AroDetailnews_Fragment aro = page(Host.launch(pager(AroDEtailnews_activity.class, 0, LEAD)), 0);
        assertEquals(20f, aro.headline.getTextSize(), 0.01f);
        assertEquals(10f, aro.imagetext.getTextSize(), 0.01f);
    }

    @Test
    public void eventShowsThePageItIsSent() throws Exception {
        // The activity loads exactly the address passed in Send.
        Event event = Host.launch(new Intent(AppRun.app(), Event.class).putExtra("Send", "https://privacy-policy.example/home"));
        assertEquals("https://privacy-policy.example/home", shadowOf((WebView) event.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
