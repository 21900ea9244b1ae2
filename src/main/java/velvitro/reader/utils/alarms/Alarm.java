/*
 * Receives a scheduled broadcast and posts one notification, titled with the app's branding name
 * and using the description extra as its text. The boolean reminder extra chooses the reminder
 * kind over the normal kind, and both branches pass 0 as the first argument to show.
 */
package velvitro.reader.utils.alarms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import es.velvitro.digitalbaseltd.R;

import app.databinding.notification.Notifications;
import app.databinding.notification.Notifier;

public class Alarm extends BroadcastReceiver {

  @Override public void onReceive(Context context, Intent intent) {

    String description = "";
    String title = context.getString(R.string.app_name_branding);

    // The intent must carry an extras bundle. The description stays empty when that extra is
    // absent.
    if (intent.getExtras().getString("intent_notification_description") != null)
      description = intent.getExtras().getString("intent_notification_description");
    // A missing reminder extra counts as false, which gives a normal notification.
    boolean reminder = intent.getBooleanExtra("intent_notification_reminder", false);
    Notifier notifier = new Notifier(context);
    notifier.toString();

    if (!reminder) {
      notifier.show(0,notifier.buildNotification(Notifications.Kind.NOTIFICATION_NORMAL, title, description));
    } else {

      notifier.show(0,notifier.buildNotification(Notifications.Kind.NOTIFICATION_REMINDER, title, description));
    }
  }
}
