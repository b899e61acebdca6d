/*
 * Generic reply envelope that Gson fills from the "result" and "access_token" keys, with
 * subclasses adding their own fields on top. T is the type of the list entries and E the type of
 * the page data carried by the nested result.
 */
package com.tormefen.global.mykia.service.customer.APIStructer;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tormefen.global.mykia.service.customer.net.model.Result;

import java.util.List;

public class APIS_RESULT<T, E> {
    @SerializedName("result")
    public Result<T, E> result;
    @Expose
    @SerializedName("access_token")
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }

    public Result<T, E> getResult() {
        return result;
    }

    public void setResult(Result<T, E> result) {
        this.result = result;
    }

    /**
     * This getter and the ones below read through result, so each throws NullPointerException when
     * the reply carried no result.
     */
    public String getPROCESS_STATUS() {
        return result.getPROCESS_STATUS();
    }

    public String getPROCESS_CODE() {
        return result.getPROCESS_CODE();
    }

    public String getSTATUS_MSG() {
        return result.getSTATUS_MSG();
    }

    public List<T> getLIST_DATA() {
        return result.getLIST_DATA();
    }

    public E getPAGE_DATA() {
        return result.getPAGE_DATA();
    }
}
