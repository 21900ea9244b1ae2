/*
 * launch opens the single image at position through an ACTION_VIEW intent built from that URI
 * string. For a null list or an index past the end it returns without starting anything.
 */
package velvitro.reader.galleryImages.view.launcher;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.List;

/**
 * Shows an image gallery's pages, from the given one, in the device's image viewer.
 */
public class ComicsReaderLauncher {

    private final Context context;
    private final List<String> images;
    private final int position;

    public ComicsReaderLauncher(Context context, List<String> images, int position) {
        this.context = context;
        this.images = images;
        this.position = position;
    }

    public void launch() {
        if (images == null || position >= images.size()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(images.get(position)));
        // NEW_TASK lets startActivity run from a context that is not an activity, such as the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
