/*
 * Picks LogHelper's output: discard, Android log, or SLF4J logger.
 */
package com.ixrotec.dcsapi.offerapi.log;

public enum LogMode {
    NONE, SHOW_MODE, SAVE_MODE
}
