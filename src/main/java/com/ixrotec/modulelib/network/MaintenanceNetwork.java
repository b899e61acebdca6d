/*
 * Requests warranty and maintenance data for the current vehicle by POSTing to two server pages
 * through the shared Volley queue. Both public methods hand the caller's listeners straight to
 * Volley, so the raw response string is delivered unchanged. Their getParams overrides call the
 * private builders, which encrypt the VIN, the device UUID and, for warranty only, the current
 * country code with AES_KEY. The values are read when Volley builds the request body, not when the
 * public method is called.
 */
package com.ixrotec.modulelib.network;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.ixrotec.modulelib.common.AutoLinkApi;
import com.ixrotec.modulelib.common.manager.AppInformationManager;
import com.ixrotec.modulelib.network.config.NetworkConfig;
import com.ixrotec.dcsapi.core.AES256Cipher;
import com.ixrotec.modulelib.utils.CodeUtil;
import com.ixrotec.modulelib.volley.app.MyVolley;

import java.util.HashMap;
import java.util.Map;

public class MaintenanceNetwork {

    /**
     * Key used by both parameter builders in this class.
     */
    private static final String AES_KEY = "YOUR_AES_KEY_HERE";

    /**
     * @Function Request The Warranty Data
     */
    public static void getWarrantyApi(final Response.Listener<String> listener, final Response.ErrorListener errorListener) {
        String URL = NetworkConfig.getHostUrl() + "data/warrenty.aspx";
        StringRequest strReq = new StringRequest(Request.Method.POST, URL, listener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return getWarrantyParam();
            }
        };
        MyVolley.getRequestQueue().add(strReq);
    }

    /**
     * @Function Request The Maintenance Data
     */
    public static void getMaintenanceApi(final Response.Listener<String> listener, final Response.ErrorListener errorListener) {
        String URL = NetworkConfig.getHostUrl() + "data/materialsimple.aspx";
        StringRequest strReq = new StringRequest(Request.Method.POST, URL, listener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return getMaintenanceParam();
            }
        };
        MyVolley.getRequestQueue().add(strReq);
    }

    /**
     * Reads the context from the AutoLinkApi singleton rather than taking one as an argument. Any
     * exception is only printed, so the map keeps just the entries put so far, possibly none, and
     * the request is still sent.
     */
    private static Map<String, String> getWarrantyParam() {
        Map<String, String> params = new HashMap<String, String>();
        try {
            params.put("vin", AES256Cipher.AES_Encode(AppInformationManager.getInstance().getVinNumber(), AES_KEY));                   // Vin Code
            params.put("uud", AES256Cipher.AES_Encode(AppInformationManager.getInstance().getUUID(), AES_KEY));
            params.put("ctc", AES256Cipher.AES_Encode(CodeUtil.getCountryCode(AutoLinkApi.getInstance().getContext()), AES_KEY));   // 현재 국가 코드
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Same fields as the warranty request without the country code. After an encryption failure
     * the request still goes out with whatever entries were added.
     */
    private static Map<String, String> getMaintenanceParam() {
        Map<String, String> params = new HashMap<String, String>();
        try {
            params.put("vin", AES256Cipher.AES_Encode(AppInformationManager.getInstance().getVinNumber(), AES_KEY));                   // Vin Code
            params.put("uud", AES256Cipher.AES_Encode(AppInformationManager.getInstance().getUUID(), AES_KEY));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

}
