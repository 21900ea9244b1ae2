package velvitro.reader.utils.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputLayout;

/**
 * The text box frame of a form field that tells its error under the box (the new and confirmed
 * passwords).
 */
public class TextInputLayoutError extends TextInputLayout {

    public TextInputLayoutError(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
