/*
 * Contract for models that take an Android Context through setContext and carry out commands
 * passed as CmdArgs.
 */
package com.ixrotec.dcsapi.model;

import android.content.Context;

import com.ixrotec.dcsapi.core.CmdArgs;

public interface BaseModel {
    void setContext(Context context);
    void action(CmdArgs cmdArgs);
}
