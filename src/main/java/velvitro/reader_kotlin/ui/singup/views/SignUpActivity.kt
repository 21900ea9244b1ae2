/*
 * Runs sign-up as a chain of steps started by the button. checkPostalCode has SignUpPresenter
 * validate the trimmed postal code. checkCode either registers at once or sends the code to
 * ValidateCodeViewModel and waits for its state flow. register collects the form fields and gives
 * them, with the code, to the presenter. Results come back through the SignUpCallback methods,
 * which hide the progress bar.
 */
package velvitro.reader_kotlin.ui.singup.views

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.children
import androidx.lifecycle.lifecycleScope
import app.signup.SignUpCallback
import app.signup.SignUpPresenter
import es.velvitro.digitalbaseltd.R
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import rx.SingleSubscriber
import velvitro.reader.signUp.model.network.request.RegisterOption
import velvitro.reader.signUp.model.network.response.PostalCodeResponse
import velvitro.reader.utils.AppPreferences
import velvitro.reader_kotlin.ui.singup.viewmodels.SignUpViewModel
import velvitro.reader_kotlin.ui.singup.viewmodels.ValidateCodeViewModel

/**
 * The sign-up screen the login opens. The postal code is checked first (the configuration's validation URL), then a
 * code from the library, when one is given (ValidateCodeViewModel); the form is then sent (SignUpPresenter) and the
 * library's welcome shown, and the screen closes back to the login, where the new patron signs in.
 */
class SignUpActivity : AppCompatActivity(), SignUpCallback {

    private val signUp: SignUpViewModel by viewModel()
    private val validateCode: ValidateCodeViewModel by viewModel()
    private lateinit var presenter: SignUpPresenter
    /**
     * Set just before a code is sent and cleared on the first Content answer. Any Content state
     * that arrives while no check is pending is ignored.
     */
    private var codeRequested = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_up)
        presenter = SignUpPresenter(AppPreferences.getInstance().clientLibrary)
        findViewById<View>(R.id.sign_up_button).setOnClickListener { checkPostalCode() }

        lifecycleScope.launch {
            // The button stays usable only while the sign-up view model is Initial.
            signUp.viewState.collect { findViewById<View>(R.id.sign_up_button).isEnabled = it == SignUpViewModel.ViewState.Initial }
        }
        lifecycleScope.launch {
            validateCode.viewState.collect { state ->
                if (codeRequested && state is ValidateCodeViewModel.ViewState.Content) {
                    codeRequested = false
                    if (state.success) register(state.codePromotional)
                    // The refusal's own text is the request's (status and address), not one for the user
                    else onError(getString(R.string.SIGN_UP_CODE_ERROR))
                }
            }
        }
    }

    private fun checkPostalCode() {
        // Clears the old error and shows progress; onError or onSuccess undo both.
        showError(null)
        findViewById<View>(R.id.sign_up_progress).visibility = View.VISIBLE
        presenter.validatePostalCode(findViewById<EditText>(R.id.sign_up_postal_code).text.toString().trim(),
            object : SingleSubscriber<PostalCodeResponse>() {
                override fun onSuccess(response: PostalCodeResponse) {
                    if (response.valid) checkCode() else onError(getString(R.string.SIGN_UP_POSTAL_CODE_ERROR))
                }

                override fun onError(error: Throwable) = this@SignUpActivity.onError(getString(R.string.SIGN_UP_POSTAL_CODE_ERROR))
            })
    }

    private fun checkCode() {
        val code = findViewById<EditText>(R.id.sign_up_code).text.toString().trim()
        // A code that is blank after trimming skips the library check and registers with null.
        if (code.isEmpty()) {
            register(null)
        } else {
            codeRequested = true
            validateCode.sendPromoCode(code)
        }
    }

    private fun register(code: String?) {
        val fields = findViewById<ViewGroup>(R.id.sign_up_fields).children.filterIsInstance<EditText>()
            .mapTo(ArrayList()) { field -> RegisterOption().apply { id = field.tag as String; value = field.text.toString().trim() } }
        presenter.register(code, fields, this)
    }

    private fun showError(message: String?) {
        findViewById<TextView>(R.id.sign_up_error).apply {
            text = message
            visibility = if (message == null) View.GONE else View.VISIBLE
        }
    }

    override fun onSuccess(message: String?) {
        findViewById<View>(R.id.sign_up_progress).visibility = View.GONE
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
        finish()
    }

    override fun onError(message: String?) {
        findViewById<View>(R.id.sign_up_progress).visibility = View.GONE
        showError(message ?: getString(R.string.REUSABLE_KEY_GENERIC_ERROR))
    }
}
