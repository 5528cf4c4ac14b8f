/*
 * Shows a list of home-page headlines inside a fragment. The rows come either from string arrays
 * carried in the host activity's intent or from a background scrape of the news site's home page.
 * onCreateView reads the Notification_Int extra. Zero shows the intent arrays through Adapter,
 * after Final removes the header entries from the pure arrays, and any other value starts the
 * Ananda task when a network is active. Adapter also starts that task when the url0 array is
 * missing. Ananda parses the page with Jsoup, joins thirteen blocks into parallel url, text and
 * image arrays, inserts five "null" ad rows, writes the results to the disk cache and installs its
 * own adapter and click handler. Both click handlers turn a list row into a header-free story
 * index for the detail screen, and a swipe refresh runs a fresh Ananda.
 */
package digitalread18.news.abc.anandabazar18;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.IOException;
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
 * Shows the home-page headline list, either from arrays passed in the launching intent or by
 * scraping the site's home page in the background. The list mixes stories with five section-header
 * rows and five ad placeholder rows. Every click position below is a fixed index into that layout.
 */
public class Fragment_Ananda extends Fragment implements SwipeRefreshLayout.OnRefreshListener
{
    /**
     * Keys shared with the launching intent and with the disk cache. text, url and img name the
     * ad-spaced list arrays in the extras; url holds "url0". Url_Pure and Text_Pure name arrays
     * that still carry header entries. headlinekey and urlkey name the arrays handed to the detail
     * screen. The *_array and *ad_array keys name the cache entries written after a fetch.
     */
    private final String text="text",url="url0",img="img",text_array="text_array",url_array="url_array",img_array="img_array",textad_array="textad_array",urlad_array="urlad_array",headlinekey="headline",urlkey="url",Url_Pure="Url_Pure",Text_Pure="Text_Pure",Notification_Int="Notification_Int";
    ListView listView;
    CacheManager cacheManager;
    /**
     * text_arrays, url_arrays and img_arrays come from the intent and line up with list rows, ad
     * placeholders included. url_withoutad and text_withoutad come from the Url_Pure and Text_Pure
     * extras and still hold header entries. url_final and text_final are those two after Final
     * strips the headers, and the detail screen indexes into them.
     */
    String[] text_arrays,text_final,url_final,url_arrays,img_arrays,text_withoutad,url_withoutad;
    ProgressBar progressBar;
    ConnectivityManager connectivityManager;
    NetworkInfo networkInfo;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * task holds the latest swipe-refresh fetch and asyncTask the fetch made for this view.
     * Separate instances are needed because an AsyncTask can be executed only once.
     */
    AsyncTask task,asyncTask;
    private InterstitialAd mInterstitialAd;
    /**
     * ads is 0 until an interstitial has been shown and 1 afterwards, so at most one interstitial
     * appears per created view. Check_isNotification holds the Notification_Int extra that picks
     * the data source.
     */
    int ads=0,Check_isNotification;
    /**
     * Inflates the layout, wires the swipe refresh, starts loading an interstitial, opens the disk
     * cache and then picks a data source. The Ananda instance is created here even when it is
     * never executed, so onDestroyView can cancel it without a null check.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_anandabazar,container,false);
        listView=(ListView)view.findViewById(R.id.listView2);
        progressBar=(ProgressBar)view.findViewById(R.id.p1);
        swipeRefreshLayout=(SwipeRefreshLayout)view.findViewById(R.id.refreshlayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,R.color.black);
        Bundle bundle1=getActivity().getIntent().getExtras();
        // The ad object must exist before loadInterstitial, which loads into mInterstitialAd.
        mInterstitialAd = newInterstitialAd();
        loadInterstitial();
        // Reset with every new view, so a recreated view can show one interstitial again.
        ads=0;
        asyncTask=new Ananda();

        // Bundle.getInt returns 0 for an absent key, so an intent without Notification_Int takes
        // the intent-array path below.
        Check_isNotification=bundle1.getInt(Notification_Int);

        String CatchPath=getActivity().getCacheDir().getPath();
        // Cache entries live in a "1.0" subfolder of the app's cache directory.
        File cacheDiectory = new File(CatchPath + File.separator + "1.0");
        try {
            // If the cache cannot be opened, the exception is only printed and cacheManager stays
            // null. The last argument works out to 10 * 1024 * 1024 = 10,485,760.
            cacheManager = CacheManager.getInstance(new DiskCache(cacheDiectory, 1, 10 * 1024 * 1024));
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Zero means the caller has already supplied the headline arrays. Any other value means a
        // fresh scrape is needed.
        if(Check_isNotification==0){
            url_arrays = bundle1.getStringArray(url);
            img_arrays = bundle1.getStringArray(img);
            text_arrays = bundle1.getStringArray(text);
            url_withoutad=bundle1.getStringArray(Url_Pure);
            text_withoutad=bundle1.getStringArray(Text_Pure);

            // Final must run before Adapter because the click handler passes url_final and
            // text_final. Without the Url_Pure extra there is no list to strip, and Adapter
            // fetches one when the url0 extra is missing too.
            if(url_withoutad!=null)
            Final();
            Adapter();
        }else{

            // The fetch starts only when there is an active network whose isAvailable() is true.
            // Otherwise a toast appears and the list stays empty until the user swipes to refresh.
            connectivityManager=(ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            networkInfo=connectivityManager.getActiveNetworkInfo();

                if(networkInfo!=null && networkInfo.isAvailable())
                {
                    asyncTask.execute();
                }
                else {
                        Toast.makeText(getContext(),"No internet connection",Toast.LENGTH_LONG).show();
                    }

        }


                return view;
    }
    /**
     * Each remove shifts later entries down by one. Removing 10, 14, 18, 22 and 26 in this order
     * therefore drops the original entries 10, 15 (14+1), 20 (18+2), 25 (22+3) and 30 (26+4), the
     * five section-header slots. A 40-entry input leaves 35. The input needs at least 31 entries,
     * or the last remove throws IndexOutOfBoundsException.
     */
    public void Final(){
        // Arrays.asList gives a fixed-size view, so it is copied into an ArrayList before anything
        // is removed.
        List<String> urlNoAdd = new ArrayList<String>(Arrays.asList(url_withoutad));
        urlNoAdd.remove(10);
        urlNoAdd.remove(14);
        urlNoAdd.remove(18);
        urlNoAdd.remove(22);
        urlNoAdd.remove(26);
        url_final = urlNoAdd.toArray(new String[urlNoAdd.size()]);

        // The same removals as above keep text_final[i] as the headline for url_final[i].
        List<String> textNoAdd = new ArrayList<String>(Arrays.asList(text_withoutad));
        textNoAdd.remove(10);
        textNoAdd.remove(14);
        textNoAdd.remove(18);
        textNoAdd.remove(22);
        textNoAdd.remove(26);
        text_final = textNoAdd.toArray(new String[urlNoAdd.size()]);


    }
    /**
     * When url0 is present, shows the intent arrays and installs the click handler that reads
     * url_final and text_final. When it is absent, makes the same network check and fetch as
     * onCreateView's non-zero branch. Only the presence of url_arrays is tested; the adapter
     * itself gets text_arrays and img_arrays.
     */
    public void Adapter(){
        if(url_arrays!=null){
            // The adapter receives the ad-spaced arrays, so list positions follow a layout where
            // rows 6, 13, 24, 35 and 41 are ad placeholders and rows 11, 17, 22, 28 and 33 are
            // section headers.
            CustomAdapter customAdapter = new CustomAdapter(getActivity(), text_arrays,img_arrays);

            listView.setAdapter(customAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(final AdapterView<?> parent, final View view, final int position, long id)
                {
                    // Header rows open the section screen with that section's address and title.
                    // The first header is entry 10 of the header-bearing array, and the ad
                    // inserted at row 6 pushes it to row 11.
                    if(position==11) {
                        Bundle bundle=new Bundle();
                        Intent intent=new Intent(getActivity(),Ananda_activity.class);
                        bundle.putString("ananda_urls","https://www.anandabazar.com/national");
                        bundle.putString("name","দেশ");
                        intent.putExtras(bundle);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
                    }else if(position==17){
                        Bundle bundle=new Bundle();
                        Intent intent=new Intent(getActivity(),Ananda_activity.class);
                        bundle.putString("ananda_urls","https://www.anandabazar.com/state");
                        bundle.putString("name","রাজ্য");
                        intent.putExtras(bundle);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
                    }else if(position==22){
                        Bundle bundle=new Bundle();
                        Intent intent=new Intent(getActivity(),Ananda_activity.class);
                        bundle.putString("ananda_urls","https://www.anandabazar.com/international");
                        bundle.putString("name","বিদেশ");
                        intent.putExtras(bundle);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
                    }else if(position==28) {
                        Bundle bundle=new Bundle();
                        Intent intent=new Intent(getActivity(),Ananda_activity.class);
                        bundle.putString("ananda_urls","https://www.anandabazar.com/editorial");
                        bundle.putString("name","সম্পাদকীয়");
                        intent.putExtras(bundle);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
                    }else if(position==33){
                        Bundle bundle=new Bundle();
                        Intent intent=new Intent(getActivity(),Ananda_activity.class);
                        bundle.putString("ananda_urls","https://www.anandabazar.com/calcutta");
                        bundle.putString("name","কলকাতা");
                        intent.putExtras(bundle);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);}
                    else if(position==6 || position==13 ||position==24 || position==35 || position==41)
                         {
                            // the code to handle a click on ad goes here
                            view.setClickable(true);
                        }
                        else {
                            // Converts a list row to an index into url_final/text_final by
                            // subtracting the ad rows (6, 13, 24, 35, 41) and header rows (11,
                            // 17, 22, 28, 33) above it. Example: row 19 has ads 6 and 13 and
                            // headers 11 and 17 above it, so 19 - 4 = 15. The last branch
                            // subtracts 10, which matches rows from 42 on, where five ads and five
                            // headers lie above.
                            int positions = 0;
                            if (position < 6) {
                                positions = position;
                            } else if (position > 6 && position < 11) {
                                // Rows 7 to 10 have one ad above them. For example, row 9 maps to
                                // index 8.
                                positions = position - 1;
                            } else if (position > 11 && position < 13) {
                                // Only row 12 lands here, with ad 6 and header 11 above it, giving
                                // 10.
                                positions = position - 2;
                            } else if (position > 13 && position < 17) {
                                positions = position - 3;
                            } else if (position > 17 && position < 22) {
                                positions = position - 4;
                            } else if (position > 22 && position < 24) {
                                // Only row 23 lands here, with two ads and three headers above it,
                                // so 23 - 5 = 18.
                                positions = position - 5;
                            } else if (position > 24 && position < 28) {
                                positions = position - 6;
                            } else if (position > 28 && position < 33) {
                                positions = position - 7;
                            } else if (position > 33 && position < 35) {
                                // Only row 34 lands here, with three ads and five headers above
                                // it, giving 26.
                                positions = position - 8;
                            } else if (position > 35 && position < 41) {
                                // For example, row 40 has four ads and five headers above it,
                                // giving 31.
                                positions = position - 9;
                            } else {
                                // Row 42 maps to 32, the story right after row 40's 31, since row
                                // 41 is an ad.
                                positions = position - 10;
                            }


                            // The detail screen gets the whole header-free arrays along with the
                            // tapped index.
                            Bundle bundle = new Bundle();
                            bundle.putStringArray(urlkey, url_final);
                            bundle.putStringArray(headlinekey, text_final);
                            bundle.putInt("position", positions);
                            bundle.putString("Toolbar", "শীর্ষ খবর");

                            final Intent intent = new Intent(getActivity(), Anandadetailnews.class);
                            intent.putExtras(bundle);
                            // The first story tap shows a ready interstitial and opens the story
                            // only when the ad closes. If no ad has loaded yet, the story opens at
                            // once and a later tap checks again.
                            if (ads == 0) {
                                if (mInterstitialAd.isLoaded()) {
                                    mInterstitialAd.show();
                                    ads = 1;
                                    // This replaces the retry-on-failure listener set in
                                    // newInterstitialAd. The story opens only after the ad is
                                    // closed. intent is captured so the tapped story is the one
                                    // opened.
                                    mInterstitialAd.setAdListener(new AdListener() {
                                        @Override
                                        public void onAdClosed() {
                                            super.onAdClosed();
                                            startActivity(intent);
                                            getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                                        }
                                    });
                                } else {
                                    // Left at 0 so the next tap looks for a loaded ad again.
                                    ads = 0;
                                    startActivity(intent);
                                    getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                                }
                            } else {
                                // Once an interstitial has been shown, every later tap opens the
                                // story directly.
                                startActivity(intent);
                                getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                            }


                        }
                }

            });
        }else{

            // Reached when Notification_Int is 0 but the url0 array is missing. Together with
            // onCreateView's branches, this means asyncTask is executed at most once per view.
            connectivityManager=(ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            networkInfo=connectivityManager.getActiveNetworkInfo();

            if(networkInfo!=null && networkInfo.isAvailable())
            {
                asyncTask.execute();
            }
            else {
                Toast.makeText(getContext(),"No internet connection",Toast.LENGTH_LONG).show();
            }
        }


    }
    /**
     * Every failed load requests a new ad a minute later, so loading repeats until one succeeds or
     * the listener is replaced.
     */
    private InterstitialAd newInterstitialAd() {
        // The ad is tied to the host activity. The returned instance is stored in mInterstitialAd
        // and reused for loading and showing.
        InterstitialAd interstitialAd = new InterstitialAd(getActivity());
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
    /**
     * Sends a default request on the shared mInterstitialAd. It is called once at view creation
     * and again by each failure retry.
     */
    private void loadInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    public void onRefresh() {
        // A new Ananda is needed each time because an AsyncTask runs only once and its fill
        // counters are instance fields that start at 0. Swiping again while a fetch is running
        // starts an overlapping task.
        task=new Ananda();
        task.execute();
        Toast.makeText(getContext(),"Refreshing",Toast.LENGTH_LONG).show();

    }
    /**
     * Fetches and parses the home page off the main thread, then caches the results in
     * onPostExecute and replaces the list adapter. Each block appends the same number of entries
     * to its url, text and image arrays, so one index names one story throughout. "NULL" fills
     * missing images and header slots.
     */
    public class Ananda extends AsyncTask{

        Document document;
        /**
         * elements1 to elements9 and elements1_1 to elements1_3 hold the matches for the page's
         * CSS class blocks. Each block gets its own url, text and img arrays.
         */
        Elements elements1,elements2,elements3,elements4,elements5,elements6,elements7,elements8,elements9,elements1_1,elements1_2,elements1_3;
        String[] texts,imgs,urls,texts1,urls1,imgs1,texts2,urls2,imgs2,texts3,imgs3,texts4,imgs4,imgs_ad,texts_ad,urls_ad,urls3,urls4,urls5,urls6,urls7,urls8,urls9,urls10,texts5,texts6,texts7,texts8,texts9,texts10,imgs5,imgs6,imgs7,imgs8,imgs9,imgs10;
        String urls_preli[],texts_preli[],imgs1_1[],urls1_1[],imgs1_2[],texts1_2[],urls1_2[],imgs1_3[],texts1_3[],urls1_3[],texts1_1[];
        /**
         * One counter triple per block; the suffixes 1, 2 and 3 track the url, text and img
         * arrays. i is the lead block and s, t, u the three fixed blocks. j is the section block,
         * k the first four main stories and p the rest. l, m, n, o are the next four blocks, q and
         * r the two editor blocks, and ad1 to ad3 the ad insertion.
         */
        int i1=0,i2=0,i3=0,j1=0,j2=0,j3=0,k1=0,k2=0,k3=0,l1=0,l2=0,l3=0,m1=0,m2=0,m3=0,n1=0,n2=0,n3=0,o1=0,o2=0,o3=0,p1=0,p2=0,p3=0,q1=0,q2=0,q3=0,r1=0,r2=0,r3=0,s1=0,s2=0,s3=0,t1=0,t2=0,t3=0,u1=0,u2=0,u3=0,ad1=0,ad2=0,ad3=0;

        @Override
        protected void onPreExecute() {
            // A swipe refresh already shows its own spinner, so the progress bar appears only for
            // other fetches. onPostExecute hides whichever one was used.
            if(!swipeRefreshLayout.isRefreshing())
            progressBar.setVisibility(View.VISIBLE);
        }

        /**
         * Runs on a worker thread and only fills fields. The list is touched later, in
         * onPostExecute on the main thread.
         */
        @Override
        protected Object doInBackground(Object[] params) {
            connectivityManager=(ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            networkInfo=connectivityManager.getActiveNetworkInfo();
            URL links= null;
            try {
                links = new URL("http://www.anandabazar.com/");
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            try {

                    // Jsoup fetches and parses in one call with a 90,000 ms timeout. A network or
                    // HTTP failure throws IOException before document is assigned, so it stays
                    // null, and onPostExecute treats that as failure.
                    document= Jsoup.parse(links, 90 * 1000);

                    // getElementsByClass returns an empty list when no element has the class. A
                    // block sized to its match count then adds zero entries.
                    elements1=document.getElementsByClass("abp-homepage-lead-story-wrap");
                    elements2=document.getElementsByClass("abp-homepage-section-story-wrap");
                    elements3=document.getElementsByClass("abp-homepage-main-story-wrap");
                    elements4=document.getElementsByClass("abp-homepage-9col-block");
                    elements5=document.getElementsByClass("abp-homepage-3col-block");
                    elements6=document.getElementsByClass("abp-homepage-photogallery-block");
                    elements7=document.getElementsByClass("abp-homepage-photo-story-wrap");
                    elements8=document.getElementsByClass("abp-homepage-editors-wrap-main");
                    elements9=document.getElementsByClass("abp-homepage-editor-story-wrap");


                    elements1_1=document.getElementsByClass("abp-homepage-bottom-story-container");
                    elements1_2=document.getElementsByClass("abp-homepage-top-right-story-wrap");
                    elements1_3=document.getElementsByClass("abp-homepage-right-below-ad-story-wrap");


                    // Sized to the match count, so every lead match produces exactly one entry in
                    // each of the three arrays.
                    urls1=new String[elements1.size()];
                    texts1=new String[elements1.size()];
                    imgs1=new String[elements1.size()];

                    for(Element item1:elements1){
                        // The url is the href of the element's first link, and the text is all the
                        // text inside the element.
                        urls1[i1++]=item1.select("a").first().attr("href");
                        texts1[i2++]=item1.text();

                        // Checks for the substring "img" anywhere in the element's HTML. When it
                        // is absent, "NULL" keeps the image array aligned with the url and text
                        // arrays.
                        if(item1.toString().contains("img"))
                        {
                            imgs1[i3++]=item1.select("img").first().attr("data-srcset");
                        }else {
                            imgs1[i3++] = "NULL";
                        }
                    }

                    // Fixed sizes: this block has 1 slot and the next two have 2 each. Matches past
                    // the slots are left out, and fewer leave null entries. The header offsets
                    // depend on these lengths. With one lead story, 1 + 1 + 2 + 2 + 4 = 10 entries
                    // come before urls2, which puts its headers at 10, 15, 20, 25 and 30.
                    urls1_1=new String[1];
                    texts1_1=new String[1];
                    imgs1_1=new String[1];
                    for(Element item1_1:elements1_1){
                        // Stops once the single slot is filled, so this block stays at one entry
                        // whatever the page holds.
                        if(s1==urls1_1.length) break;
                        urls1_1[s1++]=item1_1.select("a").first().attr("href");
                        texts1_1[s2++]=item1_1.text();

                        if (item1_1.toString().contains("img"))
                        {
                            imgs1_1[s3++]=item1_1.select("img").first().attr("data-srcset");
                        }
                        else{
                            imgs1_1[s3++]="NULL";
                        }

                    }

                    // Capped at two by the check below. A page with a single match leaves the
                    // second slot null, but the fixed length keeps later offsets unchanged.
                    urls1_2=new String[2];
                    texts1_2=new String[2];
                    imgs1_2=new String[2];
                    for(Element item1_2:elements1_2){
                        if(t1==urls1_2.length) break;
                        urls1_2[t1++]=item1_2.select("a").first().attr("href");
                        texts1_2[t2++]=item1_2.text();

                        if (item1_2.toString().contains("img"))
                        {
                            imgs1_2[t3++]=item1_2.select("img").first().attr("data-srcset");
                        }
                        else{
                            imgs1_2[t3++]="NULL";
                        }

                    }
                    urls1_3=new String[2];
                    texts1_3=new String[2];
                    imgs1_3=new String[2];


                    for(Element item1_3:elements1_3){
                        if(u1==urls1_3.length) break;
                        urls1_3[u1++]=item1_3.select("a").first().attr("href");
                        texts1_3[u2++]=item1_3.text();

                        if (item1_3.toString().contains("img"))
                        {
                            imgs1_3[u3++]=item1_3.select("img").first().attr("data-srcset");
                        }
                        else{
                            imgs1_3[u3++]="NULL";
                        }

                    }

                    // The five extra slots hold header entries, written at indices 0, 5, 10, 15
                    // and 20.
                    urls2=new String[ elements2.size()+5];
                    texts2=new String[elements2.size()+5];
                    imgs2=new String[elements2.size()+5];

                    // each section of five stories is preceded by a header entry
                    for(Element item2:elements2){

                            // j1 steps by two on a header iteration and by one otherwise, so each
                            // five-slot section holds a header and four stories. Matches 1 to 4
                            // fill indices 1 to 4, and match 5 writes the header at 5 and lands at
                            // 6. Once j1 reaches 25 no branch matches, so matches past the
                            // twentieth are not stored and their slots stay null.
                            if(j1<5)
                            {
                                if(j1==0){
                                    urls2[j1++]="NULL";
                                }
                                urls2[j1++]=item2.select("a").first().attr("href");
                            }
                            else if(j1>4 && j1<10)
                            {

                                if(j1==5){
                                    urls2[j1++]="NULL";
                                }
                                urls2[j1++]=item2.select("a").first().attr("href");

                            }
                            else if(j1>9 && j1<15)
                            {
                                if(j1==10){
                                    urls2[j1++]="NULL";
                                }
                                urls2[j1++]=item2.select("a").first().attr("href");
                            }

                            else if(j1>14 && j1<20)
                            {
                                if(j1==15){
                                    urls2[j1++]="NULL";
                                }
                                urls2[j1++]=item2.select("a").first().attr("href");
                            }

                            else if(j1>19 && j1<25)
                            {
                                if(j1==20){
                                    urls2[j1++]="NULL";
                                }
                                urls2[j1++]=item2.select("a").first().attr("href");
                            }

                            // The text array follows the same counting with j2 but puts a section
                            // label at each header index instead of "NULL", so the list shows a
                            // heading row there.
                            if(j2<5)
                            {



                                if(j2==0){

                                    texts2[j2++]="দেশ";
                                }
                                texts2[j2++]=item2.text();
                            }
                            else if(j2>4 && j2<10)
                            {

                                if(j2==5){

                                    texts2[j2++]="রাজ্য ";
                                }
                                texts2[j2++]=item2.text();
                            }
                            else if(j2>9 && j2<15)
                            {

                                if(j2==10){

                                    texts2[j2++]="আন্তর্জাতিক";
                                }
                                texts2[j2++]=item2.text();
                            }

                            else if(j2>14 && j2<20)
                            {

                                if(j2==15){

                                    texts2[j2++]="সম্পাদকীয়";
                                }
                                texts2[j2++]=item2.text();
                            }

                            else if(j2>19 && j2<25)
                            {

                                if(j2==20){

                                    texts2[j2++]="কলকাতা";}
                                texts2[j2++]=item2.text();
                            }


                            // Image counting with j3 mirrors the other two arrays. Header slots
                            // get "NULL" because headings carry no picture.
                            if(j3<5)
                            {

                                if(j3==0){
                                    imgs2[j3++]="NULL";
                                }
                                // select returns an empty Elements whose toString is empty, so
                                // this is true only when the story holds an img tag.
                                if(item2.select("img").toString().contains("img"))
                                {

                                    imgs2[j3++]=item2.select("img").first().attr("data-srcset");
                                }
                                else
                                {

                                    imgs2[j3++]="NULL";
                                }
                            }
                            else if(j3>4 && j3<10)
                            {
                                if(j3==5){
                                    imgs2[j3++]="NULL";
                                }
                                if(item2.select("img").toString().contains("img"))
                                {
                                    imgs2[j3++]=item2.select("img").first().attr("data-srcset");
                                }
                                else{
                                    imgs2[j3++]="NULL";
                                }
                            }
                            else if(j3>9 && j3<15)
                            {

                                if(j3==10){
                                    imgs2[j3++]="NULL";
                                }
                                if(item2.select("img").toString().contains("img"))
                                {
                                    imgs2[j3++]=item2.select("img").first().attr("data-srcset");
                                }
                                else{
                                    imgs2[j3++]="NULL";
                                }
                            }

                            else if(j3>14 && j3<20)
                            {

                                if(j3==15){
                                    imgs2[j3++]="NULL";
                                }
                                if(item2.select("img").toString().contains("img"))
                                {
                                    imgs2[j3++]=item2.select("img").first().attr("data-srcset");
                                }
                                else{
                                    imgs2[j3++]="NULL";
                                }

                            }

                            else if(j3>19 && j3<25)
                            {

                                if(j3==20){
                                    imgs2[j3++]="NULL";
                                }
                                if(item2.select("img").toString().contains("img"))
                                {
                                    imgs2[j3++]=item2.select("img").first().attr("data-srcset");
                                }
                                else{
                                    imgs2[j3++]="NULL";
                                }

                            }
                    }

                    // Fixed at four. With fewer than four matches the remaining slots stay null,
                    // but they still count toward the offset of 10 before the section block.
                    urls3=new String[4];
                    texts3=new String[4];
                    imgs3=new String[4];

                    // The first four matches go to urls3, which sits before the section block. The
                    // rest go to urls8, which goes last and has size() - 4 slots, none with four
                    // matches or fewer.
                    urls8=new String[Math.max(elements3.size()-4,0)];
                    texts8=new String[Math.max(elements3.size()-4,0)];
                    imgs8=new String[Math.max(elements3.size()-4,0)];

                    for(Element item3:elements3){

                        if(k1<4){
                            urls3[k1++]=item3.select("a").first().attr("href");


                            texts3[k2++]=item3.text();
                            if(item3.toString().contains("img"))
                            {
                                imgs3[k3++]=item3.select("img").first().attr("data-srcset");
                            }
                            else{
                                imgs3[k3++]="NULL";
                            }
                        }
                        else{
                            urls8[p1++]=item3.select("a").first().attr("href");
                            texts8[p2++]=item3.text();
                            if(item3.toString().contains("img"))
                            {
                                imgs8[p3++]=item3.select("img").first().attr("data-srcset");
                            }
                            else{
                                imgs8[p3++]="NULL";
                            }
                        }
                    }

                    urls4=new String[elements4.size()];
                    texts4=new String[elements4.size()];
                    imgs4=new String[elements4.size()];

                    for(Element item4:elements4)
                    {
                        urls4[l1++]=item4.select("a").first().attr("href");
                        texts4[l2++]=item4.text();
                        imgs4[l3++]=item4.select("img").first().attr("data-srcset");
                    }

                    urls5=new String[elements5.size()];
                    texts5=new String[elements5.size()];
                    imgs5=new String[elements5.size()];
                    for(Element item5:elements5)
                    {
                        urls5[m1++]=item5.select("a").first().attr("href");
                        texts5[m2++]=item5.text();

                        if(item5.toString().contains("img"))
                        {
                            imgs5[m3++]=item5.select("img").first().attr("data-srcset");
                        }else{
                            imgs5[m3++]="NULL";
                        }

                    }

                    urls6=new String[elements6.size()];
                    texts6=new String[elements6.size()];
                    imgs6=new String[elements6.size()];

                    for(Element item6:elements6)
                    {
                        urls6[n1++]=item6.select("a").first().attr("href");
                        texts6[n2++]=item6.text();

                        if(item6.toString().contains("img"))
                        {
                            imgs6[n3++]=item6.select("img").first().attr("data-srcset");
                        }else {
                            imgs6[n3++]="NULL";
                        }

                    }

                    urls7=new String[elements7.size()];
                    texts7=new String[elements7.size()];
                    imgs7=new String[elements7.size()];
                    for(Element item7:elements7)
                    {
                        urls7[o1++]=item7.select("a").first().attr("href");
                        texts7[o2++]=item7.text();
                        if(item7.toString().contains("img"))
                        {
                            imgs7[o3++]=item7.select("img").first().attr("data-srcset");
                        }else{
                            imgs7[o3++]="NULL";
                        }

                    }

                    // urls9 comes from elements8, the editors block, and urls10 from elements9, so
                    // the array numbers and element-list numbers differ by one here.
                    urls9=new String[elements8.size()];
                    texts9=new String[elements8.size()];
                    imgs9=new String[elements8.size()];
                    for(Element item8:elements8){

                        urls9[q1++]=item8.select("a").first().attr("href");
                        {

                            // The editor text comes only from descendants with the class
                            // abp-homepage-editor-main-story. Elements.text joins them with spaces
                            // and is empty when none match.
                            texts9[q2++]=item8.getElementsByClass("abp-homepage-editor-main-story").text();
                        }
                        if(item8.toString().contains("img"))
                        {
                            imgs9[q3++]=item8.select("img").first().attr("data-srcset");
                        }
                        else{
                            imgs9[q3++]="NULL";
                        }
                    }

                    urls10=new String[elements9.size()];
                    texts10=new String[elements9.size()];
                    imgs10=new String[elements9.size()];
                    for (Element item9:elements9)
                    {
                        urls10[r1++]=item9.select("a").first().attr("href");
                        texts10[r2++]=item9.text();
                        if(item9.toString().contains("img")){
                            imgs10[r3++]=item9.select("img").first().attr("data-srcset");
                        }else{
                            imgs10[r3++]="NULL";
                        }
                    }


                    // Blocks are joined in this order rather than in parse order: lead, the three
                    // fixed blocks, the first four main stories, the section block, and finally
                    // the remaining main stories. The text and image lists repeat the order so
                    // indices stay aligned, and the header positions 10 to 30 depend on everything
                    // placed before urls2.
                    List<String> listUrl1 = new ArrayList<String>(Arrays.asList(urls1));
                    listUrl1.addAll(Arrays.asList(urls1_1));
                    listUrl1.addAll(Arrays.asList(urls1_2));
                    listUrl1.addAll(Arrays.asList(urls1_3));
                    listUrl1.addAll(Arrays.asList(urls3));
                    listUrl1.addAll(Arrays.asList(urls2));
                    listUrl1.addAll(Arrays.asList(urls4));
                    listUrl1.addAll(Arrays.asList(urls9));
                    listUrl1.addAll(Arrays.asList(urls10));
                    listUrl1.addAll(Arrays.asList(urls5));
                    listUrl1.addAll(Arrays.asList(urls6));
                    listUrl1.addAll(Arrays.asList(urls7));
                    listUrl1.addAll(Arrays.asList(urls8));

                    Object[] urls_urlObject = listUrl1.toArray();
                    // toArray() with no argument returns Object[], so copyOf with String[].class
                    // is used to produce a String[].
                    urls_preli = Arrays.copyOf(urls_urlObject, urls_urlObject.length, String[].class);

                    List<String> listText1 = new ArrayList<String>(Arrays.asList(texts1));
                    listText1.addAll(Arrays.asList(texts1_1));
                    listText1.addAll(Arrays.asList(texts1_2));
                    listText1.addAll(Arrays.asList(texts1_3));
                    listText1.addAll(Arrays.asList(texts3));
                    listText1.addAll(Arrays.asList(texts2));
                    listText1.addAll(Arrays.asList(texts4));
                    listText1.addAll(Arrays.asList(texts9));
                    listText1.addAll(Arrays.asList(texts10));
                    listText1.addAll(Arrays.asList(texts5));
                    listText1.addAll(Arrays.asList(texts6));
                    listText1.addAll(Arrays.asList(texts7));
                    listText1.addAll(Arrays.asList(texts8));

                    Object[] texts_textObject = listText1.toArray();
                    texts_preli = Arrays.copyOf(texts_textObject, texts_textObject.length, String[].class);



                    List<String> listImgs1 = new ArrayList<String>(Arrays.asList(imgs1));
                    listImgs1.addAll(Arrays.asList(imgs1_1));
                    listImgs1.addAll(Arrays.asList(imgs1_2));
                    listImgs1.addAll(Arrays.asList(imgs1_3));
                    listImgs1.addAll(Arrays.asList(imgs3));
                    listImgs1.addAll(Arrays.asList(imgs2));
                    listImgs1.addAll(Arrays.asList(imgs4));
                    listImgs1.addAll(Arrays.asList(imgs9));
                    listImgs1.addAll(Arrays.asList(imgs10));
                    listImgs1.addAll(Arrays.asList(imgs5));
                    listImgs1.addAll(Arrays.asList(imgs6));
                    listImgs1.addAll(Arrays.asList(imgs7));
                    listImgs1.addAll(Arrays.asList(imgs8));

                    Object[] imgs_imgObject = listImgs1.toArray();
                    String imgs_preli[] = Arrays.copyOf(imgs_imgObject, imgs_imgObject.length, String[].class);


                    // cut each srcset down to its first .jpg and swap thumbnail sizes for larger ones
                    imgs=new String[imgs_preli.length];
                    int fix=0;
                    for(String extratedurl:imgs_preli){
                        // A slot that the page left empty reads as the "NULL" placeholder.
                        if(extratedurl==null){
                            extratedurl="NULL";
                        }

                        // Drops the first two characters and keeps everything up to and including
                        // the first ".jpg". For the "NULL" placeholder, indexOf returns -1, so the
                        // end is 3 and the result is the single character at index 2.
                        String stripedurl=extratedurl.substring(2,extratedurl.indexOf(".jpg") + 4);
                        // Only the first size in this chain that matches is replaced. 301x201
                        // becomes 470x350, and every other listed size becomes 140x105; for
                        // example, a name containing 133x87 gets 140x105 in its place. Strings
                        // with none of these sizes pass through unchanged.
                        if(stripedurl.contains("301x201")) {
                            stripedurl = stripedurl.replace("301x201", "470x350");
                            imgs[fix++] = stripedurl;
                        }else if(stripedurl.contains("133x87")){
                            stripedurl=stripedurl.replace("133x87","140x105");
                            imgs[fix++]=stripedurl;
                        }else if(stripedurl.contains("127x82")){
                            stripedurl=stripedurl.replace("127x82","140x105");
                            imgs[fix++]=stripedurl;
                        }else if(stripedurl.contains("77x53")){
                            stripedurl=stripedurl.replace("77x53","140x105");
                            imgs[fix++]=stripedurl;
                        }else if(stripedurl.contains("131x97")){
                            stripedurl=stripedurl.replace("131x97","140x105");
                            imgs[fix++]=stripedurl;
                        }else if(stripedurl.contains("62x44")){
                            stripedurl=stripedurl.replace("62x44","140x105");
                            imgs[fix++]=stripedurl;
                        }else if(stripedurl.contains("227x151")){
                            stripedurl=stripedurl.replace("227x151","140x105");
                            imgs[fix++]=stripedurl;
                        }else if(stripedurl.contains("66x44")){
                            stripedurl=stripedurl.replace("66x44","140x105");
                            imgs[fix++]=stripedurl;
                        }else if(stripedurl.contains("90x64")){
                            stripedurl=stripedurl.replace("90x64","140x105");
                            imgs[fix++]=stripedurl;
                        }else if(stripedurl.contains("81x54")){
                            stripedurl=stripedurl.replace("81x54","140x105");
                            imgs[fix++]=stripedurl;
                        }else if(stripedurl.contains("96x64")){
                            stripedurl=stripedurl.replace("96x64","140x105");
                            imgs[fix++]=stripedurl;
                        }
                        else{
                            imgs[fix++]=stripedurl;
                        }
                    }

                    // Uses the same index shift as Final, so the original entries 10, 15, 20, 25
                    // and 30 (the headers) go. urls and texts then hold stories only, and the
                    // click handler's row mapping indexes into them.
                    List<String> listUrl = new ArrayList<String>(Arrays.asList(urls_preli));
                    listUrl.remove(10);
                    listUrl.remove(14);
                    listUrl.remove(18);
                    listUrl.remove(22);
                    listUrl.remove(26);

                    // toArray with a typed array argument returns a String[] directly.
                    urls = listUrl.toArray(new String[listUrl.size()]);
                    List<String> listTxt = new ArrayList<String>(Arrays.asList(texts_preli));
                    listTxt.remove(10);
                    listTxt.remove(14);
                    listTxt.remove(18);
                    listTxt.remove(22);
                    listTxt.remove(26);

                    texts = listTxt.toArray(new String[listUrl.size()]);
                    // The list arrays come from texts_preli and imgs, which still contain headers,
                    // plus five ad slots, as in Splash. Before each write, a counter at 6, 13, 24,
                    // 35 or 41 gets the lowercase placeholder "null", distinct from "NULL". With
                    // fewer than 38 items some of the five extra slots are never reached and stay
                    // null at the end.
                    texts_ad=new String[texts_preli.length+5];
                    imgs_ad=new String[imgs.length+5];

                    // insert ad placeholders at fixed list positions
                    for(String txt1:texts_preli){
                        // The check runs before every write. When the counter hits a placeholder
                        // index, "null" takes that slot and the item goes into the next one. For
                        // example, items 0 to 5 fill slots 0 to 5, slot 6 gets "null" and item 6
                        // goes to slot 7. The counter still rises by one per item afterwards, so
                        // it reaches 13, 24, 35 and 41 in turn.
                        if(ad2==6 || ad2==13 ||ad2==24 || ad2==35 || ad2==41)
                        {
                            texts_ad[ad2++]="null";
                        }
                        texts_ad[ad2++]=txt1;
                    }

                    urls_ad=new String[urls_preli.length+5];
                    // The same insertion for urls, so each list row's url, text and image share
                    // one index.
                    for(String url1:urls_preli){
                        if(ad1==6 || ad1==13 ||ad1==24 || ad1==35 || ad1==41)
                        {
                            urls_ad[ad1++]="null";
                        }
                        urls_ad[ad1++]=url1;
                    }

                    // imgs is the rewritten image array, so the list shows the enlarged size
                    // variants.
                    for(String img1:imgs){
                        if(ad3==6 || ad3==13 ||ad3==24 || ad3==35 || ad3==41)
                        {
                            imgs_ad[ad3++]="null";
                        }
                        imgs_ad[ad3++]=img1;
                    }

            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            // The return value is not read; onPostExecute decides success from document instead.
            return true;
        }

        @Override
        protected void onPostExecute(Object o) {
            // Clears whichever indicator onPreExecute chose.
            if(swipeRefreshLayout.isRefreshing())
                swipeRefreshLayout.setRefreshing(false);
            else
                progressBar.setVisibility(View.GONE);
            // document is set only when parsing succeeded. A failed fetch keeps the previous list
            // and shows a toast instead.
            if(document!=null) {

                // The same keys as Splash's: the ad-spaced arrays for the list, and url_array and
                // text_array with header rows and without ads, the form Final later strips headers
                // from. Splash's offline start reads them.
                cacheManager.put(textad_array, texts_ad);
                cacheManager.put(urlad_array, urls_ad);
                cacheManager.put(img_array, imgs_ad);
                cacheManager.put(url_array, urls_preli);
                cacheManager.put(text_array, texts_preli);

                // The new adapter replaces whatever the intent arrays showed, with rows taken from
                // texts_ad and imgs_ad.
                CustomAdapter customAdapter = new CustomAdapter(getActivity(), texts_ad,imgs_ad);

                listView.setAdapter(customAdapter);
                // Same section rows, ad rows that open nothing, and row-to-index mapping as in
                // Adapter. This one passes urls and texts from this fetch and opens the story
                // without the interstitial.
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(final AdapterView<?> parent, final View view, int position, long id)
                    {

                        if(position==11) {
                            Bundle bundle=new Bundle();
                            Intent intent=new Intent(getActivity(),Ananda_activity.class);
                            bundle.putString("ananda_urls","https://www.anandabazar.com/national");
                            bundle.putString("name","দেশ");
                            intent.putExtras(bundle);
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
                        }else if(position==17){
                            Bundle bundle=new Bundle();
                            Intent intent=new Intent(getActivity(),Ananda_activity.class);
                            bundle.putString("ananda_urls","https://www.anandabazar.com/state");
                            bundle.putString("name","রাজ্য");
                            intent.putExtras(bundle);
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
                        }else if(position==22){
                            Bundle bundle=new Bundle();
                            Intent intent=new Intent(getActivity(),Ananda_activity.class);
                            bundle.putString("ananda_urls","https://www.anandabazar.com/international");
                            bundle.putString("name","বিদেশ");
                            intent.putExtras(bundle);
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
                        }else if(position==28) {
                            Bundle bundle=new Bundle();
                            Intent intent=new Intent(getActivity(),Ananda_activity.class);
                            bundle.putString("ananda_urls","https://www.anandabazar.com/editorial");
                            bundle.putString("name","সম্পাদকীয়");
                            intent.putExtras(bundle);
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
                        }else if(position==33){
                            Bundle bundle=new Bundle();
                            Intent intent=new Intent(getActivity(),Ananda_activity.class);
                            bundle.putString("ananda_urls","https://www.anandabazar.com/calcutta");
                            bundle.putString("name","কলকাতা");
                            intent.putExtras(bundle);
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);}
                        else if(position!=6 && position!=13 && position!=24 && position!=35 && position!=41) {
                            // Rows map to story indices exactly as in Adapter; for example, row 19
                            // gives 15 and row 42 gives 32.
                            int positions=0;
                            if(position<6)
                            {
                                positions=position;
                            }
                            else if (position > 6 && position < 11) {
                                positions = position-1;
                            }
                            else if(position > 11 && position < 13) {
                                positions = position-2;
                            }
                            else if(position > 13 && position < 17) {

                                positions = position-3;

                            }
                            else if(position > 17 && position < 22) {

                                positions = position-4;
                            }
                            else if(position > 22 && position < 24) {

                                positions = position-5;
                            }
                            else if(position > 24 && position < 28) {

                                positions = position-6;
                            }
                            else if(position > 28 && position < 33) {

                                positions = position-7;
                            }
                            else if(position > 33 && position < 35) {

                                positions = position-8;
                            }
                            else if(position > 35 && position < 41) {

                                positions = position-9;
                            }
                            else {

                                positions = position-10;

                            }


                            Bundle bundle = new Bundle();
                            bundle.putStringArray(urlkey, urls);
                            bundle.putStringArray(headlinekey, texts);
                            bundle.putString("Toolbar", "শীর্ষ খবর");
                            bundle.putInt("position", positions);

                            final Intent intent = new Intent(getActivity(), Anandadetailnews.class);

                            intent.putExtras(bundle);
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        }
                    }
                });
            }
            else {
                // Shown when parsing failed, including when the fetch exceeds the 90-second
                // timeout.
                Toast.makeText(getContext(), "Please try letter", Toast.LENGTH_LONG).show();
            }

        }
    }

    @Override
    public void onDestroyView() {

        // Both tasks are cancelled: the latest refresh task, which exists only after a swipe
        // refresh, and the initial fetch. cancel(true) may interrupt doInBackground.
        if(task!=null)
        task.cancel(true);
        asyncTask.cancel(true);
        super.onDestroyView();

    }
}
