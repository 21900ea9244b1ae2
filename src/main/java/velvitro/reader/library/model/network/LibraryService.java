package velvitro.reader.library.model.network;

import com.google.gson.JsonObject;

import java.util.List;

import app.download.model.Book;
import es.velvitro.digitalbaseltd.R;
import rx.schedulers.Schedulers;
import velvitro.reader.base.view.App;
import velvitro.reader.library.model.network.dto.LibraryItem;
import velvitro.reader.library.model.network.dto.LibraryRequest;
import velvitro.reader.library.model.network.dto.LibraryResponse;
import velvitro.reader.utils.AppPreferences;
import velvitro.reader.utils.network.RetrofitClient;

/**
 * Library calls of DownloadManager. The records and checkouts go to the stored library URL, the
 * annotations (synced bookmarks) to PARTNER_LIBRARY_URL. Every call runs on an io thread.
 */
public class LibraryService {

    final RetrofitClient retrofit = RetrofitClient.getInstance();

    public LibraryApi getApi() {
        return retrofit.getRetrofit().create(LibraryApi.class);
    }

    private LibraryApi getAnnotationsApi() {
        return retrofit.withBaseUrl(App.getAppContext().getString(R.string.PARTNER_LIBRARY_URL)).create(LibraryApi.class);
    }

    public rx.Single<LibraryResponse> requestBookInfo(Book book) {
        return getApi().getRecord(book.getRecordId()).subscribeOn(Schedulers.io());
    }

    public rx.Observable<JsonObject> requestRedirect(String bookId) {
        return getApi().getFileRedirect(bookId, "yes").subscribeOn(Schedulers.io());
    }

    /**
     * Posts the bookmark and, once the server has taken it, emits the posted body, whose id is the
     * one stored with the bookmark.
     */
    public rx.Single<LibraryRequest> sendBookmark(LibraryRequest body) {
        body.setOwner(AppPreferences.getInstance().getLibraryId(), AppPreferences.getInstance().getUserId());
        return getAnnotationsApi().postAnnotation(body).map(response -> body).subscribeOn(Schedulers.io());
    }

    public rx.Observable<List<LibraryRequest>> requestBookmarks(String userId, String bookId) {
        return getAnnotationsApi().getAnnotations(AppPreferences.getInstance().getLibraryId(), userId, bookId)
                                  .subscribeOn(Schedulers.io());
    }

    /**
     * The record's first item; a record without items ends with an error.
     */
    public rx.Observable<LibraryItem> requestLibraryItem(String userId, String bookId) {
        return getApi().getItems(bookId, userId)
                       .map(response -> response.getItems().get(0))
                       .subscribeOn(Schedulers.io());
    }
}
