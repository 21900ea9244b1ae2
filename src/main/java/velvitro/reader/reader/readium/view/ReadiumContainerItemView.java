/*
 * A ContainerItemView that renders an EpubPublication one chapter at a time in a WebView. It
 * injects CSS built from the controller's ReaderSettings and tracks position through the
 * ReaderController's locator. attach must run first, because it creates the WebView and stores the
 * reader view and container that the other methods use. Navigation updates the locator and loads a
 * chapter only when the chapter changes. It then pushes bookmarks, progress, bookmark state and
 * annotations to the container. The selected text is kept in a field, filled from the page's
 * selection.
 */
package velvitro.reader.reader.readium.view;

import android.annotation.SuppressLint;
import android.view.GestureDetector;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import app.core.reader.data.local.model.NavigationSection;
import app.data.reader.core.controller.ReaderController;
import app.data.reader.highlight.model.ReaderHighlight;
import app.data.reader.location.model.Locator;
import reader.settings.ReaderSettings;
import velvitro.reader.reader.base.view.ReaderView;
import velvitro.reader.reader.containerReader.view.ContainerItemView;
import velvitro.reader.reader.containerReader.view.ContainerReaderView;
import velvitro.reader.reader.navigationBar.view.NavigationBarView;
import velvitro.reader.reader.navigationBar.view.model.ColumnCount;
import velvitro.reader.reader.navigationBar.view.model.NavigationItem;
import velvitro.reader.reader.readium.view.webview.EpubPublication;
import velvitro.reader.reader.readium.view.webview.theme.ReaderTheme;

/**
 * Stand-in for the web reader engine (the "cloud-reader-lite" Readium page in a WebView): shows the
 * book's chapters one at a time in a WebView, styled from the reader settings with the fonts of
 * assets/cloud-reader-lite, and reports positions, bookmarks, highlights and search results to the
 * controller and the container.
 */
public class ReadiumContainerItemView implements ContainerItemView {

    /**
     * Base URL for loaded chapter HTML, so relative links such as the injected fonts.css
     * stylesheet resolve against the app's assets folder.
     */
    private static final String BASE_URL = "file:///android_asset/cloud-reader-lite/";

    private ReaderView readerView;
    private ContainerReaderView container;
    private WebView webView;
    private ReaderTheme readerTheme;
    /**
     * Replaced as a whole by setAnnotations. openHighlight searches it by annotation id.
     */
    private List<NavigationSection> annotations = new ArrayList<>();
    /**
     * Never null: setSelectedText maps null to an empty string, and clearHighlight and release
     * reset it.
     */
    private String selectedText = "";
    private String title = "";
    /**
     * Set by pause so that resume calls webView.onResume only after a matching pause.
     */
    private boolean paused;

    private ReaderController controller() {
        // The controller is fetched on each call, so any method that uses it throws
        // NullPointerException before attach has stored the reader view.
        return readerView.getReaderController();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void attach(ReaderView readerView, ContainerReaderView containerReaderView) {
        this.readerView = readerView;
        this.container = containerReaderView;
        webView = new WebView(readerView.getContext());
        // startSelectionListener depends on JavaScript, since it reads the selection through
        // evaluateJavascript.
        webView.getSettings().setJavaScriptEnabled(true);
        container.applyReadingTheme(new ReaderTheme(controller().getSettings().theme));
    }

    @Override
    public View getItemView() {
        return webView;
    }

    @Override
    public View getContentView() {
        return webView;
    }

    @Override
    public void setGestureDetector(GestureDetector detector) {
        // The taps go to the reader's gestures; the WebView still scrolls and selects.
        webView.setOnTouchListener((v, event) -> {
            // Returning false leaves the event unconsumed, so the WebView still handles it after
            // the detector has seen it.
            detector.onTouchEvent(event);
            return false;
        });
    }

    /**
     * Loads the chapter of href, styled with the current settings, and records the position.
     */
    @Override
    public void navigateTo(String href, String progression) {
        EpubPublication book = controller().getPublication();
        // A missing publication or an unknown href leaves the locator and the page unchanged.
        if (book == null || book.indexOf(href) < 0) {
            return;
        }
        // sameChapter is computed before updateLocator overwrites the href. The URL check forces a
        // load when the WebView has not loaded anything yet.
        boolean sameChapter = href.equals(controller().getLocator().getHref()) && webView.getUrl() != null;
        // The locator is updated even when the chapter is already shown, so a jump within the
        // chapter still records its progression.
        controller().updateLocator(href, progression == null ? "0" : progression);
        EpubPublication.Chapter chapter = book.getChapters().get(book.indexOf(href));
        if (!sameChapter) {
            // Only a change of chapter reloads the WebView. Within the same chapter the scroll
            // position is kept.
            webView.loadDataWithBaseURL(BASE_URL, styled(chapter.html), "text/html", "UTF-8", null);
        }
        container.showBookmarks(controller().getSegments(href));
        container.showPdfContent(controller().getLanguage());
        // These calls run on every navigation that passes the guard, so progress, the bookmark
        // ribbon and the annotations follow the new locator.
        updateProgress();
        onPageChanged();
    }

    @Override
    public void jumpTo(String href, String progression) {
        navigateTo(href, progression);
    }

    private String styled(String html) {
        ReaderSettings settings = controller().getSettings();
        // Every value comes from the settings' enums. For example, TS_LARGE with M_MEDIUM line
        // spacing gives font-size:120% and line-height:1.4. DEFAULT alignment adds no text-align
        // rule, and only DOUBLE adds column-count:2.
        String css = "<link rel=\"stylesheet\" href=\"css/font-faces/fonts.css\"/><style>"
                + "html,body{background:" + settings.theme.getBackgroundColor() + ";color:" + settings.theme.getTextColor() + ";}"
                + "body{font-family:'" + settings.fontFamily.getName() + "';font-size:" + settings.fontSize.getPercent() + "%;"
                + "line-height:" + settings.lineSpacing.getHeight() + ";padding:0 " + settings.margin.getPercent() + "%;"
                + (settings.textAlign.getCss().isEmpty() ? "" : "text-align:" + settings.textAlign.getCss() + ";")
                + (settings.columnCount == ColumnCount.DOUBLE ? "column-count:2;" : "") + "}</style>";
        // The search is case-insensitive, so an upper-case closing head tag also matches. The CSS
        // goes after the chapter's own head content so that, at equal specificity, these rules
        // win. Without a head it is placed in front of the whole HTML.
        int head = html.toLowerCase().indexOf("</head>");
        return head >= 0 ? html.substring(0, head) + css + html.substring(head) : css + html;
    }

    private void reloadChapter() {
        Locator locator = controller().getLocator();
        EpubPublication book = controller().getPublication();
        // Same guard as navigateTo. Unlike navigateTo, this always reloads so that new styling is
        // applied to the chapter already shown.
        if (book == null || book.indexOf(locator.getHref()) < 0) {
            return;
        }
        EpubPublication.Chapter chapter = book.getChapters().get(book.indexOf(locator.getHref()));
        webView.loadDataWithBaseURL(BASE_URL, styled(chapter.html), "text/html", "UTF-8", null);
    }

    private void goToChapter(int offset) {
        EpubPublication book = controller().getPublication();
        if (book == null) {
            return;
        }
        // For example, at index 3 of 10 chapters, offset 1 gives 4 and offset -1 gives 2. Moving
        // past either end leaves 0..9, and nothing happens.
        int index = book.indexOf(controller().getLocator().getHref()) + offset;
        if (index >= 0 && index < book.getChapters().size()) {
            navigateTo(book.getChapters().get(index).href, "0");
        }
    }

    /**
     * Scrolls a screen down, or opens the next chapter at the end of this one.
     */
    @Override
    public void nextPage() {
        // Each page scrolls one full WebView height. canScrollVertically(1) is false at the
        // bottom, which is when the next chapter opens at its start.
        if (webView.canScrollVertically(1)) {
            webView.scrollBy(0, webView.getHeight());
            updateProgress();
        } else {
            goToChapter(1);
        }
    }

    @Override
    public void previousPage() {
        if (webView.canScrollVertically(-1)) {
            webView.scrollBy(0, -webView.getHeight());
            updateProgress();
        } else {
            // The previous chapter opens with progression "0", so the reader lands at its top
            // rather than its end.
            goToChapter(-1);
        }
    }

    @Override
    public void onNext() {
        controller().getTtsPresenter().next();
    }

    /**
     * The page is shown (its content is handed to the WebView): loading ends and the bookmark
     * ribbon follows the position.
     */
    @Override
    public void onPageChanged() {
        // Read-aloud is paused on every page change, before the bookmark state and annotations are
        // refreshed.
        container.pauseTts();
        // The container must also implement NavigationBarView.DialogListener for this cast.
        NavigationBarView.DialogListener listener = (NavigationBarView.DialogListener) container;
        if (controller().isBookmarked()) {
            listener.showBookmark();
        } else {
            listener.hideBookmark();
        }
        container.setTocItems(controller().getAnnotations());
    }

    @Override
    public void updateProgress() {
        EpubPublication book = controller().getPublication();
        if (book == null) {
            return;
        }
        int index = book.indexOf(controller().getLocator().getHref());
        int total = book.getChapters().size();
        // Progress counts whole chapters. For example, index 2 of 8 gives 3 * 100 / 8 = 37 with
        // integer division, and a book with no chapters gives 0.
        int progress = total == 0 ? 0 : (index + 1) * 100 / total;
        container.updateSelectionRange(index, total, progress);
    }

    @Override
    public String getPageInfo(int page) {
        return String.valueOf(page);
    }

    @Override
    public Locator getLocator() {
        return controller().getLocator();
    }

    /**
     * Adds a bookmark at the current position.
     */
    @Override
    public void clearSelectionState() {
        // Both bookmark methods refresh the container's annotation list afterwards so that it
        // shows the change.
        controller().addBookmark();
        container.setTocItems(controller().getAnnotations());
    }

    /**
     * Removes the bookmark of the current position.
     */
    @Override
    public void refreshPage() {
        controller().removeBookmark();
        container.setTocItems(controller().getAnnotations());
    }

    @Override
    public void setAnnotations(List<NavigationSection> annotations) {
        this.annotations = annotations;
    }

    @Override
    public void openAnnotation(ReaderHighlight highlight) {
        navigateTo(highlight.getHref(), highlight.getProgression());
    }

    @Override
    public void openHighlight(String href, NavigationItem item) {
        for (NavigationSection annotation : annotations) {
            if (href.equals(annotation.getAnnotationId())) {
                // A matching annotation's start and end CFI are passed as the href and
                // progression. navigateTo returns early unless the start CFI is a chapter href of
                // the book.
                navigateTo(annotation.getStartCfi(), annotation.getEndCfi());
                return;
            }
        }
        // Without a match, the argument itself is treated as a chapter href and opened at its
        // start.
        navigateTo(href, "0");
    }

    /**
     * Highlights the selected text of this chapter, with the colour given.
     */
    @Override
    public void highlightText(String body, int color) {
        if (body != null && !body.isEmpty()) {
            // The colour loses its alpha and becomes six hex digits, for example 0xFF123456 gives
            // "#123456". The note is passed as null.
            controller().addHighlight(body, null, String.format("#%06X", 0xFFFFFF & color));
            container.setTocItems(controller().getAnnotations());
        }
    }

    @Override
    public void showNavigationItem(NavigationItem item, String keyword) {
        // Only NOTE does anything. The stored selection becomes a highlight with the keyword as
        // its note and no colour.
        if (item == NavigationItem.NOTE) {
            controller().addHighlight(selectedText, keyword, null);
            container.setTocItems(controller().getAnnotations());
        }
    }

    /**
     * Searches the book; the results go to the container.
     */
    @Override
    public void search(String query) {
        container.showSearchResults(controller().search(query));
    }

    @Override
    public void getSelectedText(ValueCallback<String> callback) {
        // Answers at once with the stored text, which is empty when nothing has been captured.
        callback.onReceiveValue(selectedText);
    }

    /**
     * Sets the text selected on the page (the page's selection script calls it).
     */
    public void setSelectedText(String text) {
        selectedText = text == null ? "" : text;
    }

    @Override
    public void startSelectionListener() {
        webView.evaluateJavascript("window.getSelection().toString()", value -> {
            // evaluateJavascript returns a JSON value, so a string arrives wrapped in quotes and
            // "null" means no result. Stripping the quotes turns the two-character empty string
            // into an empty selection.
            if (value != null && value.length() > 1 && !"null".equals(value)) {
                setSelectedText(value.substring(1, value.length() - 1));
            }
        });
    }

    @Override
    public void clearHighlight() {
        selectedText = "";
    }

    @Override
    public void setReadingTheme(ReaderTheme readerTheme) {
        this.readerTheme = readerTheme;
        // The theme object is only stored. The reload takes its colours from the controller's
        // settings.
        reloadChapter();
    }

    /**
     * Text settings changed: the chapter is drawn again with them.
     */
    @Override
    public void reloadLayout() {
        reloadChapter();
    }

    @Override
    public void refreshPagination() {
        updateProgress();
    }

    @Override
    public void setBookTitle(String title) {
        this.title = title;
    }

    @Override
    public void setFontScale(double progression) {
        // The argument is not used. The chapter is redrawn with the font size from the settings.
        reloadChapter();
    }

    /**
     * Moves through the book: progression 0..100 of the whole book.
     */
    @Override
    public void setBrightness(double progression) {
        EpubPublication book = controller().getPublication();
        if (book == null || book.getChapters().isEmpty()) {
            return;
        }
        // For example, 55 with 8 chapters gives 4.4, which truncates to index 4. 100 gives 8,
        // which the cap brings down to the last index, 7.
        int index = (int) Math.min(book.getChapters().size() - 1, progression * book.getChapters().size() / 100);
        navigateTo(book.getChapters().get(index).href, "0");
    }

    @Override
    public void onResumeReading() {
        controller().getTtsPresenter().play();
    }

    @Override
    public void onPauseReading() {
        controller().getTtsPresenter().pause();
    }

    @Override
    public void syncState() {
        controller().getTtsPresenter().play();
    }

    @Override
    public void pause() {
        paused = true;
        webView.onPause();
        // The position is saved on every pause, whether or not the view was already paused.
        controller().savePosition();
    }

    @Override
    public void resume() {
        // A resume without an earlier pause leaves the WebView as it is.
        if (paused) {
            paused = false;
            webView.onResume();
        }
    }

    @Override
    public void release() {
        selectedText = "";
    }

    @Override
    public void destroy() {
        // Guarded because attach may never have created the WebView.
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
        }
    }

    @Override
    public void reset() {
        // Only the scroll returns to the top. The locator keeps its recorded progression.
        webView.scrollTo(0, 0);
    }

    @Override
    public void restart() {
        controller().getTtsPresenter().stop();
    }

    @Override
    public void onScrollStart() {
        // Any scroll clears the container's selection.
        container.clearSelection();
    }

    @Override
    public void showReaderMenu() {
    }

    @Override
    public void showBars() {
    }

    @Override
    public void hideBars() {
    }

    @Override
    public void showNavigation() {
    }

    @Override
    public void hideNavigation() {
    }

    @Override
    public void showTocItem() {
    }

    @Override
    public void onLoaded() {
    }

    @Override
    public void showUrl(String url) {
        webView.loadUrl(url);
    }
}
