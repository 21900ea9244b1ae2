/*
 * Wraps one player's media API calls: saving and restoring listening position, and adding,
 * deleting and fetching bookmarks. Every request runs on the io scheduler. Every call except
 * saveProgress delivers its result on the main thread, through a callback, a Runnable or a
 * SyncListener rather than a return value.
 */
package app.core.sync.bookmarks;

import app.core.bookmark.model.request.BookmarkRequest;

import com.google.gson.JsonObject;

import j.a.t.mediastore.MediaStore;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import velvitro.reader.base.view.App;
import velvitro.reader.nubePlayer.model.network.NubeApi;
import velvitro.reader.nubePlayer.model.network.NubeService;
import velvitro.reader.nubePlayer.model.network.response.NubeBookmark;
import velvitro.reader.utils.AppPreferences;
import velvitro.reader.utils.data.AppLogger;

/**
 * Sends listening progress and media bookmarks to the player's media API. Answers come back on the
 * main thread; fetched bookmarks are stored locally before the listener hears of them.
 */
public class ProgressReporter {

    private final NubeService nubeService = new NubeService();

    private NubeApi api() {
        return nubeService.getApi();
    }

    public void saveProgress(String bookId, String resourceId, int position, double progress) {
        JsonObject body = new JsonObject();
        body.addProperty("userId", AppPreferences.getInstance().getUserId());
        body.addProperty("chapter", resourceId);
        body.addProperty("position", position);
        body.addProperty("progress", progress);
        // This call is fire and forget: there is no main-thread delivery, the answer is ignored
        // and errors are only logged.
        api().postPosition(bookId, body)
                .subscribeOn(Schedulers.io())
                .subscribe(response -> { }, AppLogger::logException);
    }

    /**
     * The position the media API keeps for the book is stored on the device as its bookmark (where the player
     * resumes); then goes on, also when there is none or the API can't be reached.
     */
    public void restoreProgress(String bookId, Runnable then) {
        api().getPosition(bookId, AppPreferences.getInstance().getUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(position -> {
                    // Only a non-empty chapter is stored, so an answer without one leaves the
                    // local position as it was.
                    if (position.has("chapter") && !position.get("chapter").getAsString().isEmpty()) {
                        new MediaStore().storeProgress(bookId, position.get("chapter").getAsString(),
                                position.get("position").getAsInt(), position.get("progress").getAsDouble());
                    }
                    then.run();
                }, error -> then.run());
    }

    public void createBookmark(BookmarkRequest request, BookmarkCallback callback) {
        // On failure the request itself is handed back with action "add".
        api().postBookmarkMedia(request.getBookId(), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onSuccess, error -> callback.onFailure("add", request));
    }

    public void deleteBookmark(String serverId, String bookId, BookmarkCallback callback) {
        // Starts from a bookmark that holds only the id and book id, then swaps in the stored copy
        // with a matching id, so a failed delete hands back the full bookmark; if several stored
        // copies match, the last one wins.
        BookmarkRequest request = new BookmarkRequest();
        request.setId(serverId);
        request.setBookId(bookId);
        for (BookmarkRequest stored : App.getInstance().getBookmarkDao().getBookmarks(bookId)) {
            if (stored.getId().equals(serverId)) {
                request = stored;
            }
        }
        // A final copy is needed because the lambda cannot capture the reassigned request
        // variable.
        final BookmarkRequest bookmark = request;
        api().deleteBookmarkMedia(bookId, serverId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onSuccess, error -> callback.onFailure("delete", bookmark));
    }

    public void fetchBookmarks(String bookId, SyncListener listener) {
        api().getBookmarksMedia(bookId, AppPreferences.getInstance().getUserId())
                .subscribeOn(Schedulers.io())
                .doOnSuccess(bookmarks -> {
                    for (NubeBookmark bookmark : bookmarks) {
                        App.getInstance().getBookmarkDao().save(new BookmarkRequest(bookmark));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener::onBookmarksLoaded, error -> listener.onBookmarksError(error.getMessage()));
    }
}
