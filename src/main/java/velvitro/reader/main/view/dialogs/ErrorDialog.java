package velvitro.reader.main.view.dialogs;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import es.velvitro.digitalbaseltd.R;
import velvitro.reader.base.view.App;
import velvitro.reader.logIn.view.launcher.LoginLauncher;

/**
 * An error told over the current screen by the network layer. With toLogin, accepting it opens the
 * login screen (the session could not be renewed).
 */
public class ErrorDialog {

    private final String message;
    private final boolean toLogin;

    public ErrorDialog() {
        this(null, false);
    }

    public ErrorDialog(String message, boolean toLogin) {
        this.message = message;
        this.toLogin = toLogin;
    }

    public void show() {
        final AppCompatActivity activity = App.getCurrentActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(() -> new AlertDialog.Builder(activity)
                .setMessage(message != null && !message.isEmpty() ? message : activity.getString(R.string.REUSABLE_KEY_GENERIC_ERROR))
                .setPositiveButton(R.string.REUSABLE_KEY_ACCEPT, (dialog, which) -> {
                    if (toLogin) {
                        new LoginLauncher(activity).launch();
                    }
                })
                .show());
    }
}
