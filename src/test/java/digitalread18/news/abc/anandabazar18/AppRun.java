package digitalread18.news.abc.anandabazar18;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;

import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.lang.reflect.Type;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.UnaryOperator;

/** Runs the app as a user would, through Host, against the stand-in site. */
final class AppRun {
    static final String SITE = System.getProperty("site.root");
    static final Type STRINGS = new TypeToken<String[]>() {}.getType();
    static final Type STRING = new TypeToken<String>() {}.getType();

    private AppRun() {
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        assertTrue("timed out", Host.runUntil(done, Duration.ofSeconds(60)));
    }

    static Splash splash() throws Exception {
        return Host.launch(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
    }

    /** Waits until the activity starts another, then launches that one. */
    static <T extends Activity> T next(Activity from) throws Exception {
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        return Host.follow(from);
    }

    static MainActivity home() throws Exception {
        return next(splash());
    }

    /** The list once its adapter holds rows. */
    static ListView list(Activity activity, int id) throws InterruptedException {
        ListView list = activity.findViewById(id);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    static void click(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** What a row shows as its title, for each of the app's adapters. */
    static String title(ListAdapter adapter, int position) {
        Object row = adapter.getItem(position);
        if (row instanceof Singlerow) return ((Singlerow) row).title;
        if (row instanceof Singlerow1) return ((Singlerow1) row).title;
        if (row instanceof Singlerow2) return ((Singlerow2) row).title;
        if (row instanceof Singlerows) return ((Singlerows) row).title;
        return ((Single) row).title;
    }

    /** Serves the sample page at path, as edited, from the folder, which becomes the site's root. */
    static void site(TemporaryFolder folder, String path, UnaryOperator<String> edit) throws Exception {
        File file = new File(folder.getRoot(), path);
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), edit.apply(Files.readString(new File(SITE, path).toPath())));
        System.setProperty("site.root", folder.getRoot().getPath());
    }

    static void offline() {
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** The app's cache, as every screen opens it. */
    static CacheManager cache() throws Exception {
        return CacheManager.getInstance(new DiskCache(new File(app().getCacheDir(), "1.0"), 1, 10 * 1024 * 1024));
    }

    static AlertDialog dialog(FragmentActivity activity) throws InterruptedException {
        await(() -> {
            DialogFragment shown = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ok");
            return shown != null && shown.getDialog() != null && shown.getDialog().isShowing();
        });
        return (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ok")).getDialog();
    }

    /** Waits until the activity starts another, and gives the intent it started it with. */
    static Intent nextStarted(Activity activity) throws InterruptedException {
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }
}
