/*
 * Checks that App.resetUserSession clears only the user's part of the stored preferences. The
 * library, the token with its expiry and the profile URL must read back unchanged, while the user
 * id, activation password and pending deep link read back as empty strings and the user counts as
 * logged out.
 */
package velvitro.reader.base.view

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import velvitro.reader.domain.ClientLibrary
import velvitro.reader.utils.AppPreferences

@RunWith(RobolectricTestRunner::class)
class AppPreferencesResetTest {

    @After
    fun stopApp() {
        stopKoin()
        // Drops the process-wide singletons, AppPreferences among them, so the next test's App
        // does not read the values saved here.
        forgetAppSingletons()
    }

    @Test
    fun aSessionResetKeepsLibraryAndTokenAndDropsTheUser() {
        val prefs = AppPreferences.getInstance()
        prefs.saveClientLibrary(ClientLibrary().apply { clientId = "L1"; url = "http://127.0.0.1:8080" })
        prefs.saveOtkToken("token-1")
        prefs.saveOtkTokenExpiredDate(99L)
        prefs.saveProfileUrl("http://127.0.0.1:8080/me")
        prefs.saveUserId("u1")
        prefs.saveActivateUserPassword("secret")
        prefs.savePendingDeeplinking("record/42")

        App.resetUserSession()

        assertEquals("L1", prefs.libraryId)
        assertEquals("token-1", prefs.otkToken)
        assertEquals(99L, prefs.otkTokenExpiredDate)
        assertEquals("http://127.0.0.1:8080/me", prefs.profileUrl)
        assertEquals(listOf("", "", ""), listOf(prefs.userId, prefs.activateUserPassword, prefs.pendingDeeplinking))
        assertEquals(false, prefs.isUserLoggedIn)
    }
}
