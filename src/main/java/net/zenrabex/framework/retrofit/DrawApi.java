/*
 * Retrofit declarations for the tournament draw and schedule endpoints, with paths relative to the
 * base URL of the Retrofit instance that DrawService builds from. getDrawsJson and getSchedule
 * return the raw body, which DrawService parses by hand. getDraws returns a Flowable that Retrofit
 * fills from its converter.
 */
package net.zenrabex.framework.retrofit;

import io.reactivex.Flowable;

import java.util.List;

import net.zenrabex.model.MatchDrawSingle;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface DrawApi {

    String METHOD_DRAW = "tournaments/draw";
    String METHOD_DRAW2 = METHOD_DRAW + "?tm={tm}&issingle={issingle}&tmid={tmid}&matchid={matchid}&isdraw={isdraw}&season={season}";
    String METHOD_SCHEDULE = "tournaments/schedule";

    @POST(METHOD_DRAW)
    Flowable<List<MatchDrawSingle>> getDraws(@Field("tm") String tm, @Field("isSingle") int isSingle, @Field("tmid") int tmid, @Field("isrefresh") int isrefresh);

    /**
     * Arguments go in the query string of a POST; the grandSlam argument is sent under the matchid
     * key.
     */
    @POST(METHOD_DRAW)
    Call<ResponseBody> getDrawsJson(@Query("tm") String tm,
                                  @Query("issingle") int isSingle,
                                  @Query("tmid") int tmid,
                                  @Query("matchid") int grandSlam,
                                  @Query("isdraw") int isDraw,
                                  @Query("season") int season);

    /**
     * The isMatchId argument is sent as matchid; DrawService passes its refresh flag in this slot.
     */
    @POST(METHOD_SCHEDULE)
    Call<ResponseBody> getSchedule(@Query("tm") String tm,
                                  @Query("isSingle") int isSingle,
                                  @Query("tmid") int tmId,
                                  @Query("matchid") int isMatchId,
                                  @Query("season") int season,
                                  @Query("isType") String isType,
                                  @Query("ordertype") String orderType);
}
