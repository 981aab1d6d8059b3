/*
 * Builds Retrofit instances that share one Gson and one OkHttpClient and deliver callbacks on the
 * main thread. getClient gives Call-based services and can turn off redirect following; getClientJ
 * adds the RxJava 2 call adapter so service methods can return Rx types. The two static helpers
 * convert between JSON text and objects with the same Gson.
 */
package com.zalnemex.Retrofit;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import java.util.concurrent.Executor;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class APIClient {

    private static final Gson gson = new Gson();
    private static final OkHttpClient httpClient = new OkHttpClient();
    // callbacks on the main thread, as Retrofit does on Android (its platform check misses other hosts)
    private static final Executor mainThread = new Handler(Looper.getMainLooper())::post;

    public static Retrofit getClient(String baseUrl) {
        return getClient(baseUrl, true);
    }

    // followRedirects false lets callers see the server's 302 (expired link) themselves
    public static Retrofit getClient(String baseUrl, boolean followRedirects) {
        // newBuilder shares the base client's connection pool and dispatcher, so the no-redirect
        // variant opens no separate pool.
        OkHttpClient client = followRedirects ? httpClient : httpClient.newBuilder().followRedirects(false).build();
        // Each call builds a new Retrofit, and Retrofit rejects a base URL whose path does not end
        // with "/".
        return new Retrofit.Builder().baseUrl(baseUrl).client(client).callbackExecutor(mainThread)
                .addConverterFactory(GsonConverterFactory.create(gson)).build();
    }

    public static Retrofit getClientJ(String baseUrl) {
        return new Retrofit.Builder().baseUrl(baseUrl).client(httpClient).callbackExecutor(mainThread)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson)).build();
    }

    public static <T> T getJsonToClassObject(String json, Class<T> type) {
        // Malformed JSON makes Gson throw JsonSyntaxException to the caller.
        return gson.fromJson(json, type);
    }

    public static String getClassObjectToJson(Object object) {
        return gson.toJson(object);
    }
}
