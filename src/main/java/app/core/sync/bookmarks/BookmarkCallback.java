package app.core.sync.bookmarks;

import app.core.bookmark.model.request.BookmarkRequest;

import velvitro.reader.nubePlayer.model.network.response.NubeBookmark;

/**
 * Outcome of a media bookmark sent to or removed from the server. On failure the bookmark is
 * handed back so the caller can keep it locally as pending.
 */
public interface BookmarkCallback {

    void onFailure(String action, BookmarkRequest bookmark);

    void onSuccess(NubeBookmark bookmark);
}
