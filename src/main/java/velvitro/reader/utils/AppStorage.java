/*
 * Resolves the app's private folders for audio, video, covers, cached responses, full books and
 * pictures, all under the internal files directory except the pictures storage folder, which
 * prefers external app storage. Loading the class creates these folders, resets the pictures
 * storage folder and moves any data left in the old external app folder into the files directory.
 * The getters only build File objects, and only createDirectories creates folders on disk.
 */
package velvitro.reader.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import es.velvitro.digitalbaseltd.R;

import java.io.File;
import java.io.IOException;

import velvitro.reader.base.view.App;

import org.apache.commons.io.FileUtils;

public class AppStorage {

    private static final String DIR_AUDIO = "audio";
    private static final String DIR_VIDEO = "video";
    private static final String DIR_RESPONSE = ".response";
    private static final String DIR_COVERS = ".covers";
    private static final String DIR_THUMBNAIL = ".thumbnail";
    private static final String DIR_FULL_BOOK = "full_book";
    private static final String MY_SELF_ITEM = "my_self.jpeg";
    /**
     * Captured when the class loads, so App.getAppContext must already return a context before
     * AppStorage is first used.
     */
    private static final Context appContext = App.getAppContext();

    static {
        // Runs once per process, at class load; later calls to createDirectories have to be made
        // by callers.
        createDirectories();
    }

    public static void createDirectories() {
        try {
            appContext.getFilesDir().mkdirs();
            AppStorage.getResponseDir().mkdirs();
            AppStorage.getFullBookDir().mkdirs();
            AppStorage.getAudioDir().mkdirs();
            AppStorage.getVideoDir().mkdirs();
            AppStorage.getCoversDir().mkdirs();

            // The pictures folder must exist before the self picture file is created, or
            // createNewFile fails with an IOException.
            File picturesDir = new File(appContext.getFilesDir(), Environment.DIRECTORY_PICTURES);
            picturesDir.mkdirs();

            // Creates an empty file only when none exists; an existing self picture is kept.
            AppStorage.getSelfPictureFile().createNewFile();
            // The pictures storage dir is emptied and recreated on every class load, unless it falls
            // back to the pictures dir that holds the self picture.
            if (AppStorage.getPicturesStorageDir().exists() && !getPicturesStorageDir().equals(getPicturesDir())) AppUtils.deleteRecursive(getPicturesStorageDir());
            AppStorage.getPicturesStorageDir().mkdirs();

            // Move data left in the legacy external storage folder into the internal files dir
            File externalStorage = new File(
                    Environment.getExternalStorageDirectory() + File.separator + "Android" +
                            File.separator + "data" + File.separator + appContext.getPackageName());

            if (externalStorage.exists()) {
                // Merges into the files directory, so files with the same relative path are
                // overwritten by the copies from external storage.
                FileUtils.copyDirectory(externalStorage, new File(AppStorage.appContext.getFilesDir().toString()));
                // Remove the legacy folder with its contents once they have been copied.
                AppUtils.deleteRecursive(externalStorage);
            }

        } catch (IOException e) {
            //TODO how i must manage i/o exceptions on startup?
        }
    }

    /**
     * The final call deletes the whole files directory, self picture included; nothing is
     * recreated until createDirectories runs again.
     */
    public static void clearCachedFiles() {
        AppUtils.deleteRecursive(AppStorage.getAudioDir());
        AppUtils.deleteRecursive(AppStorage.getResponseDir());
        AppUtils.deleteRecursive(AppStorage.getFullBookDir());
        AppUtils.deleteRecursive(AppStorage.getCoversDir());
        AppUtils.deleteRecursive(appContext.getFilesDir());
    }

    public static File getAudioDir() {
        // File resolves a child that starts with a separator under the parent, so this names
        // files-dir/audio just like the other folders.
        return new File(appContext.getFilesDir(), File.separator + DIR_AUDIO);
    }

    public static File getResponseDir() {
        return new File(appContext.getFilesDir(), DIR_RESPONSE);
    }

    public static File getCoversDir() {
        return new File(appContext.getFilesDir(), DIR_COVERS);
    }

    public static File getFullBookDir() {
        // The dot prefix gives the folder the name .full_book.
        return new File(appContext.getFilesDir(), "." + DIR_FULL_BOOK);
    }

    public static File getPicturesDir() {
        return new File(appContext.getFilesDir(), Environment.DIRECTORY_PICTURES);
    }

    public static File getPicturesStorageDir() {
        // Null when shared storage is unavailable, in which case the internal pictures folder is
        // used.
        File externalDir = appContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (externalDir == null) {
            return AppStorage.getPicturesDir();
        }
        return externalDir;
    }

    public static File getThumbnailDir() {
        // createDirectories does not create this folder, so a caller must create it before writing
        // into it.
        return new File(appContext.getFilesDir(), DIR_THUMBNAIL);
    }

    public static File getSelfPictureFile() {
        File picturesDir = AppStorage.getPicturesDir();
        return new File(picturesDir, MY_SELF_ITEM);
    }

    public static File getVideoDir() {
        return new File(appContext.getFilesDir(), File.separator + DIR_VIDEO);
    }

    public static Uri getFileUri(File file) {
        try {
            // The authority comes from the app_file_provider string resource; the file has to lie
            // under a path that the provider declares.
            return FileProvider.getUriForFile(appContext, appContext.getString(R.string.app_file_provider), file);
        } catch (IllegalStateException error) {
            throw error;
        }
    }
}
