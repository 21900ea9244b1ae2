package ui.bookshelf.views

import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.children
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.DialogFragment
import android.widget.ListView
import androidx.recyclerview.widget.RecyclerView
import app.bookshelf.domain.LoanUi
import es.velvitro.digitalbaseltd.R
import io.audioengine.mobile.AudioEngine
import io.audioengine.mobile.DownloadStatus
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import stubserver.StubServer
import velvitro.reader.base.view.StartDriver
import velvitro.reader.base.view.forgetAppSingletons
import velvitro.reader.logIn.view.LoginActivity
import velvitro.reader.main.view.MainActivity
import velvitro.reader.media.view.ExoPlayerActivity
import velvitro.reader.quanerel.view.AudioPlayerActivity
import velvitro.reader.reader.annotations.view.AnnotationsAndBookmarksFragment
import velvitro.reader.reader.base.view.ReaderViewActivity
import velvitro.reader.reader.containerReader.view.ContainerReaderFragment
import velvitro.reader.reader.readium.view.ReadiumContainerItemView
import velvitro.reader.utils.AppPreferences
import velvitro.reader.utils.AppStorage
import velvitro.reader_kotlin.service.DownloadService
import velvitro.reader_kotlin.service.DownloadState
import velvitro.reader_kotlin.ui.splash.views.SplashActivity
import java.io.File
import java.net.HttpURLConnection
import java.net.ServerSocket
import java.net.URL
import java.time.Duration

/** By taps from the launcher: a loan of the bookshelf opened in its player, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class LoanPlayersTest {
    private val driver = StartDriver()
    private lateinit var main: MainActivity

    @After fun tearDown() {
        driver.stop()
        stopKoin()
        File(AppStorage.getResponseDir(), "downloads").deleteRecursively()
        AppStorage.getAudioDir().deleteRecursively()
        AppStorage.getFullBookDir().deleteRecursively()
    }

    /** Runs the main looper with its clock two seconds on (the reader's animations). */
    private fun idle() {
        driver.settle(100)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    }

    private fun server(path: String) = JSONArray(URL("http://127.0.0.1:8089$path").readText())

    private fun post(path: String, body: String, token: String? = null) =
        (URL("http://127.0.0.1:8089/opac/api/v2/$path").openConnection() as HttpURLConnection).run {
            doOutput = true
            token?.let { setRequestProperty("Authorization", "Bearer $it") }
            outputStream.use { it.write(body.toByteArray()) }
            JSONObject(inputStream.bufferedReader().use { it.readText() })
        }

    /** The launcher, the login, then the bookshelf from the bottom menu, on Wi-Fi (where nothing downloads by itself). */
    private fun shelfOf(user: String, password: String) {
        driver.start(SplashActivity::class.java, Intent(Intent.ACTION_MAIN))
        driver.logIn(driver.start(LoginActivity::class.java, driver.nextStartedActivity()!!), user, password)
        main = driver.start(MainActivity::class.java, driver.nextStartedActivity()!!)
        val network = main.getSystemService(ConnectivityManager::class.java)
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        shadowOf(network).setNetworkCapabilities(network.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) })
        AppPreferences.getInstance().saveInt("settings_download_type", 2)
        main.findViewById<View>(R.id.nav_bookshelf).performClick()
        driver.waitFor(20000) { list().adapter?.itemCount ?: 0 > 0 && list().findViewHolderForAdapterPosition(0) != null }
    }

    private fun list() = main.sectionOnScreen().requireView().findViewById<RecyclerView>(R.id.rvList)

    /** The shelf's rows, top to bottom, the list laid out tall enough for every row. */
    private fun rows(): List<View> = list().run {
        measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1000, 5000)
        (0 until adapter!!.itemCount).map { findViewHolderForAdapterPosition(it)!!.itemView }
    }

    private fun row(title: String): View = rows().first { (it.tag as LoanUi).title == title }

    /** The titles the rows show. */
    private fun shown() = rows().also { driver.settle(100) }.map { it.findViewById<TextView>(R.id.titleText).text.toString() }

    /** Chooses an option in the row's menu. */
    private fun choose(title: String, option: Int) {
        row(title).findViewById<View>(R.id.grid_options).performClick()
        driver.settle(300)
        val menu = main.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().last()
        (menu.requireView() as ViewGroup).children.first { (it as TextView).text == main.getString(option) }.performClick()
        driver.settle(300)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    private fun state(title: String) = (row(title).tag as LoanUi).downloadStateUi

    private fun download(title: String) {
        row(title).findViewById<View>(R.id.downloadButton).performClick()
        assertTrue(driver.waitFor(20000) { state(title) is DownloadState.Done })
    }

    private fun open(title: String): Intent {
        row(title).performClick()
        return driver.nextStartedActivity()!!
    }

    private fun reader(intent: Intent) = driver.start(ReaderViewActivity::class.java, intent).also { reader ->
        driver.waitFor(20000) { reader.readerController.getTitle().isNotEmpty() }
        driver.settle(500)
    }

    /** The reader's notes and bookmarks, as its panel lists them. */
    private fun notes(reader: ReaderViewActivity): List<Any> {
        reader.showAnnotationsAndBookmarks()
        idle()
        val notes = reader.supportFragmentManager.findFragmentByTag(AnnotationsAndBookmarksFragment::class.java.name)!!.requireView() as ListView
        return (0 until notes.adapter.count).map { notes.adapter.getItem(it) }
    }

    private fun container(reader: ReaderViewActivity) =
        reader.supportFragmentManager.findFragmentByTag(ContainerReaderFragment::class.java.name) as ContainerReaderFragment

    /** Runs the player's clock with the main looper's until the media is loaded; whether it shows the episode (its title and chapter line) and its length. */
    private fun plays(player: ExoPlayerActivity): Boolean {
        val seek = player.findViewById<SeekBar>(R.id.exo_player_seek)
        val end = System.currentTimeMillis() + 20000
        while (seek.max <= 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        return seek.max in 900..1100 && listOf(R.id.exo_player_title, R.id.exo_player_chapter).all { player.findViewById<TextView>(it).text == "Episode 2: New shelves" }
    }

    /** Runs the player's clock with the main looper's until the part is loaded (its length on the seek bar). */
    private fun loaded(player: ExoPlayerActivity) =
        driver.waitFor(20000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); player.findViewById<SeekBar>(R.id.exo_player_seek).max > 0 }

    @Test fun theServersNotesAndPositionShowInTheReaderAndThoseMadeThereReachTheServer() {
        shelfOf("reader", "reader123")
        download("The Harbour Lights")
        val reader = reader(open("The Harbour Lights"))
        // Where the server says it was read last (chapter 1, 0.4 into it), with the server's bookmark
        assertEquals(listOf("ch1.xhtml", "0.4"), reader.readerController.locator.let { listOf(it.href, it.progression) })
        // A tap on the page's right edge: on to chapter 2, bookmarked there
        val container = container(reader)
        val page = (container.itemPresenter as ReadiumContainerItemView).itemView
        val x = container.requireView().width * 0.9f
        val time = SystemClock.uptimeMillis()
        page.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, 10f, 0))
        page.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, 10f, 0))
        idle()
        assertEquals("ch2.xhtml", reader.readerController.locator.href)
        container.onOptionsItemSelected(RoboMenuItem(R.id.ic_menu_bookmark))
        idle()
        assertEquals(listOf("Chapter 1", "Chapter 2"), notes(reader))
        reader.onBackPressed()
        idle()
        reader.onBackPressed()
        idle()

        // Opened again, the book's notes are synced first: the new bookmark reaches the server
        val again = reader(open("The Harbour Lights"))
        val onServer = { server("/annotations/v2/DIGITALBASELTD/1001/r1").let { all -> (0 until all.length()).map { all.getJSONObject(it).getString("text") } } }
        assertEquals(listOf("Chapter 1", "Chapter 2"), onServer())
        // There (chapter 2) the bookmark is removed: gone from the reader, and from the server once the book is opened next
        container(again).onOptionsItemSelected(RoboMenuItem(R.id.ic_menu_bookmark))
        idle()
        again.onBackPressed()
        idle()
        val last = reader(open("The Harbour Lights"))
        assertEquals(listOf("Chapter 1"), notes(last))
        assertEquals(listOf("Chapter 1"), onServer())
        last.finish()

        // The next start of the app: its bookshelf sends the position read last
        driver.start(SplashActivity::class.java, Intent(Intent.ACTION_MAIN))
        main = driver.start(MainActivity::class.java, driver.nextStartedActivity()!!)
        main.findViewById<View>(R.id.nav_bookshelf).performClick()
        assertTrue(driver.waitFor(20000) { server("/lastReadings/v2/DIGITALBASELTD/1001?bookIds=r1").getJSONObject(0).getString("chapter") == "ch2.xhtml" })
    }

    @Test fun anAudiobookDownloadsFromItsRowPlaysFromTheDeviceResumesWhereItStoppedAndIsDeleted() {
        // The reader has borrowed the audiobook r4 (content ab-100: chapters of 30, 20 and 25 s)
        post("records/r4/checkout", "patronId=1001", post("login", "userId=reader&password=reader123").getString("token"))
        shelfOf("reader", "reader123")
        download("The Quiet Engine")
        val chapters = listOf(1, 2, 3).map { File(AppStorage.getAudioDir(), "ab-100/0_$it") }
        assertEquals(listOf(24576L, 16384L, 20480L), chapters.map { it.length() })

        // With the server stopped it plays from the device, its title shown
        StubServer.stop()
        var player = Robolectric.buildActivity(AudioPlayerActivity::class.java, open("The Quiet Engine")).setup()
        val engine = { AudioEngine.getInstance().playbackEngine }
        assertTrue(driver.waitFor(20000) { AudioEngine.initialized() && engine().isPlaying() })
        assertEquals(DownloadStatus.DOWNLOADED, engine().chapter!!.downloadStatus)
        assertEquals("The Quiet Engine", player.get().findViewById<TextView>(R.id.audio_player_title).text)
        player.pause().stop().destroy()
        StubServer.start()

        // Played: 2.0x chosen before the audiobook is loaded, then 18 s of listening, 36 s of the book
        player = Robolectric.buildActivity(AudioPlayerActivity::class.java, open("The Quiet Engine")).setup()
        val speed = player.get().findViewById<Button>(R.id.audio_player_speed)
        speed.performClick()
        speed.performClick()
        assertEquals("2.0x", speed.text)
        assertTrue(driver.waitFor(20000) { engine().isPlaying() })
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(18))
        assertEquals("Chapter 2", player.get().findViewById<TextView>(R.id.audio_player_chapter).text)
        // A bookmark there is kept by the server under chapter 2, at 6 s
        player.get().findViewById<View>(R.id.audio_player_bookmark).performClick()
        val bookmarks = { server("/api/v1/media/ab-100/bookmarks?userId=1001") }
        assertTrue(driver.waitFor(20000) { bookmarks().let { it.length() == 1
            && it.getJSONObject(0).getInt("chapter") == 2 && it.getJSONObject(0).getLong("cueTime") == 6L } })
        player.pause().stop().destroy()
        val position = JSONObject(URL("http://127.0.0.1:8089/api/v1/media/ab-100/position?userId=1001").readText())
        assertEquals("2", position.getString("chapter"))
        assertEquals(6000L, position.getLong("position"))

        // Opened again: chapter 2 at 6 s, at 1.0x
        player = Robolectric.buildActivity(AudioPlayerActivity::class.java, open("The Quiet Engine")).setup()
        assertTrue(driver.waitFor(20000) { engine().isPlaying() })
        assertEquals(2, engine().chapter!!.chapter)
        assertEquals("Chapter 2", player.get().findViewById<TextView>(R.id.audio_player_chapter).text)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(8000, player.get().findViewById<SeekBar>(R.id.audio_player_seek).progress)
        // Its bookmark deleted from the chapters menu's bookmarks: gone from the list and from the server
        val dialog = { ShadowDialog.getLatestDialog() as AlertDialog }
        fun bookmarksList() {
            player.get().findViewById<View>(R.id.audio_player_menu).performClick()
            dialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
            driver.settle(100)
        }
        bookmarksList()
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        driver.settle(100)
        assertEquals("Chapter 2 6 s", dialog().listView.adapter.getItem(0))
        dialog().listView.let { it.performItemClick(it, 0, 0) }
        assertTrue(driver.waitFor(20000) { bookmarks().length() == 0 })
        driver.settle(300)
        bookmarksList()
        assertEquals(0, dialog().listView.adapter.count)
        player.pause().stop().destroy()

        // Its files deleted from the row's menu
        choose("The Quiet Engine", R.string.BOOKSHELF_DELETE_FILE)
        assertTrue(driver.waitFor(20000) { chapters.none { it.exists() } && state("The Quiet Engine") == DownloadState.Idle })
    }

    @Test fun anAudiobookListenedToItsLastChapterReadsThatChapterOnItsRowAlsoAfterARestart() {
        post("records/r4/checkout", "patronId=1001", post("login", "userId=reader&password=reader123").getString("token"))
        shelfOf("reader", "reader123")
        // Played, then on to chapter 3 of 3 by the player's next button, and closed
        val player = Robolectric.buildActivity(AudioPlayerActivity::class.java, open("The Quiet Engine")).setup()
        assertTrue(driver.waitFor(20000) { AudioEngine.initialized() && AudioEngine.getInstance().playbackEngine.isPlaying() })
        repeat(2) { player.get().findViewById<View>(R.id.audio_player_next).performClick(); driver.settle(300) }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals("Chapter 3", player.get().findViewById<TextView>(R.id.audio_player_chapter).text)
        player.pause().stop().destroy()

        // The shelf read again from the bottom menu, then at the next start of the app: the row reads chapter 3
        val label = { row("The Quiet Engine").findViewById<TextView>(R.id.progressLabel).text.toString() }
        main.findViewById<View>(R.id.nav_bookshelf).performClick()
        assertTrue(driver.waitFor(20000) { list().adapter!!.itemCount > 0 && label() == "Chapter 3" })
        driver.start(SplashActivity::class.java, Intent(Intent.ACTION_MAIN))
        main = driver.start(MainActivity::class.java, driver.nextStartedActivity()!!)
        main.findViewById<View>(R.id.nav_bookshelf).performClick()
        assertTrue(driver.waitFor(20000) { list().adapter?.itemCount ?: 0 > 0 && label() == "Chapter 3" })
    }

    @Test fun aDownloadedAudiobookPlaysOfflineAfterANewStartAndStreamsOnceDeleted() {
        val borrow = { post("records/r4/checkout", "patronId=1001", post("login", "userId=reader&password=reader123").getString("token")) }
        borrow()
        shelfOf("reader", "reader123")
        download("The Quiet Engine")

        // A new start, then the server stopped: it plays from its files and goes on to chapter 2 after chapter 1's 30 s
        newStart()
        StubServer.stop()
        var player = Robolectric.buildActivity(AudioPlayerActivity::class.java, open("The Quiet Engine")).setup()
        val engine = { AudioEngine.getInstance().playbackEngine }
        assertTrue(driver.waitFor(20000) { AudioEngine.initialized() && engine().isPlaying() })
        assertEquals(DownloadStatus.DOWNLOADED, engine().chapter!!.downloadStatus)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        assertEquals(2, engine().chapter!!.chapter)
        player.pause().stop().destroy()

        // The server back (started again from its seed: r4 borrowed again), the files deleted from the row's menu, then a new start: it streams
        StubServer.start()
        borrow()
        choose("The Quiet Engine", R.string.BOOKSHELF_DELETE_FILE)
        assertTrue(driver.waitFor(20000) { state("The Quiet Engine") == DownloadState.Idle })
        newStart()
        player = Robolectric.buildActivity(AudioPlayerActivity::class.java, open("The Quiet Engine")).setup()
        assertTrue(driver.waitFor(20000) { AudioEngine.initialized() && engine().isPlaying() })
        assertEquals(DownloadStatus.NOT_DOWNLOADED, engine().chapter!!.downloadStatus)
        player.pause().stop().destroy()
    }

    /** A new start of the app, as of a new process (a new audiobook engine, a new App), to the shelf from the launcher. */
    private fun newStart() {
        forgetAppSingletons()
        stopKoin()
        driver.app.onCreate()
        driver.start(SplashActivity::class.java, Intent(Intent.ACTION_MAIN))
        main = driver.start(MainActivity::class.java, driver.nextStartedActivity()!!)
        main.findViewById<View>(R.id.nav_bookshelf).performClick()
        driver.waitFor(20000) { list().adapter?.itemCount ?: 0 > 0 && list().findViewHolderForAdapterPosition(0) != null }
    }

    @Test fun aPodcastEpisodePlaysStreamedThenFromItsDownloadedFile() {
        // Second borrows the podcast's second episode
        post("records/r6/items/i2/checkout", "patronId=1002", post("login", "userId=second&password=second123").getString("token"))
        shelfOf("second", "second123")
        var player = Robolectric.buildActivity(ExoPlayerActivity::class.java, open("Episode 2: New shelves")).setup()
        assertTrue(plays(player.get()))
        player.pause().stop().destroy()

        // Downloaded from its row, it plays from its file with the server stopped
        download("Episode 2: New shelves")
        StubServer.stop()
        player = Robolectric.buildActivity(ExoPlayerActivity::class.java, open("Episode 2: New shelves")).setup()
        assertTrue(plays(player.get()))
        player.pause().stop().destroy()
    }

    @Test fun anAudioLoanInTwoPartsDownloadsFromItsRowAndPlaysFromItsFilesOffline() {
        shelfOf("second", "second123")
        download("Harbour Songs")
        assertTrue(row("Harbour Songs").findViewById<View>(R.id.downloadedIcon).isShown)
        assertEquals(listOf(16044L, 16044L), listOf("s1", "s2").map { File(AppStorage.getAudioDir(), "r41/$it").length() })
        StubServer.stop()
        val player = Robolectric.buildActivity(ExoPlayerActivity::class.java, open("Harbour Songs")).setup()
        assertTrue(loaded(player.get()))
        player.pause().stop().destroy()
    }

    @Test fun anAudioLoanInPartsCancelledMidWayLeavesNoPartAndDownloadsAgain() {
        // The parts named in held go to a host that takes the request and never answers: they stay arriving. It keeps
        // each connection it takes (one collected would be closed, and its part would end in error)
        val held = mutableSetOf("s2")
        val silent = ServerSocket(0)
        val taken = java.util.concurrent.ConcurrentLinkedQueue<java.net.Socket>()
        Thread { while (!silent.isClosed) runCatching { taken += silent.accept() } }.start()
        val real = GlobalContext.get().get<DownloadService>()
        loadKoinModules(module { single<DownloadService> { object : DownloadService by real {
            override fun download(range: String, cookies: String, url: String) = real.download(range, cookies,
                if (held.any { url.contains("ocsResourceId=$it&") }) "http://127.0.0.1:${silent.localPort}/" else url)
        } } })
        shelfOf("second", "second123")
        val parts = { File(AppStorage.getAudioDir(), "r41").walk().filter { it.isFile }.map { it.name }.toList() }
        val shows = { id: Int -> row("Harbour Songs").findViewById<View>(id).isShown }
        // Side A whole and Side B arriving, then both arriving: a tap on the progress circle leaves no part
        for (arriving in listOf(setOf("s2"), setOf("s1", "s2"))) {
            held.addAll(arriving)
            row("Harbour Songs").findViewById<View>(R.id.downloadButton).performClick()
            assertTrue(driver.waitFor(20000) { shows(R.id.downloadProgress) && parts() == listOf("s1", "s2") - arriving
                && parts().all { File(AppStorage.getAudioDir(), "r41/$it").length() == 16044L } })
            row("Harbour Songs").findViewById<View>(R.id.downloadProgress).performClick()
            assertTrue(driver.waitFor(20000) { state("Harbour Songs") is DownloadState.Cancelled && shows(R.id.downloadButton) && parts().isEmpty() })
        }
        // Then it downloads again whole (played from its files as in the test above)
        held.clear()
        silent.close()
        taken.forEach { it.close() }
        download("Harbour Songs")
        assertEquals(listOf(16044L, 16044L), listOf("s1", "s2").map { File(AppStorage.getAudioDir(), "r41/$it").length() })
    }

    @Test fun anAudioLoanPlaysFromItsRowPartAfterPartAndListsItsParts() {
        shelfOf("second", "second123")
        val controller = Robolectric.buildActivity(ExoPlayerActivity::class.java, open("Harbour Songs")).setup()
        val player = controller.get()

        // Its parts stream from the loan (the player's clock goes on with the main looper's). Each title the chapter
        // line takes is kept as it is set: a one-second part here plays in a few of the looper's steps
        val played = mutableListOf<String>()
        player.findViewById<TextView>(R.id.exo_player_chapter).doAfterTextChanged { text ->
            text.toString().let { if (it.isNotEmpty() && played.lastOrNull() != it) played += it } }
        val end = System.currentTimeMillis() + 20000
        while (played.size < 2 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        assertEquals(listOf("Side A", "Side B"), played)
        assertEquals("Harbour Songs", player.findViewById<TextView>(R.id.exo_player_title).text)

        player.findViewById<View>(R.id.exo_player_toc).performClick()
        val toc = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        assertEquals(listOf("Side A", "Side B"), (0 until toc.adapter.count).map { toc.adapter.getItem(it) })

        // Closed once its second part is playing (the player has sent its position), its row reads that part on the
        // shelf shown again
        assertTrue(driver.waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            runCatching { URL("http://127.0.0.1:8089/api/v1/media/r41/position?userId=1002").readText() }.isSuccess })
        controller.pause().stop().destroy()
        main.findViewById<View>(R.id.nav_catalog).performClick()
        main.findViewById<View>(R.id.nav_bookshelf).performClick()
        assertTrue(driver.waitFor(20000) { rows().any { (it.tag as LoanUi).title == "Harbour Songs" && it.findViewById<TextView>(R.id.progressLabel).text == "Chapter 2 of 2" } })
    }

    @Test fun anAudioLoanPlayedThenRenewedPlaysAgain() {
        shelfOf("second", "second123")
        var player = Robolectric.buildActivity(ExoPlayerActivity::class.java, open("Harbour Songs")).setup()
        assertTrue(loaded(player.get()))
        // Paused (its one-second parts may have played on to the second by then), then closed
        player.get().findViewById<View>(R.id.exo_player_play).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        player.pause().stop().destroy()

        // Renewed from its row (a new loan), then opened again: it loads and plays one of its parts under its title
        val loan = (row("Harbour Songs").tag as LoanUi).id
        row("Harbour Songs").findViewById<View>(R.id.renewButton).performClick()
        assertTrue(driver.waitFor(20000) { (row("Harbour Songs").tag as LoanUi).id != loan })
        player = Robolectric.buildActivity(ExoPlayerActivity::class.java, open("Harbour Songs")).setup()
        assertTrue(loaded(player.get()))
        val shown = { id: Int -> player.get().findViewById<TextView>(id).text.toString() }
        assertEquals("Harbour Songs", shown(R.id.exo_player_title))
        assertTrue(shown(R.id.exo_player_chapter) in setOf("Side A", "Side B"))
        player.pause().stop().destroy()
    }

    /**
     * With four loans, the shelf shown again lists them all (Harbour Songs never played); once the last is
     * opened, Renew and Return on a row act on the title the row shows, each title once.
     */
    @Test fun afterTheLastLoanIsOpenedEachRowRenewsAndReturnsTheTitleItShows() {
        val token = post("login", "userId=second&password=second123").getString("token")
        post("records/r6/items/i2/checkout", "patronId=1002", token)
        shelfOf("second", "second123")
        driver.settle()
        main.findViewById<View>(R.id.nav_catalog).performClick()
        main.findViewById<View>(R.id.nav_bookshelf).performClick()
        assertTrue(driver.waitFor(20000) { shown().size == 4 })
        Robolectric.buildActivity(ExoPlayerActivity::class.java, open("Episode 2: New shelves")).setup().pause().stop().destroy()
        driver.settle(300)
        assertEquals(listOf("Episode 2: New shelves", "Harbour Guide Online", "Harbour Songs", "A Year of Small Gardens"), shown())

        val songs = (row("Harbour Songs").tag as LoanUi).id
        row("Harbour Songs").findViewById<View>(R.id.renewButton).performClick()
        assertTrue(driver.waitFor(20000) { (row("Harbour Songs").tag as LoanUi).id != songs })
        choose("Harbour Guide Online", R.string.BOOKSHELF_RETURN_LOAN)
        assertTrue(driver.waitFor(20000) { shown().size == 3 })
        assertEquals(listOf("Episode 2: New shelves", "Harbour Songs", "A Year of Small Gardens"), shown())
        // On the server: Harbour Songs renewed, Harbour Guide Online returned
        val loans = (URL("http://127.0.0.1:8089/opac/api/v2/patrons/1002/checkouts").openConnection() as HttpURLConnection).run {
            setRequestProperty("Authorization", "Bearer $token")
            JSONArray(inputStream.bufferedReader().use { it.readText() })
        }
        assertEquals(mapOf("A Year of Small Gardens" to false, "Harbour Songs" to true, "Episode 2: New shelves" to false),
            (0 until loans.length()).associate { loans.getJSONObject(it).run { getString("title") to getBoolean("renewed") } })
    }
}
