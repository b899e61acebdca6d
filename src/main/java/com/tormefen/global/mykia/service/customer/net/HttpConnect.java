/*
 * Wraps one shared OkHttp client and uses it for Google Places Nearby Search lookups. getInstance
 * builds the object on its first call and then keeps returning it. The private constructor sets up
 * a cookie store, a logging interceptor and 30-second timeouts. getNearBySearch builds a GET URL
 * and enqueues it, so the caller's Callback receives the outcome later on an OkHttp thread.
 */
package com.tormefen.global.mykia.service.customer.net;

import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.ixrotec.modulelib.common.AutoLinkApi;
import com.ixrotec.modulelib.common.model.GeoPointModel;
import com.ixrotec.modulelib.network.config.NetworkConfig;
import com.ixrotec.modulelib.utils.LocaleUtil;
import com.tormefen.global.mykia.service.customer.BuildConfig;

import java.io.UnsupportedEncodingException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

public class HttpConnect {
    private static HttpConnect instance;
    private OkHttpClient client;

    public static HttpConnect getInstance(){
        if(instance == null){
            instance = new HttpConnect();
        }
        return instance;
    }

    private HttpConnect(){
        CookieManager manager = new CookieManager();
        // With ACCEPT_ALL, cookies from any host are stored in this manager, which the jar wraps,
        // so cookies set by one response are sent on later requests through this client.
        manager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
        JavaNetCookieJar jar = new JavaNetCookieJar(manager);

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // setLevel returns the same interceptor. The two calls run in order, so the level ends at
        // BODY in debug builds (headers plus bodies are logged) and at NONE in release builds.
        LogHelper.getInstance().logDebug("TEST1", "HttpConnect() HEADERS = " + logging.setLevel(HttpLoggingInterceptor.Level.HEADERS).toString());
        LogHelper.getInstance().logDebug("TEST1", "HttpConnect() BODY = " + logging.setLevel(BuildConfig.DEBUG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE).toString());
        try{
            client = new OkHttpClient.Builder()
                    .addInterceptor(logging)
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .cookieJar(jar)
                    .build();
        }catch(Exception e){
            LogHelper.getInstance().logError("TEST1", "HttpConnect exception : " + e.getMessage());
        }
    }

    public void getNearBySearch(GeoPointModel model, String keyword, Callback callback){
        // The radius is in metres. The keyword is appended URL-encoded as UTF-8. The
        // language comes from the app context's locale.
        String encodedKeyword;
        try {
            encodedKeyword = URLEncoder.encode(keyword, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // This branch keeps the keyword unencoded, but Java requires every platform to support
            // UTF-8, so in practice it does not run.
            encodedKeyword = keyword;
        }
        // Latitude and longitude are appended straight from the model's getters, joined by a
        // comma, with no encoding.
        String url = NetworkConfig.url("mykia.url.google", "https://maps.googleapis.com/maps/api/place/nearbysearch/json?location=") + model.getLatitude() + "," + model.getLongitude() + "&radius=160934&keyword=" + encodedKeyword + "&key=YOUR_API_KEY&language=" + LocaleUtil.getLocaleLanguege(AutoLinkApi.getInstance().getContext());
        Request request = new Request.Builder().url(url).build();
        // enqueue returns immediately; OkHttp calls onFailure for network errors and onResponse
        // otherwise, including for non-2xx statuses.
        client.newCall(request).enqueue(callback);
    }
}
