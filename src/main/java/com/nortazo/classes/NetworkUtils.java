package com.nortazo.classes;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetworkUtils {

    /**
     * Callbacks are posted to the main thread, where they may touch views.
     */
    public static Retrofit initRetrofit(String baseUrl) {
        // A new Retrofit and handler are built on every call; nothing is cached between screens.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainHandler::post)
                .build();
    }
}
