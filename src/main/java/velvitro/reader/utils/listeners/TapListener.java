package velvitro.reader.utils.listeners;

import android.os.SystemClock;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Tells a single tap from a double tap: a second tap within the double-tap timeout is a double tap.
 */
public abstract class TapListener implements View.OnClickListener {

    private long lastTap;

    public abstract void onSingleTap(View view);

    public abstract void onDoubleTap(View view);

    @Override
    public void onClick(View view) {
        long now = SystemClock.uptimeMillis();
        if (now - lastTap < ViewConfiguration.getDoubleTapTimeout()) {
            lastTap = 0;
            onDoubleTap(view);
        } else {
            lastTap = now;
            onSingleTap(view);
        }
    }
}
