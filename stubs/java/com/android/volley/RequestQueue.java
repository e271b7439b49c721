/*
 * Stand-in for Volley's RequestQueue (see Request.java): sends each request on a background thread with
 * the app's OkHttp client builder (so the shop.server.url setting applies) and delivers on the main thread.
 */
package com.android.volley;

import android.os.Handler;
import android.os.Looper;
import com.pelvovel.repository.net.core.http.OKHttpsUtils;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class RequestQueue {

    private final OkHttpClient client = OKHttpsUtils.INSTANCE.getHttpClientBuilder(false).build();
    private final Handler main = new Handler(Looper.getMainLooper());

    public <T> Request<T> add(final Request<T> request) {
        // Each request runs on its own new thread, with no cache, retries or cancellation, whereas
        // Volley's RequestQueue sends requests through a cache thread and a fixed pool of network
        // dispatchers.
        new Thread(() -> {
            try {
                okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.url);
                byte[] body = request.getBody();
                if (request.method == Request.Method.POST) {
                    builder.post(RequestBody.create(MediaType.parse(request.getBodyContentType()), body == null ? new byte[0] : body));
                }
                okhttp3.Response response = client.newCall(builder.build()).execute();
                ResponseBody responseBody = response.body();
                String text = responseBody == null ? "" : responseBody.string();
                if (!response.isSuccessful()) throw new Exception("HTTP " + response.code() + ": " + text);
                final T result = request.parseResponse(text);
                main.post(() -> request.deliverResponse(result));
            } catch (final Exception e) {
                main.post(() -> request.deliverError(new VolleyError(e.getMessage(), e)));
            }
        }).start();
        return request;
    }
}
