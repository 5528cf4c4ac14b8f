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
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

/** J14, J15 and J16: the new-story service and its notification screen, push messages and tokens. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    private static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) AppRun.app().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** Runs the service until its poll of the site has finished. */
    private static Notification_Service poll(Intent intent) throws Exception {
        Notification_Service service = Host.startService(intent);
        AppRun.await(() -> service.asyncTask != null && service.asyncTask.getStatus() == AsyncTask.Status.FINISHED);
        service.onDestroy();
        return service;
    }

    @Test
    public void aNewLeadStoryBecomesANotificationThatOpensTheStory() throws Exception {
        AppRun.splash();
        Intent started = Host.nextStartedService();
        assertEquals(Notification_Service.class.getName(), started.getComponent().getClassName());
        poll(started);
        android.app.Notification posted = notifications().getNotification(1);
        assertEquals("শীর্ষ খবর: সংসদে নতুন বিল পেশ", posted.extras.getString(android.app.Notification.EXTRA_TITLE));
        assertEquals("১৭ ডিসেম্বর, ২০২৬", posted.extras.getString(android.app.Notification.EXTRA_TEXT));

        Notification story = Host.launch(shadowOf(posted.contentIntent).getSavedIntent());
        assertEquals("শীর্ষ খবর: সংসদে নতুন বিল পেশ", story.headline.getText().toString());
        assertEquals("সংসদে নতুন বিল পেশ: ছবির বিবরণ", story.imagetext.getText().toString());
        assertTrue(story.textView.getText().toString().startsWith("সংসদে নতুন বিল পেশ। প্রতিবেদনের প্রথম অনুচ্ছেদ।"));
        assertTrue(shadowOf(story.webView).getLastLoadData().data.contains("src=\"https://www.youtube.com/embed/stand-in\""));

        story.onBackPressed();
        Intent home = AppRun.nextStarted(story);
        assertEquals(1, home.getIntExtra("Notification_Int", 0));
        assertTrue(story.isFinishing());
        assertEquals(51, AppRun.list(Host.launch(home), R.id.listView2).getCount());
    }

    @Test
    public void aStoryIsNotifiedOnceAndANewOneAgain() throws Exception {
        Intent intent = new Intent(AppRun.app(), Notification_Service.class);
        poll(intent);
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
        assertEquals(2, page.split("<iframe").length - 1);

        intent.removeExtra("Notification_Yotube");
        Notification empty = Host.launch(intent);
        assertEquals("<html><body>null</body></html>", shadowOf(empty.webView).getLastLoadData().data);
    }

    @Test
    public void aPushMessageBecomesANotificationThatOpensTheApp() throws Exception {
        Host.startService(new Intent(AppRun.app(), MyFireBaseMessagingService.class).putExtra("body", "নতুন খবর এসেছে"));
        android.app.Notification posted = notifications().getNotification(0);
        assertEquals("Anandabazar", posted.extras.getString(android.app.Notification.EXTRA_TITLE));
        assertEquals("নতুন খবর এসেছে", posted.extras.getString(android.app.Notification.EXTRA_TEXT));
        assertEquals(Splash.class.getName(), shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void aTokenRefreshIsHandedOn() throws Exception {
        assertNotNull(Host.startService(new Intent(AppRun.app(), MyFirebaseInstanceIDService.class)));
    }
}
