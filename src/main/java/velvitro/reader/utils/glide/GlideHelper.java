package velvitro.reader.utils.glide;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import velvitro.reader.base.view.App;
import velvitro.reader.utils.AppStorage;

/**
 * Cover images kept on the device, in the covers folder.
 */
public class GlideHelper {

    private static GlideHelper instance;

    public static synchronized GlideHelper getInstance() {
        if (instance == null) {
            instance = new GlideHelper();
        }
        return instance;
    }

    /**
     * Writes the bitmap as the cover of the given id: JPEG for ".jpg", PNG otherwise.
     */
    public void saveBitmap(String id, Bitmap bitmap, String extension) {
        File file = new File(AppStorage.getCoversDir(), id + extension);
        Bitmap.CompressFormat format =
                ".jpg".equalsIgnoreCase(extension) ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 90, out);
        } catch (IOException e) {
            velvitro.reader.utils.data.AppLogger.logException(e);
        }
    }

    /**
     * Fetches the cover at the url in the background and keeps it as the cover of the record.
     */
    public void saveCover(final String recordId, final String coverImageUrl) {
        if (coverImageUrl == null || coverImageUrl.isEmpty()) {
            return;
        }
        final String extension = coverImageUrl.toLowerCase().endsWith(".jpg") ? ".jpg" : ".png";
        new Thread(() -> {
            FutureTarget<Bitmap> target = null;
            try {
                target = Glide.with(App.getAppContext()).asBitmap().load(coverImageUrl).submit();
                Bitmap bitmap = target.get();
                saveBitmap(recordId, bitmap, extension);
            } catch (Exception e) {
                velvitro.reader.utils.data.AppLogger.logException(e);
            } finally {
                Glide.with(App.getAppContext()).clear(target);
            }
        }).start();
    }

    public void loadImageCenterCrop(String url, ImageView imageView) {
        Glide.with(imageView).load(url).centerCrop().into(imageView);
    }

    /** Shows the placeholder until the image is loaded; crop: centre-crop it to the view. */
    public void loadImage(String url, ImageView imageView, int placeholder, boolean crop) {
        if (crop) {
            Glide.with(imageView).load(url).placeholder(placeholder).centerCrop().into(imageView);
        } else {
            Glide.with(imageView).load(url).placeholder(placeholder).into(imageView);
        }
    }

    /**
     * The image at the url, with the placeholder drawable while it loads or when it fails.
     */
    public void loadImage(String url, ImageView imageView, int placeholder) {
        Glide.with(imageView).load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }

    /** Fetches the image into Glide's cache so it shows at once later. */
    public void preload(String url) {
        Glide.with(App.getAppContext()).load(url).preload();
    }
}
