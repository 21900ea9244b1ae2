/*
 * A button that stores which title action it stands for as an int taken from Type. Setting that
 * type also writes the matching label, and the borrow and open labels come from the library type
 * in the stored settings.
 */
package velvitro.reader.utils.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import org.koin.java.KoinJavaComponent;

import app.data.source.LocalFileDataSource;
import app.session.library.LibraryType;
import es.velvitro.digitalbaseltd.R;
import velvitro.reader.domain.config.Configuration;

/**
 * The action button of a title (borrow, hold, open, download...); its type says which action it
 * stands for.
 */
public class ButtonView extends AppCompatButton {

    /**
     * Each constant carries the int that is stored in typeButton and compared in setTypeButton.
     * The values equal the ordinals in the current order, but the comparisons use getValue(), so
     * keep the values fixed if the constants are reordered.
     */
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

    /**
     * Starts as LOAN without any text being written; the label appears only once setTypeButton is
     * called.
     */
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

    /** The button reads the words of its type; a caller with words of its own (a history row) sets them after. */
    public void setTypeButton(int typeButton) {
        this.typeButton = typeButton;
        // Settings are fetched from LocalFileDataSource through Koin on every call. Null settings
        // or a null library type pass null to LibraryType.fromValue.
        Configuration settings = KoinJavaComponent.<LocalFileDataSource>get(LocalFileDataSource.class).getSettings();
        LibraryType library = LibraryType.fromValue(settings == null || settings.getLibraryType() == null ? null : settings.getLibraryType().getDbValue());
        // Only LOAN, HOLD, ALREADY_HOLD and ONLOAN change the text. Other types, such as DOWNLOAD
        // (6), keep the text the button already had.
        if (typeButton == Type.LOAN.getValue()) {
            setText(library.getBorrowButtonText());
        } else if (typeButton == Type.HOLD.getValue()) {
            setText(R.string.HISTORY_BUTTON_HOLD);
        } else if (typeButton == Type.ALREADY_HOLD.getValue()) {
            setText(R.string.HISTORY_BUTTON_ON_HOLD);
        } else if (typeButton == Type.ONLOAN.getValue()) {
            setText(library.getOpenButtonText());
        }
    }
}
