package velvitro.reader_kotlin.ui.changePass.view

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.google.android.material.textfield.TextInputLayout
import es.velvitro.digitalbaseltd.R
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import velvitro.reader.utils.AppPreferences
import velvitro.reader_kotlin.ui.changePass.viewmodels.ChangePassViewModel

/**
 * The change-password screen ChangePassLauncher opens (for a result) when the configuration asks for a new
 * password. The new password is sent with the current one and the session id; once it is saved and the terms
 * are posted, the screen closes with RESULT_OK. Cancel closes it with RESULT_CANCELED.
 */
class ChangePassActivity : AppCompatActivity() {

    private val viewModel: ChangePassViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_changed_pass)

        findViewById<View>(R.id.btnCancel).setOnClickListener {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
        findViewById<View>(R.id.btnSave).setOnClickListener { save() }

        lifecycleScope.launch {
            viewModel.viewState.collect { render(it) }
        }
    }

    private fun save() {
        val currentPass = findViewById<EditText>(R.id.edit_old_password).text.toString()
        val newPass = findViewById<EditText>(R.id.edit_new_password).text.toString()
        val confirmPass = findViewById<EditText>(R.id.edit_confirm_new_password).text.toString()
        val confirmLayout = findViewById<TextInputLayout>(R.id.text_confirm_password)
        if (newPass != confirmPass) {
            confirmLayout.error = getString(R.string.CHANGE_PASS_NOT_MATCHING)
            return
        }
        confirmLayout.error = null
        viewModel.savePassword(newPass, currentPass, AppPreferences.getInstance().getSessionId())
    }

    private fun render(state: ChangePassViewModel.ViewState) {
        val loading = findViewById<View>(R.id.loading_view)
        when (state) {
            ChangePassViewModel.ViewState.Idle -> loading.visibility = View.GONE
            // Set as soon as the request starts.
            ChangePassViewModel.ViewState.Success -> loading.visibility = View.VISIBLE
            is ChangePassViewModel.ViewState.RequestFailure -> {
                loading.visibility = View.GONE
                // An empty message means no connection.
                val message = when {
                    state.error == null -> getString(R.string.REUSABLE_KEY_GENERIC_ERROR)
                    state.error.isEmpty() -> getString(R.string.ERROR_NO_INTERNET_CONNECTION)
                    else -> state.error
                }
                Toast.makeText(this, message, Toast.LENGTH_LONG).show()
            }
            ChangePassViewModel.ViewState.TermsAccepted -> {
                loading.visibility = View.GONE
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }
}
