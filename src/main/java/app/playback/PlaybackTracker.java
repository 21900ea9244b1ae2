package app.playback;

import android.util.Log;

/**
 * Keeps the listening session of the audiobook being played: the loan, title and chapter, how far
 * through the book it is, and how long it has been listened to since the last sync. The code names
 * no statistics endpoint for audiobooks, so sync only logs the session and starts a new count.
 */
public class PlaybackTracker {

    private String loanId;
    private String title;
    private String chapter;
    private double percentage;
    private long listenedMillis;
    private long lastUpdate;
    private boolean finished;

    /**
     * Time between two updates of the same loan while playing counts as listened. Another loan
     * starts a new session.
     */
    public void update(String loanId, String title, String chapter, double percentage, boolean playing) {
        long now = System.currentTimeMillis();
        if (loanId == null || !loanId.equals(this.loanId)) {
            listenedMillis = 0;
            finished = false;
        } else if (lastUpdate > 0) {
            listenedMillis += now - lastUpdate;
        }
        this.loanId = loanId;
        this.title = title;
        this.chapter = chapter;
        this.percentage = percentage;
        lastUpdate = playing ? now : 0;
    }

    /** The book was played to its end: the session stops counting. */
    public void finish() {
        finished = true;
        percentage = 100;
        lastUpdate = 0;
    }

    /** Hands on the time listened since the last sync; without force, only when there is some. */
    public void sync(boolean force) {
        if (loanId == null || (!force && listenedMillis == 0)) {
            return;
        }
        Log.d("PlaybackTracker", loanId + " \"" + title + "\" " + chapter + " " + percentage + "% "
                + listenedMillis / 1000 + " s" + (finished ? " finished" : ""));
        listenedMillis = 0;
    }

    /** A media file's progress: counted like an audiobook's while tracking is on. */
    public void logProgress(String recordId, String resourceId, String index, double progress, String mediaType) {
        update(recordId, mediaType, index, progress, tracking);
    }

    private boolean tracking;

    public void start() {
        tracking = true;
    }

    /** Stops counting and hands on what was counted. */
    public void stop(boolean force) {
        tracking = false;
        lastUpdate = 0;
        sync(force);
    }
}
