/*
 * Declares synchronous, non-suspend access to locally stored settings, credentials, session state
 * and library data. UserAccountRepository reads several members here, among them isSessionActive,
 * getToken, getSessionId, isOAuthLogin and hasOfflineData, to decide whether a session is valid or
 * a user is registered.
 */
package app.data.source

import velvitro.reader.domain.ClientLibrary
import velvitro.reader.domain.PatronInfo
import velvitro.reader.domain.account.AccountStatus
import velvitro.reader.domain.account.ProfileOption
import velvitro.reader.domain.catalog.CatalogItem
import velvitro.reader.domain.config.Configuration
import velvitro.reader.domain.gamification.GamificationInfo
import velvitro.reader.domain.login.LoginOtk

public interface LocalFileDataSource {

    fun saveLibraries(clientLibraries: List<ClientLibrary>): Unit

    fun setClientLibrary(clientLibrary: ClientLibrary): Unit

    fun setAutoAcceptHolds(option: Boolean): Unit
    fun setSyncEnabled(enable: Boolean): Unit

    fun isFirstRun(): Boolean

    fun setScreenPowerOn(powerOn: Boolean): Unit

    fun setShowRecommendations(option: Boolean): Unit

    fun getPreference(key: String): String

    fun setDownloadOnlyWifi(onlyWifi: Boolean): Unit

    fun getDeviceId(): String

    fun getCurrentProfile(): PatronInfo?

    fun getDownloadType(): Int

    fun getInt(key: String): Int

    /**
     * Returns ProfileOption values, not ClientLibrary, and UserAccountRepository exposes this list
     * as getClientLibraries.
     */
    fun getLibraries(): List<ProfileOption>

    fun setDownloadLimitSize(bytes: Int): Unit

    fun clearPreferences(): Unit

    fun getEmail(): String

    fun setLanguage(language: String): Unit

    fun isAutoAcceptHolds(): Boolean
    fun getLanguage(): String

    fun putInt(key: String, value: Int): Unit

    fun getProfiles(): List<CatalogItem>

    fun savePassword(password: String): Unit

    fun getUserProfile(): GamificationInfo

    /**
     * UserAccountRepository treats a non-empty token as a session even when isSessionActive is
     * false.
     */
    fun getToken(): String

    fun getSessionToken(): String

    fun isTokenExpired(): Boolean

    fun getDisplayName(): String

    /**
     * UserAccountRepository.isSessionValid searches this id for the substring OAUTH2.
     */
    fun getSessionId(): String

    fun getClientLibrary(): ClientLibrary
    fun getPasswordHash(): String

    fun isDownloadOnlyWifi(): Boolean

    fun isSessionActive(): Boolean

    fun setNotificationsEnabled(option: Boolean): Unit
    fun saveUserProfile(patron: PatronInfo): Unit

    /**
     * UserAccountRepository.hasCachedData returns this value directly.
     */
    fun isPinSet(): Boolean

    fun setTermsAccepted(option: Boolean): Unit

    fun setUserName(userName: String): Unit

    fun getDownloadLimitSize(): Int

    fun isRegistered(): Boolean

    /**
     * Nullable, like getRefreshToken and getSettings, so callers must handle null.
     */
    fun getServerUrl(): String?

    fun isLicenseValid(): Boolean
    fun isEnabled(): Boolean

    fun isOAuthLogin(): Boolean

    /**
     * defaultValue is a nullable Boolean, so implementations must handle three cases: true, false and
     * null.
     */
    fun getBoolean(
        key: String,
        defaultValue: Boolean?
    ): Boolean


    fun isLibraryEnabled(libraryName: String): Boolean

    fun saveCredentials(user: String?, pass: String?): Unit

    fun clearCredentials(): Unit

    fun getSettings(): Configuration?

    fun clearSession(): Unit

    fun getRefreshToken(): String?

    fun getUserName(): String

    fun saveLoginOtk(loginOtk: LoginOtk): Unit

    fun getUserId(): String

    /**
     * Combined with a session check to produce UserAccountRepository.isRegisteredUser.
     */
    fun hasOfflineData(): Boolean
    fun getAccountStatus(): AccountStatus

    /**
     * UserAccountRepository has its own private hasSession, which does not call this member.
     */
    fun hasSession(): Boolean

    fun getShowRecommendationsFlag(): Boolean

}
