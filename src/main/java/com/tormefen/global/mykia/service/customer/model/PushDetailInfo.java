/*
 * Carries one push-notification record in upper-case fields, all plain storage except the send
 * date. getSENDDATE reformats and overwrites the stored date in place, so reading it changes the
 * object's state.
 */
package com.tormefen.global.mykia.service.customer.model;

import com.tormefen.global.mykia.service.customer.Common.utils.ObjectUtils;
import com.tormefen.global.mykia.service.customer.Common.utils.ZDateUtils;

import java.io.Serializable;
import java.util.Locale;

public class PushDetailInfo implements Serializable {

    /**
     * SEQNO and BADGE are primitive ints, so they read 0 until set.
     */
    private int SEQNO;
    private String APPID;
    private String CUID;
    private String MSGTYPE;
    private String APPOITMENTSEQ;
    private String SENDDATE;
    private int BADGE;
    private String SOUND;
    private String ALERT;
    private String SENDER;
    private String FILEPATH;
    private String DELYN;
    private String READYN;
    private String EXT;

    public String getDELYN() {
        return DELYN;
    }

    public void setDELYN(String DELYN) {
        this.DELYN = DELYN;
    }

    public String getFILEPATH() {
        return FILEPATH;
    }

    public void setFILEPATH(String FILEPATH) {
        this.FILEPATH = FILEPATH;
    }

    public String getSOUND() {
        return SOUND;
    }

    public void setSOUND(String SOUND) {
        this.SOUND = SOUND;
    }

    public String getREADYN() {
        return READYN;
    }

    public void setREADYN(String READYN) {
        this.READYN = READYN;
    }

    public String getCUID() {
        return CUID;
    }

    public void setCUID(String CUID) {
        this.CUID = CUID;
    }

    public int getSEQNO() {
        return SEQNO;
    }

    public void setSEQNO(int SEQNO) {
        this.SEQNO = SEQNO;
    }

    /**
     * For a value shaped like YYYY-MM-DD hh:mm:ss, the dashes are removed to give YYYYMMDD, that
     * text is converted with the DD_MMM_YYYY type, and the field becomes the converted date, one
     * space, then hh:mm:ss. Null or empty values, and values that split into other than two parts,
     * come back untouched. Because the field is overwritten, a second call splits the already
     * converted text, so its result depends on whether that text contains a space.
     */
    public String getSENDDATE() {
        if(!ObjectUtils.isEmpty(this.SENDDATE)) {
            String[] arr = SENDDATE.split(" ");
            if(arr.length == 2) {
                String date = ZDateUtils.getConvertFormat(arr[0].replace("-", ""), ZDateUtils.CONVERT_TYPE.DD_MMM_YYYY);
                // Locale.US fixes the formatting locale; with only %s placeholders the two parts
                // are joined as given.
                this.SENDDATE = String.format(Locale.US, "%s %s", date, arr[1]);
            }
        }
        return SENDDATE;
    }

    public void setSENDDATE(String SENDDATE) {
        this.SENDDATE = SENDDATE;
    }

    public String getALERT() {
        return ALERT;
    }

    public void setALERT(String ALERT) {
        this.ALERT = ALERT;
    }

    public String getMSGTYPE() {
        return MSGTYPE;
    }

    public void setMSGTYPE(String MSGTYPE) {
        this.MSGTYPE = MSGTYPE;
    }

    public String getAPPOITMENTSEQ() {
        return APPOITMENTSEQ;
    }

    public void setAPPOITMENTSEQ(String APPOITMENTSEQ) {
        this.APPOITMENTSEQ = APPOITMENTSEQ;
    }

    public String getSENDER() {
        return SENDER;
    }

    public void setSENDER(String SENDER) {
        this.SENDER = SENDER;
    }

    public String getAPPID() {
        return APPID;
    }

    public void setAPPID(String APPID) {
        this.APPID = APPID;
    }

    public int getBADGE() {
        return BADGE;
    }

    public void setBADGE(int BADGE) {
        this.BADGE = BADGE;
    }

    public String getEXT() {
        return EXT;
    }

    public void setEXT(String EXT) {
        this.EXT = EXT;
    }
}
