package velvitro.reader.otk.view;

/**
 * A portal web page's screen, told by its WebViewClient how the page load goes.
 */
public interface OtkView {

    /** A page has started loading. */
    void onLoadingStarted();

    /** The page has loaded and is shown. */
    void onPageShown();

    /** The portal answered that it is under maintenance. */
    void onMaintenance();

    /** The page could not be loaded; connected tells whether the device has a network. */
    void onConnectionChanged(boolean connected);
}
