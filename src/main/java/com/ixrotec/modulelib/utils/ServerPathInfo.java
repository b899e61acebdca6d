/*
 * Looks up server URLs stored in a database file. The file path comes from
 * DcsModulePath.getDcsSystemConf and is opened through HmDBHandler. Each call opens the handler,
 * reads one value, and closes and clears it in a finally block, so no connection stays open
 * between calls. The API URL is also passed through NetworkConfig.url with a fixed key before it
 * is returned.
 */
package com.ixrotec.modulelib.utils;

import android.content.Context;

import com.ixrotec.modulelib.db.HmDBHandler;
import com.ixrotec.modulelib.network.config.NetworkConfig;

public class ServerPathInfo {

    private Context context;
    /**
     * Holds the last value read. If a read throws, it keeps its previous value, or null before any
     * successful read.
     */
    private String serverUrl;
    private HmDBHandler dbHandler;

    public ServerPathInfo(Context context){
        this.context = context;
    }

    public String getServerUrl(){

        // The handler is always null on entry, because every call closes and clears it, so each
        // call opens the database anew.
        if(dbHandler == null) {
            String systemFilePathString = DcsModulePath.getDcsSystemConf();
            dbHandler = HmDBHandler.open(context, systemFilePathString);
        }

        try {
            serverUrl = dbHandler.getServerApiUrl();
        } catch(Exception e) {
            e.printStackTrace();
        }finally {
            // Clearing the field after close makes the next call reopen the database instead of
            // using a closed handler.
            if(dbHandler != null){
                dbHandler.close();
                dbHandler = null;
            }
        }

        return NetworkConfig.url("mykia.url.module", serverUrl);
    }

    public String getServerHtmlUrl(){

        if(dbHandler == null) {
            String systemFilePathString = DcsModulePath.getDcsSystemConf();
            dbHandler = HmDBHandler.open(context, systemFilePathString);
        }

        try {
            // Any exception is swallowed, and serverUrl is returned as it stands, which may be a
            // value from an earlier call.
            serverUrl = dbHandler.getServerApiHtmlUrl();
        } catch(Exception e) {
        }finally {
            if(dbHandler != null){
                dbHandler.close();
                dbHandler = null;
            }
        }

        return serverUrl;
    }
}
