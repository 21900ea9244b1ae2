package velvitro.reader_kotlin.ui.reminder.viewmodels

import android.app.AlarmManager
import android.content.Intent
import app.data.repository.ReminderRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import velvitro.reader.base.view.StartDriver
import velvitro.reader_kotlin.ui.splash.views.SplashActivity

@RunWith(RobolectricTestRunner::class)
class SettingsAddReminderViewModelTest {
    private lateinit var driver: StartDriver
    private val alarms get() = shadowOf(driver.app.getSystemService(AlarmManager::class.java)).scheduledAlarms

    @Before fun setUp() {
        driver = StartDriver()
        driver.start(SplashActivity::class.java, Intent(Intent.ACTION_MAIN))
        driver.settle()
    }

    @After fun tearDown() {
        driver.stop()
        stopKoin()
    }

    @Test fun aReminderIsSavedWithAWeeklyAlarmForEachDay() = runBlocking {
        val viewModel = GlobalContext.get().get<SettingsAddReminderViewModel>()
        viewModel.createOrUpdateAlarm(System.currentTimeMillis(), "Read before bed", true, "0:3", false)
        driver.settle()

        assertTrue(viewModel.isRefresh.value!!)
        assertEquals(listOf("Read before bed"), GlobalContext.get().get<ReminderRepository>().getAllReminder().first().map { it.title })
        assertEquals(listOf(AlarmManager.INTERVAL_DAY * 7, AlarmManager.INTERVAL_DAY * 7), alarms.map { it.interval })
    }

    @Test fun aReminderWithNoDayIsNotSaved() = runBlocking {
        val viewModel = GlobalContext.get().get<SettingsAddReminderViewModel>()
        viewModel.createOrUpdateAlarm(System.currentTimeMillis(), "Never", true, "", false)
        driver.settle()

        assertNull(viewModel.isRefresh.value)
        assertEquals(emptyList<Any>(), GlobalContext.get().get<ReminderRepository>().getAllReminder().first())
        assertEquals(0, alarms.size)
    }
}
