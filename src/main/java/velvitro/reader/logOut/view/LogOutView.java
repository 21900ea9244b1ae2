/*
 * Lists the screen actions a logout flow can call: progress, photo reload, Google sign-out and the
 * logout outcome.
 */
package velvitro.reader.logOut.view;

public interface LogOutView {

    void hideProgress();

    void showLogoutProgress();

    void resetUserPhoto();

    void signOutOfGoogle();

    void onLogoutSuccess();

    void showLogoutError();
}
