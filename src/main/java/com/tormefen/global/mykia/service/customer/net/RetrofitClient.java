/*
 * Builds the backend API once and hands the same RestApi to every caller. The constructor combines
 * a cookie store kept between requests, logging that depends on the build type, 30-second connect,
 * read and write timeouts, and a callback executor on the main thread. All of this is fixed at
 * construction, so changing a setting has no effect until the process restarts.
 */
package com.tormefen.global.mykia.service.customer.net;

import android.os.Handler;
import android.os.Looper;

import com.ixrotec.modulelib.network.config.NetworkConfig;
import com.tormefen.global.mykia.service.customer.BuildConfig;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.concurrent.TimeUnit;

import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit for the customer backend: base BuildConfig.ServerUrl (host replaceable through the
 * system property mykia.url.api), plain Gson, and one OkHttp client set up like HttpConnect.
 */
public class RetrofitClient {
    private static RetrofitClient instance;
    private RestApi restApi;

    public static RetrofitClient getInstance() {
        // Built lazily on the first getInstance call; every later call gets the same instance and
        // the same RestApi.
        if (instance == null) {
            instance = new RetrofitClient();
        }
        return instance;
    }

    private RetrofitClient() {
        CookieManager manager = new CookieManager();
        // ACCEPT_ALL keeps every cookie the server sets, and JavaNetCookieJar sends them back on
        // later requests, so session cookies carry across calls for as long as this client lives.
        manager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // Request and response bodies are logged only in debug builds; release builds log nothing.
        logging.setLevel(BuildConfig.DEBUG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);

        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(logging)
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .cookieJar(new JavaNetCookieJar(manager))
                .build();

        // Callbacks run on the main thread, as Retrofit does by itself only when it detects Dalvik.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        restApi = new Retrofit.Builder()
                .baseUrl(NetworkConfig.url("mykia.url.api", BuildConfig.ServerUrl))
                .client(client)
                .callbackExecutor(mainHandler::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(RestApi.class);
    }

    /**
     * Returns the RestApi built in the constructor; no new instance is created.
     */
    public RestApi create() {
        return restApi;
    }
}
