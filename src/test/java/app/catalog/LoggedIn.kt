package app.catalog

import android.content.Intent
import velvitro.reader.base.view.StartDriver
import velvitro.reader.logIn.view.LoginActivity
import velvitro.reader_kotlin.ui.splash.views.SplashActivity

/** Starts the app from its launcher and logs the seeded reader in (patron 1001), as the catalog jobs' tests need. */
fun StartDriver.loggedIn(): StartDriver = apply { toMainScreen() }

/** The intent the login opens the main screen with. */
fun StartDriver.toMainScreen(): Intent {
    start(SplashActivity::class.java, Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))
    logIn(start(LoginActivity::class.java, nextStartedActivity()!!), "reader", "reader123")
    return nextStartedActivity()!!
}
