/*
 * Pages through stories in a ViewPager of AroDetailnews_Fragment pages, opened at the index passed
 * from the list screen. It reads headline and link arrays and a toolbar title from the intent. It
 * also sets up a banner that retries a minute after each failure. An interstitial is prepared for
 * the back and Up actions to show before leaving, but it is requested only when the pager opens at
 * index 1.
 */
package digitalread18.news.abc.anandabazar18;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AroDEtailnews_activity extends AppCompatActivity{
    private SectionsPagerAdapter mSectionsPagerAdapter;
    private ViewPager mViewPager;
    String[] urls,headlines;
    String toolbarTitle;
    private InterstitialAd mInterstitialAd;
    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.arodetail_news_layout);
        Toolbar toolbar=(Toolbar)findViewById(R.id.toolbars);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(this.getResources().getColor( R.color.colorPrimaryDark));
        }

        // getCount reads the url array's length, so the intent must carry it along with the
        // headlines and a position into them.
        Bundle bundle=getIntent().getExtras();
        headlines=bundle.getStringArray("headline");
        final  int posi=bundle.getInt("position");
        urls=bundle.getStringArray("url");
        toolbarTitle=bundle.getString("Toolbar");
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        mViewPager=(ViewPager)findViewById(R.id.containers);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        mViewPager.setCurrentItem(posi);
        mViewPager.setPageTransformer(true, new DepthPageTransformer());


        // Prepare the Interstitial Ad
        mInterstitialAd = newInterstitialAd();
        // Only a start at index 1 requests the interstitial; any other start leaves it unloaded,
        // so back navigation shows no ad on that visit.
        if (posi==1) loadInterstitial();

        adView=(AdView)findViewById(R.id.arodetilanews_banner);
        loadBannerad();
        adView.setAdListener(new AdListener(){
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

    }
    private void loadBannerad(){
        AdRequest adRequest=new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }


    @Override
    public boolean onSupportNavigateUp() {

        // Up behaves like back, including the ad check.
        onBackPressed();
        return true;
    }


    @Override
    public void onBackPressed() {
        // If the ad is ready, the activity stays open until the ad is dismissed; otherwise back
        // proceeds at once.
        if (mInterstitialAd.isLoaded()){
            mInterstitialAd.show();
            mInterstitialAd.setAdListener(new AdListener()
            {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // The qualified super call runs the default back action from inside the
                    // anonymous listener; an unqualified onBackPressed() would run this class's
                    // own override.
                    AroDEtailnews_activity.super.onBackPressed();

                }
            });
        }else {super.onBackPressed();}
    }

    /**
     * Builds the ad object and its retry listener; loading is started separately by
     * loadInterstitial.
     */
    private InterstitialAd newInterstitialAd() {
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


    public class SectionsPagerAdapter extends FragmentPagerAdapter{
        public SectionsPagerAdapter(FragmentManager fragmentManager){
            super(fragmentManager);
        }
        @Override
        public Fragment getItem(int position){
            // Each page gets the whole arrays plus its own index as posi. viewpager is the visible
            // page plus one at build time, so for a neighbour built ahead of being shown it can
            // differ from posi plus one.
            Fragment fragment=new AroDetailnews_Fragment();
            Bundle bundle=new Bundle();
            bundle.putStringArray("headline",headlines);
            bundle.putStringArray("url",urls);
            bundle.putString("Toolbar",toolbarTitle);
            bundle.putInt("posi",position);
            bundle.putInt("viewpager",mViewPager.getCurrentItem()+1);
            fragment.setArguments(bundle);
            return fragment;
        }
        @Override
        public int getCount() {
            // The page count equals the number of links.
            return urls.length;
        }
    }



}
