/*
 * Keeps a player's bookmark list in memory, filled from the bookmark DAO when it is built and
 * refilled by loadBookmarks. Clicks go to the optional listener and deletes go to
 * PlaybackControls. The in-memory list stays unchanged until removeBookmark is called.
 */
package app.core.media.player.presenters;

import app.core.bookmark.model.request.BookmarkRequest;

import j.a.t.player.PlaybackControls;

import java.util.ArrayList;
import java.util.List;

import velvitro.reader.base.view.App;
import velvitro.reader.domain.bookshelf.QuaneRelInfoChapters;

/**
 * The bookmark list of a player: the media item's stored bookmarks less those waiting to be
 * deleted. A click goes to the click listener; a delete goes to the player.
 */
public class BookmarkPresenter {

    public interface OnBookmarkClickListener {
        void onBookmarkClick(BookmarkRequest bookmark);
    }

    private final PlaybackControls controls;
    private final List<QuaneRelInfoChapters> tracks;
    private final List<BookmarkRequest> bookmarks = new ArrayList<>();
    private OnBookmarkClickListener listener;

    public BookmarkPresenter(PlaybackControls controls, String bookId, List<QuaneRelInfoChapters> tracks) {
        this.controls = controls;
        this.tracks = tracks;
        loadBookmarks(bookId);
    }

    public void setOnBookmarkClickListener(OnBookmarkClickListener listener) {
        this.listener = listener;
    }

    public void loadBookmarks(String bookId) {
        // Clearing first makes a reload replace the list instead of appending duplicates.
        bookmarks.clear();
        for (BookmarkRequest bookmark : App.getInstance().getBookmarkDao().getBookmarks(bookId)) {
            if (!bookmark.isDeleted()) {
                bookmarks.add(bookmark);
            }
        }
    }

    public void removeBookmark(BookmarkRequest bookmark) {
        // Walking backwards lets remove(i) run without skipping the element that shifts into slot
        // i, and it removes every entry with that id, not only the first.
        for (int i = bookmarks.size() - 1; i >= 0; i--) {
            if (bookmarks.get(i).getId().equals(bookmark.getId())) {
                bookmarks.remove(i);
            }
        }
    }

    public List<BookmarkRequest> getBookmarks() {
        return bookmarks;
    }

    /** The chapter title of a bookmark, when the player lists its chapters. */
    public String getChapterTitle(BookmarkRequest bookmark) {
        int index = (int) bookmark.getTrackIndex();
        // Falls back to the number itself when there are no tracks or the index is out of range;
        // for example, chapter 5 with three tracks gives "5".
        return (tracks != null && index >= 0 && index < tracks.size()) ? tracks.get(index).getTitle() : String.valueOf(index);
    }

    public void onBookmarkClicked(BookmarkRequest bookmark) {
        if (listener != null) {
            listener.onBookmarkClick(bookmark);
        }
    }

    public void onDeleteClicked(BookmarkRequest bookmark) {
        controls.deleteBookmark(bookmark);
    }
}
