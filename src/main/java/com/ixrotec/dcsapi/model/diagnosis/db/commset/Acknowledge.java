/*
 * Pairs the request code with the response the acknowledge step expects. Both start empty, not
 * null, and the setters store their argument unchanged, null included.
 */
package com.ixrotec.dcsapi.model.diagnosis.db.commset;

/**
 * Request and response codes of the acknowledge step, kept as text.
 */
public class Acknowledge {

    private String request = "";
    private String response = "";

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
