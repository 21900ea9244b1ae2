package reader.settings;

import velvitro.reader.reader.navigationBar.view.model.ColumnCount;
import velvitro.reader.reader.navigationBar.view.model.FontSize;
import velvitro.reader.reader.navigationBar.view.model.FontTheme;
import velvitro.reader.reader.navigationBar.view.model.LineSpacing;
import velvitro.reader.reader.navigationBar.view.model.Margin;
import velvitro.reader.reader.navigationBar.view.model.TextAlign;
import velvitro.reader.reader.navigationBar.view.options.ReaderFont;

/**
 * The reader's text and screen settings, as stored in table ReaderSetting. The text popups read
 * theme as fontTheme; both fields hold the same theme.
 */
public class ReaderSettings {

    public ReaderFont fontFamily = ReaderFont.ARIAL;
    public FontSize fontSize = FontSize.TS_MEDIUM;
    public LineSpacing lineSpacing = LineSpacing.M_SMALL;
    public Margin margin = Margin.M_SMALL;
    public TextAlign textAlign = TextAlign.DEFAULT;
    public ColumnCount columnCount = ColumnCount.SINGLE;
    public FontTheme fontTheme = FontTheme.WHITE_THEME;
    public FontTheme theme = FontTheme.WHITE_THEME;
    /**
     * Screen brightness in percent (1-100), for this session.
     */
    public int brightness = 50;
}
