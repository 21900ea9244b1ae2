package velvitro.reader.media.view.widgets;

/**
 * What the player's control bar asks of the player behind it (the audiobook player's presenter).
 * Positions are in milliseconds.
 */
public interface MediaControls {

    boolean canPause();

    boolean canSeek();

    int getBufferPercentage();

    long getCurrentPosition();

    long getDuration();

    void seekTo(long millis);

    void togglePlayPause(boolean fromUser);

    void skipToNextChapter();

    void skipToPreviousChapter();

    void onSeekStarted(long positionMillis);

    void onPositionChanged(int chapter, long offset);

    void onStopClicked();

    void setResumeOnPreviousChapter(boolean shouldResumeOnPreviousChapter);

    void onSleepTimerClicked();

    void onMenuClicked();

    void onTextChanged(String text);

    void onDismiss();
}
