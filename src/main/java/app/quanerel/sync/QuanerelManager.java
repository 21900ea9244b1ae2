/*
 * Drives Quanerel audiobooks through the AudioEngine library. loadContent reuses or fetches a
 * book's info, and prepareSession brings the engine up with the stored session cookie or a freshly
 * fetched key. download and deleteDownload submit download requests once the engine is ready.
 * Loans saved in LoanStore link an AudioEngine content id back to a loan id, which onPlaybackEvent
 * and the start and resume getters use to find the local book and its bookmark. Engine setup keeps
 * state in AppPreferences: one session cookie per account id, and a success or failure marker
 * under the API key entry.
 */
package app.quanerel.sync;

import app.book.BookDownloadListener;
import app.book.model.Book;
import app.download.model.Bookmark;
import app.download.model.LocalStorage;
import app.download.listener.DownloadEventSubscriber;
import app.download.listener.DownloadProgressSubscriber;
import app.quanerel.resource.ResourceLoadSubscriber;
import app.quanerel.store.LoanRecord;
import app.quanerel.store.LoanStore;
import app.playback.PlaybackTracker;
import app.core.sync.bookmarks.ProgressReporter;

import io.audioengine.mobile.AudioEngine;
import io.audioengine.mobile.AudioEngineException;
import io.audioengine.mobile.DownloadRequest;
import io.audioengine.mobile.LogLevel;
import io.audioengine.mobile.PlaybackEvent;

import java.util.Iterator;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Single;
import rx.android.schedulers.AndroidSchedulers;

import velvitro.reader.base.view.App;
import velvitro.reader.domain.bookshelf.QuaneRelInfo;
import velvitro.reader.domain.bookshelf.QuaneRelInfoChapters;
import velvitro.reader.quanerel.model.network.QuanerelClient;
import velvitro.reader.quanerel.model.network.response.SessionKeyResponse;
import velvitro.reader.utils.AppPreferences;
import velvitro.reader.utils.AppStorage;
import velvitro.reader.utils.instance.AppInstance;

/**
 * Handles Quanerel audiobook sessions, downloads and playback progress through the AudioEngine library.
 */
public class QuanerelManager {

    private final QuanerelClient networkClient;
    private final LoanStore loanStore;
    private ProgressReporter progressReporter;
    private PlaybackTracker playbackTracker;

    /**
     * Each manager builds its own client, store, reporter and tracker; only what those classes
     * reach statically, such as AudioEngine and the preferences, is shared between instances.
     */
    public QuanerelManager() {
        networkClient = new QuanerelClient();
        loanStore = new LoanStore();
        progressReporter = new ProgressReporter();
        playbackTracker = new PlaybackTracker();
    }

    /**
     * Chains loading with session setup. The book is reported ready only after its info has loaded
     * and prepareSession has succeeded; a failure at either step goes to listener.onError, and
     * onBookReady is then not called.
     */
    private void loadWithListener(Book book, BookDownloadListener listener) {
        loadContent(book, new LoadListener() {
            @Override
            public void onError(String message) {
                listener.onError(message);
            }

            @Override
            public void onLoaded(QuaneRelInfo quaneRelInfo) {
                // Saves the success marker from AppInstance before session setup;
                // handleSessionResult and retryAfterError overwrite it when a new key has to be
                // fetched.
                AppPreferences.getInstance().saveQuanerelApiKey(String.valueOf(AppInstance.getInstance().getSuccessValue()));
                prepareSession(quaneRelInfo, new SessionListener() {
                    @Override
                    public void onError(String message) {
                        listener.onError(message);
                    }

                    @Override
                    public void onSuccess() {
                        listener.onBookReady(book);
                    }
                });
            }
        });
    }

    /**
     * Runs lazily on subscription, on the subscribing thread since no scheduler is set, and emits
     * whether AudioEngine is ready for the given key.
     */
    private Observable<Boolean> initEngine(String folioToken, String apiKey) {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // A null or empty key emits false, which handleSessionResult takes as the cue to
                // fetch a new session key.
                if (apiKey == null || apiKey.isEmpty()) {
                    return false;
                }
                // An engine already running with this key, compared ignoring case, is reused as
                // is, which skips both init and the download root setup below.
                if (AudioEngine.initialized() && AudioEngine.getInstance().sessionId().equalsIgnoreCase(apiKey)) {
                    return true;
                } else {
                    AudioEngine.init(App.getAppContext(), apiKey, LogLevel.VERBOSE);
                }
                // Downloads go to the app's audio directory; this is set again after every fresh
                // init.
                AudioEngine.getInstance()
                        .getDownloadEngine()
                        .setDownloadRoot(AppStorage.getAudioDir().getAbsolutePath());
                boolean paramBoolean = AudioEngine.initialized();
                // Every caller passes the account id as folioToken. The key is stored under it
                // only when init succeeded; otherwise an empty string is stored in its place.
                AppPreferences.getInstance().saveQuanerelSessionCookie(folioToken, paramBoolean ? apiKey : "");
                return paramBoolean;
            }
        });
    }


    /**
     * Info already attached to the book goes to the listener at once, on the caller's thread.
     * Otherwise it is fetched over the network and the result reaches ResourceLoadSubscriber on
     * the main thread.
     */
    public void loadContent(Book book, LoadListener listener) {
        if (book.getAudiobook() != null && book.getAudiobook().getInfo() != null)
            listener.onLoaded(book.getAudiobook().getInfo());
        else
            networkClient.loadInfo(book)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResourceLoadSubscriber(book, listener));
    }

    /**
     * Bookmark chapters are 1-based strings. For example, "3" with 5 chapters gives index 2, which
     * is valid, while "0" or "6" is not. No bookmark counts as invalid, and a non-numeric chapter
     * makes Integer.parseInt throw NumberFormatException.
     */
    private boolean isValidChapterIndex(QuaneRelInfo quaneRelInfo) {
        Bookmark bookmark = resolveSyncInfo(quaneRelInfo);
        if (bookmark != null) {
            int resumeChapter = Integer.parseInt(bookmark.getChapter()) - 1;
            int partsSize = quaneRelInfo.getChapters().size();
            return resumeChapter >= 0 && resumeChapter < partsSize;
        }
        return false;
    }

    /**
     * Makes sure the engine is up with the stored cookie, then submits a START request of type
     * TO_END_WRAP from the first chapter entry's part and chapter.
     */
    private void startDownload(QuaneRelInfo info, DownloadListener listener) {
        info.getMedia().getFormat();
        initEngine(info.getContent().getAccountId(),
                AppPreferences.getInstance().getQuanerelSessionCookie(info.getContent().getAccountId()))
                .subscribe(initialized -> {
                    String contentId = info.getContent().getContentId();

                    DownloadRequest download =
                            new DownloadRequest(contentId,
                                    info.getChapters().get(0).getPart(),
                                    info.getChapters().get(0).getChapter(),
                                    info.getContent().getLicenseId(),
                                    DownloadRequest.Action.START,
                                    DownloadRequest.Type.TO_END_WRAP,
                                    false);
                    DownloadRequest downloadCancel =
                            new DownloadRequest(contentId,
                                    info.getChapters().get(0).getPart(),
                                    info.getChapters().get(0).getChapter(),
                                    info.getContent().getLicenseId(),
                                    DownloadRequest.Action.CANCEL,
                                    DownloadRequest.Type.TO_END_WRAP,
                                    false);
                    // The event and progress subscribers for this content id are attached before
                    // submit, so the listener is in place when the download begins. An
                    // AudioEngineException from any of the three calls goes to listener.onError.
                    try {
                        AudioEngine.getInstance().getDownloadEngine()
                                .events(contentId)
                                .subscribe(new DownloadEventSubscriber(info, listener));
                        AudioEngine.getInstance().getDownloadEngine()
                                .getProgress(contentId)
                                .subscribe(new DownloadProgressSubscriber(info, listener));

                        AudioEngine.getInstance()
                                .getDownloadEngine()
                                .submit(download);
                    } catch (AudioEngineException exception) {
                        listener.onError(exception.getLocalizedMessage());
                    }
                }, throwable -> listener.onError(throwable.getMessage()));
    }

    /**
     * Fetches the session key a second time after the first fetch failed, first saving the failure
     * marker from AppInstance. The original throwable is not used, and a second failure passes on
     * to the subscriber.
     */
    private Single<SessionKeyResponse> retryAfterError(QuaneRelInfo info, Throwable throwable) {
        return networkClient.getSessionKey(info.getContent().getAccountId())
                .doOnSubscribe(() -> AppPreferences.getInstance().saveQuanerelApiKey(
                        String.valueOf(AppInstance.getInstance().getFailureValue())));

    }


    /**
     * Initializes with the key from the session response, storing it under the info's account id.
     */
    private Observable<Boolean> initEngineWithKey(QuaneRelInfo info, SessionKeyResponse apiKeyResult) {
        return initEngine(info.getContent().getAccountId(),
                apiKeyResult.sessionKey);
    }

    /**
     * An engine that is already ready emits true with no network call. Otherwise a session key is
     * fetched, with at most two attempts through retryAfterError, and the engine is initialized
     * with it.
     */
    private Observable<Boolean> handleSessionResult(QuaneRelInfo quaneRelInfo, Boolean initialized) {
        return initialized ? Observable.just(true) : networkClient.getSessionKey(
                quaneRelInfo.getContent().getAccountId())
                .doOnSubscribe(() -> AppPreferences.getInstance().saveQuanerelApiKey(
                        String.valueOf(AppInstance.getInstance().getSuccessValue())))
                .onErrorResumeNext(throwable -> retryAfterError(quaneRelInfo, throwable))
                .toObservable().flatMap(apiKeyResult -> initEngineWithKey(quaneRelInfo, apiKeyResult));
    }


    /**
     * Downloading starts only after load and session setup succeed. Start, pause and finish
     * callbacks are ignored here; errors and progress go to downloadListener.
     */
    public void download(Book book, DownloadListener downloadListener) {
        loadWithListener(book, new BookDownloadListener() {
            @Override
            public void onError(String message) {
                downloadListener.onError(message);
            }

            @Override
            public void onBookReady(Book book) {
                // Reads the info from the book's audiobook rather than from the load result.
                startDownload(book.getAudiobook().getInfo(), downloadListener);
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onPaused() {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    // Records the progress of the chapter being played and, if forced, reports it
    public void onPlaybackEvent(PlaybackEvent playbackEvent, boolean force, boolean isComplete) {

        // Events without content are ignored, and so are contents with no saved loan.
        if (playbackEvent == null || playbackEvent.getContent() == null) {
            return;
        }

        LoanRecord loan = loanStore.findByContentId(playbackEvent.getContent().getId());

        if (loan == null) {
            return;
        }

        // May be null; the chapter is then still tracked and synced, but no progress is saved
        // through ProgressReporter.
        Book book = new LocalStorage().getBookByLoanId(loan.getLoanId());

        int index = 0;

        // Looks for the chapter entry matching the event's part and chapter. Only the first match
        // is handled, and an event that matches no entry records nothing.
        for (Iterator localIterator = loan.getInfo().getChapters().iterator(); localIterator.hasNext(); index++) {

            QuaneRelInfoChapters part =
                    (QuaneRelInfoChapters) localIterator.next();
            if ((part.getPart() != playbackEvent.getChapter().getPart())
                    || (part.getChapter() != playbackEvent.getChapter().getChapter()))
                continue;

            // Uses the zero-based index. For example, the third of eight chapters (index 2) gives
            // 200 / 8 = 25.0, and the first chapter always gives 0.
            double percentage = (double) (index * 100) / loan.getInfo().getChapters().size();

            playbackTracker.update(loan.getLoanId(), loan.getBookTitle(),
                    playbackEvent.getChapter().friendlyName(),
                    percentage, true);

            if (isComplete) {
                playbackTracker.finish();
            }

            // The chapter is saved as a 1-based string, for example index 2 becomes "3", which is
            // the form isValidChapterIndex parses.
            if (force) {
                if (book != null)
                    progressReporter.saveProgress(book.getAudiobook().getInfo().getBookId(), "" + (index + 1),
                            playbackEvent.getPosition().intValue(), percentage);
                playbackTracker.sync(false);
            }
            return;
        }
    }

    /**
     * Only books with an audiobook are handled. Once the engine is ready, playback is stopped if
     * it is playing this content id, and then a DELETE request is submitted. Errors are only
     * printed, and no caller is told.
     */
    public void deleteDownload(Book book) {
        if (book.getAudiobook() != null) {
            final String contentId = book.getAudiobook().getContentId();
            // The license id is the second argument of the DELETE request below.
            final String sessionId = book.getAudiobook().getInfo().getContent().getLicenseId();

            initEngine(book.getAudiobook().getInfo().getContent().getAccountId(),
                    AppPreferences.getInstance().getQuanerelSessionCookie(book.getAudiobook().getInfo().getContent().getAccountId()))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(initialized -> {
                        try {
                            if (AudioEngine.getInstance().getPlaybackEngine().isPlaying() &&
                                    AudioEngine.getInstance().getPlaybackEngine()
                                            .getContent().getId().equalsIgnoreCase(contentId)) {
                                AudioEngine.getInstance().getPlaybackEngine().stop();
                            }

                            DownloadRequest downloadRequest =
                                    new DownloadRequest(contentId,
                                            sessionId,
                                            DownloadRequest.Action.DELETE,
                                            DownloadRequest.Type.TO_END_WRAP,
                                            false);
                            AudioEngine.getInstance()
                                    .getDownloadEngine().
                                    submit(downloadRequest);
                        } catch (AudioEngineException exception) {
                            exception.printStackTrace();
                        }
                    }, throwable -> throwable.printStackTrace());
        }
    }

    /**
     * Rebuilds the saved info for a content id from the stored JSON.
     */
    public QuaneRelInfo getBookshelfEntry(String contentId) {
        LoanRecord record = loanStore.findByContentId(contentId);

        return record.getInfo();
    }

    /**
     * With a valid bookmark, returns the bookmark's chapter number itself, while getResumeChapter
     * returns the chapter value of the list entry at that position; without one, both use the
     * first entry's chapter.
     */
    public int getStartChapter(QuaneRelInfo quaneRelInfo) {
        Bookmark bookmark = resolveSyncInfo(quaneRelInfo);
        if (isValidChapterIndex(quaneRelInfo)) {
            return Integer.parseInt(bookmark.getChapter());
        }
        return quaneRelInfo.getChapters().get(0).getChapter();
    }

    public int getResumeChapter(QuaneRelInfo quaneRelInfo) {
        Bookmark bookmark = resolveSyncInfo(quaneRelInfo);
        if (isValidChapterIndex(quaneRelInfo)) {
            // For example, bookmark "2" reads getChapters().get(1).getChapter().
            int resumeChapter = Integer.parseInt(bookmark.getChapter()) - 1;
            return quaneRelInfo.getChapters().get(resumeChapter).getChapter();
        }
        return quaneRelInfo.getChapters().get(0).getChapter();
    }

    /**
     * Returns 0 for an empty chapter list. A bookmark index outside the chapter list falls back to
     * the first chapter's part.
     */
    public int getStartPart(QuaneRelInfo quaneRelInfo) {
        int part = 0;
        if (quaneRelInfo.getChapters().isEmpty())
            return part;

        // An index past the end is clamped to the last entry; a missing or invalid bookmark uses
        // the first entry's part.
        Bookmark bookmark = resolveSyncInfo(quaneRelInfo);
        if (bookmark != null && isValidChapterIndex(quaneRelInfo)) {
            int chapterIndex = Integer.parseInt(bookmark.getChapter()) - 1;
            int resumeChapter = chapterIndex >= quaneRelInfo.getChapters().size() ?
                    quaneRelInfo.getChapters().size() - 1 : chapterIndex;
            part = quaneRelInfo.getChapters().get(resumeChapter).getPart();
        } else {
            part = quaneRelInfo.getChapters().get(0).getPart();
        }
        return part;
    }

    /**
     * Returns the bookmark's stored position as an int only when its chapter index is valid;
     * otherwise playback starts at 0.
     */
    public int getResumePosition(QuaneRelInfo quaneRelInfo) {
        Bookmark bookmark = resolveSyncInfo(quaneRelInfo);
        if (isValidChapterIndex(quaneRelInfo)) {
            return Integer.parseInt(bookmark.getPosition());
        }
        return 0;
    }

    /**
     * Tries the stored cookie first and falls back to fetching a key through handleSessionResult.
     * The listener hears on the main thread: onSuccess for true, onError with an empty message for
     * false, and onError with the throwable's message on failure. A null listener still runs the
     * setup.
     */
    public void prepareSession(QuaneRelInfo quaneRelInfo, SessionListener sessionListener) {

        initEngine(quaneRelInfo.getContent().getAccountId(),
                AppPreferences.getInstance().getQuanerelSessionCookie(quaneRelInfo.getContent().getAccountId()))
                .flatMap(initialized -> handleSessionResult(quaneRelInfo, initialized))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(initialized -> {
                    if (sessionListener != null) {
                        if (initialized) {
                            sessionListener.onSuccess();
                        } else {
                            sessionListener.onError("");
                        }
                    }
                }, throwable -> {
                    if (sessionListener != null)
                        sessionListener.onError(throwable.getMessage());
                });
    }

    /**
     * Resolves the stored bookmark of the loan that holds this content
     */
    private Bookmark resolveSyncInfo(QuaneRelInfo quaneRelInfo) {
        Bookmark bookmark = null;
        LoanRecord loan = loanStore.findByContentId(quaneRelInfo.getContent().getContentId());
        if (loan != null) {
            // The bookmark is looked up by the book's record id first, then by the audiobook's
            // book id. One whose chapter is null or empty counts as none, so the getters fall back
            // to the first chapter.
            Book book = new LocalStorage().getBookByLoanId(loan.getLoanId());
            if (book != null) {
                LocalStorage localStorage = new LocalStorage();
                Bookmark oldBookmark = localStorage.getBookmark(book.getRecordId());
                if (oldBookmark == null) {
                    oldBookmark = localStorage.
                            getBookmark(book.getAudiobook().getInfo().getBookId());
                }
                if (oldBookmark != null && oldBookmark.getChapter() != null
                        && !oldBookmark.getChapter().isEmpty()) {
                    bookmark = oldBookmark;
                }
            }
        }
        return bookmark;
    }
}
