/*
 * Stores one rule's type and six coefficients as raw text; nothing here parses them, so a
 * malformed number shows up only where a caller converts it. Every field starts empty, not null.
 */
package com.ixrotec.dcsapi.model.diagnosis.db.currentdata;

/**
 * One conversion rule: its type and the coefficients A to F, kept as text.
 */
public class ConvRule {

    private String convtype = "";
    private String A = "";
    private String B = "";
    private String C = "";
    private String D = "";
    private String E = "";
    private String F = "";

    public String getConvtype() {
        return convtype;
    }

    public void setConvtype(String convtype) {
        this.convtype = convtype;
    }

    public String getA() {
        return A;
    }

    public void setA(String a) {
        // The parameter differs from the field only in case, so plain A refers to the field
        // without this.
        A = a;
    }

    public String getB() {
        return B;
    }

    public void setB(String b) {
        B = b;
    }

    public String getC() {
        return C;
    }

    public void setC(String c) {
        C = c;
    }

    public String getD() {
        return D;
    }

    public void setD(String d) {
        D = d;
    }

    public String getE() {
        return E;
    }

    public void setE(String e) {
        E = e;
    }

    public String getF() {
        return F;
    }

    public void setF(String f) {
        F = f;
    }
}
