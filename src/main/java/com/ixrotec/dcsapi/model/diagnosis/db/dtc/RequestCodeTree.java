/*
 * Wraps one RequestNode list, the same node type that StartComm and Commdown hold, so code that
 * builds request nodes can feed any of the three.
 */
package com.ixrotec.dcsapi.model.diagnosis.db.dtc;

import com.ixrotec.dcsapi.model.diagnosis.db.commset.RequestNode;

import java.util.ArrayList;

public class RequestCodeTree {
    private ArrayList<RequestNode>      requestNodeList     = null;

    /**
     * RequestCodeTree 생성자
     */
    public RequestCodeTree() {
        // Starts empty, so getRequestNodeList is non-null unless a setter stores null.
        requestNodeList     = new ArrayList<RequestNode>();
    }

    /**
     * getRequestNodeList 메서드
     */
    public ArrayList<RequestNode> getRequestNodeList() {
        return requestNodeList;
    }

    /**
     * setRequestNodeList 메서드
     */
    public void setRequestNodeList(ArrayList<RequestNode> requestNodeList) {
        this.requestNodeList = requestNodeList;
    }
}
