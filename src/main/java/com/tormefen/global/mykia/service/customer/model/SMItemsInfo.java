/*
 * Holds one scheduled-maintenance item as a serializable bean of text and int fields that plain
 * setters fill and getters return. Two reads do more than return a field:
 * getScheduledMaintenanceUnitPrice swaps a price that ObjectUtils.isEmpty reports empty for "0"
 * and keeps it in the field, and getItemPrice parses the replacement quantity and that price and
 * returns their product as text. Because getItemPrice reads the price through that getter, calling
 * it can also rewrite the stored price. One boolean flag has both a get-style and an is-style
 * accessor.
 */
package com.tormefen.global.mykia.service.customer.model;

import com.tormefen.global.mykia.service.customer.Common.utils.ObjectUtils;

import java.io.Serializable;

public class SMItemsInfo implements Serializable {

    private String scheduledMaintenanceItem; // 소모품
    private String scheduledMaintenanceItemEngine; //교환 Unit
    private String scheduledMaintenanceFinalExchange;
    /**
     * Kept as text, but getItemPrice passes it to Integer.parseInt. Before that call it must hold
     * a decimal integer such as "2", because null or other text makes getItemPrice throw
     * NumberFormatException.
     */
    private String scheduledMaintenanceReplaceQty;
    /**
     * An int, so it reads as 0 when never set, not null; the same holds for the int mileage field
     * below.
     */
    private int scheduledMaintenanceItemPeriod; // 개월
    private String scheduledMaintenanceItemGubunCode; // 엔진오일("EG")세부유무
    private int scheduledMaintenanceItemMileage; //  Mileage Interval 값
    private String modifyDateTime;
    private String insertDateTime;
    private String modifyCode;
    /**
     * The setter accepts any string; nothing in this class limits the value to the Y and N named
     * beside it.
     */
    private String deleteYn;// Y,N
    private String searchCondition;
    private String insertCode;

    /**
     * These mileage and period bounds are stored as text, and nothing in this class parses them,
     * unlike the int period and mileage fields above.
     */
    private String maxMileage; // Total Mileage
    private String minMileage;
    private String datePeriod2;// B/S components Maximum
    private String datePeriod1;//B/S components Minimum

    private String milePeriod1;//B/S components 1
    private String milePeriod2;//B/S components Maximum

    /**
     * Read through getScheduledMaintenanceUnitPrice, which gives "0" for an empty value;
     * getItemPrice also needs it to parse as an int.
     */
    private String scheduledMaintenanceUnitPrice; // 부품비
    /**
     * Defaults to false. getScheduledMaintenanceItemHard and isScheduledMaintenanceItemHard both
     * return it, and only the setter changes it.
     */
    private boolean scheduledMaintenanceItemHard; // 엔진오일 title 상세 내용 OM_SM_EW_TITLE   O(여부)

    private String scheduledMaintenanceItemDesc;
    private String scheduledMaintenanceItemIcon;
    private String scheduleMaintenancePeriod; // 00 개월자동점검
    private String scheduledMaintenanceItemSeq; //항목 내용 arry[3]
    private String scheduledMaintenanceSeq; //일련번호
    /**
     * Stored and returned as given. Unlike the unit price, it gets no "0" default and plays no
     * part in getItemPrice.
     */
    private String scheduledMaintenanceLaborCharge; //공임비

    public String getScheduledMaintenanceItem() {
        return scheduledMaintenanceItem;
    }

    public void setScheduledMaintenanceItem(String scheduledMaintenanceItem) {
        this.scheduledMaintenanceItem = scheduledMaintenanceItem;
    }

    public String getScheduledMaintenanceItemEngine() {
        return scheduledMaintenanceItemEngine;
    }

    public void setScheduledMaintenanceItemEngine(String scheduledMaintenanceItemEngine) {
        this.scheduledMaintenanceItemEngine = scheduledMaintenanceItemEngine;
    }

    public String getScheduledMaintenanceFinalExchange() {
        return scheduledMaintenanceFinalExchange;
    }

    public void setScheduledMaintenanceFinalExchange(String scheduledMaintenanceFinalExchange) {
        this.scheduledMaintenanceFinalExchange = scheduledMaintenanceFinalExchange;
    }

    public String getScheduledMaintenanceReplaceQty() {
        return scheduledMaintenanceReplaceQty;
    }

    public void setScheduledMaintenanceReplaceQty(String scheduledMaintenanceReplaceQty) {
        this.scheduledMaintenanceReplaceQty = scheduledMaintenanceReplaceQty;
    }

    public int getScheduledMaintenanceItemPeriod() {
        return scheduledMaintenanceItemPeriod;
    }

    public void setScheduledMaintenanceItemPeriod(int scheduledMaintenanceItemPeriod) {
        this.scheduledMaintenanceItemPeriod = scheduledMaintenanceItemPeriod;
    }

    public String getScheduledMaintenanceItemGubunCode() {
        return scheduledMaintenanceItemGubunCode;
    }

    public void setScheduledMaintenanceItemGubunCode(String scheduledMaintenanceItemGubunCode) {
        this.scheduledMaintenanceItemGubunCode = scheduledMaintenanceItemGubunCode;
    }

    public int getScheduledMaintenanceItemMileage() {
        return scheduledMaintenanceItemMileage;
    }

    public void setScheduledMaintenanceItemMileage(int scheduledMaintenanceItemMileage) {
        this.scheduledMaintenanceItemMileage = scheduledMaintenanceItemMileage;
    }

    public String getModifyDateTime() {
        return modifyDateTime;
    }

    public void setModifyDateTime(String modifyDateTime) {
        this.modifyDateTime = modifyDateTime;
    }

    public String getInsertDateTime() {
        return insertDateTime;
    }

    public void setInsertDateTime(String insertDateTime) {
        this.insertDateTime = insertDateTime;
    }

    public String getSearchCondition() {
        return searchCondition;
    }

    public void setSearchCondition(String searchCondition) {
        this.searchCondition = searchCondition;
    }

    public String getDeleteYn() {
        return deleteYn;
    }

    public void setDeleteYn(String deleteYn) {
        this.deleteYn = deleteYn;
    }

    public String getModifyCode() {
        return modifyCode;
    }

    public void setModifyCode(String modifyCode) {
        this.modifyCode = modifyCode;
    }

    public String getInsertCode() {
        return insertCode;
    }

    public void setInsertCode(String insertCode) {
        this.insertCode = insertCode;
    }

    public String getMinMileage() {
        return minMileage;
    }

    public void setMinMileage(String minMileage) {
        this.minMileage = minMileage;
    }

    public String getMaxMileage() {
        return maxMileage;
    }

    public void setMaxMileage(String maxMileage) {
        this.maxMileage = maxMileage;
    }

    public String getDatePeriod2() {
        return datePeriod2;
    }

    public void setDatePeriod2(String datePeriod2) {
        this.datePeriod2 = datePeriod2;
    }

    public String getDatePeriod1() {
        return datePeriod1;
    }

    public void setDatePeriod1(String datePeriod1) {
        this.datePeriod1 = datePeriod1;
    }

    public String getMilePeriod1() {
        return milePeriod1;
    }

    public void setMilePeriod1(String milePeriod1) {
        this.milePeriod1 = milePeriod1;
    }

    public String getMilePeriod2() {
        return milePeriod2;
    }

    public void setMilePeriod2(String milePeriod2) {
        this.milePeriod2 = milePeriod2;
    }

    /**
     * When ObjectUtils.isEmpty reports the price empty, this writes "0" into the field and then
     * returns the field. The default therefore persists for later reads and for serialization, and
     * a non-empty value comes back unchanged.
     */
    public String getScheduledMaintenanceUnitPrice() {
        if(ObjectUtils.isEmpty(scheduledMaintenanceUnitPrice))
            scheduledMaintenanceUnitPrice = "0";
        return scheduledMaintenanceUnitPrice;
    }

    public void setScheduledMaintenanceUnitPrice(String scheduledMaintenanceUnitPrice) {
        this.scheduledMaintenanceUnitPrice = scheduledMaintenanceUnitPrice;
    }

    public boolean getScheduledMaintenanceItemHard() {
        return scheduledMaintenanceItemHard;
    }

    public void setScheduledMaintenanceItemHard(boolean scheduledMaintenanceItemHard) {
        this.scheduledMaintenanceItemHard = scheduledMaintenanceItemHard;
    }

    public String getScheduledMaintenanceItemDesc() {
        return scheduledMaintenanceItemDesc;
    }

    public void setScheduledMaintenanceItemDesc(String scheduledMaintenanceItemDesc) {
        this.scheduledMaintenanceItemDesc = scheduledMaintenanceItemDesc;
    }

    public String getScheduledMaintenanceItemIcon() {
        return scheduledMaintenanceItemIcon;
    }

    public void setScheduledMaintenanceItemIcon(String scheduledMaintenanceItemIcon) {
        this.scheduledMaintenanceItemIcon = scheduledMaintenanceItemIcon;
    }

    public String getScheduleMaintenancePeriod() {
        return scheduleMaintenancePeriod;
    }

    public void setScheduleMaintenancePeriod(String scheduleMaintenancePeriod) {
        this.scheduleMaintenancePeriod = scheduleMaintenancePeriod;
    }

    public String getScheduledMaintenanceItemSeq() {
        return scheduledMaintenanceItemSeq;
    }

    public void setScheduledMaintenanceItemSeq(String scheduledMaintenanceItemSeq) {
        this.scheduledMaintenanceItemSeq = scheduledMaintenanceItemSeq;
    }

    public String getScheduledMaintenanceSeq() {
        return scheduledMaintenanceSeq;
    }

    public void setScheduledMaintenanceSeq(String scheduledMaintenanceSeq) {
        this.scheduledMaintenanceSeq = scheduledMaintenanceSeq;
    }

    /**
     * Returns the same field as getScheduledMaintenanceItemHard, giving the flag the is-style name
     * that bean tools use for boolean properties.
     */
    public boolean isScheduledMaintenanceItemHard() {
        return scheduledMaintenanceItemHard;
    }

    public String getScheduledMaintenanceLaborCharge() {
        return scheduledMaintenanceLaborCharge;
    }

    public void setScheduledMaintenanceLaborCharge(String scheduledMaintenanceLaborCharge) {
        this.scheduledMaintenanceLaborCharge = scheduledMaintenanceLaborCharge;
    }

    /**
     * Parses the quantity and the unit price, multiplies them as ints and returns the product as
     * text. The price is read through its getter, so an empty price counts as 0. Example: quantity
     * "2" and price "15000" give "30000", while quantity "3" with an empty price gives "0" and
     * leaves "0" in the price field. A null quantity, or either value not a plain integer such as
     * "12.5", throws NumberFormatException.
     */
    public String getItemPrice(){
        return String.valueOf(Integer.parseInt(scheduledMaintenanceReplaceQty) * Integer.parseInt(getScheduledMaintenanceUnitPrice()));
    }
}
