/*
 * Serializable holder for four values, IDX, FCSTIME, DIAGNOSIS and RNUM, each reached through a
 * plain getter and setter with no checks.
 */
package com.tormefen.global.mykia.service.customer.model;

import java.io.Serializable;

public class DTCInfo implements Serializable {
    /**
     * The ints start at 0 and FCSTIME at null until a setter runs; the fields carry no
     * serialization annotations.
     */
    private int IDX;
    private String FCSTIME;

    private int DIAGNOSIS;
    private int RNUM;

    public int getDIAGNOSIS() {
        return DIAGNOSIS;
    }

    public void setDIAGNOSIS(int DIAGNOSIS) {
        this.DIAGNOSIS = DIAGNOSIS;
    }

    public int getRNUM() {
        return RNUM;
    }

    public void setRNUM(int RNUM) {
        this.RNUM = RNUM;
    }

    public String getFCSTIME() {
        return FCSTIME;
    }

    public void setFCSTIME(String FCSTIME) {
        this.FCSTIME = FCSTIME;
    }

    public int getIDX() {
        return IDX;
    }

    public void setIDX(int IDX) {
        this.IDX = IDX;
    }
}
