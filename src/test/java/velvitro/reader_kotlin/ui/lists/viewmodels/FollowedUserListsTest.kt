package velvitro.reader_kotlin.ui.lists.viewmodels

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.catalog.toMainScreen
import app.core.usecases.lists.GetListsUseCase
import es.velvitro.digitalbaseltd.R
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import velvitro.reader.base.view.StartDriver
import velvitro.reader.main.view.MainActivity
import velvitro.reader.record.view.openListsTab
import velvitro.reader.record.view.waitFor
import velvitro.reader.record.view.withText

/** Job 14: the seeded reader follows the list "Trains" and stops following it from the followed lists. */
@RunWith(RobolectricTestRunner::class)
class FollowedUserListsTest : KoinComponent {
    private val driver = StartDriver()

    @After fun tearDown() {
        driver.stop()
        stopKoin()
    }

    @Test fun aFollowedListIsUnfollowedFromItsScreen() {
        val main = driver.start(MainActivity::class.java, driver.toMainScreen())
        val lists = main.openListsTab(driver, 1).requireView()
        driver.waitFor { lists.withText(View.NO_ID, "Trains") != null }
        (lists.withText(View.NO_ID, "Trains")!!.parent as View).performClick()
        driver.settle(300)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        driver.waitFor { lists.findViewById<View>(R.id.empty_lists).visibility == View.VISIBLE }
        assertEquals(null, lists.withText(View.NO_ID, "Trains"))
        assertEquals(emptyList<String>(), runBlocking { get<GetListsUseCase>().execute("1001", 0, 18).first().map { it.name } })
    }
}
