package velvitro.reader.media.view;

import java.util.List;

/**
 * The audio/video player screen as MediaPlayerPresenter drives it. Positions and durations are in
 * milliseconds.
 */
public interface PlayerView {

    void setBookTitle(String title);

    void setChapterTitle(String title);

    void setDuration(long duration);

    void loadMedia(String path, long startPosition);

    void seekTo(long position);

    /** Seeks to a bookmark's cue time, in seconds. */
    void seekToBookmark(long seconds);

    long getPosition();

    /** The played part of the media, in milliseconds. */
    long getProgress();

    long getDuration();

    void setPlaybackSpeed(float speed);

    void resume();

    void startSeeking();

    /** Marker positions as percentages of the track. */
    void setBookmarkMarkers(List<Integer> positions);

    void showBookmarks();

    void showToc();

    void setSystemUiVisible(boolean visible);

    void closePlayer();
}
