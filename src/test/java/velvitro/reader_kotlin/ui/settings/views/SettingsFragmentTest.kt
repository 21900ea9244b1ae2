package velvitro.reader_kotlin.ui.settings.views

import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import app.catalog.toMainScreen
import es.velvitro.digitalbaseltd.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import velvitro.reader.base.view.App
import velvitro.reader.base.view.StartDriver
import velvitro.reader.main.view.MainActivity
import velvitro.reader.utils.AppPreferences
import velvitro.reader_kotlin.ui.settings.viewmodels.SettingsRecommendationsViewModel
import java.net.HttpURLConnection
import java.net.URL

/** The settings, opened from the main screen's More section after the seeded patron logs in (recommendations on, auto-accept holds off). */
@RunWith(RobolectricTestRunner::class)
class SettingsFragmentTest {
    private lateinit var driver: StartDriver
    private lateinit var main: ActivityController<MainActivity>

    @Before fun setUp() {
        driver = StartDriver()
        main = Robolectric.buildActivity(MainActivity::class.java, driver.toMainScreen()).setup()
        driver.settle()
        main.get().loadViewByMenuId(R.id.nav_more)
        tap(R.id.more_settings)
    }

    @After fun tearDown() {
        driver.stop()
        stopKoin()
    }

    private fun <T : View> view(id: Int): T = App.getCurrentActivity().findViewById(id)

    private fun tap(id: Int) {
        view<View>(id).performClick()
        driver.settle(300)
    }

    /** Opens a settings screen, waits for its switch to take the server's value and gives that value; back closes it. */
    private fun serverSwitch(row: Int, switch: Int, tapIt: Boolean): Boolean {
        tap(row)
        driver.waitFor { view<CompoundButton>(switch).isEnabled }
        if (tapIt) tap(switch)
        return view<CompoundButton>(switch).isChecked.also { main.get().onBackPressed() }
    }

    @Test fun settingsChangedByTapsReachTheServerAndThisDevice() {
        // Recommendations and auto-accept holds are the patron's, on the server: opened again, each shows the change
        assertEquals(false, serverSwitch(R.id.settings_recommendations, R.id.settingsShowRecommendations, tapIt = true))
        assertEquals(true, serverSwitch(R.id.settings_holds, R.id.settingsAutoAcceptHolds, tapIt = true))
        driver.settle()
        assertEquals(false, serverSwitch(R.id.settings_recommendations, R.id.settingsShowRecommendations, tapIt = false))
        assertEquals(true, serverSwitch(R.id.settings_holds, R.id.settingsAutoAcceptHolds, tapIt = false))

        // The screen and download settings are this device's
        tap(R.id.settings_screen)
        tap(R.id.settingsScreenPowerOn)
        main.get().onBackPressed()
        tap(R.id.settings_bookshelves)
        tap(R.id.settingsDownloadLimitSize)
        view<EditText>(R.id.settingsDownloadLimitMb).setText("50")
        tap(R.id.settingsDownloadOnlyWifi)
        val preferences = AppPreferences.getInstance()
        assertEquals(listOf(false, 1, 50_000_000, false),
            listOf(preferences.isScreenPowerOn, preferences.downloadType, preferences.downloadLimitSize, preferences.isDownloadOnlyWifi))
    }

    /** Picking the language in use does nothing; another is kept, the main screen is made again in it and its login sends it. */
    @Test fun aLanguagePickedRemakesTheMainScreenAndReachesTheServer() {
        tap(R.id.settings_language)
        fun row(code: String) = view<RecyclerView>(R.id.rvList).let { list -> (0 until list.childCount).map { list.getChildAt(it) }.single { it.tag == code } }
        val before = App.getCurrentActivity()
        row("en").performClick()
        driver.settle(300)
        assertSame(before, App.getCurrentActivity())

        row("es").performClick()
        driver.waitFor { patronsLanguage() == "es" }
        assertNotSame(before, App.getCurrentActivity())
        assertEquals(listOf("es", "es", "es"), listOf(AppPreferences.getInstance().languageCode,
            App.getCurrentActivity().resources.configuration.locales[0].language, patronsLanguage()))

        // The main screen, the bookshelf and the account read in Spanish; English brings them back
        assertShows(R.id.nav_catalog, "Catálogo", "0 de 3")
        assertShows(R.id.nav_bookshelf, "Estantería", "20% leído")
        assertShows(R.id.nav_account, "Cuenta", "Editar mis datos")
        // and so do the states of the purchase suggestions (More > Purchase suggestions)
        listOf(R.id.nav_more, R.id.more_purchase_suggestions).forEach { tap(it) }
        driver.waitFor { view<ViewGroup>(R.id.purchase_suggest_list).childCount == 2 }
        assertEquals(listOf("En espera", "Comprada"), view<ViewGroup>(R.id.purchase_suggest_list).children.map { it.findViewById<TextView>(R.id.purchase_suggest_status).text.toString() }.toList())
        listOf(R.id.nav_more, R.id.more_settings, R.id.settings_language).forEach { tap(it) }
        row("en").performClick()
        driver.settle()
        assertShows(R.id.nav_catalog, "Catalog", "0 of 3")
        assertShows(R.id.nav_bookshelf, "Bookshelf", "20% read")
        assertShows(R.id.nav_account, "Account", "Edit my data")
    }

    /** A section tapped in the bottom bar shows these texts. */
    private fun assertShows(section: Int, vararg texts: String) {
        tap(section)
        driver.waitFor { shown().containsAll(texts.toList()) }
        assertTrue(shown().toString(), shown().containsAll(texts.toList()))
    }

    private fun shown(view: View = App.getCurrentActivity().window.decorView): List<String> = when {
        view is TextView && view.isShown -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { shown(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The patron's language as the server keeps it. */
    private fun patronsLanguage(): String? =
        (URL("http://127.0.0.1:8089/opac/api/v2/patrons/1001").openConnection() as HttpURLConnection).run {
            setRequestProperty("Authorization", "Bearer " + AppPreferences.getInstance().otkToken)
            JsonParser.parseString(inputStream.bufferedReader().use { it.readText() }).asJsonObject["language"]?.asString
        }

    /** Changed while the server can't be reached, the setting waits as pending; back in the foreground the main screen sends it. */
    @Test fun aSettingChangedOfflineIsSentWhenTheAppComesBack() {
        val viewModel = GlobalContext.get().get<SettingsRecommendationsViewModel>()
        val preferences = AppPreferences.getInstance()
        val library = preferences.clientLibrary
        val online = library.url
        preferences.saveClientLibrary(library.apply { url = "http://127.0.0.1:9" })   // nothing answers there
        viewModel.notifyShowRecommendations(false)
        driver.settle()
        assertEquals(false, viewModel.showRecommendations.value)
        assertEquals(true, preferences.isSettingPending)

        preferences.saveClientLibrary(library.apply { url = online })
        driver.app.appInResumeState()
        main.newIntent(driver.nextStartedActivity()!!)
        driver.settle()
        assertEquals(false, preferences.isSettingPending)
        viewModel.requestShowRecommendations()
        driver.settle()
        assertEquals(false, viewModel.recommendationsChecked.value)
    }
}
