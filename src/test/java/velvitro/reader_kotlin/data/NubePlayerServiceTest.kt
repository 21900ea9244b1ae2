/*
 * Builds a NubePlayerService with Retrofit on the NUBEPLAYER_URL string, with
 * JsonResponseConverterFactory added before the lenient Gson converter. It runs against
 * StubServer, which is started before each test and stopped after it. The test reads the saved
 * position of r5 for user 1001, and expects an HttpException with code 404 for user 1002.
 */
package velvitro.reader_kotlin.data

import androidx.test.core.app.ApplicationProvider
import android.content.Context
import com.google.gson.GsonBuilder
import es.velvitro.digitalbaseltd.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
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

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class NubePlayerServiceTest {
    private lateinit var service: NubePlayerService

    @Before fun setUp() {
        StubServer.start()
        // Built as RetrofitServiceFactory builds it, on the app's web player URL
        val url = ApplicationProvider.getApplicationContext<Context>().getString(R.string.NUBEPLAYER_URL)
        // Retrofit asks converter factories in the order they were added, so
        // JsonResponseConverterFactory is tried first.
        service = Retrofit.Builder().baseUrl(url)
            .addConverterFactory(JsonResponseConverterFactory())
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().setLenient().create()))
            .build().create(NubePlayerService::class.java)
    }

    @After fun tearDown() = StubServer.stop()

    @Test fun theWebPlayersSavedPositionComesBackForItsUserAndNoneForAnother() = runBlocking {
        assertEquals("125000", service.getLastListening("r5", "1001").position)
        // runCatching keeps the failure as a value. The cast throws if the call succeeded or
        // failed with anything but an HttpException.
        assertEquals(404, (runCatching { service.getLastListening("r5", "1002") }.exceptionOrNull() as HttpException).code())
    }
}
