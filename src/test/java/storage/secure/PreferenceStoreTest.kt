/*
 * Checks PreferenceStore, built from a context, a key and a preference file name, against the
 * SharedPreferences contract. Values written by one instance are read back by a new instance with
 * the same key, and getAll gives them as strings. The plain preference file holds none of the
 * written values, another key reads only the defaults, and a value read as the wrong type throws.
 */
package storage.secure

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PreferenceStoreTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun valuesAreStoredEncryptedAndReadBackWithTheSameKey() {
        PreferenceStore(context, "", "prefs").edit()
            .putString("userId", "u1").putLong("lastLogin", 42L).putStringSet("pending", setOf("a", "b")).apply()

        val reopened = PreferenceStore(context, "", "prefs")
        assertEquals("u1", reopened.getString("userId", ""))
        assertEquals(42L, reopened.getLong("lastLogin", 0L))
        assertEquals(setOf("a", "b"), reopened.getStringSet("pending", emptySet()))
        // getAll returns the Long as the string "42"; the set is left out of this comparison.
        assertEquals(mapOf("userId" to "u1", "lastLogin" to "42"), reopened.getAll().filterKeys { it != "pending" })
        // The file opened directly through SharedPreferences does not hold the written string
        // among its values.
        assertFalse(context.getSharedPreferences("prefs", Context.MODE_PRIVATE).all.values.contains("u1"))
        // Another key reads nothing and falls back to the defaults.
        assertEquals("none", PreferenceStore(context, "other", "prefs").getString("userId", "none"))
    }

    @Test(expected = ClassCastException::class)
    fun readingAValueAsAnotherTypeFailsAsSharedPreferencesDoes() {
        // AppPreferences catches this to reset a key that holds a value of the wrong type.
        PreferenceStore(context, "", "prefs").edit().putString("settings_download_type", "x").apply()
        // The stored String is read as an Int, which throws.
        PreferenceStore(context, "", "prefs").getInt("settings_download_type", 0)
    }
}
