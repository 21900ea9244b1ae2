/*
 * Persists the reader's session, library and settings state behind one lazily created instance.
 * Almost every read and write goes through a PreferenceStore opened with the app's storage key,
 * while a plain SharedPreferences file of the same name is only read for credentials and cleared
 * with everything else. Objects such as server responses and tokens are saved as Gson JSON under
 * fixed keys. Many readers fall back to a legacy scan of all stored values, and then to an empty
 * or default object, when their key is empty. URLs, library ids and one-time tokens are derived
 * from getClientLibrary, which itself falls back to resource defaults.
 */
package velvitro.reader.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;

import storage.secure.PreferenceStore;

import es.velvitro.digitalbaseltd.R;

import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import app.core.library.books.sort.SortPreference;
import app.settings.ImageCachePolicy;
import velvitro.reader.base.view.App;
import velvitro.reader.domain.ClientLibrary;
import velvitro.reader.logIn.model.models.OAuthToken;
import velvitro.reader.logIn.model.network.response.LoginResponse;
import velvitro.reader.main.model.network.response.ConfigurationResponse;
import velvitro.reader.main.model.network.response.FooterResponse;
import velvitro.reader.main.model.network.response.ParamsResponse;
import app.search.model.SearchFilter;
import velvitro.reader_kotlin.data.server.catalog.response.CatalogResponse;
import velvitro.reader.utils.data.AppLogger;
import velvitro.reader.utils.instance.AppInstance;
import velvitro.reader_kotlin.data.server.patrons.response.PatronsResponse;
import velvitro.reader_kotlin.data.server.picture.response.PatronTutorResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class AppPreferences {

    /**
     * Despite the Prefix names, these two keys are used whole, with nothing appended, by both the
     * save and the get methods.
     */
    private static String activateUserPasswordPrefix = "ActivateUserPassword_";
    private static String vendorNameActivatedUserPrefix = "VendorNameActivatedUser_";
    /**
     * Read as fallbacks when no ClientLibrary JSON is stored, with the libraryUrl and libraryId
     * string resources as their own defaults.
     */
    private static String preferenceLibraryUrlKey = "PreferenceLibraryUrl";
    private static String libraryIdKey = "LibraryId";
    private static String partnerLibraryIdKey = "PartnerLibraryId";
    private static String profileUrlKey = "Profile_url";
    private static String firebaseAppTokenKey = "FirebaseAppToken";
    /**
     * Only getRefreshToken reads this key and the next one, as a pair; a token is built from them
     * only when both are non-empty.
     */
    private static String oauthTokenKey = "OAUTHToken";
    private static String oauthAccessTokenKey = "OAUTHAccessToken";
    /**
     * Created on the first getInstance call and reused after that; there is no reset apart from
     * clearing its contents.
     */
    private static AppPreferences instance;

    /**
     * The application context handed over by getInstance, used to read string and integer
     * resources for defaults.
     */
    private Context context;

    /**
     * Plain preferences file; only getUserCredentials reads it and clearAll empties it, and no
     * method here writes to it.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Backing store for every other read and write; the typed getters still guard against it being
     * null.
     */
    private PreferenceStore store;

    private AppPreferences(Context context) {
        this.context = context;
        sharedPreferences = this.context.getSharedPreferences("com.adobe.reader.preferences" + "_" + this.context.getPackageName(), Context.MODE_PRIVATE);
        // Opened under the same file name as the plain preferences, keyed by the storage key that
        // AppInstance supplies.
        store = new PreferenceStore(this.context.getApplicationContext(), String.valueOf(AppInstance.getInstance().getStorageKey()), "com.adobe.reader.preferences" + "_" + this.context.getApplicationContext().getPackageName());
        // Written each time the singleton is built, so even a freshly cleared store holds this
        // entry again after the next process start.
        saveString("PrefsVersion", "1.0");
    }

    /**
     * A value stored under this key with another type raises ClassCastException; it is then
     * overwritten with the default, so later reads succeed without falling into the catch again.
     */
    private long getLongOrDefault(String key, long defaultValue) {
        try {
            return store != null ? store.getLong(key, defaultValue) : defaultValue;
        } catch (ClassCastException e) {
            saveLong(key, defaultValue);
            return defaultValue;
        }
    }

    /**
     * Gson turns a null value into the text null, which the JSON readers later parse back to null
     * instead of treating the key as empty.
     */
    private void saveJson(String key, Object value) {
        saveString(key, new Gson().toJson(value));

    }

    public void saveBoolean(String key, boolean value) {
        // The editor is applied, not committed, so the call returns without waiting for the write
        // to finish.
        PreferenceStore.Editor editor = store.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public void saveInt(String key, int value) {
        PreferenceStore.Editor editor = store.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * Replaces the whole stored set; addPendingRequestResource is the only caller and passes the
     * current set plus one entry.
     */
    private void savePendingRequestResources(Set<String> value) {
        PreferenceStore.Editor editor = store.edit();
        editor.putStringSet("reader_pending_rquest_resources", value);
        editor.apply();
    }

    private void saveLong(String key, long value) {
        PreferenceStore.Editor editor = store.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    /**
     * A stored empty string reads as missing, so saving "" for a key makes the default come back
     * on the next read.
     */
    public String getString(String key, String defaultValue) {
        String value = store.getString(key, defaultValue);
        return value != null && !value.isEmpty() ? value : defaultValue;
    }

    /**
     * Same wrong-type repair as getLongOrDefault: the default is written over the bad value and
     * returned.
     */
    public boolean getBooleanOrDefault(String key, boolean defaultValue) {
        try {
            return store != null ? store.getBoolean(key, defaultValue) : defaultValue;
        } catch (ClassCastException e) {
            saveBoolean(key, defaultValue);
            return defaultValue;
        }
    }

    private void saveRefreshTokenExpiredDate(long value) {
        // Logs the new expiry before storing it; -1 marks a cleared token.
        AppLogger.logRefreshTokenExpiration(value);
        saveLong("refresh_token_expired_date", value);
    }

    /**
     * Same wrong-type repair as the other typed getters, applied to int values.
     */
    public int getIntOrDefault(String key, int defaultValue) {
        try {
            return this.store != null ? this.store.getInt(key, defaultValue) : defaultValue;
        } catch (ClassCastException e) {
            saveInt(key, defaultValue);
            return defaultValue;
        }
    }

    public void saveString(String key, String value) {
        PreferenceStore.Editor editor = store.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Lazy creation with App.getAppContext, so the application context must be available before
     * the first call.
     */
    public static AppPreferences getInstance() {
        if (instance == null) {
            instance = new AppPreferences(App.getAppContext());
        }
        return instance;
    }

    // Legacy lookup: by class name, else the first stored value whose JSON matches the class
    @Deprecated
    private Object getStoredObject(Class<?> tClass) {
        // For array classes the name is the JVM form, such as a leading [L, so it matches only if
        // something was stored under that exact key.
        String name = tClass.getName();
        String value = getString(name, "");
        if (!value.isEmpty()) {
            return new Gson().fromJson(value, tClass);
        } else {
            try {
                // Only values that parse as a JSON object reach matchesClass; JSON arrays and
                // plain strings throw JSONException and are skipped.
                Map<String, String> prefMap = store.getAll();
                for (String keyAlias : prefMap.values()) {
                    if (keyAlias != null) {
                        try {
                            JSONObject response = new JSONObject(keyAlias);
                            if (AppUtils.matchesClass(response, tClass)) {
                                return new Gson().fromJson(keyAlias, tClass);
                            }
                        } catch (JSONException e) {
                            //Ignore unparsable object
                        }
                    }
                }
            } catch (OutOfMemoryError e) {
            }
            // Reached when no value matched, and also when the scan ran out of memory.
            return null;
        }
    }




    /**
     * Unlike the other object readers, this one has no legacy fallback and returns null when
     * nothing is stored.
     */
    public LoginResponse getLoginResponse() {
        String value = getString("LoginResponse", "");
        if (!value.isEmpty()) {
            return new Gson().fromJson(value, LoginResponse.class);
        } else return null;
    }

    /**
     * Tries three sources in order: the RefreshToken JSON, the legacy scan for an OAuthToken, and
     * then the separate access and refresh token keys.
     */
    public OAuthToken getRefreshToken() {
        String value = getString("RefreshToken", "");
        // A stored text of null, as written by saveRefreshToken(null), parses to null here and so
        // falls through to the legacy lookup.
        OAuthToken token = !value.isEmpty() ? new Gson().fromJson(value, OAuthToken.class) : null;
        if (token == null) {
            token = (OAuthToken) getStoredObject(OAuthToken.class);
        }
        // A token with a negative expiry is replaced by the separate-key token when both keys are
        // set, and otherwise dropped, so the method returns null.
        if (token == null || token.getExpiresIn() < 0) {
            String accessToken = getString(oauthAccessTokenKey, "");
            String refreshToken = getString(oauthTokenKey, "");
            if (!accessToken.isEmpty() && !refreshToken.isEmpty()) {
                token = new OAuthToken();
                token.setAccessToken(accessToken);
                token.setRefreshToken(refreshToken);
            } else {
                token = null;
            }
        }
        return token;
    }

    public void saveConfigurationResponse(ConfigurationResponse ConfigurationResponse) {
        saveJson("ConfigurationResponse", ConfigurationResponse);
    }

    public String getLogoCarnet() {
        // getClientLibrary is called twice, parsing the stored JSON each time.
        return getClientLibrary() == null ? "" : getClientLibrary().logo_carnet;
    }

    public SearchFilter[] getSearchFilterResponse() {
        String value = getString("SearchFilterResponse", "");
        if (!value.isEmpty()) {
            return new Gson().fromJson(value, SearchFilter[].class);
        } else {
            Object object = getStoredObject(SearchFilter[].class);
            // An empty array rather than null when nothing is found, so callers can iterate the
            // result directly.
            return object == null ? new SearchFilter[0] : (SearchFilter[]) object;
        }
    }

    public void saveFooterResponse(FooterResponse footer) {
        saveJson("FooterResponse", footer);
    }

    public void saveActivateUserPassword(String activateUserPassword) {
        saveString(activateUserPasswordPrefix, activateUserPassword);
    }

    public void saveAppIntroPageConf(ConfigurationResponse.AppIntroPageConf appIntroPageConf) {
        saveJson("ConfigurationResponse.AppIntroPageConf", appIntroPageConf);
    }

    public String getSessionId() {
        return getString("sessionId", "");
    }

    public void saveActivationId(String activationId) {
        saveString("rs_velvitro_activation_id", activationId);
    }

    public String getUserId() {
        return getString("userId", "");
    }

    public void saveBookClubToken(String bookClubToken) {
        saveString("rs_book_club_token", bookClubToken);
    }

    public void savePatronsResponse(PatronsResponse patronsResponse) {
        saveJson("PatronsResponse", patronsResponse);
    }

    public String getUserName() {
        return getString("userName", "");
    }

    public void savePatronsResponseTutors(List<PatronTutorResponse> tutors) {
        saveJson("PatronsResponseTutors", tutors);
    }

    /**
     * Returns vendor name, password and library id, in that order; the first two are empty when
     * absent, and the id defaults to the libraryId resource.
     */
    public String[] getUserCredentials() {
        SharedPreferences prefs = sharedPreferences;
        String vendorNameActivatedUser = prefs.getString(vendorNameActivatedUserPrefix, "");
        String activateUserPassword = prefs.getString(activateUserPasswordPrefix, "");
        String libraryId = prefs.getString(libraryIdKey, context.getString(R.string.libraryId));
        return new String[]{vendorNameActivatedUser, activateUserPassword, libraryId};
    }

    public void saveCookieExpiredDate(long date) {
        saveLong("cookie_expired_date", date);
    }

    /**
     * Logging runs only for a non-null, non-empty token, but the previous-token log and the save
     * happen for every call, null included.
     */
    public void saveRefreshToken(OAuthToken token) {
        if (token != null && !token.isEmpty())
            AppLogger.logRefreshToken(token);


        // Must run before saveJson so that it logs the token being replaced, not the new one.
        AppLogger.logPreviousRefreshToken(getRefreshToken());
        AppLogger.logRefreshTokenOperation(token, "storeRefreshToken");
        saveJson("RefreshToken", token);

        // expiresIn is taken as seconds and turned into an absolute time in milliseconds, for
        // example 3600 at time T gives T + 3,600,000; a null token stores -1.
        long expirationDate = token == null ? -1 : token.getExpiresIn() * 1000L + System.currentTimeMillis();

        saveRefreshTokenExpiredDate(expirationDate);
    }

    public String getPartnerLibraryId() {
        return getString(partnerLibraryIdKey, "");
    }

    /**
     * The value -1 is the marker for never saved, so an existing choice of 0 or more is kept; the
     * default of 0 is written only where AppUtils requires a default type.
     */
    public void updateDownloadTypeSetting() {
        if (AppUtils.requiresDefaultDownloadType(context) && getIntOrDefault("settings_download_type", -1) == -1)
            saveInt("settings_download_type", 0);
    }

    public void saveSearchFilterResponse(List<SearchFilter> searchFilters) {
        saveJson("SearchFilterResponse", searchFilters);
    }

    public String getPendingDeeplinking() {
        return getString("pending_deeplinking", "");
    }

    public void saveQuanerelApiKey(String value) {
        saveString("QuanerelApiKey", value);
    }

    public void saveUserInterestsConf(ConfigurationResponse.UserInterestsConf userInterestsConf) {
        saveJson("ConfigurationResponse.UserInterests", userInterestsConf);
    }

    public String getPendingNavigationResource() {
        return getString("rs_velvitro_pending_navigation_resource", "");
    }

    public void saveQuanerelSessionCookie(String token, String cookie) {
        saveString("QuanerelSessionCookie_" + token, cookie);
    }

    public Set<String> getPendingRequestResources() {
        // Defaults to a new empty set when the key is absent.
        return store.getStringSet("reader_pending_rquest_resources", new HashSet<>());
    }

    public void saveFirebaseAppToken(String firebaseAppToken) {
        saveString(firebaseAppTokenKey, firebaseAppToken);
    }

    public boolean isSettingPending() {
        return getBooleanOrDefault("setting_pending", false);
    }

    public void saveIdToken(String propagateId) {
        saveString("idToken", propagateId);
    }

    public boolean isAutoAcceptHolds() {
        // Reads the same key as isAutoAcceptHoldsByDefault, but defaults to false and calls the
        // store directly, without the wrong-type repair.
        return store.getBoolean("settings_auto_accept_holds", false);
    }

    public String getPendingLanguage() {
        return getString("pending_settings_lenguage", "");
    }

    public void saveUserInterests(boolean value) {
        saveBoolean("rs_velvitro_user_interests", value);
    }

    public boolean isShowRecommendations() {
        return store.getBoolean("pending_Settigns_show_recommendations", false);
    }

    public void saveUserLoggedOnWeb(boolean value) {
        saveBoolean("rs_velvitro_user_is_logged_on_web", value);
    }

    public boolean isFilterAnnotations() {
        return getBooleanOrDefault("reader_preferences_filter_annotations", true);
    }

    /**
     * The key ends with the current library's client id, so each library keeps its own one-time
     * token; getOtkToken builds the same key.
     */
    public void saveOtkToken(String otkToken) {
        ClientLibrary clientLibrary = getClientLibrary();
        String libraryId = clientLibrary == null ? "" : clientLibrary.clientId;
        saveString("rs_otk_token".concat("_".concat(libraryId)), otkToken);
    }

    public boolean isFilterBookmark() {
        return getBooleanOrDefault("reader_preferences_filter_bookmark", true);
    }

    public void saveOtkTokenExpiredDate(long date) {
        saveLong("rs_otk_token_expired_date", date);
    }

    public String getProfile() {
        return getString("profile", "");
    }

    public void saveLanguageCode(String languageCode) {
        // Every occurrence of va is replaced with es before saving, so va becomes es and va-ES
        // becomes es-ES; languageCode must not be null.
        saveString("settings_language_code", languageCode.replace("va", "es"));
    }

    public String getProfileUser() {
        return getString("rs_velvitro_profile_user", "");
    }

    public void saveLastLogin(long lastLogin) {
        saveLong("lastLogin", lastLogin);
    }

    public boolean isAutoAcceptHoldsByDefault() {
        // Same key as isAutoAcceptHolds, but an absent value reads as true here.
        return store.getBoolean("settings_auto_accept_holds", true);
    }

    public void saveLastUserId() {
        // Copies whatever getUserId currently returns, which is an empty string when no user is
        // stored.
        saveString("rs_velvitro_last_user_id", getUserId());
    }

    public boolean isDownloadOnlyWifi() {
        return getBooleanOrDefault("settings_download_enable_only_wifi", true);
    }

    public void saveLastRefreshCatalogue(long lastRefresh) {
        saveLong("last_refresh_catalogue", lastRefresh);
    }

    public int getDownloadLimitSize() {
        return getIntOrDefault("settings_download_limit_size", 0);
    }

    public void saveRunningStatusSortPreference(int running_status_sort_preference) {
        saveInt("RunningStatusLibraryBooksSortPreference", running_status_sort_preference);
    }

    public int getDownloadType() {
        // The stored int is used when present; otherwise the default_download_type integer
        // resource is used as an index into ImageCachePolicy values, so it must be a valid
        // position.
        return getIntOrDefault("settings_download_type",
                ImageCachePolicy.values()[context.getResources()
                        .getInteger(R.integer.default_download_type)]
                        .getEffectiveValue());

    }

    public boolean isSettingsMode() {
        return getBooleanOrDefault("settings_mode", false);
    }

    public void saveLoginGuest(boolean loginAsGuest) {
        saveBoolean("login_guest", loginAsGuest);
    }

    public boolean isScreenPowerOn() {
        return store.getBoolean("settings_screen_power_on", true);
    }

    public boolean isConfigFeatureEnabled() {
        // Relies on getConfigurationResponse returning an object, which its fallback supplies when
        // nothing is stored.
        return getConfigurationResponse().isFeatureEnabled();
    }

    public void markMigrationDone() {
        saveBoolean("migration_reader_setting", true);
    }

    /**
     * Clears both stores; the singleton stays alive, and the next readers see only their defaults.
     */
    public void clearAll() {
        sharedPreferences.edit().clear().apply();
        PreferenceStore.Editor editor = store.edit();
        editor.clear();
        editor.apply();
    }

    public boolean shouldShowTerms() {
        // A non-empty teaserURL resource hides the terms whatever the stored flag says.
        boolean hideTerms = !App.getStringResource(R.string.teaserURL).isEmpty();
        return !hideTerms && getBooleanOrDefault("rs_key_login_view_show_terms_and_conditions", true);
    }

    public void saveSessionId(String sessionId) {
        saveString("sessionId", sessionId);
    }

    public void hideRecommendedTutorial() {
        saveBoolean("recommended_view_tutorial_visible", false);
    }

    public boolean isBookClubEnabled() {
        return getConfigurationResponse() != null && getConfigurationResponse().isBookClubEnabled();
    }

    public void saveUserId(String userId) {
        saveString("userId", userId);
    }

    public void hideMsgFilter() {
        saveBoolean("show_msg_filter", false);
    }

    public boolean isRecommendationsEnabled() {
        return getConfigurationResponse() != null && getConfigurationResponse().isRecommendationsEnabled();
    }

    public void saveUserName(String userName) {
        saveString("userName", userName);
    }

    public String getActivateUserPassword() {
        return getString(activateUserPasswordPrefix, "");
    }

    public boolean isProfilesEnabled() {
        return getConfigurationResponse() != null && getConfigurationResponse().isProfilesEnabled();
    }

    public void savePartnerLibraryId(String partnerLibraryId) {
        saveString(partnerLibraryIdKey, partnerLibraryId);
    }

    public String getActivationId() {
        return getString("rs_velvitro_activation_id", "");
    }

    public void savePendingDeeplinking(String value) {
        saveString("pending_deeplinking", value);
    }

    public ParamsResponse getParamsResponse() {
        String value = getString("ParamsResponse", "");

        // Stored text that contains the substring null anywhere, such as the text saved for a null
        // object, is skipped in favour of the legacy lookup.
        if (!value.isEmpty() && !value.contains("null"))
            return new Gson().fromJson(value, ParamsResponse.class);

        ParamsResponse paramsResponse = (ParamsResponse) getStoredObject(ParamsResponse.class);
        // Falls back to a new ParamsResponse, so this method never returns null.
        return paramsResponse == null ? new ParamsResponse() : paramsResponse;
    }

    public String getProfileUrl() {
        // The stored profile URL is returned only while getClientLibrary yields an object.
        return getClientLibrary() != null ? getString(profileUrlKey, "") : "";
    }

    public void savePendingLanguage(String languageCode) {
        saveString("pending_settings_lenguage", languageCode);
    }

    public String getBookClubToken() {
        return getString("rs_book_club_token", "");
    }

    public String getVendorName() {
        return getString(vendorNameActivatedUserPrefix, "");
    }

    public void savePendingNavigationResource(String value) {
        saveString("rs_velvitro_pending_navigation_resource", value);
    }

    public boolean isUserLoggedIn() {
        // Both the user id and the activation password must be non-empty; either one alone does
        // not count as logged in.
        return !getUserId().isEmpty() && !getActivateUserPassword().isEmpty();
    }

    public void addPendingRequestResource(String requestId) {
        // A set ignores duplicates, so adding an id already pending leaves the stored set as it
        // was.
        Set<String> resources = getPendingRequestResources();
        resources.add(requestId);
        savePendingRequestResources(resources);
    }

    /**
     * With the new OPAC enabled the result is the library URL, then /info/, then the slugged
     * record type, a dash and the ISBN; otherwise it is the library URL, then /opac?id= and the
     * ISBN, for example /opac?id=123 for ISBN 123.
     */
    public String buildResourceUrl(String recordIdType, String isbn) {
        String resourceUrl;
        if (getConfigurationResponse().isNewOpacEnabled()) {
            String recordId = AppUtils.toUrlSlug(recordIdType).concat("-" + isbn);
            resourceUrl = getLibraryUrl() + "/info/" + recordId;
        } else {
            resourceUrl = getLibraryUrl() + "/opac?id=%s";
            resourceUrl = String.format(resourceUrl, isbn);

        }
        return resourceUrl;
    }

    public boolean isFirstTime() {
        return getBooleanOrDefault("firsttime", true);
    }

    public void saveSettingPending(boolean settingPending) {
        saveBoolean("setting_pending", settingPending);
    }

    public String getOpacUrl() {
        String opacUrl;
        // The locale slot is filled with getLanguageCode, for example locale=en when no language
        // is stored and the default resolves to English.
        opacUrl = getLibraryUrl() + "/opac/?locale=%s&client=app#1";
        opacUrl = String.format(opacUrl, getLanguageCode());
        return opacUrl;
    }

    public boolean hasUserInterests() {
        return getBooleanOrDefault("rs_velvitro_user_interests", false);
    }

    public void saveAutoAcceptHolds(boolean autoAcceptHolds) {
        saveBoolean("settings_auto_accept_holds", autoAcceptHolds);
    }

    /**
     * Falls back from the ClientLibrary JSON to the legacy scan and then to a library built from
     * the stored or resource URL and id; that last step never returns null.
     */
    public ClientLibrary getClientLibrary() {
        String value = getString("ClientLibrary", "");
        if (!value.isEmpty()) {
            return new Gson().fromJson(value, ClientLibrary.class);
        }
        Object object = getStoredObject(ClientLibrary.class);
        if (object != null) {
            return (ClientLibrary) object;
        }
        ClientLibrary defaultLibrary = new ClientLibrary();
        defaultLibrary.url = getString(preferenceLibraryUrlKey, context.getString(R.string.libraryUrl));
        defaultLibrary.clientId = getString(libraryIdKey, context.getString(R.string.libraryId));
        // The default library always lists this single app id.
        defaultLibrary.appsId = new String[]{"DIGITALBASELTD"};
        return defaultLibrary;
    }

    public boolean isLoginGuest() {
        return getBooleanOrDefault("login_guest", false);
    }

    public void saveShowRecommendations(boolean value) {
        saveBoolean("pending_Settigns_show_recommendations", value);
    }

    /**
     * When nothing is stored, an empty ConfigurationResponse is returned so that callers read
     * default flags.
     */
    public ConfigurationResponse getConfigurationResponse() {
        String value = getString("ConfigurationResponse", "");
        if (!value.isEmpty()) {
            return new Gson().fromJson(value, ConfigurationResponse.class);
        } else {
            Object object = getStoredObject(ConfigurationResponse[].class);
            return object == null ? new ConfigurationResponse() : (ConfigurationResponse) object;
        }
    }

    public boolean isMigrationDone() {
        return getBooleanOrDefault("migration_reader_setting", false);
    }

    public void saveProfileUserPending(Boolean value) {
        saveBoolean("rs_velvitro_profile_user_is_pending", value);
    }

    public String getQuanerelSessionCookie(String sessionId) {
        return getString("QuanerelSessionCookie_" + sessionId, "");
    }

    // Shows the intro page when it is forced, has changed since it was stored, or on first launch
    public boolean shouldForceUpdate() {
        // Returns false without changing anything when there is no intro configuration or App
        // already reports foreground.
        if (getConfigurationResponse() == null
                || getConfigurationResponse().getAppIntroPageConf() == null
                || App.isForeground()) {
            return false;
        }

        if (getConfigurationResponse().getAppIntroPageConf().isShowAlways()
                || (getAppIntroPageConf() != null
                && !getAppIntroPageConf().isSameAs(getConfigurationResponse().getAppIntroPageConf()))) {
            // Setting foreground here makes later calls return false at the first check, so a
            // forced or changed intro page is shown once per foreground session.
            App.setForeground(true);
            return true;
        }

        // The first-launch case depends only on nothing having been stored yet, and it does not
        // mark App as foreground.
        return getAppIntroPageConf() == null && getConfigurationResponse().getAppIntroPageConf().isShowOnFirstLaunch();
    }

    public void saveProfile(String profile) {
        saveString("profile", profile);
    }

    public String getFirebaseToken() {
        // A stored token wins; the Firebase token is only a fallback and is not saved back here.
        String firebaseToken = getString(firebaseAppTokenKey, "");
        if (firebaseToken.isEmpty()) {
            firebaseToken = FirebaseInstanceId.getInstance().getToken() != null ?
                    FirebaseInstanceId.getInstance().getToken() : "";
        }


        return firebaseToken;
    }

    public boolean isProfileUserPending() {
        return getBooleanOrDefault("rs_velvitro_profile_user_is_pending", false);
    }

    public void saveProfileUser(String value) {
        saveString("rs_velvitro_profile_user", value);
    }

    public String getIdToken() {
        return getString("idToken", "");
    }

    public boolean isRecommendedTutorialVisible() {
        return getBooleanOrDefault("recommended_view_tutorial_visible", true);
    }

    public boolean isTutorsEnabled() {
        return getConfigurationResponse() != null && getConfigurationResponse().isTutorsEnabled();
    }

    public void setAutoAcceptHolds(boolean value) {
        saveBoolean("settings_auto_accept_holds", value);
    }

    public String getOtkToken() {
        ClientLibrary clientLibrary = getClientLibrary();
        String libraryId = clientLibrary == null ? "" : clientLibrary.clientId;
        return getString("rs_otk_token".concat("_").concat(libraryId), "");
    }

    public boolean isShowMsgFilter() {
        return getBooleanOrDefault("show_msg_filter", true);
    }

    public void saveTermsAndConditionsShown(boolean value) {
        saveBoolean("rs_key_login_view_show_terms_and_conditions", value);
    }

    public long getOtkTokenExpiredDate() {
        return getLongOrDefault("rs_otk_token_expired_date", 0);
    }

    public boolean isSpecialToken() {
        return getRefreshToken() != null && App.getBooleanResource(R.bool.specialToken);
    }

    public String getLibraryUrl() {
        return getClientLibrary() == null ? getString(preferenceLibraryUrlKey, context.getString(R.string.libraryUrl)) : getClientLibrary().url;
    }

    public void markFirstTimeDone() {
        saveBoolean("firsttime", false);
    }

    public void saveProfileUrl(String profileUrl) {
        saveString(profileUrlKey, profileUrl);
    }

    /**
     * A languageDefault resource of default means the device locale language; an empty result
     * becomes en, and any stored settings_language_code overrides both.
     */
    public String getLanguageCode() {
        String languageDefault;
        if (context.getString(R.string.languageDefault).equals("default"))
            languageDefault = Locale.getDefault().getLanguage();
        else {
            languageDefault = context.getString(R.string.languageDefault);
        }

        if (languageDefault.isEmpty())
            languageDefault = "en";

        return getString("settings_language_code", languageDefault);
    }

    public CatalogResponse[] getCatalogResponse() {
        String value = getString("CatalogResponse", "");
        if (!value.isEmpty()) {
            return new Gson().fromJson(value, CatalogResponse[].class);
        } else {
            Object object = getStoredObject(CatalogResponse[].class);
            return object == null ? new CatalogResponse[0] : (CatalogResponse[]) object;
        }
    }

    public void saveActivatedVendorName(String value) {
        saveString(vendorNameActivatedUserPrefix, value);
    }

    public String getLastUserId() {
        return getString("rs_velvitro_last_user_id", "");
    }

    public ClientLibrary[] getClientLibraries() {
        String value = getString("ClientLibraryList", "");
        if (!value.isEmpty()) {
            return new Gson().fromJson(value, ClientLibrary[].class);
        }
        return new ClientLibrary[0];
    }

    public long getLastRefreshCatalogue() {
        // A missing value reads as the current time, so a catalogue that was never refreshed looks
        // as if it had just been refreshed.
        return getLongOrDefault("last_refresh_catalogue", System.currentTimeMillis());
    }

    public FooterResponse getFooterResponse() {
        String value = getString("FooterResponse", "");
        if (!value.isEmpty()) {
            return new Gson().fromJson(value, FooterResponse.class);
        } else {
            Object object = getStoredObject(FooterResponse[].class);
            return object == null ? new FooterResponse() : (FooterResponse) object;
        }
    }

    public boolean isWebLoginEnabled() {
        return getConfigurationResponse() != null && getConfigurationResponse().isWebLoginEnabled();
    }

    public String getFavicon() {
        return getClientLibrary() == null ? "" : getClientLibrary().favicon;
    }

    public ConfigurationResponse.AppIntroPageConf getAppIntroPageConf() {
        String value = getString("ConfigurationResponse.AppIntroPageConf", "");
        if (!value.isEmpty()) {
            return new Gson().fromJson(value, ConfigurationResponse.AppIntroPageConf.class);
        } else {
            Object object = getStoredObject(ConfigurationResponse.AppIntroPageConf.class);
            // Unlike the other object readers, this returns null when nothing is stored, which
            // shouldForceUpdate uses to detect the first launch.
            return object == null ? null : (ConfigurationResponse.AppIntroPageConf) object;
        }
    }

    public boolean shouldShowUserInterests() {
        // The offer is shown only when the configuration enables interests, lists at least one
        // interest, and the user has not saved interests yet.
        return getConfigurationResponse().getUserInterestsConf() != null && getConfigurationResponse().getUserInterestsConf().getInterests() != null
                && !getConfigurationResponse().getUserInterestsConf().getInterests().isEmpty()
                && getConfigurationResponse().isUserInterestsEnabled()
                && !hasUserInterests();
    }



    public String getLibraryId() {
        String libraryId;
        // The forceLocalLibraryID resource pins the id to the built-in libraryId resource,
        // ignoring any stored or selected library.
        if (App.getBooleanResource(R.bool.forceLocalLibraryID))
            libraryId = context.getString(R.string.libraryId);
        else
            libraryId = getClientLibrary() == null ? getString(libraryIdKey, context.getString(R.string.libraryId)) : getClientLibrary().clientId;
        return libraryId;
    }

    public void saveParamsResponse(ParamsResponse paramsResponse) {
        saveJson("ParamsResponse", paramsResponse);
    }

    public String getLibraryName() {
        return getClientLibrary() == null ? "" : getClientLibrary().name;
    }

    public PatronsResponse getPatronsResponse() {
        String value = getString("PatronsResponse", "");
        if (!value.isEmpty()) {
            return new Gson().fromJson(value, PatronsResponse.class);
        } else {
            Object object = getStoredObject(PatronsResponse.class);
            return object == null ? new PatronsResponse() : (PatronsResponse) object;
        }
    }

    public void saveCatalogResponse(List<CatalogResponse> catalogItems) {
        saveJson("CatalogResponse", catalogItems);
    }

    public int getRunningStatusSortPreference() {
        // Defaults to the SP_READ sort order when nothing valid is stored.
        return getIntOrDefault("RunningStatusLibraryBooksSortPreference", SortPreference.SP_READ.getValue());
    }

    public PatronTutorResponse[] getPatronsResponseTutors() {
        String value = getString("PatronsResponseTutors", "");
        if (!value.isEmpty()) {
            return new Gson().fromJson(value, PatronTutorResponse[].class);
        } else {
            Object object = getStoredObject(PatronTutorResponse[].class);
            return object == null ? new PatronTutorResponse[0] : (PatronTutorResponse[]) object;
        }
    }

    public void saveClientLibrary(ClientLibrary clientLibrary) {
        saveJson("ClientLibrary", clientLibrary);
    }

    public void setLibraryId(String libraryId) {
        saveString(libraryIdKey, libraryId);
    }

    /**
     * Writes the values a fresh preferences file starts with.
     */
    public void initDefaults() {
        saveString("PrefsVersion", "1.0");
        // Writes the download-type default only if the conditions in updateDownloadTypeSetting
        // allow it.
        updateDownloadTypeSetting();
    }

    /**
     * True while the configuration offers a setup page that has not been stored as shown.
     */
    public boolean hasPendingSetup() {
        // Setup counts as done once anything is saved under the SetupConf key through
        // saveSetupConf.
        return getConfigurationResponse().getSetupConf() != null && getString("ConfigurationResponse.SetupConf", "").isEmpty();
    }

    public void saveSetupConf(Object setupConf) {
        saveJson("ConfigurationResponse.SetupConf", setupConf);
    }

    public void setDownloadStatus(String checkoutId, String status) {
        saveString("download_status_" + checkoutId, status);
    }

    public Context getContext() {
        return context;
    }

    public long getLastLogin() {
        return getLongOrDefault("lastLogin", 0);
    }

    public void saveDownloadLimitSize(int size) {
        saveInt("settings_download_limit_size", size);
    }

    /**
     * Stores the given update notice and tells whether it differs from the one stored before.
     */
    public boolean isNewNotificationUpdateApp(String lastNotificationUpdateApp) {
        // The argument must not be null; a second call with the same text returns false because
        // the first call already stored it.
        boolean isNew = !lastNotificationUpdateApp.equals(getString("update_app_last_notification", ""));
        saveString("update_app_last_notification", lastNotificationUpdateApp);
        return isNew;
    }

    /**
     * The type is usually a Gson TypeToken type for a generic list; the result is null when the
     * key is absent or empty.
     */
    public <T> T getList(String key, Type type) {
        String value = getString(key, "");
        return value.isEmpty() ? null : new Gson().fromJson(value, type);
    }

    public long getRefreshTokenExpiredDate() {
        // The -1 default matches the value saveRefreshToken stores for a null token.
        return getLongOrDefault("refresh_token_expired_date", -1);
    }

    public String getQuanerelApiKey() {
        return getString("QuanerelApiKey", "");
    }

    public String getApiToken() {
        return getString("api_token", "");
    }

    public void setApiToken(String apiToken) {
        saveString("api_token", apiToken);
    }

    public long getApiTokenExpiry() {
        return getLongOrDefault("api_token_expiry", 0);
    }

    public void setApiTokenExpiry(long apiTokenExpiry) {
        saveLong("api_token_expiry", apiTokenExpiry);
    }

    /**
     * Client credentials of the library's token endpoint: the library id and the app's OPAC key.
     */
    public String getBasicAuth() {
        // For library id L1 and OPAC key 42 the text is L1:42, and the header value is Basic
        // followed by its Base64 form, written on one line because of NO_WRAP.
        String credentials = getLibraryId() + ":" + String.valueOf(AppInstance.getInstance().getOpacKey());
        return "Basic " + android.util.Base64.encodeToString(credentials.getBytes(), android.util.Base64.NO_WRAP);
    }
}
