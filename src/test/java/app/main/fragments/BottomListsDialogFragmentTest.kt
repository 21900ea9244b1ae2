package app.main.fragments

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.catalog.loggedIn
import app.data.repository.UserListRepository
import es.velvitro.digitalbaseltd.R
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import velvitro.reader.base.view.StartDriver
import velvitro.reader_kotlin.ui.commons.models.BottomListOption

@RunWith(RobolectricTestRunner::class)
class BottomListsDialogFragmentTest : KoinComponent {
    private lateinit var driver: StartDriver

    @Before fun setUp() { driver = StartDriver().loggedIn() }

    @After fun tearDown() {
        driver.stop()
        stopKoin()
    }

    @Test fun aTitleIsAddedToTheListPickedInTheSheet() {
        val lists = get<UserListRepository>()
        val own = runBlocking { lists.getUserLists("1001", 0, 18).first() }
        val sheet = BottomListsDialogFragment.newInstance(ArrayList(own.mapIndexed { i, list -> BottomListOption(list.name, i) }))
        sheet.onPositionSelected = { runBlocking { lists.postRecordToList("1001", own[it].id, "r2").first() } }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        sheet.show(activity.supportFragmentManager, null)
        driver.settle(300)

        val options = sheet.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        options.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        assertEquals(listOf("r1", "r3", "r2"), runBlocking { lists.getList(11).first().items!!.map { it.recordId } })
    }
}
