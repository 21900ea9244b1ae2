package velvitro.reader.utils.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

/**
 * The action button of a title (borrow, hold, open, download...); its type says which action it
 * stands for.
 */
public class ButtonView extends AppCompatButton {

    public enum Type {
        LOAN(0),
        LOAN_NOT_STYLE(1),
        HOLD(2),
        ALREADY_HOLD(3),
        ONLOAN(4),
        VISUALIZE(5),
        DOWNLOAD(6),
        DOWNLOAD_EPUB(7),
        DOWNLOAD_PDF(8);

        private final int value;

        Type(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private int typeButton = Type.LOAN.getValue();

    public ButtonView(@NonNull Context context) {
        super(context);
    }

    public ButtonView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ButtonView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getTypeButton() {
        return typeButton;
    }

    public void setTypeButton(int typeButton) {
        this.typeButton = typeButton;
    }
}
