/*
 * Each method creates a fresh Api proxy from the shared RetrofitClient and returns an unsubscribed
 * Single. The resource call uses the client's default Retrofit. The session call first points it
 * at QUANEREL_URL.
 */
package velvitro.reader.quanerel.model.network;

import app.book.model.Book;

import es.velvitro.digitalbaseltd.R;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import rx.Single;
import rx.schedulers.Schedulers;
import velvitro.reader.base.view.App;
import velvitro.reader.quanerel.model.network.response.SessionKeyResponse;
import velvitro.reader.utils.network.RetrofitClient;
import velvitro.reader_kotlin.data.server.model.quanerel.QuaneRelResourceResponse;
import velvitro.reader_kotlin.data.server.quanerel.QuanerelSessionRequest;

/**
 * Audiobook calls of QuanerelManager: a loan's audiobook resources from the library, and the
 * engine's session key from the audiobook content API (QUANEREL_URL). Every call runs on an io
 * thread.
 */
public class QuanerelClient {

    interface Api {
        /**
         * The leading slash makes both paths absolute, so Retrofit resolves them against the host
         * of the base URL and drops any path the base URL carries.
         */
        @GET("/opac/api/v2/checkouts/{checkoutId}/audiobook")
        Single<QuaneRelResourceResponse> getAudiobook(@Path("checkoutId") String checkoutId);

        @POST("/v4/sessions")
        Single<SessionKeyResponse> createSession(@Body QuanerelSessionRequest request);
    }

    final RetrofitClient retrofit = RetrofitClient.getInstance();

    public Single<QuaneRelResourceResponse> loadInfo(Book book) {
        // The loan id fills the checkoutId path segment.
        return retrofit.getRetrofit().create(Api.class).getAudiobook(book.getLoanId()).subscribeOn(Schedulers.io());
    }

    public Single<SessionKeyResponse> getSessionKey(String accountId) {
        // The request names a single account, and the base URL is read from resources on every
        // call.
        return retrofit.withBaseUrl(App.getAppContext().getString(R.string.QUANEREL_URL)).create(Api.class)
                .createSession(new QuanerelSessionRequest(new String[]{accountId}, "Nubeplayer"))
                .subscribeOn(Schedulers.io());
    }
}
