/*
 * Starts LoginActivity in a fresh task that clears every other screen, and finishes the caller
 * when it is an Activity; any other Context only starts it, which NEW_TASK permits.
 */
package velvitro.reader.logIn.view.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import velvitro.reader.logIn.view.LoginActivity;

/**
 * Opens the login screen as the only screen of the task.
 */
public class LoginLauncher {

    private final Context context;

    public LoginLauncher(Context context) {
        this.context = context;
    }

    public void launch() {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
