package app.user.records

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
class FollowedAuthorsTest : KoinComponent {
    private lateinit var driver: StartDriver

    @Before fun setUp() { driver = StartDriver().loggedIn() }

    @After fun tearDown() {
        driver.stop()
        stopKoin()
    }

    @Test fun anUnfollowedAuthorLeavesTheFollowedList() = runBlocking {
        val followed = get<UserRecordsQuery>()
        assertEquals(listOf("Mara Quill", "Tom Reed", "Ines Vale"), followed.fetchRecords("1001").first().map { it.author.name })

        get<RecordsByIdsQuery>().fetchRecordsByIds("1001", listOf("au2")).first()

        assertEquals(listOf("Mara Quill", "Ines Vale"), followed.fetchRecords("1001").first().map { it.author.name })
    }
}
