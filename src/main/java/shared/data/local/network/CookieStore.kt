package shared.data.local.network

import android.content.Context
import android.net.ConnectivityManager

/**
 * The library's session cookies, kept per host and saved in shared preferences, and the
 * connectivity checks the offline-content manager asks it for.
 */
class CookieStore(private val context: Context) {

    private val prefs = context.getSharedPreferences("cookie_store", Context.MODE_PRIVATE)
    private val store: MutableMap<String, String> = HashMap(
        prefs.all.mapValues { it.value.toString() }
    )

    /** The Cookie header value: every stored "name=value" pair, separated by "; ". */
    val cookies: String
        get() = store.values.joinToString("; ")

    /**
     * Keeps the name=value part of a Set-Cookie header (attributes such as Path are dropped); a
     * bare name is stored as it is.
     */
    fun saveCookie(domain: String, header: String) {
        val pair = header.substringBefore(";").trim()
        store["$domain|${pair.substringBefore("=")}"] = pair
    }

    fun clear() {
        store.clear()
        prefs.edit().clear().apply()
    }

    fun persist() {
        prefs.edit().clear().apply {
            store.forEach { (key, value) -> putString(key, value) }
        }.apply()
    }

    fun isConnected(): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return manager?.activeNetworkInfo?.isConnected == true
    }

    /**
     * True on a metered connection (mobile data), where downloads wait for Wi-Fi.
     */
    fun hasPending(): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return manager?.isActiveNetworkMetered == true
    }
}
