package velvitro.reader.record.model.network;

import app.common.record.model.entity.Record;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import velvitro.reader.favorites.model.network.response.FavoriteResponse;
import velvitro.reader.holds.model.network.response.HoldItem;
import velvitro.reader.library.model.network.LibraryItemsResponse;
import velvitro.reader.record.model.network.response.CarouselRecord;
import velvitro.reader.record.model.network.response.RecordDetail;
import velvitro.reader.record.model.network.response.RecordResources;
import velvitro.reader.record.model.network.response.Review;
import velvitro.reader_kotlin.data.server.history.response.AvailabilityRecordResponse;

/**
 * The record detail's calls: the record, its details, related records, items and reviews, its availability for the
 * patron, borrowing it, holding it and marking it favourite.
 */
public interface RecordService {

    @GET("/opac/api/v2/records/{recordId}")
    Call<Record> getRecord(@Path("recordId") String recordId);

    @GET("/opac/api/v2/records/{recordId}/availability")
    Call<AvailabilityRecordResponse> getAvailability(@Path("recordId") String recordId,
                                                     @Query("patronId") String patronId);

    /** The record's subjects. */
    @GET("/opac/api/v2/records/{recordId}/detail")
    Call<RecordDetail> getDetail(@Path("recordId") String recordId);

    @GET("/opac/api/v2/records/{recordId}/resources")
    Call<RecordResources> getResources(@Path("recordId") String recordId);

    /** The records related to this one (of its collections and its author). */
    @GET("/opac/api/v2/records/{recordId}/related")
    Call<List<CarouselRecord>> getRelated(@Path("recordId") String recordId);

    /** The library's items of the record (the issues of a serial). */
    @GET("/opac/api/v2/records/{recordId}/items")
    Call<LibraryItemsResponse> getItems(@Path("recordId") String recordId, @Query("patronId") String patronId);

    @GET("/opac/api/v2/records/{recordId}/reviews")
    Call<List<Review>> getReviews(@Path("recordId") String recordId);

    /** Checks the record out; a hold the patron has on it ends with the loan. */
    @FormUrlEncoded
    @POST("/opac/api/v2/records/{recordId}/checkout")
    Call<HoldItem> checkout(@Path("recordId") String recordId, @Field("patronId") String patronId,
                            @Field("issueDate") String issueDate);

    @FormUrlEncoded
    @POST("/opac/api/v2/records/{recordId}/hold")
    Call<HoldItem> hold(@Path("recordId") String recordId, @Field("patronId") String patronId);

    @POST("/opac/api/v2/holds/{holdId}/cancel")
    Call<HoldItem> cancelHold(@Path("holdId") String holdId);

    @POST("/opac/api/v2/patrons/{patronId}/favorites")
    Call<FavoriteResponse> addFavorite(@Path("patronId") String patronId, @Query("resourceId") String resourceId);

    /** Answers the favourites removed. */
    @DELETE("/opac/api/v2/patrons/{patronId}/favorites")
    Call<List<FavoriteResponse>> removeFavorite(@Path("patronId") String patronId,
                                                @Query("resourceId") String resourceId);
}
