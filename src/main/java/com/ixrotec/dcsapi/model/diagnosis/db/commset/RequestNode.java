/*
 * Keeps one exchange of a request node together: the index, what to send and what to expect back.
 * Values start empty, not null, and are stored exactly as set, without checks.
 */
package com.ixrotec.dcsapi.model.diagnosis.db.commset;

/**
 * One request node: index, request code and expected response, kept as text.
 */
public class RequestNode {

    private String index = "";
    private String request = "";
    private String response = "";

    public void setIndex(String index) {
        this.index = index;
    }

    public String getRequest() {
        return request;
    }

    public void setRequest(String request) {
        this.request = request;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }
}
