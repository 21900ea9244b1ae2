package velvitro.reader.main.view.resume;

import android.content.Intent;

import velvitro.reader.base.view.App;
import velvitro.reader.main.view.MainActivity;

/**
 * Runs when the app comes back to the foreground on the main screen: the main screen is told so with
 * "action_return_background" (MainPresenter then refreshes the token and the screen).
 */
public class AppResumeHandler {

    public void onAppResumed() {
        if (App.getCurrentActivity() instanceof MainActivity) {
            Intent intent = new Intent(App.getCurrentActivity(), MainActivity.class);
            intent.setAction("action_return_background");
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            App.getCurrentActivity().startActivity(intent);
        }
    }
}
