/*
 * Plain holder filled field by field through its setters; every version starts as an empty string,
 * so an unset field reads as empty rather than null. A setter given null stores null, and all
 * seven fields are serialized together.
 */
package com.ixrotec.dcsapi.model.update.utils.data;

import java.io.Serializable;

/**
 * All firmware versions of the module as hex text: boot, app, master, slave, control, CAN-FD boot
 * and CAN-FD app.
 */
public class FwVerData implements Serializable {
    private String boot = "";
    private String app = "";
    private String master = "";
    private String slave = "";
    private String control = "";
    private String fdBoot = "";
    private String fdApp = "";

    public void setBoot(String boot) {
        this.boot = boot;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public void setMaster(String master) {
        this.master = master;
    }

    public void setSlave(String slave) {
        this.slave = slave;
    }

    public void setControl(String control) {
        this.control = control;
    }

    public void setFdBoot(String fdBoot) {
        this.fdBoot = fdBoot;
    }

    public void setFdApp(String fdApp) {
        this.fdApp = fdApp;
    }
}
