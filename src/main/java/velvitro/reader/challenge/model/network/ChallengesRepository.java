/*
 * Fetches the public active challenges by building a ChallengesServices proxy from the client that
 * RetrofitClient.getInstance() returns, and hands back that call's Single without subscribing to
 * it.
 */
package velvitro.reader.challenge.model.network;

import java.util.List;

import rx.Single;

import velvitro.reader.challenge.model.network.response.Challenge;
import velvitro.reader.utils.network.RetrofitClient;

public class ChallengesRepository {

    private final RetrofitClient retrofitClient;

    public ChallengesRepository() {
        this.retrofitClient = RetrofitClient.getInstance();
    }

    /* Services */
    private ChallengesServices getService() {
        // Retrofit.create builds a new dynamic proxy for the interface each time this runs, so
        // each call gets its own service instance.
        return this.retrofitClient.getRetrofit().create(ChallengesServices.class);
    }

    /* Challenges public active */
    public Single<List<Challenge>> getPublicActiveChallenges() {
        return getService().getChallengePublicActive();
    }

}
