/*
 * Shows one of two forms in a single FrameLayout, chosen by editMode and rebuilt by showForm
 * whenever the view exists. The edit form creates fresh UserDataPresenter and TutorsPresenter
 * objects that call back through UserDataView and TutorsView; the name is saved first and, on
 * success, the configurable fields are submitted. The password form sends to ChangePassViewModel,
 * whose states render turns into a loading view, toasts and a back press. frame lives only between
 * onCreateView and onDestroyView, and every callback that touches views checks it, so calls that
 * arrive with no view do nothing.
 */
package velvitro.reader.userData.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.userdata.presenter.TutorsPresenter
import app.userdata.presenter.UserDataPresenter
import com.google.android.material.textfield.TextInputLayout
import es.velvitro.digitalbaseltd.R
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import velvitro.reader.base.view.BaseFragment
import velvitro.reader.utils.AppPreferences
import velvitro.reader_kotlin.data.server.picture.response.PatronTutorResponse
import velvitro.reader_kotlin.ui.changePass.viewmodels.ChangePassViewModel

/**
 * The user's data inside the account screen (LogOutViewFragment). In edit mode, the personal-data form: name, the
 * library's configurable fields (UserDataPresenter) and the tutors' e-mails (TutorsPresenter); otherwise the password
 * change (ChangePassViewModel, as ChangePassActivity).
 */
class UserDataViewFragment : BaseFragment(), UserDataView, TutorsView {

    private var editMode = false
    private var frame: FrameLayout? = null
    private var userData: UserDataPresenter? = null
    private var tutors: TutorsPresenter? = null
    private val changePass: ChangePassViewModel by viewModel()

    /**
     * Before the view exists only the flag is stored and onCreateView shows the matching form;
     * afterwards the current form is thrown away and rebuilt, with new presenters in edit mode.
     */
    fun setEditMode(editMode: Boolean) {
        this.editMode = editMode
        if (frame != null) showForm()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        frame = FrameLayout(inflater.context)
        showForm()
        // Collected in the view's lifecycle scope, so collection stops when the view is destroyed
        // and starts again with the next view.
        viewLifecycleOwner.lifecycleScope.launch { changePass.viewState.collect { render(it) } }
        return frame!!
    }

    override fun onDestroyView() {
        // Cleared so that presenter and view-model callbacks arriving later find no frame and do
        // nothing.
        frame = null
        super.onDestroyView()
    }

    private fun showForm() {
        val frame = frame ?: return
        frame.removeAllViews()
        // Inflated straight into the frame with attach set to true, after the old form was
        // removed.
        if (editMode) showUserData(LayoutInflater.from(frame.context).inflate(R.layout.fragment_user_data, frame, true))
        else showChangePass(LayoutInflater.from(frame.context).inflate(R.layout.activity_changed_pass, frame, true))
    }

    private fun showUserData(form: View) {
        val patron = AppPreferences.getInstance().patronsResponse
        form.findViewById<TextView>(R.id.user_data_email).text = patron.email
        // firstName wins; name is used only when firstName is null.
        val name = form.findViewById<EditText>(R.id.user_data_name).apply { setText(patron.firstName ?: patron.name) }
        val surname = form.findViewById<EditText>(R.id.user_data_surname).apply { setText(patron.surname) }
        val presenter = UserDataPresenter(this).also { userData = it }
        form.findViewById<RecyclerView>(R.id.user_data_fields).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = presenter.adapter
        }
        form.findViewById<View>(R.id.user_data_save).setOnClickListener {
            presenter.savePatron(name.text.toString().trim(), surname.text.toString().trim())
        }
        // A missing configuration hides the section, just as false does.
        form.findViewById<View>(R.id.user_data_tutors_section).visibility =
            if (AppPreferences.getInstance().configurationResponse?.isTutorsEnabled == true) View.VISIBLE else View.GONE
        form.findViewById<RecyclerView>(R.id.user_data_tutors).layoutManager = LinearLayoutManager(context)
        showTutors()
        form.findViewById<View>(R.id.user_data_save_tutors).setOnClickListener {
            // Only the adapter's filledTutors list is sent; nothing happens if no TutorsPresenter
            // was made.
            tutors?.let { it.saveTutors(it.adapter.filledTutors) }
        }
    }

    /** The tutors kept for the patron, as rows of e-mails. */
    fun showTutors() {
        val list = frame?.findViewById<RecyclerView>(R.id.user_data_tutors) ?: return
        // Each call makes a new presenter and adapter, replacing the rows; it does nothing when
        // there is no view or the current form has no tutors list, as in the password form.
        list.adapter = TutorsPresenter(this).also { tutors = it }.adapter
    }

    private fun showChangePass(form: View) {
        form.findViewById<View>(R.id.btnCancel).setOnClickListener { requireActivity().onBackPressed() }
        form.findViewById<View>(R.id.btnSave).setOnClickListener {
            val newPass = form.findViewById<EditText>(R.id.edit_new_password).text.toString()
            val confirmLayout = form.findViewById<TextInputLayout>(R.id.text_confirm_password)
            // On a mismatch the confirmation field shows the error and nothing is sent.
            if (newPass != form.findViewById<EditText>(R.id.edit_confirm_new_password).text.toString()) {
                confirmLayout.error = getString(R.string.CHANGE_PASS_NOT_MATCHING)
                return@setOnClickListener
            }
            confirmLayout.error = null
            // The order is new password, old password, then the stored session id.
            changePass.savePassword(newPass, form.findViewById<EditText>(R.id.edit_old_password).text.toString(),
                AppPreferences.getInstance().sessionId)
        }
    }

    private fun render(state: ChangePassViewModel.ViewState) {
        // States that arrive while there is no view, or while the form has no loading view, are
        // dropped.
        val loading = frame?.findViewById<View>(R.id.loading_view) ?: return
        // The loading view is shown only for Success; every other state hides it.
        loading.visibility = if (state == ChangePassViewModel.ViewState.Success) View.VISIBLE else View.GONE
        when (state) {
            is ChangePassViewModel.ViewState.RequestFailure -> Toast.makeText(requireContext(), when {
                state.error == null -> getString(R.string.REUSABLE_KEY_GENERIC_ERROR)
                // A null error gives the generic message, an empty one the no-connection message,
                // and anything else is shown as the server sent it.
                state.error.isEmpty() -> getString(R.string.ERROR_NO_INTERNET_CONNECTION)
                else -> state.error
            }, Toast.LENGTH_LONG).show()
            ChangePassViewModel.ViewState.TermsAccepted -> {
                Toast.makeText(requireContext(), R.string.CHANGE_PASS_DONE, Toast.LENGTH_LONG).show()
                requireActivity().onBackPressed()
            }
            else -> Unit
        }
    }

    private fun showMessage(text: String) {
        frame?.findViewById<TextView>(R.id.user_data_message)?.text = text
    }

    // ---- UserDataView

    override fun showLoading() {
        frame?.findViewById<View>(R.id.user_data_progress)?.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        frame?.findViewById<View>(R.id.user_data_progress)?.visibility = View.GONE
    }

    /** The name is saved: the form's fields go next. */
    override fun onPatronSaved() {
        // Chains the two saves: the configurable fields are submitted only after the name save
        // succeeded.
        userData?.submitForm()
    }

    override fun onPatronSaveError() = showMessage(getString(R.string.REUSABLE_KEY_GENERIC_ERROR))

    override fun onFormSubmitted() = showMessage(getString(R.string.USER_DATA_SAVED))

    override fun onFormSubmitError() = showMessage(getString(R.string.REUSABLE_KEY_GENERIC_ERROR))

    /** A required field left empty stops the save, and the field says so. */
    override fun setSaveEnabled(enabled: Boolean) {
        frame?.findViewById<Button>(R.id.user_data_save)?.isEnabled = enabled
        // After the button changes, the rows check their required state again and show or clear
        // their errors.
        userData?.adapter?.refreshErrors()
    }

    // ---- TutorsView

    /** Nothing else on the form depends on the number of rows. */
    override fun refreshTutors() = Unit

    override fun onTutorsSaved(tutors: List<PatronTutorResponse>) =
        showMessage(getString(R.string.USER_DATA_TUTORS_SAVED, tutors.joinToString(", ") { it.tutorMail ?: "" }))

    /**
     * A null message falls back to the generic error text.
     */
    override fun onTutorsSaveError(message: String?) = showMessage(message ?: getString(R.string.REUSABLE_KEY_GENERIC_ERROR))
}
