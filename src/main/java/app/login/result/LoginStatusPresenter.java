/*
 * Applies a configuration response to the login view. It may switch the intro page on, shows or
 * hides the register and external-login controls, and passes the login hint, password hint and
 * help texts through. A null response leaves the view as it is.
 */
package app.login.result;

import velvitro.reader.base.view.App;
import velvitro.reader.logIn.view.LoginView;
import velvitro.reader.main.model.network.response.ConfigurationResponse;

public class LoginStatusPresenter {
    private final LoginView view;

    public LoginStatusPresenter(LoginView userView) {
        this.view = userView;
    }

    public void handleResponse(ConfigurationResponse response) {
        if (response != null) {
            // The intro page needs its config to be present and enabled. The app is marked as
            // foreground before the view enables the page.
            if (response.getAppIntroPageConf() != null && response.getAppIntroPageConf().isEnabled()) {
                App.setForeground(true);
                view.enableIntroPage();
            }

            if (response.isRegisterEnabled()) {
                view.showRegister();
            } else {
                view.hideRegister();
            }

            // Either SSO or OAuth being enabled is enough to show the external login; the control
            // is hidden only when both are off.
            if(response.isSsoEnabled() || response.isOauthEnabled()) {
               view.showExternalLogin();
            } else {
               view.hideExternalLogin();
            }

            // The hints and help are set on every non-null response, whatever the flags above
            // decided.
            view.setLoginHint(response.getLoginHint());
            view.setPasswordHint(response.getPasswordHint());
            view.setHelp(response.getHelpText(), response.getHelpUrl());
        }
    }

    public void onError(String errorMessage) {
    }
}
