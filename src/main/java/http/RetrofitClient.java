/*
 * Keeps one shared client and gives out service implementations from its Retrofit. getInstance
 * compares the stored base URL with the cached instance's URL and builds a new instance when they
 * differ. Callers should therefore fetch it anew rather than keep an old one.
 */
package http;

import android.os.Handler;
import android.os.Looper;

import com.melsaria.yuanchong.network.MyApplication;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The backend's Retrofit. The base URL is the "baseUrl" setting, read on each getInstance();
 * every request carries the stored "flutter.token" as header "token". Callbacks run on the main thread.
 */
public class RetrofitClient {
    private static RetrofitClient instance;

    private final String baseUrl;
    private final Retrofit retrofit;

    private RetrofitClient(String baseUrl) {
        this.baseUrl = baseUrl;
        // The token is read inside the interceptor, so each request sends the value stored when it
        // is sent. A missing token sends an empty header.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .header("token", MyApplication.getString("flutter.token", "")).build()))
                .build();
        Handler mainHandler = new Handler(Looper.getMainLooper());
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainHandler::post)
                .build();
    }

    public static synchronized RetrofitClient getInstance() {
        String url = MyApplication.getString("baseUrl", "http://localhost:8080/");
        // Retrofit needs the base URL to end with "/"; a stored value without it makes the
        // constructor throw.
        if (instance == null || !instance.baseUrl.equals(url)) {
            instance = new RetrofitClient(url);
        }
        return instance;
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }
}
