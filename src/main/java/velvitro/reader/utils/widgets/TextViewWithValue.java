/*
 * An AppCompatTextView that shows an int: setValue writes the number's decimal text, and the
 * constructors only forward to the superclass.
 */
package velvitro.reader.utils.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view that shows a count.
 */
public class TextViewWithValue extends AppCompatTextView {

    public TextViewWithValue(@NonNull Context context) {
        super(context);
    }

    public TextViewWithValue(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewWithValue(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces any text already shown; for example setValue(12000) shows "12000", with no digit
     * grouping or formatting.
     */
    public void setValue(int value) {
        setText(String.valueOf(value));
    }
}
