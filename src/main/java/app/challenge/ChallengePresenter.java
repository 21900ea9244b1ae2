/*
 * Starts a load of the public active challenges from the repository and routes its single result
 * to the caller's callback through a ChallengeSubscriber.
 */
package app.challenge;

import app.challenge.subscriber.ChallengeSubscriber;

import velvitro.reader.challenge.model.network.ChallengesRepository;

public class ChallengePresenter {

    private final ChallengesRepository service = new ChallengesRepository();

    public void loadChallenges(ChallengeCallback callback) {
        service.getPublicActiveChallenges()
                .subscribe(new ChallengeSubscriber(callback));
    }
}
