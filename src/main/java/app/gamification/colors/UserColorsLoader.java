/*
 * Fetches one color per user id from the gamification API and hands the complete list of id and
 * color pairs to a callback in a single call.
 */
package app.gamification.colors;

import android.util.Pair;

import java.util.List;

import rx.Observable;
import rx.Single;

import app.gamification.colors.rx.ColorsSubscriber;

import velvitro.reader.gamification.model.network.GamificationApiClient;
import velvitro.reader.gamification.model.network.response.ColorResponse;

/**
 * It loads the users colors
 */
public class UserColorsLoader {

    private final GamificationApiClient api = new GamificationApiClient();

    /**
     * Each id becomes its own request, and flatMapSingle merges results in completion order, so
     * each pair carries its id. toList waits for every request, so the callback fires once, and an
     * empty id list gives an empty result.
     */
    public void loadColors(List<String> users, ColorsCallback callback) {
        Observable.from(users)
                .flatMapSingle(this::colorForUser)
                .toList()
                .toSingle()
                .subscribe(new ColorsSubscriber(callback));
    }

    private Single<Pair<String, ColorResponse>> colorForUser(String uuid) {
        // A failed request for one user resumes with a default ColorResponse rather than an error,
        // so one bad id does not fail the whole list.
        return api.getService()
                .getColorByUser(uuid)
                .onErrorResumeNext(Single.just(new ColorResponse()))
                .map(color -> new Pair<>(uuid, color));
    }
}
