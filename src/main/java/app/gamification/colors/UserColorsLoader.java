package app.gamification.colors;

import android.util.Pair;

import java.util.List;

import n.e_2;
import n.i_2;

import app.gamification.colors.rx.ColorsSubscriber;

import velvitro.reader.gamification.model.network.GamificationApiClient;
import velvitro.reader.gamification.model.network.response.ColorResponse;

/**
 * It loads the users colors
 */
public class UserColorsLoader {

    private final GamificationApiClient api = new GamificationApiClient();

    /**
     * All lookups are gathered into one list of (uuid, color) pairs, which reaches the callback
     * through ColorsSubscriber.
     */
    public void loadColors(List<String> users, ColorsCallback callback) {
        e_2.v(users)
                .t(this::colorForUser)
                .c0()
                .d0()
                .r(new ColorsSubscriber(callback));
    }

    /**
     * Each color is paired with its uuid, so a result can still be matched to its user once the
     * lookups are merged.
     */
    private i_2 colorForUser(String uuid) {
        return api.getService()
                .getColorByUser(uuid)
                .m(i_2.i(new ColorResponse()))
                .j(color -> new Pair<>(uuid, color));
    }
}
