/*
 * Mutable holder with Lombok getters and setters; every attribute, size and versions included, is
 * kept as text.
 */
package com.ixrotec.modulelib.model.updateif;

import lombok.Getter;
import lombok.Setter;

/**
 * One downloadable file of the update IF answer, with the attributes of its DATA block.
 */
@Getter
@Setter
public class UpdateFileModel {
    private String category;
    private String ver;
    private String name;
    private String size;
    private String countyCode;
    private String dbVer;
    private String modelCode;
    private String masterDbVer;
}
