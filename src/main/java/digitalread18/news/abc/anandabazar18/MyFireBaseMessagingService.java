/*
 * Turns each incoming Firebase message into a local notification titled Anandabazar, which opens
 * the Splash activity when tapped and then dismisses itself. Every message is posted under id 0,
 * so a newer one replaces any notification still showing.
 */
package digitalread18.news.abc.anandabazar18;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFireBaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Intent intent = new Intent(this, Splash.class);
        // With CLEAR_TOP, if a Splash is already in the task, the activities above it are closed
        // instead of another copy being stacked on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_ONE_SHOT means the pending intent can fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setContentTitle("Anandabazar");
        // A data-only message has no notification payload (getNotification() is null): its
        // notification then shows the title alone.
        builder.setContentText(remoteMessage.getNotification() != null ? remoteMessage.getNotification().getBody() : null);
        builder.setAutoCancel(true);
        builder.setContentIntent(pendingIntent);
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(0, builder.build());
    }
}
