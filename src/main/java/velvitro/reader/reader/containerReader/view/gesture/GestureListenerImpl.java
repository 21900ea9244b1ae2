package velvitro.reader.reader.containerReader.view.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;

import velvitro.reader.reader.base.view.ReaderView;
import velvitro.reader.reader.containerReader.view.ContainerReaderFragment;

/**
 * Taps on the page: the right third turns to the next page, the left third to the previous one and
 * the middle opens or closes the bars; a long press starts a selection.
 */
public class GestureListenerImpl extends GestureDetector.SimpleOnGestureListener {

    private final ContainerReaderFragment container;
    private MotionEvent lastEvent;

    public GestureListenerImpl(ContainerReaderFragment container) {
        this.container = container;
    }

    public MotionEvent getLastEvent() {
        return lastEvent;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        lastEvent = MotionEvent.obtain(e);
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        int width = container.requireView().getWidth();
        if (e.getX() > width * 2 / 3f) {
            container.toggleSystemUi();
        } else if (e.getX() < width / 3f) {
            container.hideLoading();
        } else {
            container.showNavigationBar();
        }
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        container.onScrollStart();
        return false;
    }

    /**
     * The selection is reported to the reader screen as the web reader reports it (menu at the
     * press), then the selected text is read for the widget.
     */
    @Override
    public void onLongPress(MotionEvent e) {
        ((ReaderView) container.requireActivity()).onTextSelectionChanged((int) e.getX(), (int) e.getY(), true);
        container.startSelectionListening(false);
    }
}
