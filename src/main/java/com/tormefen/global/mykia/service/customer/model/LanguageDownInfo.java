/*
 * Gson model for a language response with a result field of type ResultInfo.Result. The nested
 * LIST_DATA class maps two JSON keys, KTDL_GUBUN_CODE and KTDL_CONTENT, to string fields with
 * plain accessors.
 */
package com.tormefen.global.mykia.service.customer.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LanguageDownInfo {
    @SerializedName("result")
    @Expose
    private ResultInfo.Result result;

    /**
     * Declared static, so Gson can build LIST_DATA entries without an enclosing LanguageDownInfo
     * instance.
     */
    public static class LIST_DATA {
        @SerializedName("KTDL_GUBUN_CODE")
        @Expose
        private String KTDL_GUBUN_CODE;

        @SerializedName("KTDL_CONTENT")
        @Expose
        private String KTDL_CONTENT;

        public String getKTDL_GUBUN_CODE() {
            return KTDL_GUBUN_CODE;
        }

        public void setKTDL_GUBUN_CODE(String KTDL_GUBUN_CODE) {
            this.KTDL_GUBUN_CODE = KTDL_GUBUN_CODE;
        }

        public String getKTDL_CONTENT() {
            return KTDL_CONTENT;
        }

        public void setKTDL_CONTENT(String KTDL_CONTENT) {
            this.KTDL_CONTENT = KTDL_CONTENT;
        }
    }
}
