/*
 * Shows one news article inside the header of a list, picked by position from argument arrays,
 * either from a disk cache or by downloading and parsing the page with Jsoup. onCreateView reads
 * the arguments, finds the header views, sets up the cache and ads, then either fills the views
 * from cache entries (each key is the article address plus a fixed suffix) or starts
 * AnandaDetails, whose onPostExecute fills the same views and writes those entries. A page is
 * treated as a text story ("zero"), whose HTML body is rendered with Imageget and Imageload
 * swapping inline placeholders for downloaded bitmaps, or as a photo gallery ("one") shown through
 * PhotoAdapter. onResume applies a text size preference, and onDestroyView stops pending work and
 * releases the ads.
 */
package digitalread18.news.abc.anandabazar18;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.net.URL;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Fragment that builds all of its article views in onCreateView, so every lifecycle method below
 * assumes onCreateView has already run and assigned the views, the task and admob_adview.
 */
public class AroDetailnews_Fragment extends Fragment {

    public AroDetailnews_Fragment() {
    }

    //views
    TextView headline;
    TextView textView;
    TextView text;
    TextView imagetext;
    ListView listView;
    ImageView imageView;
    ImageView imageButton;
    TextView Click;
    WebView webView;
    Bundle savedBundle;
    CacheManager cacheManager;
    Document document;
    Bundle arguments;

    NativeBannerAd nativeAd;

    LinearLayout fb_linear_layout;
    LinearLayout admob_linear_layout;

    //article data
    String story_type;
    String chanel;
    String actionbar;
    String imagelink;
    String youtubelink;
    String youtube;
    String Urls;
    String images;
    int position;
    ProgressBar progressBar;
    AdView admob_adview;
    String[] Title;
    String[] url_photo;
    String[] text_photo;
    /**
     * One-element arrays holding null, given to PhotoAdapter before loading and for text stories,
     * where the list has no photo data of its own.
     */
    String[] placeholderTitles = new String[]{null};
    String[] placeholderImgs = new String[]{null};

    String photourl[];
    String photodescription[];

    //variable
    boolean isDestroyed;
    /**
     * Created in onCreateView and executed only on a cache miss; onDestroyView cancels it in both
     * cases.
     */
    AsyncTask asyncTask;
    /**
     * Holds only the most recently started Imageload, because each inline image replaces the
     * previous reference.
     */
    AsyncTask imagegettertask;
    Fragment fragment;

    //Variable for cache
    private final String date_detail_aro = "date_detail_aro";
    private final String extra_detail = "extra_detail";
    private final String repoter_detail = "repoter_detail";
    private final String imagetext_detail_aro = "imagetext_detail_aro";
    private final String news_detail_aro = "news_detail_aro";
    private final String youtube_detail_aro = "youtube_aro";
    private final String image_detail_aro = "image_aro";
    private final String headlinekey = "headline";
    private final String urlkey = "url";

    private final String photourl_photo_aro = "photourl_photo_aro";
    private final String photodescription_photo_aro = "photodescription_photo_aro";
    private final String Sending_Video_Url = "Sending_Video_Url";

    //end cache

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        //getting data
        arguments = this.getArguments();
        // The url and headline arrays are parallel: the same position picks both the article
        // address and the headline set below.
        String[] urlarray = arguments.getStringArray(urlkey);
        Title = arguments.getStringArray(headlinekey);
        actionbar = arguments.getString("Toolbar");
        position = arguments.getInt("posi");
        arguments.getInt("viewpager");
        if (urlarray != null) {
            chanel = urlarray[position];
        }

        // A value that already contains the host is used as is; a site-relative path such as
        // "/a/b.html" gets the https host prefix put in front of it.
        if (chanel.contains("www.anandabazar.com")) {
            Urls = chanel;
        } else {
            Urls = "https://www.anandabazar.com" + chanel;
        }

        getActivity().setTitle(actionbar);

        //inflate the root view
        View rootView = inflater.inflate(R.layout.fragment_photogallery_image_ananda, container, false);

        //inflate headerview
        View header_view = inflater.inflate(R.layout.photogallery_listview_header_ananda, null);

        //declare the header view
        textView = (TextView) header_view.findViewById(R.id.newsdetails);
        text = (TextView) header_view.findViewById(R.id.Publish_Date);
        headline = (TextView) header_view.findViewById(R.id.Headline);
        imagetext = (TextView) header_view.findViewById(R.id.imagetexts);
        imageView = (ImageView) header_view.findViewById(R.id.imagenews);
        webView = (WebView) header_view.findViewById(R.id.webView);
        Click = (TextView) header_view.findViewById(R.id.Click);

        fb_linear_layout = (LinearLayout) header_view.findViewById(R.id.fb_banner);
        admob_linear_layout = (LinearLayout) header_view.findViewById(R.id.admob_banner);

        // Returning false lets the WebView load clicked links itself instead of passing them to
        // another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return false;
            }
        });
        // JavaScript is turned on so that embedded video iframes loaded into this WebView can run.
        webView.getSettings().setJavaScriptEnabled(true);

        //listview
        listView = (ListView) rootView.findViewById(R.id.listView6);
        listView.setVerticalScrollBarEnabled(false);
        progressBar = (ProgressBar) header_view.findViewById(R.id.progressbar);
        // The header is added before any setAdapter call, the order that older Android versions
        // need for list headers.
        listView.addHeaderView(header_view);


        isDestroyed = false;

        fragment = AroDetailnews_Fragment.this;

        headline.setText(Title[position]);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            textView.setLinkTextColor(getResources().getColor(R.color.blue, null));
        } else {
            textView.setLinkTextColor(getResources().getColor(R.color.blue));
        }

        asyncTask = new AnandaDetails();

        //Cache
        final String mDiskCacheDir = getActivity().getCacheDir().getPath();
        // 10 * 1024 * 1024 gives a cache limit of 10,485,760 bytes.
        int diskCacheSize = 10 * 1024 * 1024;

        File diskCacheDir = new File(mDiskCacheDir + File.separator + "1.0");
        DiskCache diskCache;
        try {
            diskCache = new DiskCache(diskCacheDir, 1, diskCacheSize);
            cacheManager = CacheManager.getInstance(diskCache);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Type tokens handed to cacheManager.get together with the class of the value being read.
        Type type_String = new TypeToken<String>() {
        }.getType();

        Type type_String_Array = new TypeToken<String[]>() {
        }.getType();

        //Facebook
        nativeAd = new NativeBannerAd(getActivity(), "YOUR_FB_PLACEMENT_ID");

        // Must run after the admob layout is found, since load_admob_ad adds its AdView into that
        // layout.
        load_admob_ad();

        //Loading the article from the offline cache if present
        if (cacheManager.get(Urls + date_detail_aro, String.class, type_String) != null) {

            if (cacheManager.get(Urls + "Story_Type", Integer.class, type_String) != null) {
                story_type = cacheManager.get(Urls + "Story_Type", Integer.class, type_String);
            }

            //setting the date
            text.setText(cacheManager.get(Urls + date_detail_aro, String.class, type_String));

            // "zero" is the text story layout; any other value is handled as a photo gallery.
            if (story_type.contentEquals("zero")) {

                //setting the caption below the photo
                imagetext.setText(cacheManager.get(Urls + imagetext_detail_aro, String.class, type_String));

                //setting the news
                Spanned news_details = Html.fromHtml(cacheManager.get(Urls + news_detail_aro, String.class, type_String),new Imageget(),null);
                textView.setText(news_details);

                textView.setMovementMethod(LinkMovementMethod.getInstance());
                //setting url in glide
                imagelink = cacheManager.get(Urls + image_detail_aro, String.class, type_String);
                // "Null" is the marker stored when the page had no article image, so no image load
                // is started for it.
                if (!imagelink.contentEquals("Null")) {
                    Glide.with(getActivity())
                            .load(imagelink)
                            .into(imageView);
                }

                fb_linear_layout.setVisibility(View.VISIBLE);
                admob_linear_layout.setVisibility(View.VISIBLE);

                //setting the click here string
                String vedio = cacheManager.get(Urls + news_detail_aro, String.class, type_String);
                if (vedio != null) {
                    // The article HTML holds a video player marker; the label then opens
                    // Show_Video with the article address under the Sending_Video_Url key.
                    if (vedio.contains("vt-video-player")) {

                        Click.setText("\u09ad\u09bf\u09a1\u09bf\u0993 \u09b8\u09b9 \u0996\u09ac\u09b0\u099f\u09bf \u09aa\u09dc\u09a4\u09c7 \u098f\u0996\u09be\u09a8\u09c7 \u0995\u09cd\u09b2\u09bf\u0995 \u0995\u09b0\u09c1\u09a8");
                        Click.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Bundle bundle = new Bundle();
                                bundle.putString(Sending_Video_Url, Urls);

                                Intent intent = new Intent(getActivity(), Show_Video.class);
                                intent.putExtras(bundle);
                                startActivity(intent);

                            }
                        });
                    }

                }

                //setting the list view
                PhotoAdapter adapter = new PhotoAdapter(getActivity(), placeholderTitles, placeholderImgs);
                listView.setAdapter(adapter);
                ((ViewGroup.MarginLayoutParams) listView.getLayoutParams()).setMargins(0, 0, 0, 300);

            } else {

                //setting the photogallery images
                url_photo = cacheManager.get(Urls + photourl_photo_aro, String[].class, type_String_Array);
                text_photo = cacheManager.get(Urls + photodescription_photo_aro, String[].class, type_String_Array);

                admob_linear_layout.setVisibility(View.VISIBLE);

                if (url_photo != null) {
                    PhotoAdapter adapter = new PhotoAdapter(getActivity(), text_photo, url_photo);
                    listView.setAdapter(adapter);
                    ((ViewGroup.MarginLayoutParams) listView.getLayoutParams()).setMargins(0, 0, 0, 300);
                }
            }

            // Cached iframe markup is shown in the WebView for either story type.
            youtubelink = cacheManager.get(Urls + youtube_detail_aro, String.class, type_String);
            if (youtubelink != null) {
                webView.setVisibility(View.VISIBLE);
                webView.loadData("<html><body>" + youtubelink + "</body></html>", "text/html", "utf-8");
            }
        } else {
            asyncTask.execute();
        }
        return rootView;
    }

    @Override
    public void onPause() {
        //Reload the embedded video page
        webView.reload();
        super.onPause();
    }

    @Override
    public void onStop() {
        //Reload the embedded video page
        webView.reload();
        super.onStop();
    }

    @Override
    public void onResume() {

        //retrieving shared preference
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The default is "medium"; any stored value other than "medium" or "big" falls through to
        // the small sizes.
        String textsize = sharedPreferences.getString("pref_ananda_textsize", "medium");
        if (textsize.contentEquals("medium")) {
            mediumTextSize();
        } else if (textsize.contentEquals("big")) {
            bigTextSize();
        } else {
            smallTextSize();
        }
        super.onResume();
    }

    public void mediumTextSize() {
        // setTextSize(float) uses scaled pixels; medium gives 30 for the headline, 20 for body and
        // date and 15 for the caption.
        headline.setTextSize(30);
        textView.setTextSize(20);
        text.setTextSize(20);
        imagetext.setTextSize(15);
    }

    public void bigTextSize() {
        headline.setTextSize(40);
        text.setTextSize(25);
        textView.setTextSize(25);
        imagetext.setTextSize(20);
    }

    public void smallTextSize() {
        headline.setTextSize(20);
        text.setTextSize(15);
        textView.setTextSize(15);
        imagetext.setTextSize(10);
    }

    @Override
    public void onDestroyView() {
        //set the boolean to true so that the background picture wont load after the activity is closed
        isDestroyed = true;
        //cancel the article download
        asyncTask.cancel(true);
        nativeAd.destroy();
        admob_adview.destroy();
        super.onDestroyView();
    }

    /**
     * Downloads and parses the article off the main thread, storing results in its own fields and
     * the fragment's fields, then fills the views and the cache in onPostExecute on the main
     * thread.
     */
    public class AnandaDetails extends AsyncTask {

        Elements elements;
        Elements head;
        Elements date;
        Elements textphoto;
        Element Extra_Text;

        String photo_by;
        String photo_date;
        /**
         * j and k index photourl and photodescription while the gallery links are copied; they
         * start at 0 for each task.
         */
        int j = 0;
        int k = 0;
        int m = 0;
        int p = 0;

        NetworkInfo networkInfo;
        ConnectivityManager connectivityManager;

        @Override
        protected void onPreExecute() {

            // Shows the placeholder list and the progress bar while the download runs.
            PhotoAdapter adapter = new PhotoAdapter(getActivity(), placeholderTitles, placeholderImgs);
            listView.setAdapter(adapter);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Object doInBackground(Object[] objects) {

            // Connectivity is read before the download and checked only in onPostExecute.
            connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            networkInfo = connectivityManager.getActiveNetworkInfo();

            URL url = null;
            try {
                url = new URL(Urls);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }


            try {
                // The timeout is 90000 ms, 90 seconds, for fetching and parsing the page.
                document = Jsoup.parse(url, 90000);

                // Any "carousel-inner" text in the page makes it a gallery; everything else is
                // read as a text story.
                if (document.toString().contains("carousel-inner")) {
                    story_type = "one";
                    photo_by = document.getElementsByClass("abp-authorname").text();
                    photo_date = document.getElementsByClass("abp-created-date").text();
                    Elements ele = document.getElementsByClass("zoom").select("a");
                    photourl = new String[ele.size()];
                    photodescription = new String[ele.size()];

                    // j and k rise together once per link, so with three links the address and
                    // caption of each land at indices 0, 1 and 2 of the two arrays.
                    for (Element src : ele) {
                        photourl[j++] = src.attr("href");
                        photodescription[k++] = src.attr("data-caption");
                    }
                } else {
                    story_type = "zero";
                    elements = document.getElementsByClass("articleBody");
                    // Script elements are removed before the body is turned into a string, so they
                    // are neither rendered nor cached.
                    elements.select("script").remove();
                    head = document.getElementsByClass("bottommargin20").select("h1");
                    date = document.getElementsByClass("publish_date");
                    textphoto = document.getElementsByClass("text_below_img");
                    Elements img = document.getElementsByClass("textwrap_left").select("img");
                    // hasAttr is true if any matched img has a src, and attr then returns the src
                    // of the first one that has it.
                    if (img.hasAttr("src")) {
                        images = img.attr("src");
                    } else {
                        images = "Null";
                    }
                }

                //youtube or video URL...
                if (document.getElementsByClass("articleBody").toString().contains("iframe")) {
                    // The iframe markup from the article body is kept whole, to be shown later in
                    // the WebView.
                    youtube = document.getElementsByClass("articleBody").select("iframe").toString();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
            // The result is unused; success is judged in onPostExecute by whether document is set.
            return true;
        }

        @Override
        protected void onPostExecute(Object o) {

            progressBar.setVisibility(View.GONE);

            // With no active network the offline message is shown, even if a document was parsed.
            if (networkInfo != null && networkInfo.isAvailable()) {

                if (document != null) {

                    //Storing short string in offline...
                    cacheManager.put(Urls + "Story_Type", story_type);
                    //end storing
                    if (story_type.contentEquals("zero")) {

                        text.setText(date.text());
                        cacheManager.put(Urls + date_detail_aro, date.text());
                        String news_details = elements.toString();
                        Spanned news = Html.fromHtml(news_details, new Imageget(), null);
                        textView.setText(news);
                        cacheManager.put(Urls + news_detail_aro, news_details);
                        textView.setMovementMethod(LinkMovementMethod.getInstance());

                        // The "Null" marker is kept as it is, so a cache hit skips the image too.
                        String imager = images.contentEquals("Null") ? images : "https://" + images.substring(2);
                        if (!imager.contentEquals("Null")) {
                            Glide.with(getActivity())
                                    .load(imager)
                                    .into(imageView);
                        }
                        cacheManager.put(Urls + image_detail_aro, imager);

                        imagetext.setText(textphoto.text());

                        //Storing the caption below the photo
                        cacheManager.put(Urls + imagetext_detail_aro, textphoto.text());
                        //End

                        fb_linear_layout.setVisibility(View.VISIBLE);
                        admob_linear_layout.setVisibility(View.VISIBLE);

                        String vedio = elements.toString();
                        if (vedio.contains("vt-video-player")) {

                            Click.setText("\u09ad\u09bf\u09a1\u09bf\u0993 \u09b8\u09b9 \u0996\u09ac\u09b0\u099f\u09bf \u09aa\u09dc\u09a4\u09c7 \u098f\u0996\u09be\u09a8\u09c7 \u0995\u09cd\u09b2\u09bf\u0995 \u0995\u09b0\u09c1\u09a8");
                            Click.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    Bundle bundle = new Bundle();
                                    bundle.putString(Sending_Video_Url, Urls);

                                    Intent intent = new Intent(getActivity(), Show_Video.class);
                                    intent.putExtras(bundle);
                                    startActivity(intent);

                                }
                            });
                        }

                        PhotoAdapter adapter = new PhotoAdapter(getActivity(), placeholderTitles, placeholderImgs);
                        listView.setAdapter(adapter);
                        ((ViewGroup.MarginLayoutParams) listView.getLayoutParams()).setMargins(0, 0, 0, 300);

                    } else {

                        // Author name and date are joined with no separator, and the joined text
                        // is also cached as the date entry.
                        String dates_photo = photo_by + photo_date;
                        text.setText(dates_photo);
                        cacheManager.put(Urls + date_detail_aro, dates_photo);

                        admob_linear_layout.setVisibility(View.VISIBLE);

                        // Photo data is shown and cached only when there is a photo; with none the
                        // list and the photo cache keys stay untouched.
                        if (photourl.length > 0) {
                            PhotoAdapter adapter = new PhotoAdapter(getActivity(), photodescription, photourl);
                            listView.setAdapter(adapter);

                            ((ViewGroup.MarginLayoutParams) listView.getLayoutParams()).setMargins(0, 0, 0, 300);
                            //cacheing the photo data
                            cacheManager.put(Urls + photodescription_photo_aro, photodescription);
                            cacheManager.put(Urls + photourl_photo_aro, photourl);
                        }
                    }

                    //youtube or video URL...
                    if (youtube != null) {
                        // The markup is stored in the cache with this html and body wrapper
                        // already added.
                        String youtubeHtml = "<html><body>" + youtube + "</body></html>";
                        webView.setVisibility(View.VISIBLE);
                        webView.loadData(youtubeHtml, "text/html", "utf-8");
                        cacheManager.put(Urls + youtube_detail_aro, youtubeHtml);
                    }
                } else {
                    // A null document means the download or parse failed, so nothing is shown or
                    // cached.
                    Toast.makeText(getContext(), "Please try letter", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(getContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
            }
        }
    }


    //*****************************************Admob Start............................

    private void loadRectAd() {
        // Builds a default request and loads it into the single AdView created in load_admob_ad.
        AdRequest adRequest = new AdRequest.Builder().build();
        admob_adview.loadAd(adRequest);
    }

    public void load_admob_ad() {
        admob_adview = new AdView(getActivity());
        // MEDIUM_RECTANGLE is the 300 by 250 dp ad size.
        admob_adview.setAdSize(AdSize.MEDIUM_RECTANGLE);
        admob_adview.setAdUnitId("YOUR_ADMOB_AD_UNIT_ID");
        admob_linear_layout.addView(admob_adview);

        loadRectAd();

        //retry on failure
        admob_adview.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // asked again a minute later, not at once
                admob_adview.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadRectAd();
                    }
                }, 60000);
            }
        });
    }

    //*****************************************Admob End................................

    //*****************************************FB AD Start.........................


    public void load_fb_ad() {

        // The listener is attached after loadAd is called; once an ad loads, it is rendered as a
        // 100-high native banner and added to the Facebook layout, and the other callbacks do
        // nothing.
        nativeAd.loadAd();

        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

                // Render and show ad
                View adView = NativeBannerAdView.render(getActivity(), nativeAd, NativeBannerAdView.Type.HEIGHT_100);
                fb_linear_layout.addView(adView);

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

    }

    //*****************************************FB END.................................

    public class Imageget implements Html.ImageGetter {
        /**
         * Html.fromHtml calls this once for each img tag; it returns a LevelListDrawable showing
         * an app drawable at level 0, sized to that drawable, and starts an Imageload that will
         * add the real picture as level 1.
         */
        @Override
        public Drawable getDrawable(String source) {

            //placeholder drawable shown until the real image is loaded
            LevelListDrawable mDrawable = new LevelListDrawable();

            Drawable d = null;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                d = getResources().getDrawable(R.drawable.anandabazar, null);
            } else {
                d = getResources().getDrawable(R.drawable.anandabazar);
            }
            // Level range 0 to 0 maps to the placeholder, leaving level 1 free for the downloaded
            // bitmap.
            mDrawable.addLevel(0, 0, d);
            mDrawable.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            imagegettertask = new Imageload();
            imagegettertask.execute(source, mDrawable);

            return mDrawable;
        }
    }

    /**
     * Fetches one inline image with Picasso in the background, scales it to the screen width, and
     * on the main thread puts it into the drawable handed to it by Imageget.
     */
    class Imageload extends AsyncTask<Object, Void, Bitmap> {

        private LevelListDrawable mdrawble;
        String source;

        @Override
        protected Bitmap doInBackground(Object... objects) {

            // The img source is treated as a site-relative path and gets the host prefix;
            // objects[1] is the drawable made by getDrawable.
            source = "https://www.anandabazar.com" + objects[0];
            mdrawble = (LevelListDrawable) objects[1];

            try {
                Bitmap bitmap = Picasso.with(getActivity()).load(source).get();

                // Uses the system display width in pixels, not the width of this fragment's views.
                int width = Resources.getSystem().getDisplayMetrics().widthPixels;

                // Width is set to screen width minus 64 px and the height scaled with it, so the
                // aspect ratio is kept; on a 1080 px wide screen the bitmap becomes 1016 px wide.
                return Bitmap.createScaledBitmap(bitmap, width - 64, bitmap.getHeight() * (width - 64) / bitmap.getWidth(), false);
            } catch (IOException e) {
                e.printStackTrace();
                // A failed fetch returns null, which onPostExecute ignores, so the placeholder
                // stays in place.
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {

            //return  if bitmap is null
            if (bitmap == null) return;

            //return if fragment is destroyed
            if (isDestroyed) return;

            // Runs only when a bitmap exists and the view is still alive, so getResources and
            // textView are used only while the fragment still has them.
            BitmapDrawable d = new BitmapDrawable(getResources(), bitmap);

            // Adds the bitmap as level 1, resizes the bounds to the bitmap, then switches to it.
            mdrawble.addLevel(1, 1, d);
            mdrawble.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            mdrawble.setLevel(1);

            //re-set the text so the loaded image is shown
            CharSequence t = textView.getText();
            // Setting the same text again makes the TextView lay out the span again with the new
            // drawable bounds.
            textView.setText(t);
        }
    }
}
