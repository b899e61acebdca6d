/*
 * Carries one command into a model's action and one event out to the result callback; Controller
 * fills all four fields through the setters, and any field not set stays null.
 */
package com.ixrotec.dcsapi.core;

/**
 * Envelope of one command or result: the model class name, the command name, its parameter and a
 * result text.
 */
public class CmdArgs {
    private String modelName = null;
    private String reqComm = null;
    /**
     * Untyped: each command decides what it holds, so receivers must cast it.
     */
    private Object paramObj = null;
    private String result = null;

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getReqComm() {
        return reqComm;
    }

    public void setReqComm(String reqComm) {
        this.reqComm = reqComm;
    }

    public Object getParamObj() {
        return paramObj;
    }

    public void setParamObj(Object paramObj) {
        this.paramObj = paramObj;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
