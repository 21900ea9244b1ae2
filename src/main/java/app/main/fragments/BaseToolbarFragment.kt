package app.main.fragments

import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.view.Menu
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import velvitro.reader.utils.AppPreferences
import es.velvitro.digitalbaseltd.R
import velvitro.reader.main.view.MainActivity
import org.koin.android.ext.android.inject
import org.koin.androidx.scope.ScopeFragment

/**
 * Fragment base class: centralises toolbar configuration and dialog/alert
 * management.
 */
@Suppress("TooManyFunctions")
open class BaseToolbarFragment(private val refreshOnDisplayed: Boolean = true) : ScopeFragment() {

    // Title shown in the toolbar
    private var title: String? = null

    /**
     * Stored with title and toolbarColor so applyStoredTitle can re-run setTitle with the same
     * arguments when the fragment is shown again.
     */
    private var showBackButton = false

    // Color resource applied when the back button is shown
    private var toolbarColor: Int? = R.color.color_02
    /**
     * Stays null unless the attached context implements DialogHost; every dialog, snackbar and
     * runOnUi call is then silently skipped.
     */
    private var controllerConfigurable: DialogHost? = null

    protected val preferences: AppPreferences by inject()

    /**
     * Refresh the UI elements of the current view
     */
    open fun refreshContent() {
        setHasOptionsMenu(true)
        // Each refresh resets the toolbar to color_14, so a subclass that overrides refreshContent
        // without calling super keeps its own colour.
        applyToolbarColor(R.color.color_14)
    }

    protected fun applyStoredTitle() {
        // A title that was never set is passed as an empty string. toolbarColor is whatever the
        // last setTitle received, which may be null, so no status colour is reapplied then.
        setTitle(title ?: "", showBackButton, toolbarColor)
    }

    /**
     * Passes [flag] to the hosting MainActivity, if any.
     */
    fun setMainActivityFlag(flag: Boolean) {
        // Does nothing unless both checks pass, so this is safe to call from any host.
        if (activity != null && requireActivity() is MainActivity) {
            (requireActivity() as MainActivity).setAppBarExpanded(flag)
        }
    }

    /**
     * Runs [runnable] on the UI thread through the host.
     */
    protected fun runOnUi(runnable: Runnable) {
        // With no DialogHost attached, the runnable is dropped, not run on the current thread.
        controllerConfigurable?.runOnUiThread(runnable)
    }

    /**
     * Apply the toolbar color
     *
     * @param color Resource id
     */
    fun applyToolbarColor(@ColorRes color: Int) {
        runOnUi { setToolbarColor(this, color) }
    }

    /**
     * Change the background color of the toolbar
     *
     * @param resource The resource id for the color
     */
    private fun setToolbarColor(reference: BaseToolbarFragment, @ColorRes resource: Int) {
        // The runnable may run after the fragment lost its host, so the colour change is skipped
        // when activity is null. Otherwise activity is assumed to be an AppCompatActivity.
        if (reference.activity != null) {
            val appCompatActivity = reference.activity as AppCompatActivity
            val actionBar = appCompatActivity.supportActionBar
            actionBar?.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(reference.requireContext(), resource)))
        }
    }

    /**
     * Changes the color of the icons
     *
     * @param menu    Menu
     * @param color   The resource id for the color
     */
    protected fun tintMenu(menu: Menu, @ColorRes color: Int) {
        runOnUi { tintMenuIcons(menu, this, color) }
    }

    /**
     * Change the color of the menu icons
     *
     * @param menu       Menu
     * @param viewReference     The view
     * @param resource The resource id for the color
     */
    private fun tintMenuIcons(menu: Menu, viewReference: BaseToolbarFragment, @ColorRes resource: Int) {
        // Items without an icon are left as they are. Every other icon gets the same colour
        // filter.
        for (i in 0 until menu.size()) {
            val menuItem = menu.getItem(i)
            if (menuItem.icon != null) {
                menuItem.icon!!.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(ContextCompat.getColor(viewReference.requireContext(), resource), BlendModeCompat.SRC_IN)
            }
        }
    }

    /**
     * Passes the color to the hosting BaseActivity
     *
     * @param color Color resource id
     */
    protected open fun applyStatusColor(@ColorRes color: Int) {
        // No-op when the host is not a BaseActivity.
        if (requireActivity() is BaseActivity) {
            (requireActivity() as BaseActivity).tintToolbarIcon(color)
        }
    }

    /**
     * Sets the toolbar title and shows the back button.
     *
     * @param titleRes Title text
     */
    fun setToolbarTitle(titleRes: String) {
        // Always shows the back button and clears the stored colour, because color defaults to
        // null.
        setTitle(titleRes, true)
    }

    /**
     * Sets the Title, BackButton and Color.
     * @param titleRes Title text
     * @param showBackButtonValue True if you want to show the back button, false otherwise.
     * @param color Resource color
     */
    fun setTitle(titleRes: String, showBackButtonValue: Boolean = true, color: Int? = null) {
        // Saved before the toolbar is touched so a later applyStoredTitle reproduces this call. A
        // null color also overwrites the previous value.
        this.title = titleRes
        this.showBackButton = showBackButtonValue
        this.toolbarColor = color

        // Toolbar configuration
        val appCompatActivity = requireActivity() as AppCompatActivity
        // Requires the host to be an AppCompatActivity, or the cast above fails.
        val toolbar = appCompatActivity.supportActionBar
        toolbar?.show()
        toolbar?.setDisplayShowTitleEnabled(true)
        if (showBackButtonValue) {
            toolbar?.setDisplayHomeAsUpEnabled(true)
            toolbar?.setHomeButtonEnabled(true)
            toolbar?.setHomeAsUpIndicator(ContextCompat.getDrawable(requireContext(), R.drawable.i_arrow_back_header_24))
            // The status colour is applied only together with the back button and only when a
            // colour was given.
            if (color != null) {
                applyStatusColor(color)
            }
            toolbar?.setHomeActionContentDescription(R.string.STRING_REUSABLE_BACK_BUTTON)
        } else {
            toolbar?.setDisplayHomeAsUpEnabled(false)
            toolbar?.setHomeButtonEnabled(false)
        }
        requireActivity().setTitle(titleRes)
    }

    fun showPositiveDialog(
        @StringRes title: Int, @StringRes message: Int, @StringRes buttonTitle: Int,
        positiveButtonListener: DialogInterface.OnClickListener
    ) {
        controllerConfigurable?.showDialogWithButton(title, message, buttonTitle, positiveButtonListener)
    }

    /**
     * Use when a dialog has multiple buttons.
     *
     * @param title Title
     * @param message Message
     */
    fun showTwoButtonDialog(
        @StringRes title: Int, @StringRes message: Int,
        @StringRes positiveButtonTitle: Int,
        positiveButtonListener: DialogInterface.OnClickListener,
        @StringRes negativeButtonTitle: Int,
        negativeButtonListener: DialogInterface.OnClickListener
    ) {
        controllerConfigurable?.showTwoButtonDialog(
            title, message, positiveButtonTitle, positiveButtonListener,
            negativeButtonTitle, negativeButtonListener
        )
    }

    /**
     * Dialog with string message
     *
     * @param titleResId              Not used; the dialog is shown without a title
     * @param message                Text to display
     * @param buttonTitle             Button title
     * @param positiveButtonListener Listener of the button
     */
    fun showMessageDialog(
        @StringRes titleResId: Int, message: String, @StringRes buttonTitle: Int,
        positiveButtonListener: DialogInterface.OnClickListener
    ) {
        // titleResId is not forwarded; the host always receives an empty title.
        controllerConfigurable?.showMessageWithButton("", message,
            buttonTitle, positiveButtonListener)
    }

    /**
     * A dialog with a title and two buttons
     *
     * @param title                     Title
     * @param message                   Text
     * @param btnPositive               Positive button
     * @param positiveButtonListener    Listener to control the positive button
     * @param btnNegative               Negative button
     * @param negativeButtonListener    Listener to control the negative button
     */
    fun showTitledDialog(
        title: String, message: String, @StringRes btnPositive: Int,
        positiveButtonListener: DialogInterface.OnClickListener,
        @StringRes btnNegative: Int,
        negativeButtonListener: DialogInterface.OnClickListener
    ) {
        controllerConfigurable?.showTitledDialog(
            title, message, btnPositive, positiveButtonListener, btnNegative,
            negativeButtonListener
        )
    }

    /**
     * Shows an error message
     * @param errorMessage Error message
     */
    fun showErrorMessage(@StringRes errorMessage: Int) {
        // Resolved to text here because the host only accepts a string.
        controllerConfigurable?.showErrorText(getString(errorMessage))
    }

    /**
     * Show an info dialog
     *
     * @param title   String
     * @param message String
     */
    protected fun showInfoDialog(title: String, message: String) {
        controllerConfigurable?.showInfo(title, message)
    }

    /**
     * Shows an alert with a snackbar
     *
     * @param msg Message
     * @param duration Duration
     */
    protected fun showAlert(@StringRes msg: Int, duration: Int) {
        controllerConfigurable?.showSnackbar(msg, duration)
    }

    /**
     * Shows the error text unless it refers to cloudfront
     * @param errorText String
     */
    fun showUrlError(errorText: String?) {
        // Errors mentioning "cloudfront" are never shown to the user.
        if (errorText != null && errorText.contains("cloudfront")) {
            return
        }
        controllerConfigurable?.showErrorText(errorText)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Hosts that do not implement DialogHost leave controllerConfigurable null.
        if (context is DialogHost) {
            controllerConfigurable = context
        }
    }

    /**
     * Accessibility improvement: the view is not important for accessibility while hidden;
     * once shown again the stored title is restored and the content refreshed.
     *
     * @param hidden
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (view != null) {
            // Hidden content is excluded from accessibility services and restored when visible
            // again.
            requireView().importantForAccessibility = if (hidden) View.IMPORTANT_FOR_ACCESSIBILITY_NO else View.IMPORTANT_FOR_ACCESSIBILITY_YES
        }
        // Fragments built with refreshOnDisplayed = false keep their title and content untouched
        // when shown again. The title is restored before refreshContent applies its colour.
        if (!hidden && refreshOnDisplayed) {
            applyStoredTitle()
            refreshContent()
        }
    }

    /**
     * Shows a dialog with an OK button and the message 'No internet connection'
     */
    protected fun showNoInternetDialog() {
        controllerConfigurable?.showDialogWithButton(R.string.STRING_ERROR,
            R.string.STRING_ERROR_LABEL_NO_INTERNET_CONNECTION_FUNCTIONALITY,
            R.string.REUSABLE_KEY_ACCEPT
        ) { dialog, which -> dismissDialog(dialog, which) }
    }

    private fun dismissDialog(dialog: DialogInterface, id: Int) {
        dialog.dismiss()
    }

    protected fun onRetry() {
        controllerConfigurable?.onRetry()
    }

    /**
     * Refreshes the displayed content
     */
    override fun onResume() {
        super.onResume()
        refreshContent()
    }

    /**
     * Refreshes the content of the host's current fragment
     */
    override fun onStart() {
        super.onStart()
        // Refreshes the fragment the host reports as current, which need not be this instance.
        // Hosts that are not a BaseActivity are skipped.
        if (activity != null && activity is BaseActivity) {
            val currentFragment = (requireActivity() as BaseActivity).getCurrentFragment()
            if (currentFragment is BaseToolbarFragment) {
                currentFragment.refreshContent()
            }
        }
    }

    /**
     * Implemented by the host activity. Every dialog, error and UI-thread request from the
     * fragment goes through it.
     */
    interface DialogHost {
        fun showSnackbar(resId: Int, duration: Int)

        fun showMessageWithButton(
            title: String, bodyMessage: String, @StringRes rightOptionText: Int,
            onClickAction: DialogInterface.OnClickListener
        )

        fun showTwoButtonDialog(
            title: Int, message: Int,
            @StringRes positiveButtonTitle: Int,
            positiveButtonListener: DialogInterface.OnClickListener,
            @StringRes negativeButtonTitle: Int,
            negativeButtonListener: DialogInterface.OnClickListener
        )

        fun showErrorText(errorMsg: String?)

        fun showTitledDialog(
            title: String, message: String, @StringRes btnPositive: Int,
            positiveButtonListener: DialogInterface.OnClickListener,
            @StringRes btnNegative: Int,
            negativeButtonListener: DialogInterface.OnClickListener
        )

        fun showInfo(title: String, message: String)

        fun onRetry()

        fun showDialogWithButton(
            @StringRes title: Int, @StringRes message: Int,
            @StringRes rightOptionText: Int,
            onClickAction: DialogInterface.OnClickListener
        )

        fun runOnUiThread(runnable: Runnable)
    }
}
