package velvitro.reader_kotlin.ui.changePass.viewmodels

import android.content.Intent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import velvitro.reader.base.view.StartDriver
import velvitro.reader.logIn.view.LoginActivity
import velvitro.reader.utils.AppPreferences
import velvitro.reader_kotlin.ui.recoverPass.viewmodels.RecoverPassViewModel
import velvitro.reader_kotlin.ui.recoverPass.viewmodels.RecoverPassViewModel.RecoverPassState
import velvitro.reader_kotlin.ui.splash.views.SplashActivity

@RunWith(RobolectricTestRunner::class)
class ChangePassViewModelTest {
    private lateinit var driver: StartDriver

    @Before fun setUp() {
        driver = StartDriver()
        driver.start(SplashActivity::class.java, Intent(Intent.ACTION_MAIN))
        driver.logIn(driver.start(LoginActivity::class.java, driver.nextStartedActivity()!!), "reader", "reader123")
        driver.nextStartedActivity()!!
    }

    @After fun tearDown() {
        driver.stop()
        stopKoin()
    }

    @Test fun theNewPasswordIsSentAndAWrongCurrentOneRefused() {
        val viewModel = GlobalContext.get().get<ChangePassViewModel>()
        val session = AppPreferences.getInstance().sessionId
        viewModel.savePassword("newpass12", "wrong", session)
        driver.settle()
        assertTrue(viewModel.viewState.value is ChangePassViewModel.ViewState.RequestFailure)

        viewModel.savePassword("newpass12", "reader123", session)
        driver.settle()
        assertEquals(ChangePassViewModel.ViewState.TermsAccepted, viewModel.viewState.value)
    }

    @Test fun aRecoveryIsSentForAKnownEmailAndRefusedForAnUnknownOne() {
        val viewModel = GlobalContext.get().get<RecoverPassViewModel>()
        viewModel.recoverPass("nobody@example.org")
        driver.settle()
        assertTrue(viewModel.viewState.value is RecoverPassState.Failure)

        viewModel.recoverPass("ada@example.org")
        driver.settle()
        assertEquals(RecoverPassState.Sent, viewModel.viewState.value)
    }
}
