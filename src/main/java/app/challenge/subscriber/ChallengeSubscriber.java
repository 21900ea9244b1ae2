/*
 * Adapts a single-value RxJava result to ChallengeCallback. Success passes the list through
 * unchanged. Any failure becomes the no-argument onError, so the throwable itself never reaches
 * the callback.
 */
package app.challenge.subscriber;

import java.util.List;

import app.challenge.ChallengeCallback;

import rx.SingleSubscriber;

import velvitro.reader.challenge.model.network.response.Challenge;

public class ChallengeSubscriber extends SingleSubscriber<List<Challenge>> {

    private final ChallengeCallback callback;

    public ChallengeSubscriber(ChallengeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onError(Throwable e) {
        callback.onError();
    }

    @Override
    public void onSuccess(List<Challenge> challenges) {
        callback.onChallengesLoaded(challenges);
    }

}
