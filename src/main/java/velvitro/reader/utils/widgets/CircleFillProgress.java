/*
 * Draws a pie wedge that fills the view's bounds and grows clockwise from the top as the progress
 * goes from 0 to 100.
 */
package velvitro.reader.utils.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round download indicator: a circle filled clockwise up to the progress (0 to 100).
 */
public class CircleFillProgress extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;

    public CircleFillProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Clamps the value to 0..100, so 150 draws a full circle and -5 draws nothing.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        bounds.set(0, 0, getWidth(), getHeight());
        // An angle of -90 is the top of the circle. The sweep is 360 * progress / 100, so a
        // progress of 25 gives 90 degrees, a quarter of the circle.
        canvas.drawArc(bounds, -90, 360f * progress / 100, true, paint);
    }
}
