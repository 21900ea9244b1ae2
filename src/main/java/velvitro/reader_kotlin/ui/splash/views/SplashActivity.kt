package velvitro.reader_kotlin.ui.splash.views

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import es.velvitro.digitalbaseltd.R
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import velvitro.reader.logIn.view.launcher.LoginLauncher
import velvitro.reader.main.view.MainActivity
import velvitro.reader_kotlin.ui.splash.viewmodels.SplashViewModel

/**
 * The launcher screen. SplashViewModel checks the client library and the stored session: login required (or failed)
 * opens login, keeping the link the app was opened with for after it; success hands the link to the main screen; a
 * library this app doesn't serve stays here with the message.
 */
class SplashActivity : AppCompatActivity() {

    private val viewModel: SplashViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        lifecycleScope.launch {
            viewModel.viewState.collect { render(it) }
        }
        if (savedInstanceState == null) {
            viewModel.allRequest(false)
        }
    }

    /** Set once the splash has opened the next screen: a later answer opens none. */
    private var movedOn = false

    private fun render(state: SplashViewModel.ViewState) {
        if (movedOn) return
        when (state) {
            SplashViewModel.ViewState.Idle -> Unit
            SplashViewModel.ViewState.NeedsUpdate -> {
                findViewById<ProgressBar>(R.id.splash_progress).visibility = View.GONE
                findViewById<TextView>(R.id.splash_message).apply {
                    setText(R.string.SPLASH_NEEDS_UPDATE)
                    visibility = View.VISIBLE
                }
            }
            // With a stored session the login's own answer decides, not the client check beside it
            SplashViewModel.ViewState.LoginRequired, SplashViewModel.ViewState.Failure ->
                if (state == SplashViewModel.ViewState.Failure || !viewModel.isUserLogged()) {
                    movedOn = true
                    intent?.dataString?.let { viewModel.pendingDeepLinking(it) }
                    LoginLauncher(this).launch()
                }
            SplashViewModel.ViewState.Success -> {
                movedOn = true
                startActivity(Intent(this, MainActivity::class.java).apply {
                    action = Intent.ACTION_MAIN
                    data = intent?.data
                    putExtra(MainActivity.EXTRA_AUTO_LOGIN, true)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                })
                finish()
            }
        }
    }
}
