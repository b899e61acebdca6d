/*
 * Maps a Gson response whose top-level "result" object holds the PAGE_DATA and PROCESS_STATUS
 * strings and a LIST_DATA array parsed into SMItemsInfo items. Nothing here sets these fields;
 * Gson fills them by reflection, matching each field to the JSON key in its @SerializedName.
 */
package com.tormefen.global.mykia.service.customer.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SMResultInfo implements Serializable {

    public Result getResult() {
        return result;
    }

    /**
     * Stays null when the JSON has no "result" key, so getResult then returns null.
     */
    @SerializedName("result")
    @Expose
    private Result result;

    public static class Result {
        @SerializedName("PAGE_DATA")
        @Expose
        private String PAGE_DATA;
        @SerializedName("PROCESS_STATUS")
        @Expose
        private String PROCESS_STATUS;

        @SerializedName("LIST_DATA")
        @Expose
        private List<SMItemsInfo> LIST_DATA;

        public String getPAGE_DATA() {
            return PAGE_DATA;
        }

        public String getPROCESS_STATUS() {
            return PROCESS_STATUS;
        }

        public List<SMItemsInfo> getLIST_DATA() {
            return LIST_DATA;
        }
    }
}
