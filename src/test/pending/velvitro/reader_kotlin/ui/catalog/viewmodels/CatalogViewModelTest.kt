package velvitro.reader_kotlin.ui.catalog.viewmodels

import android.widget.FrameLayout
import android.widget.TextView
import app.catalog.loggedIn
import catalog.ui.CatalogAdapter
import es.velvitro.digitalbaseltd.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer
import velvitro.reader.base.view.StartDriver

@RunWith(RobolectricTestRunner::class)
class CatalogViewModelTest : KoinComponent {
    private lateinit var driver: StartDriver

    @Before fun setUp() { driver = StartDriver().loggedIn() }

    @After fun tearDown() {
        driver.stop()
        stopKoin()
    }

    /** The catalog's rows as the adapter shows them: each row's title. */
    private fun titles(adapter: CatalogAdapter): List<String> = (0 until adapter.itemCount).map { position ->
        val holder = adapter.onCreateViewHolder(FrameLayout(driver.app), 0)
        adapter.onBindViewHolder(holder, position)
        holder.itemView.findViewById<TextView>(R.id.catalogTitle).text.toString()
    }

    @Test fun theServersCollectionsShowAndTheSavedCopyWhenTheServerIsGone() {
        val online = get<CatalogViewModel>()
        online.loadData()
        driver.settle()
        assertEquals(CatalogViewModel.ViewState.Success, online.getViewState().value)
        assertEquals(listOf("New arrivals", "Top ten"), titles(online.adapter))

        StubServer.stop()
        val offline = get<CatalogViewModel>()
        offline.loadData()
        driver.settle()
        assertEquals(listOf("New arrivals", "Top ten"), titles(offline.adapter))
    }
}
