/*
 * Splits Retrofit's Callback into hooks. A 2xx response goes to onSuccess. Any other HTTP response
 * goes to onFailed, which by default logs the code, message and URL. Network or conversion errors
 * are logged in onFailure. onFinish comes last on each path.
 */
package http;

import android.util.Log;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** A successful response goes to onSuccess, any other to onFailed; onFinish follows every outcome. */
public abstract class ResultCallback<T> implements Callback<T> {
    private static final String TAG = "ResultCallback";

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            onSuccess(call, response);
        } else {
            onFailed(call, response);
        }
        // Runs after either branch; an exception thrown from onSuccess or onFailed would skip it.
        onFinish();
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        Log.e(TAG, "request failed: " + call.request().url(), t);
        onFinish();
    }

    public abstract void onSuccess(Call<T> call, Response<T> response);

    public void onFailed(Call<T> call, Response<T> response) {
        Log.e(TAG, "HTTP " + response.code() + " " + response.message() + ": " + call.request().url());
    }

    /** Called after onSuccess, onFailed or onFailure. */
    public void onFinish() {
        Log.d(TAG, "finish");
    }
}
