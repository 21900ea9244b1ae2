package app.core.usecases

import app.bookshelf.items.UserBookshelfQuery
import app.catalog.loggedIn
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
class PostCheckoutLoanUseCaseTest : KoinComponent {
    private lateinit var driver: StartDriver

    @Before fun setUp() { driver = StartDriver().loggedIn() }

    @After fun tearDown() {
        driver.stop()
        stopKoin()
    }

    @Test fun aCheckoutAddsALoanToTheBookshelf() = runBlocking {
        get<PostCheckoutLoanUseCase>()("r3", "", "", "CATALOG").first()

        assertEquals(listOf("r1", "r3"), get<UserBookshelfQuery>().fetchBookshelf("1001").first().map { it.recordId }.sorted())
    }
}
