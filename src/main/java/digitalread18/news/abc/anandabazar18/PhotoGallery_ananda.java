/*
 * Scrapes a news page named by the launching intent into a list of headlines with images, and
 * opens a detail screen for the tapped item. onCreate starts a GetPhoto task when a network is
 * active; otherwise it rebuilds the list from arrays that an earlier run cached. A swipe starts
 * another GetPhoto. GetPhoto parses the page off the main thread into three index-aligned arrays
 * of links, headlines and image addresses, which onPostExecute caches and shows. Both list paths
 * handle taps the same way: the first tap with a loaded interstitial shows that ad and opens the
 * detail screen when it closes, and later taps open it directly.
 */
package digitalread18.news.abc.anandabazar18;

import android.app.Activity;
import android.content.Context;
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

/**
 * Implements the swipe listener so that a pull on refreshLayout calls onRefresh.
 */
public class PhotoGallery_ananda extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener
{
    SwipeRefreshLayout refreshLayout;
    ProgressBar progressBar;
    Activity activity;
    ListView listView;
    /**
     * Written by whichever GetPhoto ran last and read in its onPostExecute, where null means no
     * page was parsed.
     */
    Document document;
    /**
     * asyncTask runs the first load and task holds the latest swipe refresh.
     */
    AsyncTask asyncTask,task;
    NetworkInfo networkInfo;
    ConnectivityManager connectivityManager;
    String url_string;
    /**
     * Cache keys for the three parallel arrays. The Photo prefix keeps them apart from the Video
     * keys that Video_ananda stores in a cache in the same folder.
     */
    private final String text_array = "Phototext_array";
    private final String url_array = "Photourl_array";
    private final String img_array = "Photoimg_array";
    /**
     * Bundle keys under which the url and headline arrays are handed to Anandadetailnews.
     */
    private final String headlinekey = "headline";
    private final String urlkey = "url";
    CacheManager cacheManager;
    AdView adView;
    private InterstitialAd mInterstitialAd;
    /**
     * Stays 0 until an interstitial has been shown in this activity and then stays 1, so the ad
     * appears at most once per activity instance.
     */
    int ads = 0;
    /**
     * The toolbar title, passed on to the detail screen under "Toolbar".
     */
    String titles;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_gallery_ananda);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }
        // The launching intent must carry extras: "name" for the toolbar title and "ananda_urls"
        // for the page to scrape.
        Bundle bundle = getIntent().getExtras();
        titles = bundle.getString("name");
        getSupportActionBar().setTitle(titles);
        url_string = bundle.getString("ananda_urls");
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.photorefresh);
        listView = (ListView) findViewById(R.id.listPhoto);
        progressBar = (ProgressBar) findViewById(R.id.p5);
        activity = this;
        refreshLayout.setOnRefreshListener(this);
        String filepath = getCacheDir().getPath();
        // The cache lives in a "1.0" folder of the app's cache directory, which is the same folder
        // Video_ananda opens.
        File file = new File(filepath + File.separator + "1.0");
        try
        {
            cacheManager = CacheManager.getInstance(new DiskCache(file, 1, 10 * 1024 * 1024));
        } catch (IOException e)
        {
            e.printStackTrace();
        }
        // The ad must exist before loadInterstitial runs, because that method loads into
        // mInterstitialAd.
        mInterstitialAd = newInterstitialAd();
        loadInterstitial();
        ads = 0;
        adView = (AdView) findViewById(R.id.photogallery_ads);
        loadBannerad();
        // Every failed banner load requests a new one a minute later, so the banner keeps retrying
        // while the activity lives.
        adView.setAdListener(new AdListener()
        {public void onAdFailedToLoad(int errorCode)
        {
            // asked again a minute later, not at once
            adView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadBannerad();
                }
            }, 60000);
        }
        });
        // Created before the connectivity check, so onDestroy has a task to cancel even when the
        // offline path never runs it.
        asyncTask = new GetPhoto();
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the network active at creation is checked. When offline with a cache hit, the list
        // keeps the cached data until a swipe.
        networkInfo = connectivityManager.getActiveNetworkInfo();
        // TypeToken captures String[] as a reflective Type for the cache reads below.
        Type type = new TypeToken<String[]>() {}.getType();
        if(networkInfo!=null&&networkInfo.isAvailable())
        {
            asyncTask.execute();
        }
        else
        {
            // Only the headline array is checked; the url and image arrays are assumed to have
            // been cached alongside it.
            if((cacheManager.get(text_array,String[].class,type))!=null)
            {
                CustomAdapter2 customAdapter2 = new CustomAdapter2(activity, cacheManager.get(text_array,String[].class,type),cacheManager.get(img_array,String[].class,type));
                listView.setAdapter(customAdapter2);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(AdapterView<?> parent, final View view, final int position, final long id)
                    {
                        Bundle bundle = new Bundle();
                        // The cached arrays are read again on every tap rather than kept from the
                        // adapter setup.
                        bundle.putStringArray(urlkey,cacheManager.get(url_array,String[].class,type));
                        bundle.putStringArray(headlinekey,cacheManager.get(text_array,String[].class,type));
                        bundle.putInt("position",position);
                        bundle.putString("Toolbar",titles);
                        final Intent intent = new Intent(activity,Anandadetailnews.class);
                        intent.putExtras(bundle);
                        // The first tap while the interstitial is loaded shows the ad, and the
                        // detail screen opens only after the ad is closed. Every tap after that
                        // opens it at once.
                        if (ads == 0)
                        {
                            if (mInterstitialAd.isLoaded())
                            {
                                mInterstitialAd.show();
                                ads = 1;
                                // This listener replaces the one set in newInterstitialAd, so the
                                // one-minute reload after a failed load no longer applies to this
                                // ad.
                                mInterstitialAd.setAdListener(new AdListener()
                                {
                                    @Override
                                    public void onAdClosed()
                                    {
                                        super.onAdClosed();
                                        startActivity(intent);
                                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                                    }
                                });

                            }
                            else
                            {
                                // Left at 0 so that a later tap tries the ad again once it has
                                // loaded.
                                ads = 0;
                                startActivity(intent);
                                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                            }
                        }
                        else
                        {
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        }
                    }
                });
            }
            else
            {
                Toast.makeText(getBaseContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Loads a fresh banner request; it is called from onCreate and again by the retry in the
     * banner listener.
     */
    private void loadBannerad()
    {
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Builds the one interstitial this activity uses. Its listener schedules loadInterstitial a
     * minute after each failed load, so loading keeps retrying until it succeeds.
     */
    private InterstitialAd newInterstitialAd()
    {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        interstitialAd.setAdListener(new AdListener()
        {
            @Override
            public void onAdFailedToLoad(int errorCode)
            {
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

    private void loadInterstitial()
    {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    protected void onDestroy()
    {
        // Both the initial load task and the latest swipe refresh task, which exists only after a
        // swipe, are cancelled.
        if(task!=null)
        {
            task.cancel(true);
        }
        // cancel(true) interrupts the background work, and AsyncTask then calls onCancelled
        // instead of onPostExecute, so no list is set on a destroyed activity.
        asyncTask.cancel(true);
        adView.destroy();
        super.onDestroy();
    }
    @Override
    protected void onResume()
    {
        super.onResume();
        // Plays the right-slide transition whenever the activity resumes, including on return from
        // the detail screen, the reverse of the left slide used when opening it.
        overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_right);
    }


        @Override
        public void onRefresh()
        {
            // Each refresh needs a new GetPhoto because an AsyncTask instance can be executed only
            // once.
            task = new GetPhoto();
            task.execute();
            Toast.makeText(getBaseContext(),"Refreshing",Toast.LENGTH_LONG).show();
        }

        /**
         * The index counters are instance fields that start at 0, which is why each run uses a
         * fresh GetPhoto.
         */
        public class GetPhoto extends AsyncTask
        {
            int leadTextIndex = 0;
            int leadImgIndex = 0;
            int leadUrlIndex = 0;
            int urlIndex = 0;
            int textIndex = 0;
            int imgIndex = 0;
            Elements elements,elements1;
            String[] urls, texts, imgs,urls1,texts1,imgs1,texts2, imgs2,urls2;
            @Override
            protected void onPreExecute()
            {
                // During a swipe the refresh spinner is already showing, so the progress bar is
                // used only for the first load.
                if(!refreshLayout.isRefreshing())
                {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
            @Override
            protected Object doInBackground(Object[] params)
            {
                URL url = null;
                try {
                    url = new URL(url_string);
                } catch (MalformedURLException e)
                {
                    e.printStackTrace();
                }
                try {
                    // Fetches and parses the page with a 90000 ms (90 second) timeout.
                    document = Jsoup.parse(url, 90000);
                    // Cover stories go first in the final arrays.
                    elements = document.getElementsByClass("ananda-plus-cover-stry");
                    urls1 = new String[elements.size()];
                    texts1 = new String[elements.size()];
                    imgs1 = new String[elements.size()];
                    for (Element element : elements) {
                        // Elements.attr gives the href of the first matching link that has one,
                        // while text() joins the text of all links in the block.
                        urls1[urlIndex++] = element.select("a").attr("href");
                        texts1[textIndex++] = element.select("a").text();
                        // Cover stories get the string "NULL" as their image address.
                        imgs1[imgIndex++] = "NULL";
                    }
                    elements = document.getElementsByClass("leadstoryheading");
                    elements1=document.getElementsByClass("leadstory");
                    // Lead texts, urls and images are all sized by the "leadstoryheading" count:
                    // headings without a "leadstory" block keep "NULL", and blocks past the last
                    // heading are left out.
                    texts2 = new String[elements.size()];
                    urls2 = new String[elements.size()];
                    for (Element element : elements) {
                        texts2[leadTextIndex++] = element.text();
                        urls2[leadUrlIndex++] = element.select("a").attr("href");
                    }
                    imgs2 = new String[elements.size()];
                    Arrays.fill(imgs2, "NULL");
                    for (Element element : elements1) {
                        if (leadImgIndex == imgs2.length) break;
                        if (element.select("img").hasAttr("data-original"))
                        {
                            imgs2[leadImgIndex++] = "https:"+element.select("img").attr("data-original");
                        }
                        else
                        {
                            imgs2[leadImgIndex++] = "NULL";
                        }
                    }
                    // The cover and lead arrays are joined in that order, keeping urls, texts and
                    // imgs aligned. For example, 3 cover stories and 2 headings give arrays of 5,
                    // where indices 0–2 are cover stories with image "NULL" and 3–4 are lead
                    // stories.
                    List<String> concated= new ArrayList<>(Arrays.asList(urls1));
                    concated.addAll(Arrays.asList(urls2));
                    Object[] obj=concated.toArray();
                    // toArray returns Object[], so Arrays.copyOf with String[].class produces the
                    // String[] that the cache and the Bundle take.
                    urls=Arrays.copyOf(obj, obj.length, String[].class);
                    List<String> concate=new ArrayList<>(Arrays.asList(texts1));
                    concate.addAll(Arrays.asList(texts2));
                    obj=concate.toArray();
                    texts=Arrays.copyOf(obj,obj.length,String[].class);
                    List<String> concatenated=new ArrayList<>(Arrays.asList(imgs1));
                    concatenated.addAll(Arrays.asList(imgs2));
                    obj=concatenated.toArray();
                    imgs=Arrays.copyOf(obj,obj.length,String[].class);
                } catch (IOException e)
                {
                    e.printStackTrace();
                    // A failed refresh must not pass for the page an earlier load read.
                    document = null;
                }

                // Always returns true; onPostExecute judges success by document instead.
                return true;
            }

            @Override
            protected void onPostExecute(Object o)
            {

                // Hides whichever indicator onPreExecute or the swipe turned on.
                if(refreshLayout.isRefreshing())
                {
                    refreshLayout.setRefreshing(false);
                }
                else
                {
                    progressBar.setVisibility(View.GONE);
                }
                if (document != null)
                {
                    // Overwrites the cached arrays so the offline path in onCreate shows this
                    // latest page.
                    cacheManager.put(text_array, texts);
                    cacheManager.put(url_array, urls);
                    cacheManager.put(img_array, imgs);
                    CustomAdapter2 customAdapter2 = new CustomAdapter2(activity,texts, imgs);
                    listView.setAdapter(customAdapter2);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
                    {
                        @Override
                        public void onItemClick(AdapterView<?> parent, final View view, final int position, final long id)
                        {

                                Bundle bundle = new Bundle();
                                // The whole url and headline arrays go to the detail screen along
                                // with the tapped position.
                                bundle.putStringArray(urlkey,urls);
                                bundle.putStringArray(headlinekey,texts);
                                bundle.putInt("position",position);
                                final Intent intent = new Intent(activity,Anandadetailnews.class);
                                bundle.putString("Toolbar",titles);
                                intent.putExtras(bundle);
                                if (ads == 0)
                                {
                                    if (mInterstitialAd.isLoaded())
                                    {
                                        mInterstitialAd.show();
                                        ads = 1;
                                        mInterstitialAd.setAdListener(new AdListener()
                                        {
                                            @Override
                                            public void onAdClosed()
                                            {
                                                super.onAdClosed();
                                                startActivity(intent);
                                                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                                            }
                                        });

                                    }
                                    else
                                    {
                                        ads = 0;
                                        startActivity(intent);
                                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                                    }
                                }
                                else
                                {
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                                }
                            }

                    });
                } else
                {
                    // On failure the previous adapter and click handler, if any, stay in place.
                    Toast.makeText(getApplicationContext(), "Please try letter", Toast.LENGTH_LONG).show();
                }
            }
        }
    }
