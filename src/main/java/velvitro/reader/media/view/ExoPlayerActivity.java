/*
 * Plays a record's audio or video parts with ExoPlayer, while MediaPlayerPresenter holds the
 * record's state and drives the screen through the PlayerView methods. onCreate builds a player
 * whose HTTP requests carry a bearer token, has the presenter open the intent, and loads the
 * resolved address at the presenter's start position. Each loaded part is handed back to the
 * presenter once it becomes ready, and at its end the next part plays unless it was the last.
 * While the screen is resumed, a main-thread runnable reports the position every second, and
 * onPause saves the current part; the static current field lets stopPlayback close the screen from
 * elsewhere.
 */
package velvitro.reader.media.view;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.core.bookmark.model.request.BookmarkRequest;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;

import es.velvitro.digitalbaseltd.R;
import j.a.t.player.MediaPlayerPresenter;

import java.util.Collections;
import java.util.List;

import velvitro.reader.base.view.App;
import velvitro.reader.domain.bookshelf.QuaneRelInfoChapters;
import velvitro.reader.utils.AppPreferences;

/**
 * The audio/video player screen (MediaLauncher opens it with the record's storage key as "record_id"): ExoPlayer
 * plays the local file or stream that MediaPlayerPresenter resolves, with its contents and bookmarks.
 */
public class ExoPlayerActivity extends AppCompatActivity implements PlayerView {

    /**
     * stopPlayback compares this extra on the open screen's intent with the record id it receives.
     */
    public static final String EXTRA_RECORD_ID = "record_id";

    /**
     * The speed button cycles through these in order: 1x, 1.5x, 2x, 0.5x, then back to 1x.
     */
    private static final float[] SPEEDS = {1f, 1.5f, 2f, .5f};

    /**
     * The latest player screen created. onDestroy clears it only if it still points to that
     * screen, so a newer one stays referenced.
     */
    @Nullable
    private static ExoPlayerActivity current;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayerPresenter presenter;
    private ExoPlayer player;
    private TextView title;
    private TextView chapter;
    private SeekBar seekBar;
    /**
     * Reset by each loadMedia and set on that item's first READY, so each part is taken up exactly
     * once.
     */
    private boolean restored;
    /**
     * Becomes true after the very first part, so only the first restore is told to go to the saved
     * position.
     */
    private boolean opened;
    /**
     * Index into SPEEDS. It starts at 0, which is 1x.
     */
    private int speedIndex;

    /**
     * Runs on the main looper once a second from onResume until onPause. While the duration is
     * unknown (not positive) it skips the update but still reschedules. The int casts hold for
     * times under about 24.8 days in milliseconds.
     */
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (player.getDuration() > 0) {
                seekBar.setMax((int) player.getDuration());
                seekBar.setProgress((int) player.getCurrentPosition());
                presenter.updatePosition((int) player.getCurrentPosition(), player.getDuration());
            }
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = this;
        setContentView(R.layout.activity_exo_player);
        title = findViewById(R.id.exo_player_title);
        chapter = findViewById(R.id.exo_player_chapter);
        seekBar = findViewById(R.id.exo_player_seek);
        // A part not on the device streams from the loan's file, which the library serves to the patron's token only
        DefaultHttpDataSource.Factory http = new DefaultHttpDataSource.Factory().setDefaultRequestProperties(
                Collections.singletonMap("Authorization", "Bearer " + AppPreferences.getInstance().getOtkToken()));
        // App supplies the renderers. DefaultDataSource reads local files itself and sends network
        // addresses through the token-carrying HTTP factory above.
        player = new ExoPlayer.Builder(this, App.getInstance().createPlayerInstance(false))
                .setMediaSourceFactory(new DefaultMediaSourceFactory(new DefaultDataSource.Factory(this, http))).build();
        player.setVideoSurfaceView((SurfaceView) findViewById(R.id.exo_player_surface));
        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                // Each chapter loaded is taken up once ready (its index, titles and progress, which playNext and
                // isLastResource read); only the first goes to the saved position.
                if (state == Player.STATE_READY && !restored) {
                    restored = true;
                    presenter.restorePlayback(false, !opened);
                    opened = true;
                } else if (state == Player.STATE_ENDED && !presenter.isLastResource()) {
                    presenter.playNext();
                }
            }
        });
        // Created after the listener is added. Player events only arrive once media is loaded
        // below, so presenter is set by then.
        presenter = new MediaPlayerPresenter(this);

        findViewById(R.id.exo_player_play).setOnClickListener(v -> {
            // Toggles play and pause, then labels the button from the new state.
            player.setPlayWhenReady(!player.getPlayWhenReady());
            ((Button) v).setText(player.getPlayWhenReady() ? R.string.audio_player_pause : R.string.audio_player_play);
        });
        findViewById(R.id.exo_player_next).setOnClickListener(v -> presenter.playNext());
        findViewById(R.id.exo_player_previous).setOnClickListener(v -> presenter.playPrevious());
        findViewById(R.id.exo_player_bookmark).setOnClickListener(v -> presenter.addBookmark(chapter.getText().toString()));
        findViewById(R.id.exo_player_bookmarks).setOnClickListener(v -> presenter.onBookmarksClick());
        findViewById(R.id.exo_player_toc).setOnClickListener(v -> presenter.onTocClick());
        findViewById(R.id.exo_player_speed).setOnClickListener(v -> {
            // The modulo wraps the index: from 3 (0.5x) it goes to 0 (1x).
            speedIndex = (speedIndex + 1) % SPEEDS.length;
            presenter.onSpeedChanged(SPEEDS[speedIndex]);
            ((Button) v).setText(SPEEDS[speedIndex] + "x");
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int position, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                // The presenter gets the position at touch start and the target at release. The
                // position goes to seekTo2, and then onSeekEnd is called.
                presenter.onSeekStart(bar.getProgress());
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                presenter.seekTo2(bar.getProgress());
                presenter.onSeekEnd();
            }
        });

        // A null address means nothing can play, so the screen closes. The return skips loadMedia.
        Uri uri = presenter.open(getIntent());
        if (uri == null) {
            finish();
            return;
        }
        loadMedia(uri.toString(), presenter.getCurrentResourceStart());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the one-second loop. onPause removes it, so it does not run while the screen is
        // hidden.
        handler.post(progress);
    }

    @Override
    protected void onPause() {
        handler.removeCallbacks(progress);
        // The presenter saves the part only when a duration is known, so a part still loading is
        // left untouched.
        if (player.getDuration() > 0) {
            presenter.refreshResource();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Clears the static only if no newer screen has replaced this one.
        if (current == this) {
            current = null;
        }
        player.release();
        super.onDestroy();
    }

    /**
     * Closes the player when it is playing the given record, so its files can be removed.
     */
    public static void stopPlayback(String recordId) {
        ExoPlayerActivity player = current;
        // A null id, or no open screen, does nothing. Otherwise the ids are compared with equals.
        if (player != null && recordId != null && recordId.equals(player.getIntent().getStringExtra(EXTRA_RECORD_ID))) {
            player.finish();
        }
    }

    @Override
    public void setBookTitle(String text) {
        title.setText(text);
    }

    @Override
    public void setChapterTitle(String text) {
        chapter.setText(text);
    }

    @Override
    public void setDuration(long duration) {
        seekBar.setMax((int) duration);
    }

    @Override
    public void loadMedia(String path, long startPosition) {
        // Clearing restored lets this new item's READY state trigger restorePlayback once more.
        restored = false;
        player.setMediaItem(MediaItem.fromUri(path), startPosition);
        player.prepare();
        player.play();
    }

    @Override
    public void seekTo(long position) {
        player.seekTo(position);
    }

    @Override
    public void seekToBookmark(long seconds) {
        // Bookmarks are kept in seconds while ExoPlayer takes milliseconds, so 90 s seeks to
        // 90000.
        player.seekTo(seconds * 1000);
    }

    @Override
    public long getPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public long getProgress() {
        return player.getContentPosition();
    }

    @Override
    public long getDuration() {
        // ExoPlayer reports an unset duration as a negative constant; this turns it into 0.
        return Math.max(player.getDuration(), 0);
    }

    @Override
    public void setPlaybackSpeed(float speed) {
        player.setPlaybackSpeed(speed);
    }

    @Override
    public void resume() {
        player.play();
    }

    @Override
    public void startSeeking() {
        handler.removeCallbacks(progress);
        // Restarts the loop one second later, so for that second the bar is not refreshed from the
        // player.
        handler.postDelayed(progress, 1000);
    }

    @Override
    public void setBookmarkMarkers(List<Integer> positions) {
        // Only the last position is marked, as secondary progress, and positions are taken as
        // percent of the bar's max. Example: max 600000 and last value 25 mark 150000. The long
        // cast keeps max times 100 from overflowing int.
        seekBar.setSecondaryProgress(positions.isEmpty() ? 0 : (int) ((long) seekBar.getMax() * positions.get(positions.size() - 1) / 100));
    }

    @Override
    public void showBookmarks() {
        List<BookmarkRequest> bookmarks = presenter.getBookmarkPresenter().getBookmarks();
        // Each entry reads as title, position and "s". A tap goes to the bookmark presenter, and
        // the negative button opens the same list again for deleting one bookmark.
        String[] marks = new String[bookmarks.size()];
        for (int i = 0; i < marks.length; i++) {
            marks[i] = bookmarks.get(i).getTitle() + " " + bookmarks.get(i).getPosition() + " s";
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.audio_player_bookmarks)
                .setItems(marks, (dialog, which) -> presenter.getBookmarkPresenter().onBookmarkClicked(bookmarks.get(which)))
                .setNegativeButton(R.string.audio_player_delete_bookmark, (dialog, which) -> new AlertDialog.Builder(this)
                        .setTitle(R.string.audio_player_delete_bookmark)
                        .setItems(marks, (d, index) -> presenter.getBookmarkPresenter().onDeleteClicked(bookmarks.get(index)))
                        .show())
                .show();
    }

    @Override
    public void showToc() {
        List<QuaneRelInfoChapters> chapters = presenter.getTocPresenter().getChapters();
        // Names are listed in the order the toc presenter returns them, and a tap passes the
        // matching chapter object back.
        String[] names = new String[chapters.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = chapters.get(i).getTitle();
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.audio_player_menu)
                .setItems(names, (dialog, which) -> presenter.getTocPresenter().onChapterClicked(chapters.get(which)))
                .show();
    }

    @Override
    public void setSystemUiVisible(boolean visible) {
        // Fullscreen hides the status bar; visible restores the default flags.
        getWindow().getDecorView().setSystemUiVisibility(visible ? View.SYSTEM_UI_FLAG_VISIBLE : View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    @Override
    public void closePlayer() {
        finish();
    }
}
