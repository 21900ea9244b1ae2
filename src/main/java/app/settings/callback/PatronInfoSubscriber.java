/*
 * Stores a patron settings response from the server into the app preferences and reports when the
 * request ends. onNext copies the response fields into preferences. onCompleted or onError then
 * sets the pending-sync flag, false on success and true on failure, and notifies the settings
 * listener if one was given. The optional done-listener fires only when notifyOnChange is set and
 * the response brings a non-null language that differs from the stored one.
 */
package app.settings.callback;

import app.settings.OnDoneListener;
import app.settings.SettingsListener;

import rx.Observer;

import velvitro.reader.utils.AppPreferences;
import velvitro.reader.utils.data.AppLogger;
import velvitro.reader_kotlin.data.server.patrons.response.PatronsResponse;

public class PatronInfoSubscriber implements Observer<PatronsResponse> {

    private SettingsListener callback;
    private OnDoneListener listener;
    private boolean notifyOnChange = false;


    /**
     * No done-listener is set here and notifyOnChange stays false, so language changes are stored
     * without any notification.
     */
    public PatronInfoSubscriber(SettingsListener lis) {
        callback = lis;
    }

    /**
     * With this constructor the settings callback stays null, so notifyCallback does nothing; only
     * the language-change listener can fire.
     */
    public PatronInfoSubscriber(OnDoneListener lis, boolean notifyOnChange) {
        this.listener = lis;
        this.notifyOnChange = notifyOnChange;
    }

    private void notifyCallback() {
        if (callback != null) {
            callback.onFinish(AppPreferences.getInstance().isAutoAcceptHoldsByDefault());
            callback.onStart();
        }
    }

    @Override
    public void onNext(PatronsResponse patronResponse) {
        AppPreferences.getInstance().setAutoAcceptHolds(patronResponse.getAutoAcceptHolds());
        AppPreferences.getInstance().savePatronsResponse(patronResponse);
        AppPreferences.getInstance().saveAutoAcceptHolds(patronResponse.getAutoAcceptHolds());
        AppPreferences.getInstance().saveShowRecommendations(patronResponse.getShowRecommendations());
        // This comparison is case-sensitive, unlike the language adapter's: a stored "en" and a
        // response "EN" count as a change.
        if (patronResponse.getLocale() != null && !AppPreferences.getInstance().getLanguageCode().equals(patronResponse.getLocale())) {
            AppPreferences.getInstance().saveLanguageCode(patronResponse.getLocale());
            if (notifyOnChange) {
                listener.onComplete();
            }
        }

        // Saved even when the response locale is null, unlike the language code above.
        AppPreferences.getInstance().savePendingLanguage(patronResponse.getLocale());
        AppPreferences.getInstance().saveActivatedVendorName(patronResponse.getActivatedVendorName());
        // The user id is taken from the response only when a client library is stored and its SSO
        // types do not include "OAUTH". No SSO or an empty type counts as not including it.
        if (AppPreferences.getInstance().getClientLibrary() != null && (AppPreferences.getInstance().getClientLibrary().sso == null || AppPreferences.getInstance().getClientLibrary().sso.type.isEmpty()
                || !AppPreferences.getInstance().getClientLibrary().sso.type.contains("OAUTH"))) {
            AppPreferences.getInstance().saveUserId(patronResponse.getUserId());
        }
        AppPreferences.getInstance().saveLastLogin(patronResponse.getLastLogin());
        AppPreferences.getInstance().saveUserName(patronResponse.getUserName());
        // A local profile change that is still waiting to be sent is not overwritten by the
        // server's copy.
        if (!AppPreferences.getInstance().isProfileUserPending()) {
            AppPreferences.getInstance().saveProfileUser(patronResponse.getProfileUser());
        }
        AppPreferences.getInstance().saveLastUserId();
        AppLogger.refreshUserProperties();
        AppPreferences.getInstance().saveUserInterests(patronResponse.getUserInterests());
    }

    @Override
    public void onCompleted() {
        // Success clears the pending flag, so PatronInfoRepository.syncSettings will not resend
        // the settings.
        AppPreferences.getInstance().saveSettingPending(false);
        notifyCallback();
    }

    @Override
    public void onError(Throwable e) {
        // A failed request marks the settings as pending, so the next syncSettings call pushes the
        // local values again.
        AppPreferences.getInstance().saveSettingPending(true);
        notifyCallback();
    }

}
