/*
 * Sends debug, error, info and warn messages to a destination picked by the current LogMode.
 * SHOW_MODE writes to the Android log, SAVE_MODE formats the message and passes it to an SLF4J
 * logger, and NONE drops it. All callers share one lazily created instance whose mode starts as
 * NONE, so nothing is logged until setLogMode is called. clearLogFile leaves behind an empty
 * folder at the given path.
 */
package com.ixrotec.dcsapi.offerapi.log;

import android.util.Log;

import com.ixrotec.dcsapi.util.FileFolderHelper;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LogHelper {
    private Logger logger = LoggerFactory.getLogger(LogHelper.class);

    private static LogHelper instance;

    private LogMode logMode;

    private LogHelper() {
        logMode = LogMode.NONE;
    }

    /**
     * The first call creates the instance and later calls return the same object, so a mode set
     * through one caller applies to every caller.
     */
    public static LogHelper getInstance() {
        if (instance == null) {
            instance = new LogHelper();
        }
        return instance;
    }

    public void setLogMode(LogMode logMode) {
        this.logMode = logMode;
    }

    /**
     * Any existing folder is deleted first so that the makeFolder call that follows recreates it
     * empty.
     */
    public void clearLogFile(String folderPath) {
        if (FileFolderHelper.isFolderExist(folderPath)) {
            FileFolderHelper.deleteFolder(new File(folderPath));
        }
        FileFolderHelper.makeFolder(new File(folderPath));
    }

    public void logDebug(String tag, String msg) {
           // If the mode matches neither branch, including NONE, the message is silently
           // discarded.
           if (logMode == LogMode.SHOW_MODE) {
            Log.d(tag, msg);
        }
        else if (logMode == LogMode.SAVE_MODE) {
            // The tag is put in front of the message, so tag "Net" with msg "up" is logged as
            // "[Net] up".
            logger.debug(String.format("[%s] %s", tag, msg));
        }
    }

    public void logError(String tag, String msg) {
        if (logMode == LogMode.SHOW_MODE) {
            Log.e(tag, msg);
        }
        else if (logMode == LogMode.SAVE_MODE) {
            logger.error(String.format("[%s] %s", tag, msg));
        }
    }

    public void logInfo(String tag, String msg) {
        if (logMode == LogMode.SHOW_MODE) {
            Log.i(tag, msg);
        }
        else if (logMode == LogMode.SAVE_MODE) {
            logger.info(String.format("[%s] %s", tag, msg));
        }
    }

    public void logWarn(String tag, String msg) {
        if (logMode ==  LogMode.SHOW_MODE) {
            Log.w(tag, msg);
        }
        else if (logMode == LogMode.SAVE_MODE) {
            logger.warn(String.format("[%s] %s", tag, msg));
        }
    }
}
