package velvitro.reader_kotlin.ui.challenges.viewmodels

import android.os.Looper
import app.data.repository.ChallengesRepository
import app.records.pages.AdminRecordsPageQuery
import app.records.pages.AnonymousRecordsPageQuery
import app.records.pages.OwnRecordsPageQuery
import challenges.ui.adapter.ActiveChallengesAdapter
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.StubServer
import velvitro.reader_kotlin.data.server.datasource.PatronServer

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class HistoryChallengesViewModelTest {

    @Before fun setUp() {
        StubServer.start()
        // The list's rows come from Koin, as AppModules defines them
        startKoin { modules(module { factory { params -> ActiveChallengesAdapter(params.get()) } }) }
    }

    @After fun tearDown() {
        stopKoin()
        StubServer.stop()
    }

    @Test fun theFilterKeepsOnlyThePatronsOwnOrOnlyTheLibrarysChallenges() {
        val patron = PatronServer("reader", "reader123")
        val repository = ChallengesRepository(patron.session(), patron.libraryApi())
        val viewModel = HistoryChallengesViewModel(Dispatchers.Main, AnonymousRecordsPageQuery(repository),
            OwnRecordsPageQuery(repository), AdminRecordsPageQuery(repository))
        // The seed's ended challenges: 22 set by the patron, 23 by the library
        viewModel.loadHistoryChallenges(true, HistoryChallengesViewModel.HistoryType.Own)
        assertEquals(listOf(22), viewModel.shown())
        viewModel.loadHistoryChallenges(true, HistoryChallengesViewModel.HistoryType.Admin)
        assertEquals(listOf(23), viewModel.shown())
        viewModel.loadHistoryChallenges(true, HistoryChallengesViewModel.HistoryType.All)
        assertEquals(listOf(22, 23), viewModel.shown().sorted())
    }

    private fun HistoryChallengesViewModel.shown(): List<Int> {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (viewState.value is HistoryChallengesViewModel.ViewState.Success) return adapter.items.map { it.id }
            Thread.sleep(20)
        }
        throw AssertionError("no page, state ${viewState.value}")
    }
}
