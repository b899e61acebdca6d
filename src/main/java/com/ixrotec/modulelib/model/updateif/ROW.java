/*
 * Binds one ROW element of an update response. It carries the NAME and SIZE attributes of a single
 * file, both optional and kept as strings.
 */
package com.ixrotec.modulelib.model.updateif;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

@SuppressWarnings("unused")
@Element(name = "ROW")
public class ROW {
    /**
     * Explicit names keep the XML attribute names in upper case, matching the field names.
     */
    @Attribute(name = "NAME", required = false)
    private String NAME;
    @Attribute(name = "SIZE", required = false)
    private String SIZE;

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String name) {
        NAME = name;
    }

    public String getSIZE() {
        return SIZE;
    }

    public void setSIZE(String SIZE) {
        this.SIZE = SIZE;
    }

    @Override
    public String toString() {
        return "[NAME = " + NAME + ", SIZE = " + SIZE + "]";
    }
}
