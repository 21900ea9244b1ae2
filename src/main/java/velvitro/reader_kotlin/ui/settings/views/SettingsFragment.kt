/*
 * Builds the settings list and wires its rows. Six rows each push a new screen into the parent
 * MainContainerFragment's secondary slot, tagged with the fragment's class name. The devices row
 * first fetches the patron's registered devices on an io thread, then hands them to the activity,
 * as MainNavigator, on the main thread. The patron id used for that request is kept in
 * devicesUserId, and onResume writes it back to AppPreferences and clears it. A pending request is
 * unsubscribed when the view is destroyed, so its callbacks never reach a dead view.
 */
package velvitro.reader_kotlin.ui.settings.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.main.fragments.BaseToolbarFragment
import app.main.fragments.MainContainerFragment
import app.reminder.views.SettingsReminderFragment
import app.settings.language.SettingsLanguageFragment
import es.velvitro.digitalbaseltd.R
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import velvitro.reader.deactivateDevice.model.network.DeactivateApi
import velvitro.reader.main.view.MainNavigator
import velvitro.reader.utils.AppPreferences

/**
 * The settings list (More > Settings): each row opens its screen on top of the section. The devices row lists the
 * patron's activations from the activation server in the devices screen (DeactivateActivity).
 */
class SettingsFragment : BaseToolbarFragment() {

    /** The devices screen forgets the patron's id when left (as at a login over the device limit); back here, it is put back. */
    private var devicesUserId: String? = null

    /**
     * Held so onDestroyView can cancel a devices request that is still running.
     */
    private var devicesSubscription: Subscription? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_settings, container, false)
        open(view, R.id.settings_screen) { SettingsScreenFragment() }
        open(view, R.id.settings_recommendations) { SettingsRecommendationsFragment() }
        open(view, R.id.settings_holds) { SettingsHoldsFragment() }
        open(view, R.id.settings_bookshelves) { SettingsBookshelvesFragment() }
        open(view, R.id.settings_language) { SettingsLanguageFragment() }
        open(view, R.id.settings_reminders) { SettingsReminderFragment() }
        view.findViewById<View>(R.id.settings_devices).setOnClickListener { showDevices() }
        return view
    }

    override fun onResume() {
        super.onResume()
        // Only a successful devices request sets this id. It is cleared right after, so a later
        // resume with no new request writes nothing.
        devicesUserId?.let { AppPreferences.getInstance().saveUserId(it) }
        devicesUserId = null
    }

    override fun onDestroyView() {
        devicesSubscription?.unsubscribe()
        devicesSubscription = null
        super.onDestroyView()
    }

    /**
     * The factory runs on every tap, so every tap pushes a fresh fragment instance. The parent
     * must be a MainContainerFragment, or the cast throws.
     */
    private fun open(view: View, rowId: Int, screen: () -> Fragment) = view.findViewById<View>(rowId).setOnClickListener {
        val fragment = screen()
        (parentFragment as MainContainerFragment).replaceSecondaryFragment(fragment, fragment.javaClass.simpleName)
    }

    private fun showDevices() {
        val userId = AppPreferences.getInstance().userId
        devicesSubscription = DeactivateApi().deactivateService.getRegistrationDevice(AppPreferences.getInstance().clientLibrary.clientId, userId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ devices ->
                devicesUserId = userId
                (requireActivity() as MainNavigator).showDevices(devices)
            }, { showUrlError(it.localizedMessage) })
    }
}
