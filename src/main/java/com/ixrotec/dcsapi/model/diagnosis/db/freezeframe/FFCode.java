/*
 * Holds one code's masking, request and response values as strings, plus an integer start position
 * and data size. Values are only stored and returned, never checked or derived here.
 */
package com.ixrotec.dcsapi.model.diagnosis.db.freezeframe;

public class FFCode {

    /**
     * The strings default to "", so an unset value reads as empty text rather than null.
     */
    private String maskingValue = "";
    private String requestValue = "";
    private String responseValue = "";

    /**
     * Both ints default to 0, so an unset code cannot be told apart from one that really starts at
     * 0 or has size 0.
     */
    private int startPosition = 0;    // 전체 response 값 중에 시작위치
    private int dataSize = 0;        // 데이터가 몇 바이트인지

    public String getMaskingValue() {
        return maskingValue;
    }

    public void setMaskingValue(String string) {
        maskingValue = string;
    }

    public String getRequestValue() {
        return requestValue;
    }

    public void setRequestValue(String string) {
        requestValue = string;
    }

    public String getResponseValue() {
        return responseValue;
    }

    public void setResponseValue(String string) {
        responseValue = string;
    }

    public int getStartPosition() {
        return startPosition;
    }

    public void setStartPosition(int pos) {
        this.startPosition = pos;
    }

    public int getDataSize() {
        return dataSize;
    }

    public void setDataSize(int size) {
        this.dataSize = size;
    }
}
