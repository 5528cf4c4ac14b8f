/*
 * Loads a page in a WebView with JavaScript on, taking its address from the Sending_Video_Url
 * extra.
 */
package digitalread18.news.abc.anandabazar18;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the story page named by the Sending_Video_Url extra, where its video plays.
 */
public class Show_Video extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        WebView webView = (WebView) findViewById(R.id.webView);
        // Scripts must run for the page's video player to work. The WebChromeClient set below
        // gives the page the browser callbacks a bare WebView lacks.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl(getIntent().getExtras().getString("Sending_Video_Url"));
    }
}
