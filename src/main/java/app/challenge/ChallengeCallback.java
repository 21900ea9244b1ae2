/*
 * Receives the outcome of a challenge load: either the loaded list, or an error signal that
 * carries no details.
 */
package app.challenge;

import java.util.List;

import velvitro.reader.challenge.model.network.response.Challenge;

public interface ChallengeCallback {
    void onChallengesLoaded(List<Challenge> challengesList);

    void onError();
}
