package app.core.sync.bookmarks;

import java.util.List;

import velvitro.reader.nubePlayer.model.network.response.NubeBookmark;

/**
 * Told when a media item's bookmarks have been fetched from the server (and stored locally).
 */
public interface SyncListener {

    void onBookmarksLoaded(List<NubeBookmark> bookmarks);

    default void onBookmarksError(String message) {
    }
}
