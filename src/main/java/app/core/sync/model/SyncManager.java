/*
 * Uploads a picture file to the patron's profile on the server and reports the outcome twice: to
 * the one SyncCallback passed with the call, and to every SyncListener registered through listen.
 * The upload runs on an IO thread, and both kinds of notification arrive on the Android main
 * thread.
 */
package app.core.sync.model;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import velvitro.reader.utils.AppPreferences;
import velvitro.reader_kotlin.data.server.picture.PicturePatronsService;
import velvitro.reader_kotlin.data.server.picture.PicturePatronsServiceFactory;

/**
 * Keeps the patron's profile picture on the server in step with the one taken on this device: the picture file is
 * uploaded (POST /opac/api/v2/patrons/{userId}/picture) and the listeners are told when it is done.
 */
public class SyncManager {

    private final List<SyncListener> listeners = new ArrayList<>();

    public void listen(SyncListener listener) {
        listeners.add(listener);
    }

    public void syncPicture(File picture, SyncCallback callback) {
        PicturePatronsService service = new PicturePatronsServiceFactory().createService();
        // A missing file or a null service ends the call at once with an empty result, and no
        // listener hears of it.
        if (picture == null || !picture.exists() || service == null) {
            callback.onResult("");
            return;
        }
        RequestBody body = RequestBody.create(picture, MediaType.parse("image/jpeg"));
        // Sent as the multipart field "file", named after the local file and typed image/jpeg.
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", picture.getName(), body);
        service.postPatronUserPicture(AppPreferences.getInstance().getUserId(), part)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    callback.onResult(response.getProfilePicture());
                    // Looping over a copy lets a listener call listen while it is being notified
                    // without disturbing the loop.
                    for (SyncListener listener : new ArrayList<>(listeners)) {
                        listener.onComplete();
                    }
                }, error -> {
                    callback.onResult("");
                    for (SyncListener listener : new ArrayList<>(listeners)) {
                        listener.onError(error.getLocalizedMessage());
                    }
                });
    }
}
