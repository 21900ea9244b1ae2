package velvitro.reader.main.view.links;

import android.content.Intent;
import android.net.Uri;

import velvitro.reader.base.view.App;

/**
 * Opens a web address outside the app, in the browser the device chooses.
 */
public class UrlOpener {

    private final String url;

    public UrlOpener(String url) {
        this.url = url;
    }

    public void open() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        App.getAppContext().startActivity(intent);
    }
}
