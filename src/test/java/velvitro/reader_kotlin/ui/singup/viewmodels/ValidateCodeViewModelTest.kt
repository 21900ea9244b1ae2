package velvitro.reader_kotlin.ui.singup.viewmodels

import android.content.Intent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import velvitro.reader.base.view.StartDriver
import velvitro.reader_kotlin.ui.splash.views.SplashActivity

@RunWith(RobolectricTestRunner::class)
class ValidateCodeViewModelTest {
    private lateinit var driver: StartDriver

    @Before fun setUp() {
        driver = StartDriver()
        driver.start(SplashActivity::class.java, Intent(Intent.ACTION_MAIN))
        driver.settle()
    }

    @After fun tearDown() {
        driver.stop()
        stopKoin()
    }

    @Test fun theLibrarysPromoCodeIsAcceptedAndAnUnknownOneRefused() {
        val viewModel = GlobalContext.get().get<ValidateCodeViewModel>()
        viewModel.sendPromoCode("WELCOME26")
        driver.settle()
        assertEquals(ValidateCodeViewModel.ViewState.Content(success = true, codePromotional = "WELCOME26", errorMessage = ""), viewModel.viewState.value)

        viewModel.sendPromoCode("NOPE")
        driver.settle()
        assertFalse((viewModel.viewState.value as ValidateCodeViewModel.ViewState.Content).success)
    }
}
