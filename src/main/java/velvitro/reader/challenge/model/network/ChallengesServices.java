/*
 * Declares the HTTP endpoints for challenges: the public active list, per-patron lists (all,
 * active, history), creation and deletion. Each method returns an RxJava Single, which sends its
 * request when subscribed. Because each path starts with a slash, Retrofit resolves it from the
 * host root of the base URL. The history call takes free-form query options and yields an untyped
 * Object body.
 */
package velvitro.reader.challenge.model.network;

import java.util.List;
import java.util.Map;

import rx.Single;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import velvitro.reader.challenge.model.network.request.ChallengeBody;
import velvitro.reader.challenge.model.network.response.Challenge;

public interface ChallengesServices {

    /* Challenges public */
    @GET("/opac/api/v2/challenges/active")
    Single<List<Challenge>> getChallengePublicActive();

    /* Challenges by PATRON id */
    @GET("/opac/api/v2/patrons/{patronID}/challenges")
    Single<List<Challenge>> getChallengesByPatron(@Path("patronID") String patronID);

    /* Challenges active by PATRON id */
    @GET("/opac/api/v2/patrons/{patronID}/challenges/active")
    Single<List<Challenge>> getChallengesActiveByPatron(@Path("patronID") String patronID);

    /* Challenges history by PATRON id */
    @GET("/opac/api/v2/patrons/{patronID}/challenges/history")
    Single<Object> getChallengesHistoryByPatron(@Path("patronID") String patronID,
                                       @QueryMap Map<String, String> options);

    /**
     * Creates a challenge for the patron, sending ChallengeBody through the client's converter as
     * the request body and emitting the created Challenge.
     */
    @POST("/opac/api/v2/patrons/{patronID}/challenges")
    Single<Challenge> postChallenges(@Path("patronID") String patronID, @Body ChallengeBody body);

    /**
     * Both path segments are required, and the response body is read as a plain String.
     */
    @DELETE("/opac/api/v2/patrons/{patronID}/challenges/{challengeID}")
    Single<String> deleteChallenges(@Path("patronID") String patronID, @Path("challengeID") String challengeID);
}
