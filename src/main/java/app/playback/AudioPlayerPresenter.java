/*
 * Drives audiobook playback for one view on the audio engine's PlaybackEngine, acting as the
 * player's controls, speed listener and bookmark sync listener. playBook prepares a session
 * through QuanerelManager when the requested content id is new, then startPlayback subscribes to
 * engine events and plays from the stored resume point. After that, onPlaybackEvent keeps
 * lastEvent, the chapter number and the view in step with engine codes. chapterNumber is state
 * shared by bookmark creation, marker drawing and progress saving, and each chapter change path
 * updates it. Bookmarks are kept in the local DAO and synced through MediaStore, and a failed sync
 * is saved locally as pending.
 */
package app.playback;

import io.audioengine.mobile.AudioEngine;
import io.audioengine.mobile.AudioEngineException;
import io.audioengine.mobile.PlayRequest;
import io.audioengine.mobile.PlaybackEngine;
import io.audioengine.mobile.PlaybackEvent;

import app.core.bookmark.model.request.BookmarkRequest;
import app.core.sync.bookmarks.BookmarkCallback;
import app.core.sync.bookmarks.SyncListener;
import app.quanerel.sync.QuanerelManager;
import app.quanerel.sync.SessionListener;
import j.a.t.mediastore.MediaStore;
import j.a.t.player.PlaybackControls;
import app.core.media.player.presenters.BookmarkPresenter;
import app.core.media.player.presenters.TocPresenter;

import java.util.ArrayList;
import java.util.List;

import velvitro.reader.base.view.App;
import velvitro.reader.domain.bookshelf.QuaneRelInfo;
import velvitro.reader.domain.bookshelf.QuaneRelInfoChapters;
import velvitro.reader.quanerel.view.AudioPlayerView;
import velvitro.reader.media.view.widgets.ExoPlayerMotionView;
import velvitro.reader.media.view.widgets.MediaControls;
import velvitro.reader.media.view.widgets.PlayerContentController;
import velvitro.reader.nubePlayer.model.network.response.NubeBookmark;
import velvitro.reader.utils.data.AnalyticsTracker;

public class AudioPlayerPresenter implements PlaybackControls, MediaControls, PlayerContentController.Listener, ExoPlayerMotionView.SpeedListener, SyncListener {

  private final List<Float> speeds = new ArrayList<>();
  private final AudioPlayerView view;
  /**
   * lastSeekTime and seekIntervalMillis throttle the update flag passed to the repository on
   * progress events, so the flag is set at most once per 120,000 ms.
   */
  private long lastSeekTime = 0;
  private long seekIntervalMillis = 2 * 60 * 1000;

  private TocPresenter chapterPlaylist;
  private PlaybackEngine playbackEngine;
  private PlaybackEvent lastEvent;
  private QuaneRelInfo book;
  private String audioId;

  /**
   * Zero-based start chapter index, used as the initial selection when getChapters builds the
   * table of contents.
   */
  private int chapterIndex;
  private float speed = 1f;

  /**
   * Set on code 50000 and cleared by the next 50009, so the first progress event after playback
   * starts calls onPlaybackResumed instead of updateProgress.
   */
  private boolean resumePending;
  /**
   * Bookmark position in seconds, waiting for code 50007 to be applied. A value of -1 means no
   * seek is pending.
   */
  private long pendingPosition = -1;
  private BookmarkPresenter bookmarkSource;

  private final QuanerelManager repository;
  private MediaStore mediaStore;
  /**
   * Holds the last duration seen rather than a position. Markers are recomputed whenever this
   * value changes.
   */
  private long lastReportedPosition = 0;
  /**
   * Engine chapter number of the current chapter, not an index into the chapter list.
   */
  private int chapterNumber;

  public AudioPlayerPresenter(AudioPlayerView view) {
    repository = new QuanerelManager();
    mediaStore = new MediaStore();
    this.view = view;
    speeds.add(1f);
    speeds.add(1.5f);
    speeds.add(2f);
    speeds.add(.5f);
  }

  /**
   * Static so the shared engine can be paused and stopped without a presenter instance.
   */
  public static void stopIfInitialized() {
    if (AudioEngine.initialized()) {
      pauseAndStop();
    }
  }

  /**
   * Reports whether the book's chapter numbering starts at 0, judged by the first list entry. This
   * decides the ±1 conversions between engine numbers, list indices and saved chapter numbers.
   */
  private boolean isOnFirstChapter() {
    return book != null && book.getChapters().get(0).getChapter() == 0;
  }

  /**
   * Matches the engine's current part and chapter against the first list entry. Returns false when
   * no book or engine is present.
   */
  private boolean isAtFirstChapter() {
    if (book != null && playbackEngine != null) {
      final QuaneRelInfoChapters item = book.getChapters().get(0);
      return playbackEngine.getChapter().getPart() == item.getPart() &&
              playbackEngine.getChapter().getChapter() == item.getChapter();
    } else {
      return false;
    }
  }

  /**
   * Same check as isAtFirstChapter, but against the last entry of the chapter list.
   */
  private boolean isAtLastChapter() {
    if (book != null && playbackEngine != null) {
      final QuaneRelInfoChapters item = book.getChapters().get(book.getChapters().size() - 1);
      return playbackEngine.getChapter().getPart() == item.getPart() &&
              playbackEngine.getChapter().getChapter() == item.getChapter();
    } else {
      return false;
    }
  }

  @Override
  public void onDismiss() {
    view.dismiss();
  }

  /**
   * Example: a bookmark for chapter 3 opens list index 2 when chapters count from 1, and index 3
   * when they count from 0.
   */
  private void seekToBookmark(final BookmarkRequest bookmark) {
    AnalyticsTracker.getInstance().logEvent("EVENT_GO_TO_AUDIO_FROM_BOOKMARK");
    // Bookmarks store the engine chapter number, so the list index depends on whether chapters
    // count from 0 or 1. The position is applied later, on code 50007.
    playChapter(book.getChapters().get((int) bookmark.getChapter() - (isOnFirstChapter() ? 0 : 1)));
    pendingPosition = bookmark.getPosition();
  }

  /**
   * Pauses before stopping. Engine exceptions are swallowed, so callers never see a failure here.
   */
  private static void pauseAndStop() {
    try {
      if (AudioEngine.initialized()) {
        AudioEngine.getInstance().getPlaybackEngine().pause();
        AudioEngine.getInstance().getPlaybackEngine().stop();
      }
    } catch (AudioEngineException ignored) {

    }
  }

  @Override
  public boolean canPause() {
    return true;
  }

  @Override
  public void onControllerShown() {
  }

  @Override
  public void onTextChanged(String text) {
  }

  @Override
  public void onSeekStarted(long positionMillis) {
    view.showSeeking();
  }

  public boolean isBuffering() {
    return playbackEngine != null && playbackEngine.isBuffering();
  }

  @Override
  public void onSpeedChanged(float speed) {
    this.speed = speed;
    // Before an audiobook is loaded the speed is only kept, for the book played next
    if (playbackEngine == null) return;
    playbackEngine.setSpeed(speed);
  }

  /**
   * chapterNumber is set before updateBookmarkMarkers runs, so the markers are drawn for the newly
   * requested chapter.
   */
  private void playChapter(final QuaneRelInfoChapters chapter) {
    chapter.toString();
    chapterNumber = chapter.getChapter();

    // The chapter always starts at position 0 and the current speed. Any bookmark offset is
    // applied later, through pendingPosition.
    PlayRequest playRequest = new PlayRequest(book.getCheckout().getLicense(), book.getCheckout().getContentId(), chapter.getPart(), chapter.getChapter(), 0L, speed, false);
    playbackEngine.play(playRequest);
    view.onChapterRequested();
    updateBookmarkMarkers();
  }

  private void startPlayback(final QuaneRelInfo book) {
    this.book = book;
    // When the book has no audio id, the checkout resource id is used. That id keys both bookmarks
    // and saved progress.
    audioId = book.getAudioId().isEmpty() ? book.getCheckout().getResourceId() : this.book.getAudioId();
    // Passes this as the listener, so loaded bookmarks arrive through onBookmarksLoaded.
    mediaStore.fetchBookmarks(audioId, this);
    try {
      final PlaybackEngine previousEngine = this.playbackEngine;
      this.playbackEngine = AudioEngine.getInstance().getPlaybackEngine();

      // Subscribes only when the engine instance has changed, so restarting on the same engine
      // does not add a second subscriber and handle each event twice.
      if (playbackEngine != previousEngine) {
        playbackEngine.events().subscribe(this::onPlaybackEvent);
      }
      playbackEngine.manageBecomingNoisy(true);

      final int part = repository.getStartPart(book);
      final int chapter = repository.getResumeChapter(book);
      final long position = repository.getResumePosition(book);

      // Converts the stored start chapter to an index, for example start chapter 4 becomes index
      // 3.
      chapterIndex = repository.getStartChapter(book) - 1;
      chapterNumber = chapter;

      // Resumes from the stored part, chapter and position at the current speed field (a speed
      // chosen before the book was loaded is the speed played).
      PlayRequest playRequest = new PlayRequest(book.getCheckout().getLicense(), book.getCheckout().getContentId(), part, chapter, position, speed, false);
      playbackEngine.play(playRequest);
      // Clearing the cached table of contents makes getChapters rebuild it for this book and start
      // index.
      chapterPlaylist = null;

      view.onBookLoaded();
      view.showControls();

      view.setTitle(this.book.getMetadata().getTitle());
      view.setAuthor(this.book.getMetadata().getAuthor());
      view.showChapter(String.valueOf(chapter));
    } catch (AudioEngineException e) {
      view.showError(e.getMessage());
    }
  }

  /**
   * Dispatches on engine event codes. Codes not listed here are ignored.
   */
  public void onPlaybackEvent(final PlaybackEvent event) {
    if (event.getCode().equals(50004)) {
      view.showLoading(false);
    } else if (event.getCode().equals(50009)) {
      // getCurrentPosition and getDuration both read from lastEvent, so both stay 0 until the
      // first 50009 arrives.
      lastEvent = event;
      if (resumePending) {
        resumePending = false;
        view.onPlaybackResumed();
      } else {
        view.updateProgress(event);
      }
      // Only flag an update once per interval
      boolean shouldUpdate = System.currentTimeMillis() > lastSeekTime + seekIntervalMillis;
      // Because lastSeekTime starts at 0, the first progress event sets the flag. Later events
      // within 120,000 ms pass false.
      if (shouldUpdate) {
        lastSeekTime = System.currentTimeMillis();
      }
      repository.onPlaybackEvent(lastEvent, shouldUpdate, false);

      // Marker positions are percentages of the duration, so they are redrawn once each time a new
      // nonzero duration appears.
      if (getDuration() != 0 && lastReportedPosition != getDuration()) {
        lastReportedPosition = getDuration();
        updateBookmarkMarkers();
      }
    } else if (event.getCode().equals(50003)) {
      view.onPlaybackCompleted(lastEvent);
      view.showLoading(false);
      view.showPlayButton(true);
      // Completion always passes a true update flag, whatever the throttle state.
      repository.onPlaybackEvent(lastEvent, true, false);
    } else if (event.getCode().equals(50000)) {
      view.showPlayButton(false);
      view.setPlaying(true);
      resumePending = true;
      if (event.getChapter() != null) {
        view.showChapter(String.valueOf(event.getChapter().getChapter()));
        chapterNumber = event.getChapter().getChapter();
        updateBookmarkMarkers();
      }
    } else if (event.getCode().equals(50008)) {
      if (event.getChapter() != null) {
        view.showChapter(String.valueOf(event.getChapter().getChapter()));
      }
    } else if (event.getCode().equals(50005)) {
      view.setPlaying(false);
    } else if (event.getCode().equals(50002)) {
      // Nothing to do here
    } else if (event.getCode().equals(50007)) {
      // Only positive positions are sought. This skips both -1 (nothing pending) and a bookmark at
      // 0 s, where the chapter already starts.
      if (pendingPosition > 0) {
        seekTo2(pendingPosition);
        pendingPosition = -1;
        updateBookmarkMarkers();
      }
    }
  }

  /**
   * Built lazily and cached. Clicking a bookmark plays its chapter and queues its position.
   */
  public BookmarkPresenter getBookmarks() {
    if (bookmarkSource == null) {
      bookmarkSource = new BookmarkPresenter(this, audioId, null);
      bookmarkSource.setOnBookmarkClickListener(bookmark -> seekToBookmark(bookmark));
    }
    return bookmarkSource;
  }

  /**
   * Needs a loaded book, because the presenter is built from book.getChapters().
   */
  public TocPresenter getChapters() {
    if (chapterPlaylist == null) {
      chapterPlaylist = new TocPresenter(book.getChapters(), chapterIndex);
      chapterPlaylist.setOnChapterClickListener(chapter -> playChapter(chapter));
    }
    return chapterPlaylist;
  }

  @Override
  public void onPositionChanged(int chapter, long offset) {
  }

  @Override
  public int getBufferPercentage() {
    return 0;
  }

  @Override
  public long getCurrentPosition() {
    // Returns 0 when there is no progress event yet or the event carries no position.
    if (lastEvent != null && lastEvent.getPosition() != null) {
      return lastEvent.getPosition();
    }
    return 0;
  }

  @Override
  public long getDuration() {
    if (lastEvent != null) {
      return lastEvent.getDuration();
    }
    return 0;
  }

  // Seeks to a position given in seconds.
  @Override
  public void seekTo2(long seconds) {
    playbackEngine.seekTo(seconds * 1000);
  }

  @Override
  public void seekTo(long millis) {
    playbackEngine.seekTo(millis);
  }

  @Override
  public void onBookmarksLoaded(List<NubeBookmark> addedBookmarks) {
    // The list argument is not used. The bookmark list is reloaded for audioId, and the markers
    // are redrawn.
    getBookmarks().loadBookmarks(audioId);
    updateBookmarkMarkers();
  }

  @Override
  public void skipToNextChapter() {
    // chapterNumber is advanced by one locally, and resume is called so that skipping while paused
    // also starts playback.
    if (!isAtLastChapter() && playbackEngine != null) {
      chapterNumber++;
      playbackEngine.nextChapter();
      playbackEngine.resume();
      view.onChapterChanged();
    }
  }

  @Override
  public void togglePlayPause(boolean fromUser) {
    if (playbackEngine != null) {
      if (playbackEngine.isPaused()) {
        playbackEngine.resume();
      } else if (playbackEngine.isPlaying()) {
        playbackEngine.pause();
      }
    }
  }

  @Override
  public boolean canSeek() {
    return true;
  }

  @Override
  public void onStopClicked() {

  }

  @Override
  public void setResumeOnPreviousChapter(boolean shouldResumeOnPreviousChapter) {

  }

  @Override
  public void onControllerHidden() {

  }

  @Override
  public void onSleepTimerClicked() {
    AnalyticsTracker.getInstance().logEvent("EVENT_AUDIO_SLEEP_TIMER");
    view.showSleepTimer();
  }

  @Override
  public void onMenuClicked() {
    view.showMenu();
  }

  @Override
  public void skipToPreviousChapter() {
    // Mirrors skipToNextChapter: the number is decremented before the engine moves back a chapter.
    if (!isAtFirstChapter() && playbackEngine != null) {
      chapterNumber--;
      playbackEngine.previousChapter();
      playbackEngine.resume();
      view.onChapterChanged();
    }
  }

  @Override
  public void deleteBookmark(final BookmarkRequest bookmark) {
    AnalyticsTracker.getInstance().logEvent("EVENT_DELETE_BOOKMARK_MEDIA_AUDIO");
    // Uses bookmarkSource directly, so getBookmarks must have been called first. On failure the
    // bookmark is saved locally with pending delete and removed from the list straight away.
    mediaStore.deleteBookmark(bookmark, new BookmarkCallback() {

      @Override
      public void onFailure(String addOrRemove, BookmarkRequest bookmarkRemote) {
        if (bookmarkRemote != null) {
          bookmarkRemote.setPendingDelete(true);
          App.getInstance().getBookmarkDao().save(bookmarkRemote);
          bookmarkSource.removeBookmark(bookmarkRemote);
        }
      }

      @Override
      public void onSuccess(NubeBookmark nubeBookmark) {
        App.getInstance().getBookmarkDao().delete(new BookmarkRequest(nubeBookmark));
        bookmarkSource.removeBookmark(new BookmarkRequest(nubeBookmark));
        updateBookmarkMarkers();
      }
    });
  }

  public void addBookmark(final String description) {
    AnalyticsTracker.getInstance().logEvent("EVENT_ADD_BOOKMARK_MEDIA_AUDIO");
    // The position is sent in whole seconds, for example 95,400 ms becomes 95. On failure the
    // bookmark is saved locally with pending add, and the list is reloaded either way.
    mediaStore.createBookmark(getCurrentPosition() / 1000, chapterNumber, audioId, description, new BookmarkCallback() {
      @Override
      public void onFailure(String addOrRemove, BookmarkRequest bookmarkRemote) {
        bookmarkRemote.setPendingAdd(true);
        App.getInstance().getBookmarkDao().save(bookmarkRemote);
        getBookmarks().loadBookmarks(audioId);
      }

      @Override
      public void onSuccess(NubeBookmark nubeBookmark) {
        App.getInstance().getBookmarkDao().save(new BookmarkRequest(nubeBookmark));
        getBookmarks().loadBookmarks(audioId);
        updateBookmarkMarkers();
      }
    });
  }

  public void playBook(final String bookId) {

    // Content ids are compared case-insensitively. A different book, or no book at all, goes
    // through session preparation before playback starts.
    if (book == null || !bookId.equalsIgnoreCase(book.getCheckout().getContentId())) {
      repository.prepareSession(repository.getBookshelfEntry(bookId), new SessionListener() {

        @Override
        public void onError(String message) {
          view.showError(message);
        }

        @Override
        public void onSuccess() {
          startPlayback(repository.getBookshelfEntry(bookId));
        }
      });
    } else if (playbackEngine != null) {
      // For the same book, a paused or playing engine resumes. Otherwise playback restarts from
      // the stored point, and nothing happens while no engine exists yet.
      if (playbackEngine.isPaused() || playbackEngine.isPlaying()) {
        playbackEngine.resume();
      } else {
        startPlayback(repository.getBookshelfEntry(bookId));
      }
    }
  }

  // Marker positions as a percentage of the chapter duration.
  public void updateBookmarkMarkers() {
    final List<Integer> progress = new ArrayList<>();
    for (final BookmarkRequest bookmark : App.getInstance().getBookmarkDao().getBookmarks(audioId)) {
      if ((int) bookmark.getChapter() == chapterNumber && getDuration() > 0) {
        // Example: a bookmark at 90 s in a chapter of 1,800,000 ms gives 90 × 100 × 1000 /
        // 1,800,000 = 5 (%).
        progress.add((int) (bookmark.getPosition() * 100L * 1000L) / (int) getDuration());
      }
    }
    view.showBookmarkMarkers(progress);
  }

  public void saveProgress() {
    // Forces the repository update flag, and marks the call as a save.
    repository.onPlaybackEvent(lastEvent, true, true);
    // Saved chapter numbers count from 1, so with 0-based chapters engine chapter 0 is sent as
    // "1". The position is sent in milliseconds.
    mediaStore.saveProgress(audioId, String.valueOf(isOnFirstChapter() ? chapterNumber + 1 : chapterNumber), (int) getCurrentPosition(), playedFraction());
    // Kept on the device too: the next opening resumes from it (QuanerelManager reads it as the audiobook's bookmark)
    mediaStore.storeProgress(audioId, String.valueOf(isOnFirstChapter() ? chapterNumber + 1 : chapterNumber), (int) getCurrentPosition(), playedFraction());
  }

  /**
   * Example: 900,000 ms played of 1,800,000 gives 0.5. Returns 0 while the duration is unknown.
   */
  private double playedFraction() {
    return getDuration() > 0 ? (double) getCurrentPosition() / (double) getDuration() : 0d;
  }

  @Override
  public void playNext() {
    skipToNextChapter();
  }

  @Override
  public void playPrevious() {
    skipToPreviousChapter();
  }

  @Override
  public void onSeekStart(long seek) {
    onSeekStarted(seek);
  }

  @Override
  public void updatePosition(int position, long duration) {
  }

  @Override
  public boolean isAudio() {
    return true;
  }

  public void pause() {
    if (playbackEngine != null) {
      playbackEngine.pause();
    }
  }
}
