/*
 * Puts a local book store, a remote bookmark and progress reporter, and a playback statistics
 * tracker behind one class for the player. A playable path comes from the saved chapter index. It
 * is a downloaded chapter file if one exists, else a file named after the book, else a stream URL
 * built from the book's stream token. Progress goes three ways: to the statistics tracker, to the
 * remote reporter, and into a local bookmark keyed by book id. That bookmark's fields are
 * normalised before each save.
 */
package j.a.t.mediastore;

import app.playback.PlaybackTracker;
import app.download.model.Book;
import app.download.model.Bookmark;
import app.download.model.ChapterFile;
import app.download.model.DownloadState;
import app.download.model.LocalStorage;
import app.core.sync.bookmarks.BookmarkCallback;
import app.core.sync.bookmarks.ProgressReporter;
import app.core.sync.bookmarks.SyncListener;
import app.core.bookmark.model.request.BookmarkRequest;

import java.io.File;
import java.util.List;
import java.util.UUID;

import velvitro.reader.utils.AppPreferences;
import velvitro.reader.utils.AppStorage;
import velvitro.reader.utils.AppUtils;

public class MediaStore {

    /**
     * Local source of books, chapter files, download state and saved bookmarks; logProgress
     * recreates it if it is ever null.
     */
    private LocalStorage audiobookStore = new LocalStorage();
    /**
     * Handles remote bookmark fetch, create and delete, and remote progress saves.
     */
    private ProgressReporter bookmarkStore = new ProgressReporter();
    private PlaybackTracker statsTracker = new PlaybackTracker();

    /**
     * Mutates and returns the same instance, so a saved bookmark never holds null strings or
     * negative numbers. Null label, position and chapter index become "", and a negative date or
     * progress becomes 0.
     */
    private Bookmark fillDefaults(Bookmark request) {
        if (request.getLabel() == null) {
            request.setLabel("");
        }
        if (request.getDate() < 0) {
            request.setDate(0);
        }
        if (request.getPosition() == null) {
            request.setPosition("");
        }
        if (request.getChapterIndex() == null) {
            request.setChapterIndex("");
        }
        if (request.getProgress() < 0) {
            request.setProgress(0);
        }
        return request;
    }

    /**
     * Builds a stream URL by appending the chapter's file name and a format tag to the book's
     * stream token, for example "&format=AUDIO_ENCRYPTED" or "&format=VIDEO_FREE". It returns ""
     * if the file name, format or token is null.
     */
    private String buildStreamUrl(String bookId, String resourceId) {
        List<ChapterFile> resources = audiobookStore.getChapterFiles(bookId);
        int position = AppUtils.toInt(resourceId);
        Book book = audiobookStore.getBook(bookId);
        String token = audiobookStore.getBook(bookId).getStreamUrl();
        // Clamps the index only from above: with 5 chapters, "7" becomes 4. The book must have at
        // least one chapter, since an empty list turns into index -1.
        position = position >= resources.size() ? resources.size()-1 : position;
        ChapterFile resource = resources.get(position);
        String playerUrl = "";

        if (resource.getFileName() != null && book.getFormat() != null && token != null) {
            playerUrl = token.concat("&ocsResourceId=").concat(resource.getFileName()).concat("&format=").concat(book.getFormat().isVideo() ? "VIDEO" : "AUDIO").concat(book.getFormat().isFree() ? "_FREE" : "_ENCRYPTED");
        }
        return playerUrl;
    }

    /**
     * Looks for the chapter's folder in the audio directory before the video directory. It returns
     * a path inside the first folder that exists, whether or not the file itself exists, so the
     * caller must check. It returns null if neither folder exists.
     */
    private File findResourceFile(ChapterFile resource) {
        File audioFile = new File(AppStorage.getAudioDir(), resource.getFolderName());
        File videoFile = new File(AppStorage.getVideoDir(), resource.getFolderName());
        File file = null;
        if (audioFile.exists()) {
            file = new File(audioFile,resource.getFileName());
        } else if (videoFile.exists()) {
            file = new File(videoFile,resource.getFileName());
        }
        return file;
    }

    /**
     * Same audio-then-video order, but the match may be a file or a directory; resolvePath accepts
     * it only if it is a file.
     */
    private File findFileByName(String file) {
        File audioFile = new File(AppStorage.getAudioDir(), file);
        File videoFile = new File(AppStorage.getVideoDir(), file);
        File match = null;
        if (audioFile.exists()) {
            match = audioFile;
        } else if (videoFile.exists()) {
            match = videoFile;
        }
        return match;
    }

    /**
     * Requests without a server id are dropped without calling the callback, so the caller gets no
     * success or failure notice.
     */
    public void deleteBookmark(BookmarkRequest request, BookmarkCallback callback) {
        if (request == null || request.getServerId() == null || request.getServerId().isEmpty()) {
            return;
        }
        bookmarkStore.deleteBookmark(request.getServerId(), request.getBookId(), callback);
    }

    public DownloadState getBookInfo(String bookId) {
        return audiobookStore.getDownloadInfo(bookId);
    }

    public void fetchBookmarks(String bookId, SyncListener listener) {
        bookmarkStore.fetchBookmarks(bookId, listener);
    }

    /**
     * With chapters, the saved chapter index comes from the local bookmark keyed by the first
     * chapter's record id. It defaults to 0 and is resolved through resolvePath. Without chapters,
     * it falls back to the book's own local file, and to "" if there is none.
     */
    public String getLocalPath(String bookId) {
        List<ChapterFile> resources = audiobookStore.getChapterFiles(bookId);
        String localPath = "";
        if (resources.size() > 0) {
            String resourceId = resources.get(0).getRecordId();
            Bookmark bookmark = audiobookStore.getBookmark(resourceId);

            int index = 0;
            if (bookmark != null) {
                index = AppUtils.toInt(bookmark.getChapterIndex());
            }

            localPath = resolvePath(bookId, String.valueOf(index));
        } else if (audiobookStore.getBook(bookId) != null && audiobookStore.getBook(bookId).getLocalFile() != null) {
            localPath = audiobookStore.getBook(bookId).getLocalFile().getAbsolutePath();
        }

        return localPath;
    }

    /**
     * Uses the same first-chapter bookmark lookup as getLocalPath and parses its stored position
     * string with AppUtils.toInt. It returns 0 when there are no chapters or no bookmark.
     */
    public long getStoredPosition(String bookId) {
        List<ChapterFile> resources = audiobookStore.getChapterFiles(bookId);
        long position = 0;
        if (resources.size() > 0) {
            Bookmark bookmark = audiobookStore.getBookmark(resources.get(0).getRecordId());
            if (bookmark != null) {
                position = AppUtils.toInt(bookmark.getPosition());
            }
        }
        return position;
    }

    public Book getBookData(String bookId) {
        return audiobookStore.getBook(bookId);
    }

    public List<ChapterFile> getResources(String bookId) {
        return audiobookStore.getChapterFiles(bookId);
    }

    /**
     * Tries the downloaded chapter file first, then a file named after the book id (not the book's
     * folder of chapters, when this one is not in it), then the stream URL. The chapter index is
     * clamped the same way as in buildStreamUrl.
     */
    public String resolvePath(String bookId, String resource) {
        List<ChapterFile> resources = audiobookStore.getChapterFiles(bookId);
        int index = AppUtils.toInt(resource);
        ChapterFile chapter = resources.get(resources.size() <= index ? resources.size()-1 : index);

        File folder = findResourceFile(chapter);
        if (folder != null && folder.exists()) {
            return folder.getAbsolutePath();
        }

        folder = findFileByName(bookId);
        if (folder != null && folder.isFile()) {
            return folder.getAbsolutePath();
        }

        return buildStreamUrl(bookId, resource);
    }



    /**
     * Each bookmark gets a fresh random UUID as its id and the current user id from preferences;
     * the result arrives through the callback.
     */
    public void createBookmark(long mediaTime, long trackIndex, String bookId, String title, BookmarkCallback callback) {
        BookmarkRequest request = new BookmarkRequest();
        String identifier = UUID.randomUUID().toString();
        request.setId(identifier);
        request.setTrackIndex(trackIndex);
        request.setPosition(mediaTime);
        request.setBookId(bookId);
        request.setTitle(title);
        request.setUserId(AppPreferences.getInstance().getUserId());

        bookmarkStore.createBookmark(request, callback);
    }

    /**
     * Sends the book's record id, not the passed book id, to the tracker, with a "VIDEO" or
     * "AUDIO" type taken from the book's format. A null book id or an unknown book logs nothing.
     */
    public void logProgress(String bookId, String resourceId,String index, int position, double progress) {
        if (audiobookStore == null) {
            audiobookStore = new LocalStorage();
        }
        if (bookId != null) {
            Book book = audiobookStore.getBook(bookId);
            if (book != null) {
                statsTracker.logProgress(book.getRecordId(), resourceId, index, progress, book.getFormat().isVideo() ? "VIDEO" : "AUDIO");
            }
        }
    }

    public void saveProgress(String bookId, String resourceId,int position, double progress) {
        bookmarkStore.saveProgress(bookId, resourceId, position, progress);
    }

    /**
     * true starts statistics tracking; false stops it, passing false to stop.
     */
    public void setTracking(boolean state) {
        if (state) {
            statsTracker.start();
        } else {
            statsTracker.stop(false);
        }
    }

    /**
     * Reuses the local bookmark stored under this book id or starts a new one, then overwrites
     * date, progress, chapter index and position. The presenter passes the chapter's list index as
     * resourceId, so that is what lands in the chapter index.
     */
    public void storeProgress(String bookId, String resourceId,int position, double progress) {
        Bookmark bookmark = audiobookStore.getBookmark(bookId);

        if (bookmark == null) {
            bookmark = new Bookmark();
        }

        bookmark.setRecordId(bookId);
        bookmark.setDate(System.currentTimeMillis());
        bookmark.setProgress(progress);
        bookmark.setChapterIndex(resourceId);
        bookmark.setPosition(String.valueOf(position));

        // A null or empty book id is never saved, so no bookmark is written without a key.
        if (bookmark.getRecordId() != null && !bookmark.getRecordId().isEmpty()) {
            audiobookStore.saveBookmark(fillDefaults(bookmark));
        }
    }
}
