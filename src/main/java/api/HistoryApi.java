/*
 * Retrofit endpoints whose paths are resolved against the configured base URL. Each method only
 * builds a Call, which does nothing until it is executed or enqueued. The recommend list is
 * filtered by location, device id and tag; records are sent as a request body list.
 */
package api;

import com.melsaria.yuanchong.entity.GiftBean;
import com.melsaria.yuanchong.entity.v2.ResultListRsInfoV2DetailDTO;
import com.melsaria.yuanchong.entity.v2.Resultboolean;
import com.melsaria.yuanchong.entity.v2.RsV2RecordVO;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/** Recommend list, gift and watch records of the backend. */
public interface HistoryApi {

    /**
     * Retrofit leaves out a query parameter whose value is null, so any of these filters can be
     * skipped.
     */
    @GET("api/v2/rs/recommend")
    Call<ResultListRsInfoV2DetailDTO> getRecommendList(@Query("province") String province, @Query("city") String city,
                                                       @Query("district") String district, @Query("deviceId") String deviceId,
                                                       @Query("tag") String tag);

    @GET("api/gift")
    Call<GiftBean> getGift();

    /**
     * The whole list goes as one body, serialized by the configured converter.
     */
    @POST("api/v2/rs/records")
    Call<Resultboolean> uploadRecords(@Body List<RsV2RecordVO> records);
}
