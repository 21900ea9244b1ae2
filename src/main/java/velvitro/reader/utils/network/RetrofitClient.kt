package velvitro.reader.utils.network

import com.google.gson.GsonBuilder
import es.velvitro.digitalbaseltd.R
import okhttp3.OkHttpClient
import org.koin.java.KoinJavaComponent
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import velvitro.reader.base.view.App
import velvitro.reader.utils.AppPreferences
import velvitro.reader_kotlin.data.server.AuthInterceptor
import java.util.concurrent.TimeUnit

/**
 * Retrofit for the legacy Java clients (RxJava 1 call adapter). getRetrofit() targets the stored
 * library URL, or BASE_URL before a library is chosen; withBaseUrl() builds one for another host.
 * Calls pass through AuthInterceptor like those of RetrofitServiceFactory.
 */
class RetrofitClient private constructor() {

    val retrofit: Retrofit by lazy {
        val libraryUrl = AppPreferences.getInstance().getLibraryUrl()
        withBaseUrl(if (libraryUrl.isNullOrEmpty()) App.getAppContext().getString(R.string.BASE_URL) else libraryUrl)
    }

    fun withBaseUrl(baseUrl: String): Retrofit = Retrofit.Builder()
        .baseUrl(if (baseUrl.endsWith("/")) baseUrl else "$baseUrl/")
        .addConverterFactory(JsonResponseConverterFactory())
        .addConverterFactory(GsonConverterFactory.create(GsonBuilder().setLenient().create()))
        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
        .client(
            OkHttpClient.Builder()
                .connectTimeout(NetworkTimeouts.connectTimeout.toLong(), TimeUnit.MILLISECONDS)
                .readTimeout(NetworkTimeouts.readTimeout.toLong(), TimeUnit.MILLISECONDS)
                .writeTimeout(NetworkTimeouts.writeTimeout.toLong(), TimeUnit.MILLISECONDS)
                .addInterceptor(KoinJavaComponent.get<AuthInterceptor>(AuthInterceptor::class.java))
                .build()
        )
        .build()

    companion object {
        private var instance: RetrofitClient? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): RetrofitClient = instance ?: RetrofitClient().also { instance = it }

        /** Drops the client, so the next call builds one for the library URL stored then. */
        @JvmStatic
        @Synchronized
        fun reset() {
            instance = null
        }
    }
}
