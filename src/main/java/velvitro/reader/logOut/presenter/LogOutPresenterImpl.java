package velvitro.reader.logOut.presenter;

import app.logout.LogoutListener;
import app.logout.LogoutPresenter;

import velvitro.reader.logOut.view.LogOutView;
import velvitro.reader.domain.config.Configuration;
import velvitro.reader.utils.AppPreferences;
import velvitro.reader_kotlin.data.local.SessionPreferences;

/**
 * Drives a LogOutView through the logout: progress, server logout and session wipe (LogoutPresenter), Google
 * sign-out, then success or error.
 */
public class LogOutPresenterImpl {

    private final LogOutView view;

    private final LogoutPresenter model;

    public LogOutPresenterImpl(LogOutView view, LogoutPresenter model) {
        this.view = view;
        this.model = model;
    }

    public void logout() {
        view.showLogoutProgress();
        model.logOut(new LogoutListener() {
            @Override
            public void onSuccess() {
                view.hideProgress();
                view.signOutOfGoogle();
                view.onLogoutSuccess();
            }

            @Override
            public void onError(String string) {
                view.hideProgress();
                view.showLogoutError();
            }
        });
    }

    /**
     * Account types 1, 3, 5 and 6 cannot change their password (the rule of the account menu's change-password row).
     */
    public boolean isPasswordChangeEnabled() {
        Configuration settings = new SessionPreferences(AppPreferences.getInstance()).getSettings();
        Integer accountType = settings == null ? null : settings.getAccountType();
        return accountType == null || (accountType != 1 && accountType != 3 && accountType != 5 && accountType != 6);
    }
}
