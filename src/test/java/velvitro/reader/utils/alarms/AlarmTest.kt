/*
 * Feeds Alarm's onReceive an intent carrying a reminder description and flag. It then reads the
 * notification that the shadow NotificationManager holds: its text must be the description, and
 * its content intent must carry the notification_reminder action. The plain Application config
 * runs the receiver without the app's own application class.
 */
package velvitro.reader.utils.alarms

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AlarmTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test fun aReminderAlarmShowsANotificationThatOpensTheReminderAction() {
        val intent = Intent(context, Alarm::class.java)
            .putExtra("intent_notification_description", "Read 20 pages")
            .putExtra("intent_notification_reminder", true)
        Alarm().onReceive(context, intent)

        // single() fails if onReceive posted no notification or more than one.
        val shown = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Read 20 pages", shadowOf(shown).contentText)
        assertEquals("notification_reminder", shadowOf(shown.contentIntent).savedIntent.action)
    }
}
