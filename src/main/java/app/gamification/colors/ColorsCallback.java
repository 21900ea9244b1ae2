/*
 * Callback contract that receives either an error message or the full list of user id and color
 * pairs once loading ends.
 */
package app.gamification.colors;

import android.util.Pair;

import java.util.List;

import velvitro.reader.gamification.model.network.response.ColorResponse;

public interface ColorsCallback {
    void onError(String errorMessage);

    void onColorsLoaded(List<Pair<String, ColorResponse>> colors);
}
