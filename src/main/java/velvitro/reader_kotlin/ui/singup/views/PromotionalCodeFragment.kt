package velvitro.reader_kotlin.ui.singup.views

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import es.velvitro.digitalbaseltd.R
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import velvitro.reader_kotlin.ui.singup.viewmodels.ValidateCodeViewModel
import velvitro.reader_kotlin.ui.singup.viewmodels.ValidateCodeViewModel.ViewState

/**
 * A promotional code checked with the library (fragment_promotional_code): a valid code is confirmed, a refused
 * one shows the library's answer (the view model's errorMessage).
 */
class PromotionalCodeFragment : Fragment(R.layout.fragment_promotional_code) {

    private val viewModel: ValidateCodeViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val code = view.findViewById<EditText>(R.id.promotional_code)
        val send = view.findViewById<View>(R.id.promotional_code_send)
        val message = view.findViewById<TextView>(R.id.promotional_code_message)
        val error = view.findViewById<TextView>(R.id.promotional_code_error)
        send.setOnClickListener { viewModel.sendPromoCode(code.text.toString()) }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.viewState.collect { state ->
                // Validated: the code is on its way
                send.isEnabled = state != ViewState.Validated
                if (state is ViewState.Content) {
                    message.text = if (state.success) getString(R.string.PROMOTIONAL_CODE_VALID, state.codePromotional) else ""
                    // With no connection there is no answer to show
                    error.text = if (state.success) "" else state.errorMessage ?: getString(R.string.ERROR_NO_INTERNET_CONNECTION)
                }
            }
        }
    }
}
