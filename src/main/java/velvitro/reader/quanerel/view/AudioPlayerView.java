/*
 * Callbacks the presenter makes into the audiobook screen: state changes such as loading, seeking,
 * chapter switches and completion; title, chapter and progress updates; and requests to open the
 * sleep timer, the chapter menu or an error message.
 */
package velvitro.reader.quanerel.view;

import io.audioengine.mobile.PlaybackEvent;

import java.util.List;

/**
 * The audiobook player screen as AudioPlayerPresenter drives it.
 */
public interface AudioPlayerView {

    void dismiss();

    void showSeeking();

    void onChapterRequested();

    void onBookLoaded();

    void showControls();

    void setTitle(String title);

    void setAuthor(String author);

    void showChapter(String chapter);

    void showLoading(boolean loading);

    void onPlaybackResumed();

    /**
     * The event carries the duration and a position that may be null.
     */
    void updateProgress(PlaybackEvent event);

    void onPlaybackCompleted(PlaybackEvent lastEvent);

    void showPlayButton(boolean show);

    void setPlaying(boolean playing);

    void showSleepTimer();

    void showMenu();

    void onChapterChanged();

    /** Marker positions as percentages of the chapter. */
    void showBookmarkMarkers(List<Integer> positions);

    void showError(String message);
}
