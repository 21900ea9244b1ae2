package velvitro.reader.base.view;

/**
 * Told when the app's first screen starts (foreground) and when its last screen stops (background).
 */
public interface AppStateListener {

    void onAppForeground(int numberOfAppInForeground);

    void onAppBackground();
}
