/*
 * Builds notifications that, when tapped, start the main activity by class name with the kind's
 * action, and posts them through the system notification manager. The constructor creates the
 * channel that every built notification names, so a Notifier must exist before buildNotification's
 * result can be shown on Android 8.0 and later.
 */
package app.databinding.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import es.velvitro.digitalbaseltd.R;

/**
 * Builds and posts the app's local notifications (reading reminders and plain messages). Tapping
 * one opens the main screen with the kind's action, which MainPresenter handles.
 */
public class Notifier {

    private static final String CHANNEL_ID = "velvitro_notifications";
    /**
     * Resolved only at run time through setClassName, so the compiler does not catch a renamed or
     * moved activity.
     */
    private static final String MAIN_ACTIVITY = "velvitro.reader.main.view.MainActivity";

    private final Context context;
    private final NotificationManager manager;

    public Notifier(Context context) {
        this.context = context;
        this.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26; on older versions NotificationCompat ignores the
        // builder's channel ID.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name_branding), NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    public Notification buildNotification(Notifications.Kind kind, String title, String description) {
        Intent intent = new Intent(kind.getAction()).setClassName(context, MAIN_ACTIVITY)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The kind's ordinal is the request code, which keeps one PendingIntent per kind, so
        // FLAG_UPDATE_CURRENT refreshes only that kind's intent.
        PendingIntent contentIntent = PendingIntent.getActivity(context, kind.ordinal(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_app_logo)
                .setContentTitle(title)
                .setContentText(description)
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .build();
    }

    /**
     * Posting again with an id that is already shown replaces that notification.
     */
    public void show(int id, Notification notification) {
        manager.notify(id, notification);
    }
}
