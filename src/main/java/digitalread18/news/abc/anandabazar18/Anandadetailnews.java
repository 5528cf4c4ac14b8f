/*
 * Shows stories in a swipeable pager that opens at the position tapped in the list, with each page
 * a DetailnewsFragment built from the full headline and link arrays. onCreate reads the extras,
 * binds the pager and a banner that retries after failures, and loads an interstitial only for
 * some start positions. onBackPressed, also reached through the Up button, shows that ad if it
 * loaded and leaves only when the ad closes.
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

public class Anandadetailnews extends AppCompatActivity {
    private SectionsPagerAdapter mSectionsPagerAdapter;
    private ViewPager mViewPager;
    String[] urls,headlines;
    String toolbarTitle;
    private InterstitialAd mInterstitialAd;
    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anandadetailnews);
        Toolbar toolbar=(Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(this.getResources().getColor( R.color.colorPrimaryDark));
        }

        // Extras come from the list screen: headline and url arrays without ad rows, and a
        // position that indexes into them.
        Bundle bundle=getIntent().getExtras();
        headlines=bundle.getStringArray("headline");
        final int posi= bundle.getInt("position");
        urls=bundle.getStringArray("url");
        toolbarTitle=bundle.getString("Toolbar");
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        mViewPager=(ViewPager)findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        mViewPager.setCurrentItem(posi);
        mViewPager.setPageTransformer(true, new DepthPageTransformer());


        // Prepare the Interstitial Ad
        mInterstitialAd = newInterstitialAd();
        // Loads the interstitial only when the start position is 1, 4, 7 and so on. posi 4 gives
        // (4-1)%3 = 0 and loads, posi 2 gives 1 and does not, and posi 0 never loads. For other
        // starts isLoaded stays false and back leaves at once.
        if (posi>0 && (posi-1)%3==0) loadInterstitial();

        adView=(AdView)findViewById(R.id.adanandadetailnews_ad);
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
    protected  void onResume() {
        super.onResume();
        // Plays the slide-right animation on every resume.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }
    @Override
    public boolean onSupportNavigateUp() {

        // Routes Up through onBackPressed so the ad check covers both ways out.
        onBackPressed();
        return true;
    }


    @Override
    public void onBackPressed() {
        // Leaving waits for the ad to close, and the new listener replaces the retry listener set
        // in newInterstitialAd.
        if (mInterstitialAd.isLoaded()){
            mInterstitialAd.show();
            mInterstitialAd.setAdListener(new AdListener()
            {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    Anandadetailnews.super.onBackPressed();

                }
            });
        }else {super.onBackPressed();}
    }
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


    /**
     * FragmentPagerAdapter calls getItem only when it has no fragment for that position yet, so
     * each page's arguments are fixed when the page is first built.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter{
         public SectionsPagerAdapter(FragmentManager fragmentManager){
            super(fragmentManager);
        }
        @Override
        public Fragment getItem(int position){
Fragment fragment=new DetailnewsFragment();
             Bundle bundle=new Bundle();
             bundle.putStringArray("headline",headlines);
             bundle.putStringArray("url",urls);
             bundle.putString("Toolbar",toolbarTitle);
             bundle.putInt("posi",position);
             // viewpager records the page showing when this fragment was built, counted from 1;
             // the fragment's own index goes in posi.
             bundle.putInt("viewpager",mViewPager.getCurrentItem()+1);
             fragment.setArguments(bundle);
            return fragment;
        }
        @Override
        public int getCount() {
            // One page per link, so the url array must be present in the extras.
            return urls.length;
        }
    }
}
