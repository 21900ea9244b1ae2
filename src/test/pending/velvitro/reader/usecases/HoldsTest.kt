package velvitro.reader.usecases

import app.catalog.loggedIn
import app.data.source.BookshelfDataSource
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
import org.robolectric.RobolectricTestRunner
import velvitro.reader.base.view.StartDriver

@RunWith(RobolectricTestRunner::class)
class HoldsTest : KoinComponent {
    private lateinit var driver: StartDriver

    @Before fun setUp() { driver = StartDriver().loggedIn() }

    @After fun tearDown() {
        driver.stop()
        stopKoin()
    }

    @Test fun aHoldIsPlacedListedIntoRoomAndCancelled() = runBlocking {
        val hold = get<GetRecordFromSourceUseCase>().getRecordFrom("r1", "CATALOG").first()
        assertEquals("r1", hold.recordId)

        val held = get<GetPagedRecordsUseCase>().getPagedRecords(0, 20).first()
        assertEquals(listOf("r2", "r1"), held.map { it.recordId })
        assertEquals(listOf("r2", "r1"), get<BookshelfDataSource>().getAllBookmarks().map { it.recordId })

        get<GetRecordUseCase>().getRecord(hold.id).first()
        assertEquals(listOf("r2"), get<GetPagedRecordsUseCase>().getPagedRecords(0, 20).first().map { it.recordId })
    }
}
