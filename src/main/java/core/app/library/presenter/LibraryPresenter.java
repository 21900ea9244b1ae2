/*
 * Runs the library screen: it loads the patron's loans, keeps them in the stored sort order, and
 * handles opening, downloading, deleting and returning them. refreshLibrary fills loans, sortBy
 * copies them into books in the chosen order, and the inner adapter draws books, so the view's
 * list positions are indexes into books. The service and the download manager are created on first
 * use. Download progress and completion are posted to the main looper before the view is touched.
 */
package core.app.library.presenter;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.download.DownloadManager;
import app.download.FileDownloadListener;
import app.download.model.Book;
import app.download.model.DownloadState;
import app.download.model.LocalStorage;
import es.velvitro.digitalbaseltd.R;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import velvitro.reader.library.model.network.LibraryService;
import velvitro.reader.library.presenter.adapter.model.LibraryItemView;
import velvitro.reader.library.presenter.adapter.model.LibraryViewHolder;
import velvitro.reader.library.view.LibraryView;
import velvitro.reader.utils.AppPreferences;
import velvitro.reader.utils.network.download.DownloadProgress;

/**
 * Drives the legacy library screen: the patron's loans from the library (LibraryService), in the stored sort
 * order (title, author, or the library's own order for "reading"), their downloads (DownloadManager), deletion
 * of the downloaded files and the return of a loan. A tap opens a loan, a long tap shows its options.
 */
public class LibraryPresenter {

    private final LibraryView view;
    /**
     * Loans in the order the server sent them; books holds the same loans in display order.
     */
    private final List<Book> loans = new ArrayList<>();
    private final List<Book> books = new ArrayList<>();
    private final LibraryAdapter adapter = new LibraryAdapter();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private LibraryService service;
    private DownloadManager downloads;
    /**
     * The running checkout request, kept so that a new refresh or pause can cancel it.
     */
    private Subscription loading;

    public LibraryPresenter(LibraryView view) {
        this.view = view;
    }

    private LibraryService service() {
        if (service == null) {
            service = new LibraryService();
        }
        return service;
    }

    private DownloadManager downloads() {
        if (downloads == null) {
            downloads = new DownloadManager();
        }
        return downloads;
    }

    public RecyclerView.Adapter<LibraryViewHolder> getAdapter() {
        return adapter;
    }

    public void refreshLibrary() {
        // Cancels an earlier request that is still running, so an older answer can't overwrite a
        // newer one.
        pause();
        loading = service().getApi().getCheckouts(AppPreferences.getInstance().getUserId())
                           .subscribeOn(Schedulers.io())
                           .observeOn(AndroidSchedulers.mainThread())
                           .subscribe(result -> {
                               loans.clear();
                               loans.addAll(result);
                               // Re-sorts with the stored choice, which also redraws the list.
                               sortBy(AppPreferences.getInstance().getRunningStatusSortPreference());
                               // Checks books, not loans, because sortBy has just filled it.
                               view.setEmptyState(books.isEmpty());
                               view.hideRefreshingIfAttached();
                           }, error -> {
                               view.hideRefreshingIfAttached();
                               view.showMessage(error.getMessage());
                           });
    }

    public void pause() {
        if (loading != null) {
            loading.unsubscribe();
            loading = null;
        }
    }

    /** which is the index of the sort dialog: 0 title, 1 author, 2 reading (the library's order). */
    public void sortBy(int which) {
        // Saved first, so the next refresh and the sort dialog both start from this choice.
        AppPreferences.getInstance().saveRunningStatusSortPreference(which);
        books.clear();
        books.addAll(loans);
        // With 0, "beta" and "Alpha" sort to "Alpha", "beta", ignoring case; 2 or any other value
        // leaves books in the server's order.
        if (which == 0) {
            Collections.sort(books, Comparator.comparing(Book::getName, String.CASE_INSENSITIVE_ORDER));
        } else if (which == 1) {
            Collections.sort(books, Comparator.comparing(Book::getAuthor, String.CASE_INSENSITIVE_ORDER));
        }
        view.refreshList();
    }

    public void showSortOptions() {
        view.showSortDialog(AppPreferences.getInstance().getRunningStatusSortPreference());
    }

    public boolean isDownloadInProgress() {
        return !downloads().getDownloads().isEmpty();
    }

    public boolean canDelete(Book book) {
        // A book can be deleted only while its downloaded file exists.
        return downloads().findLocalFile(book.getId()) != null;
    }

    public boolean canReturnLoan(Book book) {
        return book.isReturnable();
    }

    public void openDetails(String recordId) {
        view.openRecordView(recordId, null);
    }

    public long getMediaData(Book book) {
        return book.getDuration();
    }

    /** Deletes the downloaded files of the book, once the user confirms. */
    public void deleteItem(Book book) {
        view.confirmDelete(book.getName(), () -> {
            deleteFiles(book);
            // indexOf finds the row through equals; a book that is no longer listed gives -1.
            view.updateItemAt(books.indexOf(book));
        });
    }

    private void deleteFiles(Book book) {
        File file = downloads().findLocalFile(book.getId());
        if (file != null) {
            // The file is deleted before the download manager forgets the book; if there is no
            // file, the delete is skipped.
            file.delete();
        }
        downloads().deleteBook(book);
    }

    /** Gives the loan back to the library, once the user confirms, and loads the loans again. */
    public void returnLoan(Book book) {
        view.confirmReturnLoan(() -> {
            view.showReturnLoanPopup();
            service().getApi().returnLoan(book.getId(), AppPreferences.getInstance().getUserId())
                     .subscribeOn(Schedulers.io())
                     .observeOn(AndroidSchedulers.mainThread())
                     .subscribe(response -> {
                         view.hideProgress();
                         // After a return the local copy is removed too, and then the view reloads
                         // the loans.
                         deleteFiles(book);
                         view.reloadLoans();
                     }, error -> {
                         view.hideProgress();
                         view.showMessage(error.getMessage());
                     });
        });
    }

    /** The file of the record is damaged: it is deleted, so the book downloads again. */
    public void handleFileError(String recordId) {
        // Every book with this record id is cleared and redrawn, not just the first one.
        for (Book book : books) {
            if (recordId.equals(book.getRecordId())) {
                deleteFiles(book);
                view.updateItemAt(books.indexOf(book));
            }
        }
    }

    private void open(Book book) {
        File file = downloads().findLocalFile(book.getId());
        // Media opens whether or not it is downloaded, and the view is told whether there is no
        // local file; other formats open only from a local file.
        if (book.getFormat().isMedia()) {
            view.openMedia(book, file == null);
        } else if (file != null) {
            view.onBookReady(book, file.getAbsolutePath(), false);
        } else if (isDownloadInProgress()) {
            view.showDownloadInProgressError();
        } else {
            view.confirmDownload(() -> download(book));
        }
    }

    private void download(Book book) {
        view.showDownloading();
        // The book and an empty download record are stored first, so the file counts as the book's once it is there.
        downloads().updateBookState(book);
        new LocalStorage().updateDownloadState(new DownloadState(book.getId()));
        downloads().downloadBook(book, new FileDownloadListener() {
            @Override
            public void onProgress(DownloadProgress progress) {
                // Progress is shown only on a row that is currently visible; findItemView gives
                // null otherwise.
                mainHandler.post(() -> {
                    LibraryItemView item = view.findItemView(book);
                    if (item != null) {
                        item.showProgress(progress.getProgress());
                    }
                });
            }

            @Override
            public void onComplete(String filePath) {
                mainHandler.post(() -> {
                    view.showDownloadCompleted();
                    // Redraws the row so that it binds with its file now present.
                    view.updateItemAt(books.indexOf(book));
                });
            }

            @Override
            public void onError(String message) {
                mainHandler.post(view::showDownloadError);
            }
        });
    }

    private class LibraryAdapter extends RecyclerView.Adapter<LibraryViewHolder> {

        @Override
        public LibraryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new LibraryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_library, parent, false));
        }

        @Override
        public void onBindViewHolder(LibraryViewHolder holder, int position) {
            Book book = books.get(position);
            // The file is looked up on each bind, so a row shows as downloaded only while the file
            // exists.
            holder.bind(book, downloads().findLocalFile(book.getId()) != null);
            holder.itemView.setOnClickListener(v -> open(book));
            // Returning true consumes the long tap, so no click follows it.
            holder.itemView.setOnLongClickListener(v -> {
                view.showItemOptions(book);
                return true;
            });
        }

        @Override
        public int getItemCount() {
            return books.size();
        }
    }
}
