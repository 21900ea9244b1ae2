/*
 * Drives the reading-reminder screens of MainActivity end to end. setUp opens More, Settings and
 * Reading reminders, checks the empty placeholder and taps add, so every test begins on the
 * add-reminder form. The save helper fills the name, ticks day checkboxes by their index in
 * DaysOfWeekView and taps save. Tests then compare the list rows, the reminders stored in
 * ReminderRepository and the alarms Robolectric records in AlarmManager. The alarms and saved
 * properties are read again on each access, so they reflect the state at the moment of each
 * assertion.
 */
package app.reminder.views

import android.app.AlarmManager
import android.app.NotificationManager
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.catalog.toMainScreen
import app.data.repository.ReminderRepository
import es.velvitro.digitalbaseltd.R
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import velvitro.reader.base.view.StartDriver
import velvitro.reader.main.view.MainActivity
import velvitro.reader.utils.alarms.Alarm

/** Reading reminders, from the main screen's More section: Settings > Reading reminders (none yet) > add. */
@RunWith(RobolectricTestRunner::class)
class SettingsAddReminderFragmentTest {
    private lateinit var driver: StartDriver
    private lateinit var main: MainActivity
    /**
     * Custom getter: each read asks the shadow AlarmManager for the alarms scheduled right now.
     */
    private val alarms get() = shadowOf(driver.app.getSystemService(AlarmManager::class.java)).scheduledAlarms
    /**
     * Blocks on the first emission of the repository flow, taken from the running Koin context,
     * giving the stored reminders at that moment.
     */
    private val saved get() = runBlocking { GlobalContext.get().get<ReminderRepository>().getAllReminder().first() }

    @Before fun setUp() {
        driver = StartDriver()
        main = driver.start(MainActivity::class.java, driver.toMainScreen())
        driver.settle()
        main.loadViewByMenuId(R.id.nav_more)
        // Each tap clicks and then settles, so the next id is looked up only once the screen
        // opened by the previous tap is shown.
        listOf(R.id.more_settings, R.id.settings_reminders).forEach { tap(it) }
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.reminderEmpty).visibility)
        tap(R.id.reminderAdd)
    }

    @After fun tearDown() {
        driver.stop()
        stopKoin()
    }

    private fun tap(id: Int) {
        main.findViewById<View>(id).performClick()
        driver.settle()
    }

    private fun save(name: String, vararg days: Int) {
        main.findViewById<TextView>(R.id.reminderName).text = name
        val week = main.findViewById<DaysOfWeekView>(R.id.dayWidget)
        // Days are child positions of the week widget, each cast to CheckBox; with no days passed
        // nothing is ticked, which the refusal test relies on.
        days.forEach { (week.getChildAt(it) as CheckBox).isChecked = true }
        tap(R.id.addReminder)
    }

    @Test fun aReminderIsSavedWithAWeeklyAlarmForEachDay() {
        save("Read before bed", 0, 3)

        // Back on the list, which shows it
        val list = main.findViewById<RecyclerView>(R.id.reminderList)
        assertEquals(listOf(View.GONE, "Read before bed"), listOf(main.findViewById<View>(R.id.reminderEmpty).visibility,
            list.getChildAt(0).findViewById<TextView>(R.id.reminderTitle).text.toString()))
        // The stored days value joins the ticked indices with a colon, so ticking 0 and 3 gives
        // "0:3".
        assertEquals(listOf("Read before bed" to "0:3"), saved.map { it.title to it.days })
        // Two ticked days give two alarms, each repeating every seven days.
        assertEquals(listOf(AlarmManager.INTERVAL_DAY * 7, AlarmManager.INTERVAL_DAY * 7), alarms.map { it.interval })
    }

    @Test fun twoRemindersKeepAnAlarmForEachOfTheirDays() {
        save("Read before bed", 1, 3)
        tap(R.id.reminderAdd)
        save("Morning pages", 0, 2)

        assertEquals(listOf("Morning pages", "Morning pages", "Read before bed", "Read before bed"),
            alarms.map { shadowOf(it.operation).savedIntent.getStringExtra("intent_notification_description") }.sorted())
    }

    @Test fun aReminderEditedToOtherDaysHasOneAlarmADayWithItsNewTitle() {
        save("Read before bed", 1, 3, 5)
        main.findViewById<RecyclerView>(R.id.reminderList).getChildAt(0).also { assertTrue(it.isShown) }.performClick()
        driver.settle()
        (main.findViewById<DaysOfWeekView>(R.id.dayWidget).getChildAt(5) as CheckBox).isChecked = false
        save("Read at noon", 2)

        // The test reads requestCode modulo 7 as the day of each alarm: editing days 1, 3, 5 by
        // unticking 5 and ticking 2 must leave exactly 1, 2, 3.
        val codes = alarms.map { shadowOf(it.operation).requestCode % 7 }
        assertEquals(listOf(1, 2, 3), codes.sorted())
        assertEquals(List(3) { "Read at noon" }, alarms.map { shadowOf(it.operation).savedIntent.getStringExtra("intent_notification_description") })
        // The Wednesday alarm, new, fires its notification
        Alarm().onReceive(driver.app, shadowOf(alarms[codes.indexOf(2)].operation).savedIntent)
        // The notification comes from calling Alarm.onReceive directly with the day-2 alarm's
        // saved intent, in place of the system delivering it.
        assertEquals("Read at noon", shadowOf(shadowOf(driver.app.getSystemService(NotificationManager::class.java)).allNotifications.single()).contentText)
    }

    @Test fun aReminderWithNoDayIsRefused() {
        save("Never")

        assertEquals(driver.app.getString(R.string.READING_REMINDERS_NO_DAYS_SELECTED),
            ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString())
        // With no day ticked, nothing is stored and no alarm is scheduled.
        assertEquals(listOf(emptyList<Any>(), 0), listOf(saved, alarms.size))
    }
}
