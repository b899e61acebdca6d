/*
 * Keeps the state of one freeze frame read as plain fields: function, code index and code count as
 * ints, two received-data strings and a list of FFCode entries. Nothing here links the count to
 * the list size, or recvCode to recvCodeOrigin. Callers must keep these in step themselves.
 */
package com.ixrotec.dcsapi.model.diagnosis.db.freezeframe;

import java.util.ArrayList;

public class FreezeFrame {

    /*********************************************************************
     * FREEZE FRAME
     * - CodeIndex : Function Index 를 가진 Tree 번호
     * - CodeCount : Function Index 가 가진 Code Count
     * - recvCodeOrigin : 수신해야 할 전체 데이터
     * - FFCodeList : 모든 정보가 담겨잇는 배열
     *
     ********************************************************************/
    private int     FFFunctionIndex       = 0;
    /**
     * The ints default to 0, which the getters return until a setter runs.
     */
    private int     FFCodeIndex           = 0;
    private int     FFCodeCount           = 0;
    private String  recvCodeOrigin        = "";
    /**
     * Set independently of recvCodeOrigin; no method here derives one from the other.
     */
    private String  recvCode              = "";

    /**
     * Public, so callers can read or replace it directly, bypassing the getter and setter; it is
     * created empty in the constructor.
     */
    public ArrayList<FFCode> FFCodeList = null;

    public FreezeFrame(){
        FFCodeList = new ArrayList<FFCode>();
    }

    public int getFFFunctionIndex(){
        return FFFunctionIndex;
    }

    public void setFFFunctionIndex( int index){
        FFFunctionIndex = index;
    }

    public int getFFCodeIndex(){
        return FFCodeIndex;
    }

    public void setFFCodeIndex( int index){
        FFCodeIndex = index;
    }

    public int getFFCodeCount(){
        return FFCodeCount;
    }

    public void setFFCodeCount( int count){
        // Stores only the given number; it does not change FFCodeList or follow its size.
        FFCodeCount = count;
    }

    public String getRecvCodeOrigin(){
        return recvCodeOrigin;
    }

    public void setRecvCodeOrigin( String string ){
        recvCodeOrigin = string;
    }

    public String getRecvCode(){
        return recvCode;
    }

    public void setRecvCode( String string ){
        recvCode = string;
    }

    public ArrayList<FFCode> getFFCodeList(){
        return FFCodeList;
    }

    public void setFFCodeList( ArrayList<FFCode> list ){
        // Stores the caller's list reference without copying, and null is accepted.
        FFCodeList = list;
    }
}
