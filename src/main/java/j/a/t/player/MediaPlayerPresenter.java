/*
 * Drives a media player view for one book. open reads the record id from an intent, loads download
 * state, chapter files and the starting path from MediaStore, and picks the current chapter by
 * matching file names. Table of contents clicks, bookmark jumps and chapter stepping all go
 * through playTrack, which resolves a path and loads it into the view at the chapter's start
 * position. Position reports from the view are written back as progress. Bookmarks are created or
 * deleted remotely, with a local copy in the app's bookmark DAO whose entries drive the
 * progress-bar markers. Most methods read currentPath, resources or recordId, so open must run
 * first.
 */
package j.a.t.player;

import android.content.Intent;
import android.net.Uri;

import app.download.model.Book;
import app.download.model.ChapterFile;
import app.download.model.DownloadState;

import j.a.t.mediastore.MediaStore;
import app.core.media.player.presenters.BookmarkPresenter;
import app.core.media.player.presenters.TocPresenter;
import app.core.sync.bookmarks.BookmarkCallback;
import app.core.sync.bookmarks.SyncListener;
import app.core.bookmark.model.request.BookmarkRequest;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import velvitro.reader.base.view.App;
import velvitro.reader.domain.bookshelf.QuaneRelInfoChapters;
import velvitro.reader.media.view.PlayerView;
import velvitro.reader.media.view.widgets.ExoPlayerMotionView;
import velvitro.reader.media.view.widgets.PlayerContentController;
import velvitro.reader.nubePlayer.model.network.response.NubeBookmark;
import velvitro.reader.utils.AppStorage;
import velvitro.reader.utils.AppUtils;
import velvitro.reader.utils.data.AnalyticsTracker;

import org.apache.commons.io.filefilter.RegexFileFilter;

/**
 * Media Player Presenter. Handle player changes and record title. Handle tracks of track information.
 */

public class MediaPlayerPresenter implements PlaybackControls, ExoPlayerMotionView.Listener, PlayerContentController.Listener, SyncListener {

    private final PlayerView playerView;
    private final MediaStore mediaStore;

    private TocPresenter tocPresenter;
    private BookmarkPresenter bookmarkPresenter;
    /**
     * Record id from the opening intent; it stays "" until open runs, which handleIntent and
     * getFilePath rely on.
     */
    private String recordId = "";
    private DownloadState book;
    /**
     * Either an absolute local file path or a stream URL, as returned by MediaStore.
     */
    private String currentPath;
    private float playbackSpeed = 1.0f;
    /**
     * Index into tracks of the chapter playTrack last loaded; bookmarks are created and markers
     * filtered against it.
     */
    private int currentTrack = 0;
    /**
     * Replaced by a new list every time buildTracks runs, including from each lazy presenter
     * creation.
     */
    private ArrayList<QuaneRelInfoChapters> tracks;
    private List<ChapterFile> resources;
    /**
     * Position in resources of the chapter matched by file name; only open and restorePlayback set
     * it.
     */
    private int resourceIndex;
    private boolean audio;
    /**
     * Last values reported by updatePosition, used by saveResourceProgress when the view is null.
     */
    private int positionMs;
    private long durationMs;
    private Book bookData;

    public MediaPlayerPresenter(PlayerView playerView) {
        this.playerView = playerView;
        this.mediaStore = new MediaStore();
        // Clears book title, chapter title and duration so the view does not show values from an
        // earlier book.
        setPlayerInfo("", "", 0);
    }

    /**
     * Tracks are built on demand, because a bookmark can be clicked before any track list exists.
     * The bookmark's track index selects the chapter, and the seek then goes to its stored
     * position.
     */
    private void goToBookmark(BookmarkRequest bookmarkRequest) {
        if (tracks == null || tracks.isEmpty()) {
            buildTracks();
        }

        AnalyticsTracker.getInstance().trackEvent(isAudio() ? "EVENT_GO_TO_AUDIO_FROM_BOOKMARK" : "EVENT_GO_TO_VIDEO_FROM_BOOKMARK");

        playTrack(tracks.get((int) bookmarkRequest.getTrackIndex()));
        playerView.seekToBookmark(bookmarkRequest.getPosition());
    }


    private void setPlayerInfo(String bookTitle, String chapterTitle, long duration) {
      playerView.setBookTitle(bookTitle);
      playerView.setChapterTitle(chapterTitle);
      playerView.setDuration(duration);
    }

    /**
     * The resource id saved is the chapter's list position as a string, and the track id is its
     * record id.
     */
    private void saveResourceProgress(ChapterFile chapterFile) {
        String resourceId = String.valueOf(resources.indexOf(chapterFile));
        String trackId = chapterFile.getRecordId();

        double duration;
        double position;

        if (playerView != null) {
            position = playerView.getPosition() / 1000L;
            duration = playerView.getProgress() / 1000.0;
        } else {
            position = positionMs;
            // Fallback percentage from the cached values, for example 30000 of 120000 gives 25.0;
            // a zero durationMs yields Infinity or NaN rather than an exception.
            duration = ((double) position * 100) / ((double) durationMs);
        }

        mediaStore.saveProgress(trackId, resourceId, (int) position, duration);
    }

    /**
     * Requires tracks and resources to be loaded. The track's index selects both the path passed
     * to resolvePath and the start position given to the view.
     */
    private void playTrack(QuaneRelInfoChapters bookRecord) {
        this.currentTrack = bookRecord.getIndex();
        mediaStore.setTracking(true);
        this.currentPath = this.mediaStore.resolvePath(this.recordId, String.valueOf(this.tracks.get(bookRecord.getIndex()).getIndex()));
        getTocPresenter().setSelectedChapter(this.tracks.indexOf(bookRecord));
        playerView.loadMedia(currentPath, resources.get(this.currentTrack).getStartPosition());
        playerView.setChapterTitle(bookRecord.getTitle());
    }

    public boolean isAudioSource() {
        return audio;
    }

    private long getStoredPosition() {
        return mediaStore.getStoredPosition(recordId);
    }


    /**
     * Any id other than the current one, including a missing extra (null), counts as a different
     * record.
     */
    public boolean isDifferentRecord(Intent intent) {
        String newId = intent.getStringExtra("record_id");
        if (recordId != null && !recordId.equalsIgnoreCase(newId)) {
            return true;
        }
        return false;
    }

    private void setPlayerTitle(String title) {
        playerView.setBookTitle(title);
    }

    /**
     * An exact case-insensitive file name match wins over a substring match. Only the first hit
     * has its progress saved, and nothing is saved when no chapter matches.
     */
    private void selectResourceForFile() {
        File file = new File(currentPath);
        String fileName = file.getName();

        for (ChapterFile resource: resources) {
            if (resource.getFileName().equalsIgnoreCase(fileName)) {
                saveResourceProgress(resource);
                return;
            }
        }

        for (ChapterFile resource: resources) {
            if (fileName.contains(resource.getFileName())) {
                saveResourceProgress(resource);
                return;
            }
        }
    }

    /**
     * With saved set, it seeks to the stored position. Otherwise it saves progress for the current
     * file unless reset is set. It then rematches the chapter by file name to refresh
     * resourceIndex, titles and duration. If there are no chapters, only the book title is shown.
     */
    public void restorePlayback(boolean reset, boolean saved) {
        // Restore playback speed
        playerView.setPlaybackSpeed(playbackSpeed);

        if (saved) {
            playerView.seekTo(getStoredPosition());
        } else {
            syncResource(reset);
        }

        File file = new File(currentPath);
        String fileName = file.getName();

        if (resources.size() > 0) {
            for (ChapterFile resource : resources) {
                if (fileName.contains(resource.getFileName())) {
                    resourceIndex = resources.indexOf(resource);

                    String bookTitle = "";
                    if (book != null && book.getRecord() != null) {
                        bookTitle = book.getRecord().getTitle();
                    }

                    setPlayerInfo(bookTitle, resource.getTitle(), resource.getDuration());
                    return;
                }
            }
        } else {
            setPlayerTitle((book != null && book.getRecord() != null) ? book.getRecord().getTitle() : "");
        }
    }

    /**
     *
     * Handle intent.
     */
    public void handleIntent(Intent intent) {
        // On first open (recordId still "") or the same record, playback resumes; only a different
        // record restarts tracking.
        String newId = intent.getStringExtra("record_id");
        if (!recordId.isEmpty() && !recordId.equalsIgnoreCase(newId)) {
            mediaStore.setTracking(true);
        } else {
            playerView.resume();
        }
    }

    public void refreshResource() {
        mediaStore.setTracking(true);
        selectResourceForFile();
    }

    public void clearTocPresenter() {
        tocPresenter = null;
    }

    /**
     * Created lazily with a fresh track list. Bookmark clicks are routed to goToBookmark, whose
     * argument is a BookmarkRequest despite the lambda's parameter name.
     */
    public BookmarkPresenter getBookmarkPresenter() {
        if (this.bookmarkPresenter == null) {
            this.bookmarkPresenter = new BookmarkPresenter(this, getBookId(), buildTracks());
            this.bookmarkPresenter.setOnBookmarkClickListener(trackIndex -> goToBookmark(trackIndex));
        }
        return this.bookmarkPresenter;
    }

    /**
     * Created lazily with the current resourceIndex as the selected chapter. The analytics event
     * fires only on creation, not on each reuse.
     */
    public TocPresenter getTocPresenter() {
        if (this.tocPresenter == null) {
            this.tocPresenter = new TocPresenter(buildTracks(), resourceIndex);
            this.tocPresenter.setOnChapterClickListener((track) -> this.playTrack(track));
            AnalyticsTracker.getInstance().trackEvent(isAudio() ? "EVENT_GO_TO_AUDIO_FROM_TOC" : "EVENT_GO_TO_VIDEO_FROM_TOC");
        }
        return tocPresenter;
    }

    private void syncResource(boolean reset) {
        if (!reset) {
            selectResourceForFile();
        }
    }

    /**
     * Loads all per-book state for the intent's record id. The audio field is set from
     * AppUtils.isUrl on the resolved path, and that flag only chooses the STREAMING analytics
     * variant here. resourceIndex keeps its previous value when no chapter file name is contained
     * in the path.
     */
    public Uri open(Intent intent) {
        recordId = intent.getStringExtra("record_id");
        book = mediaStore.getBookInfo(recordId);
        bookData = mediaStore.getBookData(recordId);
        currentPath = this.mediaStore.getLocalPath(this.recordId);
        resources = this.mediaStore.getResources(this.recordId);
        File file = new File(currentPath);
        String fileName = file.getName();
        this.audio = AppUtils.isUrl(currentPath);

        if (isAudio()) {
            AnalyticsTracker.getInstance().trackEvent(audio ? "EVENT_OPEN_AUDIO_STREAMING" : "EVENT_OPEN_AUDIO");
        } else {
            AnalyticsTracker.getInstance().trackEvent(audio ? "EVENT_OPEN_VIDEO_STREAMING" : "EVENT_OPEN_VIDEO");
        }

        for (ChapterFile resource: resources) {
            if (fileName.contains(resource.getFileName())) {
                resourceIndex = resources.indexOf(resource);
                break;
            }
        }

        // Remote bookmarks are fetched only when the download state has a record, since getBookId
        // would otherwise be "".
        if (book != null && book.getRecord() != null) {
            mediaStore.fetchBookmarks(getBookId(), this);
        }

        return (currentPath != null && !currentPath.isEmpty()) ? Uri.parse(currentPath) : null;
    }

    /**
     * On failure the bookmark is kept locally with pending sync set. On success the server copy is
     * saved instead. Either way the list and markers are refreshed.
     */
    public void addBookmark(String bookmarkTitle) {
        AnalyticsTracker.getInstance().trackEvent(isAudio() ? "EVENT_ADD_BOOKMARK_MEDIA_AUDIO" : "EVENT_ADD_BOOKMARK_MEDIA_VIDEO");

        if (mediaStore != null && playerView != null && book != null) {
            mediaStore.createBookmark(playerView.getPosition() / 1000, currentTrack,
                    getBookId(), bookmarkTitle, new BookmarkCallback() {
                @Override
                public void onFailure(String s, BookmarkRequest bookmarkRequest) {
                    bookmarkRequest.setPendingSync(true);
                    App.getInstance().getBookmarkDao().save(bookmarkRequest); //save offline bookmark
                    getBookmarkPresenter().loadBookmarks(getBookId());//Refresh bookmark list
                    updateBookmarkMarkers();
                }

                @Override
                public void onSuccess(NubeBookmark nubeBookmark) {
                    App.getInstance().getBookmarkDao().save(new BookmarkRequest(nubeBookmark));
                    getBookmarkPresenter().loadBookmarks(getBookId());//Refresh bookmark list
                    updateBookmarkMarkers();
                }
            });
        }
    }

    /**
     * Each marker is a percentage of the current track. For example, position 30 with a duration
     * of 120000 gives 30*100*1000/120000 = 25. Other tracks, deleted entries and a zero duration
     * are skipped, the last to avoid dividing by zero.
     */
    public void updateBookmarkMarkers() {
        if (book != null) {
            List<Integer> list = new ArrayList<>();
            for (BookmarkRequest bookmarkRequest : App.getInstance().getBookmarkDao().getBookmarks(getBookId())) {
                if ((int) bookmarkRequest.getTrackIndex() == currentTrack && getDuration() > 0 && !bookmarkRequest.isDeleted()) {
                    list.add((int) (bookmarkRequest.getPosition() * 100L * 1000L / getDuration()));
                }
            }
            playerView.setBookmarkMarkers(list);
        } else {
            Throwable throwable = new Throwable("AudioBoo is null");
        }
    }

    @Override
    public void onBookmarksClick() {
        playerView.showBookmarks();
    }

    @Override
    public void onControllerShown() { /*Do nothing.*/ }

    @Override
    public void playNext() {
        // If several tracks share the next chapter's file name, each one is played in turn, so the
        // last match wins. A single-track book at its end replays that track.
        if (resourceIndex < resources.size()-1) {
            ChapterFile next = resources.get(resourceIndex+1);

            for (QuaneRelInfoChapters track : tracks) {
                if (next != null && track.getFileName().equalsIgnoreCase(next.getFileName())) {
                    this.playTrack(track);
                }
            }
        } else if (tracks.size() == 1) {
            playTrack(tracks.get(0));
        }
    }

    @Override
    public void updatePosition(int position, long duration) {
        File file = new File(currentPath);
        String fileName = file.getName();
        this.positionMs = position;
        this.durationMs = duration;

        // Store progress
        for (ChapterFile resource: resources) {
            if (fileName.contains(resource.getFileName())) {
                String index = String.valueOf(resources.indexOf(resource));
                String resourceId = resource.getRecordId();

                // Percent is position times 100 over duration, for example 45000 of 180000 gives
                // 25.0. Both stores are keyed by recordId, and only the first chapter whose file
                // name the path contains is updated.
                mediaStore.logProgress(recordId, resourceId, index, position, (double)position*100/(double)duration);
                mediaStore.storeProgress(recordId, index, position, (double)position*100/(double)duration);
               break;
            }
        }
    }

    public long getDuration() {
        return playerView.getDuration();
    }

    public long getCurrentResourceStart() {
        // Reloads resources from the store on each call before reading the chapter at
        // resourceIndex.
        resources = this.mediaStore.getResources(this.recordId);
        if (resources.size() > 0) {
            return resources.get(resourceIndex).getStartPosition();
        } else {
            return 0;
        }
    }

    @Override
    public void onFullScreenChanged(boolean b) {
        playerView.setSystemUiVisible(!b);
    }

    @Override
    public void onTocClick() {
        playerView.showToc();
    }

    @Override
    public void onSpeedChanged(float speed) {
        this.playbackSpeed = speed;
        playerView.setPlaybackSpeed(speed);
    }

    @Override
    public void onCloseClick() {
        playerView.closePlayer();
    }

    @Override
    public void playPrevious() {
        if (resourceIndex > 0) {
            ChapterFile previous = resources.get(resourceIndex-1);

            for (QuaneRelInfoChapters track : tracks) {
                if (track.getFileName().equalsIgnoreCase(previous.getFileName())) {
                    this.playTrack(track);
                }
            }
        }
    }

    @Override
    public boolean isAudio() {
        return book != null && book.isAudio();
    }

    @Override
    public void onBookmarksLoaded(List<NubeBookmark> nuBookmarks) {
        getBookmarkPresenter().loadBookmarks(getBookId());
        updateBookmarkMarkers();
    }

    @Override
    public void onSeekEnd() {
    }

    @Override
    public void onControllerHidden() {
    }

    @Override
    public void onBookmarksError(String string) {
        getBookmarkPresenter().loadBookmarks(getBookId());
        updateBookmarkMarkers();
    }

    /**
     * Each chapter's index comes from indexOf, so equal entries share the first index. Its
     * duration is multiplied by 1000.
     */
    private List<QuaneRelInfoChapters> buildTracks() {
        tracks = new ArrayList<>();
        List<ChapterFile> resourceList = mediaStore.getResources(recordId);

        for (ChapterFile resource: resourceList) {
            QuaneRelInfoChapters chapter = new QuaneRelInfoChapters(resourceList.indexOf(resource), resource.getDuration() * 1000L, 0);
            chapter.setTitle(resource.getTitle());
            chapter.setFileName(resource.getFileName());

            tracks.add(chapter);
        }

        return tracks;
    }

    @Override
    public void onSeekStart(long progress) {
        playerView.startSeeking();

    }

    @Override
    public void deleteBookmark(BookmarkRequest bookmark) {
        AnalyticsTracker.getInstance().trackEvent(isAudio() ? "EVENT_DELETE_BOOKMARK_MEDIA_AUDIO" : "EVENT_DELETE_BOOKMARK_MEDIA_VIDEO");

        mediaStore.deleteBookmark(bookmark, new BookmarkCallback() {
            @Override
            public void onFailure(String s, BookmarkRequest bookmarkRequest) {
                if (bookmarkRequest != null) {
                    bookmarkRequest.setDeleted(true);
                    App.getInstance().getBookmarkDao().save(bookmarkRequest); //save offline bookmark
                    bookmarkPresenter.removeBookmark(bookmarkRequest);
                    updateBookmarkMarkers();
                }
            }

            @Override
            public void onSuccess(NubeBookmark nubeBookmark) {
                if (nubeBookmark != null) {
                    App.getInstance().getBookmarkDao().delete(new BookmarkRequest(nubeBookmark));
                    bookmarkPresenter.removeBookmark(new BookmarkRequest(nubeBookmark));
                    updateBookmarkMarkers();
                }
            }
        });
    }

    @Override
    public void seekTo2(long time) {
        playerView.seekTo(time);
    }

    private String getBookId() {
        // Book id comes from the download record, which can differ from recordId; it is "" when
        // there is no record.
        return (book != null && book.getRecord() != null) ? book.getRecord().getId() : "";
    }

    public String getFilePath() {
        // Priority of cover:
        // 1. File in the covers folder whose name starts with the record id
        // 2. Cover of the book data
        // 3. Empty
        if (!recordId.isEmpty()) {
            File coverDir = AppStorage.getCoversDir();
            // Pattern.quote makes the record id match literally. listFiles returns null when the
            // folder cannot be read, and its order is unspecified, so any matching file may be
            // picked.
            RegexFileFilter filter = new RegexFileFilter("^" + Pattern.quote(recordId) + ".*");
            File[] list = coverDir.listFiles((FileFilter) filter);

            if (list != null && list.length > 0) {
                return list[0].getAbsolutePath();
            }
        }

        if (bookData == null) {
            return "";
        }

        return bookData.getCoverUrl();
    }

    public boolean isLastResource() {
        // True only when resourceIndex points at the last chapter file.
        return (resourceIndex == resources.size() -1);
    }

}
