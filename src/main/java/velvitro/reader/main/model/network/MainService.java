/*
 * Retrofit turns each method into a GET against its base URL. Locale becomes a query parameter and
 * patronId fills the path segment, and each answer arrives as a single-value Rx Single.
 */
package velvitro.reader.main.model.network;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Single;
import velvitro.reader.main.model.network.response.ConfigurationResponse;
import velvitro.reader_kotlin.data.server.picture.response.PatronTutorResponse;

/**
 * Library API calls of the main screen's session start.
 */
public interface MainService {

    @GET("/opac/api/v2/configuration")
    Single<ConfigurationResponse> getConfiguration(@Query("locale") String locale);

    @GET("/opac/api/v2/patrons/{patronId}/tutors")
    Single<List<PatronTutorResponse>> getTutors(@Path("patronId") String patronId);
}
