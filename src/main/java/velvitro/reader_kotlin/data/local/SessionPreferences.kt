/*
 * Adapts the app's stored preferences to the LocalFileDataSource contract. Most methods forward to
 * one AppPreferences getter or setter, while a few combine stored values into domain objects or
 * menus. The stored configuration response drives the profile menu and the delete-account check,
 * and each read maps it again through toConfiguration. Session state is spread over several keys
 * that clearSession blanks together, and hasSession, hasOfflineData and getAccountStatus read
 * those keys back. The SSO type of the stored client library decides getSessionId and
 * isSessionActive.
 */
package velvitro.reader_kotlin.data.local

import app.data.source.LocalFileDataSource
import velvitro.reader_kotlin.data.toConfiguration
import app.user.account.UserAccountFragment
import velvitro.reader.utils.AppPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import es.velvitro.digitalbaseltd.R
import java.lang.reflect.Type
import velvitro.reader.domain.ClientLibrary
import velvitro.reader.domain.PatronInfo
import velvitro.reader.domain.account.AccountStatus
import velvitro.reader.domain.account.LastAccess
import velvitro.reader.domain.account.OptionStyle
import velvitro.reader.domain.account.ProfileOption
import velvitro.reader.domain.catalog.CatalogItem
import velvitro.reader.domain.config.AccountType
import velvitro.reader.domain.config.Configuration
import velvitro.reader.domain.gamification.GamificationInfo
import velvitro.reader.domain.login.LoginOtk
import velvitro.reader.utils.AppUtils
import velvitro.reader_kotlin.data.server.catalog.response.CatalogResponse
import velvitro.reader_kotlin.data.server.catalog.toCatalogDomain
import velvitro.reader_kotlin.data.toPatronDomain
import velvitro.reader_kotlin.data.toPatronEntity

/**
 * LocalFileDataSource backed by AppPreferences. Object values are stored as Gson JSON strings under
 * fixed keys.
 */
class SessionPreferences(handlePreferences: AppPreferences) : LocalFileDataSource {

    private val preferences: AppPreferences = handlePreferences

    /**
     * Serialises the whole list with Gson and stores it as one string under "ClientLibraryList",
     * replacing any earlier value.
     */
    override fun saveLibraries(librarys: List<ClientLibrary>) =
        putJson(
            "ClientLibraryList", librarys
        )

    /**
     * Builds the profile menu in a fixed order: edit profile, change password, photo, delete
     * account, virtual card, a logo entry, the invitations row with its own logo entry, and
     * logout. Only the photo, first logo and logout entries are always present. getSettings is
     * called again for each check, so each check re-reads and re-maps the stored configuration.
     */
    override fun getLibraries(): List<ProfileOption> {

        val options = mutableListOf<ProfileOption>()
        // This is null when no configuration is stored. A null type then passes both numeric
        // checks below, so edit profile and change password are both offered.
        val accountType = getSettings()?.accountType

        // Some account types cannot edit their profile data or change their password
        if (accountType != 1 && accountType != 5 && accountType != 6 && accountType != 4) {
            options.add(ProfileOption(UserAccountFragment.MenuOption.EDIT_PROFILE.id, R.string.USER_EDIT_DATA, R.drawable.i_edit_24, OptionStyle.Row))
        }

        // Type 3 therefore keeps edit profile but loses change password, while type 4 is the
        // reverse; types 1, 5 and 6 get neither.
        if (accountType != 1 && accountType != 3 && accountType != 5 && accountType != 6) {
            options.add(ProfileOption(UserAccountFragment.MenuOption.CHANGE_PASS.id, R.string.USER_CHANGE_PASSWORD, R.drawable.ic_password_edit_24, OptionStyle.Row))
        }

        options.add(ProfileOption(UserAccountFragment.MenuOption.CHANGE_PROFILE_PICTURE.id, R.string.USER_EDIT_PHOTO, R.drawable.i_camera_24, OptionStyle.Row))

        // Delete account appears only when the configuration enables it and also has a non-empty
        // deleteAccountUrl.
        if (isSsoLoginEnabled()) {
            options.add(ProfileOption(UserAccountFragment.MenuOption.DELETE_ACCOUNT.id, R.string.USER_DELETE_ACCOUNT, R.drawable.i_user_remove_24, OptionStyle.Row))
        }

        if (getSettings()?.isVirtualCardEnabled ?: false) {
            options.add(ProfileOption(UserAccountFragment.MenuOption.VIRTUAL_CARD.id, R.string.STRING_MESSSAGE_LOG_OUT_CARNET, R.drawable.i_user_card_24, OptionStyle.Row))
        }
        // Logo-style entry with id 5 and no title resource (0); it is added whatever the
        // configuration says.
        options.add(ProfileOption(5, 0, R.drawable.ic_app_logo, OptionStyle.Logo))

        if (getSettings()?.isInvitationsEnabled == true) {
            // The school title is chosen only when the library type's dbValue equals the text of
            // AccountType.SCHOOL; a null library type gives the general title.
            val title =
                if (getSettings()?.libraryType?.dbValue == AccountType.SCHOOL.toString()) R.string.GUESTS_SECTION_TITLE_SCHOOL else R.string.GUESTS_SECTION_TITLE
            options.add(ProfileOption(UserAccountFragment.MenuOption.INVITATIONS.id, title, R.drawable.ic_guest_24, OptionStyle.Row))
            options.add(ProfileOption(7, 0, R.drawable.ic_app_logo, OptionStyle.Logo))
        }

        options.add(ProfileOption(UserAccountFragment.MenuOption.LOGOUT.id, R.string.LOGOUT_BUTTON, R.drawable.ic_switch_on_off_24, OptionStyle.Row))
        return options
    }

    override fun isAutoAcceptHolds(): Boolean {
        return preferences.isAutoAcceptHolds()
    }

    override fun getBoolean(
        key: String,
        defaultValue: Boolean?
    ): Boolean {
        // A null default is read as false.
        return preferences.getBooleanOrDefault(key, defaultValue ?: false)
    }

    override fun setUserName(data: String) {
        preferences.savePendingDeeplinking(data)
    }

    override fun clearPreferences() {
        // Stores now plus 86400000 ms (24 hours). isTokenExpired compares against this time, so it
        // returns false for the day after this call.
        preferences.saveLastRefreshCatalogue(System.currentTimeMillis() + 86400000)
    }

    override fun clearCredentials() {
        preferences.saveUserName("")
    }

    override fun getSessionToken(): String {
        return preferences.getSessionId()
    }

    override fun getEmail(): String {
        return preferences.getPatronsResponse()?.email ?: ""
    }

    override fun getToken(): String {
        return preferences.getOtkToken()
    }

    override fun saveCredentials(
        accountId: String?,
        quaneRelSessionId: String?
    ) {
        preferences.saveQuanerelSessionCookie(accountId, quaneRelSessionId)
    }

    override fun getDisplayName(): String {
        return preferences.getUserName()
    }

    override fun getUserName(): String {
        return preferences.getProfileUrl()
    }

    override fun getPreference(accountId: String): String {
        return preferences.getQuanerelSessionCookie(accountId)
    }

    override fun savePassword(password: String) {
        preferences.saveActivateUserPassword(password)
    }

    override fun getRefreshToken(): String? {
        return preferences.getString("update_app_last_notification", "")
    }

    override fun getAccountStatus(): AccountStatus {
        // The last-access flag is shown unless the hiddenLastAccess boolean resource is true.
        // sessionToken takes the OTK token, not the session id.
        return AccountStatus(
            userId = getUserId(),
            sessionToken = preferences.getOtkToken(),
            displayName = preferences.getUserName(),
            lastAccess = LastAccess(preferences.getLastLogin(), !preferences.getContext().resources.getBoolean(R.bool.hiddenLastAccess))
        )
    }

    override fun getLanguage(): String {
        return preferences.getLanguageCode()
    }

    override fun getSettings(): Configuration? {
        // Returns null when no configuration response is stored; otherwise the stored response is
        // mapped through toConfiguration on every call.
        val config: Configuration? = if (preferences.getConfigurationResponse() != null) {
            preferences.getConfigurationResponse()!!.toConfiguration()
        } else {
            Throwable("Configuration is NULL")
            null
        }
        return config
    }

    override fun setLanguage(value: String) {
        preferences.savePendingLanguage(value)
    }

    override fun setScreenPowerOn(powerOn: Boolean) {
        preferences.saveBoolean("settings_screen_power_on", powerOn)
    }

    override fun getServerUrl(): String? {
        // Returns the access token of the stored refresh-token object, or null when none is
        // stored.
        return preferences.getRefreshToken()?.accessToken
    }

    override fun setNotificationsEnabled(pushNotifications: Boolean) {
        // Does nothing when no patron response is stored; otherwise the flag is set on the stored
        // object, which is then saved back.
        preferences.getPatronsResponse()?.let {
            it.notificationsEnabled = pushNotifications
            preferences.savePatronsResponse(it)
        }
    }

    override fun saveLoginOtk(loginOtk: LoginOtk) {
        // An empty locale leaves the saved language code unchanged, but the full object is still
        // stored as JSON under "LoginResponse".
        if (loginOtk.locale.isNotEmpty()) {
            preferences.saveLanguageCode(loginOtk.locale)
        }
        putJson(
            "LoginResponse", loginOtk
        )
    }

    override fun getClientLibrary(): ClientLibrary {
        return preferences.getClientLibrary()
    }

    override fun putInt(key: String, value: Int) {
        preferences.saveInt(key, value)
    }

    override fun getPasswordHash(): String {
        return preferences.getActivateUserPassword()
    }

    override fun getDownloadType(): Int {
        return preferences.getDownloadType()
    }

    override fun isTokenExpired(): Boolean {
        // The comparison is in milliseconds: with a stored time of 1,000 and a current time of
        // 2,000 this returns true.
        return preferences.getLastRefreshCatalogue() < System.currentTimeMillis()
    }

    override fun getSessionId(): String {
        // Maps the client library's SSO type: "OAUTH" becomes "OAUTH2" and "CAS" stays "CAS". Any
        // other value gives "SAML2", and so does a missing SSO block or a null type.
        return when (getClientLibrary().sso?.type) {
            "OAUTH" -> "OAUTH2"
            "CAS" -> "CAS"
            else -> "SAML2"
        }
    }

    override fun isOAuthLogin(): Boolean {
        // True only when a refresh-token object is stored and its refreshToken field is neither
        // null nor empty.
        return preferences.getRefreshToken() != null && !preferences.getRefreshToken()?.refreshToken.isNullOrEmpty()
    }

    override fun setDownloadLimitSize(bytes: Int) {
        preferences.saveDownloadLimitSize(bytes)
    }

    override fun setTermsAccepted(termsAccepted: Boolean) {
        preferences.saveSettingPending(termsAccepted)
    }

    /**
     * Blanks the user name, password, OTK token and session id together, so hasSession and
     * hasOfflineData both return false afterwards. The activation id is kept, so isRegistered is
     * unchanged.
     */
    override fun clearSession() {
        preferences.saveUserName("")
        preferences.saveActivateUserPassword("")
        preferences.saveOtkToken("")
        // The configuration is rewritten only when it is stored and still holds loginInfo;
        // otherwise nothing is saved.
        preferences.getConfigurationResponse()?.takeIf { it.loginInfo != null }?.run {
            loginInfo = null
            preferences.saveConfigurationResponse(this)
        }
        preferences.saveSessionId("")
    }

    override fun getDownloadLimitSize(): Int {
        return preferences.getDownloadLimitSize()
    }

    override fun setClientLibrary(clientLibrary: ClientLibrary) {
        preferences.saveClientLibrary(clientLibrary)
    }

    override fun getProfiles(): List<CatalogItem> {
        // TypeToken captures the generic List<CatalogResponse> type that erasure would otherwise
        // drop.
        val type: Type = object : TypeToken<List<CatalogResponse>>() {}.type
        val list = getJsonList("CatalogResponse", type)
        // Only the first element is type-checked before the unchecked cast. A missing, empty or
        // differently typed list gives an empty ArrayList.
        if (!list.isNullOrEmpty() && list[0] is CatalogResponse) {
            @Suppress("UNCHECKED_CAST")
            return (list as List<CatalogResponse>).map { it.toCatalogDomain() }
        }
        return ArrayList()
    }

    override fun isLibraryEnabled(lastNotificationUpdateApp: String): Boolean {
        return preferences.isNewNotificationUpdateApp(lastNotificationUpdateApp)
    }

    override fun getDeviceId(): String {
        return preferences.getActivationId()
    }

    override fun getInt(key: String): Int {
        // Missing keys read as 0.
        return preferences.getIntOrDefault(key, 0)
    }

    override fun isLicenseValid(): Boolean {
        return preferences.isSettingPending()
    }

    // No setting of the app turns the cache source on, so the ebook preferences are always asked for.
    override fun isEnabled(): Boolean = false

    override fun getUserProfile(): GamificationInfo {
        // Each of the six texts is fetched through AppUtils.getLocalizedString with its own key
        // and string resource, using the preferences' context.
        return GamificationInfo(
            title = AppUtils.getLocalizedString("title", R.string.GAMIFICATION_INFO_TITLE, preferences.getContext(), false),
            paragraph1 = AppUtils.getLocalizedString("subtitle", R.string.GAMIFICATION_INFO_PARAGRAPH_1, preferences.getContext(), false),
            paragraph2 = AppUtils.getLocalizedString("toBorrow", R.string.GAMIFICATION_INFO_PARAGRAPH_2, preferences.getContext(), false),
            paragraph3 = AppUtils.getLocalizedString("toComment", R.string.GAMIFICATION_INFO_PARAGRAPH_3, preferences.getContext(), false),
            paragraph4 = AppUtils.getLocalizedString("toConsume", R.string.GAMIFICATION_INFO_PARAGRAPH_4, preferences.getContext(), false),
            paragraph5 = AppUtils.getLocalizedString("toValue", R.string.GAMIFICATION_INFO_PARAGRAPH_5, preferences.getContext(), false)
        )
    }

    override fun setSyncEnabled(isOfflineEnabled: Boolean) {
        preferences.saveBoolean("settings_mode", isOfflineEnabled)
    }

    override fun setShowRecommendations(showRecommendations: Boolean) {
        preferences.saveShowRecommendations(showRecommendations)
    }

    override fun saveUserProfile(patron: PatronInfo) {
        // Converts the patron to the stored entity form first; getCurrentProfile and getEmail read
        // that entity back.
        val entity = patron.toPatronEntity()
        preferences.savePatronsResponse(entity)
    }


    override fun setAutoAcceptHolds(autoAcceptHolds: Boolean) {
        preferences.saveAutoAcceptHolds(autoAcceptHolds)
    }

    override fun isRegistered(): Boolean {
        // True as soon as any non-empty activation id is stored.
        return preferences.getActivationId().isNotEmpty()
    }

    override fun getUserId(): String {
        return preferences.getUserId()
    }

    override fun isDownloadOnlyWifi(): Boolean {
        return preferences.isDownloadOnlyWifi()
    }

    override fun isFirstRun(): Boolean {
        return preferences.isFirstTime()
    }

    override fun isPinSet(): Boolean {
        // Needs both a stored refresh-token object and the specialToken boolean resource set to
        // true.
        return preferences.getRefreshToken() != null && preferences.getContext().resources.getBoolean(R.bool.specialToken)
    }

    override fun setDownloadOnlyWifi(onlyWifi: Boolean) {
        preferences.saveBoolean("settings_download_enable_only_wifi", onlyWifi)
    }

    override fun getCurrentProfile(): PatronInfo? {
        // Null when no patron response is stored; otherwise the stored entity is mapped to a
        // PatronInfo.
        return if (preferences.getPatronsResponse() != null) {
            val patron = preferences.getPatronsResponse()
            patron!!.toPatronDomain()
        } else {
            Throwable("Patrons is NULL")
            null
        }
    }

    override fun hasSession(): Boolean {
        return preferences.getSessionId().isNotEmpty()
    }

    override fun getShowRecommendationsFlag(): Boolean {
        return preferences.isShowRecommendations()
    }

    override fun isSessionActive(): Boolean {
        val sso = getClientLibrary().sso
        // A null SSO block, a null type or an empty type all give false.
        return sso?.type?.isNotEmpty() == true
    }

    private fun isSsoLoginEnabled(): Boolean {
        // Both conditions must hold, and getSettings is read twice, once for each condition.
        return (getSettings()?.isDeleteAccountEnabled ?: false) && getSettings()?.deleteAccountUrl?.isNotEmpty() == true
    }

    override fun hasOfflineData(): Boolean {
        // Requires both a stored user id and a non-empty user name, so clearing the user name
        // alone makes this false.
        return preferences.getUserId().isNotEmpty() && preferences.getUserName().isNotEmpty()
    }

    private fun getJsonList(key: String, type: Type): List<Any>? {
        return preferences.getList(key, type)
    }

    private fun putJson(key: String, value: Any) {
        // A new Gson instance serialises each value with default settings, and the resulting
        // string overwrites whatever was stored under the key.
        preferences.saveString(key, Gson().toJson(value))
    }

}
