package velvitro.reader_kotlin.ui.changePass.viewmodels

import app.catalog.loggedIn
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
import velvitro.reader.utils.AppPreferences
import velvitro.reader_kotlin.ui.recoverPass.viewmodels.RecoverPassViewModel
import velvitro.reader_kotlin.ui.recoverPass.viewmodels.RecoverPassViewModel.RecoverPassState

@RunWith(RobolectricTestRunner::class)
class ChangePassViewModelTest {
    private lateinit var driver: StartDriver

    @Before fun setUp() {
        driver = StartDriver().loggedIn()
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
