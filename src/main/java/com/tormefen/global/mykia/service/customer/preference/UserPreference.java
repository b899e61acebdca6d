/*
 * Keeps the signed-in user's session and app state in the private "user_info" SharedPreferences
 * file, through one editor that the constructor creates and every setter shares. Simple values are
 * stored as strings or booleans. The user id and password pass through AES256Cipher before they
 * are stored and after they are read. Login records, dealer and vehicle lists and wallet photo
 * paths are stored as Gson JSON strings and rebuilt on read. Every setter commits synchronously
 * except the three login-info setters, which serialize and commit on a new thread, so a getter
 * called right after them can still see the old value.
 */
package com.tormefen.global.mykia.service.customer.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.ixrotec.dcsapi.core.AES256Cipher;
import com.ixrotec.modulelib.utils.RbPreference;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tormefen.global.mykia.service.customer.APIStructer.AS_DEALER;
import com.tormefen.global.mykia.service.customer.APIStructer.AS_LOGIN_DEALER_INFO;
import com.tormefen.global.mykia.service.customer.APIStructer.AS_LOGIN_USER_INFO;
import com.tormefen.global.mykia.service.customer.APIStructer.AS_LOGIN_VHC_INFO;
import com.tormefen.global.mykia.service.customer.Common.utils.ObjectUtils;
import com.tormefen.global.mykia.service.customer.model.OwnVehicleInfo;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class UserPreference {

    private SharedPreferences prefs;
    /**
     * One editor is reused by all writes, including the background threads of the login-info
     * setters, so puts left pending by one call are written by whichever commit runs next.
     */
    private SharedPreferences.Editor editor;
    /**
     * Second store, written only by removeParkingLocations.
     */
    private RbPreference rbPreference;

    public UserPreference(Context context) {
        prefs = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        editor = prefs.edit();
        rbPreference = new RbPreference(context);
    }

    /**
     * Removes every key in "user_info" (session, lists, parking data) but leaves the values held
     * in rbPreference.
     */
    public void clear() {
        editor.clear();
        editor.commit();
    }

    public void setAutoLogin(boolean isAutoLogin) {
        editor.putBoolean("pf_auto_login", isAutoLogin)
                .commit();
    }

    /**
     * Defaults to true, so auto-login stays on until setAutoLogin(false) has been stored.
     */
    public boolean isAutoLogin() {
        return prefs.getBoolean("pf_auto_login", true);
    }

    /**
     * Stores the id encoded with AES256Cipher; if encoding throws, the exception is only printed,
     * nothing is written and the previously stored id stays.
     */
    public void setUserId(String id) {
        try {
            id = AES256Cipher.AES_Encode(id, "<AES256-KEY-PLACEHOLDER>");
            editor.putString("pf_user_id", id)
                    .commit();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "Guest" when no id was ever stored, and that default is not decoded; an empty stored
     * value is returned as is. If decoding throws, id still holds the encoded text read from
     * storage, and that text is returned.
     */
    public String getUserId() {
        String id = prefs.getString("pf_user_id", "Guest");
        try {
            if (!ObjectUtils.isEmpty(id) && !id.equals("Guest")) {
                id = AES256Cipher.AES_Decode(id, "<AES256-KEY-PLACEHOLDER>");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }

        return id;
    }

    public void setAmountType(String amountType) {
        editor.putString("pf_user_amount_type", amountType)
                .commit();
    }

    /**
     * Uses the same scheme as setUserId under "pf_user_pw", so nothing is written when encoding
     * fails.
     */
    public void setUserPassword(String password) {
        try {
            password = AES256Cipher.AES_Encode(password, "<AES256-KEY-PLACEHOLDER>");
            editor.putString("pf_user_pw", password)
                    .commit();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }
    }

    /**
     * A missing or empty value is returned as "" without decoding; if decoding fails, the stored
     * encoded string is returned.
     */
    public String getUserPassword() {
        String password = prefs.getString("pf_user_pw", "");
        try {
            if (!ObjectUtils.isEmpty(password)) {
                password = AES256Cipher.AES_Decode(password, "<AES256-KEY-PLACEHOLDER>");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }

        return password;
    }

    /**
     * Defaults to "USD" until setAmountType stores another code.
     */
    public String getAmountType() {
        return prefs.getString("pf_user_amount_type", "USD");
    }

    /**
     * Null is ignored and the old record stays; otherwise Gson serialization and the commit run on
     * a new thread, so this method returns before the value is written.
     */
    public void setUserLoginInfo(AS_LOGIN_USER_INFO userLoginInfo) {
        if (userLoginInfo == null) return;

        new Thread(new Runnable() {
            @Override
            public void run() {
                Gson gson = new Gson();
                String infoToString = gson.toJson(userLoginInfo);
                editor.putString("pf_user_login_info", infoToString).commit();
            }
        }).start();
    }

    /**
     * Gson returns null for the empty default, so callers get null when no user login info has
     * been stored.
     */
    public AS_LOGIN_USER_INFO getUserLoginInfo() {
        String infoStr = prefs.getString("pf_user_login_info", "");
        Gson gson = new Gson();
        AS_LOGIN_USER_INFO userInfo = gson.fromJson(infoStr, AS_LOGIN_USER_INFO.class);
        return userInfo;
    }

    public void setDealerLoginInfo(AS_LOGIN_DEALER_INFO dealerLoginInfo) {
        if (dealerLoginInfo == null) return;

        new Thread(new Runnable() {
            @Override
            public void run() {
                Gson gson = new Gson();
                String infoToString = gson.toJson(dealerLoginInfo);
                editor.putString("pf_dealer_login_info", infoToString).commit();
            }
        }).start();
    }

    /**
     * Returns null when nothing has been stored, as with getUserLoginInfo.
     */
    public AS_LOGIN_DEALER_INFO getDealerLoginInfo() {
        String infoStr = prefs.getString("pf_dealer_login_info", "");
        Gson gson = new Gson();
        AS_LOGIN_DEALER_INFO dealerInfo = gson.fromJson(infoStr, AS_LOGIN_DEALER_INFO.class);
        return dealerInfo;
    }

    /**
     * On the background thread the VIN and model name are first copied into their own keys, each
     * with its own commit, so getUserVin works without parsing this JSON; the full record is
     * committed last.
     */
    public void setVhcLoginInfo(AS_LOGIN_VHC_INFO vhcLoginInfo) {
        if (vhcLoginInfo == null) return;

        new Thread(new Runnable() {
            @Override
            public void run() {
                setUserVin(vhcLoginInfo.userVin);
                setUserVinModelName(vhcLoginInfo.userVinModelNm);

                Gson gson = new Gson();
                String infoToString = gson.toJson(vhcLoginInfo);
                editor.putString("pf_vhc_login_info", infoToString).commit();
            }
        }).start();
    }

    /**
     * Returns null until setVhcLoginInfo's thread has committed a record.
     */
    public AS_LOGIN_VHC_INFO getVhcLoginInfo() {
        String infoStr = prefs.getString("pf_vhc_login_info", "");
        Gson gson = new Gson();
        AS_LOGIN_VHC_INFO vhcInfo = gson.fromJson(infoStr, AS_LOGIN_VHC_INFO.class);
        return vhcInfo;
    }

    public void setUserAccessToken(String token) {
        editor.putString("pf_user_access_token", token)
                .commit();
    }

    /**
     * Logs only whether a token is present, never its value; returns "" when none is stored.
     */
    public String getUserAccessToken() {
        String token = prefs.getString("pf_user_access_token", "");
        LogHelper.getInstance().logDebug("TEST1", "getUserAccessToken() token present = " + (token != null && !token.isEmpty()));
        return token;
    }

    public void setUserVin(String userVin) {
        editor.putString("pf_user_vin", userVin).commit();
    }

    public String getUserVin() {
        return prefs.getString("pf_user_vin", "");
    }

    public void setUserVinModelName(String userVinModelName) {
        editor.putString("pf_user_vinmodel_name", userVinModelName).commit();
    }

    public String getUserVinModelName() {
        return prefs.getString("pf_user_vinmodel_name", "");
    }

    /**
     * A null list is ignored and the stored one kept; an empty list is stored as "[]" and reads
     * back as an empty list.
     */
    public void setDealerList(List<AS_DEALER> dealerList) {
        if (dealerList == null) return;

        Gson gson = new Gson();
        String listToString = gson.toJson(dealerList);
        editor.putString("dealer_list", listToString).commit();
    }

    /**
     * Returns null when nothing has been stored; the TypeToken keeps the AS_DEALER element type,
     * so Gson builds AS_DEALER objects rather than maps.
     */
    public List<AS_DEALER> getDealerList() {
        String listStr = prefs.getString("dealer_list", "");
        Gson gson = new Gson();
        Type type = new TypeToken<List<AS_DEALER>>() {
        }.getType();

        List<AS_DEALER> dealerList = gson.fromJson(listStr, type);
        return dealerList;
    }

    public void setOwnVehicleInfoList(List<OwnVehicleInfo> ownVehicleList) {
        if (ownVehicleList == null) return;

        Gson gson = new Gson();
        String listToString = gson.toJson(ownVehicleList);
        editor.putString("own_vehicle_list", listToString).commit();
    }

    /**
     * Replaces one element by reading the stored list, setting the element and rewriting the whole
     * JSON. The list must already be stored and index must lie within 0..size-1 because List.set
     * is used; for example, with three stored vehicles, index 2 replaces the last one.
     */
    public void setOwnVehicleInfoList(int index, OwnVehicleInfo ownVehicleInfo) {
        if (ownVehicleInfo == null) return;

        List<OwnVehicleInfo> list = getOwnVehicleInfoList();
        list.set(index, ownVehicleInfo);

        Gson gson = new Gson();
        String listToString = gson.toJson(list);
        editor.putString("own_vehicle_list", listToString).commit();
    }

    /**
     * Returns null until a list has been stored.
     */
    public List<OwnVehicleInfo> getOwnVehicleInfoList() {
        String listStr = prefs.getString("own_vehicle_list", "");
        Gson gson = new Gson();
        Type type = new TypeToken<List<OwnVehicleInfo>>() {
        }.getType();

        List<OwnVehicleInfo> ownVehicleInfoList = gson.fromJson(listStr, type);
        return ownVehicleInfoList;
    }

    /**
     * Appends the path even if it is already present, so duplicates can be stored; the whole list
     * is rewritten as JSON.
     */
    public void addWalletPhoto(String localPath) {
        Gson gson = new Gson();
        Type type = new TypeToken<List<String>>() {
        }.getType();

        List<String> imageList = getWalletPhoto();
        if (imageList == null) {
            imageList = new ArrayList<>();
        }

        imageList.add(localPath);

        String imageListStr = gson.toJson(imageList, type);
        editor.putString("pf_user_wallet_photo", imageListStr).commit();
    }

    /**
     * Never returns null: missing or empty storage yields a new empty list.
     */
    public List<String> getWalletPhoto() {
        Type type = new TypeToken<List<String>>() {
        }.getType();
        String photoList = prefs.getString("pf_user_wallet_photo", "");
        List<String> imageList = new Gson().fromJson(photoList, type);
        if (imageList == null) {
            imageList = new ArrayList<>();
        }

        return imageList;
    }

    /**
     * Rebuilds the list without any entry equal to localPath, so all duplicates go at once; a path
     * that is not in the list leaves the contents unchanged apart from the rewrite.
     */
    public void removeWalletPhoto(String localPath) {
        List<String> imageList = new ArrayList<>();
        for (String photoPath : getWalletPhoto()) {
            if (!localPath.equals(photoPath)) {
                imageList.add(photoPath);
            }
        }

        Gson gson = new Gson();
        Type type = new TypeToken<List<String>>() {
        }.getType();

        String imageListStr = gson.toJson(imageList, type);
        editor.putString("pf_user_wallet_photo", imageListStr).commit();
    }

    public void setTempParkingDate(String date) {
        editor.putString("pf_temp_park_date", date).commit();
    }

    public String getTempParkingDate() {
        return prefs.getString("pf_temp_park_date", "");
    }

    /**
     * A null location stores empty strings for both keys. Coordinates are kept as Double.toString
     * text, so 37.5 becomes "37.5", and the two getters return them as strings.
     */
    public void setTempParkingLocation(LatLng location) {
        if (location == null) {
            editor.putString("pf_parking_lat", "");
            editor.putString("pf_parking_lng", "");
        } else {
            editor.putString("pf_parking_lat", Double.toString(location.latitude));
            editor.putString("pf_parking_lng", Double.toString(location.longitude));
        }

        // One commit writes both coordinates together.
        editor.commit();
    }

    public String getTempParkingLatitude() {
        return prefs.getString("pf_parking_lat", "");
    }

    public String getTempParkingLongitude() {
        return prefs.getString("pf_parking_lng", "");
    }

    /**
     * Clears the coordinates here and also writes empty "lng" and "lat" values through
     * rbPreference, which clear() does not touch.
     */
    public void removeParkingLocations() {
        editor.putString("pf_parking_lat", "");
        editor.putString("pf_parking_lng", "");
        editor.commit();
        rbPreference.put("lng", "");
        rbPreference.put("lat", "");
    }

}
