package app.download.model;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;

import velvitro.reader.base.view.App;
import velvitro.reader.utils.AppStorage;

/**
 * The books kept for download, one JSON file per book id in a "downloads" folder of the response
 * directory. Each book file also holds the book's chapters, streams, bookmark and download record. A media loan
 * of the bookshelf with no file here yet is read from the stored loan and its media parts.
 */
public class LocalStorage {

    private final Gson gson = new Gson();

    private File dir() {
        File dir = new File(AppStorage.getResponseDir(), "downloads");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private File fileOf(String bookId) {
        return new File(dir(), bookId + ".json");
    }

    public Book getBook(String bookId) {
        File file = fileOf(bookId);
        if (bookId == null || !file.exists()) {
            return getLoanBook(bookId);
        }
        try {
            Book book = gson.fromJson(FileUtils.readFileToString(file, StandardCharsets.UTF_8), Book.class);
            // A media loan streams from the current loan's URL (a loan renewed or borrowed again has a new one)
            Book loan = getLoanBook(bookId);
            if (loan != null) {
                book.setStreamUrl(loan.getStreamUrl());
            }
            return book;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * A media loan the bookshelf keeps (its Loan row under the storage key and its MediaInfo parts) as a book not yet
     * kept here: each part is a chapter named by its resource id in the loan's folder, streamed from the loan's URL.
     */
    private Book getLoanBook(String bookId) {
        app.book.model.Book row = (bookId == null) ? null : App.getDatabase().getLoanDao().findByRecordId(bookId);
        velvitro.reader.domain.bookshelf.LoanRecord loan = (row == null) ? null : velvitro.reader_kotlin.data.RecordMappers.toLoanRecord(row);
        if (loan == null || !loan.isAudioOrVideo()) {
            return null;
        }
        JsonArray chapters = new JsonArray();
        for (app.core.bookshelf.data.model.ChapterFile part : App.getDatabase().mediaInfoDao().findMediaInfoByResourceId(bookId)) {
            velvitro.reader.domain.bookshelf.RecordMediaInfo media = velvitro.reader_kotlin.data.RecordMappers.toRecordMediaInfo(part);
            JsonObject chapter = new JsonObject();
            chapter.addProperty("fileName", media.getOcsResourceId());
            chapter.addProperty("fileSize", media.getSize());
            chapter.addProperty("recordId", media.getRecordId());
            chapter.addProperty("folderName", bookId);
            chapter.addProperty("title", media.getTitle());
            chapter.addProperty("duration", media.getDuration());
            chapters.add(chapter);
        }
        // A free title (a podcast's episode) has no parts: it is one chapter, its file named as the loan's folder
        if (chapters.size() == 0 && loan.isFree()) {
            JsonObject chapter = new JsonObject();
            chapter.addProperty("fileName", "");
            chapter.addProperty("recordId", bookId);
            chapter.addProperty("folderName", bookId);
            chapter.addProperty("title", loan.getTitle());
            chapters.add(chapter);
        }
        JsonObject record = new JsonObject();
        record.addProperty("bookId", bookId);
        record.addProperty("title", loan.getTitle());
        JsonObject state = new JsonObject();
        state.addProperty("bookId", bookId);
        state.add("record", record);
        state.addProperty("audio", loan.isAudio());
        JsonObject book = new JsonObject();
        book.addProperty("id", bookId);
        book.addProperty("recordId", loan.getRecordId());
        book.addProperty("name", loan.getTitle());
        book.addProperty("author", loan.getAuthor());
        book.addProperty("format", loan.isVideo() ? "VIDEO" : "AUDIO");
        book.addProperty("free", loan.isFree());
        book.addProperty("streamUrl", loan.getDownloadUrlForFormat());
        book.add("chapters", chapters);
        book.add("downloadState", state);
        return gson.fromJson(book, Book.class);
    }

    public Book getBookRecord(String bookId) {
        return getBook(bookId);
    }

    public List<Book> getBooks() {
        List<Book> books = new ArrayList<>();
        File[] files = dir().listFiles();
        if (files != null) {
            for (File file : files) {
                Book book = getBook(file.getName().replaceAll("\\.json$", ""));
                if (book != null) {
                    books.add(book);
                }
            }
        }
        return books;
    }

    public void updateBook(Book book) {
        try {
            FileUtils.writeStringToFile(fileOf(book.getId()), gson.toJson(book), StandardCharsets.UTF_8);
        } catch (IOException ignore) {
        }
    }

    public void deleteBook(Book book) {
        fileOf(book.getId()).delete();
    }

    public List<ChapterFile> getChapterFiles(String bookId) {
        Book book = getBook(bookId);
        return (book == null) ? new ArrayList<>() : book.getChapters();
    }

    public long getTotalFileSize(String bookId) {
        long total = 0L;
        for (ChapterFile file : getChapterFiles(bookId)) {
            total = total + file.getFileSize();
        }
        return total;
    }

    public Bookmark getBookmark(String bookId) {
        Book book = getBook(bookId);
        return (book == null) ? null : book.getBookmark();
    }

    /** A bookmark of a book kept nowhere here (an audiobook's content, played on the engine) is kept in a file of its own. */
    public void saveBookmark(Bookmark bookmark) {
        Book book = getBook(bookmark.getBookId());
        if (book == null && bookmark.getBookId() != null && !bookmark.getBookId().isEmpty()) {
            book = new Book(bookmark.getBookId(), "", false);
        }
        if (book != null) {
            book.setBookmark(bookmark);
            updateBook(book);
        }
    }

    public List<BookmarkItem> getBookmarkItems(String bookId) {
        Book book = getBook(bookId);
        return (book == null) ? new ArrayList<>() : book.getBookmarkItems();
    }

    public BookmarkItem getBookmarkItem(String bookId, String itemId) {
        for (BookmarkItem item : getBookmarkItems(bookId)) {
            if (item.getItemId().equals(itemId)) {
                return item;
            }
        }
        return null;
    }

    /** Replaces the stream list of each book named in the list. */
    public void saveBookmarkItems(List<BookmarkItem> items) {
        List<String> done = new ArrayList<>();
        for (BookmarkItem item : items) {
            if (done.contains(item.getBookId())) {
                continue;
            }
            done.add(item.getBookId());
            Book book = getBook(item.getBookId());
            if (book != null) {
                List<BookmarkItem> own = new ArrayList<>();
                for (BookmarkItem each : items) {
                    if (each.getBookId().equals(item.getBookId())) {
                        own.add(each);
                    }
                }
                book.setBookmarkItems(own);
                updateBook(book);
            }
        }
    }

    public DownloadState getDownloadInfo(String bookId) {
        Book book = getBook(bookId);
        return (book == null) ? null : book.getDownloadState();
    }

    public void updateDownloadState(DownloadState state) {
        Book book = getBook(state.getBookId());
        if (book != null) {
            book.setDownloadState(state);
            updateBook(book);
        }
    }

    public void saveMetadata(BookMetadata metadata) {
        Book book = getBook(metadata.getBookId());
        if (book != null) {
            book.getInfo().setMetadata(metadata);
            updateBook(book);
        }
    }

    /** The stored loan with this id, with its audiobook record when it has one. */
    public app.book.model.Book getBookByLoanId(String loanId) {
        app.book.model.Book book = App.getDatabase().getLoanDao().findByLoanId(loanId);
        if (book != null) {
            book.setAudiobook(App.getDatabase().loanDao().findByLoanId(loanId));
        }
        return book;
    }
}
