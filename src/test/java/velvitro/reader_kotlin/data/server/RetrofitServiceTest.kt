package velvitro.reader_kotlin.data.server

import com.google.gson.GsonBuilder
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubserver.StubServer
import velvitro.reader.utils.network.JsonResponseConverterFactory
import velvitro.reader_kotlin.data.toBookDetailFromServer
import velvitro.reader_kotlin.data.toLoginOtk

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RetrofitServiceTest {
    private var token = ""
    private lateinit var service: RetrofitService

    @Before fun setUp() {
        StubServer.start()
        // Converters in the order RetrofitServiceFactory adds them; the token rides as the app's interceptor sends it
        val client = OkHttpClient.Builder()
            .addInterceptor { it.proceed(it.request().newBuilder().header("Authorization", "Bearer $token").build()) }
            .build()
        service = Retrofit.Builder().baseUrl("http://127.0.0.1:${StubServer.PORT}/")
            .addConverterFactory(JsonResponseConverterFactory())
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().setLenient().create()))
            .client(client).build().create(RetrofitService::class.java)
    }

    @After fun tearDown() = StubServer.stop()

    @Test fun theLoansOfTheLoggedInPatronComeBackAsLoanRecordsAndOneIsRenewed() = runBlocking {
        val login = service.loginOtk("reader", "reader123")
        assertEquals("1001", login.toLoginOtk().id)
        token = login.token!!

        val loans = service.getLoansRecord("1001").map { it.toBookDetailFromServer() }
        assertEquals(listOf("r1"), loans.map { it.recordId })
        assertEquals(501, loans[0].checkoutId)
        assertTrue(loans[0].isEbook())

        val renewed = service.postCheckOutRenew("1001", 501).toBookDetailFromServer()
        assertTrue(renewed.renewed)
        assertTrue(renewed.endTime > loans[0].endTime)
    }

    @Test fun aWrongPasswordIsRefusedWithTheServersKrsError() = runBlocking {
        val error = runCatching { service.loginOtk("reader", "wrong") }.exceptionOrNull() as HttpException
        assertEquals(401, error.code())
        assertTrue(error.response()!!.errorBody()!!.string().contains("KRS-1"))
    }
}
