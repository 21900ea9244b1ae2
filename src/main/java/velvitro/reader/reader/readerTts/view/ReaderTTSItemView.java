/*
 * A horizontal pair of buttons, play/pause and next, for read-aloud. The view holds no presenter
 * of its own: each call fetches the ReaderTtsPresenter and the TTS callbacks from the container.
 * setContainerTTSPlayerView must therefore run before any button, show, hide or resume is used.
 * show and hide also tell the callbacks whether the player is visible.
 */
package velvitro.reader.reader.readerTts.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

import app.data.reader.core.controller.tts.ReaderTtsPresenter;
import es.velvitro.digitalbaseltd.R;
import velvitro.reader.reader.containerReader.view.ContainerReaderView;
import velvitro.reader.reader.navigationBar.view.model.FontTheme;

/**
 * Read-aloud player of the reader: play, pause and next sentence, on the presenter of the book.
 */
public class ReaderTTSItemView extends LinearLayout {

    private ContainerReaderView container;
    private final Button playButton;

    public ReaderTTSItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        playButton = new Button(context);
        playButton.setText(R.string.READER_TTS_PLAY);
        playButton.setOnClickListener(v -> togglePlay());
        Button nextButton = new Button(context);
        nextButton.setText(R.string.READER_TTS_NEXT);
        nextButton.setOnClickListener(v -> getPresenter().next());
        addView(playButton);
        addView(nextButton);
    }

    public void setContainerTTSPlayerView(ContainerReaderView container) {
        this.container = container;
    }

    public ReaderTtsPresenter getPresenter() {
        // Throws NullPointerException if no container has been set.
        return container.getTtsPresenter();
    }

    private void togglePlay() {
        // The label is chosen from the state read before the toggle, not from the result of the
        // call. Playing becomes a pause with the label back to play; otherwise playback starts and
        // the label offers pause.
        if (getPresenter().isPlaying()) {
            container.getTtsCallbacks().pause();
            playButton.setText(R.string.READER_TTS_PLAY);
        } else {
            container.getTtsCallbacks().play();
            playButton.setText(R.string.READER_TTS_PAUSE);
        }
    }

    public void show() {
        setVisibility(VISIBLE);
        container.getTtsCallbacks().setTtsVisible(true);
    }

    public void showWithFontTheme(FontTheme theme) {
        setBackgroundColor(Color.parseColor(theme.getBackgroundColor()));
        show();
    }

    public void hide() {
        // Pauses the presenter directly, not through the container's callbacks as togglePlay does.
        // It also resets the label so the next show starts at play.
        getPresenter().pause();
        playButton.setText(R.string.READER_TTS_PLAY);
        setVisibility(GONE);
        container.getTtsCallbacks().setTtsVisible(false);
    }

    public void resume() {
        // Acts only while the player is visible and the presenter already reports playing, so a
        // hidden player is left alone.
        if (getVisibility() == VISIBLE && getPresenter().isPlaying()) {
            getPresenter().play();
        }
    }
}
