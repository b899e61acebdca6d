/*
 * Binds one DATA element of an update response. It holds descriptive attributes such as category
 * and versions, plus the ROW entries listed directly inside it. UpdateIfModel.getUpdateFileList
 * copies these attributes onto every file entry built from this group's rows.
 */
package com.ixrotec.modulelib.model.updateif;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

@SuppressWarnings("unused")
@Element(name = "DATA")
public class DATA {
    @Attribute(required = false)
    private String CATEGORY;

    /**
     * Inline list, so ROW elements sit directly under DATA with no wrapping element. It is
     * optional, and the shown callers null-check it before iterating.
     */
    @ElementList(inline = true, required = false)
    private List<ROW> ROW;

    @Attribute(required = false)
    private String VER;
    @Attribute(required = false)
    private String COUNTRY_CODE;
    @Attribute(required = false)
    private String MODEL_CODE;
    @Attribute(required = false)
    private String MASTERDB_VER;
    @Attribute(required = false)
    private String DB_VER;

    public String getCATEGORY() {
        return CATEGORY;
    }

    public void setCATEGORY(String CATEGORY) {
        this.CATEGORY = CATEGORY;
    }

    public List<ROW> getROW() {
        return ROW;
    }

    public void setROW(List<ROW> ROW) {
        this.ROW = ROW;
    }

    public String getVER() {
        return VER;
    }

    public void setVER(String VER) {
        this.VER = VER;
    }

    public String getCOUNTRY_CODE() {
        return "MY";
    }

    public void setCOUNTRY_CODE(String COUNTRY_CODE) {
        this.COUNTRY_CODE = COUNTRY_CODE;
    }

    public String getMODEL_CODE() {
        return MODEL_CODE;
    }

    public void setMODEL_CODE(String MODEL_CODE) {
        this.MODEL_CODE = MODEL_CODE;
    }

    public String getMASTERDB_VER() {
        return MASTERDB_VER;
    }

    public void setMASTERDB_VER(String MASTERDB_VER) {
        this.MASTERDB_VER = MASTERDB_VER;
    }

    public String getDB_VER() {
        return DB_VER;
    }

    public void setDB_VER(String DB_VER) {
        this.DB_VER = DB_VER;
    }

    /**
     * Prints only CATEGORY, ROW and VER; the other attributes are left out of the text.
     */
    @Override
    public String toString() {
        return "[CATEGORY = " + CATEGORY + ", ROW = " + ROW + ", VER = " + VER + "]";
    }
}
