package velvitro.reader_kotlin.ui.history.viewmodels

import android.app.Activity
import android.os.Looper
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import es.velvitro.digitalbaseltd.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import velvitro.reader.logIn.model.AuthListener
import velvitro.reader.logIn.model.LoginInteractImpl
import velvitro.reader.utils.widgets.recyclerview.PaginationRecyclerView

/**
 * Runs with the real App (its Koin modules) once App, AppPreferences, RecordMappers, RoomDataSource and
 * RetrofitDataSource build: the seeded patron's history (checkouts 401 and 402) against the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
class HistoryViewModelTest {

    @Before fun setUp() {
        StubServer.start()
        var loggedIn = false
        LoginInteractImpl().authorize("reader", "reader123", "", object : AuthListener {
            override fun onAuthSuccess() { loggedIn = true }
            override fun onAuthError(code: String, message: String) = throw AssertionError(message)
        })
        await { loggedIn.takeIf { it } }
    }

    @After fun tearDown() {
        StubServer.stop()
        stopKoin()
    }

    @Test fun historyPagesAndHidesAnEntry() {
        val viewModel = GlobalContext.get().get<HistoryViewModel>()
        viewModel.loadData()
        await { viewModel.adapter.itemCount.takeIf { it == 2 } }
        // The row's delete, then the dialog's accept, as the screen does
        shownList(viewModel).getChildAt(0).findViewById<android.view.View>(R.id.delete_history).performClick()
        val asked = viewModel.viewState.value as HistoryViewModel.ViewState.DeleteDialog
        viewModel.notifyDeleteItem(asked.uiRecordHistory)
        await { viewModel.adapter.itemCount.takeIf { it == 1 } }
        // A second look at the history no longer brings it
        viewModel.loadData()
        await { (viewModel.viewState.value as? HistoryViewModel.ViewState.Content)?.takeIf { it.success } }
        assertEquals(1, viewModel.adapter.itemCount)
    }

    @Test fun borrowingAgainFromHistoryAddsALoan() {
        val viewModel = GlobalContext.get().get<HistoryViewModel>()
        viewModel.loadData()
        await { viewModel.viewState.value as? HistoryViewModel.ViewState.Content }
        // The row's button (borrow, once availability has come back) is pressed as a patron would
        val list = shownList(viewModel)
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<android.view.View>(R.id.history_button).visibility == android.view.View.VISIBLE }
        row.findViewById<android.view.View>(R.id.history_button).performClick()
        await { viewModel.viewState.value.takeIf { it == HistoryViewModel.ViewState.CheckoutSuccess } }
    }

    private fun shownList(viewModel: HistoryViewModel): PaginationRecyclerView {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val list = PaginationRecyclerView(activity)
        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = viewModel.adapter
        activity.setContentView(FrameLayout(activity).apply { addView(list) })
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        return list
    }

    private fun <T> await(read: () -> T?): T {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            read()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("nothing came")
    }
}
