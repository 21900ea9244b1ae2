/*
 * Draws either a play triangle or two pause bars in its own bounds, in dark grey. The show methods
 * switch the shape and invalidate both the drawable and the host view so the change is redrawn.
 */
package velvitro.reader.utils.widgets;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Play / pause icon: a triangle or two bars, drawn in the bounds of the view that shows it.
 */
public class PlayPauseDrawable extends Drawable {

    private final View view;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean showPause;

    public PlayPauseDrawable(View view) {
        this.view = view;
        paint.setColor(Color.DKGRAY);
    }

    public void showPauseIcon(boolean animate) {
        showPause = true;
        invalidateSelf();
        // Invalidating the host view as well makes it redraw even when no callback is set on the
        // drawable.
        view.invalidate();
    }

    public void showPlayIcon(boolean animate) {
        showPause = false;
        invalidateSelf();
        view.invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        if (showPause) {
            // Each bar takes a third of the width and the middle third is the gap, so bounds 30
            // pixels wide give bars at 0-10 and 20-30.
            float bar = b.width() / 3f;
            canvas.drawRect(b.left, b.top, b.left + bar, b.bottom, paint);
            canvas.drawRect(b.right - bar, b.top, b.right, b.bottom, paint);
        } else {
            Path path = new Path();
            // The triangle points right, running from the top-left corner to the middle of the
            // right edge and on to the bottom-left corner.
            path.moveTo(b.left, b.top);
            path.lineTo(b.right, b.centerY());
            path.lineTo(b.left, b.bottom);
            path.close();
            canvas.drawPath(path, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as TRANSLUCENT because neither shape covers all of the bounds.
        return PixelFormat.TRANSLUCENT;
    }
}
