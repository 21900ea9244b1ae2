/*
 * Logs a user out in two steps: a network logout call, then clearing of the local login session.
 * logOut makes the call and, on success, chains to logIn, which clears the session, resets the app
 * session and then notifies the listener. A failure at either step reaches the listener's onError
 * with a message.
 */
package app.logout;

import rx.SingleSubscriber;

import velvitro.reader.base.view.App;
import velvitro.reader.logIn.model.LoginCallback;
import velvitro.reader.logIn.model.LoginInteractImpl;
import velvitro.reader.logOut.model.network.LogOutService;

public class LogoutPresenter {

    private LoginInteractImpl loginInteract;

    private LogOutService logOutNetwork;

    public LogoutPresenter() {
        loginInteract = new LoginInteractImpl();
        logOutNetwork = new LogOutService();
    }

    /**
     * Clears the stored session rather than logging in. App.resetUserSession runs before the
     * listener hears of success, so the listener already sees a reset session.
     */
    public void logIn(LogoutListener listener) {
        this.loginInteract.clearSession(new LoginCallback() {
            @Override
            public void onError(String string) {
                listener.onError(string);
            }

            @Override
            public void onSuccess() {
                App.resetUserSession();
                listener.onSuccess();
            }
        });
    }

    public void logOut(LogoutListener listener) {
        logOutNetwork
                .getApi()
                .logOutOtk()
                .subscribe(new SingleSubscriber<Void>() {
                    @Override
                    public void onError(Throwable t) {
                        // The listener gets the throwable's localized message, which Throwable may
                        // return as null.
                        listener.onError(t.getLocalizedMessage());
                    }

                    @Override
                    public void onSuccess(Void response) {
                        // Only a successful network logout goes on to clear the local session.
                        logIn(listener);
                    }
                });
    }
}
