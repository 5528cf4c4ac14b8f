// The host's part: Robolectric stands in for Android. It launches activities from intents, runs
// the main looper while the app's background tasks work, and, as Android would, launches the
// activity that the running one starts and runs the services it starts.
package digitalread18.news.abc.anandabazar18;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.function.BooleanSupplier;

public final class Host {
    private Host() {
    }

    /** Builds the activity that the intent names and takes it to the resumed state. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) throws ClassNotFoundException {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Launches the activity that the given one started last, or gives null where it started none. */
    public static <T extends Activity> T follow(Activity activity) throws ClassNotFoundException {
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        return next == null ? null : Host.<T>launch(next);
    }

    /** Creates the service that the intent names and hands the intent to it. */
    @SuppressWarnings("unchecked")
    public static <T extends Service> T startService(Intent intent) throws ClassNotFoundException {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
    }

    /** The service that the app started last, or null. */
    public static Intent nextStartedService() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    }

    /** Runs the main looper, with time passing, until done holds or the wait runs out. */
    public static boolean runUntil(BooleanSupplier done, Duration wait) throws InterruptedException {
        long end = System.nanoTime() + wait.toNanos();
        while (true) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            if (done.getAsBoolean()) {
                return true;
            }
            if (System.nanoTime() > end) {
                return false;
            }
            Thread.sleep(10);
        }
    }
}
