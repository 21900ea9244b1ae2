package velvitro.reader.media.view;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * The audio/video player screen (MediaLauncher opens it with the record's storage key as "record_id"). Only what
 * the bookshelf calls stands here: stopPlayback, used before a record's files are deleted. The player itself
 * (MediaPlayerPresenter's PlayerView) comes with the media player job.
 */
public class ExoPlayerActivity extends AppCompatActivity {

    public static final String EXTRA_RECORD_ID = "record_id";

    @Nullable
    private static ExoPlayerActivity current;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = this;
    }

    @Override
    protected void onDestroy() {
        if (current == this) {
            current = null;
        }
        super.onDestroy();
    }

    /**
     * Closes the player when it is playing the given record, so its files can be removed.
     */
    public static void stopPlayback(String recordId) {
        ExoPlayerActivity player = current;
        if (player != null && recordId != null && recordId.equals(player.getIntent().getStringExtra(EXTRA_RECORD_ID))) {
            player.finish();
        }
    }
}
