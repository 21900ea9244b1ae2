/*
 * Loads a keystore of the platform's default type from the "default_values" asset when
 * constructed, unlocking it with a password read from a raw resource. It then returns named keys
 * as char arrays. Each public getter reads the password again and looks up a fixed alias, so
 * construction must succeed before any key is read.
 */
package app.security.keys

import android.content.Context
import es.velvitro.digitalbaseltd.R
import java.io.IOException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.UnrecoverableKeyException

class KeyStoreProvider(private val context: Context) {

    private val keyStore: KeyStore = KeyStore.getInstance(KeyStore.getDefaultType())

    init {
        loadKeyStore()
    }

    private fun readPasswordChars(): CharArray {
        return try {
            // The first byte of the resource gives the buffer size
            val bytes = ByteArray(context.resources.openRawResource(R.raw.background_example).use { it.read() })
            // The second stream starts again at the beginning of the resource, so the length byte
            // is read into the buffer as the first password character. The value count is the
            // number of bytes that this read returned.
            val count = context.resources.openRawResource(R.raw.background_example).use { it.read(bytes) }
            CharArray(count) { i -> bytes[i].toChar() }
        } catch (e: IOException) {
            CharArray(0)
        }
    }

    private fun deriveKeyChars(keyName: String): CharArray {
        val password = readPasswordChars()
        return try {
            val keyBytes = this.keyStore.getKey(keyName, password).encoded
            // Each encoded key byte becomes one char, and the listed lookup failures give an empty
            // array instead of throwing.
            CharArray(keyBytes.size) {
                keyBytes[it].toChar()
            }
        } catch (e: StackOverflowError) {
            CharArray(0)
        } catch (e: KeyStoreException) {
            CharArray(0)
        } catch (e: NoSuchAlgorithmException) {
            CharArray(0)
        } catch (e: UnrecoverableKeyException) {
            CharArray(0)
        }
    }
    private fun loadKeyStore() {
        context.assets.open("default_values").use { this.keyStore.load(it, readPasswordChars()) }
    }

    fun getAppKey(): CharArray {
        return deriveKeyChars("app")
    }

    fun getQuanerelKey(): CharArray {
        val packageName = context.packageName
        // Chooses the "quanerel_test" alias when this check on the package name and "odilotest" is
        // true.
        return if (packageName.contains("odilotest")) {
            deriveKeyChars("quanerel_test")
        } else {
            deriveKeyChars("quanerel")
        }
    }

    fun getOpacKey(): CharArray {
        return deriveKeyChars("opac")
    }

    fun getPreferencesKey(): CharArray {
        return deriveKeyChars("preferences")
    }

}
