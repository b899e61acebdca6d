/*
 * Holds one index string, empty rather than null until set, and never parsed here.
 */
package com.ixrotec.dcsapi.model.diagnosis.db.dtc;

/**
 * One freeze-frame index of a DTC item, kept as text.
 */
public class FreezeIndex {
    private String index = "";

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }
}
