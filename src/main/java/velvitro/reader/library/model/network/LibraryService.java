package velvitro.reader.library.model.network;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import app.download.DownloadListener;

import app.download.model.Book;
import app.download.model.BookMetadata;
import app.download.model.LocalStorage;
import es.velvitro.digitalbaseltd.R;
import rx.schedulers.Schedulers;
import velvitro.reader.base.view.App;
import velvitro.reader.library.model.network.dto.LibraryItem;
import velvitro.reader.library.model.network.dto.LibraryRequest;
import velvitro.reader.library.model.network.dto.LibraryResponse;
import velvitro.reader.utils.AppPreferences;
import velvitro.reader.utils.data.AppLogger;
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

    /**
     * The patron's loans of the given book (its loan id or record id).
     */
    public rx.Single<List<Book>> requestBooks(String bookId) {
        return getApi().getCheckouts(AppPreferences.getInstance().getUserId())
                       .map(books -> {
                           List<Book> found = new ArrayList<>();
                           for (Book book : books) {
                               if (bookId.equals(book.getId()) || bookId.equals(book.getRecordId())) {
                                   found.add(book);
                               }
                           }
                           return found;
                       })
                       .toSingle()
                       .subscribeOn(Schedulers.io());
    }

    /**
     * Tells the listener about the patron's loans: started, each book ready, finished; a failure goes to onError
     * and ends the stream.
     */
    public rx.Observable<Book> subscribeEvents(DownloadListener listener) {
        return getApi().getCheckouts(AppPreferences.getInstance().getUserId())
                       .subscribeOn(Schedulers.io())
                       .doOnSubscribe(listener::onStarted)
                       .flatMapIterable(books -> books)
                       .doOnNext(listener::onBookReady)
                       .doOnCompleted(listener::onFinished)
                       .doOnError(error -> listener.onError(error.getMessage()))
                       .onErrorResumeNext(rx.Observable.empty());
    }

    /**
     * Fills the stored book's empty title from its record on the server and stores it again.
     */
    public void updateBook(Book book) {
        requestBookInfo(book).subscribe(response -> {
            BookMetadata metadata = book.getInfo().getMetadata();
            if (metadata.getTitle() == null || metadata.getTitle().isEmpty()) {
                metadata.setTitle(response.getTitle());
            }
            new LocalStorage().updateBook(book);
        }, AppLogger::logError);
    }
}
