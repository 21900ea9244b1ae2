/*
 * Coordinates book downloads and local book records. It builds download URLs and target files,
 * starts DownloadTask objects, and keeps them in a map keyed by book id so they can be cancelled.
 * Local state comes from a LocalStorage instance, and remote calls go through LibraryService and
 * NubeService as rx Singles or Observables whose results reach the caller through callback
 * interfaces. Media books are fetched one chapter file at a time by downloadMissingFiles, which
 * calls itself again after each completed file, and the shared currentBookId field tells that
 * chain whether the book was cancelled. isDownloaded, isFilesComplete and findLocalFile decide
 * from files on disk and stored sizes whether a book counts as present.
 */
package app.download;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.core.bookmark.model.request.BookmarkRequest;
import app.download.model.Book;
import app.download.model.BookMetadata;
import app.download.model.Bookmark;
import app.download.model.BookmarkItem;
import app.download.model.ChapterFile;
import app.download.model.DownloadState;
import app.download.model.LocalStorage;
import app.settings.model.LanguageOption;
import app.download.subscriber.BookmarkCallback;
import app.download.subscriber.BookmarkProgressCallback;
import app.download.subscriber.BookmarkStore;
import app.download.subscriber.LibraryItemCallback;
import app.download.subscriber.LicenseRequest;
import app.quanerel.store.LoanRecord;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import velvitro.reader.library.model.network.LibraryService;
import velvitro.reader.library.model.network.dto.LibraryRequest;
import velvitro.reader.library.model.network.dto.LibraryResponse;
import velvitro.reader.nubePlayer.model.network.NubeService;
import velvitro.reader.utils.AppPreferences;
import velvitro.reader.utils.AppStorage;
import velvitro.reader.utils.AppUtils;
import velvitro.reader.utils.data.AppLogger;
import velvitro.reader.utils.glide.GlideHelper;
import velvitro.reader.utils.network.download.DownloadCallbackAdapter;
import velvitro.reader.utils.network.download.DownloadProgress;
import velvitro.reader.utils.network.download.DownloadTask;

public class DownloadManager {

    /**
     * Maps a book id to the latest task started for it. Entries are added in registerDownload and
     * removed on cancel, or when a media book has no more files to fetch.
     */
    private final HashMap<String, DownloadTask> activeDownloads;

    private final LibraryService libraryService;
    private final NubeService    nubeService;
    private final LocalStorage   localStore;

    /**
     * Set to a book id by cancelDownload or setCurrentBookId, and read by the chapter-download
     * chain. The chain goes on to the next file while this holds a different value, including when
     * it is empty.
     */
    private String currentBookId;

    public DownloadManager() {

        // Starting empty lets equalsIgnoreCase in the chapter chain run without a null check, and
        // the chain continues for any non-empty book id.
        this.currentBookId = "";

        this.libraryService = new LibraryService();
        this.localStore = new LocalStorage();
        this.nubeService = new NubeService();
        this.activeDownloads = new HashMap<>();
    }

    /**
     * Returns the live map itself, so a caller that changes it also changes what cancelDownload
     * and downloadStream see.
     */
    public HashMap<String, DownloadTask> getDownloads() {
        return activeDownloads;
    }

    /**
     * Only the option's code is stored in the app preferences.
     */
    public void setLanguage(LanguageOption languageCode) {
        AppPreferences.getInstance().saveLanguageCode(languageCode.getCode());
    }

    public rx.Single<LibraryResponse> fetchBookInfo(Book book) {
        return libraryService.requestBookInfo(book);
    }

    public List<Book> getAllBooks() {
        return localStore.getBooks();
    }

    public Bookmark getBookmark(String bookId) {
        return localStore.getBookmark(bookId);
    }

    /**
     * Subscribes a LicenseRequest, built from the book and the callback, to the license call for
     * the book's id; the request is made on subscription.
     */
    public void fetchLicense(Book book, ResultCallback resultCallback) {
        libraryService.getApi().getLicense(book.getId()).subscribe(new LicenseRequest(book, resultCallback));
    }

    private rx.Single postBookmark(BookmarkRequest request) {
        return nubeService.getApi().postBookmarkMedia(request.getResourceId(), request);
    }

    /**
     * Each request becomes its own call, merged by flatMapSingle without waiting for earlier ones,
     * so results can arrive in any order. One BookmarkCallback flagged true receives them along
     * with the original list.
     */
    public void postBookmarks(List<BookmarkRequest> request) {
        rx.Observable.from(request)
             .flatMapSingle(this::postBookmark)
             .subscribe(new BookmarkCallback(true, request));
    }

    private rx.Single deleteBookmark(BookmarkRequest request) {
        return nubeService.getApi().deleteBookmarkMedia(request.getResourceId(), request.getBookmarkId());
    }

    /**
     * Uses the same fan-out as postBookmarks, sending each request's resource and bookmark ids,
     * with the callback flagged false.
     */
    public void deleteBookmarks(List<BookmarkRequest> request) {
        rx.Observable.from(request)
             .flatMapSingle(this::deleteBookmark)
             .subscribe(new BookmarkCallback(false, request));
    }

    public Book getBookRecord(String bookId) {
        return localStore.getBookRecord(bookId);
    }

    /**
     * onNext reads the "redirect" member of the JSON response as a string. Errors reach the
     * callback as the throwable's localized message, and completion is ignored.
     */
    public void getRedirectUrl(String bookId, RedirectCallback callback) {

        libraryService.requestRedirect(bookId)
                      .subscribe(new rx.Subscriber<com.google.gson.JsonObject>() {
                          @Override
                          public void onCompleted() {
                          }

                          @Override
                          public void onError(Throwable e) {
                              callback.onError(e.getLocalizedMessage());
                          }

                          @Override
                          public void onNext(com.google.gson.JsonObject response) {

                              String redirectUrl = response.get("redirect").getAsString();
                              callback.onRedirect(redirectUrl);
                          }
                      });

    }

    /**
     * Finds the first chapter file not yet on disk and downloads it. When that file completes, the
     * method calls itself, so chapters are fetched one after another until none is missing.
     * onComplete then fires once on the outer listener with an empty string, and the task entry is
     * removed.
     */
    public void downloadMissingFiles(Book book, FileDownloadListener listener) {

        // Audio books live under the audio directory and any other format under the video
        // directory, each in a subfolder named by the book id.
        File bookDir =
                new File((book.getFormat().isAudio()) ? AppStorage.getAudioDir() : AppStorage.getVideoDir(),
                         book.getId());

        List<ChapterFile> files = localStore.getChapterFiles(book.getId());
        final long total = localStore.getTotalFileSize(book.getId());

        File outputFile = null;
        String resourceId = null;

        // Sums the sizes of the chapter files that are present before the first missing one. Files
        // listed after a gap are not counted, even if they exist.
        long accumulated = 0L;
        for (ChapterFile chapterFile : files) {
            File file = new File(bookDir, chapterFile.getFileName());
            if (!file.exists()) {
                outputFile = file;
                // The chapter's file name also serves as the resource id sent in the download URL.
                resourceId = chapterFile.getFileName();
                break;
            }

            accumulated = accumulated + chapterFile.getFileSize();
        }

        if (outputFile != null) {
            final long base = accumulated;
            final File out = outputFile;
            downloadMedia(book, resourceId, outputFile, new FileDownloadListener() {
                @Override
                public void onProgress(DownloadProgress progress) {
                    // Gives the overall percentage for the whole book: earlier chapters' bytes
                    // plus this file's bytes, times 100, divided by the stored total. For example,
                    // base 300 with 200 downloaded and a total of 1000 gives 500 × 100 / 1000 =
                    // 50. Because the division is done in doubles, a zero total throws no
                    // exception; the cast yields Integer.MAX_VALUE, or 0 when nothing has been
                    // downloaded yet.
                    double downloaded = (base + progress.getDownloadedBytes()) * 100L;
                    double size = total;
                    progress.setProgress((int) (downloaded / size));

                    listener.onProgress(progress);
                }

                @Override
                public void onComplete(String message) {
                    // cancelDownload sets currentBookId to this book's id, so a match means the
                    // book was cancelled. In that case the partial folder is deleted and the
                    // marker cleared instead of fetching the next file.
                    if (!currentBookId.equalsIgnoreCase(book.getId())) {
                        downloadMissingFiles(book, listener);
                    } else {
                        AppUtils.deleteRecursive(bookDir);
                        currentBookId = "";
                    }
                }

                @Override
                public void onError(String message) {
                    // The partly written file is removed so the next call sees it as missing and
                    // downloads it again from the start.
                    currentBookId = "";
                    out.delete();
                    listener.onError(message);
                }
            });
        } else {
            // Reached when every listed chapter file exists, which includes an empty list.
            listener.onComplete("");
            removeDownload(book.getId());
        }
    }

    /**
     * Saves the whole book as one file named by the book id in the full-book directory.
     * deleteDownloadedFile and findLocalFile look at the same path.
     */
    public void downloadBook(Book book, FileDownloadListener listener) {
        String url = book.getDownloadUrl();
        File outputFile = new File(AppStorage.getFullBookDir(), book.getId());

        startDownload(book.getId(), outputFile, url, listener);
    }

    /**
     * Continues a transfer into the book's extra file using the stored download info. If the book
     * has no extra file, the listener gets an empty error message.
     */
    public void resumeDownload(String bookId, FileDownloadListener listener) {
        File file = localStore.getBook(bookId).getExtraFile();
        if (file != null) {
            prepareDownload(bookId, file, listener).start();
        } else {
            listener.onError("");
        }
    }

    /**
     * Saves each stream as a separate file whose name joins the book id and the stream id. The
     * task is still registered under the book id alone, so starting one stream replaces the map
     * entry of another.
     */
    public void downloadStream(Book book, String streamId, FileDownloadListener listener) {
        // Returns without starting when the book's task (tasks are stored under the book id) is still active.
        if (activeDownloads.containsKey(book.getId()) &&
            (activeDownloads.containsKey(book.getId())
             && activeDownloads.get(book.getId()).isActive())) {

            return;
        }

        String url = book.getDownloadUrl() +
                     "&streamId=" +
                     streamId;

        String filePath = AppStorage.getFullBookDir().getAbsolutePath()
                          + File.separator + buildFileName(book.getId(), streamId);

        File outputFile = new File(filePath);
        startDownload(book.getId(), outputFile, url, listener);
    }

    /**
     * If no book is stored for the id, does nothing and calls no listener method.
     */
    public void downloadStreamById(String bookId, String id, FileDownloadListener listener) {
        Book book = localStore.getBook(bookId);
        if (book != null) {
            downloadStream(book, id, listener);
        }
    }

    /**
     * Turns spaces and dots into underscores. For example, book "ab 1" with stream "x.mp3" gives
     * "ab_1x_mp3".
     */
    private String buildFileName(String bookId, String id) {
        return (bookId + id).replace(" ", "_").replace(".", "_");
    }

    /**
     * Same as cancelDownload, which also marks the book as cancelled for the chapter chain.
     */
    public void stopDownload(String bookId) {
        cancelDownload(bookId);
    }

    /**
     * Applies the same naming rule as downloadStream. Returns null instead of a File that does not
     * exist.
     */
    public File getBookFile(String bookId, String id) {
        File outputFile = new File(AppStorage.getFullBookDir(), buildFileName(bookId, id));

        return (outputFile.exists()) ? outputFile : null;
    }

    /**
     * Deletes only the stream files named after the book's stored bookmark items. A stream file
     * with no matching bookmark item stays on disk.
     */
    public void deleteFiles(String bookId) {
        List<BookmarkItem> bookmarks = getBookmarkList(bookId);
        for (BookmarkItem bookmark : bookmarks) {
            File file = getBookFile(bookId, bookmark.getStreamId());
            if (file != null && file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Audiobook loans count only when every chapter is in the loan's audio folder. Media books
     * need all chapter files at their full size, and EPUB, free and PDF books need one matching
     * file. Any other format passes if any one of the three checks holds.
     */
    public boolean isDownloaded(Book book) {

        if (book.getFormat().isAudiobookLoan()) {
            return isFullyDownloaded(book.getId());
        } else if (book.getFormat().isEpub() || book.getFormat().isFree() || book.getFormat().isPdf()
                   || book.getFormat().isMedia()) {
            if (book.getFormat().isMedia()) {
                // isFilesComplete deletes the book's folder when a file is missing or has the
                // wrong size, so this check can remove partial downloads.
                if (isFilesComplete(book.getId())) {
                    return true;
                } else {
                    return false;
                }
            } else {
                if (findLocalFile(book.getId()) != null) {
                    return true;
                } else {
                    return false;
                }
            }
        } else if (isFullyDownloaded(book.getId())
                   || isFilesComplete(book.getId())
                   || findLocalFile(book.getId()) != null) {
            return true;
        } else {
            return false;
        }
    }

    public Book getBook(String bookId) {
        return localStore.getBook(bookId);
    }

    /**
     * The stored books whose files are on the device.
     */
    public List<Book> getDownloadedRecords() {
        // Each isDownloaded call may delete incomplete media folders as a side effect.
        List<Book> downloaded = new ArrayList<>();
        for (Book book : getAllBooks()) {
            if (isDownloaded(book)) {
                downloaded.add(book);
            }
        }
        return downloaded;
    }

    /**
     * Compares the number of entries in the loan's content folder with the number of chapters in
     * the loan info, so one extra or missing entry makes it false. A book without a loan record is
     * never fully downloaded.
     */
    public boolean isFullyDownloaded(String bookId) {
        Book book = getBook(bookId);
        LoanRecord loans = book.getLoanRecord();

        if (loans != null) {
            File dir = new File(AppStorage.getAudioDir(), loans.getContentId());
            // listFiles returns null when the path is not a readable directory; the null check
            // runs before the length is read.
            return dir.listFiles() != null && dir.exists()
                   && (dir.listFiles().length == loans.getInfo().getChapters().size());
        }

        return false;
    }

    /**
     * Sums the stored chapter sizes without looking at the disk, so a book with no chapter entries
     * gives 0.
     */
    public long getTotalSize(String bookId) {

        long size = 0L;
        for (ChapterFile file : localStore.getChapterFiles(bookId)) {
            size = size + file.getFileSize();
        }

        return size;
    }

    /**
     * Returns false for an unknown book id. A free book is judged only by its extra file, before
     * the folder is looked at. Any other book needs an existing folder that holds every listed
     * chapter at exactly its stored size.
     */
    public boolean isFilesComplete(String bookId) {
        Book book = getBook(bookId);

        if (book == null) {
            return false;
        }

        File bookStorage =
                (book.getFormat().isAudio()) ? AppStorage.getAudioDir() : AppStorage.getVideoDir();
        File bookDir = new File(bookStorage, bookId);

        List<ChapterFile> files = localStore.getChapterFiles(bookId);
        if (book.getFormat().isFree()) {
            return (book.getExtraFile() != null) && book.getExtraFile().exists();
        }

        if (!bookDir.exists()) {
            return false;
        }

        for (ChapterFile chapterFile : files) {
            File file = new File(bookDir, chapterFile.getFileName());
            // Any missing or wrong-size chapter deletes the whole folder, so a later
            // downloadMissingFiles starts again from the first chapter.
            if (!file.exists() || file.length() != chapterFile.getFileSize()) {
                AppUtils.deleteRecursive(bookDir);
                return false;
            }
        }

        // Also reached with an empty chapter list, as long as the folder exists.
        return true;
    }

    public void updateBookState(Book book) {
        localStore.updateBook(book);
    }

    /**
     * Changes the passed state object before storing it, so the caller's instance holds the new
     * position too.
     */
    public void updateBookmarkPosition(DownloadState book, int position) {
        book.setPosition(position);
        localStore.updateDownloadState(book);
    }

    /**
     * Deletes the files first and the stored record last. deleteThumbnail reads its path from the
     * book object, not from storage.
     */
    public void deleteBook(Book book) {
        deleteExtraFile(book);
        deleteDownloadedFile(book);
        deleteThumbnail(book);

        localStore.deleteBook(book);
    }

    public void deleteExtraFile(Book book) {
        if (book.getExtraFile() != null) {
            AppUtils.deleteRecursive(book.getExtraFile());
        }
    }

    public List<BookmarkItem> getBookmarkList(String bookId) {
        return localStore.getBookmarkItems(bookId);
    }

    public void saveBookmarks(List<BookmarkItem> bookmarks) {
        localStore.saveBookmarkItems(bookmarks);
    }

    public BookmarkItem getBookmarkItem(String bookId, String itemId) {
        return localStore.getBookmarkItem(bookId, itemId);
    }

    /**
     * Saves the local copy even when sync is false. With sync, the remote id returned later is
     * written into the stored bookmark.
     */
    public void saveBookmark(Bookmark bookmark, Boolean sync) {
        localStore.saveBookmark(bookmark);
        if (sync) {
            syncBookmark(bookmark);
        }
    }

    /**
     * Prefers the saved bookmark's stream id. Otherwise falls back to the first bookmark item's
     * stream id, and to an empty string when there is neither.
     */
    public String getBookmarkUrl(String bookId) {
        Bookmark bookmark = getBookmark(bookId);
        if (bookmark != null && !bookmark.getStreamId().isEmpty()) {
            return bookmark.getStreamId();
        } else {
            if (!getBookmarkList(bookId).isEmpty()) {
                BookmarkItem bookmarkItem = getBookmarkList(bookId).get(0);

                if (bookmarkItem != null) {
                    return bookmarkItem.getStreamId();
                }
            }
        }

        return "";
    }

    /**
     * A failure is only logged, and the local bookmark then keeps no remote id.
     */
    private void syncBookmark(Bookmark bookmark) {
        LibraryRequest body = new LibraryRequest(bookmark);
        libraryService.sendBookmark(body)
                      .subscribe(request -> saveBookmarkResult(bookmark, request),
                                 error -> AppLogger.logException(new Exception(error)));
    }

    private void saveBookmarkResult(Bookmark bookmark, LibraryRequest request) {

        // Reloads the stored bookmark instead of changing the passed one, so only the remote id is
        // updated on the stored copy.
        Bookmark storageBookmark = localStore.getBookmark(bookmark.getBookId());

        storageBookmark.setRemoteId(request.getId());
        localStore.saveBookmark(storageBookmark);
    }

    /**
     * Takes the user id from the preferences and delivers the results on the Android main thread
     * to a BookmarkProgressCallback for this book.
     */
    public void fetchBookmarks(String bookId, ItemsCallback itemsCallback) {

        String userId = AppPreferences.getInstance().getUserId();
        libraryService.requestBookmarks(userId, bookId)
                      .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                      .subscribe(new BookmarkProgressCallback(bookId, itemsCallback));
    }

    public rx.Single<List<Book>> fetchBookDetails(String bookId) {
        return libraryService.requestBooks(bookId);
    }

    /**
     * Follows the same pattern as fetchBookmarks and delivers the library item through
     * LibraryItemCallback on the main thread.
     */
    public void loadLibraryItem(String bookId, LibraryCallback libraryCallback) {

        String userId = AppPreferences.getInstance().getUserId();
        libraryService.requestLibraryItem(userId, bookId)
                      .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                      .subscribe(new LibraryItemCallback(libraryCallback));
    }

    /**
     * Hands the listener to the service call itself. The items emitted here are dropped and errors
     * are only logged.
     */
    public void sendEvents(DownloadListener listener) {

        libraryService.subscribeEvents(listener)
                      .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                      .subscribe(event -> { }, error -> AppLogger.logException(new Exception(error)));
    }

    public void updateBook(Book book) {
        libraryService.updateBook(book);
    }

    public void setCurrentBookId(String currentBookId) {
        this.currentBookId = currentBookId;
    }

    /**
     * Sets the cancel marker before cancelling the task, so a completion callback from the
     * cancelled task sees it, then drops the map entry. Unknown ids are ignored and leave
     * currentBookId unchanged.
     */
    public void cancelDownload(String bookId) {
        if (activeDownloads.containsKey(bookId)) {
            this.currentBookId = bookId;
            activeDownloads.get(bookId).cancel();
            removeDownload(bookId);
        }
    }

    private void downloadMedia(Book book, String eTag, File outputFile, FileDownloadListener listener) {
        String format = book.getFormat().isVideo() ? "VIDEO" : "AUDIO";
        String download = book.getFormat().isFree() ? "_FREE" : "_ENCRYPTED";

        String url = book.getDownloadUrl()
                         .concat("&ocsResourceId=")
                         .concat(eTag)
                         .concat("&format=")
                         .concat(format)
                         .concat(download);
        startDownload(book.getId(), outputFile, url, listener);
    }

    /**
     * Fills an empty title, author or publisher from the EPUB file named by the book id, and saves
     * a cover image only when the book has no cover URL. Any throwable inside the try, such as a
     * missing file or an unreadable EPUB, is swallowed.
     */
    public void updateMetadata(String bookId) {
        Book book = getBook(bookId);

        if (book != null) {
            BookMetadata metadata = book.getInfo().getMetadata();
            File domain = AppStorage.getFullBookDir();

            File bookFile = new File(domain, bookId);

            try (FileInputStream inputStream = new FileInputStream(bookFile)) {
                nl.siegmann.epublib.epub.EpubReader parser = new nl.siegmann.epublib.epub.EpubReader();

                nl.siegmann.epublib.domain.Book eBook = parser.readEpub(inputStream);

                if (book.getCoverUrl().isEmpty()) {
                    if (eBook.getCoverImage() != null) {
                        Bitmap bookCover = BitmapFactory.decodeByteArray(eBook.getCoverImage().getData(), 0,
                                                                         eBook.getCoverImage()
                                                                              .getData().length);
                        if (bookCover != null) {
                            // Stores the cover under the book id with a ".jpg" suffix. When
                            // decodeByteArray returns null because it cannot read the data, the
                            // cover is skipped.
                            GlideHelper.getInstance().saveBitmap(bookId, bookCover, ".jpg");
                        }
                    }
                }

                if (metadata.getTitle().isEmpty()) {
                    metadata.setTitle(eBook.getTitle());
                }

                if (metadata.getAuthor().isEmpty()) {
                    if (eBook.getMetadata().getAuthors().size() > 0) {
                        // Only the first author and the first publisher are used.
                        metadata.setAuthor(eBook.getMetadata().getAuthors().get(0).toString());
                    }
                }

                if (metadata.getPublisher().isEmpty()) {
                    if (eBook.getMetadata().getPublishers().size() > 0) {
                        metadata.setPublisher(eBook.getMetadata().getPublishers().get(0));
                    }
                }

                // Runs only when everything before it succeeded; an exception earlier in the try
                // leaves the stored metadata unchanged.
                localStore.saveMetadata(metadata);
            } catch (Throwable ignore) {
            }
        }
    }

    private void removeDownload(String bookId) {
        if (activeDownloads.containsKey(bookId)) {
            activeDownloads.remove(bookId);
        }
    }

    /**
     * A file matches only if its name equals the book id ignoring case and stored download info
     * exists, with a recorded size equal to the file length or 0. For example, with a stored size
     * of 0, a file of any length passes.
     */
    public File findLocalFile(String bookId) {
        File downloadFolder = AppStorage.getFullBookDir();
        if (downloadFolder.exists()) {
            File[] files = downloadFolder.listFiles();
            for (File file : files) {
                if (file.getName().equalsIgnoreCase(bookId)
                    && (localStore.getDownloadInfo(bookId) != null)
                    && (localStore.getDownloadInfo(bookId).getFileSize() == file.length()
                        || localStore.getDownloadInfo(bookId).getFileSize() == 0)) {
                    return file;
                }
            }
        }

        return null;
    }

    private void deleteDownloadedFile(Book book) {
        File outputFile = new File(AppStorage.getFullBookDir(), book.getId());
        if (outputFile.exists()) {
            outputFile.delete();
        }
    }

    /**
     * Reads the thumbnail path from the book's metadata. Nothing happens when the book, its info
     * or its metadata is null.
     */
    private void deleteThumbnail(Book book) {
        if (book != null && book.getInfo() != null && book.getInfo().getMetadata() != null) {
            File thumbnail = new File(book.getInfo().getMetadata().getThumbnailPath());
            if (thumbnail.exists()) {
                thumbnail.delete();
            }
        }

    }

    public void saveBook(BookMetadata book) {
        localStore.saveMetadata(book);
    }

    public List<ChapterFile> getFiles(String bookId) {
        return localStore.getChapterFiles(bookId);
    }

    public int getStorageLimit() {
        return AppPreferences.getInstance().getDownloadLimitSize();
    }

    /**
     * Rejects an invalid URL before creating any task: the failure is logged, the listener gets an
     * empty error message, and the map is untouched. Otherwise the task is registered before it is
     * configured, so it is already in the map when start runs.
     */
    private void startDownload(String bookId, File outputFile, String url,
                               FileDownloadListener listener) {
        if (!AppUtils.isValidUrl(url)) {
            AppLogger.logException(new Exception("Invalid Url : ".concat(url)));
            listener.onError("");
            return;
        }

        DownloadTask task = new DownloadTask(new DownloadCallbackAdapter(listener));
        registerDownload(bookId, task);
        // Passes the book's stored download info along with the URL and target file, plus a
        // BookmarkStore built from the output path and the same listener.
        task.configure(localStore.getDownloadInfo(bookId), url, outputFile, new BookmarkStore(
                outputFile.getAbsolutePath(), listener));

        task.start();
    }

    /**
     * Like startDownload, but configures a resume from the stored download info instead of a URL,
     * and leaves starting the task to the caller.
     */
    private DownloadTask prepareDownload(String bookId, File outputFile, FileDownloadListener listener) {
        DownloadTask task = new DownloadTask(new DownloadCallbackAdapter(listener));
        registerDownload(bookId, task);
        task.configureResume(localStore.getDownloadInfo(bookId), outputFile, new BookmarkStore(
                outputFile.getAbsolutePath(), listener));

        return task;
    }

    /**
     * Replaces any existing entry, so cancelDownload reaches the latest task registered for a
     * book.
     */
    private void registerDownload(String bookId, DownloadTask task) {
        activeDownloads.put(bookId, task);
    }

}
