/*
 * Each getService call creates a GamificationService proxy from the shared Retrofit client.
 */
package velvitro.reader.gamification.model.network;

import velvitro.reader.utils.network.RetrofitClient;

public class GamificationApiClient {

    public GamificationService getService() {
        return RetrofitClient.getInstance().getRetrofit().create(GamificationService.class);
    }
}
