/*
 * Fetches driving statistics from a single endpoint, data/average.aspx on the configured host,
 * where the df field picks which statistic comes back. Each public method differs only in its df
 * code and in the model class the XML reply is parsed into. getStatisticApi posts the form from
 * getStatisticParam and lets SimpleXmlRequest do the parsing. VIN, UUID and df are encrypted here,
 * while the user id arrives already encrypted from LoginManager.
 */
package com.ixrotec.modulelib.network;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.ixrotec.modulelib.common.manager.AppInformationManager;
import com.ixrotec.modulelib.common.manager.LoginManager;
import com.ixrotec.modulelib.model.statistic.community.CommunityStatisticModel;
import com.ixrotec.modulelib.model.statistic.info.StatisticsInfoModel;
import com.ixrotec.modulelib.model.statistic.patten.StatisticsPattenModel;
import com.ixrotec.modulelib.model.statistic.rank.RankStatisticModel;
import com.ixrotec.modulelib.model.statistic.speed.StatisticsSpeedModel;
import com.ixrotec.modulelib.network.config.NetworkConfig;
import com.ixrotec.dcsapi.core.AES256Cipher;
import com.ixrotec.modulelib.volley.app.MyVolley;
import com.ixrotec.modulelib.volley.toolbox.SimpleXmlRequest;

import java.util.HashMap;
import java.util.Map;

public class StatisticNetwork {

    /**
     * Every statistic shares this path; only df changes.
     */
    private static final String API_PATH = "data/average.aspx";

    /**
     * Each df code is sent encrypted and pairs with the model class its method passes.
     */
    private static final String VALUE_VEDI = "vedi";
    private static final String VALUE_VSP = "vsp";
    private static final String VALUE_VDP = "vdp";
    private static final String VALUE_EDI = "edi";
    private static final String VALUE_DF = "frk";

    public static void getAverageDrivingInformation(Context context, final Response.Listener<StatisticsInfoModel> listener, final Response.ErrorListener errorListener) {

        getStatisticApi(context, NetworkConfig.getHostUrl() + API_PATH, VALUE_VEDI, StatisticsInfoModel.class, listener, errorListener);
    }

    public static void getAverageDrivingSpeed(Context context, final Response.Listener<StatisticsSpeedModel> listener, final Response.ErrorListener errorListener) {

        getStatisticApi(context, NetworkConfig.getHostUrl() + API_PATH, VALUE_VSP, StatisticsSpeedModel.class, listener, errorListener);
    }

    public static void getAverageDrivingPattern(Context context, final Response.Listener<StatisticsPattenModel> listener, final Response.ErrorListener errorListener) {

        getStatisticApi(context, NetworkConfig.getHostUrl() + API_PATH, VALUE_VDP, StatisticsPattenModel.class, listener, errorListener);
    }

    public static void getAverageDrivingInformationByEngine(Context context, final Response.Listener<CommunityStatisticModel> listener, final Response.ErrorListener errorListener) {

        getStatisticApi(context, NetworkConfig.getHostUrl() + API_PATH, VALUE_EDI, CommunityStatisticModel.class, listener, errorListener);
    }

    public static void getFuelConsumptionRanking(Context context, final Response.Listener<RankStatisticModel> listener, final Response.ErrorListener errorListener) {

        getStatisticApi(context, NetworkConfig.getHostUrl() + API_PATH, VALUE_DF, RankStatisticModel.class, listener, errorListener);
    }

    /**
     * Fields are put in order, so if an encryption throws, the map keeps only the fields added
     * before the failure and the request is still sent.
     */
    private static Map<String, String> getStatisticParam(String df) {
        Map<String, String> params = new HashMap<String, String>();
        try {
            params.put("vin", AES256Cipher.AES_Encode(AppInformationManager.getInstance().getVinNumber(), "AES256_KEY_PLACEHOLDER_32_BYTES!"));
            params.put("uud", AES256Cipher.AES_Encode(AppInformationManager.getInstance().getUUID(), "AES256_KEY_PLACEHOLDER_32_BYTES!"));
            params.put("uid", LoginManager.getInstance().getEncryptUserId());
            params.put("df", AES256Cipher.AES_Encode(df, "AES256_KEY_PLACEHOLDER_32_BYTES!"));

        } catch (Exception  e) {
            e.printStackTrace();
        }

        return params;
    }

    /**
     * The form is computed once, when the request is created, so every retry resends the same
     * values. The retry policy waits 50 s, then 100 s, then 200 s across three attempts.
     */
    private static <T> void getStatisticApi(Context context, String url, String df, Class<T> clazz, final Response.Listener<T> listener, final Response.ErrorListener errorListener) {

        SimpleXmlRequest<T> request = new SimpleXmlRequest<T>(
                Request.Method.POST, url, clazz,
                listener, errorListener, getStatisticParam(df)
        );
        request.setRetryPolicy(new DefaultRetryPolicy(50000, 2, 1f));
        MyVolley.getRequestQueue().add(request);
    }

}
