/*
 * Wires the audiobook screen's buttons, seek bar and dialogs to AudioPlayerPresenter, and
 * implements the view callbacks the presenter makes back. Startup runs in order: the loan id from
 * the intent and any stored audiobook make a Book, QuanerelManager loads its info,
 * ProgressReporter restores the last position, and only then does the presenter start playback.
 * Several state callbacks show the loading spinner; resumed playback, errors or showLoading(false)
 * hide it. A main-thread Handler holds the sleep timer.
 */
package velvitro.reader.quanerel.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.book.model.Book;
import app.core.bookmark.model.request.BookmarkRequest;
import app.core.sync.bookmarks.ProgressReporter;
import app.playback.AudioPlayerPresenter;
import app.quanerel.store.LoanStore;
import app.quanerel.sync.LoadListener;
import app.quanerel.sync.QuanerelManager;

import es.velvitro.digitalbaseltd.R;
import io.audioengine.mobile.PlaybackEvent;

import java.util.List;

import velvitro.reader.domain.bookshelf.QuaneRelInfo;
import velvitro.reader.domain.bookshelf.QuaneRelInfoChapters;
import velvitro.reader.quanerel.view.launcher.QuanerelLauncher;

/**
 * The audiobook player screen (QuanerelLauncher opens it with the loan's checkout id): loads the
 * loan's audiobook info, then AudioPlayerPresenter plays it on the audiobook engine.
 */
public class AudioPlayerActivity extends AppCompatActivity implements AudioPlayerView {

    /**
     * The speed button cycles through these in order and wraps: 1, 1.5, 2, 0.5, then 1 again.
     * speedIndex starts at 0, so the first press selects 1.5.
     */
    private static final float[] SPEEDS = {1f, 1.5f, 2f, .5f};

    /**
     * Main-looper handler, so the delayed sleep pause runs on the UI thread. Its callbacks are
     * cleared on destroy and whenever a new sleep time is picked.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AudioPlayerPresenter presenter;
    private TextView title;
    private TextView author;
    private TextView chapter;
    private ProgressBar loading;
    private SeekBar seekBar;
    private Button play;
    /**
     * Index into SPEEDS of the last chosen speed. onCreate does not restore it, so it is 0 again
     * when the activity is recreated.
     */
    private int speedIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_player);
        title = findViewById(R.id.audio_player_title);
        author = findViewById(R.id.audio_player_author);
        chapter = findViewById(R.id.audio_player_chapter);
        loading = findViewById(R.id.audio_player_loading);
        seekBar = findViewById(R.id.audio_player_seek);
        play = findViewById(R.id.audio_player_play);
        presenter = new AudioPlayerPresenter(this);

        play.setOnClickListener(v -> presenter.togglePlayPause(true));
        findViewById(R.id.audio_player_next).setOnClickListener(v -> presenter.skipToNextChapter());
        findViewById(R.id.audio_player_previous).setOnClickListener(v -> presenter.skipToPreviousChapter());
        findViewById(R.id.audio_player_sleep).setOnClickListener(v -> presenter.onSleepTimerClicked());
        findViewById(R.id.audio_player_menu).setOnClickListener(v -> presenter.onMenuClicked());
        // The bookmark takes the chapter label shown on screen as its title.
        findViewById(R.id.audio_player_bookmark).setOnClickListener(v -> presenter.addBookmark(chapter.getText().toString()));
        findViewById(R.id.audio_player_speed).setOnClickListener(v -> {
            // The modulo wraps the index: at 3 (0.5x) the next press gives (3+1)%4 = 0, which is
            // back to 1x.
            speedIndex = (speedIndex + 1) % SPEEDS.length;
            presenter.onSpeedChanged(SPEEDS[speedIndex]);
            ((Button) v).setText(SPEEDS[speedIndex] + "x");
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                // Seek bar values are in the engine's position units, because updateProgress sets
                // max and progress directly from PlaybackEvent values.
                presenter.onSeekStarted(bar.getProgress());
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // The seek is sent only when the finger lifts; onProgressChanged ignores the drag
                // in between.
                presenter.seekTo(bar.getProgress());
            }
        });

        // The loan's info is loaded before the content it names is played: the info kept with the loan
        // (the bookshelf keeps it) first, so a downloaded audiobook plays with no server
        Book book = new Book();
        book.setLoanId(getIntent().getStringExtra(QuanerelLauncher.EXTRA_CHECKOUT_ID));
        book.setAudiobook(new LoanStore().findByBook(book));
        // Both outcomes arrive through the listener. On error the spinner is hidden and a toast
        // shows the message.
        new QuanerelManager().loadContent(book, new LoadListener() {
            @Override
            public void onError(String message) {
                showError(message);
            }

            @Override
            public void onLoaded(QuaneRelInfo quaneRelInfo) {
                // It resumes where the media API last saw it
                String contentId = quaneRelInfo.getCheckout().getContentId();
                // The checkout's content id keys both the restore and playback. playBook runs
                // inside the restore callback, not straight after restoreProgress returns.
                new ProgressReporter().restoreProgress(contentId, () -> presenter.playBook(contentId));
            }
        });
    }

    @Override
    protected void onPause() {
        // Nothing has played before the first position event
        if (presenter.getDuration() > 0) {
            presenter.saveProgress();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Drops a pending sleep-timer pause so it cannot fire after the screen is gone.
        handler.removeCallbacksAndMessages(null);
        // Called on every destroy with no check for a configuration change, so recreating the
        // activity runs it too.
        AudioPlayerPresenter.stopIfInitialized();
        super.onDestroy();
    }

    @Override
    public void dismiss() {
        finish();
    }

    @Override
    public void showSeeking() {
        loading.setVisibility(View.VISIBLE);
    }

    @Override
    public void onChapterRequested() {
        loading.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBookLoaded() {
        loading.setVisibility(View.VISIBLE);
    }

    @Override
    public void showControls() {
        findViewById(R.id.audio_player_play).setEnabled(true);
    }

    @Override
    public void setTitle(String text) {
        title.setText(text);
    }

    @Override
    public void setAuthor(String text) {
        author.setText(text);
    }

    @Override
    public void showChapter(String number) {
        chapter.setText(getString(R.string.audio_player_chapter, number));
    }

    @Override
    public void showLoading(boolean show) {
        loading.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPlaybackResumed() {
        loading.setVisibility(View.GONE);
    }

    @Override
    public void updateProgress(PlaybackEvent event) {
        seekBar.setMax((int) event.getDuration());
        // An event may carry a null position, which shows as 0.
        seekBar.setProgress(event.getPosition() == null ? 0 : event.getPosition().intValue());
    }

    @Override
    public void onPlaybackCompleted(PlaybackEvent lastEvent) {
        seekBar.setProgress(seekBar.getMax());
    }

    @Override
    public void showPlayButton(boolean show) {
        // True means playback is paused, so the button offers Play; false makes it offer Pause.
        play.setText(show ? R.string.audio_player_play : R.string.audio_player_pause);
    }

    @Override
    public void setPlaying(boolean playing) {
        showPlayButton(!playing);
    }

    @Override
    public void showSleepTimer() {
        // Each entry is parsed as a whole number of minutes, so the array must hold digits only.
        // For example, 15 becomes 15 * 60 * 1000 = 900000 ms.
        String[] minutes = getResources().getStringArray(R.array.audio_player_sleep_minutes);
        new AlertDialog.Builder(this)
                .setTitle(R.string.audio_player_sleep)
                .setItems(minutes, (dialog, which) -> {
                    // Picking a new time cancels any earlier one, so only one pause is pending.
                    handler.removeCallbacksAndMessages(null);
                    handler.postDelayed(presenter::pause, Long.parseLong(minutes[which]) * 60 * 1000);
                })
                .show();
    }

    @Override
    public void showMenu() {
        // Labels and click handlers index the same lists, so the position chosen in a dialog maps
        // straight to the chapter or bookmark at that index.
        List<QuaneRelInfoChapters> chapters = presenter.getChapters().getChapters();
        String[] names = new String[chapters.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = getString(R.string.audio_player_chapter, String.valueOf(chapters.get(i).getChapter()));
        }
        List<BookmarkRequest> bookmarks = presenter.getBookmarks().getBookmarks();
        String[] marks = new String[bookmarks.size()];
        for (int i = 0; i < marks.length; i++) {
            // A bookmark row reads as its title, its position and an s suffix: title Intro at
            // position 90 reads Intro 90 s.
            marks[i] = bookmarks.get(i).getTitle() + " " + bookmarks.get(i).getPosition() + " s";
        }
        // The menu lists chapters as items. The neutral button opens the bookmarks, whose items
        // jump to a bookmark; their negative button opens the same list again for deletion.
        new AlertDialog.Builder(this)
                .setTitle(R.string.audio_player_menu)
                .setItems(names, (dialog, which) -> presenter.getChapters().onChapterClicked(chapters.get(which)))
                .setNeutralButton(R.string.audio_player_bookmarks, (dialog, which) -> new AlertDialog.Builder(this)
                        .setTitle(R.string.audio_player_bookmarks)
                        .setItems(marks, (d, index) -> presenter.getBookmarks().onBookmarkClicked(bookmarks.get(index)))
                        .setNegativeButton(R.string.audio_player_delete_bookmark, (d, index) -> new AlertDialog.Builder(this)
                                .setTitle(R.string.audio_player_delete_bookmark)
                                .setItems(marks, (e, at) -> presenter.getBookmarks().onDeleteClicked(bookmarks.get(at)))
                                .show())
                        .show())
                .show();
    }

    @Override
    public void onChapterChanged() {
        loading.setVisibility(View.VISIBLE);
    }

    @Override
    public void showBookmarkMarkers(List<Integer> positions) {
        // Only the last marker is drawn, as secondary progress scaled from percent to bar units: a
        // max of 1000 and a marker of 25 give 250. With no markers the secondary progress is
        // cleared to 0.
        seekBar.setSecondaryProgress(positions.isEmpty() ? 0 : seekBar.getMax() * positions.get(positions.size() - 1) / 100);
    }

    @Override
    public void showError(String message) {
        // The spinner is hidden first so an error does not leave it running behind the toast.
        loading.setVisibility(View.GONE);
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }
}
