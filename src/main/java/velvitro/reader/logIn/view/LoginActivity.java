/*
 * onCreate builds the form, prefills the stored user and lets LoginStatusPresenter reshape it
 * through the LoginView callbacks. A tap on login checks the fields locally, then hands them to
 * LoginInteractImpl.authorize with this activity as AuthListener. The progress bar and the
 * disabled button mark the request until an answer arrives. Success replaces the task with
 * MainActivity; failure empties the password and shows the credentials error.
 */
package velvitro.reader.logIn.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.login.result.LoginStatusPresenter;
import app.main.fragments.BaseActivity;
import es.velvitro.digitalbaseltd.R;
import velvitro.reader.logIn.model.AuthListener;
import velvitro.reader.logIn.model.LoginInteractImpl;
import velvitro.reader.main.view.MainActivity;
import velvitro.reader.utils.AppPreferences;
import velvitro.reader_kotlin.ui.recoverPass.views.RecoverPassActivity;
import velvitro.reader_kotlin.ui.singup.views.SignUpActivity;

/**
 * The login screen: user and password checked by the library. Accepted, the main screen opens with
 * "action_user_logged" (MainPresenter then routes a link kept from before login); refused, the screen stays with the
 * error. The library's configuration shapes it through LoginStatusPresenter. From here a new patron signs up and a
 * forgotten password is recovered.
 */
public class LoginActivity extends BaseActivity implements LoginView, AuthListener {

    /**
     * Each screen has its own interactor; authorize works on a background thread and calls this
     * activity back on the main thread, so the AuthListener methods can touch views.
     */
    private final LoginInteractImpl loginInteract = new LoginInteractImpl();

    private EditText userInput;
    private EditText passwordInput;
    private TextView errorText;
    private TextView helpText;
    private Button loginButton;
    private Button externalButton;
    private Button registerButton;
    private ProgressBar progress;

    /**
     * False until LoginStatusPresenter calls enableIntroPage; nothing in this class resets it.
     */
    private boolean introPageEnabled = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        userInput = findViewById(R.id.login_user);
        passwordInput = findViewById(R.id.login_password);
        errorText = findViewById(R.id.login_error);
        helpText = findViewById(R.id.login_help);
        loginButton = findViewById(R.id.login_button);
        externalButton = findViewById(R.id.login_external);
        registerButton = findViewById(R.id.login_register);
        progress = findViewById(R.id.login_progress);

        loginButton.setOnClickListener(v -> login());
        registerButton.setOnClickListener(v -> startActivity(new Intent(this, SignUpActivity.class)));
        findViewById(R.id.login_recover).setOnClickListener(v -> startActivity(new Intent(this, RecoverPassActivity.class)));
        // Prefills the last accepted user; clearSession stores an empty name, so after a logout
        // the field starts blank.
        userInput.setText(AppPreferences.getInstance().getUserName());

        // Runs after every view and listener is set, since the presenter's LoginView calls change
        // their visibility, hints and click targets.
        new LoginStatusPresenter(this).handleResponse(AppPreferences.getInstance().getConfigurationResponse());
    }

    private void login() {
        // Only the user name is trimmed: " user1 " is sent as "user1", while the password goes out
        // exactly as typed, spaces included.
        String user = userInput.getText().toString().trim();
        String password = passwordInput.getText().toString();
        if (user.isEmpty() || password.isEmpty()) {
            showLoginError(getString(R.string.LOGIN_ERROR_EMPTY));
            return;
        }
        errorText.setVisibility(View.GONE);
        // Disabling the button keeps a second tap from starting a parallel authorize until one of
        // the AuthListener methods runs.
        setLoading(true);
        loginInteract.authorize(user, password, AppPreferences.getInstance().getLibraryUrl(), this);
    }

    private void setLoading(boolean loading) {
        progress.setVisibility(loading ? View.VISIBLE : View.GONE);
        loginButton.setEnabled(!loading);
    }

    private void showLoginError(String message) {
        errorText.setText(message);
        errorText.setVisibility(View.VISIBLE);
    }

    public boolean isIntroPageEnabled() {
        return introPageEnabled;
    }

    // ---- AuthListener

    @Override
    public void onAuthSuccess() {
        setLoading(false);
        Intent intent = new Intent(this, MainActivity.class);
        intent.setAction("action_user_logged");
        // NEW_TASK with CLEAR_TASK drops this screen and any below it, so Back from the main
        // screen cannot return to login.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onAuthError(String code, String message) {
        setLoading(false);
        // The code and message are not shown: every refusal or network failure gives the same
        // credentials text and empties the password for retyping.
        passwordInput.setText("");
        showLoginError(getString(R.string.LOGIN_ERROR_CREDENTIALS));
    }

    // ---- LoginView

    @Override
    public void enableIntroPage() {
        introPageEnabled = true;
    }

    @Override
    public void showRegister() {
        registerButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideRegister() {
        registerButton.setVisibility(View.GONE);
    }

    @Override
    public void showExternalLogin() {
        externalButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideExternalLogin() {
        externalButton.setVisibility(View.GONE);
    }

    @Override
    public void setLoginHint(String hint) {
        // A null or empty hint keeps the one from the layout.
        if (hint != null && !hint.isEmpty()) {
            userInput.setHint(hint);
        }
    }

    @Override
    public void setPasswordHint(String hint) {
        if (hint != null && !hint.isEmpty()) {
            passwordInput.setHint(hint);
        }
    }

    @Override
    public void setHelp(String text, String url) {
        // Without text the row is hidden; with text but no URL it shows without a click action.
        if (text == null || text.isEmpty()) {
            helpText.setVisibility(View.GONE);
            return;
        }
        helpText.setText(text);
        helpText.setVisibility(View.VISIBLE);
        if (url != null && !url.isEmpty()) {
            helpText.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))));
        }
    }
}
