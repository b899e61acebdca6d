/*
 * Fetches the dealership list near a given location with one GET request on the shared Volley
 * queue. getDealerShipList builds the request, and both its getParams and getUrl overrides call
 * getDealerShipListParams, so each call builds a new map in which every value, the fixed ones
 * included, is passed through AES256Cipher.AES_Encode with AES_KEY. appendQuery then URL-encodes
 * that map into the query string. The response body is only written to the debug log and nothing
 * is handed back to the caller.
 */
package com.ixrotec.modulelib.network;

import android.location.Location;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ixrotec.modulelib.common.manager.AppInformationManager;
import com.ixrotec.modulelib.network.config.NetworkConfig;
import com.ixrotec.dcsapi.core.AES256Cipher;
import com.ixrotec.modulelib.volley.app.MyVolley;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class DealerNetwork {

    /**
     * Key used by every AES_Encode call in this class.
     */
    private static final String AES_KEY = "YOUR_AES_KEY_HERE";

    /**
     * If location is null, the NullPointerException from getLatitude is caught inside
     * getDealerShipListParams, so the request still goes out with only the vin, uud and df
     * entries.
     */
    public static void getDealerShipList(final Location location) {
        String URL = NetworkConfig.getHostUrl() + "data/dealership.aspx";
        StringRequest strReq = new StringRequest(Request.Method.GET, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Test", "DealerNetwork : " + response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Each call rebuilds the map, so the values are encrypted again every time Volley
                // asks for them.
                return getDealerShipListParams(location);
            }

            // GET requests carry no body, so the same parameters go in the query string.
            @Override
            public String getUrl() {
                // getParamsEncoding is Volley's parameter charset, so the query string is encoded
                // with the charset Volley would use for a form body.
                return appendQuery(super.getUrl(), getDealerShipListParams(location), getParamsEncoding());
            }
        };
        MyVolley.getRequestQueue().add(strReq);
    }

    /**
     * Appends each entry as key=value, both URL-encoded, starting with '?' unless the URL already
     * holds one and using '&' after that: "h/d.aspx" with {a=1, b=2} gives "h/d.aspx?a=1&b=2". The
     * entry order follows HashMap iteration and is not fixed, and an empty map returns the URL
     * unchanged.
     */
    private static String appendQuery(String url, Map<String, String> params, String encoding) {
        StringBuilder sb = new StringBuilder(url);
        char sep = url.indexOf('?') < 0 ? '?' : '&';
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                sb.append(sep).append(URLEncoder.encode(e.getKey(), encoding))
                        .append('=').append(URLEncoder.encode(e.getValue(), encoding));
                sep = '&';
            }
        } catch (UnsupportedEncodingException e) {
            // An unknown charset name becomes an unchecked exception, because getUrl cannot throw
            // checked ones.
            throw new RuntimeException(e);
        }
        return sb.toString();
    }

    /**
     * An encryption failure is only printed, so the map keeps just the entries put before it,
     * possibly none, and the request is still sent with it.
     */
    private static Map<String, String> getDealerShipListParams(Location location) {
        Map<String, String> params = new HashMap<>();
        try {
            params.put("vin", AES256Cipher.AES_Encode(AppInformationManager.getInstance().getVinNumber(), AES_KEY));
            params.put("uud", AES256Cipher.AES_Encode(AppInformationManager.getInstance().getUUID(), AES_KEY));
            params.put("df", AES256Cipher.AES_Encode( "kw", AES_KEY));
            params.put("lat", AES256Cipher.AES_Encode(String.valueOf(location.getLatitude()), AES_KEY));
            params.put("lon", AES256Cipher.AES_Encode(String.valueOf(location.getLongitude()), AES_KEY));
            params.put("rad", AES256Cipher.AES_Encode( "50000", AES_KEY));
            params.put("sf", AES256Cipher.AES_Encode( "rp", AES_KEY));
        } catch (Exception e){
            e.printStackTrace();
        }
        return params;
    }
}
