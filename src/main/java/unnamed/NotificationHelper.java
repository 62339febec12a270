/*
 * Builds and posts one notification per call, with the given title, text, subtext and large icon,
 * that starts the given intent as an activity when tapped and then clears itself. On Android O and
 * later it first creates the "push" channel and builds on it; the system keeps an existing channel
 * with that id rather than making a second one.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;

import apps.market.yung.funk.R;

// shows a push as a notification that opens the given intent
public class NotificationHelper {

    private static final String CHANNEL = "push";
    /**
     * Shared by all instances and raised before each use, so each call gets a new id; the first
     * call uses 1.
     */
    private static int lastId = 0;
    private Context context;

    public NotificationHelper(Context context) {
        this.context = context;
    }

    public void showNotification(String title, String text, String summary, Bitmap icon, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Push", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        // A request code that differs on each call stops FLAG_UPDATE_CURRENT from overwriting the
        // extras of an earlier notification's pending intent.
        PendingIntent tap = PendingIntent.getActivity(context, ++lastId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(title)
                .setContentText(text)
                .setSubText(summary)
                .setLargeIcon(icon)
                .setContentIntent(tap)
                .setAutoCancel(true);
        // The same new id is used to post, so successive notifications stand side by side instead
        // of replacing each other.
        manager.notify(lastId, builder.build());
    }
}
