// The host's start (run by the README's start command): launches the manifest's launcher activity
// under Robolectric, against the stand-in site, follows the activities the app starts until the
// home screen's list is up, prints what it shows and writes a screenshot to target/home.png.
package digitalread18.news.abc.anandabazar18;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * Robolectric runs the single test method. Native graphics mode makes drawing the decor view
 * produce real pixels for the screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * This is the activity now on screen. The wait below replaces it each time the running
     * activity starts another, and rows() always reads from it.
     */
    private Activity current;

    @Test
    public void start() throws Exception {
        // The package manager gives the intent of the manifest's launcher activity for the app's
        // own package name, the same entry point a device would use.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        current = Host.launch(launcher);
        // Each pass first starts a service the app asked for, then launches the activity the
        // current one started. A chain such as splash to home therefore advances one step per
        // pass, until the home list holds rows or 120 seconds pass.
        Host.runUntil(() -> {
            try {
                Intent service = Host.nextStartedService();
                if (service != null) {
                    Host.startService(service);
                }
                Activity next = Host.follow(current);
                if (next != null) {
                    current = next;
                }
            } catch (ClassNotFoundException e) {
                // A BooleanSupplier cannot throw a checked exception, so a class that an intent
                // names but that cannot be loaded is rethrown unchecked and ends the run.
                throw new IllegalStateException(e);
            }
            return rows() > 0;
        }, Duration.ofSeconds(120));
        // Time for the list's pictures to arrive from the stand-in site.
        Host.runUntil(() -> false, Duration.ofSeconds(8));

        System.out.println("Screen: " + current.getClass().getSimpleName() + " \"" + current.getTitle() + "\"");
        ListView list = current.findViewById(R.id.listView2);
        ListAdapter adapter = list == null ? null : list.getAdapter();
        // A missing list or adapter skips the loop entirely; otherwise each row is printed with
        // its index.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object row = adapter.getItem(i);
            // Singlerow rows print their title; anything else prints its toString.
            System.out.println("  row " + i + ": " + (row instanceof Singlerow ? ((Singlerow) row).title : row));
        }
        View decor = current.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so drawing onto a canvas over it
        // captures the whole window.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/home.png");
    }

    /**
     * Gives 0 while the list or its adapter is not there yet, which keeps the wait going.
     */
    private int rows() {
        ListView list = current.findViewById(R.id.listView2);
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }
}
