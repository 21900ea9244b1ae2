package shared.data.local.network

import android.content.Context
import android.os.Build

/**
 * The User-Agent the library server sees: app package and version, then the device.
 */
object UserAgentProvider {

    @JvmStatic
    fun getUserAgent(context: Context): String {
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        return "${context.packageName}/${info.versionName} (Android ${Build.VERSION.RELEASE}; ${Build.MODEL})"
    }
}
