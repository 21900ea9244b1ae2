/*
 * Draws five dots across the view, one at full opacity and the others faint. start() runs a
 * looping animator whose value picks the lit dot, and detaching the view from its window stops it.
 */
package velvitro.reader.utils.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import es.velvitro.digitalbaseltd.R;

/**
 * A row of dots lit one after the other, in a loop (the virtual card is live).
 */
public class LinealDotAnimation extends View {

    private static final int DOTS = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    /**
     * The value -1 lights no dot, so every dot is faint until start() runs.
     */
    private int lit = -1;

    public LinealDotAnimation(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(ContextCompat.getColor(context, R.color.app_color));
    }

    /** Starts (again) from the first dot. */
    public void start() {
        if (animator != null) {
            animator.cancel();
        }
        // The value runs from 0 to 5 over 1500 ms, so each dot stays lit for about 300 ms. The
        // value 5 appears only at the end of a cycle and is clamped to the last dot.
        animator = ValueAnimator.ofInt(0, DOTS);
        animator.setDuration(1500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            lit = Math.min((int) animation.getAnimatedValue(), DOTS - 1);
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each dot gets an equal slot of width / 5. The radius is a quarter of the smaller of the
        // slot width and the view height, so a 200x20 view gives 40-pixel slots and a radius of 5.
        float step = getWidth() / (float) DOTS;
        float radius = Math.min(step, getHeight()) / 4f;
        for (int i = 0; i < DOTS; i++) {
            paint.setAlpha(i == lit ? 255 : 80);
            canvas.drawCircle(step * i + step / 2f, getHeight() / 2f, radius, paint);
        }
    }
}
