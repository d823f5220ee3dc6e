package user;

import android.text.TextUtils;

import com.melsaria.yuanchong.entity.v2.Resultboolean;
import com.melsaria.yuanchong.network.MyApplication;

import java.util.HashSet;
import java.util.Set;

import api.UserApi;
import http.RetrofitClient;
import io.reactivex.Observable;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Login state and the ids the user liked or collected in this run. */
public class UserManager {
    private final Set<Integer> likedIds = new HashSet<>();
    private final Set<Integer> collectedIds = new HashSet<>();

    public boolean isLogin() {
        return !TextUtils.isEmpty(MyApplication.getString("flutter.token", ""));
    }

    public Set<Integer> getLikedIds() {
        return likedIds;
    }

    public boolean isLiked(int rsLaunchId) {
        return likedIds.contains(rsLaunchId);
    }

    public boolean isCollected(int rsLaunchId) {
        return collectedIds.contains(rsLaunchId);
    }

    /** Toggles the like on the server; emits true (on the main thread) when it was done. */
    public Observable<Boolean> like(int rsLaunchId) {
        return toggle(true, likedIds, rsLaunchId);
    }

    /** Toggles the collect on the server; emits true (on the main thread) when it was done. */
    public Observable<Boolean> collect(int rsLaunchId) {
        return toggle(false, collectedIds, rsLaunchId);
    }

    private Observable<Boolean> toggle(boolean like, Set<Integer> ids, int id) {
        return Observable.create(emitter -> {
            UserApi api = RetrofitClient.getInstance().create(UserApi.class);
            (like ? api.like(id) : api.collect(id)).enqueue(new Callback<Resultboolean>() {
                @Override
                public void onResponse(Call<Resultboolean> call, Response<Resultboolean> response) {
                    boolean done = response.isSuccessful() && response.body() != null
                            && Boolean.TRUE.equals(response.body().getData());
                    if (done && !ids.remove(id)) {
                        ids.add(id);
                    }
                    emitter.onNext(done);
                    emitter.onComplete();
                }

                @Override
                public void onFailure(Call<Resultboolean> call, Throwable t) {
                    emitter.onNext(false);
                    emitter.onComplete();
                }
            });
        });
    }
}
