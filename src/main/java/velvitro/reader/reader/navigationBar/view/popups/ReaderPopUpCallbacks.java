/*
 * Contract between the reader settings popup and its host: the host supplies the current
 * ReaderSettings and receives each option the user picks, one method per option type.
 */
package velvitro.reader.reader.navigationBar.view.popups;

import reader.settings.ReaderSettings;

import velvitro.reader.reader.navigationBar.view.model.ColumnCount;
import velvitro.reader.reader.navigationBar.view.model.FontSize;
import velvitro.reader.reader.navigationBar.view.model.LineSpacing;
import velvitro.reader.reader.navigationBar.view.model.Margin;
import velvitro.reader.reader.navigationBar.view.options.ReaderFont;
import velvitro.reader.reader.navigationBar.view.model.TextAlign;

public interface ReaderPopUpCallbacks {

    ReaderSettings getSettings();

    void setAlignListener(TextAlign textAlign);
    /**
     * Receives the chosen FontSize value.
     */
    void setThemeListener(FontSize fontSize);
    void setSpacingListener(LineSpacing lineSpacing);
    void setColumnsListener(ColumnCount columnCount);
    void setFontFamily(ReaderFont readerFont);
    void setMarginListener(Margin margin);
}
