package app.signup

import android.content.Intent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import rx.SingleSubscriber
import velvitro.reader.base.view.StartDriver
import velvitro.reader.signUp.model.network.request.RegisterOption
import velvitro.reader.signUp.model.network.response.PostalCodeResponse
import velvitro.reader.utils.AppPreferences
import velvitro.reader_kotlin.ui.splash.views.SplashActivity

@RunWith(RobolectricTestRunner::class)
class SignUpPresenterTest {
    private lateinit var driver: StartDriver
    private val results = mutableListOf<String>()
    private val callback = object : SignUpCallback {
        override fun onSuccess(message: String) { results += "ok" }
        override fun onError(message: String) { results += "error" }
    }

    @Before fun setUp() {
        driver = StartDriver()
        driver.start(SplashActivity::class.java, Intent(Intent.ACTION_MAIN))
        driver.settle()
    }

    @After fun tearDown() {
        driver.stop()
        stopKoin()
    }

    private fun form(postalCode: String) = arrayListOf(
        "name" to "Ana", "surname" to "Ruiz", "email" to "ana$postalCode@example.org", "password" to "secret12", "postalCode" to postalCode
    ).mapTo(ArrayList()) { (id, value) -> RegisterOption().also { it.id = id; it.value = value } }

    @Test fun theFormIsSentAndABadPostalCodeRefused() {
        val presenter = SignUpPresenter(AppPreferences.getInstance().clientLibrary)
        presenter.register(null, form("28001"), callback)
        presenter.register(null, form("28A"), callback)
        driver.settle()
        assertEquals(listOf("ok", "error"), results)

        val valid = mutableListOf<Boolean>()
        for (code in listOf("28001", "28A")) presenter.validatePostalCode(code, object : SingleSubscriber<PostalCodeResponse>() {
            override fun onSuccess(response: PostalCodeResponse) { valid += response.valid }
            override fun onError(error: Throwable) { valid += false }
        })
        driver.settle()
        assertTrue(valid[0])
        assertFalse(valid[1])
    }
}
