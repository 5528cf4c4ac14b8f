/*
 * Tests for the new-story polling service, the Notification story screen it links to, the
 * push-message service and the token service. The poll helper starts Notification_Service through
 * Host, waits until its asyncTask reports FINISHED, and destroys it; posted notifications are then
 * read by id from the shadow notification manager. A notification's PendingIntent is unwrapped
 * with getSavedIntent and launched, so the story screen is tested with the extras the service
 * packed. Tests that point "site.root" at a temporary folder rely on the After method to restore
 * AppRun.SITE.
 */
package digitalread18.news.abc.anandabazar18;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.time.Duration;

/** The new-story service and its notification screen, push messages and tokens. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    /**
     * Holds rewritten site pages and empty site roots for polls that must read something other
     * than the default site.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void restore() {
        System.setProperty("site.root", AppRun.SITE);
    }

    /**
     * Reads posted notifications, by the id they were posted under, from Robolectric's shadow of
     * the system service.
     */
    private static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) AppRun.app().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** Runs the service until its poll of the site has finished. */
    private static Notification_Service poll(Intent intent) throws Exception {
        Notification_Service service = Host.startService(intent);
        // asyncTask is null until the service begins its poll, so both the null check and the
        // FINISHED status must hold before results are read.
        AppRun.await(() -> service.asyncTask != null && service.asyncTask.getStatus() == AsyncTask.Status.FINISHED);
        service.onDestroy();
        return service;
    }

    @Test
    public void aNewLeadStoryBecomesANotificationThatOpensTheStory() throws Exception {
        // Splash starts the polling service itself; the test takes that start instead of building
        // one.
        AppRun.splash();
        Intent started = Host.nextStartedService();
        assertEquals(Notification_Service.class.getName(), started.getComponent().getClassName());
        poll(started);
        // The polled lead story is posted under id 1; its title joins a label and the headline,
        // and its text is the story's date line.
        android.app.Notification posted = notifications().getNotification(1);
        assertEquals("শীর্ষ খবর: সংসদে নতুন বিল পেশ", posted.extras.getString(android.app.Notification.EXTRA_TITLE));
        assertEquals("১৭ ডিসেম্বর, ২০২৬", posted.extras.getString(android.app.Notification.EXTRA_TEXT));

        // Launches the screen from the intent held inside the PendingIntent, without firing it.
        Notification story = Host.launch(shadowOf(posted.contentIntent).getSavedIntent());
        assertEquals("শীর্ষ খবর: সংসদে নতুন বিল পেশ", story.headline.getText().toString());
        assertEquals("সংসদে নতুন বিল পেশ: ছবির বিবরণ", story.imagetext.getText().toString());
        assertTrue(story.textView.getText().toString().startsWith("সংসদে নতুন বিল পেশ। প্রতিবেদনের প্রথম অনুচ্ছেদ।"));
        assertTrue(shadowOf(story.webView).getLastLoadData().data.contains("src=\"https://www.youtube.com/embed/stand-in\""));

        // Back from the story starts the home with "Notification_Int" 1 and finishes, and that
        // home then scrapes its full 51-row list.
        story.onBackPressed();
        Intent home = AppRun.nextStarted(story);
        assertEquals(1, home.getIntExtra("Notification_Int", 0));
        assertTrue(story.isFinishing());
        assertEquals(51, AppRun.list(Host.launch(home), R.id.listView2).getCount());
    }

    @Test
    public void aStoryWithoutAPictureIsNotifiedAndShown() throws Exception {
        // The home page is copied unchanged while the lead story's page loses its first img tag;
        // the picture caption is still expected on the story screen.
        AppRun.site(folder, "index.html", page -> page);
        AppRun.site(folder, "national/lead-story.html", page -> page.replaceFirst("<img [^>]*>", ""));
        poll(new Intent(AppRun.app(), Notification_Service.class));
        android.app.Notification posted = notifications().getNotification(1);
        assertEquals("শীর্ষ খবর: সংসদে নতুন বিল পেশ", posted.extras.getString(android.app.Notification.EXTRA_TITLE));
        Notification story = Host.launch(shadowOf(posted.contentIntent).getSavedIntent());
        assertEquals("সংসদে নতুন বিল পেশ: ছবির বিবরণ", story.imagetext.getText().toString());
    }

    /** A lead block without a link, or a site without the home page, is a failed poll: nothing is
     * notified, and the next try waits for the retry interval. */
    @Test
    public void aPollThatReadsNoStoryNotifiesNothingAndWaits() throws Exception {
        // Swapping the lead link's opening tag for a span leaves the lead block without a link;
        // the loop runs once on that rewritten site and once on a new empty folder with no home
        // page at all.
        AppRun.site(folder, "index.html", page -> page.replaceFirst("<a href=\"/national/lead-story\">", "<span>"));
        for (File root : new File[] {folder.getRoot(), folder.newFolder()}) {
            System.setProperty("site.root", root.getPath());
            Notification_Service service = Host.startService(new Intent(AppRun.app(), Notification_Service.class));
            AppRun.await(() -> service.asyncTask != null && service.asyncTask.getStatus() == AsyncTask.Status.FINISHED);
            AsyncTask failed = service.asyncTask;
            // A failed poll still finishes normally rather than being cancelled.
            assertFalse(failed.isCancelled());
            assertEquals(0, notifications().size());
            // The retry must not start within one second: assertFalse expects asyncTask to still
            // be the failed task when runUntil gives up.
            assertFalse(Host.runUntil(() -> service.asyncTask != failed, Duration.ofSeconds(1)));
            service.onDestroy();
        }
    }

    @Test
    public void aStoryIsNotifiedOnceAndANewOneAgain() throws Exception {
        Intent intent = new Intent(AppRun.app(), Notification_Service.class);
        poll(intent);
        // The service remembers the story it last notified: after cancelAll a second poll of the
        // same story posts nothing, and only once "Url_Key" in the cache names another URL does
        // the same story count as new again.
        assertEquals(1, notifications().size());
        ((NotificationManager) AppRun.app().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        poll(intent);
        assertEquals(0, notifications().size());
        AppRun.cache().put("Url_Key", "https://www.anandabazar.com/an-older-story");
        poll(intent);
        assertEquals(1, notifications().size());
    }

    /** Notification's embed filter keeps iframes with http(s) sources and their listed attributes. */
    @Test
    public void theStoryScreenEmbedsOnlyCleanIframes() throws Exception {
        // The embed holds one https iframe with an onload handler, a script element, an iframe
        // whose source uses the javascript scheme, and a plain paragraph.
        Intent intent = new Intent(AppRun.app(), Notification.class)
                .putExtra("Notification_Title", "t").putExtra("Notification_Image_Url", "//www.anandabazar.com/polopoly_fs/article.jpg")
                .putExtra("Notification_Yotube", "<iframe src=\"https://video.example/embed\" width=\"560\" onload=\"steal()\"></iframe>"
                        + "<script>steal()</script><iframe src=\"javascript:steal()\"></iframe><p>caption</p>");
        String page = shadowOf((WebView) ((Notification) Host.launch(intent)).webView).getLastLoadData().data;
        assertTrue(page, page.contains("<iframe src=\"https://video.example/embed\" width=\"560\"></iframe>"));
        assertTrue(page.contains("caption"));
        assertFalse(page.contains("onload"));
        assertFalse(page.contains("<script"));
        assertFalse(page.contains("javascript:"));
        // split yields one more piece than there are "<iframe" occurrences, so subtracting one
        // counts them: exactly two.
        assertEquals(2, page.split("<iframe").length - 1);

        intent.removeExtra("Notification_Yotube");
        Notification empty = Host.launch(intent);
        // Without the embed extra the page is built around the text "null".
        assertEquals("<html><body>null</body></html>", shadowOf(empty.webView).getLastLoadData().data);
    }

    @Test
    public void aPushMessageBecomesANotificationThatOpensTheApp() throws Exception {
        // A push with a "body" extra posts notification id 0, titled with the app name, whose tap
        // opens Splash.
        Host.startService(new Intent(AppRun.app(), MyFireBaseMessagingService.class).putExtra("body", "নতুন খবর এসেছে"));
        android.app.Notification posted = notifications().getNotification(0);
        assertEquals("Anandabazar", posted.extras.getString(android.app.Notification.EXTRA_TITLE));
        assertEquals("নতুন খবর এসেছে", posted.extras.getString(android.app.Notification.EXTRA_TEXT));
        assertEquals(Splash.class.getName(), shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());

        // A push without "body" reuses id 0, replacing the previous notification, and has no text.
        Host.startService(new Intent(AppRun.app(), MyFireBaseMessagingService.class).putExtra("data", "x"));
        posted = notifications().getNotification(0);
        assertEquals("Anandabazar", posted.extras.getString(android.app.Notification.EXTRA_TITLE));
        assertEquals(null, posted.extras.getCharSequence(android.app.Notification.EXTRA_TEXT));
    }

    @Test
    public void theBackKeyOpensTheHomeOnce() throws Exception {
        Notification story = Host.launch(new Intent(AppRun.app(), Notification.class)
                .putExtra("Notification_Title", "t").putExtra("Notification_Image_Url", "//www.anandabazar.com/polopoly_fs/article.jpg"));
        // A full down-then-up back key press, as a device delivers it.
        story.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        story.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(story).getNextStartedActivity().getIntExtra("Notification_Int", 0));
        // Only one home start is queued, so the press is not handled on both the down and the up
        // event.
        assertEquals(null, shadowOf(story).getNextStartedActivity());
        assertTrue(story.isFinishing());
    }

    @Test
    public void aTokenRefreshIsHandedOn() throws Exception {
        // Only checks that the token service can be created and started.
        assertNotNull(Host.startService(new Intent(AppRun.app(), MyFirebaseInstanceIDService.class)));
    }
}
