/*
 * Runs asynchronous HTTP GET requests with OkHttp and reports each outcome through one success
 * flag and one string. Each call builds a new client with 20-second connect, write and read
 * timeouts, records its Call in activeCall, and enqueues it. Callbacks arrive on OkHttp worker
 * threads, not the main thread.
 */
package app.util2;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpHelper {
    /**
     * Holds only the most recently started call; each new request overwrites it, so a cancel
     * through this field reaches only the latest request.
     */
    public static Call activeCall;

    /**
     * success is true only for a 2xx response, and then res is the body. Otherwise res starts with
     * "error:" followed by the exception message or the error body.
     */
    public interface HttpCallback {
        void onResult(boolean success, String res);
    }

    public static void httpGet(String url, final HttpCallback callback) {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        //创建一个Request
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        Call call = okHttpClient.newCall(request);
        activeCall = call;
        call.enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                callback.onResult(false, "error:" + e.getMessage());
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // isSuccessful covers codes 200 to 299; a 404, for example, falls into the else
                // branch and yields "error:" plus its body.
                if (response.isSuccessful()) {
                    String res = Objects.requireNonNull(response.body()).string();
                    // the body may carry access tokens, so only its size is logged
                    LogUtil.log("res>> length " + res.length());
                    callback.onResult(true, res);
                } else {
                    // a response body can only be read once
                    String error = response.body().string();
                    LogUtil.log("response error>>" + error);
                    callback.onResult(false, "error:" + error);
                }
            }
        });
    }
}
