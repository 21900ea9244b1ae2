package velvitro.reader_kotlin.data.server.hold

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
import velvitro.reader_kotlin.data.toHold

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class HoldServiceTest {
    private val base = "http://127.0.0.1:${StubServer.PORT}/"
    private lateinit var service: HoldService

    @Before fun setUp() {
        StubServer.start()
        val login = FormBody.Builder().add("userId", "reader").add("password", "reader123").build()
        val token = OkHttpClient().newCall(Request.Builder().url(base + "opac/api/v2/login").post(login).build()).execute()
            .use { JSONObject(it.body!!.string()).getString("token") }
        val client = OkHttpClient.Builder()
            .addInterceptor { it.proceed(it.request().newBuilder().header("Authorization", "Bearer $token").build()) }
            .build()
        service = Retrofit.Builder().baseUrl(base).addConverterFactory(GsonConverterFactory.create()).client(client).build()
            .create(HoldService::class.java)
    }

    @After fun tearDown() = StubServer.stop()

    @Test fun theQueuedHoldIsListedWithItsPlaceAndLeavesTheListWhenCancelled() = runBlocking {
        val holds = service.getHolds("1001", 0, 20).map { it.toHold() }
        assertEquals(listOf("701"), holds.map { it.id })
        assertEquals(1L, holds[0].position)

        assertEquals("r2", service.cancelHold("701").toHold().recordId)
        assertEquals(emptyList<String>(), service.getHolds("1001", 0, 20).map { it.id })
    }
}
