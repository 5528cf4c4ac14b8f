/*
 * Shows a launch screen with today's weekday and date, then builds the home-page story list and
 * passes it to MainActivity. onCreate fetches remote settings (version limit, menu options, ad
 * text) and, whether or not that fetch succeeds, runs the Ananda task. Ananda downloads and parses
 * the news homepage into three parallel arrays of links, texts and image addresses, plus copies of
 * each with placeholder slots inserted. Its onPostExecute caches these arrays and starts
 * MainActivity, falls back to the cached arrays when no network was seen, or shows a dialog. The
 * dialog callbacks use i_control to tell a retry, which runs Fetch and a new Ananda, from an
 * update prompt, which opens Play_Store_Url.
 */
package digitalread18.news.abc.anandabazar18;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Fields here are shared between the UI thread and Ananda. The remote values are written by a
 * fetch callback before the task is started, and networkInfo is written in doInBackground and read
 * in onPostExecute.
 */
public class Splash extends AppCompatActivity implements Dialog.NoticeDialogListener {
    TextView cal;
    String day=null,month=null;
    /**
     * asyncTask is the first run, built in onCreate. task_ananda holds the latest retry run and is
     * set only from Fetch, so it is null until a retry happens.
     */
    AsyncTask asyncTask,task_ananda;
    /**
     * Stays null if opening the disk cache throws in onCreate; nothing here tries to open it
     * again.
     */
    CacheManager cacheManager;
    int dayOfWeek,date,monthIndex;
    /**
     * Keys of the disk cache entries written after a successful download and read back when
     * offline. text_array and url_array hold the plain arrays, while img_array and the two
     * *ad_array keys hold the arrays with inserted slots.
     */
    private final String text_array="text_array";
    private final String url_array= "url_array";
    private final String img_array= "img_array";
    private final String textad_array="textad_array";
    private final String urlad_array="urlad_array";
    /**
     * Keys of the Intent extras for MainActivity. text, url and img carry the arrays with inserted
     * slots, and Url_Pure and Text_Pure carry the plain ones.
     */
    private final String text="text";
    private final String url="url0";
    private final String img="img";
    private final String Notification_Int="Notification_Int";
    private final String Url_Pure="Url_Pure";
    private final String Text_Pure="Text_Pure";
    /**
     * Stays 0.0 when no remote fetch succeeded, which still passes the version <= 1 check in
     * onPostExecute.
     */
    Double version=0.0;
    FirebaseRemoteConfig remoteConfig;
    String isad,adtext,adurl,Play_Store_Url;
    Calendar calendar;
    /**
     * i_control 0 means the dialog on screen is a retry prompt and 1 means an update prompt; it is
     * only ever set to 1. deeptumi becomes 1 once Fetch has created task_ananda, and it guards the
     * cancel in onDestroy.
     */
    int  i_control=0,deeptumi=0;
    ProgressBar progressBar;
    boolean Option_One_Boolean=false,Option_Two_Boolean=false;
    String Option_One_Title, Option_One_Url,Option_Two_Title,Option_Two_Url;
    ConnectivityManager connectivityManager;
    NetworkInfo networkInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        progressBar=(ProgressBar)findViewById(R.id.pr);
        startService(new Intent(this, Notification_Service.class));

        String path = getCacheDir().getPath();
        // The disk cache lives in a subfolder of the app cache directory and is capped at 10 *
        // 1024 * 1024 = 10485760 bytes.
        File directory = new File(path+File.separator+"1.0");
        try {
            cacheManager = CacheManager.getInstance(new DiskCache(directory, 1, 10 * 1024 * 1024));
        } catch (IOException e) {
            e.printStackTrace();
        }

        remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();
        remoteConfig.setConfigSettings(configSettings);
        // Built here but started only from the fetch callback, so the remote fields are already
        // filled or left at their defaults when onPostExecute reads them.
        asyncTask=new Ananda();
        calendar=Calendar.getInstance();
        // Calendar uses the default time zone and locale. MONTH is zero-based, but it is compared
        // against Calendar constants below, so no offset is needed.
        dayOfWeek=calendar.get(Calendar.DAY_OF_WEEK);
        date=calendar.get(Calendar.DATE);
        monthIndex=calendar.get(Calendar.MONTH);
        // Exactly one of the seven constants matches any value Calendar returns, so day is set on
        // every real run.
        if(dayOfWeek==Calendar.MONDAY){
            day="Monday";
        }else if (dayOfWeek==Calendar.TUESDAY){
            day="Tuesday";
        }else if (dayOfWeek==Calendar.WEDNESDAY){
            day="Wednesday";
        }else if (dayOfWeek==Calendar.THURSDAY){
            day="Thursday";
        }else if (dayOfWeek==Calendar.FRIDAY){
            day="Friday";
        }else if (dayOfWeek==Calendar.SATURDAY){
            day="Saturday";
        }else if (dayOfWeek==Calendar.SUNDAY){
            day="Sunday";
        }



        // The chain covers all twelve month constants, January last; order does not matter since
        // only one can match.
        if(monthIndex==Calendar.FEBRUARY) { month="February"; }
        else if(monthIndex==Calendar.MARCH) { month="March"; }
        else if(monthIndex==Calendar.APRIL) { month="April"; }
        else if(monthIndex==Calendar.MAY) { month="May"; }
        else if(monthIndex==Calendar.JUNE) { month="June"; }
        else if(monthIndex==Calendar.JULY) { month="July"; }
        else if(monthIndex==Calendar.AUGUST) { month="August"; }
        else if(monthIndex==Calendar.SEPTEMBER) { month="September"; }
        else if(monthIndex==Calendar.OCTOBER) { month="October"; }
        else if(monthIndex==Calendar.NOVEMBER) { month="November"; }
        else if(monthIndex==Calendar.DECEMBER) { month="December"; }
        else if(monthIndex==Calendar.JANUARY) { month="January"; }
        cal=(TextView)findViewById(R.id.calender);
        // append keeps any text the layout already gives the view. For Tuesday the 5th of March
        // this adds "Tuesday, 5  March", with two spaces before the month.
        cal.append(day+", "+date+"  "+month);
        // fetch(0) sets a cache expiration of zero seconds, so values come from the server instead
        // of a cached copy. Passing the activity ties the listener to its lifecycle.
        remoteConfig.fetch(0).addOnCompleteListener(this, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                // Both branches start the same task, so a failed fetch only leaves the remote
                // fields at their defaults: version 0.0, option flags false, strings null.
                if(task.isSuccessful()){
                    // Fetched values become visible to the get calls only after activation;
                    // without it the reads would return the previously active values.
                    remoteConfig.activateFetched();
                    version=remoteConfig.getDouble("Version_Code");
                    Play_Store_Url=remoteConfig.getString("Play_Store_Url");
                    Option_One_Boolean=remoteConfig.getBoolean("Option_One_Boolean");
                    Option_Two_Boolean=remoteConfig.getBoolean("Option_Two_Boolean");
                    Option_One_Title=remoteConfig.getString("Option_One_Title");
                    Option_One_Url=remoteConfig.getString("Option_One_Url");
                    Option_Two_Title=remoteConfig.getString("Option_Two_Title");
                    Option_Two_Url=remoteConfig.getString("Option_Two_Url");
                    isad=remoteConfig.getString("Isad");
                    adtext=remoteConfig.getString("Adtext");
                    adurl=remoteConfig.getString("Adurl");
                    Toast.makeText(getBaseContext(), "Loading..", Toast.LENGTH_LONG).show();
                    asyncTask.execute();

                }else{
                    asyncTask.execute();
                }

            }
        });


    }
    /**
     * This is the retry path, entered from the dialog's positive button while i_control is 0. A
     * fresh Ananda is needed because the earlier one has already run, and its index counters would
     * not start from zero again. Play_Store_Url is read here too, since the first fetch may have
     * failed.
     */
    public void Fetch(){
        remoteConfig.fetch(0).addOnCompleteListener(this, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if(task.isSuccessful()){
                    remoteConfig.activateFetched();
                    version=remoteConfig.getDouble("Version_Code");
                    Play_Store_Url=remoteConfig.getString("Play_Store_Url");
                    Option_One_Boolean=remoteConfig.getBoolean("Option_One_Boolean");
                    Option_Two_Boolean=remoteConfig.getBoolean("Option_Two_Boolean");
                    Option_One_Title=remoteConfig.getString("Option_One_Title");
                    Option_One_Url=remoteConfig.getString("Option_One_Url");
                    Option_Two_Title=remoteConfig.getString("Option_Two_Title");
                    Option_Two_Url=remoteConfig.getString("Option_Two_Url");
                    isad=remoteConfig.getString("Isad");
                    adtext=remoteConfig.getString("Adtext");
                    adurl=remoteConfig.getString("Adurl");
                    // Unlike the success path in onCreate, no Loading toast is shown here;
                    // onPreExecute still shows its own.
                    task_ananda=new Ananda();
                    task_ananda.execute();
                    // Set only after task_ananda has been assigned, so onDestroy never cancels a
                    // null task.
                    deeptumi=1;

                }else{
                    task_ananda=new Ananda();
                    task_ananda.execute();
                    deeptumi=1;
                }

            }
        });
    }

    /**
     * Runs once per instance, as AsyncTask requires. doInBackground fills the instance arrays and
     * the outer networkInfo, and onPostExecute reads them on the UI thread. The index counters are
     * instance fields, so each new Ananda starts them at zero.
     */
    public class Ananda extends AsyncTask{
        Document document;
        Elements elements1_3,elements1,elements1_1,elements1_2,elements2,elements3,elements4,elements5,elements6,elements7,elements8,elements9;
        String[] urls1_3,texts1_3,imgs1_3,urls1,texts1,imgs1,urls1_1,texts1_1,imgs1_1,urls1_2,texts1_2,imgs1_2,urls2,texts2,imgs2,urls3,texts3,imgs3,
                urls4,texts4,imgs4,urls5,texts5,imgs5,urls6,texts6,imgs6,urls7
                ,texts7,imgs7,urls,texts,imgs,urls8,texts8,imgs8,urls9,texts9,imgs9,urls10,texts10,imgs10,urls_ad,texts_ad,imgs_ad;
        /**
         * Each letter group holds the url, text and image indexes of one block group, and these
         * advance together once per matched block. ad1 to ad3 track write positions in the three
         * *_ad arrays.
         */
        int i1=0,i2=0,i3=0,j1=0,j2=0,j3=0,k1=0,k2=0,k3=0,l1=0,l2=0,l3=0,m1=0,m2=0,m3=0,n1=0,n2=0,n3=0,o1=0,o2=0,o3=0,p1=0,p2=0,p3=0,q1=0,q2=0,q3=0,r1=0,r2=0,r3=0,s1=0,s2=0,s3=0,t1=0,t2=0,t3=0,u1=0,u2=0,u3=0,ad1=0,ad2=0,ad3=0;

        @Override
        protected void onPreExecute() {
            Toast.makeText(getBaseContext(), "Loading...", Toast.LENGTH_SHORT).show();
            // Stays visible until onPostExecute hides it, whatever the outcome.
            progressBar.setVisibility(View.VISIBLE);

        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Network state is captured once at the start of the background work.
            // getActiveNetworkInfo returns null when no network is active, and onPostExecute uses
            // this snapshot rather than the current state.
            connectivityManager=(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
            networkInfo=connectivityManager.getActiveNetworkInfo();

                URL url= null;
                // The literal is a well-formed address, so the catch is not reached and url is set
                // before parsing.
                try {url = new URL("https://www.anandabazar.com/");
                } catch (MalformedURLException e) { e.printStackTrace(); }

            // Jsoup.parse(URL, int) downloads and parses the page with a timeout of 90000 ms, that
            // is 90 seconds. If it throws IOException, document stays null, which onPostExecute
            // reads as no data downloaded.
            try {document = Jsoup.parse(url, 90000);
                // Each call returns all elements with that class in document order. A class that
                // is absent yields an empty list, and the arrays sized from it are then empty.
                elements1_3 = document.getElementsByClass("abp-homepage-right-below-ad-story-wrap");
                elements1 = document.getElementsByClass("abp-homepage-lead-story-wrap");
                elements1_1 = document.getElementsByClass("abp-homepage-bottom-story-container");
                elements1_2 = document.getElementsByClass("abp-homepage-top-right-story-wrap");
                elements2 = document.getElementsByClass("abp-homepage-section-story-wrap");
                elements3 = document.getElementsByClass("abp-homepage-main-story-wrap");
                elements4 = document.getElementsByClass("abp-homepage-9col-block");
                elements5 = document.getElementsByClass("abp-homepage-3col-block");
                elements6 = document.getElementsByClass("abp-homepage-photogallery-block");//photo
                elements7 = document.getElementsByClass("abp-homepage-photo-story-wrap");
                elements8= document.getElementsByClass("abp-homepage-editors-wrap-main");
                elements9= document.getElementsByClass("abp-homepage-editor-story-wrap");

                // Story pattern used by most groups: the link is the href of the first anchor, the
                // text is all text of the block, and the image is the data-srcset of the first
                // img, or "NULL" when the block's markup does not contain the substring "img".
                urls1 = new String[elements1.size()];
                texts1 = new String[elements1.size()];
                imgs1 = new String[elements1.size()];
                for (Element element1 : elements1) {
                    urls1[i1++] = element1.select("a").first().attr("href");
                    texts1[i2++] = element1.text();
                    if (element1.toString().contains("img")) {
                        imgs1[i3++] = element1.select("img").first().attr("data-srcset");

                    } else {
                        imgs1[i3++] = "NULL";
                    }
                }
                // Sized for exactly one matching block. The next two groups assume exactly two.
                // Slots left unfilled stay null and are still merged below; blocks past the slots
                // are left out.
                urls1_1 = new String[1];
                texts1_1 = new String[1];
                imgs1_1 = new String[1];
                for (Element element : elements1_1) {
                    // The break stops writing once the fixed-size array is full, keeping the index
                    // in range.
                    if (s1 == urls1_1.length) break;
                    urls1_1[s1++] = element.select("a").first().attr("href");
                    texts1_1[s2++] = element.text();
                    if (element.toString().contains("img")) {
                        imgs1_1[s3++] = element.select("img").first().attr("data-srcset");

                    } else {
                        imgs1_1[s3++] = "NULL";

                    }
                }
                urls1_2 = new String[2];
                texts1_2 = new String[2];
                imgs1_2 = new String[2];
                for (Element element : elements1_2) {
                    if (t1 == urls1_2.length) break;
                    urls1_2[t1++] = element.select("a").first().attr("href");
                    texts1_2[t2++] = element.text();
                    if (element.toString().contains("img")) {
                        imgs1_2[t3++] = element.select("img").first().attr("data-srcset");

                    } else {
                        imgs1_2[t3++] = "NULL";
                    }

                }
                urls1_3 = new String[2];
                texts1_3 = new String[2];
                imgs1_3 = new String[2];
                for (Element element : elements1_3) {
                    if (u1 == urls1_3.length) break;
                    urls1_3[u1++] = element.select("a").first().attr("href");
                    texts1_3[u2++] = element.text();
                    if (element.toString().contains("img")) {
                        imgs1_3[u3++] = element.select("img").first().attr("data-srcset");

                    } else {
                        imgs1_3[u3++] = "NULL";
                    }
                }
                //section news
                urls2 = new String[elements2.size() + 5];
                // Five extra slots hold fixed header entries at indices 0, 5, 10, 15 and 20, each
                // followed by up to four stories. With 20 blocks every one of the 25 slots is
                // filled. With 22 blocks the last two find j1 at 25, match no branch and are
                // skipped. With 3 blocks, slots 4 to 7 stay null.
                texts2 = new String[elements2.size() + 5];
                imgs2 = new String[elements2.size() + 5];

                for (Element element2 : elements2) {
                    // The five branches differ only in the index of their header. A header is
                    // written when the counter sits exactly on a section start, so that block
                    // takes one slot and the header another.
                    if (j1 < 5) {

                        if (j1 == 0) {
                            // A header carries "NULL" as its link because it is not a story.
                            urls2[j1++] = "NULL";

                        }
                        urls2[j1++] = element2.select("a").first().attr("href");


                    } else if (j1 > 4 && j1 < 10) {

                        if (j1 == 5) {
                            urls2[j1++] = "NULL";
                        }
                        urls2[j1++] = element2.select("a").first().attr("href");


                    } else if (j1 > 9 && j1 < 15) {
                        if (j1 == 10) {
                            urls2[j1++] = "NULL";
                        }
                        urls2[j1++] = element2.select("a").first().attr("href");


                    } else if (j1 > 14 && j1 < 20) {
                        if (j1 == 15) {
                            urls2[j1++] = "NULL";
                        }
                        urls2[j1++] = element2.select("a").first().attr("href");


                    } else if (j1 > 19 && j1 < 25) {
                        if (j1 == 20) {
                            urls2[j1++] = "NULL";
                        }
                        urls2[j1++] = element2.select("a").first().attr("href");


                    }

//text
                    if (j2 < 5) {

                        // j2 moves in step with j1, so each fixed string lands at the same index
                        // where urls2 holds "NULL".
                        if (j2 == 0) {
                            texts2[j2++] = "দেশ";
                        }

                        texts2[j2++] = element2.text();

                    } else if (j2 > 4 && j2 < 10) {

                        if (j2 == 5) {
                            texts2[j2++] = "রাজ্য ";
                        }
                        texts2[j2++] = element2.text();

                    } else if (j2 > 9 && j2 < 15) {

                        if (j2 == 10) {
                            texts2[j2++] = "আন্তর্জাতিক";
                        }
                        texts2[j2++] = element2.text();

                    } else if (j2 > 14 && j2 < 20) {

                        if (j2 == 15) {
                            // This fixed string is written as Unicode escapes and is stored
                            // exactly like the other literal strings.
                            texts2[j2++] = "\u09b8\u09ae\u09cd\u09aa\u09be\u09a6\u0995\u09c0\u09af\u09bc";
                        }
                        texts2[j2++] = element2.text();

                    } else if (j2 > 19 && j2 < 25) {

                        if (j2 == 20) {
                            texts2[j2++] = "কলকাতা";
                        }

                        texts2[j2++] = element2.text();

                    }


//Image
                    if (j3 < 5) {
                        // j3 also moves in step with j1, so header images are "NULL" at the same
                        // indices.
                        if (j3 == 0) {

                            imgs2[j3++] = "NULL";
                        }
                        // The joined HTML of an empty selection has no "img" in it, so this test
                        // is true only when the block contains at least one img element.
                        if (element2.select("img").toString().contains("img")) {
                            imgs2[j3++] = element2.select("img").first().attr("data-srcset");

                        } else {
                            imgs2[j3++] = "NULL";
                        }


                    } else if (j3 > 4 && j3 < 10) {
                        if (j3 == 5) {
                            imgs2[j3++] = "NULL";
                        }
                        if (element2.select("img").toString().contains("img")) {
                            imgs2[j3++] = element2.select("img").first().attr("data-srcset");

                        } else {
                            imgs2[j3++] = "NULL";
                        }

                    } else if (j3 > 9 && j3 < 15) {
                        if (j3 == 10) {
                            imgs2[j3++] = "NULL";
                        }

                        if (element2.select("img").toString().contains("img")) {
                            imgs2[j3++] = element2.select("img").first().attr("data-srcset");

                        } else {
                            imgs2[j3++] = "NULL";
                        }


                    } else if (j3 > 14 && j3 < 20) {
                        if (j3 == 15) {
                            imgs2[j3++] = "NULL";
                        }

                        if (element2.select("img").toString().contains("img")) {
                            imgs2[j3++] = element2.select("img").first().attr("data-srcset");

                        } else {
                            imgs2[j3++] = "NULL";
                        }


                    } else if (j3 > 19 && j3 < 25) {
                        if (j3 == 20) {
                            imgs2[j3++] = "NULL";
                        }

                        if (element2.select("img").toString().contains("img")) {
                            imgs2[j3++] = element2.select("img").first().attr("data-srcset");

                        } else {
                            imgs2[j3++] = "NULL";
                        }

                    }
                }


//main news
                urls3 = new String[4];
                texts3 = new String[4];
                imgs3 = new String[4];
                // The first four main stories go to the *3 arrays and the rest to the *8 arrays,
                // which are empty with four matches or fewer.
                urls8 = new String[Math.max(elements3.size() - 4, 0)];
                texts8 = new String[Math.max(elements3.size() - 4, 0)];
                imgs8 = new String[Math.max(elements3.size() - 4, 0)];
                // With fewer than four matches the trailing slots of the *3 arrays stay null, and
                // they are still merged below.
                for (Element element3 : elements3) {

                    if (k1 < 4){
                        urls3[k1++] = element3.select("a").first().attr("href");
                        texts3[k2++] = element3.text();
                        if (element3.toString().contains("img")) {
                            imgs3[k3++] = element3.select("img").first().attr("data-srcset");

                        } else {
                            imgs3[k3++] = "NULL";
                        }

                    }else{
                        // The p counters start at zero, so the fifth main story lands at index 0
                        // of the *8 arrays.
                        urls8[p1++] = element3.select("a").first().attr("href");
                        texts8[p2++] = element3.text();
                        if (element3.toString().contains("img")) {
                            imgs8[p3++] = element3.select("img").first().attr("data-srcset");

                        } else {
                            imgs8[p3++] = "NULL";
                        }


                    }

                }


                urls4 = new String[elements4.size()];
                texts4 = new String[elements4.size()];
                imgs4 = new String[elements4.size()];
                for (Element element4 : elements4) {

                    urls4[l1++] = element4.select("a").first().attr("href");
                    texts4[l2++] = element4.text();
                    // This group reads the image without the "img" check that the other groups
                    // use.
                    imgs4[l3++] = element4.select("img").first().attr("data-srcset");

                }

                urls5 = new String[elements5.size()];
                texts5 = new String[elements5.size()];
                imgs5 = new String[elements5.size()];
                for (Element element5 : elements5) {

                    urls5[m1++] = element5.select("a").first().attr("href");
                    texts5[m2++] = element5.text();
                    if (element5.toString().contains("img")) {
                        imgs5[m3++] = element5.select("img").first().attr("data-srcset");

                    } else {
                        imgs5[m3++] = "NULL";
                    }

                }
                urls6 = new String[elements6.size()];
                texts6 = new String[elements6.size()];
                imgs6 = new String[elements6.size()];
                for (Element element6 : elements6) {
                    urls6[n1++] = element6.select("a").first().attr("href");
                    texts6[n2++] = element6.text();
                    if (element6.toString().contains("img")) {
                        imgs6[n3++] = element6.select("img").first().attr("data-srcset");

                    } else {
                        imgs6[n3++] = "NULL";
                    }

                }
                urls7 = new String[elements7.size()];
                texts7 = new String[elements7.size()];
                imgs7 = new String[elements7.size()];
                for (Element element7 : elements7) {
                    urls7[o1++] = element7.select("a").first().attr("href");
                    texts7[o2++] = element7.text();
                    if (element7.toString().contains("img")) {
                        imgs7[o3++] = element7.select("img").first().attr("data-srcset");

                    } else {
                        imgs7[o3++] = "NULL";
                    }

                }

                urls9 = new String[elements8.size()];
                texts9 = new String[elements8.size()];
                imgs9 = new String[elements8.size()];
                // Editors blocks fill the *9 arrays, which are sized from elements8.
                for (Element element8 : elements8) {
                    urls9[q1++] = element8.select("a").first().attr("href");
                    // The editor-main-story text of this block alone.
                    texts9[q2++] = element8.getElementsByClass("abp-homepage-editor-main-story").text();
                    if (element8.toString().contains("img")) {
                        imgs9[q3++] = element8.select("img").first().attr("data-srcset");

                    } else {
                        imgs9[q3++] = "NULL";
                    }

                }

                urls10 = new String[elements9.size()];
                texts10 = new String[elements9.size()];
                imgs10 = new String[elements9.size()];
                // Editor story blocks fill the *10 arrays, which are sized from elements9.
                for (Element element9 : elements9) {
                    urls10[r1++] = element9.select("a").first().attr("href");
                    texts10[r2++] = element9.text();
                    if (element9.toString().contains("img")) {
                        imgs10[r3++] = element9.select("img").first().attr("data-srcset");

                    } else {
                        imgs10[r3++] = "NULL";
                    }

                }

                // The same group order is used in all three merges, so index i in urls, texts and
                // imgs always refers to the same block. Null slots from the fixed-size groups
                // carry over as null entries.
                List<String> list = new ArrayList<>(Arrays.asList(urls1));
                list.addAll(Arrays.asList(urls1_1));
                list.addAll(Arrays.asList(urls1_2));
                list.addAll(Arrays.asList(urls1_3));
                list.addAll(Arrays.asList(urls3));
                list.addAll(Arrays.asList(urls2));
                list.addAll(Arrays.asList(urls4));
                list.addAll(Arrays.asList(urls9));
                list.addAll(Arrays.asList(urls10));
                list.addAll(Arrays.asList(urls5));
                list.addAll(Arrays.asList(urls6));
                list.addAll(Arrays.asList(urls7));
                list.addAll(Arrays.asList(urls8));
                Object[] link = list.toArray();
                // toArray() on the list returns Object[]; copyOf with String[].class gives a real
                // String[] of the same length.
                urls = Arrays.copyOf(link, link.length, String[].class);
                List<String> list2 = new ArrayList<>(Arrays.asList(texts1));
                list2.addAll(Arrays.asList(texts1_1));
                list2.addAll(Arrays.asList(texts1_2));
                list2.addAll(Arrays.asList(texts1_3));
                list2.addAll(Arrays.asList(texts3));
                list2.addAll(Arrays.asList(texts2));
                list2.addAll(Arrays.asList(texts4));
                list2.addAll(Arrays.asList(texts9));
                list2.addAll(Arrays.asList(texts10));
                list2.addAll(Arrays.asList(texts5));
                list2.addAll(Arrays.asList(texts6));
                list2.addAll(Arrays.asList(texts7));
                list2.addAll(Arrays.asList(texts8));
                Object[] text1 = list2.toArray();
                texts = Arrays.copyOf(text1, text1.length, String[].class);

                List<String> list3 = new ArrayList<>(Arrays.asList(imgs1));
                list3.addAll(Arrays.asList(imgs1_1));
                list3.addAll(Arrays.asList(imgs1_2));
                list3.addAll(Arrays.asList(imgs1_3));
                list3.addAll(Arrays.asList(imgs3));
                list3.addAll(Arrays.asList(imgs2));
                list3.addAll(Arrays.asList(imgs4));
                list3.addAll(Arrays.asList(imgs9));
                list3.addAll(Arrays.asList(imgs10));
                list3.addAll(Arrays.asList(imgs5));
                list3.addAll(Arrays.asList(imgs6));
                list3.addAll(Arrays.asList(imgs7));
                list3.addAll(Arrays.asList(imgs8));
                Object[] imgURL = list3.toArray();
                String[] imgsRaw = Arrays.copyOf(imgURL, imgURL.length, String[].class);
                // imgs has the same length as imgsRaw, and control advances once per value, so
                // image positions keep matching urls and texts.
                imgs = new String[imgsRaw.length];
                int control = 0;
                for (String imgsRawValues : imgsRaw) {
                    // A slot that the page left empty reads as the "NULL" placeholder.
                    if (imgsRawValues == null) {
                        imgsRawValues = "NULL";
                    }
                    // Keeps the text from the third character through the end of ".jpg" and drops
                    // anything after it. For "ab/x_301x201.jpg 1x", ".jpg" is at 12, so
                    // substring(2, 16) gives "/x_301x201.jpg".
                    String Value = imgsRawValues.substring(2, imgsRawValues.indexOf(".jpg") + 4);
                    // The first size found wins. 301x201 becomes 470x350, so the example above
                    // turns into "/x_470x350.jpg". The listed smaller sizes all become 140x105,
                    // and any other value is kept as cut.
                    if (Value.contains("301x201")) {
                        imgs[control++] = Value.replace("301x201", "470x350");

                    } else if (Value.contains("133x87")) {
                        imgs[control++] = Value.replace("133x87", "140x105");

                    } else if (Value.contains("127x82")) {
                        imgs[control++] = Value.replace("127x82", "140x105");

                    } else if (Value.contains("77x53")) {
                        imgs[control++] = Value.replace("77x53", "140x105");

                    } else if (Value.contains("131x97")) {
                        imgs[control++] = Value.replace("131x97", "140x105");

                    } else if (Value.contains("62x44")) {
                        imgs[control++] = Value.replace("62x44", "140x105");

                    } else if (Value.contains("227x151")) {
                        imgs[control++] = Value.replace("227x151", "140x105");

                    } else if (Value.contains("66x44")) {
                        imgs[control++] = Value.replace("66x44", "140x105");

                    } else if (Value.contains("90x64")) {
                        imgs[control++] = Value.replace("90x64", "140x105");

                    } else if (Value.contains("81x54")) {
                        imgs[control++] = Value.replace("81x54", "140x105");

                    } else if (Value.contains("96x64")) {
                        imgs[control++] = Value.replace("96x64", "140x105");

                    } else {
                        imgs[control++] = Value;

                    }
                }
                // Five extra slots receive the lowercase "null" placeholder at positions 6, 13,
                // 24, 35 and 41. Values 0 to 5 fill slots 0 to 5, slot 6 gets "null", and value 6
                // goes to slot 7. Slot 41 is reached only when at least 38 values exist; with
                // fewer, the unused extra slots at the end stay Java null.
                urls_ad = new String[urls.length + 5];
                texts_ad = new String[texts.length + 5];
                imgs_ad = new String[imgs.length + 5];
                for (String s : urls) {
                    // The else-if chain inserts at most one placeholder per value, which is enough
                    // since the positions are at least six apart.
                    if (ad1 == 6) {
                        urls_ad[ad1++] = "null";

                    } else if (ad1 == 13) {
                        urls_ad[ad1++] = "null";

                    } else if (ad1 == 24) {
                        urls_ad[ad1++] = "null";

                    } else if (ad1 == 35) {
                        urls_ad[ad1++] = "null";

                    } else if (ad1 == 41) {
                        urls_ad[ad1++] = "null";

                    }
                    urls_ad[ad1++] = s;
                }
                for (String s : texts) {
                    // The same positions are used as for urls_ad, so the three _ad arrays stay
                    // aligned.
                    if (ad2 == 6) {
                        texts_ad[ad2++] = "null";

                    } else if (ad2 == 13) {
                        texts_ad[ad2++] = "null";

                    } else if (ad2 == 24) {
                        texts_ad[ad2++] = "null";

                    } else if (ad2 == 35) {
                        texts_ad[ad2++] = "null";

                    } else if (ad2 == 41) {
                        texts_ad[ad2++] = "null";

                    }
                    texts_ad[ad2++] = s;
                }
                for (String s : imgs) {
                    // Same positions again, so an image slot holds "null" exactly where the link
                    // and text do.
                    if (ad3 == 6) {
                        imgs_ad[ad3++] = "null";

                    } else if (ad3 == 13) {
                        imgs_ad[ad3++] = "null";

                    } else if (ad3 == 24) {
                        imgs_ad[ad3++] = "null";

                    } else if (ad3 == 35) {
                        imgs_ad[ad3++] = "null";

                    } else if (ad3 == 41) {
                        imgs_ad[ad3++] = "null";

                    }
                    imgs_ad[ad3++] = s;
                }
            }catch (IOException e){
                e.printStackTrace();
            }
            // onPostExecute ignores this value and decides from networkInfo and document instead.
            return true;
        }


        @Override
        protected void onPostExecute(Object o) {
            progressBar.setVisibility(View.GONE);
            // Three outcomes: network and a parsed page lead to the version check; network but no
            // page leads to a retry dialog; no network leads to the cached arrays or, failing
            // those, a retry dialog.
            if(networkInfo!=null && networkInfo.isAvailable()){
                if(document!=null) {
                        // A remote Version_Code of 1.0 passes and 1.1 shows the update dialog. The
                        // default 0.0 after a failed fetch also passes.
                        if (version <= 1) {
                            // img_array stores imgs_ad rather than imgs, so the offline bundle
                            // gets the slotted images under img, just like the online one.
                            cacheManager.put(text_array, texts);
                            cacheManager.put(url_array, urls);
                            cacheManager.put(img_array, imgs_ad);
                            cacheManager.put(textad_array, texts_ad);
                            cacheManager.put(urlad_array, urls_ad);
                            // Isad is always stored, while Adtext and Adurl are stored only when
                            // Isad is exactly "true"; equals on the literal also handles a null
                            // isad.
                            cacheManager.put("Isad", isad);
                            if ("true".equals(isad)) {
                                cacheManager.put("Adtext", adtext);
                                cacheManager.put("Adurl", adurl);
                            }

                            Bundle bundle = new Bundle();
                            bundle.putStringArray(text, texts_ad);
                            bundle.putStringArray(url, urls_ad);
                            bundle.putStringArray(img, imgs_ad);
                            bundle.putStringArray(Url_Pure, urls);
                            bundle.putStringArray(Text_Pure, texts);
                            bundle.putInt(Notification_Int, 0);
                            bundle.putBoolean("Option_One_Boolean", Option_One_Boolean);
                            bundle.putBoolean("Option_Two_Boolean", Option_Two_Boolean);
                            // Title and URL extras are added only when their flag is true; the
                            // flags themselves always go in.
                            if (Option_One_Boolean) {
                                bundle.putString("Option_One_Title", Option_One_Title);
                                bundle.putString("Option_One_Url", Option_One_Url);
                            }
                            if (Option_Two_Boolean) {
                                bundle.putString("Option_Two_Title", Option_Two_Title);
                                bundle.putString("Option_Two_Url", Option_Two_Url);
                            }
                            Intent intent = new Intent(Splash.this, MainActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                            // finish removes this screen from the back stack, so Back from
                            // MainActivity does not return here.
                            finish();

                        } else {
                            Dialog dialog = new Dialog();
                            Bundle bundle = new Bundle();
                            bundle.putString("header", "Update App");
                            bundle.putString("body", "New version is available.This version can not be used anymore");
                            bundle.putString("positive", "Update");
                            bundle.putString("negative", "Exit");
                            dialog.setArguments(bundle);
                            // Set before the dialog is shown, so a positive click opens the store
                            // page instead of retrying.
                            i_control = 1;
                            dialog.show(getSupportFragmentManager(), "ok");
                        }
                }else{
                    Dialog  dialog = new Dialog();
                    Bundle bundle = new Bundle();
                    bundle.putString("header", "Do you want to retry");
                    bundle.putString("body", "No data downloaded");
                    bundle.putString("positive", "Ok");
                    bundle.putString("negative", "Cancel");
                    dialog.setArguments(bundle);
                    // i_control is still 0 on this path, so the positive button runs Fetch.
                    dialog.show(getSupportFragmentManager(), "ok");
                }
            }else{

                  // The TypeToken passes the String[] type to the cache lookup. A stored
                  // text_array is taken as the sign that a full earlier download was cached.
                  Type type = new TypeToken<String[]>() {}.getType();
                  if(cacheManager.get(text_array,String[].class,type)!=null){
                        Bundle bundle = new Bundle();
                        bundle.putStringArray(text,cacheManager.get(textad_array, String[].class, type));
                        bundle.putStringArray(url, cacheManager.get(urlad_array, String[].class, type));
                        bundle.putStringArray(img, cacheManager.get(img_array, String[].class, type));
                        bundle.putStringArray(Url_Pure,  cacheManager.get(url_array, String[].class, type));
                        bundle.putStringArray(Text_Pure, cacheManager.get(text_array, String[].class, type));
                        // Remote options are not carried offline, so both flags are false and no
                        // titles or URLs are added.
                        bundle.putBoolean("Option_One_Boolean", false);
                        bundle.putBoolean("Option_Two_Boolean", false);
                        bundle.putInt(Notification_Int, 0);
                        Intent intent = new Intent(Splash.this, MainActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                        finish();
                  }else{
                      Dialog  dialog = new Dialog();
                      Bundle bundle = new Bundle();
                      bundle.putString("header", "Do you want to retry");
                      bundle.putString("body", "No internet connection");
                      bundle.putString("positive", "Ok");
                      bundle.putString("negative", "Cancel");
                      dialog.setArguments(bundle);
                      dialog.show(getSupportFragmentManager(), "ok");
                  }

            }
        }
    }

    @Override
    protected void onDestroy() {
        // cancel(true) may interrupt a running task; cancelling a finished task has no effect.
        // asyncTask is always set by onCreate.
        asyncTask.cancel(true);
        // Only the latest retry task is cancelled if Fetch ran more than once, since each run
        // replaces task_ananda.
        if(deeptumi==1){
            task_ananda.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    public void onDialogPositiveClick(DialogFragment dialog) {
      // 0 means the retry dialog was shown; 1 means the update dialog.
      if(i_control==0){
          Fetch();
      }else{
          Intent intent = new Intent(Intent.ACTION_VIEW);
          // The update dialog appears only when version exceeds 1, which takes a successful fetch,
          // and that same callback sets Play_Store_Url.
          intent.setData(Uri.parse(Play_Store_Url));
          startActivity(intent);
          finish();
      }

    }

    @Override
    public void onDialogNegativeClick(DialogFragment dialog) {
      // Both the retry and update dialogs end the activity on the negative button.
      finish();
    }
}
