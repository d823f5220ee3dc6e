package api;

import com.alibaba.fastjson.JSONObject;
import com.melsaria.yuanchong.entity.v2.Resultboolean;
import com.melsaria.yuanchong.network.BaseResponse;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

/** The user's watch history and like/collect toggles. */
public interface UserApi {

    @POST("api/user/watchHistory")
    Call<BaseResponse<JSONObject>> uploadWatchHistory(@Body RequestBody body);

    /** Data true when the like was toggled. */
    @POST("api/user/like/{rsLaunchId}")
    Call<Resultboolean> like(@Path("rsLaunchId") int rsLaunchId);

    /** Data true when the collect was toggled. */
    @POST("api/user/collect/{rsLaunchId}")
    Call<Resultboolean> collect(@Path("rsLaunchId") int rsLaunchId);
}
