package app.main.fragments

import android.content.DialogInterface
import android.graphics.PorterDuff
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar

/**
 * Activity base class: shows the dialogs, errors and snackbars its fragments ask for (BaseToolbarFragment.DialogHost),
 * and is told by the App when data is ready (back in the background) or should be retried (back in the foreground).
 */
open class BaseActivity : AppCompatActivity(), BaseToolbarFragment.DialogHost {

    /** The dialog on screen, if any; a new one replaces it. */
    protected var currentDialog: AlertDialog? = null

    /** The app went to the background: work may finish quietly. */
    open fun onDataReady() {
    }

    /** The generic error message, in a dialog. */
    fun showGenericError() {
        showErrorText(getString(es.velvitro.digitalbaseltd.R.string.REUSABLE_KEY_GENERIC_ERROR))
    }

    /** The app's stored settings: the client library, the session and the preferences. */
    fun getSettings(): velvitro.reader.utils.AppPreferences = velvitro.reader.utils.AppPreferences.getInstance()

    /** The dialog of showInfo (a screen's "loading"), which onRetry takes down. */
    private var infoDialog: AlertDialog? = null

    /** The app is back in the foreground, or a screen's work is over: the loading dialog closes, the current screen refreshes. */
    override fun onRetry() {
        infoDialog?.dismiss()
        val fragment = getCurrentFragment()
        if (fragment is BaseToolbarFragment) {
            fragment.refreshContent()
        }
    }

    /** The visible fragment on top of this activity, if any. */
    open fun getCurrentFragment(): Fragment? =
        supportFragmentManager.fragments.lastOrNull { it.isVisible }

    /** Whether this screen keeps the system bars (the reader does while accessibility is on). */
    open fun isImmersiveDisabled(): Boolean = false

    /** Full screen: hides the system bars until the user swipes them in, unless the screen disables it. */
    fun enterImmersiveMode() {
        if (isImmersiveDisabled()) return
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN)
    }

    /** Screens that draw their own top bar hide the action bar. */
    fun hideActionBar() {
        supportActionBar?.hide()
    }

    fun hideSystemUiAndActionBar() {
        enterImmersiveMode()
        hideActionBar()
    }

    /** Shows the back arrow as the action bar's home button. */
    fun applyBackArrowIcon() {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    /** Puts [title] in the action bar, with the back arrow when [showBack]. */
    fun setupToolbar(title: String, showBack: Boolean) {
        setTitle(title)
        supportActionBar?.setDisplayHomeAsUpEnabled(showBack)
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    /** Tints the toolbar's navigation (back) icon. */
    fun tintToolbarIcon(@ColorRes color: Int) {
        val toolbar = findViewById<androidx.appcompat.widget.Toolbar?>(es.velvitro.digitalbaseltd.R.id.toolbar)
        toolbar?.navigationIcon?.setColorFilter(ContextCompat.getColor(this, color), PorterDuff.Mode.SRC_IN)
    }

    private fun show(builder: AlertDialog.Builder) {
        if (isFinishing) return
        currentDialog?.dismiss()
        currentDialog = builder.show()
    }

    /** A dialog of string resources; a title of -1 leaves it untitled. */
    fun showErrorDialogResources(@StringRes title: Int, @StringRes message: Int) {
        val builder = AlertDialog.Builder(this).setMessage(message)
            .setPositiveButton(es.velvitro.digitalbaseltd.R.string.REUSABLE_KEY_ACCEPT) { d, _ -> d.dismiss() }
        if (title != -1) builder.setTitle(title)
        show(builder)
    }

    /** The app's language changes: the locale is applied and the screen is made again in it. */
    open fun changeLanguage(languageCode: String) {
        val locale = velvitro.reader.utils.AppUtils.toLocale(languageCode)
        java.util.Locale.setDefault(locale)
        val configuration = android.content.res.Configuration(resources.configuration)
        configuration.setLocale(locale)
        resources.updateConfiguration(configuration, resources.displayMetrics)
        recreate()
    }

    override fun showSnackbar(resId: Int, duration: Int) {
        val root = findViewById<View>(android.R.id.content) ?: return
        Snackbar.make(root, resId, duration).show()
    }

    override fun showMessageWithButton(
        title: String, bodyMessage: String, @StringRes rightOptionText: Int,
        onClickAction: DialogInterface.OnClickListener
    ) {
        show(AlertDialog.Builder(this).setTitle(title).setMessage(bodyMessage)
            .setPositiveButton(rightOptionText, onClickAction))
    }

    override fun showTwoButtonDialog(
        title: Int, message: Int, @StringRes positiveButtonTitle: Int,
        positiveButtonListener: DialogInterface.OnClickListener,
        @StringRes negativeButtonTitle: Int,
        negativeButtonListener: DialogInterface.OnClickListener
    ) {
        // A title of -1 (the delete-account question) shows none
        show(AlertDialog.Builder(this).setTitle(if (title > 0) getString(title) else null).setMessage(message)
            .setPositiveButton(positiveButtonTitle, positiveButtonListener)
            .setNegativeButton(negativeButtonTitle, negativeButtonListener))
    }

    override fun showErrorText(errorMsg: String?) {
        show(AlertDialog.Builder(this).setTitle(es.velvitro.digitalbaseltd.R.string.STRING_ERROR)
            .setMessage(errorMsg ?: "")
            .setPositiveButton(es.velvitro.digitalbaseltd.R.string.REUSABLE_KEY_ACCEPT) { d, _ -> d.dismiss() })
    }

    override fun showTitledDialog(
        title: String, message: String, @StringRes btnPositive: Int,
        positiveButtonListener: DialogInterface.OnClickListener,
        @StringRes btnNegative: Int,
        negativeButtonListener: DialogInterface.OnClickListener
    ) {
        show(AlertDialog.Builder(this).setTitle(title).setMessage(message)
            .setPositiveButton(btnPositive, positiveButtonListener)
            .setNegativeButton(btnNegative, negativeButtonListener))
    }

    override fun showInfo(title: String, message: String) {
        show(AlertDialog.Builder(this).setTitle(title).setMessage(message)
            .setPositiveButton(es.velvitro.digitalbaseltd.R.string.REUSABLE_KEY_ACCEPT) { d, _ -> d.dismiss() })
        infoDialog = currentDialog
    }

    override fun showDialogWithButton(
        @StringRes title: Int, @StringRes message: Int, @StringRes rightOptionText: Int,
        onClickAction: DialogInterface.OnClickListener
    ) {
        // A title of -1 (a library challenge's row) shows none
        show(AlertDialog.Builder(this).setTitle(if (title > 0) getString(title) else null).setMessage(message)
            .setPositiveButton(rightOptionText, onClickAction))
    }
}
