package velvitro.reader.quanerel.view.launcher;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Opens the audiobook player (the screen that hosts AudioPlayerPresenter, an AudioPlayerView) for a loan's
 * audiobook checkout. The player screen comes with the audiobook job; it is named here by its class name.
 */
public class QuanerelLauncher {

    public static final String PLAYER_ACTIVITY = "velvitro.reader.quanerel.view.AudioPlayerActivity";
    public static final String EXTRA_CHECKOUT_ID = "checkout_id";

    private final AppCompatActivity activity;
    private final Intent intent;

    public QuanerelLauncher(AppCompatActivity activity, String checkoutId) {
        this.activity = activity;
        this.intent = new Intent().setClassName(activity, PLAYER_ACTIVITY);
        intent.putExtra(EXTRA_CHECKOUT_ID, checkoutId);
    }

    public void launch() {
        activity.startActivity(intent);
    }
}
