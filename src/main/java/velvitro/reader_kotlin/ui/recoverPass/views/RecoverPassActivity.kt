/*
 * The send button trims the typed identifier and hands it to the view model. A coroutine on
 * lifecycleScope collects viewState and maps each state to the message text. viewState is a
 * StateFlow, so collecting first delivers its current value: the message starts empty, and after a
 * recreation it shows the last state the view model kept.
 */
package velvitro.reader_kotlin.ui.recoverPass.views

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import es.velvitro.digitalbaseltd.R
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import velvitro.reader_kotlin.ui.recoverPass.viewmodels.RecoverPassViewModel
import velvitro.reader_kotlin.ui.recoverPass.viewmodels.RecoverPassViewModel.RecoverPassState

/**
 * The password recovery screen the login opens: the library sends the reset to the user or e-mail given, or says
 * it knows no such account.
 */
class RecoverPassActivity : AppCompatActivity() {

    private val viewModel: RecoverPassViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recover_pass)
        val identifier = findViewById<EditText>(R.id.recover_identifier)
        // Surrounding spaces are dropped, but an empty field is still sent.
        findViewById<TextView>(R.id.recover_send).setOnClickListener { viewModel.recoverPass(identifier.text.toString().trim()) }

        val message = findViewById<TextView>(R.id.recover_message)
        lifecycleScope.launch {
            viewModel.viewState.collect { state ->
                message.text = when (state) {
                    RecoverPassState.Initial -> ""
                    RecoverPassState.Sent -> getString(R.string.RECOVER_PASS_SENT)
                    is RecoverPassState.Failure -> state.error ?: getString(R.string.REUSABLE_KEY_GENERIC_ERROR)
                }
            }
        }
    }
}
