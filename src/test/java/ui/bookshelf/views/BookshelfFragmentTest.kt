/*
 * Tests the bookshelf section of MainActivity through StartDriver. setUp goes from the splash
 * screen through the login to the main screen, sets Wi-Fi and download policy 2, opens the
 * downloads section and waits for its list to bind rows. The helpers read the RecyclerView of the
 * section on screen, whose item views carry their LoanUi as tag, and act on the first row through
 * its buttons, its options menu and the latest AlertDialog. reopenShelf removes the section
 * fragment, so a new view model loads the loans again before each policy is checked.
 */
package ui.bookshelf.views

import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.children
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.bookshelf.domain.LoanUi
import es.velvitro.digitalbaseltd.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import velvitro.reader.base.view.AppDatabase
import velvitro.reader.base.view.StartDriver
import velvitro.reader.logIn.view.LoginActivity
import velvitro.reader.main.view.MainActivity
import velvitro.reader.main.view.codes.RequestCodes
import velvitro.reader.reader.base.view.ReaderViewActivity
import velvitro.reader.record.view.tapCatalogTitle
import velvitro.reader.record.view.tapMenu
import velvitro.reader.utils.widgets.ButtonView
import velvitro.reader_kotlin.ui.splash.views.SplashActivity
import velvitro.reader.utils.AppPreferences
import velvitro.reader.utils.AppStorage
import velvitro.reader_kotlin.service.DownloadState
import velvitro.reader_kotlin.ui.base.fragments.OptionsBottomSheet
import velvitro.reader_kotlin.ui.base.fragments.OptionsDialog
import velvitro.reader_kotlin.ui.bookshelf.viewmodels.BookshelfViewModel
import velvitro.reader_kotlin.utils.DateFormatter
import velvitro.reader_kotlin.ui.recordcard.view.ReportIssueActivity
import velvitro.reader_kotlin.uitls.openmanager.view.nubeplayer.NubePlayerActivity
import java.io.File
import java.time.Duration

/** The bookshelf section of the main screen, after the seeded patron logs in, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class BookshelfFragmentTest {
    private lateinit var driver: StartDriver
    private lateinit var main: MainActivity

    @Before fun setUp() {
        driver = StartDriver()
        driver.start(SplashActivity::class.java, Intent(Intent.ACTION_MAIN))
        // Each screen is started from the intent the one before launched: the splash's next
        // activity is the login, and the login's is the main screen.
        driver.logIn(driver.start(LoginActivity::class.java, driver.nextStartedActivity()!!), "reader", "reader123")
        main = driver.start(MainActivity::class.java, driver.nextStartedActivity()!!)
        driver.settle()
        // On Wi-Fi, where nothing downloads by itself: the downloads here are the user's
        useNetwork(NetworkCapabilities.TRANSPORT_WIFI)
        AppPreferences.getInstance().saveInt("settings_download_type", 2)
        main.showDownloads()
        // Every test starts with at least one loan row already bound.
        driver.waitFor { rows().isNotEmpty() }
    }

    @After fun tearDown() {
        // The book files' folder outlives the test (AppStorage keeps the first test's app): a downloaded loan is not left
        AppStorage.getFullBookDir().listFiles()?.forEach { it.deleteRecursively() }
        // The guard skips stop when setUp failed before driver was assigned, so the first failure
        // is the one reported.
        if (::driver.isInitialized) driver.stop()
        // Koin is stopped after every test so the next app start can start it again.
        stopKoin()
    }

    private fun useNetwork(transport: Int) {
        val network = main.getSystemService(ConnectivityManager::class.java)
        // The active network gets capabilities with only this one transport type.
        shadowOf(network).setNetworkCapabilities(network.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(transport) })
    }

    /** The shelf made anew (a new view model reads the loans and checks the automatic downloads). */
    private fun reopenShelf() {
        // commitNow removes the section at once, so it is gone before showDownloads runs.
        main.supportFragmentManager.beginTransaction().remove(main.sectionOnScreen()).commitNow()
        main.showDownloads()
        driver.waitFor { rows().isNotEmpty() }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the automatic downloads wait a second
    }

    private fun list() = main.sectionOnScreen().requireView().findViewById<RecyclerView>(R.id.rvList)

    /**
     * The first bound row; the !! fails if position 0 has no view holder yet.
     */
    private fun row(): View = list().findViewHolderForAdapterPosition(0)!!.itemView

    /**
     * Rows without a bound view holder are skipped, and a missing adapter counts as none, so the
     * result can be shorter than the adapter's count.
     */
    private fun rows(): List<LoanUi> = (0 until (list().adapter?.itemCount ?: 0))
        .mapNotNull { list().findViewHolderForAdapterPosition(it)?.itemView?.tag as LoanUi? }

    private fun chooseInMenu(option: Int) {
        row().findViewById<View>(R.id.grid_options).performClick()
        driver.settle(300)
        // The menu is the last DialogFragment added. Its options are matched by the option's
        // string, and the cast fails on any child that is not a TextView.
        val menu = main.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().last()
        (menu.requireView() as ViewGroup).children.first { (it as TextView).text == main.getString(option) }.performClick()
        driver.settle(300)
    }

    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    private fun downloadFromTheRow(): File {
        row().findViewById<View>(R.id.downloadButton).performClick()
        // The wait ends once the first row's state is Done, which must then name record r1 and
        // loan 501.
        driver.waitFor { rows().first().downloadStateUi is DownloadState.Done }
        assertEquals(DownloadState.Done("r1", 501), rows().first().downloadStateUi)
        return File(AppStorage.getFullBookDir(), "r1")
    }

    @Test fun theLoansOfThePatronAreListedFromTheServer() {
        assertEquals(listOf("The Harbour Lights"), rows().map { it.title })
        // The same loan is stored in the app's database under loan id 501.
        assertEquals(listOf("501"), AppDatabase.getInstance(main).getLoanDao().getAll().map { it.loanId })
    }

    @Test fun aLoanDownloadedFromItsRowReachesTheDiskOpensInTheReaderAndTheReadersBookErrorReachesTheShelf() {
        val file = downloadFromTheRow()
        // The first two bytes are PK, the ZIP file signature.
        assertEquals("PK", file.readBytes().copyOfRange(0, 2).toString(Charsets.US_ASCII))

        row().performClick()
        driver.waitFor { shadowOf(main).peekNextStartedActivity() != null }
        val reader = shadowOf(main).nextStartedActivity
        assertEquals(ReaderViewActivity::class.java.name, reader.component!!.className)
        // A tap on a downloaded row starts ReaderViewActivity with the file's path as an extra.
        assertEquals(file.path, reader.getStringExtra("request_open_book_path"))
        // The reader deletes a book it cannot open and answers with its id: the shelf's loadData runs (ending Idle),
        // but it reads the server only while the shelf is empty, so the row keeps showing the loan as downloaded
        val shelf = ViewModelProvider(main.sectionOnScreen())[BookshelfViewModel::class.java]
        // Until the reader answers, the shelf's state is still ActionOpenRecord.
        assertTrue(shelf.viewState.value is BookshelfViewModel.ViewState.ActionOpenRecord)
        file.delete()
        // receiveResult hands the result of the started intent back to main, with the error code
        // and the record id.
        shadowOf(main).receiveResult(reader, RequestCodes.RESULT_BOOK_ERROR, Intent().putExtra("request_error_book", "r1"))
        driver.settle(300)
        assertEquals(BookshelfViewModel.ViewState.Idle, shelf.viewState.value)
        assertEquals(DownloadState.Done("r1", 501), rows().first().downloadStateUi)
    }

    @Test fun theDownloadedFileIsDeletedFromTheLoanMenu() {
        val file = downloadFromTheRow()
        chooseInMenu(R.string.BOOKSHELF_DELETE_FILE)
        assertEquals("Delete the download of The Harbour Lights from this device?", dialog().findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        driver.waitFor { !file.exists() }
        assertFalse(file.exists())
        // With the file gone, the row's state is back to Idle.
        assertEquals(DownloadState.Idle, rows().first().downloadStateUi)
    }

    @Test fun renewingMovesTheDueDateAndReturningRemovesTheLoanThenAsksForARating() {
        // The seeded loan runs from 7 days ago for 21 days; renewed once, it ends one loan period later, on day 35
        val expires = { row().findViewById<TextView>(R.id.expireDateText).text.toString() }
        val day = { days: Long -> DateFormatter.format(System.currentTimeMillis() + days * 86_400_000) }
        // Seven days ago plus 21 days is due in 14 days; one more 21-day period makes 35.
        assertEquals(day(14), expires())
        row().findViewById<View>(R.id.renewButton).performClick()
        // renewed on the first row's LoanUi turns true once the renewal is answered.
        driver.waitFor { rows().first().renewed }
        assertEquals(day(35), expires())
        // A loan renewed once no longer shows its renew button.
        assertFalse(row().findViewById<View>(R.id.renewButton).isShown)
        reopenShelf()
        // A new view model still shows day 35, so the renewal is kept beyond the row that drew it.
        assertEquals(day(35), expires())

        chooseInMenu(R.string.BOOKSHELF_RETURN_LOAN)
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        driver.waitFor { rows().isEmpty() }
        assertTrue(rows().isEmpty())
        // The returned loan is gone from the list and from the database.
        assertTrue(AppDatabase.getInstance(main).getLoanDao().getAll().isEmpty())
        // The rating request comes as a later dialog, so the test waits for the latest dialog to
        // carry its message.
        driver.waitFor { dialog().findViewById<TextView>(android.R.id.message)?.text == main.getString(R.string.RATINGS_ASK_FOR_RATING) }
        assertEquals(main.getString(R.string.RATINGS_ASK_FOR_RATING), dialog().findViewById<TextView>(android.R.id.message)!!.text)
    }

    @Test fun onMobileDataWithWifiOnlyNothingDownloadsByItselfAndTheRowAsksFirstWithoutItTheShelfDownloads() {
        // Mobile data, the policy ALWAYS (0) and Wi-Fi only on (its default): the list's automatic download is held back
        useNetwork(NetworkCapabilities.TRANSPORT_CELLULAR)
        AppPreferences.getInstance().saveInt("settings_download_type", 0)
        reopenShelf()
        // With policy 0 on mobile data and Wi-Fi only on, the reopened shelf leaves the loan Idle.
        assertEquals(DownloadState.Idle, rows().first().downloadStateUi)
        row().findViewById<View>(R.id.downloadButton).performClick()
        driver.settle(300)
        // A tap on the download button asks before using mobile data; the negative button
        // declines.
        assertEquals(main.getString(R.string.BOOKSHELF_CONFIRM_DOWNLOAD_USING_DATA_BUNDLE),
            dialog().findViewById<TextView>(android.R.id.message)!!.text)
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // With Wi-Fi only off, the reloaded list downloads the loan by itself on mobile data
        AppPreferences.getInstance().saveBoolean("settings_download_enable_only_wifi", false)
        reopenShelf()
        driver.waitFor { rows().first().downloadStateUi is DownloadState.Done }
        // Only the Wi-Fi-only setting changed, and now the loan downloads by itself.
        assertEquals(DownloadState.Done("r1", 501), rows().first().downloadStateUi)
    }

    @Test fun withTheSizeLimitALoanDownloadsByItselfOnlyWhenItsFileIsWithinTheLimit() {
        // The policy LIMIT_SIZE (1); the loan's file (about 2 kB) is over a 1000-byte limit and within a 1 MB one
        AppPreferences.getInstance().saveInt("settings_download_type", 1)
        AppPreferences.getInstance().saveInt("settings_download_limit_size", 1000)
        reopenShelf()
        // A file of about 2 kB is over the 1000-byte limit, so nothing starts.
        assertEquals(DownloadState.Idle, rows().first().downloadStateUi)
        AppPreferences.getInstance().saveInt("settings_download_limit_size", 1_000_000)
        reopenShelf()
        // At a 1 MB limit the same file is within it, and the reopened shelf downloads it by
        // itself.
        driver.waitFor { rows().first().downloadStateUi is DownloadState.Done }
        assertEquals(DownloadState.Done("r1", 501), rows().first().downloadStateUi)
    }

    /** A title borrowed from its card after the shelf was seen is on it; the card's "on loan" opens it in its player. */
    @Test fun aTitleBorrowedFromItsCardIsOnTheShelfAndOpensFromTheCard() {
        main.tapMenu(R.id.nav_catalog)
        // The card's loan button is used twice: first to borrow, then, once its type is ONLOAN, to
        // open the title.
        val button = main.tapCatalogTitle(driver, "Maps of the Old Coast").requireView().findViewById<ButtonView>(R.id.btnLoan)
        button.performClick()
        driver.waitFor { button.typeButton == ButtonView.Type.ONLOAN.value }
        button.performClick()
        assertEquals(NubePlayerActivity::class.java.name, driver.nextStartedActivity()!!.component!!.className)
        // The second tap starts NubePlayerActivity and leaves main on the bookshelf section.
        assertEquals(MainActivity.Section.BOOKSHELF, main.currentSection)
        list().run { measure(0, 0); layout(0, 0, 1000, 5000) }   // tall enough for both rows
        // The titles are sorted, so the check holds whatever order the rows come in.
        assertEquals(listOf("Maps of the Old Coast", "The Harbour Lights"), rows().map { it.title }.sorted())
    }

    @Test fun theLoanMenuOpenWhileTheScreenTurnsCloses() {
        // A separate AppCompatActivity hosts both menus, OptionsDialog and OptionsBottomSheet,
        // made from the first loan's options.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val options = ViewModelProvider(main.sectionOnScreen())[BookshelfViewModel::class.java].getMenuOptions(rows().first())
        OptionsDialog.create(options).show(host.get().supportFragmentManager, "phone")
        OptionsBottomSheet.create(options).show(host.get().supportFragmentManager, "tablet")
        driver.settle(300)
        // recreate rebuilds the host as a configuration change does; no fragment is left
        // afterwards, so neither menu comes back.
        host.recreate()
        driver.settle(300)
        assertEquals(listOf<Fragment>(), host.get().supportFragmentManager.fragments)
    }

    @Test fun reportingAProblemOpensTheReportForTheLoan() {
        chooseInMenu(R.string.REPORT_ERROR_TITLE)
        val report = shadowOf(main).nextStartedActivity
        assertEquals(ReportIssueActivity::class.java.name, report.component!!.className)
        // The report is started for the loan's record id r1.
        assertEquals("r1", report.getStringExtra("KEY_RECORDID"))
    }
}
