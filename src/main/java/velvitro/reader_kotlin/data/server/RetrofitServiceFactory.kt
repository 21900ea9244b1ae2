/*
 * Builds Retrofit service proxies for the app's servers, each on a fresh OkHttp client and a
 * lenient Gson that drops SimpleDateFormat-typed values. The library getters read the stored
 * library URL from preferences on every call and fall back to libraryDefault when it is empty. The
 * partner, QuaneRel and Nube services use constructor URLs, and the client and deactivation
 * services use string resources. Every Retrofit instance puts JsonResponseConverterFactory ahead
 * of the Gson converter. Nothing is cached, so each getter call returns a new service object.
 */
package velvitro.reader_kotlin.data.server

import velvitro.reader.utils.AppPreferences
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.GsonBuilder
import es.velvitro.digitalbaseltd.R
import velvitro.reader.base.view.App
import velvitro.reader.utils.AppUtils
import velvitro.reader.utils.network.JsonResponseConverterFactory
import velvitro.reader.utils.network.NetworkTimeouts
import velvitro.reader_kotlin.data.NubePlayerService
import velvitro.reader_kotlin.data.server.challenges.ChallengesService
import velvitro.reader_kotlin.data.server.follow.FollowService
import velvitro.reader_kotlin.data.server.history.HistoryService
import velvitro.reader_kotlin.data.server.hold.HoldService
import velvitro.reader_kotlin.data.server.notifications.NotificationsService
import velvitro.reader_kotlin.data.server.patrons.PatronsService
import velvitro.reader_kotlin.data.server.userlist.UserListService
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.java.KoinJavaComponent.inject
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

class RetrofitServiceFactory(
    private val libraryDefault: String,
    private val partnerLibraryUrl: String,
    private val quaneRelUrl: String,
    private val nubePlayerService: String
) {

    /**
     * Resolved lazily from Koin on first access and added as an interceptor to every client built
     * here.
     */
    private val appConfig: AuthInterceptor by inject(AuthInterceptor::class.java)
    private val preferences: AppPreferences by inject(AppPreferences::class.java)

    /**
     * Calling buildOkHttpClient reads appConfig, so the lazy Koin lookup of the interceptor
     * happens during construction rather than on the first service request.
     */
    init {
        // A client is built once on construction; the result is not kept
        buildOkHttpClient()
    }

    /**
     * Gson asks shouldSkipClass about field types, so any field whose class simple name is
     * SimpleDateFormat, from any package, is left out of both parsing and serialisation; returning
     * false from shouldSkipField keeps every other field.
     */
    class PartnerDateExclusionStrategy : ExclusionStrategy {
        override fun shouldSkipField(f: FieldAttributes) = false
        override fun shouldSkipClass(clazz: Class<*>): Boolean = clazz.simpleName == "SimpleDateFormat"
    }

    /**
     * Same rule as PartnerDateExclusionStrategy; each Gson builder in this class installs one of
     * these six strategies, which all skip the same class.
     */
    class NubeDateExclusionStrategy : ExclusionStrategy {
        override fun shouldSkipField(f: FieldAttributes) = false
        override fun shouldSkipClass(clazz: Class<*>): Boolean = clazz.simpleName == "SimpleDateFormat"
    }

    class DeactivateDateExclusionStrategy : ExclusionStrategy {
        override fun shouldSkipField(f: FieldAttributes) = false
        override fun shouldSkipClass(clazz: Class<*>): Boolean = clazz.simpleName == "SimpleDateFormat"
    }

    class RetrofitDateExclusionStrategy : ExclusionStrategy {
        override fun shouldSkipField(f: FieldAttributes) = false
        override fun shouldSkipClass(clazz: Class<*>): Boolean = clazz.simpleName == "SimpleDateFormat"
    }

    class QuaneRelDateExclusionStrategy : ExclusionStrategy {
        override fun shouldSkipField(f: FieldAttributes) = false
        override fun shouldSkipClass(clazz: Class<*>): Boolean = clazz.simpleName == "SimpleDateFormat"
    }

    class BuilderDateExclusionStrategy : ExclusionStrategy {
        override fun shouldSkipField(f: FieldAttributes) = false
        override fun shouldSkipClass(clazz: Class<*>): Boolean = clazz.simpleName == "SimpleDateFormat"
    }


    /**
     * The URL comes from the VELVITRO_CLIENT_URL string resource; createRetrofitService
     * substitutes libraryDefault if it is empty.
     */
    fun getVelvitroClientService(): RetrofitService {
        val url = App.getAppContext().getString(R.string.VELVITRO_CLIENT_URL)
        return createRetrofitService(url)
    }

    private fun buildOkHttpClient(): OkHttpClient {
        val logging = HttpLoggingInterceptor()
        logging.level = HttpLoggingInterceptor.Level.NONE
        val httpClient = OkHttpClient().newBuilder()
        // NetworkTimeouts values are taken as milliseconds, so a value of 30000 would give a
        // 30-second connect timeout.
        httpClient.connectTimeout(NetworkTimeouts.connectTimeout.toLong(), TimeUnit.MILLISECONDS)
        httpClient.writeTimeout(NetworkTimeouts.writeTimeout.toLong(), TimeUnit.MILLISECONDS)
        httpClient.readTimeout(NetworkTimeouts.readTimeout.toLong(), TimeUnit.MILLISECONDS)
        // Application interceptors run in the order added, so logging sees each request before
        // appConfig does; at Level.NONE it records nothing.
        httpClient.addInterceptor(logging)
        httpClient.addInterceptor(appConfig)
        // Redirects are followed, including ones that switch between HTTP and HTTPS.
        httpClient.followRedirects(true)
        httpClient.followSslRedirects(true)
        return httpClient.build()
    }

    fun createRetrofitService(baseUrl: String): RetrofitService {
        val gson = GsonBuilder()
        // Lenient mode lets Gson accept loosely formed JSON, such as unquoted names or
        // single-quoted strings.
        gson.setLenient()
        gson.setExclusionStrategies(RetrofitDateExclusionStrategy())
        val gsonCreate = gson.create()
        // Retrofit asks converter factories in the order added and uses the first one that returns
        // a converter, so JsonResponseConverterFactory gets first pick of each type and Gson
        // handles whatever it declines.
        return Retrofit.Builder()
            .baseUrl(if (AppUtils.isEmpty(baseUrl)) libraryDefault else baseUrl)
            // --- JSON response converter ---
            .addConverterFactory(JsonResponseConverterFactory())
            // --- Gson converter  ---
            .addConverterFactory(GsonConverterFactory.create(gsonCreate))
            .client(buildOkHttpClient())
            .build().create(RetrofitService::class.java)
    }

    /**
     * Same construction as createRetrofitService but bound to DeactivateService;
     * getDeactivateService passes the LIBRARY_ACTIVATION_URL resource.
     */
    fun createDeactivateService(baseUrl: String): DeactivateService {
        val gson = GsonBuilder()
        gson.setLenient()
        gson.setExclusionStrategies(DeactivateDateExclusionStrategy())
        val gsonCreate = gson.create()
        return Retrofit.Builder()

            .baseUrl(if (AppUtils.isEmpty(baseUrl)) libraryDefault else baseUrl)
            // --- JSON response converter ---
            .addConverterFactory(JsonResponseConverterFactory())
            // --- Gson converter  ---
            .addConverterFactory(GsonConverterFactory.create(gsonCreate))
            .client(buildOkHttpClient())
            .build().create(DeactivateService::class.java)

    }

    /**
     * Unlike the other builders there is no libraryDefault fallback, so quaneRelUrl is used as
     * given; Retrofit's baseUrl throws IllegalArgumentException if it is empty or not a valid HTTP
     * URL.
     */
    private fun createQuaneRelService(libraryUrl: String): QuaneRelService {
        val gson = GsonBuilder()
        gson.setLenient()
        gson.setExclusionStrategies(QuaneRelDateExclusionStrategy())
        val gsonCreate = gson.create()
        return Retrofit.Builder()
            .baseUrl(libraryUrl)
            // --- JSON response converter ---
            .addConverterFactory(JsonResponseConverterFactory())
            // --- Gson converter  ---
            .addConverterFactory(GsonConverterFactory.create(gsonCreate))
            .client(buildOkHttpClient())
            .build().create(QuaneRelService::class.java)
    }

    /**
     * Reached through getPartnerLibraryService with partnerLibraryUrl; an empty value falls back
     * to libraryDefault.
     */
    private fun createPartnerLibraryService(libraryUrl: String): PartnerLibraryService {
        val gson = GsonBuilder()
        gson.setLenient()
        gson.setExclusionStrategies(PartnerDateExclusionStrategy())
        val gsonCreate = gson.create()
        return Retrofit.Builder()
            .baseUrl(if (AppUtils.isEmpty(libraryUrl)) libraryDefault else libraryUrl)
            // --- JSON response converter ---
            .addConverterFactory(JsonResponseConverterFactory())
            // --- Gson converter  ---
            .addConverterFactory(GsonConverterFactory.create(gsonCreate))
            .client(buildOkHttpClient())
            .build().create(PartnerLibraryService::class.java)

    }

    private fun createNubePlayerService(libraryUrl: String): NubePlayerService {
        val gson = GsonBuilder()
        gson.setLenient()
        gson.setExclusionStrategies(NubeDateExclusionStrategy())
        val gsonCreate = gson.create()
        return Retrofit.Builder()
            .baseUrl(if (AppUtils.isEmpty(libraryUrl)) libraryDefault else libraryUrl)
            // --- JSON response converter ---
            .addConverterFactory(JsonResponseConverterFactory())
            // --- Gson converter  ---
            .addConverterFactory(GsonConverterFactory.create(gsonCreate))
            .client(buildOkHttpClient())
            .build().create(NubePlayerService::class.java)

    }

    /**
     * The library URL is read from preferences at each call, so a service obtained before the URL
     * changes keeps the old base URL while the next call picks up the new one.
     */
    fun getHoldService(): HoldService {
        return getBuilderRetrofit(preferences.getLibraryUrl())
            .build()
            .create(HoldService::class.java)
    }

    fun getPatronsService(): PatronsService {
        return getBuilderRetrofit(preferences.getLibraryUrl())
            .build()
            .create(PatronsService::class.java)
    }

    fun getUserListService(): UserListService {
        return getBuilderRetrofit(preferences.getLibraryUrl())
            .build()
            .create(UserListService::class.java)
    }

    fun getFollowService(): FollowService {
        return getBuilderRetrofit(preferences.getLibraryUrl())
            .build()
            .create(FollowService::class.java)
    }

    /**
     * These three use URLs fixed at construction, so they do not follow changes to the library URL
     * stored in preferences.
     */
    fun getPartnerLibraryService(): PartnerLibraryService = createPartnerLibraryService(partnerLibraryUrl)

    fun getQuaneRelService(): QuaneRelService = createQuaneRelService(quaneRelUrl)

    fun getNubePlayerService(): NubePlayerService = createNubePlayerService(nubePlayerService)

    fun getDeactivateService(): DeactivateService {
        val url = App.getAppContext().getString(R.string.LIBRARY_ACTIVATION_URL)
        return createDeactivateService(url)
    }

    /**
     * Returns the builder unbuilt so callers can add more before build(). Each call makes a new
     * OkHttpClient, so services do not share a connection pool or dispatcher. Retrofit rejects a
     * base URL whose path does not end in a slash; for example, a stored library URL ending in a
     * path segment without one throws when passed here.
     */
    fun getBuilderRetrofit(baseUrl: String): Retrofit.Builder {
        val gson = GsonBuilder()
        gson.setLenient()
        gson.setExclusionStrategies(BuilderDateExclusionStrategy())
        val gsonCreate = gson.create()
        return Retrofit.Builder()
            .baseUrl(if (AppUtils.isEmpty(baseUrl)) libraryDefault else baseUrl)
            // --- JSON response converter ---
            .addConverterFactory(JsonResponseConverterFactory())
            // --- Gson converter  ---
            .addConverterFactory(GsonConverterFactory.create(gsonCreate))
            .client(buildOkHttpClient())
    }

    /**
     * Uses the same preferences URL as the getters built on getBuilderRetrofit, but goes through
     * createRetrofitService with its own exclusion strategy, which skips the same class.
     */
    fun getRetrofitService(): RetrofitService = createRetrofitService(preferences.getLibraryUrl())

    /**
     * Like the hold and patrons getters, these read the stored library URL at each call and fall
     * back to libraryDefault when it is empty.
     */
    fun getHistoryService(): HistoryService = getBuilderRetrofit(preferences.getLibraryUrl())
        .build()
        .create(HistoryService::class.java)

    fun getChallengesService(): ChallengesService = getBuilderRetrofit(preferences.getLibraryUrl())
        .build()
        .create(ChallengesService::class.java)

    fun getNotificationsService(): NotificationsService = getBuilderRetrofit(preferences.getLibraryUrl())
        .build()
        .create(NotificationsService::class.java)
}
