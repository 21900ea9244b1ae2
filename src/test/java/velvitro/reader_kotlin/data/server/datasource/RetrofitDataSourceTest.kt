/*
 * Takes the LibraryApi from the running Koin context and calls sendPasswordReset for an address
 * the server refuses. The error must arrive as a ResponseException whose detail contains KRS-5.
 * StubServer runs for each test, and tearDown stops Koin before the server.
 */
package velvitro.reader_kotlin.data.server.datasource

import app.data.source.LibraryApi
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer
import velvitro.reader.utils.network.exceptions.ResponseException

@RunWith(RobolectricTestRunner::class)
class RetrofitDataSourceTest {

    @Before fun setUp() {
        StubServer.start()
    }

    @After fun tearDown() {
        stopKoin()
        StubServer.stop()
    }

    @Test fun anErrorBodyFromTheServerComesBackAsTheAppsResponseException() = runBlocking {
        // The library API as the app's modules build it: RetrofitDataSource over the factory's clients and AuthInterceptor
        val api = GlobalContext.get().get<LibraryApi>()
        val error = runCatching { api.sendPasswordReset("nobody@example.org") }.exceptionOrNull()
        // The error's toString is used as the failure message, so an unexpected exception type
        // shows in the report.
        assertTrue(error.toString(), error is ResponseException)
        assertTrue((error as ResponseException).detail, error.detail!!.contains("KRS-5"))
    }
}
