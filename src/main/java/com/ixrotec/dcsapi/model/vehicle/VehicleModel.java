/*
 * Adapter that satisfies BaseModel by forwarding setContext and action to one VehicleCenter built
 * in the constructor, so each action runs the VIN read and raises its event.
 */
package com.ixrotec.dcsapi.model.vehicle;

import android.content.Context;

import com.ixrotec.dcsapi.core.CmdArgs;
import com.ixrotec.dcsapi.model.BaseModel;

public class VehicleModel implements BaseModel {
    
    private VehicleCenter vhcCenter;
    
    public VehicleModel() {
        vhcCenter = null;
        
        vhcCenter = new VehicleCenter();
    }
    
    @Override
    public void setContext(Context _con) {
        vhcCenter.setContext(_con);
    }
    
    @Override
    public void action(CmdArgs _comArgs) {
        vhcCenter.processCmd(_comArgs);
    }

}
