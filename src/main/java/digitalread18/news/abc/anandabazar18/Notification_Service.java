/*
 * A background service that polls the news site's home page for its lead story and posts a
 * notification when that story changes. onStartCommand starts timer1, which every 60 minutes posts
 * an Ananda task through mHandler. Ananda fetches the home page and then the story page off the
 * main thread, and onPostExecute compares the story link with the one kept in a disk cache under
 * Url_Key. When a fetch fails or no network is available, timer1 is cancelled and timer2 checks
 * connectivity every 3 minutes, restarting timer1 once a network is present. Tapping the
 * notification opens the Notification activity with the story fields as extras.
 */
package digitalread18.news.abc.anandabazar18;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class Notification_Service extends Service {
    /**
     * Holds the latest Ananda task so that onDestroy can cancel it.
     */
    AsyncTask asyncTask;
    private Handler mHandler;
    private Handler mHandler2;
    Timer timer1;
    Timer timer2;
    TimerTask timerTask;
    TimerTask timerTask1;
    private final String Url_Key = "Url_Key";
    /**
     * These extra keys must match the names the Notification activity reads.
     */
    private final String Notification_Title = "Notification_Title";
    private final String Notification_Date = "Notification_Date";
    private final String Notification_Extra = "Notification_Extra";
    private final String Notification_Image_Url = "Notification_Image_Url";
    private final String Notification_Text_Below_Image = "Notification_Text_Below_Image";
    private final String Notification_Article_Body = "Notification_Article_Body";
    private final String Notification_Yotube = "Notification_Yotube";
    /**
     * 60 minutes is 3,600,000 ms, for polling; 3 minutes is 180,000 ms, for network retries.
     */
    public static final long NOTIFY_INTERVAL1 = TimeUnit.MINUTES.toMillis(60);
    public static final long NOTIFY_INTERVAL2 = TimeUnit.MINUTES.toMillis(3);

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system calls onStartCommand on the main thread, so these Handlers run posted
        // runnables there. AsyncTask.execute in FetchTimerTask depends on that.
        this.mHandler = new Handler();
        this.mHandler2 = new Handler();
        Initialize_Timer1();
        // START_STICKY asks the system to recreate the service after it is killed and call this
        // method again, possibly with a null intent, which is never read here.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Stops both schedules and interrupts any fetch still running, so that task's
        // onPostExecute does not run after the service ends.
        if (this.timer2 != null) {
            this.timer2.cancel();
        }
        if (this.timer1 != null) {
            this.timer1.cancel();
        }
        if (this.asyncTask != null) {
            this.asyncTask.cancel(true);
        }
        super.onDestroy();
    }

    /**
     * One poll of the site. Fields set in doInBackground on a worker thread are read in
     * onPostExecute on the main thread. document doubles as the success flag: null means the poll
     * failed.
     */
    public class Ananda extends AsyncTask {
        Bitmap bitmap;
        String ArticleBody = null;
        NetworkInfo networkInfo;
        String Date = null;
        String ExtraText = null;
        String Text_Below_Image = null;
        String Imageurl = null;
        String Youtube_Link = null;
        String Title = null;
        String urls = null;
        ConnectivityManager connectivityManager = null;
        Document document = null;

        Ananda() {
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the fetch. Once a fetch is under way the retry timer
            // is not needed, and leaving it would let it restart timer1 again.
            if (Notification_Service.this.timer2 != null) {
                Notification_Service.this.timer2.cancel();
                Notification_Service.this.timer2 = null;
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            this.connectivityManager = (ConnectivityManager) Notification_Service.this.getSystemService(Context.CONNECTIVITY_SERVICE);
            this.networkInfo = this.connectivityManager.getActiveNetworkInfo();
            URL url = null;
            try {
                url = new URL("https://www.anandabazar.com/");
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            try {
                // The timeout is 90000 ms (90 s). A timeout or an HTTP error surfaces as an
                // IOException, handled by the catch at the end.
                this.document = Jsoup.parse(url, 90000);
                this.Title = this.document.getElementsByClass("abp-homepage-lead-story-wrap").text();
                // A lead block without a link has no story to follow, so the poll counts as failed.
                if (this.document.getElementsByClass("abp-homepage-lead-story-wrap").select("a").isEmpty()) {
                    this.document = null;
                    return null;
                }
                this.urls = "https://www.anandabazar.com" + this.document.getElementsByClass("abp-homepage-lead-story-wrap").select("a").first().attr("href");
                URL storyUrl = null;
                try {
                    storyUrl = new URL(this.urls);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                if (this.document != null) {
                    Document story = Jsoup.parse(storyUrl, 90000);
                    this.Date = story.getElementsByClass("publish_date").text();
                    this.ExtraText = story.getElementsByClass("bottommargin20").select("h2").text();
                    // An article without a picture gives an empty image address.
                    this.Imageurl = story.getElementsByClass("textwrap_left").select("img").attr("src");
                    this.Text_Below_Image = story.getElementsByClass("text_below_img").text();
                    this.ArticleBody = story.getElementsByClass("articleBody").text();
                    // Takes the outer HTML of every iframe in the article body, or an empty string
                    // when there is none; the Notification activity filters it before loading it
                    // into its web view.
                    this.Youtube_Link = story.getElementsByClass("articleBody").select("iframe").toString();
                    return null;
                }
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                // A page that could not be read (the home page or the story's) counts as no page.
                this.document = null;
                return null;
            }
        }

        @Override
        protected void onPostExecute(Object o) {
            // Success needs both a network that was available when the task began and a parsed
            // page; every other outcome falls through to the retry schedule below.
            if (this.networkInfo != null && this.networkInfo.isAvailable()) {
                if (this.document != null) {
                    File file = new File(Notification_Service.this.getCacheDir().getPath() + File.separator + "1.0");
                    CacheManager cacheManager = null;
                    try {
                        cacheManager = CacheManager.getInstance(new DiskCache(file, 1, 10485760));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    String lastUrl = cacheManager.get(Url_Key, String.class, new TypeToken<String>() {
                    }.getType());
                    // Notify only when the lead story differs from the last one shown
                    if (lastUrl == null || !lastUrl.contentEquals(this.urls)) {
                        NotificationManager notificationManager = (NotificationManager) Notification_Service.this.getSystemService(Context.NOTIFICATION_SERVICE);
                        // Notification channels exist from Android 8.0 (API 26). Registering
                        // CHANNEL_ID again for each new story keeps a single channel rather than
                        // adding another.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            NotificationChannel notificationChannel = new NotificationChannel("CHANNEL_ID", "channel_name", NotificationManager.IMPORTANCE_DEFAULT);
                            notificationChannel.setDescription("channel_description");
                            notificationManager.createNotificationChannel(notificationChannel);
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString(Notification_Title, this.Title);
                        bundle.putString(Notification_Date, this.Date);
                        bundle.putString(Notification_Extra, this.ExtraText);
                        bundle.putString(Notification_Image_Url, this.Imageurl);
                        bundle.putString(Notification_Text_Below_Image, this.Text_Below_Image);
                        bundle.putString(Notification_Article_Body, this.ArticleBody);
                        bundle.putString(Notification_Yotube, this.Youtube_Link);
                        Intent intent = new Intent(Notification_Service.this.getBaseContext(), Notification.class);
                        intent.putExtras(bundle);
                        // Request code 0 with FLAG_UPDATE_CURRENT means every story reuses one
                        // pending intent whose extras are replaced, so the intent carries the
                        // latest story's fields.
                        PendingIntent pendingIntent = PendingIntent.getActivity(Notification_Service.this.getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        // Id 1 makes each new story replace the previous notification. It differs
                        // from id 0, used by MyFireBaseMessagingService, so both can show at once.
                        notificationManager.notify(1, new NotificationCompat.Builder(Notification_Service.this.getApplicationContext(), "CHANNEL_ID").setSmallIcon(R.mipmap.ic_launcher).setContentTitle(this.Title).setContentText(this.Date).setStyle(new NotificationCompat.BigTextStyle().bigText(this.ArticleBody)).setPriority(NotificationCompat.PRIORITY_DEFAULT).setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)).setContentIntent(pendingIntent).setAutoCancel(true).build());
                        // The link is stored only after posting, so a story counts as seen once it
                        // has been notified.
                        cacheManager.put(Url_Key, this.urls);
                        return;
                    }
                    return;
                }
                // Reached when the network was available but the page could not be used: polling
                // switches from the hourly timer1 to the 3-minute timer2.
                Notification_Service.this.Initialize_Timer2();
                if (Notification_Service.this.timer1 != null) {
                    Notification_Service.this.timer1.cancel();
                }
                Notification_Service.this.timer1 = null;
                return;
            }
            // No network: fall back to the short retry timer
            Notification_Service.this.Initialize_Timer2();
            if (Notification_Service.this.timer1 != null) {
                Notification_Service.this.timer1.cancel();
            }
            Notification_Service.this.timer1 = null;
        }
    }

    /**
     * A cancelled Timer cannot be reused, so a fresh one is made each time, and a fresh TimerTask
     * too, since a task cannot be scheduled twice. A delay of 0 starts a fetch at once, then one
     * every 60 minutes. Calling this again, as onStartCommand and NetworkCheckTimerTask do,
     * replaces the schedule rather than adding a second one.
     */
    private void Initialize_Timer1() {
        if (this.timer1 != null) {
            this.timer1.cancel();
            this.timer1 = null;
            this.timer1 = new Timer();
        } else {
            this.timer1 = new Timer();
        }
        this.timerTask = new FetchTimerTask();
        this.timer1.scheduleAtFixedRate(this.timerTask, 0L, NOTIFY_INTERVAL1);
    }

    /**
     * Replaces any running retry timer. The first check comes one interval (3 minutes) later, so
     * a failed fetch is not repeated at once.
     */
    private void Initialize_Timer2() {
        if (this.timer2 != null) {
            this.timer2.cancel();
            this.timer2 = null;
            this.timer2 = new Timer();
        } else {
            this.timer2 = new Timer();
        }
        this.timerTask1 = new NetworkCheckTimerTask();
        this.timer2.scheduleAtFixedRate(this.timerTask1, NOTIFY_INTERVAL2, NOTIFY_INTERVAL2);
    }

    /**
     * Runs on the Timer's own thread, so it only posts to mHandler; the AsyncTask is then created
     * and started on the main thread.
     */
    public class FetchTimerTask extends TimerTask {
        public FetchTimerTask() {
        }

        @Override
        public void run() {
            Notification_Service.this.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Notification_Service.this.asyncTask = new Ananda();
                    Notification_Service.this.asyncTask.execute();
                }
            });
        }
    }

    /**
     * When the check finds a network, Initialize_Timer1 starts a fetch at once, and that fetch's
     * onPreExecute cancels timer2, ending the retry loop. Without a network, the check repeats
     * every 3 minutes.
     */
    public class NetworkCheckTimerTask extends TimerTask {
        public NetworkCheckTimerTask() {
        }

        @Override
        public void run() {
            Notification_Service.this.mHandler2.post(new Runnable() {
                @Override
                public void run() {
                    NetworkInfo activeNetworkInfo = ((ConnectivityManager) Notification_Service.this.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                    if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
                        Notification_Service.this.Initialize_Timer1();
                    }
                }
            });
        }
    }
}
