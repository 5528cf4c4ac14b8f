/*
 * Main screen with a toolbar, navigation drawer, banner ad and a fragment container that starts
 * with Fragment_Ananda. onCreate reads the launch extras: when the Notification_Int value is zero,
 * up to two optional menu entries, each a title plus URL, are stored in fields.
 * onCreateOptionsMenu later adds them to the menu, and onOptionsItemSelected opens their URL in
 * the Event activity. Drawer selections mostly start Ananda_activity or PhotoGallery_ananda with a
 * section URL and title. The horoscope item instead swaps Fragment_Rashifal into the container.
 * Slide animations are set when navigating, resuming and finishing.
 */
package digitalread18.news.abc.anandabazar18;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.facebook.ads.InterstitialAd;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    AdView adView;
    /**
     * Extra key whose int value selects between the menu with optional entries and the plain menu.
     */
    private final String Notification_Int = "Notification_Int";
    /**
     * Zero means the option extras were read and may add entries to the menu; any other value
     * gives a menu with only Settings and Privacy Policy.
     */
    int Check_isNotification;
    /**
     * The option flags stay false and the titles and URLs stay null unless onCreate reads them
     * from the extras.
     */
    boolean Option_One_Boolean;
    boolean Option_Two_Boolean;
    String Option_One_Title;
    String Option_One_Url;
    String Option_Two_Title;
    String Option_Two_Url;
    private InterstitialAd interstitialAds_fb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(R.string.anandabazar);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The tag is the four-letter text "null", not a null tag.
        fragmentTransaction.add(R.id.pager, new Fragment_Ananda(), "null").commit();

           MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");

        new FlurryAgent.Builder()
                .withLogEnabled(true)  // Enable Logging
                .build(this, "YOUR_FLURRY_API_KEY");  // Initialize Flurry SDK


        Bundle bundle = getIntent().getExtras();

        // Bundle.getInt returns 0 when the key is absent, so a launch without this extra takes the
        // branch that reads the option extras.
        Check_isNotification = bundle.getInt(Notification_Int);
        if (Check_isNotification==0){

            // getBoolean returns false for a missing key, so an entry appears only if its flag was
            // explicitly sent as true.
            Option_One_Boolean = bundle.getBoolean("Option_One_Boolean");
            Option_Two_Boolean = bundle.getBoolean("Option_Two_Boolean");
            if (Option_One_Boolean) {
                // Title and URL are read only when the matching flag is true; onCreateOptionsMenu
                // tests the same flag, so an unread null title is never added to the menu.
                Option_One_Title = bundle.getString("Option_One_Title");
                Option_One_Url = bundle.getString("Option_One_Url");
            }
            if (Option_Two_Boolean) {
                Option_Two_Title = bundle.getString("Option_Two_Title");
                Option_Two_Url = bundle.getString("Option_Two_Url");
            }
        }

        // adView must be assigned here, before loadBannerad and the listener below, because both
        // use it.
        adView=(AdView)findViewById(R.id.adananda);

        loadBannerad();
        // Each failed load requests another banner a minute later. Loading repeats until one loads
        // or the activity is gone.
        adView.setAdListener(new AdListener(){
            @Override
            public void onAdFailedToLoad(int i) {
                // asked again a minute later, not at once
                adView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadBannerad();
                    }
                }, 60000);
            }
        });


        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // The toggle listens to the drawer so the toolbar icon follows opening and closing, and
        // syncState sets the icon to the drawer's current state.
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        // This activity handles drawer item taps through onNavigationItemSelected.
        navigationView.setNavigationItemSelectedListener(this);
    }
    /**
     * Builds a fresh request on every call; it is called once from onCreate and again after each
     * failed load by the delayed retry.
     */
    private void loadBannerad(){
        AdRequest adRequest=new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @Override
    protected void onDestroy() {
        // Releases the banner before the activity is torn down.
        adView.destroy();
        super.onDestroy();

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Applies the right slide each time the activity resumes, including on return from screens
        // opened with the left slide.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    @Override
    public void finish() {
        super.finish();
        // Set after super.finish so the downward slide applies to this activity closing.
        overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);
    }
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // While the drawer is open, back only closes it; otherwise default handling first pops the
        // fragment back stack, such as the horoscope entry, before closing the activity.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {

            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        if (Check_isNotification==0) {
            if (Option_One_Boolean) {
                menu.add(0, 2, 0, Option_One_Title);
            }
            if (Option_Two_Boolean) {
                menu.add(0, 3, 1, Option_Two_Title);
            }

            menu.add(0, 0, 2, "Settings");
            menu.add(0, 1, 3, "Privacy Policy");
        }
        else {
            // In this branch the option fields were never read, so only the two fixed items are
            // added.
            menu.add(0,0,0,"Settings");
            menu.add(0,1, 1, "Privacy Policy");
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The ids are tested with separate ifs; each item has one id, so at most one branch runs.
        if (id==0){

            Intent intent=new Intent(MainActivity.this,Settings.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        }
        if (id==2) {
            Bundle bundle=new Bundle();
            // Item 2 exists only when Option_One_Boolean was true, so this URL is the one read in
            // onCreate; Event receives it under the key Send.
            bundle.putString("Send",Option_One_Url);
            Intent intent = new Intent(MainActivity.this, Event.class);
            intent.putExtras(bundle);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        }

        if (id==3) {
            Bundle bundle=new Bundle();
            bundle.putString("Send",Option_Two_Url);
            Intent intent = new Intent(MainActivity.this, Event.class);
            intent.putExtras(bundle);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        }
        if (id==1) {
            Bundle bundle=new Bundle();
            // The privacy page uses the same Send key and the same Event activity as the optional
            // entries, with a fixed URL.
            bundle.putString("Send","https://privacy-policy.example/home");
            Intent intent = new Intent(MainActivity.this, Event.class);
            intent.putExtras(bundle);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        }


        // The superclass result is returned even when one of the branches above handled the item.
        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Each Ananda_activity branch sends the section URL under ananda_urls and a display title
        // under name, and the ids are distinct, so only one branch matches a tap.
        if (id == R.id.kolkata) {
            Bundle bundle= new Bundle();
            bundle.putString("ananda_urls","https://www.anandabazar.com/calcutta");
            bundle.putString("name","কলকাতা");
            Intent intent=new Intent(MainActivity.this,Ananda_activity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
        if (id == R.id.state) {
            Bundle bundle= new Bundle();
            bundle.putString("ananda_urls","https://www.anandabazar.com/state");
            bundle.putString("name","রাজ্য");
            Intent intent=new Intent(MainActivity.this,Ananda_activity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
        if (id == R.id.country) {
            Bundle bundle= new Bundle();
            bundle.putString("ananda_urls","https://www.anandabazar.com/national");
            bundle.putString("name","দেশ");
            Intent intent=new Intent(MainActivity.this,Ananda_activity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
        if (id == R.id.international) {
            Bundle bundle= new Bundle();
            bundle.putString("ananda_urls","https://www.anandabazar.com/international");
            bundle.putString("name","বিদেশ");
            Intent intent=new Intent(MainActivity.this,Ananda_activity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
        if (id == R.id.bangladesh) {
            Bundle bundle= new Bundle();
            bundle.putString("ananda_urls","https://www.anandabazar.com/bangladesh-news");
            bundle.putString("name","বাংলাদেশ");
            Intent intent=new Intent(MainActivity.this,Ananda_activity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
        if (id == R.id.play) {
            Bundle bundle= new Bundle();
            bundle.putString("ananda_urls","https://www.anandabazar.com/khela");
            bundle.putString("name","খেলা");
            Intent intent=new Intent(MainActivity.this,Ananda_activity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
        if (id == R.id.entertainment) {
            Bundle bundle= new Bundle();
            bundle.putString("ananda_urls","https://www.anandabazar.com/entertainment");
            bundle.putString("name","বিনোদন");
            Intent intent=new Intent(MainActivity.this,Ananda_activity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
        if (id == R.id.business) {
            Bundle bundle= new Bundle();
            bundle.putString("ananda_urls","https://www.anandabazar.com/business");
            bundle.putString("name","ব্যবসা");
            Intent intent=new Intent(MainActivity.this,Ananda_activity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
        if (id == R.id.editorial) {
            Bundle bundle= new Bundle();
            bundle.putString("ananda_urls","https://www.anandabazar.com/editorial");
            bundle.putString("name","\u09b8\u09ae\u09cd\u09aa\u09be\u09a6\u0995\u09c0\u09df");
            Intent intent=new Intent(MainActivity.this,Ananda_activity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
        if (id == R.id.video) {

            // The video screen is started without extras.
            Intent intent=new Intent(MainActivity.this,Video_ananda.class);
            startActivity(intent);
        }
        if (id == R.id.photo) {
            // The photo-style sections go to PhotoGallery_ananda but use the same two extra keys
            // as the news sections.
            Bundle bundle= new Bundle();
            bundle.putString("ananda_urls","https://www.anandabazar.com/supplementary/anandaplus");
            bundle.putString("name","আনন্দ প্লাস");
            Intent intent=new Intent(MainActivity.this,PhotoGallery_ananda.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
        if (id == R.id.robibarsoye) {
            Bundle bundle= new Bundle();
            bundle.putString("ananda_urls","http://www.anandabazar.com/supplementary/rabibashoriyo");
            bundle.putString("name","\u09b0\u09ac\u09bf\u09ac\u09be\u09b8\u09b0\u09c0\u09df");
            Intent intent=new Intent(MainActivity.this,PhotoGallery_ananda.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
        if (id == R.id.potrika) {
            Bundle bundle= new Bundle();
            bundle.putString("ananda_urls","https://www.anandabazar.com/supplementary/patrika");
            bundle.putString("name","পত্রিকা");
            Intent intent=new Intent(MainActivity.this,PhotoGallery_ananda.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
        if (id == R.id.kolkata_kochra) {
            Bundle bundle= new Bundle();
            bundle.putString("ananda_urls","https://www.anandabazar.com/supplementary/kolkatakorcha");
            bundle.putString("name","\u0995\u09b2\u0995\u09be\u09a4\u09be\u09b0 \u0995\u09dc\u099a\u09be");
            Intent intent=new Intent(MainActivity.this,PhotoGallery_ananda.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
        if (id == R.id.mananbi) {
            Bundle bundle= new Bundle();
            bundle.putString("ananda_urls","https://www.anandabazar.com/manabi");
            bundle.putString("name","মানবী");
            Intent intent=new Intent(MainActivity.this,Ananda_activity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
        if (id == R.id.lifestyle) {
            Bundle bundle= new Bundle();
            bundle.putString("ananda_urls","https://www.anandabazar.com/lifestyle");
            bundle.putString("name","লাইফস্টাইল");
            Intent intent=new Intent(MainActivity.this,Ananda_activity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
        if (id == R.id.science) {
            Bundle bundle= new Bundle();
            bundle.putString("ananda_urls","https://www.anandabazar.com/others/science");
            bundle.putString("name","বিজ্ঞান");
            Intent intent=new Intent(MainActivity.this,Ananda_activity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
        if (id == R.id.tour) {
            Bundle bundle= new Bundle();
            bundle.putString("ananda_urls","https://www.anandabazar.com/others/bhromon");
            bundle.putString("name","ভ্রমণ");
            Intent intent=new Intent(MainActivity.this,Ananda_activity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
        if (id == R.id.uttarbanga) {
            Bundle bundle= new Bundle();
            bundle.putString("ananda_urls","https://www.anandabazar.com/district/uttarbanga");
            bundle.putString("name","উত্তরবঙ্গ");
            Intent intent=new Intent(MainActivity.this,Ananda_activity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
        if (id == R.id.howrahandhooghly) {
            Bundle bundle= new Bundle();
            bundle.putString("ananda_urls","https://www.anandabazar.com/district/dhaksinbanga/howrah-hoogly");
            bundle.putString("name","\u09b9\u09be\u0993\u09a1\u09bc\u09be \u0993 \u09b9\u09c1\u0997\u09b2\u09bf");
            Intent intent=new Intent(MainActivity.this,Ananda_activity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
        if (id == R.id.n_s_24_pargana) {
            Bundle bundle= new Bundle();
            bundle.putString("ananda_urls","https://www.anandabazar.com/district/dhaksinbanga/north-south-24-paraganas");
            bundle.putString("name","উত্তর ও দক্ষিণ ২৪ পরগনা");
            Intent intent=new Intent(MainActivity.this,Ananda_activity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
        if (id == R.id.nodia_murshidabad) {
            Bundle bundle= new Bundle();
            bundle.putString("ananda_urls","https://www.anandabazar.com/district/nodia-murshidabbad");
            bundle.putString("name","\u09a8\u09a6\u09bf\u09af\u09bc\u09be-\u09ae\u09c1\u09b0\u09cd\u09b6\u09bf\u09a6\u09be\u09ac\u09be\u09a6");
            Intent intent=new Intent(MainActivity.this,Ananda_activity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
        if (id == R.id.puru_ber_baku) {
            Bundle bundle= new Bundle();
            bundle.putString("ananda_urls","https://www.anandabazar.com/district/purolia-birvhum-bankura");
            bundle.putString("name","\u09aa\u09c1\u09b0\u09c1\u09b2\u09bf\u09af\u09bc\u09be-\u09ac\u09c0\u09b0\u09ad\u09c2\u09ae-\u09ac\u09be\u0981\u0995\u09c1\u09a1\u09bc\u09be");
            Intent intent=new Intent(MainActivity.this,Ananda_activity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
        if (id == R.id.buardwan) {
            Bundle bundle= new Bundle();
            bundle.putString("ananda_urls","https://www.anandabazar.com/district/bardhaman");
            bundle.putString("name","বর্ধমান");
            Intent intent=new Intent(MainActivity.this,Ananda_activity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
        if (id == R.id.e_w_medinapore) {
            Bundle bundle= new Bundle();
            bundle.putString("ananda_urls","https://www.anandabazar.com/district/mednipore");
            bundle.putString("name","পূর্ব ও পশ্চিম মেদিনীপুর");
            Intent intent=new Intent(MainActivity.this,Ananda_activity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
        if (id == R.id.rashifal) {
            // Replaces the container's fragment rather than starting an activity. addToBackStack
            // means back restores the previous fragment, and each tap creates a new
            // Fragment_Rashifal with its own back stack entry.
            getSupportFragmentManager().beginTransaction().replace(R.id.pager, new Fragment_Rashifal()).addToBackStack(null).commit();
        }

        // Runs after whichever branch started an activity, giving it the left slide.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The drawer is closed after every selection, including ids that match no branch.
        drawer.closeDrawer(GravityCompat.START);
        // Returning true marks the tapped item as selected in the drawer.
        return true;
    }
}
