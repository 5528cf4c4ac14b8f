/*
 * Shows a list of horoscope entries scraped from a web page. When the view is created it checks
 * for an active network and, if one is available, starts the inner Rashifal background task;
 * otherwise it shows a toast. The task shows the progress bar and parses the page with Jsoup. It
 * collects the text of two CSS classes into arrays of names and descriptions. Back on the UI
 * thread it hides the progress bar and gives those arrays, with image URLs from resources, to
 * RashifalAdapter for the list view.
 */
package digitalread18.news.abc.anandabazar18;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class Fragment_Rashifal extends Fragment {
    /**
     * Parsed page, written by the background task and read on the UI thread in onPostExecute to
     * decide whether to fill the list.
     */
    Document document;
    AsyncTask asyncTask;
    ListView listView;
    /**
     * Image URLs from a string-array resource, passed to the adapter alongside the scraped names
     * and texts.
     */
    String[] horoscope_url;
    NetworkInfo networkInfo;
    ConnectivityManager connectivityManager;
    ProgressBar progressBar;
    /**
     * Activity captured when the view is created, later handed to the adapter as its context.
     */
    Activity activity;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       activity = getActivity();
        View views=inflater.inflate(R.layout.fragment_rashifal,container,false);
        horoscope_url=getResources().getStringArray(R.array.horoscope_image_url);
        listView=(ListView)views.findViewById(R.id.listView7);
        progressBar = (ProgressBar) views.findViewById(R.id.pr2);
        // The task is created on every view creation, even without a network, so onDestroy always
        // has a non-null task to cancel. A task of an earlier view is cancelled first, so it
        // does not fill that view's list.
        if (asyncTask != null) {
            asyncTask.cancel(true);
        }
        asyncTask=new Rashifal();
        connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
              networkInfo = connectivityManager.getActiveNetworkInfo();
        // With no active network, or one that is not available, the new task is created but never
        // executed, and only the toast is shown.
        if (networkInfo != null && networkInfo.isAvailable()) {
           asyncTask.execute();
        } else {
            Toast.makeText(getContext(), "No internet connection", Toast.LENGTH_LONG).show();
        }
        return views;
    }



    @Override
    public void onDestroy() {
        // cancel(true) interrupts the background thread if it is running, and AsyncTask then skips
        // onPostExecute, so a destroyed fragment's list is not touched.
        asyncTask.cancel(true);
        super.onDestroy();
    }

    public class Rashifal extends AsyncTask {

        String[] texts;
        String[] name;
        /**
         * Write cursors into texts and name; a new task object is created for each view, so they
         * start at zero on every run.
         */
        int textIndex = 0;
        int spare = 0;
        int nameIndex = 0;
        Elements elements;
        Elements elements1;

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            URL url = null;
            try {
                url = new URL("http://www.anandabazar.com/others/horoscopedetails");
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            try {
                // Jsoup fetches and parses the page with a 90000 ms (90 second) timeout; on
                // failure the exception is only printed.
                document = Jsoup.parse(url, 90000);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Page could not be loaded; onPostExecute skips the list
            if (document == null) {
                return false;
            }

            elements = document.getElementsByClass("rashifal_description_popup");
            elements1 = document.getElementsByClass("rashifal_name_popup");

            // Arrays are sized to the match counts, so the loops below fill every slot exactly:
            // with 12 description elements, texts gets length 12 and indexes 0 to 11.
            texts = new String[elements.size()];
            name = new String[elements1.size()];

            for (Element element : elements) {
                texts[textIndex++] = element.text();
            }
            for (Element element : elements1) {
                name[nameIndex++] = element.text();
            }

            return true;
        }

        @Override
        protected void onPostExecute(Object o) {
            // Runs on the UI thread; the spinner is hidden whether or not the page loaded.
            progressBar.setVisibility(View.GONE);
            if (document != null) {
                RashifalAdapter adapter = new RashifalAdapter(activity, name, texts, horoscope_url);
                listView.setAdapter(adapter);
            }
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        // Sets the slide animation on the host activity when this fragment pauses.
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }
}
