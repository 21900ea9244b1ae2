package velvitro.reader_kotlin.data.server.datasource

import app.data.source.LibraryApi
import app.data.source.LocalFileDataSource
import java.lang.reflect.Proxy
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubserver.StubServer
import velvitro.reader.domain.challenge.Challenge
import velvitro.reader.domain.challenge.ChallengeTimeUnit
import velvitro.reader.domain.challenge.ChallengeType
import velvitro.reader.domain.gamification.DomainGroup
import velvitro.reader_kotlin.data.server.RetrofitService
import velvitro.reader_kotlin.data.server.challenges.ChallengesService
import velvitro.reader_kotlin.data.server.challenges.request.PostChallengeBodyRequest
import velvitro.reader_kotlin.data.server.challenges.toChallengeDomain
import velvitro.reader_kotlin.data.toDomainBook
import velvitro.reader_kotlin.data.toDomainGroup
import velvitro.reader_kotlin.data.toStatsList

/**
 * A patron logged in to the stand-in server. RetrofitDataSource (the app's LibraryApi) does not build yet, so
 * [libraryApi] makes the challenge and gamification calls as RetrofitDataSource writes them, through the app's
 * Retrofit services and mappers; any other call fails the test.
 */
class PatronServer(user: String, password: String) {
    private val base = "http://127.0.0.1:${StubServer.PORT}/"
    val patronId: String
    private val retrofit: Retrofit

    init {
        val login = FormBody.Builder().add("userId", user).add("password", password).build()
        val answer = OkHttpClient().newCall(Request.Builder().url(base + "opac/api/v2/login").post(login).build()).execute()
            .use { JSONObject(it.body!!.string()) }
        patronId = answer.getString("id")
        val token = answer.getString("token")
        val client = OkHttpClient.Builder()
            .addInterceptor { it.proceed(it.request().newBuilder().header("Authorization", "Bearer $token").build()) }
            .build()
        retrofit = Retrofit.Builder().baseUrl(base).addConverterFactory(GsonConverterFactory.create()).client(client).build()
    }

    private val challenges = retrofit.create(ChallengesService::class.java)
    private val service = retrofit.create(RetrofitService::class.java)

    fun session(): LocalFileDataSource = object : LocalFileDataSource by untouched() {
        override fun getUserId() = patronId
    }

    fun libraryApi(): LibraryApi = object : LibraryApi by untouched() {
        override suspend fun getChallengesByUser(userId: String): List<Challenge> =
            challenges.getActiveChallenges(userId).map { it.toChallengeDomain() }

        override suspend fun getChallengesByState(param: String, param1: String?, page: Int, size: Int): List<Challenge> =
            challenges.getHistoryChallenges(param, HashMap<String, String>().also { query ->
                param1?.let { query["personal"] = if (it == "own") "true" else "false" }
                query["page"] = "$page"
                query["pageSize"] = "$size"
            }).items?.map { it.toChallengeDomain() } ?: emptyList()

        override suspend fun createChallenge(title: String, name: String, type: ChallengeType, time: Long, page: Int, timeUnit: ChallengeTimeUnit): Challenge =
            challenges.postAddChallenge(title, PostChallengeBodyRequest(name, type.name, page, timeUnit.name, time)).toChallengeDomain()

        override suspend fun getBadges(param: String) = service.getBadges(param).map { it.toDomainBook() }

        override suspend fun getStatistics(param: String, id: String) = service.getScoreDetail(param, id).toStatsList()

        override suspend fun getRanking(lang: String): HashMap<String, DomainGroup?> = service.getRanking(lang).run {
            hashMapOf("platformAllTime" to platformAllTime?.toDomainGroup(labels), "platformMonth" to platformMonth?.toDomainGroup(labels),
                "centerAllTime" to centerAllTime?.toDomainGroup(labels), "centerMonth" to centerMonth?.toDomainGroup(labels))
        }
    }

    private inline fun <reified T> untouched(): T = Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
        throw AssertionError("${method.name} is not expected here")
    } as T
}
