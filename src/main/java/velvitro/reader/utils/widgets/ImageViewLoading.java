/*
 * Builds a centred vertical column in code, holding a horizontal progress bar and a message text,
 * and makes it fill the frame. Callers set the message and the percentage, and isLoading depends
 * on the view's visibility.
 */
package velvitro.reader.utils.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Cover shown over the reader while the book loads: a progress bar (0-100) and a message. It counts as
 * loading while it is visible.
 */
public class ImageViewLoading extends FrameLayout {

    private final ProgressBar progressBar;
    private final TextView messageView;

    public ImageViewLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // With a maximum of 100, the value given to setProgressCircleLoading reads as a
        // percentage; 40 fills two fifths of the bar.
        progressBar.setMax(100);
        messageView = new TextView(context);
        content.addView(progressBar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        content.addView(messageView);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setProgressCircleLoading(int progress) {
        progressBar.setProgress(progress);
    }

    public boolean isLoading() {
        // Only VISIBLE counts as loading; INVISIBLE and GONE both report not loading.
        return getVisibility() == VISIBLE;
    }
}
