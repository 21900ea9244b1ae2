/*
 * Shows the signed-in user's account screen, turns menu option ids from the view model into
 * screens or actions, and runs the log-out and delete-account flows. onAttach stores the host as a
 * MainNavigator. onCreateView inflates the binding and keeps its root for createContentView, then
 * starts observing the view model, so those fields must be set before either is used. Log-out and
 * delete-account first check connectivity, then show a confirmation dialog, and only on confirm
 * call the view model. The outcome comes back through viewState or through the LogOutView
 * callbacks this fragment implements.
 */
package app.user.account

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding2.UserAccountBinding
import app.databinding3.SingleEvent
import app.main.fragments.MainContainerFragment
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import velvitro.reader.logOut.view.LogOutView
import velvitro.reader.logOut.view.LogOutViewFragment
import velvitro.reader.main.view.MainActivity
import velvitro.reader.main.view.MainNavigator
import velvitro.reader.utils.data.AnalyticsTracker
import velvitro.reader.utils.network.NetworkUtils
import velvitro.reader_kotlin.ui.user.viewmodels.UserAccountViewModel
import velvitro.reader_kotlin.ui.user.viewmodels.UserAccountViewModel.ViewState
import org.koin.androidx.viewmodel.ext.android.viewModel

class UserAccountFragment : MainContainerFragment(), LogOutView {

    /**
     * Assigned in onAttach by casting the host context, so a host that is not a MainNavigator
     * throws ClassCastException there.
     */
    private lateinit var mainView: MainNavigator


    private lateinit var binding : UserAccountBinding
    /**
     * Set from the binding root in onCreateView; reading it earlier, for example through
     * createContentView, throws UninitializedPropertyAccessException.
     */
    private lateinit var rootView : View
    /**
     * ViewModel
     */
    private val viewModel: UserAccountViewModel by viewModel()

    /**
     * The ids are not in declaration order, so code must match on id rather than ordinal; for
     * example LOGOUT is 8 and DELETE_ACCOUNT is 9.
     */
    enum class MenuOption(@JvmField val id: Int) {

        CHANGE_PASS(3),
        RESET_PASS(2),
        EDIT_PROFILE(1),
        VIRTUAL_CARD(4),
        LOGOUT(8),
        INVITATIONS(6),
        DELETE_ACCOUNT(9),
        CHANGE_PROFILE_PICTURE(10),
        DEFAULT(0);

        fun getId(): Int = id

        companion object {
            /**
             * A linear scan over values; a null id or an id with no option, such as 5 or 7, yields
             * DEFAULT.
             */
            fun findById(id: Int?) =
                    values().find { it.getId() == id } ?: DEFAULT
        }


    }

    /**
     * Connectivity is checked at click time, and both branches post their dialog through runOnUi.
     */
    private fun onDeleteAccountClick() {
        if (NetworkUtils.isConnected()) {
            runOnUi { showDeleteAccountDialog() }
        } else {
            runOnUi { showNoInternetDeleteDialog() }
        }
    }

    private fun showDeleteAccountDialog() {
        // Only Accept reaches the view model; Cancel just cancels the dialog.
        showTwoButtonDialog(
                -1,
                es.velvitro.digitalbaseltd.R.string.USER_DELETE_ACCOUNT_CONFIRMATION,
                es.velvitro.digitalbaseltd.R.string.REUSABLE_KEY_ACCEPT,
                { dialog, i -> onDeleteAccountConfirmed(dialog, i) },
                es.velvitro.digitalbaseltd.R.string.REUSABLE_KEY_CANCEL,
                { dialog, i -> onDeleteAccountCancelled(dialog, i) }
        )
    }

    private fun onDeleteAccountConfirmed(dialog: DialogInterface, i: Int) {
        dialog.dismiss()
        // The outcome of the deletion arrives through the viewState observer, which hides the
        // progress bar and either navigates or shows an error.
        viewModel.deleteAccount()
    }

    private fun onDeleteAccountCancelled(dialog: DialogInterface, i: Int) {
        dialog.cancel()
    }

    private fun showNoInternetDeleteDialog() {
        showPositiveDialog(
                es.velvitro.digitalbaseltd.R.string.STRING_ERROR_LABEL_NO_INTERNET_CONNECTION,
                es.velvitro.digitalbaseltd.R.string.STRING_ERROR_LABEL_NO_INTERNET_CONNECTION_FUNCTIONALITY,
                es.velvitro.digitalbaseltd.R.string.REUSABLE_KEY_ACCEPT,
                { dialog, i -> onNoInternetDismissed(dialog, i) })
    }

    private fun onNoInternetDismissed(dialog: DialogInterface, i: Int) {
        dialog.cancel()
    }


    /**
     * Same shape as the delete flow: an offline device gets an information dialog and never
     * reaches the view model.
     */
    open fun logOut() {
        if (NetworkUtils.isConnected()) {
            runOnUi { showLogOutDialog() }
        } else {
            runOnUi { showNoInternetLogOutDialog() }
        }
    }

    private fun showLogOutDialog() {
        showTwoButtonDialog(
                es.velvitro.digitalbaseltd.R.string.LOGOUT_BUTTON,
                es.velvitro.digitalbaseltd.R.string.LOGOUT_DISCLAIMER,
                es.velvitro.digitalbaseltd.R.string.LOGOUT_BUTTON,
                { dialog, i -> onLogOutConfirmed(dialog, i) },
                es.velvitro.digitalbaseltd.R.string.REUSABLE_KEY_CANCEL,
                { dialog, i -> onLogOutCancelled(dialog, i) }
        )
    }

    private fun onLogOutConfirmed(dialog: DialogInterface, i: Int) {
        dialog.dismiss()
        // Passes this fragment as the LogOutView, so the view model reports progress and results
        // through the override methods below.
        viewModel.logOut(this)
    }

    private fun onLogOutCancelled(dialog: DialogInterface, i: Int) {
        dialog.cancel()
    }

    private fun showNoInternetLogOutDialog() {
        showPositiveDialog(
                es.velvitro.digitalbaseltd.R.string.STRING_ERROR_LABEL_NO_INTERNET_CONNECTION,
                es.velvitro.digitalbaseltd.R.string.STRING_ERROR_LABEL_NO_INTERNET_CONNECTION_FUNCTIONALITY,
                es.velvitro.digitalbaseltd.R.string.REUSABLE_KEY_ACCEPT,
                { dialog, i -> onNoInternetLogOutDismissed(dialog, i) })
    }

    private fun onNoInternetLogOutDismissed(dialog: DialogInterface, i: Int) {
        dialog.cancel()
    }

    private fun observeViewModel() {
        // Both observers are tied to the view lifecycle, so they stop when the view is destroyed
        // and are registered again on each onCreateView.
        viewModel.navigateToInvitations.observe(viewLifecycleOwner) {
            handleMenuOption(it)
        }

        // Only Loading makes the progress bar visible; Result and Idle both hide it.
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            when (state) {
                is ViewState.Result -> {
                    binding.progressBar.visibility = View.INVISIBLE
                    val errorMessage = state.errorMessage
                    // Success is checked first, so an error message on a successful result is
                    // ignored; a failure without a message falls back to the generic error string.
                    if (state.isSuccess) {
                        this.navigateToMain()
                    } else if (errorMessage != null) {
                        showUrlError(errorMessage)
                    } else {
                        showErrorMessage(es.velvitro.digitalbaseltd.R.string.REUSABLE_KEY_GENERIC_ERROR)
                    }
                }

                ViewState.Loading -> {
                    binding.progressBar.visibility = View.VISIBLE
                }

                ViewState.Idle -> {
                    binding.progressBar.visibility = View.INVISIBLE
                }
            }
        }
    }

    // Dispatches the menu option id carried by the event to the matching screen or action
    private fun handleMenuOption(it: SingleEvent<Int>) {
        // A null content skips every branch, so no action runs.
        val option = it.getContentIfNotHandled()
        if (option != null) {

            // Ids with no branch, such as RESET_PASS (2) or DEFAULT (0), do nothing.
            when {
                // These three options share one secondary screen; for example id 3 becomes
                // CHANGE_PASS in findById and is passed to updateViewsForAction.
                option == MenuOption.CHANGE_PASS.getId() || option == MenuOption.VIRTUAL_CARD.getId() || option == MenuOption.EDIT_PROFILE.getId() -> {
                    val userInfoFragment = LogOutViewFragment.getInstance()
                    // If that fragment is already added, neither the replacement nor
                    // updateViewsForAction runs, so a second tap on another of these options does
                    // not change its views.
                    if (!userInfoFragment.isAdded) {
                        replaceSecondaryFragment(
                            userInfoFragment,
                            "javaClass"
                        )
                        // Called after replaceSecondaryFragment has been asked to show the
                        // fragment.
                        userInfoFragment.updateViewsForAction(MenuOption.findById(option))
                    }
                }

                option == MenuOption.CHANGE_PROFILE_PICTURE.getId() -> {
                    // The analytics event is recorded before the picture dialog opens.
                    AnalyticsTracker.getInstance().trackEvent("ACCOUNT_BUTTON_USER_PHOTO")
                    openProfilePictureSelector()
                }

                option == MenuOption.INVITATIONS.getId() -> {
                    AnalyticsTracker.getInstance().trackEvent("EVENT_GUESTS_SECTION")
                    replaceSecondaryFragment(
                        InvitationsMainScreenFragment.newInstance(),
                        "javaClass"
                    )
                }

                option == MenuOption.LOGOUT.getId() -> {
                    logOut()
                }

                option == MenuOption.DELETE_ACCOUNT.getId() -> {
                    onDeleteAccountClick()
                }
            }
        }
    }

    private fun setupRecyclerView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(activity)
    }

    /**
     * LogOutView impl
     */
    override fun showLogoutError() {
        // The log-out error is shown through showUrlError with a string resource.
        showUrlError(resources.getString(es.velvitro.digitalbaseltd.R.string.LOGOUT_ERROR_NO_INTERNET))
    }

    /**
     * LogOutView impl
     */
    override fun showLogoutProgress() {
        // Builds a title and message from resources and shows them as an information dialog while
        // the session closes.
        val titleDialog = getString(es.velvitro.digitalbaseltd.R.string.LOGOUT_BUTTON)
        val msgDialog = getString(es.velvitro.digitalbaseltd.R.string.LOGIN_CLOSING_SESSION)
        showInfoDialog(titleDialog, msgDialog)
    }

    fun reloadSections() {
        binding.userProfileView.reloadSections()
    }

    /**
     * Restarts MainActivity with a log-out action string; reached both from a successful viewState
     * Result and from onLogoutSuccess.
     */
    open fun navigateToMain() {
        val intent = Intent(activity, MainActivity::class.java)
        intent.action = "action_user_logout"
        startActivity(intent)
    }

    /**
     * Hiding progress is delegated to onRetry.
     */
    override fun hideProgress() {
        onRetry()
    }

    open fun openProfilePictureSelector() {
        // Relies on mainView, so it can only run after onAttach.
        mainView.showPictureDialog()
    }

    override fun createContentView(): View {
        return rootView
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mainView = context as MainNavigator
    }

    override fun signOutOfGoogle() {
        // Sign-out runs only when the resource flag is true and GoogleSignIn reports a last
        // signed-in account; otherwise nothing happens.
        if (resources.getBoolean(es.velvitro.digitalbaseltd.R.bool.hasOauthLoginWithGoogle)
                && GoogleSignIn.getLastSignedInAccount(requireContext()) != null) {
            // The same client id string is used for both the id token and the server auth code
            // request.
            val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .requestIdToken(getString(es.velvitro.digitalbaseltd.R.string.oauth_client_id))
                    .requestServerAuthCode(getString(es.velvitro.digitalbaseltd.R.string.oauth_client_id))
                    .build()
            // The returned sign-out task is not observed, so this method returns before sign-out
            // finishes.
            GoogleSignIn.getClient(requireContext(), options).signOut()
        }
    }

    override fun onLogoutSuccess() {
        navigateToMain()
    }

    override fun resetUserPhoto() {
        // Reloads the profile view's user data, which also refreshes the photo shown there.
        binding.userProfileView.loadUserData()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Expands the app bar when the fragment is shown and collapses it when hidden.
        mainView?.setAppBarExpanded(!hidden)
    }



    fun deactivateDevice() {
        // Passes this fragment as the LogOutView, so results come back through the same callbacks
        // as log-out.
        viewModel.deactivateDevice(this)
    }

    companion object {
        @JvmStatic
        fun newInstance(): UserAccountFragment = UserAccountFragment()
    }



    /**
     * Order matters: the binding is inflated without attaching, given a lifecycle owner so its
     * view-model bindings update, and its root is stored before observers start and before the
     * base onCreateView runs.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = UserAccountBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = this
        binding.viewModel = viewModel
        rootView = binding.root
        observeViewModel()
        return super.onCreateView(inflater, container, savedInstanceState)
    }

   override fun onDestroyView() {
        // Unbinds before the base class tears down the view, so the binding no longer updates a
        // destroyed view.
        binding.unbind()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // Runs on every view creation: it sets the toolbar title, gives the list a vertical layout
        // manager and loads the user data again.
        val title = getString(es.velvitro.digitalbaseltd.R.string.ASSOCIATED)
        setupToolbar(title, true)
        setupRecyclerView()
        binding.userProfileView.loadUserData()
    }
}
