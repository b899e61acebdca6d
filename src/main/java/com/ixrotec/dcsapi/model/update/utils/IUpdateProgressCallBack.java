/*
 * Receives progress text; PremiumUpdateService implements it and relays each message onward.
 */
package com.ixrotec.dcsapi.model.update.utils;

public interface IUpdateProgressCallBack {
    void onUpdateProgress(String progressString);
}
