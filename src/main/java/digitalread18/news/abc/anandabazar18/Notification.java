/*
 * Shows one news story that arrived through a notification. onCreate reads the story fields from
 * the launching intent's extras and builds a list header holding headline, date, image, body and a
 * web view for embedded video; Display then fills that header in. Leaving by the toolbar's up
 * arrow, the back key or onBackPressed starts MainActivity with Notification_Int set to 1. A
 * Remote Config fetch runs alongside and shows an update toast when Version_Code exceeds 1.0.
 */
package digitalread18.news.abc.anandabazar18;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import org.jsoup.Jsoup;
import org.jsoup.safety.Whitelist;

public class Notification extends AppCompatActivity {
    Activity activity;
    String Article_Body;
    /**
     * One-element arrays make PhotoAdapter build a single row whose title and image are both null;
     * the story itself sits in the list header.
     */
    String[] placeholderTitles = {null};
    String[] placeholderImgs = {null};
    String Date;
    TextView headline;
    String Extra;
    String Image_Url;
    ImageView imageView;
    TextView imagetext;
    ListView listView;
    private final String Notification_Article_Body = "Notification_Article_Body";
    private final String Notification_Date = "Notification_Date";
    private final String Notification_Extra = "Notification_Extra";
    private final String Notification_Image_Url = "Notification_Image_Url";
    private final String Notification_Int = "Notification_Int";
    private final String Notification_Text_Below_Image = "Notification_Text_Below_Image";
    private final String Notification_Title = "Notification_Title";
    private final String Notification_Yotube = "Notification_Yotube";
    FirebaseRemoteConfig remoteConfig;
    String Text_Belo_Image;
    TextView text;
    TextView textView;
    String Title;
    Double version = 0.0;
    WebView webView;
    String Youtube;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.activity = this;
        this.remoteConfig = FirebaseRemoteConfig.getInstance();
        // With developer mode off, the client's fetch throttling applies to the fetch below.
        this.remoteConfig.setConfigSettings(new FirebaseRemoteConfigSettings.Builder().setDeveloperModeEnabled(false).build());
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putInt(Notification_Int, 1);
                Intent intent = new Intent(Notification.this.activity, MainActivity.class);
                intent.putExtras(bundle);
                Notification.this.startActivity(intent);
                Notification.this.finish();
            }
        });
        // Precondition: the activity is started with extras, as the pending intent from
        // Notification_Service supplies them under the same key names; any missing key reads as
        // null.
        Bundle extras = getIntent().getExtras();
        this.Title = extras.getString(Notification_Title);
        this.Date = extras.getString(Notification_Date);
        this.Extra = extras.getString(Notification_Extra);
        this.Image_Url = extras.getString(Notification_Image_Url);
        this.Article_Body = extras.getString(Notification_Article_Body);
        this.Text_Belo_Image = extras.getString(Notification_Text_Below_Image);
        this.Youtube = extras.getString(Notification_Yotube);
        this.listView = (ListView) findViewById(R.id.notification_listView);
        View header = getLayoutInflater().inflate(R.layout.photogallery_listview_header_ananda, null);
        this.textView = (TextView) header.findViewById(R.id.newsdetails);
        this.text = (TextView) header.findViewById(R.id.Publish_Date);
        this.headline = (TextView) header.findViewById(R.id.Headline);
        this.imagetext = (TextView) header.findViewById(R.id.imagetexts);
        this.imageView = (ImageView) header.findViewById(R.id.imagenews);
        this.webView = (WebView) header.findViewById(R.id.webView);
        // Returning false lets the WebView load clicked links itself instead of handing them to
        // another app.
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return false;
            }
        });
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.listView.setVerticalScrollBarEnabled(false);
        // The header is added before setAdapter, which platform versions before Android 4.4
        // require.
        this.listView.addHeaderView(header);
        this.listView.setAdapter(new PhotoAdapter(this, this.placeholderTitles, this.placeholderImgs));
        // An expiration of 0 asks the server on every create. The listener is scoped to this
        // activity, so it is removed when the activity stops and a late result is not delivered.
        this.remoteConfig.fetch(0L).addOnCompleteListener(this, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (task.isSuccessful()) {
                    Notification.this.remoteConfig.activateFetched();
                    // A missing key gives 0.0, which shows nothing; for example, 1.5 shows the
                    // toast and 1.0 does not.
                    Notification.this.version = Notification.this.remoteConfig.getDouble("Version_Code");
                    if (Notification.this.version > 1.0d) {
                        Notification.this.Update();
                    }
                }
            }
        });
        // The header is filled at once, without waiting for the config fetch.
        Display();
    }

    public void Update() {
        Toast.makeText(getBaseContext(), "App Update Available.Please Reopen the App or Go to Playstore to update", Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Bundle bundle = new Bundle();
            bundle.putInt(Notification_Int, 1);
            Intent intent = new Intent(this.activity, MainActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
            // Consumed, so the key does not reach onBackPressed and start MainActivity again.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        Bundle bundle = new Bundle();
        bundle.putInt(Notification_Int, 1);
        Intent intent = new Intent(this.activity, MainActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        super.onBackPressed();
    }

    /**
     * Any null field shows as empty text in its TextView.
     */
    private void Display() {
        this.headline.setText(this.Title);
        this.text.setText(this.Date);
        this.imagetext.setText(this.Text_Belo_Image);
        this.textView.setText(this.Article_Body);
        // A story without a picture comes with an empty image address.
        if (!this.Image_Url.isEmpty()) {
            Glide.with(this).load("http://" + this.Image_Url.substring(2)).into(this.imageView);
        }
        // The filtered iframe markup is wrapped in a minimal page; a missing Youtube extra arrives
        // here as the literal text null.
        this.webView.loadData("<html><body>" + embedMarkup(this.Youtube) + "</body></html>", "text/html", "utf-8");
        this.headline.setTextSize(30.0f);
        this.textView.setTextSize(20.0f);
        this.text.setTextSize(20.0f);
        this.imagetext.setTextSize(15.0f);
    }

    /**
     * Keeps only iframe elements with the listed attributes, and keeps src only when it uses http
     * or https. Other tags are dropped, while their text stays as escaped text. String.valueOf
     * turns a null input into the four letters null.
     */
    private static String embedMarkup(String html) {
        Whitelist whitelist = Whitelist.none()
                .addTags("iframe")
                .addAttributes("iframe", "src", "width", "height", "frameborder", "allowfullscreen", "allow", "title")
                .addProtocols("iframe", "src", "http", "https");
        return Jsoup.clean(String.valueOf(html), whitelist);
    }
}
