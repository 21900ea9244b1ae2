package velvitro.reader_kotlin.data.server.history

import kotlinx.coroutines.runBlocking
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class HistoryServiceTest {
    private val base = "http://127.0.0.1:${StubServer.PORT}/"
    private lateinit var service: HistoryService

    @Before fun setUp() {
        StubServer.start()
        // The seeded patron logs in; every later call carries the token, as the app's interceptor does
        val login = FormBody.Builder().add("userId", "reader").add("password", "reader123").build()
        val token = OkHttpClient().newCall(Request.Builder().url(base + "opac/api/v2/login").post(login).build()).execute()
            .use { JSONObject(it.body!!.string()).getString("token") }
        val client = OkHttpClient.Builder()
            .addInterceptor { it.proceed(it.request().newBuilder().header("Authorization", "Bearer $token").build()) }
            .build()
        service = Retrofit.Builder().baseUrl(base).addConverterFactory(GsonConverterFactory.create()).client(client).build()
            .create(HistoryService::class.java)
    }

    @After fun tearDown() = StubServer.stop()

    @Test fun hidingALoanTakesItOutOfThePatronsHistory() = runBlocking {
        assertEquals(listOf("401", "402"), service.getHistoryList("1001", 0, 20).map { it.checkoutId })
        assertEquals("Maps of the Old Coast", service.putHideHistory("1001", "401").title)
        assertEquals(listOf("402"), service.getHistoryList("1001", 0, 20).map { it.checkoutId })
    }
}
