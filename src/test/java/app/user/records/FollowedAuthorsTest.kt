/*
 * Follows and unfollows authors as the seeded reader, first from a title's card, where the follow
 * button switches between Follow and Following, then from the followed-authors list under More and
 * Lists. After each change the test reads the list back through UserRecordsQuery for user 1001 and
 * compares author names in order.
 */
package app.user.records

import android.view.View
import android.widget.TextView
import app.catalog.toMainScreen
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
import velvitro.reader.base.view.StartDriver
import velvitro.reader.main.view.MainActivity
import velvitro.reader.record.view.RecordInfoFragment
import velvitro.reader.record.view.openListsTab
import velvitro.reader.record.view.tapCatalogTitle
import velvitro.reader.record.view.waitFor
import velvitro.reader.record.view.withText

/** The seeded reader (following Mara Quill, Tom Reed, Ines Vale) follows and unfollows authors. */
@RunWith(RobolectricTestRunner::class)
class FollowedAuthorsTest : KoinComponent {
    /**
     * Built when the class is instantiated; JUnit creates a new instance for each test, so each
     * test gets its own driver.
     */
    private val driver = StartDriver()

    @After fun tearDown() {
        driver.stop()
        stopKoin()
    }

    /**
     * Blocks on the first emission of the query and maps each entry to its author's name.
     */
    private fun followed() = runBlocking { get<UserRecordsQuery>().fetchFollowedAuthors("1001").first().map { it.author.name } }

    private fun RecordInfoFragment.followButton() = requireView().findViewById<TextView>(R.id.btFollowAction)

    /** Taps the card's follow button once it shows [before]; the text it shows after. */
    private fun RecordInfoFragment.toggleFollow(before: String): String {
        // Waiting first avoids tapping while the button still shows an earlier state.
        driver.waitFor { followButton().text.toString() == before }
        assertEquals(before, followButton().text.toString())
        followButton().performClick()
        driver.waitFor { followButton().text.toString() != before }
        return followButton().text.toString()
    }

    @Test fun anAuthorIsFollowedFromTheCardAndUnfollowedFromTheCardAndTheirList() {
        val main = driver.start(MainActivity::class.java, driver.toMainScreen())
        // Given the seeded list and the result checked below, this step follows Lee Marsh and the
        // next one unfollows Mara Quill.
        assertEquals("Following", main.tapCatalogTitle(driver, "The Quiet Engine").toggleFollow("Follow"))
        main.onBackPressed()
        assertEquals("Follow", main.tapCatalogTitle(driver, "The Harbour Lights").toggleFollow("Following"))
        assertEquals(listOf("Tom Reed", "Ines Vale", "Lee Marsh"), followed())
        main.onBackPressed()

        // More, Lists, Followed authors: an author's Unfollow
        val authors = main.openListsTab(driver, 2).requireView()
        driver.waitFor { authors.withText(R.id.author_name, "Tom Reed") != null }
        (authors.withText(R.id.author_name, "Tom Reed")!!.parent as View).findViewById<View>(R.id.author_unfollow).performClick()
        // The test waits for the row to go before it reads the list back.
        driver.waitFor { authors.withText(R.id.author_name, "Tom Reed") == null }
        assertEquals(listOf("Ines Vale", "Lee Marsh"), followed())
    }
}
