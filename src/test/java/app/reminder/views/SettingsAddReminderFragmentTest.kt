package app.reminder.views

import android.app.AlarmManager
import android.content.Intent
import android.widget.CheckBox
import android.widget.TextView
import app.data.repository.ReminderRepository
import es.velvitro.digitalbaseltd.R
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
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

@RunWith(RobolectricTestRunner::class)
class SettingsAddReminderFragmentTest {
    private lateinit var driver: StartDriver
    private lateinit var screen: SettingsAddReminderFragment
    private val closed = mutableListOf<Boolean>()
    private val alarms get() = shadowOf(driver.app.getSystemService(AlarmManager::class.java)).scheduledAlarms
    private val saved get() = runBlocking { GlobalContext.get().get<ReminderRepository>().getAllReminder().first() }

    @Before fun setUp() {
        driver = StartDriver()
        val main = driver.start(MainActivity::class.java, Intent("action_load_view_by_menu_id"))
        screen = SettingsAddReminderFragment.newInstance(0)
        screen.setClosedListener(object : SettingsAddReminderFragment.OnDialogClosedListener {
            override fun onDialogClosed(reminderCreated: Boolean) { closed += reminderCreated }
        })
        main.supportFragmentManager.beginTransaction().add(R.id.main_container, screen).commitNow()
    }

    @After fun tearDown() {
        driver.stop()
        stopKoin()
    }

    private fun save(name: String, vararg days: Int) {
        val view = screen.requireView()
        view.findViewById<TextView>(R.id.reminderName).text = name
        val week = view.findViewById<DaysOfWeekView>(R.id.dayWidget)
        days.forEach { (week.getChildAt(it) as CheckBox).isChecked = true }
        view.findViewById<TextView>(R.id.addReminder).performClick()
        driver.settle()
    }

    @Test fun aReminderIsSavedWithAWeeklyAlarmForEachDay() {
        save("Read before bed", 0, 3)

        assertEquals(listOf(true), closed)
        assertEquals(listOf("Read before bed" to "0:3"), saved.map { it.title to it.days })
        assertEquals(listOf(AlarmManager.INTERVAL_DAY * 7, AlarmManager.INTERVAL_DAY * 7), alarms.map { it.interval })
    }

    @Test fun aReminderWithNoDayIsRefused() {
        save("Never")

        assertEquals(driver.app.getString(R.string.READING_REMINDERS_NO_DAYS_SELECTED),
            ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString())
        assertEquals(listOf(emptyList<Any>(), emptyList<Boolean>(), 0), listOf(saved, closed, alarms.size))
    }
}
