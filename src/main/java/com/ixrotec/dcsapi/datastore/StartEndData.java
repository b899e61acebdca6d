/*
 * Holds start and end string values for three groups, written to JSON under the keys fast, slow1
 * and slow2, plus a save value shared by both sides, in one process-wide instance. getInstance
 * creates it on first call; the Context is only tested for null and never stored. getS_Data and
 * getE_Data copy the start or the end values into a new JSONObject and add the save value to each.
 */
package com.ixrotec.dcsapi.datastore;

import android.content.Context;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class StartEndData implements Serializable {
    private static StartEndData GET_SE_DATA;

    private String s_fData = "";
    private String e_fData = "";
    private String s_s1Data = "";
    private String e_s1Data = "";
    private String s_s2Data = "";
    private String e_s2Data = "";
    /**
     * Starts as null, unlike the empty-string fields; JSONObject.put with a null value removes the
     * key, so "save" is absent from both JSON objects until a non-null value is set.
     */
    private String saveData;

    /**
     * Returns null only when no instance exists yet and context is null; once created, any
     * context, null included, gets the instance.
     */
    public static StartEndData getInstance(Context context) {
        if (GET_SE_DATA == null) {
            if (null == context) {
                return null;
            }
            GET_SE_DATA = new StartEndData();
        }
        return GET_SE_DATA;
    }

    public String getSaveData() {
        return saveData;
    }

    public void setSaveData(String saveData) {
        this.saveData = saveData;
    }

    public String getS_fData() {
        return s_fData;
    }

    public String getE_fData() {
        return e_fData;
    }

    public String getS_s1Data() {
        return s_s1Data;
    }

    public String getE_s1Data() {
        return e_s1Data;
    }

    public String getS_s2Data() {
        return s_s2Data;
    }

    public String getE_s2Data() {
        return e_s2Data;
    }

    public JSONObject getS_Data() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("fast", s_fData);
            jsonObj.put("slow1", s_s1Data);
            jsonObj.put("slow2", s_s2Data);
            jsonObj.put("save", saveData);
        } catch (JSONException e) {
        }
        return jsonObj;
    }

    public JSONObject getE_Data() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("fast", e_fData);
            jsonObj.put("slow1", e_s1Data);
            jsonObj.put("slow2", e_s2Data);
            jsonObj.put("save", saveData);
        } catch (JSONException e) {
        }
        return jsonObj;
    }


    public void setS_fData(String s_data) {
        this.s_fData = s_data;
    }

    public void setE_fData(String e_data) {
        this.e_fData = e_data;
    }

    public void setS_s1Data(String s_data) {
        this.s_s1Data = s_data;
    }

    public void setE_s1Data(String e_data) {
        this.e_s1Data = e_data;
    }

    public void setS_s2Data(String s_data) {
        this.s_s2Data = s_data;
    }

    public void setE_s2Data(String e_data) {
        this.e_s2Data = e_data;
    }
}
