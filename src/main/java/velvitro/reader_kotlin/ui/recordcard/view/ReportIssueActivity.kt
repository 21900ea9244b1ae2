/*
 * Provides a screen where the user reports a problem with a record by choosing one of five option
 * checkboxes and typing details, then sends the report through ReportIssueViewModel. onCreate
 * inflates the binding first, because every later step reads views from it. It then wires the
 * listeners and begins collecting the view model's state. The send button builds a plain-text
 * report from the client settings, the record id from the launching intent, the chosen option and
 * the details text. View states from the view model drive the progress bar, error display and
 * closing of the screen.
 */
package velvitro.reader_kotlin.ui.recordcard.view

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.lifecycle.lifecycleScope
import app.reportissue.ReportIssueLauncher
import app.main.fragments.BaseActivity
import app.databinding2.ActivityReportIssueBinding
import es.velvitro.digitalbaseltd.R
import kotlinx.coroutines.flow.collect
import velvitro.reader_kotlin.ui.recordcard.viewmodels.ReportIssueViewModel
import velvitro.reader_kotlin.ui.recordcard.viewmodels.ReportIssueViewModel.ViewState
import org.koin.androidx.viewmodel.ext.android.viewModel

internal class ReportIssueActivity : BaseActivity() {

    private val viewModel: ReportIssueViewModel by viewModel()

    private lateinit var binding: ActivityReportIssueBinding
    /**
     * Filled once by initOptionCheckBoxes, and read by the click listeners and by buildReportText.
     */
    private val optionCheckBoxes = ArrayList<AppCompatCheckBox>()

    private lateinit var recordID: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityReportIssueBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.lifecycleOwner = this
        binding.viewModel = viewModel
        hideActionBar()
        initOptionCheckBoxes()
        setUpListeners()
        // Collection suspends while the activity is below STARTED, so no view updates reach a
        // stopped screen.
        lifecycleScope.launchWhenStarted { viewModel.viewState.collect { handleViewState(it) } }
        binding.buttonSend.alpha = 0.12f
        recordID = intent.getStringExtra(ReportIssueLauncher.getRecordIdKey()) ?: ""
    }

    /**
     * Builds four lines of the form "label: value", joined with newlines; the problem line takes
     * the text of the first checked option in list order.
     */
    private fun buildReportText() =
        getString(R.string.ZENDEK_CLIENT_NAME) + ": " + getSettings().clientLibrary.name + " - " + getSettings().clientLibrary.clientId + "\n" +
                getString(R.string.ZENDEK_RECORD_ID) + ": " + recordID + "\n" +
                getString(R.string.ZENDEK_PROBLEM) + ": " + optionCheckBoxes.firstOrNull { it.isChecked }?.text + "\n" +
                getString(R.string.ZENDEK_DETAILS) + ": " + binding.inputDetails.text

    private fun initOptionCheckBoxes() {
        optionCheckBoxes.add(binding.cbOptions1)
        optionCheckBoxes.add(binding.cbOptions2)
        optionCheckBoxes.add(binding.cbOptions3)
        optionCheckBoxes.add(binding.cbOptions4)
        optionCheckBoxes.add(binding.cbOptions5)
    }

    private fun setUpListeners() {
        // Each click clears every box and then checks the clicked one, so the five checkboxes act
        // like a radio group with at most one selected.
        optionCheckBoxes.forEach { checkBox ->
            checkBox.setOnClickListener {
                clearOptionSelection()
                checkBox.isChecked = true
            }
        }
        binding.buttonSend.setOnClickListener {
            viewModel.sendReport(
                getString(R.string.ZENDEK_REPORT_PROBLEM),
                buildReportText()
            )
        }
        binding.buttonCancel.setOnClickListener { finish() }
        binding.buttonClose.setOnClickListener { finish() }
        binding.inputDetails.addTextChangedListener(object : TextWatcher {
            // The send button is enabled only while the details field holds at least one
            // character; deleting all text turns it off again.
            override fun afterTextChanged(s: Editable?) {
                setSubmitEnabled(s.toString().isNotEmpty())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // Not used
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Not used
            }
        })
    }

    private fun clearOptionSelection() = optionCheckBoxes.forEach { checkBox -> checkBox.isChecked = false }

    private fun setSubmitEnabled(isEnabled: Boolean) {
        // Alpha 1.0 marks the button as usable, and 0.12 dims it to match the disabled state.
        if (isEnabled) {
            binding.buttonSend.isEnabled = true
            binding.buttonSend.alpha = 1.0F
        } else {
            binding.buttonSend.alpha = 0.12F
            binding.buttonSend.isEnabled = false
        }
    }

    /**
     * The progress bar is hidden in every state except Sending; Failed keeps the screen open with
     * an error, while Sent closes it.
     */
    private fun handleViewState(viewState: ViewState) {
        when (viewState) {
            ViewState.Sending -> binding.progressBar.visibility = View.VISIBLE
            ViewState.Idle -> binding.progressBar.visibility = View.GONE
            ViewState.Failed -> {
                binding.progressBar.visibility = View.GONE
                showGenericError()
            }
            ViewState.Sent -> {
                binding.progressBar.visibility = View.GONE
                finish()
            }
        }
    }
}
