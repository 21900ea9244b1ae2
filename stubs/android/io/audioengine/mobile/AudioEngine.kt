// Stand-in for the audiobook SDK's entry point AudioEngine (io.audioengine.mobile, not served by any
// registry), with LogLevel and AudioEngineException. init starts the engine under a session key; the
// content host comes from the string resource audioengine_url (the stand-in server on this machine).
package io.audioengine.mobile

import android.content.Context
import es.velvitro.digitalbaseltd.R
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.io.File

enum class LogLevel { VERBOSE }

class AudioEngineException(message: String) : Exception(message)

class AudioEngine private constructor(context: Context, @Volatile private var sessionKey: String) {

    private val service: AudioEngineService = Retrofit.Builder()
            .baseUrl(context.getString(R.string.audioengine_url))
            .client(OkHttpClient.Builder().addInterceptor { chain ->
                chain.proceed(chain.request().newBuilder().header("Session-Key", sessionKey).build())
            }.build())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .build()
            .create(AudioEngineService::class.java)

    private val persistenceEngine = PersistenceEngine(File(context.filesDir, "audioengine/chapters.json"))
    private val storageManager = StorageManager(File(context.filesDir, "audioengine"))

    val downloadEngine = DownloadEngine(context, service, persistenceEngine, storageManager,
            DownloadRequestManager(persistenceEngine))

    val playbackEngine = PlaybackEngine(service, persistenceEngine)

    fun sessionId(): String = sessionKey

    companion object {
        @Volatile
        private var instance: AudioEngine? = null

        /** A new key replaces the session of a running engine; its downloads and records stay. */
        @JvmStatic
        @Synchronized
        fun init(context: Context, sessionKey: String?, logLevel: LogLevel) {
            val engine = instance
            if (engine == null) instance = AudioEngine(context.applicationContext, sessionKey ?: "") else engine.sessionKey = sessionKey ?: ""
        }

        @JvmStatic
        fun initialized(): Boolean = instance != null

        @JvmStatic
        @Throws(AudioEngineException::class)
        fun getInstance(): AudioEngine = instance ?: throw AudioEngineException("AudioEngine.init has not been called")
    }
}
