/*
 * Turns an encrypted update response into a PARAMS tree and flattens it for callers.
 * getUpdateIfModel decrypts the input with AES256Cipher and hands the resulting XML to Simple XML.
 * The model then holds the status attributes and a list of DATA groups, each with its ROW file
 * entries. isUpdate reports whether any group lists a file, and getUpdateFileList builds one
 * UpdateFileModel per row, copying the group's attributes onto each.
 */
package com.ixrotec.modulelib.model.updateif;

import com.ixrotec.dcsapi.core.AES256Cipher;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Persister;

@SuppressWarnings("unused")
@Root(name = "PARAMS", strict = false)
public class UpdateIfModel {

    /**
     * MSG, RESULT, TIMESTAMP and USERID are required attributes. If any is missing the read
     * throws, and getUpdateIfModel turns that into null.
     */
    @Attribute
    private String MSG;
    @Attribute
    private String RESULT;
    @Attribute
    private String TIMESTAMP;

    /**
     * Inline list of DATA elements directly under PARAMS; it may be null when the response has
     * none.
     */
    @ElementList(inline = true, required = false)
    private List<DATA> DATA;

    @Attribute
    private String USERID;

    public String getMSG() {
        return MSG;
    }

    public void setMSG(String MSG) {
        this.MSG = MSG;
    }

    public String getRESULT() {
        return RESULT;
    }

    public void setRESULT(String RESULT) {
        this.RESULT = RESULT;
    }

    public String getTIMESTAMP() {
        return TIMESTAMP;
    }

    public void setTIMESTAMP(String TIMESTAMP) {
        this.TIMESTAMP = TIMESTAMP;
    }

    public List<DATA> getDATA() {
        return DATA;
    }

    public void setDATA(List<DATA> DATA) {
        this.DATA = DATA;
    }

    public String getUSERID() {
        return USERID;
    }

    public void setUSERID(String USERID) {
        this.USERID = USERID;
    }

    @Override
    public String toString() {
        return "[MSG = " + MSG + ", RESULT = " + RESULT + ", TIMESTAMP = " + TIMESTAMP + ", DATA = " + DATA + ", USERID = " + USERID + "]";
    }

    /**
     * Returns null when decryption or parsing throws, so callers must check the result before use.
     */
    public static UpdateIfModel getUpdateIfModel(String encodeCipherUpdateIf) {
        try {
            return new Persister().read(UpdateIfModel.class, AES256Cipher.AES_Decode(encodeCipherUpdateIf, "AES256_KEY_PLACEHOLDER"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns true at the first DATA group with a non-empty ROW list; for example, groups with 0
     * and 2 rows give true at the second group. A null DATA list makes the loop throw, and the
     * catch then returns false.
     */
    public boolean isUpdate() {
        try {
            for (DATA data : getDATA()) {
                if (data.getROW() != null && data.getROW().size() > 0) {
                    Iterator<com.ixrotec.modulelib.model.updateif.ROW> iterator = data.getROW().iterator();
                    if (iterator.hasNext()) {
                        ROW row = iterator.next();
                        return true;
                    }
                }
            }
            return false;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return false;
    }

    /**
     * Flattens groups into files: two groups holding 1 and 3 rows give four entries. Each entry
     * carries its own name and size plus its group's category, versions, model code and country
     * code. Groups with a null or empty ROW list add nothing.
     */
    public List<UpdateFileModel> getUpdateFileList() {
        List<UpdateFileModel> updateFileModelList = new ArrayList<>();
        try {
            for (DATA data : getDATA()) {
                if (data.getROW() != null && data.getROW().size() > 0) {
                    for (ROW row : data.getROW()) {
                        UpdateFileModel updateFileModel = new UpdateFileModel();
                        updateFileModel.setCategory(data.getCATEGORY());
                        updateFileModel.setVer(data.getVER());
                        updateFileModel.setName(row.getNAME());
                        updateFileModel.setSize(row.getSIZE());
                        updateFileModel.setCountyCode(data.getCOUNTRY_CODE());
                        updateFileModel.setDbVer(data.getDB_VER());
                        updateFileModel.setModelCode(data.getMODEL_CODE());
                        updateFileModel.setMasterDbVer(data.getMASTERDB_VER());
                        updateFileModelList.add(updateFileModel);
                    }
                }
            }
            return updateFileModelList;
        } catch (Exception exception) {
            // If an exception occurs, the entries built so far are returned, so a failure partway
            // gives a partial list rather than null.
            exception.printStackTrace();
        }
        return updateFileModelList;
    }
}
