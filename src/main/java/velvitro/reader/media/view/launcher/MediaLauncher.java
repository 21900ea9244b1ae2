package velvitro.reader.media.view.launcher;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import velvitro.reader.media.view.ExoPlayerActivity;

/**
 * Opens the audio/video player for a loan: its storage key (the player reads "record_id"), whether the media is
 * protected (not free) and its duration.
 */
public class MediaLauncher {

    public static final String EXTRA_PROTECTED = "record_protected";
    public static final String EXTRA_DURATION = "record_duration";

    private final AppCompatActivity activity;
    private final Intent intent;

    public MediaLauncher(AppCompatActivity activity, String storageKey, boolean isProtected, long duration) {
        this.activity = activity;
        this.intent = new Intent(activity, ExoPlayerActivity.class);
        intent.putExtra(ExoPlayerActivity.EXTRA_RECORD_ID, storageKey);
        intent.putExtra(EXTRA_PROTECTED, isProtected);
        intent.putExtra(EXTRA_DURATION, duration);
    }

    public void launch() {
        activity.startActivity(intent);
    }
}
