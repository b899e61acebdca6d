/*
 * Holds a list of item rows together with two strings, where each row is an EvhItems instance with
 * five string fields. Both classes are plain mutable beans whose accessors store and return
 * references unchanged.
 */
package com.tormefen.global.mykia.service.customer.model;

import java.io.Serializable;
import java.util.List;

public class VHCDetailInfo implements Serializable {
    /**
     * Null until setEvhItems runs, which is different from an empty list; code that iterates the
     * result of getEvhItems must handle both cases.
     */
    private List<EvhItems> evhItems;
    private String evhDocUrl;
    private String atusRoNo;

    public String getEvhDocUrl() {
        return evhDocUrl;
    }

    public void setEvhDocUrl(String evhDocUrl) {
        this.evhDocUrl = evhDocUrl;
    }

    public List<EvhItems> getEvhItems() {
        return evhItems;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show through
     * getEvhItems.
     */
    public void setEvhItems(List<EvhItems> evhItems) {
        this.evhItems = evhItems;
    }

    public String getAtusRoNo() {
        return atusRoNo;
    }

    public void setAtusRoNo(String atusRoNo) {
        this.atusRoNo = atusRoNo;
    }

    /**
     * Vhc Items model
     */
    public static class EvhItems implements Serializable {
        /**
         * The nested class is static and Serializable in its own right, which Java serialization
         * of the outer object requires for each list element. Rows can be created without an outer
         * instance.
         */
        private String evhStat;
        private String evhVal;
        private String evhItem;
        private String evhCode;
        /**
         * A string, so sorting rows by it is textual: "10" comes before "9".
         */
        private String seq;

        public String getEvhStat() {
            return evhStat;
        }

        public void setEvhStat(String evhStat) {
            this.evhStat = evhStat;
        }

        public String getEvhVal() {
            return evhVal;
        }

        public void setEvhVal(String evhVal) {
            this.evhVal = evhVal;
        }

        public String getEvhItem() {
            return evhItem;
        }

        public void setEvhItem(String evhItem) {
            this.evhItem = evhItem;
        }

        public String getEvhCode() {
            return evhCode;
        }

        public void setEvhCode(String evhCode) {
            this.evhCode = evhCode;
        }

        public String getSeq() {
            return seq;
        }

        public void setSeq(String seq) {
            this.seq = seq;
        }
    }
}
