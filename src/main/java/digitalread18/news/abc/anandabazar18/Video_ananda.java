/*
 * Scrapes a fixed gallery page into a list of titles with images and opens the detail screen for
 * the tapped item. onCreate runs a GetVideo task when a network is active; otherwise it rebuilds
 * the list from arrays that an earlier run cached under the Video keys. GetVideo fills three
 * index-aligned arrays of links, titles and image addresses in the background. Its onPostExecute
 * caches them and sets a CustomAdapter2 with a click handler that passes the arrays and the tapped
 * position on. There is no refresh and no ad, so each tap opens the detail screen at once.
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
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.net.URL;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class Video_ananda extends AppCompatActivity
{
    ListView listView;
    ProgressBar progressBar;
    Activity activity;
    Document document;
    /**
     * The single load task for this activity, cancelled in onDestroy.
     */
    AsyncTask asyncTask;
    NetworkInfo networkInfo;
    ConnectivityManager connectivityManager;
    /**
     * Cache keys for the three parallel arrays. The Video prefix keeps them apart from the Photo
     * keys that PhotoGallery_ananda stores in a cache in the same "1.0" folder.
     */
    private final String text_array = "Videotext_array";
    private final String url_array = "Videourl_array";
    private final String img_array = "Videoimg_array";
    private final String headlinekey = "headline";
    private final String urlkey = "url";
    CacheManager cacheManager;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_ananda);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }
        listView = (ListView) findViewById(R.id.listView5);
        activity = this;
        progressBar = (ProgressBar) findViewById(R.id.pr1);
        // Created before the connectivity check, so onDestroy always has a task to cancel.
        asyncTask = new GetVideo();
        String filepath = getCacheDir().getPath();
        File file = new File(filepath + File.separator + "1.0");
        try
        {
            cacheManager = CacheManager.getInstance(new DiskCache(file, 1, 10 * 1024 * 1024));
        } catch (IOException e)
        {
            e.printStackTrace();
        }
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        networkInfo = connectivityManager.getActiveNetworkInfo();
        // TypeToken captures String[] as a reflective Type for the cache reads.
        Type type = new TypeToken<String[]>() {}.getType();
        if (networkInfo != null && networkInfo.isAvailable())
        {
            asyncTask.execute();
        }
        else
        {
            // Only the title array is checked; the url and image arrays are assumed to have been
            // cached alongside it.
            if ((cacheManager.get(text_array, String[].class, type) != null))
            {
                CustomAdapter2 customAdapter2 = new CustomAdapter2(activity, cacheManager.get(text_array, String[].class, type), cacheManager.get(img_array, String[].class, type));
                listView.setAdapter(customAdapter2);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(AdapterView<?> parent, final View view, final int position, final long id)
                    {

                            Bundle bundle = new Bundle();
                            // The cached arrays are read again on every tap rather than kept from
                            // the adapter setup.
                            bundle.putStringArray(urlkey,cacheManager.get(url_array,String[].class,type));
                            bundle.putStringArray(headlinekey,cacheManager.get(text_array,String[].class,type));
                            bundle.putInt("position", position);
                            // Both list paths pass the same fixed Bengali title under "Toolbar".
                            bundle.putString("Toolbar","ফোটো গ্যালারি");
                            Intent intent = new Intent(activity,Anandadetailnews.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
                    }
                });
                Toast.makeText(getBaseContext(), "No internet connection..Loading from cache", Toast.LENGTH_LONG).show();
            }
            else
            {
                Toast.makeText(getBaseContext(), "No internet connection", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        // cancel(true) interrupts the background work, and AsyncTask then calls onCancelled
        // instead of onPostExecute.
        asyncTask.cancel(true);
        super.onDestroy();
    }

    /**
     * The counters start at 0 for each instance, and onCreate runs one instance per activity.
     */
    public class GetVideo extends AsyncTask
    {
        Elements elements1,elements2,elements3;
        String[] urls, texts, imgs;
        int urlIndex = 0;
        int imgIndex = 0;
        int textIndex = 0;
        @Override
        protected void onPreExecute()
        {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Object doInBackground(Object[] params)
        {
            URL url = null;
            try {
                url = new URL("http://www.anandabazar.com/photogallery");
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            try {
                // Fetches and parses the page with a 90000 ms (90 second) timeout.
                document = Jsoup.parse(url, 90000);
                elements1 = document.getElementsByClass("gallery-item-image");
                elements2 = document.getElementsByClass("photogallery-article-title");
                // All three arrays are sized by the title count; image blocks past the last
                // title are left out.
                urls = new String[elements2.size()];
                texts = new String[elements2.size()];
                imgs = new String[elements2.size()];
                for (Element element : elements1)
                {
                    // If there are fewer image blocks than titles, the trailing url and image
                    // slots stay null.
                    if (urlIndex == urls.length) break;
                    // A block without a link or an image gives an empty href or picture address.
                    urls[urlIndex++] = "http://www.anandabazar.com"+element.select("a").attr("href");
                    imgs[imgIndex++] = element.select("img").attr("data-original");
                }
                for (Element element : elements2)
                {
                    texts[textIndex++] = element.text();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Always returns true; onPostExecute judges success by document instead.
            return true;
        }

        @Override
        protected void onPostExecute(Object o)
        {
            progressBar.setVisibility(View.GONE);
            // The task runs once per activity and document starts null, so null here means
            // fetching or parsing the page failed.
            if (document != null) {
                // Overwrites the cached arrays so the offline path in onCreate shows this latest
                // page.
                cacheManager.put(text_array, texts);
                cacheManager.put(url_array, urls);
                cacheManager.put(img_array, imgs);
                CustomAdapter2 customAdapter2 = new CustomAdapter2(activity, texts,imgs);
                listView.setAdapter(customAdapter2);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(AdapterView<?> parent, final View view, final int position, final long id)
                    {
                        Bundle bundle = new Bundle();
                        // The whole url and title arrays go to the detail screen along with the
                        // tapped position.
                        bundle.putStringArray(urlkey,urls);
                        bundle.putStringArray(headlinekey,texts);
                        bundle.putInt("position",position);
                        bundle.putString("Toolbar","ফোটো গ্যালারি");
                        Intent intent = new Intent(activity,Anandadetailnews.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
                    }
                });
            }
            else
            {
                Toast.makeText(getBaseContext(), "Please try letter", Toast.LENGTH_LONG).show();
            }
        }
    }
}
