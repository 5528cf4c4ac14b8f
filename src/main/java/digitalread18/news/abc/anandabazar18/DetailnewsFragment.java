/*
 * Shows one article or photo gallery, picked from string arrays in the fragment arguments, inside
 * a ListView whose header holds the story views and whose rows list related stories or photos.
 * onCreateView renders from a disk cache, keyed by the article URL plus a suffix, when a stored
 * date exists; otherwise it runs AnandaDetails, which downloads and parses the page with Jsoup off
 * the main thread, fills the views and writes the same keys back. Inline images in the body text
 * go through Imageget, which gives Html.fromHtml a placeholder drawable and starts an Imageload
 * task that swaps in the downloaded bitmap. Ad banners, a cached text ad, Refresh and Share menu
 * actions and a stored text-size preference complete the screen.
 */
package digitalread18.news.abc.anandabazar18;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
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
 * Fields here are shared with the inner tasks: AnandaDetails writes document, images, photourl,
 * photodescription and youtube in the background, and its onPostExecute reads them back on the
 * main thread.
 */
public class DetailnewsFragment extends Fragment {


    /**
     * Suffixes appended to Urls to form cache keys. The cache branch of onCreateView reads exactly
     * the keys that AnandaDetails.onPostExecute writes, so a renamed suffix must change in both
     * places.
     */
    private final String date_detail = "date_detail";
    private final String extra_detail = "extra_detail";
    private final String repoter_detail = "repoter_detail";
    private final String imagetext_detail = "imagetext_detail";
    private final String news_detail = "news_detail";
    private final String youtube_detail = "youtube";
    private final String image_detail = "image";
    private final String headlinekey = "headline";
    private final String urlkey = "url";
    private final String photourl_photo = "photourl_photo";
    private final String photodescription_photo = "photodescription_photo";
    private final String Sending_Video_Url = "Sending_Video_Url";
    NativeBannerAd nativeAd;
    boolean isDestroyed;
    String[] Title;
    LinearLayout fb_linear_layout;
    AdView admob_adview;
    LinearLayout admob_linear_layout;
    String[] placeholderTitles = {null};
    String[] placeholderImgs = {null};
    TextView Ads;
    String Adurl;
    String Adtext;
    ImageView imageButton;
    /**
     * Set to 0 for a text article given as a site-relative path and 1 for a URL that already names
     * the site host, which is parsed as a photo gallery. Both the cache branch and the download
     * branch choose their layout by it.
     */
    int story_type;
    CacheManager cacheManager;
    Document document;
    ListView listView;
    TextView textView, text, imagetext, headline;
    ImageView imageView;
    AsyncTask asyncTask;
    WebView webView;
    String Urls;
    String youtube;
    String youtubelink;
    String[] text_photo;
    String[] photourl;
    String[] photodescription;
    String[] url_photo;
    TextView Aro_khobor;
    ProgressBar progressBar;
    String images;
    String Isad;
    Bundle argumentBundle;
    Bundle savedBundle;
    Fragment fragment;
    TextView Click;
    AsyncTask task;
    String chanel;
    /**
     * Becomes true once the Refresh item has started a task, so onDestroyView cancels task only
     * when it has been assigned.
     */
    Boolean refreshRequested;
    String imagelink;
    String Headlines;
    /**
     * Index into both the URL array and the headline array from the arguments.
     */
    int articlePosition;
    AsyncTask imagegettertask;
    String actionbar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        refreshRequested = false;
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The item ids 0 and 1 are the ones matched in onOptionsItemSelected.
        menu.add(0, 0, 0, "Refresh");
        menu.add(0, 1, 1, "Share");
    }


    @Override
    public boolean onOptionsItemSelected(@android.support.annotation.NonNull MenuItem item) {
        switch (item.getItemId()) {
            case 0:
                // A new task is built on every Refresh because an AsyncTask can be executed only
                // once. It downloads even when the cache holds the article and overwrites the
                // cached keys.
                task = new AnandaDetails();
                task.execute();
                // Only the latest refresh task is kept in task, so only that one is cancelled in
                // onDestroyView.
                refreshRequested = true;
                break;
            case 1:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // The shared text is the headline, a newline, then the full article URL built in
                // onCreateView.
                shareIntent.putExtra(Intent.EXTRA_TEXT, Headlines + '\n' + Urls);
                startActivity(Intent.createChooser(shareIntent, "Share Article: " + Headlines));
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The arguments must carry the URL and headline arrays under urlkey and headlinekey, the
        // index under "posi" and the action bar title under "Toolbar".
        argumentBundle = getArguments();
        String[] urlarray = argumentBundle.getStringArray(urlkey);
        Title = argumentBundle.getStringArray(headlinekey);
        actionbar = argumentBundle.getString("Toolbar");
        articlePosition = argumentBundle.getInt("posi");
        argumentBundle.getInt("viewpager");
        if (urlarray != null) {
            chanel = urlarray[articlePosition];
        }

        // A URL that already names the site host is used as it is and parsed as a gallery.
        // Otherwise it is treated as a path and the site's https origin is put in front, so a path
        // such as /a/b becomes origin plus /a/b with story_type 0.
        if (chanel.contains("www.anandabazar.com")) {
            Urls = chanel;
            story_type = 1;
        } else {
            Urls = "https://www.anandabazar.com" + chanel;
            story_type = 0;
        }

        Headlines = Title[articlePosition];
        getActivity().setTitle(actionbar);

        // The header is inflated without a parent and added to the list, so the story views scroll
        // together with the related-story or photo rows below them.
        View rootView = inflater.inflate(R.layout.fragment_photogallery_image_ananda, container, false);
        View header = inflater.inflate(R.layout.photogallery_listview_header_ananda, null);
        textView = header.findViewById(R.id.newsdetails);
        text = header.findViewById(R.id.Publish_Date);
        headline = header.findViewById(R.id.Headline);
        imagetext = header.findViewById(R.id.imagetexts);
        imageView = header.findViewById(R.id.imagenews);
        webView = header.findViewById(R.id.webView);
        Click = header.findViewById(R.id.Click);
        fb_linear_layout = header.findViewById(R.id.fb_banner);
        admob_linear_layout = header.findViewById(R.id.admob_banner);
        Aro_khobor = header.findViewById(R.id.Aro_Khobor);
        Ads = header.findViewById(R.id.new_Item);

        // Returning false makes the WebView load a link clicked inside the embedded page itself
        // rather than passing it to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return false;
            }
        });


        // JavaScript is enabled so that scripts in the embedded iframe content can run.
        webView.getSettings().setJavaScriptEnabled(true);

        listView = rootView.findViewById(R.id.listView6);
        listView.setVerticalScrollBarEnabled(false);

        progressBar = header.findViewById(R.id.progressbar);
        // The header is added before any adapter is set; older Android versions accept
        // addHeaderView only before setAdapter.
        listView.addHeaderView(header);

        // Reset because the same fragment instance can get a new view after onDestroyView.
        // Imageload checks this flag before it touches the views.
        isDestroyed = false;
        fragment = this;
        headline.setText(Title[articlePosition]);

        // getColor with a Theme argument exists only from API 23, hence the version split.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            textView.setLinkTextColor(getResources().getColor(R.color.blue, null));
        } else {
            textView.setLinkTextColor(getResources().getColor(R.color.blue));
        }


        // Created on every view creation but executed only on a cache miss. onDestroyView cancels
        // it in both cases, and cancelling a task that never started is allowed.
        asyncTask = new AnandaDetails();

        String Cache_Folder = getActivity().getCacheDir().getPath();

        // The cache lives in a folder named "1.0" inside the app's cache directory. The last
        // DiskCache argument is 10 * 1024 * 1024 = 10,485,760.
        File output = new File(Cache_Folder + File.separator + "1" + "." + "0");
        try {
            cacheManager = CacheManager.getInstance(new DiskCache(output, 1, 10 * 1024 * 1024));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The TypeTokens capture String and String[] as Type objects, which cacheManager.get takes
        // together with the class.
        Type type = new TypeToken<String>() {
        }.getType();

        Type type1 = new TypeToken<String[]>() {
        }.getType();

        // The text-ad flag and its text and URL come from the same cache, stored elsewhere. The ad
        // is shown only when the flag is exactly "true".
        Isad = cacheManager.get("Isad", String.class, type);
        if (Isad.contentEquals("true")) {

            Adtext = cacheManager.get("Adtext", String.class, type);
            Adurl = cacheManager.get("Adurl", String.class, type);
        }


        // The native banner object is created up front so that onDestroyView can always call
        // destroy on it. Its request is made only in load_fb_ad.
        nativeAd = new NativeBannerAd(getActivity(), "YOUR_FB_PLACEMENT_ID");
        // The AdMob banner is requested on every view creation, whether the article comes from
        // cache or from the network.
        load_admob_ad();
        // A stored date marks a cached article. Both story types write date_detail, so its
        // presence alone chooses between rendering from cache and downloading.
        if (cacheManager.get(Urls + date_detail, String.class, type) != null) {

            text.setText(cacheManager.get(Urls + date_detail, String.class, type));
            if (story_type == 0) {

                imagetext.setText(cacheManager.get(Urls + imagetext_detail, String.class, type));
                // The cached value is the raw body HTML, so it goes through the same Imageget path
                // as a fresh download, and each inline image starts its own Imageload task again.
                Spanned detailnews = Html.fromHtml(cacheManager.get(Urls + news_detail, String.class, type), new Imageget(), null);
                textView.setText(detailnews);
                textView.setMovementMethod(LinkMovementMethod.getInstance());

                if (Isad.contentEquals("true")) {
                    Ads.setVisibility(View.VISIBLE);
                    Ads.setText(Adtext);
                    Ads.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(Adurl));
                            startActivity(intent);
                        }
                    });
                }

                imagelink = cacheManager.get(Urls + image_detail, String.class, type);
                // "Null" is the marker that onPostExecute stores when the page had no lead image.
                if (!imagelink.contentEquals("Null")) {
                    Glide.with(getActivity()).load(imagelink).into(imageView);
                }
                Aro_khobor.setText("\u0986\u09ac\u09bc\u0993 \u0996\u09ac\u09ac\u09bc");

                String check = cacheManager.get(Urls + news_detail, String.class, type);
                if (check != null) {
                    // When the body HTML contains the vt-video-player class name, the label
                    // becomes tappable and opens Show_Video with the article URL. The video is not
                    // played inside this fragment.
                    if (check.contains("vt-video-player")) {
                        Click.setText("\u09ad\u09bf\u09a1\u09bf\u0993 \u09b8\u09b9 \u0996\u09ac\u09b0\u099f\u09bf \u09aa\u09dc\u09a4\u09c7 \u098f\u0996\u09be\u09a8\u09c7 \u0995\u09cd\u09b2\u09bf\u0995 \u0995\u09b0\u09c1\u09a8");
                        Click.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Bundle videoBundle = new Bundle();
                                videoBundle.putString(Sending_Video_Url, Urls);
                                Intent videointent = new Intent(getActivity(), Show_Video.class);
                                videointent.putExtras(videoBundle);
                                startActivity(videointent);

                            }
                        });
                    }
                }

                fb_linear_layout.setVisibility(View.VISIBLE);
                admob_linear_layout.setVisibility(View.VISIBLE);


                // Related-story arrays are cached only when more than one entry was found, so a
                // missing Aro_Url key leads to the placeholder adapter below.
                if (cacheManager.get(Urls + "Aro_Url", String[].class, type1) != null) {
                    final String[] aro_u = cacheManager.get(Urls + "Aro_Url", String[].class, type1);
                    final String[] aro_t = cacheManager.get(Urls + "Aro_Text", String[].class, type1);
                    // The three arrays are parallel: index i in each describes the same row.
                    String[] aro_i = cacheManager.get(Urls + "Aro_Img", String[].class, type1);

                    CustomAdapter2 adapter = new CustomAdapter2(getActivity(), aro_t, aro_i);
                    listView.setAdapter(adapter);

                    ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) listView.getLayoutParams();
                    // setMargins takes pixels, so the list keeps 280 px of space below it on every
                    // screen density.
                    mlp.setMargins(0, 0, 0, 280);

                    ColorDrawable divider = new ColorDrawable(getResources().getColor(R.color.black));
                    listView.setDivider(divider);
                    listView.setDividerHeight(5);

                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // position 0 is the header view
                            if (position > 0) {

                                Bundle arobundle = new Bundle();

                                arobundle.putStringArray(urlkey, aro_u);
                                arobundle.putStringArray(headlinekey, aro_t);
                                // Positions count the header as row 0, so a tap on list position 3
                                // opens index 2 of the arrays.
                                arobundle.putInt("position", position - 1);
                                arobundle.putString("Toolbar", "\u0986\u09ac\u09bc\u0993 \u0996\u09ac\u09ac\u09bc");

                                Intent AroIntent = new Intent(getActivity(), AroDEtailnews_activity.class);
                                AroIntent.putExtras(arobundle);
                                startActivity(AroIntent);
                                // overridePendingTransition has to come right after startActivity
                                // to apply to that transition.
                                getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                            }
                        }
                    });
                } else {
                    // ListView draws its header only through an adapter. This one-row placeholder
                    // (placeholderTitles and placeholderImgs each hold a single null) keeps the
                    // header visible when there is no related-story list.
                    PhotoAdapter adapter = new PhotoAdapter(getActivity(), placeholderTitles, placeholderImgs);
                    listView.setAdapter(adapter);

                }
            } else {

                // Gallery arrays are cached only when at least one photo was found; without them
                // no adapter is set here.
                url_photo = cacheManager.get(Urls + photourl_photo, String[].class, type1);
                text_photo = cacheManager.get(Urls + photodescription_photo, String[].class, type1);
                if (url_photo != null) {
                    PhotoAdapter adapter = new PhotoAdapter(getActivity(), text_photo, url_photo);
                    listView.setAdapter(adapter);
                    ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) listView.getLayoutParams();
                    mlp.setMargins(0, 0, 0, 280);
                }
                admob_linear_layout.setVisibility(View.VISIBLE);

            }

            // The cached value is present only when the article body contained an iframe at
            // download time.
            youtubelink = cacheManager.get(Urls + youtube_detail, String.class, type);
            if (youtubelink != null) {

                webView.setVisibility(View.VISIBLE);
                String Youtubevideo = "<html><body>" + youtubelink + "</body></html>";
                webView.loadData(Youtubevideo, "text/html", "utf-8");

            }

        } else {
            // Cache miss: the page is downloaded, and its results are shown and cached in
            // onPostExecute.
            asyncTask.execute();

        }
        return rootView;
    }

    @Override
    public void onPause() {
        // Reloading the WebView when the fragment leaves the foreground restarts its page, which
        // stops a video that is still playing. onStop does the same.
        webView.reload();

        super.onPause();
    }

    @Override
    public void onStop() {
        webView.reload();
        super.onStop();
    }

    @Override
    public void onResume() {
        // Any stored value other than "medium" or "big" falls through to the small sizes. The
        // default is "medium".
        String textsize = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("pref_ananda_textsize", "medium");
        if (textsize.contentEquals("medium")) {
            mediumTextSize();
        } else if (textsize.contentEquals("big")) {
            bigTextSize();
        } else {
            smallTextSize();

        }
        super.onResume();

    }

    /**
     * setTextSize(float) works in scaled pixels. Medium gives headline 30, body 20, date 20 and
     * caption 15.
     */
    public void mediumTextSize() {
        headline.setTextSize(30);
        textView.setTextSize(20);
        text.setTextSize(20);
        imagetext.setTextSize(15);
    }

    /**
     * Big raises each size: headline 40, body 25, date 25 and caption 20.
     */
    public void bigTextSize() {
        headline.setTextSize(40);
        textView.setTextSize(25);
        text.setTextSize(25);
        imagetext.setTextSize(20);
    }

    /**
     * Small lowers each size: headline 20, body 15, date 15 and caption 10.
     */
    public void smallTextSize() {
        headline.setTextSize(20);
        textView.setTextSize(15);
        text.setTextSize(15);
        imagetext.setTextSize(10);

    }

    @Override
    public void onDestroyView() {

        isDestroyed = true;
        // A cancelled AsyncTask does not run onPostExecute, so a slow download cannot fill views
        // that are gone. cancel(true) also interrupts the worker thread.
        asyncTask.cancel(true);

        nativeAd.destroy();
        // admob_adview is never null here, since load_admob_ad runs in every onCreateView.
        admob_adview.destroy();
        if (refreshRequested) {
            // task is assigned only by Refresh, which is why the flag guards this call.
            task.cancel(true);
        }
        super.onDestroyView();
    }


    /**
     * Requests a native banner and, once it loads, renders it at the 100-height template into
     * fb_linear_layout. An error leaves the layout empty.
     */
    public void load_fb_ad() {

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

                // Rendering happens only in onAdLoaded, because the ad content must be loaded
                // first.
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

    private void loadRectAd() {

        // A plain request with no targeting; the retry path in load_admob_ad reuses this method.
        AdRequest adRequest = new AdRequest.Builder().build();
        admob_adview.loadAd(adRequest);
    }

    public void load_admob_ad() {
        // The ad view is built in code rather than in the layout, so it enters admob_linear_layout
        // only through onAdLoaded.
        admob_adview = new AdView(getActivity());
        admob_adview.setAdSize(AdSize.MEDIUM_RECTANGLE);
        admob_adview.setAdUnitId("YOUR_ADMOB_AD_UNIT_ID");
        loadRectAd();
        admob_adview.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                // The ad view is added to the layout only after the first ad has loaded; a later
                // ad of the same banner finds it there already.
                if (admob_adview.getParent() == null) {
                    admob_linear_layout.addView(admob_adview);
                }

            }


            @Override
            public void onAdFailedToLoad(int i) {

                // A failed request is asked again a minute later, not at once.
                admob_adview.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadRectAd();
                    }
                }, 60000);
            }
        });

    }


    /**
     * A raw AsyncTask: doInBackground parses the page into fields, and onPostExecute reads them on
     * the main thread, where it updates the views and the cache.
     */
    public class AnandaDetails extends AsyncTask {
        ConnectivityManager connectivityManager;
        NetworkInfo networkInfo;
        Elements date, textphoto;
        Elements elements, head, Aro_khabor_element;
        String[] Aro_url, Aro_text, Aro_img;
        Element Extra_Text;
        String photo_by;
        String photo_date;

        @Override
        protected void onPreExecute() {
            // The one-row placeholder adapter lets the header, which holds the progress bar, show
            // while loading.
            PhotoAdapter adapter = new PhotoAdapter(getActivity(), placeholderTitles, placeholderImgs);
            listView.setAdapter(adapter);
            progressBar.setVisibility(View.VISIBLE);
        }

        // Extract data

        @Override
        protected Object doInBackground(Object[] objects) {


            // The network state is only recorded here; the download is tried either way.
            // onPostExecute checks this snapshot to choose between the offline message and the
            // result.
            connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            networkInfo = connectivityManager.getActiveNetworkInfo();


            URL ANANDA_URL = null;
            try {
                ANANDA_URL = new URL(Urls);

            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            try {
                // Jsoup fetches and parses the page in one call, with a 90,000 ms timeout, which
                // is 90 seconds.
                document = Jsoup.parse(ANANDA_URL, 90000);
                if (story_type == 0) {

                    // articleBody holds the story HTML. Its script tags are removed below, before
                    // it is either rendered or cached.
                    elements = document.getElementsByClass("articleBody");
                    head = document.getElementsByClass("bottommargin20").select("h1");
                    date = document.getElementsByClass("publish_date");
                    textphoto = document.getElementsByClass("text_below_img");
                    Elements img = document.getElementsByClass("textwrap_left").select("img");
                    // Elements.hasAttr is true if any matched image has src, and attr then returns
                    // the value from the first element that has it.
                    if (img.hasAttr("src")) {
                        images = img.attr("src");
                    } else {
                        images = "Null";
                    }
                    Aro_khabor_element = document.getElementsByClass("restrict_line");
                    // The three arrays are sized to the number of related blocks, and the counters
                    // i, j and k advance together, so each one equals the loop index.
                    Aro_url = new String[Aro_khabor_element.size()];
                    Aro_img = new String[Aro_khabor_element.size()];
                    Aro_text = new String[Aro_khabor_element.size()];
                    int i = 0;
                    int j = 0;
                    int k = 0;
                    elements.select("script").remove();
                    for (Element aro_khabor : Aro_khabor_element) {
                        // The href of the first link in the block may be a path or a full URL; the
                        // fragment that opens it distinguishes the two as in onCreateView.
                        Aro_url[i++] = aro_khabor.select("a").attr("href");
                        Aro_text[j++] = aro_khabor.getElementsByClass("arou_text").text();
                        // Image sources here are site-relative, so the site origin is put in front
                        // of each one.
                        Aro_img[k++] = "https://www.anandabazar.com" + aro_khabor.select("img").attr("src");

                    }
                } else {
                    photo_by = document.getElementsByClass("abp-authorname").text();
                    photo_date = document.getElementsByClass("abp-created-date").text();
                    Elements photos = document.getElementsByClass("zoom").select("a");
                    // Each link inside the zoom class is one gallery photo: href gives the image
                    // and data-caption its caption, in parallel arrays.
                    photourl = new String[photos.size()];
                    photodescription = new String[photos.size()];
                    int i = 0;
                    int j = 0;
                    for (Element ele : photos) {
                        photourl[i++] = ele.attr("href");
                        photodescription[j++] = ele.attr("data-caption");

                    }


                }

                // The iframe test runs for both story types, and youtube receives the HTML of
                // every iframe in the body for embedding.
                if (document.getElementsByClass("articleBody").toString().contains("iframe")) {
                    youtube = document.getElementsByClass("articleBody").select("iframe").toString();
                }


            } catch (IOException e) {
                e.printStackTrace();
                // A failed Refresh must not pass for the page an earlier load read.
                document = null;
            }
            // The return value is not used; all results travel through fields.
            return true;
        }

        // Place Data in TextView

        @Override
        protected void onPostExecute(Object o) {
            progressBar.setVisibility(View.GONE);


            // The network check comes first, so a failed download with no network gives the
            // offline message, and with a network it gives the retry message.
            if (networkInfo != null && networkInfo.isAvailable()) {


                if (document != null) {

                    if (story_type == 0) {


                        text.setText(date.text());
                        cacheManager.put(Urls + date_detail, date.text());

                        // The raw body HTML is both rendered and cached, so the cache branch runs
                        // Html.fromHtml on the same input.
                        String detailnews = elements.toString();
                        Spanned detailnew = Html.fromHtml(detailnews, new Imageget(), null);
                        textView.setText(detailnew);
                        cacheManager.put(Urls + news_detail, detailnews);
                        textView.setMovementMethod(LinkMovementMethod.getInstance());

                        if (Isad.contentEquals("true")) {
                            Ads.setVisibility(View.VISIBLE);
                            Ads.setText(Adtext);
                            Ads.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(Adurl));
                                    startActivity(intent);
                                }
                            });
                        }


                        // The "Null" marker is kept as it is, so a cache hit skips the image too.
                        String imager = images.contentEquals("Null") ? images : "https://" + images.substring(2);
                        if (!imager.contentEquals("Null")) {
                            Glide.with(getActivity()).load(imager).into(imageView);
                        }
                        cacheManager.put(Urls + image_detail, imager);

                        imagetext.setText(textphoto.text());
                        cacheManager.put(Urls + imagetext_detail, textphoto.text());
                        Aro_khobor.setText("\u0986\u09ac\u09bc\u0993 \u0996\u09ac\u09ac\u09bc");


                        // This is the same video test as in the cache branch, applied to the same
                        // body HTML.
                        if (elements.toString().contains("vt-video-player")) {

                            Click.setText("\u09ad\u09bf\u09a1\u09bf\u0993 \u09b8\u09b9 \u0996\u09ac\u09b0\u099f\u09bf \u09aa\u09dc\u09a4\u09c7 \u098f\u0996\u09be\u09a8\u09c7 \u0995\u09cd\u09b2\u09bf\u0995 \u0995\u09b0\u09c1\u09a8");
                            Click.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    Bundle videoBundle = new Bundle();
                                    videoBundle.putString(Sending_Video_Url, Urls);
                                    Intent videointent = new Intent(getActivity(), Show_Video.class);
                                    videointent.putExtras(videoBundle);
                                    startActivity(videointent);
                                }
                            });

                        }
                        admob_linear_layout.setVisibility(View.VISIBLE);
                        fb_linear_layout.setVisibility(View.VISIBLE);


                        // More than one entry is needed, so a page with exactly one related block
                        // is shown and cached like a page with none.
                        if (Aro_url.length > 1) {

                            // Final copies let the anonymous listener reach the arrays after this
                            // task finishes.
                            final String[] aro_u = Aro_url;
                            final String[] aro_t = Aro_text;
                            final String[] aro_ima = Aro_img;

                            final CustomAdapter2 adapter2 = new CustomAdapter2(getActivity(), Aro_text, Aro_img);
                            listView.setAdapter(adapter2);

                            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) listView.getLayoutParams();
                            mlp.setMargins(0, 0, 0, 280);

                            ColorDrawable divider = new ColorDrawable(getActivity().getResources().getColor(R.color.black));
                            listView.setDivider(divider);
                            listView.setDividerHeight(5);

                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // position 0 is the header view
                                    if (position > 0) {

                                        Bundle arobundle = new Bundle();

                                        arobundle.putStringArray(urlkey, aro_u);
                                        arobundle.putStringArray(headlinekey, aro_t);
                                        arobundle.putInt("position", position - 1);
                                        arobundle.putString("Toolbar", "\u0986\u09ac\u09bc\u0993 \u0996\u09ac\u09ac\u09bc");

                                        Intent AroIntent = new Intent(getActivity(), AroDEtailnews_activity.class);
                                        AroIntent.putExtras(arobundle);
                                        startActivity(AroIntent);
                                        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                                    }

                                }
                            });


                            // These keys are written only on this path, which matches the null
                            // check on Aro_Url in the cache branch.
                            cacheManager.put(Urls + "Aro_Url", aro_u);
                            cacheManager.put(Urls + "Aro_Text", aro_t);
                            cacheManager.put(Urls + "Aro_Img", aro_ima);
                        } else {
                            PhotoAdapter adapter = new PhotoAdapter(getActivity(), placeholderTitles, placeholderImgs);
                            listView.setAdapter(adapter);
                            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) listView.getLayoutParams();
                            mlp.setMargins(0, 0, 0, 280);

                        }
                    } else {

                        // Author and date are joined directly, with no separator between them.
                        String photo_fulldate = photo_by + photo_date;
                        text.setText(photo_fulldate);
                        cacheManager.put(Urls + date_detail, photo_fulldate);

                        admob_linear_layout.setVisibility(View.VISIBLE);

                        // A gallery without photos is neither listed nor cached.
                        if (photourl.length > 0) {
                            PhotoAdapter adapter = new PhotoAdapter(getActivity(), photodescription, photourl);
                            listView.setAdapter(adapter);
                            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) listView.getLayoutParams();
                            mlp.setMargins(0, 0, 0, 280);

                            cacheManager.put(Urls + photodescription_photo, photodescription);
                            cacheManager.put(Urls + photourl_photo, photourl);

                        }
                    }

                    // The wrapped HTML page, not the bare iframe, is what gets cached.
                    if (youtube != null) {
                        String Youtubevideo = "<html><body>" + youtube + "</body></html>";
                        webView.setVisibility(View.VISIBLE);
                        webView.loadData(Youtubevideo, "text/html", "utf-8");

                        cacheManager.put(Urls + youtube_detail, Youtubevideo);
                    }


                } else
                    Toast.makeText(getContext(), "Please try letter", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getContext(), "No Internet Connection", Toast.LENGTH_LONG).show();

            }
        }
    }

    /**
     * Receives an image source and the placeholder drawable from Imageget, downloads the bitmap in
     * the background and puts it into that drawable.
     */
    class Imageload extends AsyncTask<Object, Void, Bitmap> {

        private LevelListDrawable mdrawble;
        String source;


        @Override
        protected Bitmap doInBackground(Object... params) {

            // The source is taken as a site-relative path and the site origin is put in front.
            source = "https://www.anandabazar.com" + params[0];
            mdrawble = (LevelListDrawable) params[1];
            Bitmap bitmap = null;


            try {
                bitmap = Picasso.with(getActivity()).load(source).get();
                // The width is set to the screen width minus 64 px and the height scaled with it, so
                // the aspect ratio stays. On a 1080 px wide screen the width becomes 1016 px.
                // Picasso's get() blocks, which is why it runs only here in the background.
                int width = Resources.getSystem().getDisplayMetrics().widthPixels - 64;
                Bitmap resized = Bitmap.createScaledBitmap(bitmap, width, bitmap.getHeight() * width / bitmap.getWidth(), false);
                return resized;

            } catch (final IOException e) {
                e.printStackTrace();
            }


            // On failure the result is null, and the drawable stays at level 0 with the
            // placeholder.
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {

            // isDestroyed is set in onDestroyView. Checking it stops a late download from touching
            // views that no longer belong to a live fragment.
            if (bitmap != null && !isDestroyed) {
                BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);

                // Level 0 is the placeholder and level 1 the downloaded bitmap; setLevel switches
                // between them, and the bounds grow to the bitmap size.
                mdrawble.addLevel(1, 1, bitmapDrawable);
                mdrawble.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                mdrawble.setLevel(1);
                // Setting the same text again makes the TextView lay out once more, so the new
                // drawable bounds take effect.
                CharSequence t = textView.getText();
                textView.setText(t);
            }
        }


    }

    /**
     * Html.fromHtml calls getDrawable once for each img tag, on the calling thread, and needs a
     * drawable back at once.
     */
    public class Imageget implements Html.ImageGetter {

        @Override
        public Drawable getDrawable(String source) {

            LevelListDrawable levelListDrawable = new LevelListDrawable();
            Drawable drawable;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // getDrawable with a Theme argument exists only from API 21.
                drawable = getResources().getDrawable(R.drawable.anandabazar, null);
            } else {
                drawable = getResources().getDrawable(R.drawable.anandabazar);
            }
            levelListDrawable.addLevel(0, 0, drawable);
            // A drawable needs bounds to take up space in the text, so the placeholder starts at
            // its intrinsic size.
            levelListDrawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            // Each image gets its own task; imagegettertask keeps only the most recent one.
            imagegettertask = new Imageload();
            imagegettertask.execute(source, levelListDrawable);

            return levelListDrawable;
        }
    }


}
