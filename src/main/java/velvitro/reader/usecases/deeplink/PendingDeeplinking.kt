package velvitro.reader.usecases.deeplink

import velvitro.reader.utils.AppPreferences

class PendingDeeplinking(
    private val preferences: AppPreferences
) {
    /**
     * Stores the link the app was opened with; MainPresenter routes it once the user is logged in
     * (handleStoredLink) and then clears it.
     */
    fun save(data: String) {
        preferences.savePendingNavigationResource(data)
    }
}
