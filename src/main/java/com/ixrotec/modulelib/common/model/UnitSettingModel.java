/*
 * Pairs a unit name with a selected flag, and both can be changed after construction.
 */
package com.ixrotec.modulelib.common.model;

public class UnitSettingModel {

    private String unitName;// 名称
    private boolean isSeleted;// 是否选中

    public UnitSettingModel(String unitName, boolean isSeleted) {
        this.unitName = unitName;
        this.isSeleted = isSeleted;
    }

    /**
     * The one-argument form starts unselected, the same as passing false.
     */
    public UnitSettingModel(String unitName) {
        this.unitName = unitName;
        this.isSeleted = false;
    }

    public String getUnitName() {
        return unitName;
    }

    public boolean isSeleted() {
        return isSeleted;
    }

    public void setSeleted(boolean seleted) {
        isSeleted = seleted;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }
}
