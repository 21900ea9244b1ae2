package velvitro.reader.nubePlayer.view;

/**
 * The web player's screen as its WebViewClient sees it.
 */
public interface NubePlayerView {

    /** The player page has loaded: the loading view goes away. */
    void hideNonVideoView();
}
