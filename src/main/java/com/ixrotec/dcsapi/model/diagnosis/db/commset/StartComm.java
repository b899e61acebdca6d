/*
 * Holds the ordered RequestNode list that a CommSet keeps as its StartComm part.
 */
package com.ixrotec.dcsapi.model.diagnosis.db.commset;

import java.util.ArrayList;

public class StartComm {

    private ArrayList<RequestNode> requestNodeList = null;
    /**
     * <pre>
     * StartComm 생성자
     * </pre>
     */
    public StartComm(){
        requestNodeList = new ArrayList<RequestNode>();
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
        // Keeps the caller's list reference without copying, so later edits by either side are
        // shared; null is accepted.
        this.requestNodeList = requestNodeList;
    }
}
