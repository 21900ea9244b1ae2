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
import velvitro.reader_kotlin.data.server.history.response.AvailabilityRecordResponse;

/**
 * The record detail's calls: the record, its availability for the patron, borrowing it, holding it and marking
 * it favourite.
 */
public interface RecordService {

    @GET("/opac/api/v2/records/{recordId}")
    Call<Record> getRecord(@Path("recordId") String recordId);

    @GET("/opac/api/v2/records/{recordId}/availability")
    Call<AvailabilityRecordResponse> getAvailability(@Path("recordId") String recordId,
                                                     @Query("patronId") String patronId);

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
