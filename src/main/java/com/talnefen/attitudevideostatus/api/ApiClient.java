package com.talnefen.attitudevideostatus.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client for the backend. The base URL is read from the system property
 * "api.base.url", so a run points the app at its server without a code change.
 */
public class ApiClient {

    private static Retrofit retrofit;

    public static Retrofit getClient() {
        // Without the property the client talks to localhost on port 8080. Retrofit requires the
        // base URL to end with "/".
        String baseUrl = System.getProperty("api.base.url", "http://localhost:8080/");
        // The client is rebuilt whenever the property changes, so each test server gets its own
        // client; otherwise the cached one is reused.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            // Callbacks run on the main thread, where the screens touch their views.
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(mainHandler::post)
                    .build();
        }
        return retrofit;
    }

    /** Tells the user when the server answered with an error. */
    public static void handleResponse(Activity activity, Response<?> response) {
        // Only non-2xx answers show a message; callers still check isSuccessful before reading the
        // body.
        if (!response.isSuccessful()) {
            f.a.a.e_2.g(activity, "Server error " + response.code()).show();
        }
    }
}
