/*
 * Adapts the single list result of the color load to a ColorsCallback, turning a Throwable into
 * its localized message.
 */
package app.gamification.colors.rx;

import android.util.Pair;

import app.gamification.colors.ColorsCallback;

import java.util.List;

import rx.SingleSubscriber;

import velvitro.reader.gamification.model.network.response.ColorResponse;

public class ColorsSubscriber extends SingleSubscriber<List<Pair<String, ColorResponse>>> {
    private final ColorsCallback callback;

    public ColorsSubscriber(ColorsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onError(Throwable e) {
        // getLocalizedMessage can return null for exceptions built without a message, so
        // ColorsCallback.onError may receive null.
        callback.onError(e.getLocalizedMessage());
    }

    @Override
    public void onSuccess(List<Pair<String, ColorResponse>> colors) {
        callback.onColorsLoaded(colors);
    }
}
