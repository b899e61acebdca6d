/*
 * Sends the registration, profile-edit, drive-mode and agreement requests for the current user,
 * and captures and uploads a screenshot of the current screen. Each public request method builds a
 * Volley request, adds it to the shared MyVolley queue and returns at once, and the matching
 * private params method builds the form fields when Volley asks for them. Almost every value is
 * encrypted with AES256Cipher and AES_KEY, but uid is taken already encrypted from LoginManager.
 * Two responses also update shared state: the drive mode id goes into LoginManager and the
 * agreement result into AppInformationManager. saveScreenShot is meant to run before
 * uploadScreenShot with the same filePath and imgPath, since the upload reads the file at filePath
 * + imgPath.
 */
package com.ixrotec.modulelib.network;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.ixrotec.modulelib.common.manager.AppInformationManager;
import com.ixrotec.modulelib.common.manager.LoginManager;
import com.ixrotec.modulelib.model.user.UserInformationModel;
import com.ixrotec.modulelib.network.config.NetworkConfig;
import com.ixrotec.dcsapi.core.AES256Cipher;
import com.ixrotec.modulelib.utils.CodeUtil;
import com.ixrotec.modulelib.utils.FileControl;
import com.ixrotec.modulelib.utils.HmDateUtil;
import com.ixrotec.modulelib.volley.app.MyVolley;
import com.ixrotec.modulelib.volley.toolbox.MultiPartRequest;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class LoginNetwork {

    /**
     * Key for every AES_Encode call in this class; the other network classes each declare their
     * own.
     */
    private static final String AES_KEY = "YOUR_AES_KEY_HERE";

    /**
     * @Function 서버에서 Drive Mode ID 요청
     */
    public static void getDriveModeIdApi(final Response.Listener<String> listener, final Response.ErrorListener errorListener) {
        String URL = NetworkConfig.getHostUrl() + "data/drivemodeid.aspx";
        StringRequest strReq = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Removes every occurrence of "success_" before storing the id, so
                        // "success_12" is saved as "12"; a body without the prefix is stored as it
                        // is. The listener still receives the unmodified response.
                        LoginManager.getInstance().setDriveMode(response.replace("success_", ""));
                        // Runs after setDriveMode, so the caller's listener can already read the
                        // stored mode; listener must not be null.
                        listener.onResponse(response);
                    }
                }, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // VIN and UUID are read when Volley asks for the params, not when
                // getDriveModeIdApi is called.
                return getDriveModeIdParam(AppInformationManager.getInstance().getVinNumber(),
                        AppInformationManager.getInstance().getUUID());
            }
        };
        MyVolley.getRequestQueue().add(strReq);
    }

    /**
     * @Function 서버로 등록 요청
     */
    public static void sendRegisterApi(final Context context, final UserInformationModel userInformationModel, final Response.Listener<String> listener, final Response.ErrorListener errorListener) {
        String URL = NetworkConfig.getHostUrl() + "data/settings.aspx";
        StringRequest strReq = new StringRequest(Request.Method.POST, URL,
                listener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // If building the encrypted fields throws, the error is only printed and
                // super.getParams() is used; Volley's base Request returns null there, so the POST
                // is sent with an empty body instead of failing.
                try {
                    return getRegisterParams(context, userInformationModel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return super.getParams();
            }
        };
        // Turns off Volley's response cache for this request, so its response is neither served
        // from nor stored in the cache.
        strReq.setShouldCache(false);
        MyVolley.getRequestQueue().add(strReq);
    }

    /**
     * @Function 서버로 사용자 정보 수정 요청
     */
    public static void sendEditUserInformation(final Context context, final UserInformationModel userInformationModel, final Response.Listener<String> listener, final Response.ErrorListener errorListener) {
        String URL = NetworkConfig.getHostUrl() + "data/settingedit.aspx";
        StringRequest strReq = new StringRequest(Request.Method.POST, URL,
                listener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Same fallback as registration: any failure while building the fields sends the
                // edit request with an empty body.
                try {
                    return getEditUserInformationParams(context, userInformationModel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return super.getParams();
            }
        };
        MyVolley.getRequestQueue().add(strReq);
    }

    /**
     * Failures are caught here, so the map may hold only vin, or nothing, and the request is still
     * sent.
     */
    private static Map<String, String> getDriveModeIdParam(String mVinCode, String deviceUUID) {
        Map<String, String> params = new HashMap<String, String>();
        try {
            params.put("vin", AES256Cipher.AES_Encode(mVinCode, AES_KEY));                                       // Vin Code
            params.put("uud", AES256Cipher.AES_Encode(deviceUUID, AES_KEY));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Throws on the first failure instead of catching it, so sendRegisterApi never receives a
     * partial map. Vehicle fields come from AppInformationManager's vehicle model and personal
     * fields from userInformationModel; a null model throws NullPointerException, which the catch
     * in sendRegisterApi also handles.
     */
    private static Map<String, String> getRegisterParams(Context context, UserInformationModel userInformationModel) throws NoSuchPaddingException, InvalidAlgorithmParameterException, UnsupportedEncodingException, IllegalBlockSizeException, BadPaddingException, NoSuchAlgorithmException, InvalidKeyException {
        Map<String, String> params = new HashMap<String, String>();
        params.put("vin", AES256Cipher.AES_Encode(AppInformationManager.getInstance().getVinNumber(), AES_KEY));                   // Vin Code
        params.put("uud", AES256Cipher.AES_Encode(AppInformationManager.getInstance().getUUID(), AES_KEY));                   // Device UUID
        params.put("arc", AES256Cipher.AES_Encode(CodeUtil.getCountryCodeGroup(context), AES_KEY));   // 국가 코드 그룹
        params.put("ctc", AES256Cipher.AES_Encode(CodeUtil.getCountryCode(context), AES_KEY));   // 현재 국가 코드
        params.put("pmac", AES256Cipher.AES_Encode(CodeUtil.getMarshMallowMacAddress(context), AES_KEY));    // 기기 MAC 주소
        params.put("ptype", AES256Cipher.AES_Encode(Build.MODEL, AES_KEY));          // 기기 모델명
        params.put("pos", AES256Cipher.AES_Encode("Android" + Build.VERSION.RELEASE, AES_KEY));                   // OS Version
        params.put("uid", LoginManager.getInstance().getEncryptUserId());                   // User ID
        params.put("ctm", AES256Cipher.AES_Encode(HmDateUtil.getUserCurrentDate(), AES_KEY));                   // User Current Date Info
        params.put("vmac", AES256Cipher.AES_Encode("none", AES_KEY));                   // Vehicle MAC Address
        params.put("vc", AES256Cipher.AES_Encode(AppInformationManager.getInstance().getVehicleInformationModel().getModelCode(), AES_KEY));                  // Vehicle Model Code (차량 모델코드)
        params.put("vn", AES256Cipher.AES_Encode(AppInformationManager.getInstance().getVehicleInformationModel().getModelDesc(), AES_KEY));                  // Vehicle Model Name (차량 모델명)
        params.put("vy", AES256Cipher.AES_Encode(AppInformationManager.getInstance().getVehicleInformationModel().getYear(), AES_KEY));                  // Vehicle Manufacturing Year
        params.put("ved", AES256Cipher.AES_Encode(AppInformationManager.getInstance().getVehicleInformationModel().getEngineCode(), AES_KEY));                 // Vehicle Engine Code (엔진코드)
        params.put("ven", AES256Cipher.AES_Encode(AppInformationManager.getInstance().getVehicleInformationModel().getEngineDesc(), AES_KEY));                 // Vehicle Engine Model Name (엔진 모델명)
        params.put("vsn", AES256Cipher.AES_Encode(AppInformationManager.getInstance().getVehicleInformationModel().getSerialNum(), AES_KEY));                  // Vehicle Serial Number (시리얼 코드)
        params.put("tit", AES256Cipher.AES_Encode(userInformationModel.getTitle(), AES_KEY));                   // User Title
        params.put("fun", AES256Cipher.AES_Encode(userInformationModel.getFirstName(), AES_KEY));                   // User First Name
        params.put("lun", AES256Cipher.AES_Encode(userInformationModel.getLastName(), AES_KEY));                   // User Last Name
        params.put("pum", AES256Cipher.AES_Encode(userInformationModel.getPhoneNumber(), AES_KEY));    // 핸드폰 번호
        // The home number always gets a "home:" prefix, and a null number becomes "home:null"
        // through string concatenation.
        params.put("spum", AES256Cipher.AES_Encode("home:" + userInformationModel.getHomeNumber(), AES_KEY));                   // 집전화 번호
        params.put("em", AES256Cipher.AES_Encode(userInformationModel.getEmail(), AES_KEY));                   // 이메일주소
        params.put("rst", AES256Cipher.AES_Encode(userInformationModel.getState(), AES_KEY));                   // User State
        params.put("ptc", AES256Cipher.AES_Encode(userInformationModel.getPostCode(), AES_KEY));                   // Post Code
        params.put("crn", AES256Cipher.AES_Encode(userInformationModel.getLicenceNumber(), AES_KEY));        // 운전면허 번호
        // Thousands separators are removed before encryption, so "12,345" is sent as "12345"; a
        // null odometer throws and aborts the whole map.
        params.put("odo", AES256Cipher.AES_Encode(userInformationModel.getOdometer().replace(",", ""), AES_KEY));                   // ODO Meter
        params.put("cc", AES256Cipher.AES_Encode(userInformationModel.getFavoriteDealerCode(), AES_KEY));                   // 즐겨찾기 딜러십 코드
        return params;
    }

    /**
     * Holds fewer fields than registration: identity fields, the editable name, contact and
     * address fields, and the fixed df value. Like getRegisterParams it throws instead of
     * returning a partial map.
     */
    private static Map<String, String> getEditUserInformationParams(Context context, UserInformationModel userInformationModel) throws NoSuchPaddingException, InvalidAlgorithmParameterException, UnsupportedEncodingException, IllegalBlockSizeException, BadPaddingException, NoSuchAlgorithmException, InvalidKeyException {
        Map<String, String> params = new HashMap<String, String>();
        params.put("vin", AES256Cipher.AES_Encode(AppInformationManager.getInstance().getVinNumber(), AES_KEY));                   // Vin Code
        params.put("uud", AES256Cipher.AES_Encode(AppInformationManager.getInstance().getUUID(), AES_KEY));                   // Device UUID
        params.put("uid", LoginManager.getInstance().getEncryptUserId());                   // User ID
        params.put("tit", AES256Cipher.AES_Encode(userInformationModel.getTitle(), AES_KEY));                   // User Title
        params.put("fun", AES256Cipher.AES_Encode(userInformationModel.getFirstName(), AES_KEY));                   // User First Name
        params.put("lun", AES256Cipher.AES_Encode(userInformationModel.getLastName(), AES_KEY));                   // User Last Name
        params.put("em", AES256Cipher.AES_Encode(userInformationModel.getEmail(), AES_KEY));                   // 이메일주소
        params.put("rst", AES256Cipher.AES_Encode(userInformationModel.getState(), AES_KEY));                   // User State
        params.put("ptc", AES256Cipher.AES_Encode(userInformationModel.getPostCode(), AES_KEY));                   // Post Code
        params.put("pum", AES256Cipher.AES_Encode(userInformationModel.getPhoneNumber(), AES_KEY));    // 핸드폰 번호
        params.put("spum", AES256Cipher.AES_Encode("home:" + userInformationModel.getHomeNumber(), AES_KEY));                   // 집전화 번호
        params.put("df", AES256Cipher.AES_Encode("usu", AES_KEY));
        return params;
    }

    /**
     * Grabs the window's decor view as a bitmap, scales it with FileControl.resizeBitmapImage
     * using 512, and writes it with FileControl.saveBitmapImage to filePath and imgPath. Returns
     * the result of saveBitmapImage, or false if any step throws.
     */
    public static boolean saveScreenShot(Activity activity, String filePath, String imgPath) {
        try{
            View v = activity.getWindow().getDecorView();
            // getDrawingCache only builds a bitmap while the drawing cache is enabled, so it is
            // switched on just for the capture and off again afterwards.
            v.setDrawingCacheEnabled(true);
            boolean isSucceed = FileControl.saveBitmapImage(filePath, imgPath, FileControl.resizeBitmapImage(v.getDrawingCache(), 512));
            v.setDrawingCacheEnabled(false);
            return isSucceed;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void uploadScreenShot(final UserInformationModel userInformationModel, String filePath, final String imgPath, final Response.Listener<String> listener, Response.ErrorListener errorListener) {
        try {
            String URL = NetworkConfig.getHostUrl() + "data/agreement.aspx";
            // The file is read from filePath + imgPath, so filePath must end with a separator:
            // "/sdcard/app/" and "sign.png" give "/sdcard/app/sign.png".
            MultiPartRequest multiPartRequest = new MultiPartRequest(URL, getAgreementParams(userInformationModel), new File(filePath + imgPath), imgPath, "aimg", errorListener, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Any response containing "success" sets the app-setting flag to true and any
                    // other response sets it to false, before the caller's listener runs; error
                    // responses leave the flag unchanged.
                    AppInformationManager.getInstance().setAppSetting(response.contains("success"));
                    listener.onResponse(response);
                }
            });
            MyVolley.getRequestQueue().add(multiPartRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The full name is the first and last name joined by one space. ctm comes from
     * HmDateUtil.getUserAgreeCurrentDate, not the getUserCurrentDate value used for registration.
     * Like the other builders that throw, it returns no partial map.
     */
    private static Map<String, String> getAgreementParams(UserInformationModel userInformationModel) throws NoSuchPaddingException, InvalidAlgorithmParameterException, UnsupportedEncodingException, IllegalBlockSizeException, BadPaddingException, NoSuchAlgorithmException, InvalidKeyException {
        Map<String, String> params = new HashMap<String, String>();
        params.put("vin", AES256Cipher.AES_Encode(AppInformationManager.getInstance().getVinNumber(), AES_KEY));                   // Vin Code
        params.put("uud", AES256Cipher.AES_Encode(AppInformationManager.getInstance().getUUID(), AES_KEY));                   // Device UUID
        params.put("uid", LoginManager.getInstance().getEncryptUserId());                   // User ID
        params.put("un", AES256Cipher.AES_Encode(userInformationModel.getFirstName() + " " + userInformationModel.getLastName(), AES_KEY));                   // User Full Name
        params.put("em", AES256Cipher.AES_Encode(userInformationModel.getEmail(), AES_KEY));                   // 이메일주소
        params.put("pum", AES256Cipher.AES_Encode(userInformationModel.getPhoneNumber(), AES_KEY));    // 핸드폰 번호
        params.put("ctm", AES256Cipher.AES_Encode(HmDateUtil.getUserAgreeCurrentDate(), AES_KEY));                   // User Current Date Info
        return params;
    }
}
