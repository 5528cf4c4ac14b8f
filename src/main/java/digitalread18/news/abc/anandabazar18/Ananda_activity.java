/*
 * Shows a list of headlines scraped from the page whose address arrives in the launching intent,
 * and opens the tapped story in Anandadetailnews. onCreate sets up a disk cache and, when a
 * network is available, runs the Ananda task; otherwise it fills the list from arrays that an
 * earlier run cached under the page address plus a suffix. The task parses the page off the main
 * thread and joins lead and section stories into parallel text, link and picture arrays. It then
 * inserts two ad rows and, in onPostExecute, caches the arrays and binds the list. A swipe refresh
 * starts a fresh task, and the shared document field tells onPostExecute whether the last parse
 * succeeded.
 */
package digitalread18.news.abc.anandabazar18;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class Ananda_activity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * url_string is the page to scrape and also the prefix of every cache key; titles is the
     * toolbar title handed on to the detail screen.
     */
    String url_string,titles;
    Activity activity;
    ConnectivityManager connectivityManager;
    NetworkInfo networkInfo;
    ProgressBar progressBar;
    SwipeRefreshLayout refreshLayout;
    CacheManager cacheManager;
    /**
     * Key suffixes appended to url_string. The plain *_array entries hold list rows with ad
     * placeholders, and the *_Pure_Array entries hold only the stories, in the order the detail
     * pager indexes.
     */
    private final String text_array = "Anandatext_array";
    private final String url_array = "Anandaurl_array";
    private final String img_array = "Anandaimg_array";
    /**
     * Extra names under which Anandadetailnews reads the headline and link arrays.
     */
    private final String headlinekey = "headline";
    private final String urlkey = "url";
    private final String text_pure_array = "Anandatext_Pure_Array";
    private final String url_pure_array = "Anandaurl_Pure_Array";
    ListView listView;
    /**
     * asyncTask is the load started in onCreate; task holds the most recent swipe-refresh load and
     * is replaced on each refresh.
     */
    AsyncTask asyncTask;
    AsyncTask task;
    /**
     * Written by whichever task ran last: the parsed page on success, null after an IOException.
     * onPostExecute checks it to choose between showing results and a failure toast.
     */
    Document document;
    private InterstitialAd mInterstitialAd;
    /**
     * 0 until an interstitial has been shown from this screen; after that, taps open stories
     * without trying an ad.
     */
    int ads=0;
    AdView adView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ananda_activity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(this.getResources().getColor( R.color.colorPrimaryDark));
        }

        // Both extras are read without a check, so the launching intent must carry "name" and
        // "ananda_urls".
        Bundle bundle=getIntent().getExtras();
        titles=bundle.getString("name");
        getSupportActionBar().setTitle(titles);
        url_string=bundle.getString("ananda_urls");


        // A disk cache of 10*1024*1024 = 10485760 bytes in a "1.0" subfolder of the app cache
        // directory.
        File cacheDir=new File(getCacheDir().getPath()+File.separator+"1.0");
        try {
            cacheManager= CacheManager.getInstance(new DiskCache(cacheDir,1,10*1024*1024));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Connectivity is checked once, at creation, to choose between fetching and reading the
        // cache; a later swipe refresh always fetches.
        connectivityManager= (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        networkInfo=connectivityManager.getActiveNetworkInfo();

        // Prepare the Interstitial Ad
        mInterstitialAd = newInterstitialAd();
        // Loading starts now so the ad can be ready by the first tap, and ads is reset so that
        // first tap tries to show it.
        loadInterstitial();
        ads=0;
        adView=(AdView)findViewById(R.id.anandactivity_ads);
        loadBannerad();
        adView.setAdListener(new AdListener()
        {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // asked again a minute later, not at once
                adView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadBannerad();
                    }
                }, 60000);
            }

        });
        refreshLayout= (SwipeRefreshLayout) findViewById(R.id.ananda_layout);
        refreshLayout.setOnRefreshListener(this);
        progressBar = (ProgressBar) findViewById(R.id.p3);
        listView = (ListView) findViewById(R.id.listView3);
        activity = this;
        asyncTask=new Ananda();
        // Runtime type of String[], passed with String[].class to every cache read.
        final Type type = new TypeToken<String[]>() {
        }.getType();
        // Online, the task fetches and binds the list. Offline, the cached list is shown if its
        // text rows were stored; otherwise the user only gets a toast.
        if (networkInfo!=null && networkInfo.isAvailable())
        {asyncTask.execute();}
        else{
            if (cacheManager.get(url_string +text_array,String[].class,type)!=null)
            {
                // Rows come from the arrays that include placeholders, so the offline list has the
                // same layout as a fresh load.
                CustomAdapter1 adapter = new CustomAdapter1(activity, cacheManager.get(url_string +text_array,String[].class,type), cacheManager.get(url_string +img_array,String[].class,type));
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Maps a list row back to a story index by undoing the placeholders at
                        // rows 1 and 6. Row 0 stays 0, rows 2 to 5 become 1 to 4, and rows from 7
                        // on lose 2, so row 7 is story 5.
                        if (position == 0) position = 0;
                        else {
                            if (position > 1 && position < 6) position = position - 1;
                            else position = position - 2;
                        }
                        Bundle b = new Bundle();
                        // The detail screen gets the arrays without placeholders, which the mapped
                        // position indexes.
                        b.putStringArray(urlkey, cacheManager.get(url_string + url_pure_array, String[].class, type));
                        b.putStringArray(headlinekey, cacheManager.get(url_string + text_pure_array, String[].class, type));
                        b.putInt("position", position);
                        b.putString("Toolbar", titles);
                        final Intent intent = new Intent(activity, Anandadetailnews.class);
                        intent.putExtras(b);
                        // The first tap with a ready interstitial shows it and opens the story
                        // only when the ad closes; the new listener replaces the retry listener
                        // set in newInterstitialAd. If no ad is ready, ads stays 0, so the next
                        // tap tries again.
                        if (ads == 0) {
                            if (mInterstitialAd.isLoaded()) {
                                mInterstitialAd.show();
                                ads=1;
                                mInterstitialAd.setAdListener(new AdListener(){
                                    @Override
                                    public void onAdClosed() {
                                        super.onAdClosed();
                                        startActivity(intent);
                                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                                    }
                                });
                            } else {
                                ads = 0;
                                startActivity(intent);
                                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                            }

                        } else {
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        }



                    }
                });

            }
            else{Toast.makeText(getBaseContext(), "No internet connection", Toast.LENGTH_LONG).show();}


        }


    }
    /**
     * Sends a fresh request each time; it is also called a minute after each failed banner load.
     */
    private void loadBannerad(){
        AdRequest adRequest=new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * The listener requests another ad a minute after a load fails.
     */
    private InterstitialAd newInterstitialAd() {
        // Only builds the ad object and its listener; isLoaded can turn true only after
        // loadInterstitial has sent a request.
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // asked again a minute later, not at once
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadInterstitial();
                    }
                }, 60000);
            }

        });
        return interstitialAd;
    }

    private void loadInterstitial() {
        AdRequest adRequest=new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    protected void onDestroy() {
        // Cancels the tasks that may be running: the latest refresh task, which exists only after a
        // swipe refresh, and the one started in onCreate.
        if (task!=null)task.cancel(true);
        asyncTask.cancel(true);
        // Releases the banner before the activity goes away.
        adView.destroy();
        super.onDestroy();
    }
    @Override
    protected  void onResume() {
        super.onResume();
        // Applies the slide-right animation on every resume, the reverse of the slide-left used
        // when a story opens.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    @Override
    public void onRefresh() {
        // An AsyncTask instance can execute only once, so each swipe creates a new one.
        task=new Ananda();
        task.execute();
        Toast.makeText(getBaseContext(),"Refreshing",Toast.LENGTH_SHORT).show();
    }

    /**
     * Fetches and parses in doInBackground and publishes on the main thread in onPostExecute.
     * Results travel through its own fields and the activity's document field rather than through
     * the return value.
     */
    public class Ananda extends AsyncTask {
        URL url;
        String[] texts;
        String[] urls;
        String[] imgs;
        String[] textswith_ad;
        String[] urlswith_ad;
        String[] imgswith_ad;
        /**
         * Write positions for the arrays below; they start at 0 because every load uses a new task
         * object.
         */
        int leadUrlIndex=0,leadTextIndex=0,leadImgIndex=0,sectionImgIndex=0,sectionUrlIndex=0,sectionTextIndex=0,urlAdCount=0,textAdCount=0,imgAdCount=0;
        @Override
        protected void onPreExecute()
        {    if (!refreshLayout.isRefreshing()) progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Object doInBackground(Object[] objects)
        {
            try
            {
                url=new URL(url_string);
            }catch (MalformedURLException e){e.printStackTrace();}
            try{
//       connecting website
                document= Jsoup.parse(url,(int)(1.5*60*1000));
                Elements lead_text= document.getElementsByClass("leadstory-section-heading");
                Elements lead_img= document.getElementsByClass("leadstory-section");


                // The link is the href of the first anchor in the heading that has one, and the
                // text joins the text of all its anchors; a heading without anchors yields empty
                // strings.
                String[] leadUrl=new String[lead_text.size()];String[] lead_texts=new String[lead_text.size()];
                for (final Element link : lead_text){
                    leadUrl[leadUrlIndex++]=link.select("a").attr("href");
                    lead_texts[leadTextIndex++]=link.select("a").text();

                }
                String[] lead_imgs=new String[lead_text.size()];
                // One picture per heading: headings without a block keep "NULL", and blocks past
                // the last heading are left out.
                Arrays.fill(lead_imgs,"NULL");

                for (final Element image :lead_img){
                    // Example: 3 headings and 5 picture blocks fill slots 0 to 2 from the first
                    // three blocks.
                    if (leadImgIndex==lead_imgs.length) break;

                    // Takes the last img in each block and drops the first two characters of its
                    // data-original value. Blocks without an img or that attribute get the string
                    // "NULL", so indexes stay aligned with the text and link arrays.
                    if (!image.select("img").isEmpty() && image.select("img").last().hasAttr("data-original")) {
                        lead_imgs[leadImgIndex++] =image.select("img").last().attr("data-original").substring(2);
                    }else {
                        lead_imgs[leadImgIndex++]="NULL";
                    }

                }

                // Section stories follow the same scheme as the lead ones, under their own class
                // names.
                Elements section_text=document.getElementsByClass("sectionstoryheading");
                Elements section_img=document.getElementsByClass("sectionstoryinside-sub");


                String[] sectionUrl=new String[section_text.size()];String[] sectionText=new String[section_text.size()];String[] sectionImg=new String[section_text.size()];
                for (final Element link: section_text){
                    sectionUrl[sectionUrlIndex++]=link.select("a").attr("href");
                    sectionText[sectionTextIndex++]=link.select("a").text();

                }
                // as for the lead: one picture per heading
                Arrays.fill(sectionImg,"NULL");
                for (final Element ig: section_img){
                    if (sectionImgIndex==sectionImg.length) break;
                    if (!ig.select("img").isEmpty() && ig.select("img").last().hasAttr("data-original")){
                        sectionImg[sectionImgIndex++]=ig.select("img").last().attr("data-original").substring(2);
                    }else {
                        sectionImg[sectionImgIndex++]="NULL";
                    }

                }
                // Lead stories come first and section stories after them. With 2 lead and 10
                // section headings, index 2 is the first section story. The three lists keep equal
                // length because each part was sized by its heading count.
                List<String> imgList = new ArrayList<String>(Arrays.asList(lead_imgs));
                List<String> textList = new ArrayList<String>(Arrays.asList(lead_texts));
                List<String> urlList = new ArrayList<String>(Arrays.asList(leadUrl));

                imgList.addAll(Arrays.asList(sectionImg));
                textList.addAll(Arrays.asList(sectionText));
                urlList.addAll(Arrays.asList(sectionUrl));


                // toArray returns Object[], and copyOf with String[].class turns it into the
                // String arrays that the adapter, cache and bundle take.
                Object[] urlObjects=urlList.toArray();
                urls=Arrays.copyOf(urlObjects,urlObjects.length,String[].class);

                Object[] textObjects=textList.toArray();
                texts=Arrays.copyOf(textObjects,textObjects.length,String[].class);

                Object[] imgObjects=imgList.toArray();
                imgs= Arrays.copyOf(imgObjects,imgObjects.length,String[].class);

                // insert "null" placeholders at positions 1 and 6 for the list's ad rows
                urlswith_ad=new String[urls.length+2];
                textswith_ad=new String[texts.length+2];
                imgswith_ad=new String[imgs.length+2];

                // Example with 8 stories: story 0, placeholder, stories 1 to 4, placeholder,
                // stories 5 to 7, filling all 10 slots. With fewer than 6 stories the second
                // placeholder is never written, and the last slot stays Java null rather than
                // "null".
                for (String url:urls){
                    if (urlAdCount==1 || urlAdCount==6)
                        urlswith_ad[urlAdCount++] ="null";
                    urlswith_ad[urlAdCount++] =url;
                }
                for (String text:texts){
                    if (textAdCount==1 || textAdCount==6)
                        textswith_ad[textAdCount++] ="null";
                    textswith_ad[textAdCount++] =text;
                }

                for (String img:imgs){
                    if (imgAdCount==1 || imgAdCount==6)
                        imgswith_ad[imgAdCount++] ="null";
                    imgswith_ad[imgAdCount++] =img;
                }
            }
            catch (IOException e)
            {e.printStackTrace();
                // A failed refresh must not pass for the page an earlier load read.
                document=null;}

            // The result is not used; onPostExecute checks document instead.
            return true;

        }
        @Override
        protected void onPostExecute(Object o)
        {


            // Clears whichever indicator onPreExecute or the swipe left showing.
            if (refreshLayout.isRefreshing())
            {refreshLayout.setRefreshing(false);}
            else {progressBar.setVisibility(View.GONE);}

            if (document!=null){
                // cache the parsed lists
                cacheManager.put(url_string +text_array,textswith_ad);
                cacheManager .put(url_string +url_array,urlswith_ad);
                cacheManager.put(url_string +img_array,imgswith_ad);
                // The pure arrays are what the offline path hands to the detail screen, so taps on
                // cached and fresh lists pass the same data.
                cacheManager.put(url_string +text_pure_array,texts);
                cacheManager .put(url_string +url_pure_array,urls);
                // Setting a new adapter replaces the old one, so a refresh redraws the list from
                // this task's arrays.
                final CustomAdapter1 adapter = new CustomAdapter1(activity,textswith_ad, imgswith_ad);
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Same row-to-story mapping as the offline listener in onCreate; here it
                        // indexes this task's urls and texts directly.
                        if (position==0)position=0;
                        else
                        {
                            if (position>1&&position<6)position=position-1;
                            else position=position-2;
                        }
                        Bundle b=new Bundle();
                        b.putStringArray(urlkey,urls);
                        b.putStringArray(headlinekey,texts);
                        b.putInt("position",position);
                        b.putString("Toolbar",titles);
                        final Intent intent=new Intent(activity,Anandadetailnews.class);
                        intent.putExtras(b);
                        // Same ad gate as in onCreate; the ads flag is shared, so an ad shown from
                        // either listener stops the later attempts.
                        if (ads==0){
                            if (mInterstitialAd.isLoaded()){
                                mInterstitialAd.show();
                                ads=1;
                                mInterstitialAd.setAdListener(new AdListener(){
                                    @Override
                                    public void onAdClosed() {
                                        super.onAdClosed();
                                        startActivity(intent);
                                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

                                    }
                                });
                            }else {
                                ads=0;
                                startActivity(intent);
                                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                            }

                        }else {
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        }

                    }
                });}
            else {Toast.makeText(getBaseContext(),"please try letter",Toast.LENGTH_LONG).show();}

        }
    }


}
