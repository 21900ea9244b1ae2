package velvitro.reader.logIn.view;

/**
 * The login screen as LoginStatusPresenter shapes it from the library's configuration.
 */
public interface LoginView {
    void enableIntroPage();

    void showRegister();

    void hideRegister();

    void showExternalLogin();

    void hideExternalLogin();

    void setLoginHint(String hint);

    void setPasswordHint(String hint);

    void setHelp(String text, String url);
}
