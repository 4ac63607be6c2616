/*
 * Builds the one Retrofit instance that every API call goes through, with Gson for JSON bodies and
 * the callback executor set below.
 */
package com.aldabex.teachmaxapp.Util;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    public static final String BASE_URL = "http://api.example/app_live_version19/";
    private static Retrofit retrofit = null;

    public static Retrofit getClient() {
        // Built on the first call and reused afterwards, so BASE_URL and the converter stay fixed
        // for the rest of the process.
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    // the screens touch their views in the callbacks: deliver them on the main thread
                    .callbackExecutor(runnable -> new Handler(Looper.getMainLooper()).post(runnable))
                    .build();
        }
        return retrofit;
    }
}
