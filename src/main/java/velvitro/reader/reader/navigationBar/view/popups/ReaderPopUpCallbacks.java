package velvitro.reader.reader.navigationBar.view.popups;

import reader.settings.ReaderSettings;

import velvitro.reader.reader.navigationBar.view.options.ColumnCount;
import velvitro.reader.reader.navigationBar.view.options.FontSize;
import velvitro.reader.reader.navigationBar.view.options.LineSpacing;
import velvitro.reader.reader.navigationBar.view.options.Margin;
import velvitro.reader.reader.navigationBar.view.options.ReaderFont;
import velvitro.reader.reader.navigationBar.view.options.TextAlign;

/**
 * Lets a popup read the current ReaderSettings and apply one changed text option at a time through
 * the matching setter.
 */
public interface ReaderPopUpCallbacks {

    ReaderSettings getSettings();

    void setTextAlign(TextAlign textAlign);
    void setFontSize(FontSize fontSize);
    void setLineSpacing(LineSpacing lineSpacing);
    void setColumnCount(ColumnCount columnCount);
    void setFontFamily(ReaderFont readerFont);
    void setMargin(Margin margin);
}
