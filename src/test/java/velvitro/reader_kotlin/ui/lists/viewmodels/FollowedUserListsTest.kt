package velvitro.reader_kotlin.ui.lists.viewmodels

import app.catalog.loggedIn
import app.core.usecases.lists.FollowedListsUseCase
import app.core.usecases.lists.GetListsUseCase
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
class FollowedUserListsTest : KoinComponent {
    private lateinit var driver: StartDriver

    @Before fun setUp() { driver = StartDriver().loggedIn() }

    @After fun tearDown() {
        driver.stop()
        stopKoin()
    }

    private fun followedNames() = runBlocking { get<GetListsUseCase>().execute("1001", 0, 18).first().map { it.name } }

    @Test fun anUnfollowedListLeavesTheFollowedListsUntilFollowedAgain() {
        val followed = get<FollowedUserListsViewModel>()
        followed.loadData()
        driver.settle()
        assertEquals(1, followed.adapter.itemCount)

        followed.unfollow(12)
        driver.settle()
        assertEquals(0, followed.adapter.itemCount)
        assertEquals(emptyList<String>(), followedNames())

        runBlocking { get<FollowedListsUseCase>().follow("1001", 12).first() }
        assertEquals(listOf("Trains"), followedNames())
    }
}
