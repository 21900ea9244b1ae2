/*
 * Playback actions the view's listeners call back into: chapter stepping, position reports,
 * seeking and bookmark deletion.
 */
package j.a.t.player;

import app.core.bookmark.model.request.BookmarkRequest;

public interface PlaybackControls {
    void playNext();
    void updatePosition(int position, long duration);
    void playPrevious();
    boolean isAudio();
    void onSeekStart(long seek);
    void deleteBookmark(BookmarkRequest bookmark);
    void seekTo2(long position);
}
