package app.data.repository

import app.catalog.loggedIn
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
import velvitro.reader.base.view.StartDriver
import velvitro.reader.domain.PurchaseStatus

@RunWith(RobolectricTestRunner::class)
class PurchaseSuggestionsTest {
    private lateinit var driver: StartDriver

    @Before fun setUp() {
        driver = StartDriver().loggedIn()
    }

    @After fun tearDown() {
        driver.stop()
        stopKoin()
    }

    @Test fun theOwnSuggestionsAreListedByStatusAndOneIsWithdrawn() = runBlocking {
        val repository = GlobalContext.get().get<ReaderRepository>()
        assertEquals(listOf("Tide Tables"), repository.getPurchaseSuggestions("1001", hashMapOf(PurchaseStatus.WAITING to true)).first().map { it.title })
        assertEquals(emptyList<Any>(), repository.getPurchaseSuggestions("1001", hashMapOf(PurchaseStatus.BOUGHT to true)).first())

        repository.deletePurchaseSuggestion("1001", 1).first()

        assertEquals(emptyList<Any>(), repository.getPurchaseSuggestions("1001", null).first())
    }
}
