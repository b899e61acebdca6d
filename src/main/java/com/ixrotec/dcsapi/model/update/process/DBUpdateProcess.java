/*
 * Copies the local master database file and the model-specific slave database file to a module
 * connected over Bluetooth, and returns NONE when no copy is needed or SUCCESS once every transfer
 * finishes. perform first asks the module for its database names and versions, which
 * dbUpdateParsing stores. It then reads each local version.txt and .fin file size into the
 * localLast* fields and picks an UpdateState, either from the manual mode or by comparing
 * versions. Each phase sends a 14-byte init packet, then the file in chunks of at most 124 bytes,
 * then a complete packet; FIRST_MASTER is followed by a SECOND_SLAVE phase. The transfer cursor
 * fields (calculTotalSize, startPos, readFileDataBuffer) are set by setUpdateData, advanced by
 * getUpdateData and passed to releaseParams between phases, so these calls must run in that order.
 */
package com.ixrotec.dcsapi.model.update.process;

import android.content.Context;

import com.ixrotec.dcsapi.global.GlobalConstant;
import com.ixrotec.dcsapi.manager.CommManager;
import com.ixrotec.dcsapi.manager.PacketManager;
import com.ixrotec.dcsapi.model.update.exception.UpdateFailAndRetryException;
import com.ixrotec.dcsapi.model.update.exception.UpdateFailException;
import com.ixrotec.dcsapi.model.update.utils.DBUpdateParsing;
import com.ixrotec.dcsapi.model.update.utils.IUpdateOperation;
import com.ixrotec.dcsapi.model.update.utils.UpdateResult;
import com.ixrotec.dcsapi.model.update.utils.UpdateUtils;
import com.ixrotec.dcsapi.model.update.utils.data.DBVersion;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.ixrotec.dcsapi.util.FileFolderHelper;
import com.ixrotec.dcsapi.util.StructureConvertHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;

public class DBUpdateProcess extends UpdateProcess implements IUpdateOperation<UpdateResult> {
    private static final String TAG = "[DBUpdateProcess] ";
    private static int testIndex = 0;

    /**
     * Picks which files perform sends: ONLY_MASTER and ONLY_SLAVE run one phase, FIRST_MASTER runs
     * master then SECOND_SLAVE, and NO_DB_UPDATE sends nothing and also ends the loop in perform.
     */
    public enum UpdateState {
        ONLY_MASTER             // Update only master.fin
        , ONLY_SLAVE            // Update only {SCANDB}.fin
        , NO_DB_UPDATE           // No Update
        , FIRST_MASTER          // Master.fin > SCANDB.fin
        , SECOND_SLAVE          // Master.fin < SCANDB.fin
    }

    // Save Context
    private Context mContext = null;

    // DB Parsing Class
    private DBUpdateParsing dbUpdateParsing = null;

    // Local Get Parameter
    private String localLastMasterDBNameWithExt = "";
    /**
     * getLocalDBInfo fills these from MASTER/version.txt and MASTER.fin; an empty name, version 0
     * or size 0 means that step found nothing, and checkLocalDBInfo then rejects the run.
     */
    private String localLastMasterDBName = "";
    private int localLastMasterDBVer = 0;
    private long localLastMasterDBSize = 0;

    /**
     * The slave name comes from vehicleInfo.get_strScanDB() and its files sit under the model DB
     * path, so the slave values depend on the selected vehicle.
     */
    private String localLastSlaveDBNameWithExt = "";
    private String localLastSlaveDBName = "";
    private int localLastSlaveDBVer = 0;
    private long localLastSlaveDBSize = 0;

    public DBUpdateProcess(Context context) {
        super();
        mContext = context;
        // One parser per process; getModuleDBInfo fills it and compareDBInfo and getVersion read
        // it, so it must be filled before either is used.
        dbUpdateParsing = new DBUpdateParsing();
    }

    @Override
    public UpdateResult perform() throws UpdateFailException, UpdateFailAndRetryException {
        LogHelper.getInstance().logDebug("devtag", TAG + "[perform] ----------");

        // A missing connection throws UpdateFailException, not the retry exception, so the caller
        // does not treat it as a retryable failure.
        if (!isBluetoothConnected()) {
            throw new UpdateFailException();
        }

        // Get DB(Master, Slave) info from module
        getModuleDBInfo();

        // Get Local DB(Master, Slave) Info
        getLocalDBInfo(FILE_TYPE.MASTER);
        // Both calls must come before checkLocalDBInfo, since each call fills only its own half of
        // the local fields.
        getLocalDBInfo(FILE_TYPE.SLVAE);

        // Check Local DB info to prevent probability of null value
        if (!checkLocalDBInfo()) {
            throw new UpdateFailException();
        }

        // Mode 0, or versions judged current by compareDBInfo, yields NO_DB_UPDATE, and the method
        // returns NONE before sending any init packet.
        UpdateState state = getUpdateState();

        if (state == UpdateState.NO_DB_UPDATE) {
            LogHelper.getInstance().logDebug("devtag", TAG + "[perform] Updating Status : " + state);
            return UpdateResult.NONE;
        }

        // The loop runs once for ONLY_MASTER, ONLY_SLAVE or SECOND_SLAVE and twice for
        // FIRST_MASTER, because nextUpdateCheck turns FIRST_MASTER into SECOND_SLAVE and every
        // other state into NO_DB_UPDATE.
        while (true) {
            LogHelper.getInstance().logDebug("devtag", TAG + "[perform] Updating Status : " + state);

            sendUpdateProgress(checkUpdateInitProgress(state));     // Send Progress Log
            startDBUpdate(state);                                   // Send Init Update (DB Name, File Size, Version, Checksum)

            progressUpdate(state);                                  // Send Update ( Length, Data Packet )
            completeUpdate(state);                                  // Send Complete Update

            state = nextUpdateCheck(state);                         // First Master > Second Slave > No Update
            if (state == UpdateState.NO_DB_UPDATE) {
                break;
            }
        }

        return UpdateResult.SUCCESS;
    }

    private void getModuleDBInfo() throws UpdateFailException, UpdateFailAndRetryException {
        LogHelper.getInstance().logDebug("devtag", TAG + "[reqModuleInfo] ----------");

        // Sends a request built for command 0xF010 and reads the reply synchronously; a nonzero
        // send result, a null reply or an empty payload throws the retry exception instead of
        // parsing partial data.
        result = CommManager.getInstance(mContext).sendDataSyncForCommon(PacketManager.makeSendPacket((short) 0xF010));
        if (result != 0) {
            throw new UpdateFailAndRetryException();
        }

        resultFullData = CommManager.getInstance(mContext).recvDataSyncForCommon();
        if (null == resultFullData) {
            throw new UpdateFailAndRetryException();
        }

        resultData = PacketManager.getPacketData(resultFullData);
        if (resultData.length == 0) {
            throw new UpdateFailAndRetryException();
        }

        dbUpdateParsing.getParsingDBInfoData(resultData);

        // Save Version ( Version (String) from module )
        String versionInfo = String.format("%X", dbUpdateParsing.getMasterDBVer()) + "," + String.format("%X", dbUpdateParsing.getSlaveDBVer());
        // Versions are written as uppercase hex joined by a comma; for example master 0x12 and
        // slave 0x3A give "12,3A". This write also happens whenever getVersion is called.
        FileFolderHelper.saveDBVersion(GlobalConstant.EXT_SDCARD_ROOT, versionInfo);

        LogHelper.getInstance().logDebug("devtag", TAG + "[reqModuleDBInfo] Version for saving file : " + versionInfo);
    }

    private void getLocalDBInfo(FILE_TYPE fileType) {
        LogHelper.getInstance().logDebug("devtag", TAG + "[getlocalDBInfo] ----------");

        String dirPath = "";

        if(fileType == FILE_TYPE.MASTER) {
            dirPath = GlobalConstant.getDbDirPath(mContext) + "/MASTER";
        } else if(fileType == FILE_TYPE.SLVAE) {
            dirPath = GlobalConstant.getDbDirPath(mContext) + "/" + GlobalConstant.vehicleInfo.getModelDBPath();
        }

        BufferedReader br = null;

        try {
            // The first line of version.txt is read as hexadecimal, so "1A" gives version 26. A
            // missing file, an empty first line or a non-hex value is only logged, and the fields
            // keep their old values.
            br = new BufferedReader(new InputStreamReader(new FileInputStream(dirPath + "/version.txt")));

            String strVer = br.readLine();

            if(strVer != null) {
                int nVer = Integer.parseInt(strVer, 16);
                if(fileType == FILE_TYPE.MASTER) {
                    localLastMasterDBName = "MASTER";
                    localLastMasterDBNameWithExt = localLastMasterDBName + ".fin";
                    localLastMasterDBVer = nVer;
                    // File.length() returns 0 for a missing file, so a version.txt without a
                    // matching .fin leaves size 0, and checkLocalDBInfo then fails.
                    localLastMasterDBSize = new File(dirPath + "/" + localLastMasterDBNameWithExt).length();
                } else if(fileType == FILE_TYPE.SLVAE) {
                    localLastSlaveDBName = GlobalConstant.vehicleInfo.get_strScanDB();
                    localLastSlaveDBNameWithExt = localLastSlaveDBName + ".fin";
                    localLastSlaveDBVer = nVer;
                    localLastSlaveDBSize = new File(dirPath + "/" + localLastSlaveDBNameWithExt).length();
                }
            }
        } catch (FileNotFoundException e) {
            LogHelper.getInstance().logError("devtag", TAG + "[getLocalDBInfo] FileNotFoundException : " + e.getMessage());
        } catch (IOException e) {
            LogHelper.getInstance().logError("devtag", TAG + "[getLocalDBInfo] IOException : " + e.getMessage());
        } catch (Exception e) {
            LogHelper.getInstance().logError("devtag", TAG + "[getLocalDBInfo] Exception : " + e.getMessage());
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    LogHelper.getInstance().logError("devtag", TAG + "[getLocalDBInfo] IOException : " + e.getMessage());
                }
            }
        }

        // Save local data
        UpdateUtils.getInstance().setMasterDbName(localLastMasterDBName);
        // All four values are stored on every call, so after the MASTER call the slave entries
        // still hold their old or default values until the SLVAE call overwrites them.
        UpdateUtils.getInstance().setMasterDbVersion(localLastMasterDBVer);
        UpdateUtils.getInstance().setSlaveDbName(localLastSlaveDBName);
        UpdateUtils.getInstance().setSlaveDbVersion(localLastSlaveDBVer);
    }

    private boolean checkLocalDBInfo() {
        LogHelper.getInstance().logDebug("devtag", TAG + "[checkLocalDBInfo] ----------");

        // True only when both master and slave have a name, a nonzero version and a nonzero size;
        // any zero or empty value makes perform throw UpdateFailException.
        return !(localLastMasterDBName.length() == 0 || localLastMasterDBVer == 0 || localLastMasterDBSize == 0
                || localLastSlaveDBName.length() == 0 || localLastSlaveDBVer == 0 || localLastSlaveDBSize == 0);
    }

    private UpdateState getUpdateState() throws UpdateFailException, UpdateFailAndRetryException {
        LogHelper.getInstance().logDebug("devtag", TAG + "[getUpdateState] ----------");
        UpdateState state = UpdateState.NO_DB_UPDATE;

        // Update mode selected manually; any other value compares versions
        int partialUpdateFlag = GlobalConstant.uploadDBMode;
        LogHelper.getInstance().logDebug("devtag", TAG + String.format("[getUpdateState] partialUpdateFlag : %d (GlobalConstant.uploadDBMode)", partialUpdateFlag));

        // Modes 1 to 3 skip the version check, so they force a transfer even when the module
        // already has the same versions.
        switch (partialUpdateFlag) {
            case 0:
                state = UpdateState.NO_DB_UPDATE;
                break;
            case 1:
                state = UpdateState.FIRST_MASTER;
                break;
            case 2:
                state = UpdateState.ONLY_MASTER;
                break;
            case 3:
                state = UpdateState.ONLY_SLAVE;
                break;
            default:
                state = compareDBInfo();
                break;
        }

        return state;
    }

    private UpdateState compareDBInfo() {
        LogHelper.getInstance().logDebug("devtag", TAG + "[compareDBInfo] ----------");
        UpdateState state = UpdateState.NO_DB_UPDATE;

        boolean needMasterUpdate = false;
        boolean needSlaveUpdate = false;

        LogHelper.getInstance().logDebug("devtag", TAG + "[compareDBInfo] Module Info ~  MASTER DB : " + String.format("%8s (Version %04X)",
                dbUpdateParsing.getMasterDBName(), dbUpdateParsing.getMasterDBVer()));
        LogHelper.getInstance().logDebug("devtag", TAG + "[compareDBInfo] Module Info ~   SLAVE DB : " + String.format("%8s (Version %04X)",
                dbUpdateParsing.getSlaveDBName(), dbUpdateParsing.getSlaveDBVer()));
        LogHelper.getInstance().logDebug("devtag", TAG + "[compareDBInfo] Local Info ~  MASTER DB : " + String.format("%8s (Version %04X)",
                localLastMasterDBName, localLastMasterDBVer));
        LogHelper.getInstance().logDebug("devtag", TAG + "[compareDBInfo] Local Info ~   SLAVE DB : " + String.format("%8s (Version %04X)",
                localLastSlaveDBName, localLastSlaveDBVer));

        // A file is needed only when the local version is strictly higher than the module's; for
        // example local 0x0102 against module 0x0101 sets the flag, while equal or lower versions
        // do not.
        if (localLastMasterDBVer > dbUpdateParsing.getMasterDBVer()) {
            needMasterUpdate = true;
        }

        if (localLastSlaveDBVer > dbUpdateParsing.getSlaveDBVer()) {
            needSlaveUpdate = true;
        }

        LogHelper.getInstance().logDebug("devtag", TAG + String.format("[compareDBInfo] NeedMasterUpdate : %s, NeedSlaveUpdate : %s", needMasterUpdate, needSlaveUpdate));

        // A slave name that differs, ignoring case, forces a slave transfer whatever the version
        // flags say: FIRST_MASTER when the master also needs it, otherwise SECOND_SLAVE.
        if (!dbUpdateParsing.getSlaveDBName().equalsIgnoreCase(localLastSlaveDBName)) {
            if (needMasterUpdate) {
                LogHelper.getInstance().logDebug("devtag", TAG + "[compareDBInfo] " + "FIRST MASTER");
                state = UpdateState.FIRST_MASTER;
            } else {
                LogHelper.getInstance().logDebug("devtag", TAG + "[compareDBInfo] " + "SECOND SLAVE");
                state = UpdateState.SECOND_SLAVE;
            }
        } else {
            // With matching slave names the two flags choose the state: both give FIRST_MASTER,
            // master only gives ONLY_MASTER, slave only gives SECOND_SLAVE, and neither gives
            // NO_DB_UPDATE.
            if (needMasterUpdate) {
                if (needSlaveUpdate) {
                    LogHelper.getInstance().logDebug("devtag", TAG + "[compareDBInfo] " + "FIRST MASTER");
                    state = UpdateState.FIRST_MASTER;
                } else {
                    LogHelper.getInstance().logDebug("devtag", TAG + "[compareDBInfo] " + "ONLY MASTER");
                    state = UpdateState.ONLY_MASTER;
                }
            } else {
                if (needSlaveUpdate) {
                    LogHelper.getInstance().logDebug("devtag", TAG + "[compareDBInfo] " + "SECOND SLAVE");
                    state = UpdateState.SECOND_SLAVE;
                } else {
                    LogHelper.getInstance().logDebug("devtag", TAG + "[compareDBInfo] " + "NO DO UPDATE");
                    state = UpdateState.NO_DB_UPDATE;
                }
            }
        }

        return state;
    }

    private String checkUpdateInitProgress(UpdateState state) {
        LogHelper.getInstance().logDebug("devtag", TAG + "[checkUpdateInitProgress] ----------");
        float returnProgess = 0;

        // These starting percentages match the ranges used in checkUpdateProgress: FIRST_MASTER
        // covers 0–15, SECOND_SLAVE and ONLY_SLAVE cover 15–50, and ONLY_MASTER covers 35–50.
        if (state == UpdateState.NO_DB_UPDATE) {
            returnProgess = 50;
        } else if (state == UpdateState.ONLY_MASTER) {
            returnProgess = 35;
        } else if (state == UpdateState.ONLY_SLAVE) {
            returnProgess = 15;
        } else if (state == UpdateState.FIRST_MASTER) {
            returnProgess = 0;
        } else if (state == UpdateState.SECOND_SLAVE) {
            returnProgess = 15;
        }

        return String.format("%.0f%%", returnProgess);
    }

    private void startDBUpdate(UpdateState state) throws UpdateFailException, UpdateFailAndRetryException {
        LogHelper.getInstance().logDebug("devtag", TAG + "[startDBUpdate] ----------");

        // The init packet is built from the local fields and the file is read from disk, both
        // before the transfer loop in progressUpdate, which needs calculTotalSize and
        // readFileDataBuffer to be set.
        sendInitUpdate(getInitData(state));     // Send Init Update to start DB Update
        setUpdateData(state);                   // Get File path and Save Data for Update
    }

    private void progressUpdate(UpdateState state) throws UpdateFailException, UpdateFailAndRetryException {
        LogHelper.getInstance().logDebug("devtag", TAG + "[progressUpdate] ----------");

        // Each pass sends one chunk and then reports progress. The loop stops when startPos
        // reaches calculTotalSize; getUpdateData never moves past the end, so the loop stops
        // exactly at the total.
        while (true) {
            sendProgressUpdate(getUpdateData());
            sendUpdateProgress(checkUpdateProgress(state));

            if (calculTotalSize <= startPos)
                break;
        }
    }

    private void completeUpdate(UpdateState state) throws UpdateFailException, UpdateFailAndRetryException {
        LogHelper.getInstance().logDebug("devtag", TAG + "[completeUpdate] ----------");
        // Send Complete Update packet
        sendCompleteUpdate();
    }

    private byte[] getInitData(UpdateState state) throws UpdateFailException, UpdateFailAndRetryException {
        LogHelper.getInstance().logDebug("devtag", TAG + "[getInitData] ----------");

        String fileName = "";
        String strName = "";
        long size = 0;
        short ver = 0;
        short checksum = 0;

        // NO_DB_UPDATE, or any state other than the four transfer states, calls releaseParams and
        // throws the retry exception instead of building an init packet.
        if (state == UpdateState.ONLY_MASTER || state == UpdateState.FIRST_MASTER) {
            fileName = GlobalConstant.getDbDirPath(mContext) + "/MASTER/" + localLastMasterDBNameWithExt;
            strName = localLastMasterDBName;
            ver = (short)localLastMasterDBVer;
            size = localLastMasterDBSize;
        } else if (state == UpdateState.ONLY_SLAVE || state == UpdateState.SECOND_SLAVE) {
            fileName = GlobalConstant.getDbDirPath(mContext) + "/" + GlobalConstant.vehicleInfo.getModelDBPath() + "/" + localLastSlaveDBNameWithExt;
            strName = localLastSlaveDBName;
            ver = (short)localLastSlaveDBVer;
            size = localLastSlaveDBSize;
        } else {
            releaseParams();
            throw new UpdateFailAndRetryException();
        }

        // Packet layout: bytes 0–5 hold the DB name, 6–9 the file size, 10–11 the version cut to a
        // short, and 12–13 the checksum of the whole file.
        byte[] sendInitData = new byte[14];

        // Only the first 6 bytes of the name are copied, and the name must encode to at least 6
        // bytes or arraycopy throws IndexOutOfBoundsException.
        System.arraycopy(strName.getBytes(), 0, sendInitData, 0, 6);
        System.arraycopy(StructureConvertHelper.intToBytes((int) size, 2), 0, sendInitData, 6, 4);
        System.arraycopy(StructureConvertHelper.shortToBytes(ver, 2), 0, sendInitData, 10, 2);

        // When called from perform the size is never zero, because checkLocalDBInfo already
        // rejected zero sizes; a zero size would send a zero checksum.
        if (size > 0) {
            FileInputStream pFS = null;
            byte[] readBuffer = new byte[(int) size];

            try {
                //Read Data packet form DB file using FileInputStream
                pFS = new FileInputStream(fileName);
                // The whole file is read into memory only to compute the checksum; setUpdateData
                // reads the same file again for the chunked transfer.
                pFS.read(readBuffer, 0, (int) size);
            } catch (IOException e) {
                LogHelper.getInstance().logError("devtag", TAG + "[getLocalDBInfo] IOException : " + e.getMessage());
            } finally {
                if (pFS != null) {
                    try {
                        pFS.close();
                    } catch (IOException e) {
                        LogHelper.getInstance().logError("devtag", TAG + "[getLocalDBInfo] IOException : " + e.getMessage());
                    }
                }
            }

            //Calculate Data packet's checksum value
            checksum = PacketManager.getDataPacketCheckSum(readBuffer);
            System.arraycopy(StructureConvertHelper.shortToBytes(checksum, 2), 0, sendInitData, 12, 2);
        } else {
            sendInitData[12] = 0;
            sendInitData[13] = 0;
        }

        return sendInitData;
    }

    // Read DB from local storage and save data to var
    private void setUpdateData(UpdateState state) throws UpdateFailException, UpdateFailAndRetryException {
        LogHelper.getInstance().logDebug("devtag", TAG + "[setUpdateData] ----------");

        String fileName = "";

        if (state == UpdateState.ONLY_MASTER || state == UpdateState.FIRST_MASTER) {
            fileName = GlobalConstant.getDbDirPath(mContext) + "/MASTER/" + localLastMasterDBNameWithExt;
        } else if (state == UpdateState.ONLY_SLAVE || state == UpdateState.SECOND_SLAVE) {
            fileName = GlobalConstant.getDbDirPath(mContext) + "/" + GlobalConstant.vehicleInfo.getModelDBPath() + "/" + localLastSlaveDBNameWithExt;
        } else {
            releaseParams();
            throw new UpdateFailAndRetryException();
        }

        // File Size Check
        File checkFile = new File(fileName);
        // The length is read again from disk instead of using the size stored in the local fields.
        // An empty or missing file calls releaseParams and throws the non-retry
        // UpdateFailException.
        calculTotalSize = checkFile.length();

        if (calculTotalSize == 0) {
            releaseParams();
            throw new UpdateFailException();
        }

        try {
            fis = new FileInputStream(fileName);
            // The whole file is held in readFileDataBuffer for the transfer, so the file size must
            // fit in an int array.
            readFileDataBuffer = new byte[(int) calculTotalSize];
            fis.read(readFileDataBuffer, 0, (int) calculTotalSize);
        } catch (FileNotFoundException e) {
            LogHelper.getInstance().logError("devtag", TAG + "[setUpdateData] FileNotFoundException : " + e.getMessage());
            releaseParams();
            throw new UpdateFailException();
        } catch (IOException e) {
            LogHelper.getInstance().logError("devtag", TAG + "[setUpdateData] IOException : " + e.getMessage());
            releaseParams();
            throw new UpdateFailException();
        }
    }

    private byte[] getUpdateData() {
        LogHelper.getInstance().logDebug("devtag", TAG + "[getUpdateData] ----------");

        // Sends 124 bytes per chunk, or whatever is left at the end; for example a 300-byte file
        // goes out as 124, 124 and 52 bytes, in packets of 126, 126 and 54 bytes.
        if (calculTotalSize - startPos <= 124) {
            readedLength = (int) calculTotalSize - startPos;
        } else {
            readedLength = 124;
        }

        tempBuffer = new byte[readedLength + 2];
        // The first 2 bytes of each packet hold the chunk length, and the data follows from offset
        // 2.
        System.arraycopy(StructureConvertHelper.shortToBytes((short)readedLength, 2), 0, tempBuffer, 0, 2);
        System.arraycopy(readFileDataBuffer, startPos, tempBuffer, 2, readedLength);

        // Moving startPos here is what lets progressUpdate's loop end and drives the percentage in
        // checkUpdateProgress.
        startPos += readedLength;

        return tempBuffer;
    }

    private String checkUpdateProgress (UpdateState state) throws UpdateFailException,
    UpdateFailAndRetryException {
        LogHelper.getInstance().logDebug("devtag", TAG + "[checkUpdateProgress] UpdateState : "
                + state);
        float returnProgess = 0;

        switch (state) {
            case ONLY_MASTER: //Calculate progress by using startPos and the DB size
            // Maps the bytes sent so far into this phase's range; for example 124 of 300 master
            // bytes gives 124/300×15+35 = 41.2, shown as "41%".
            returnProgess = (((float) startPos / localLastMasterDBSize) * 15) + 35;
            break;
            case ONLY_SLAVE:
                returnProgess = (((float) startPos / localLastSlaveDBSize) * 35) + 15;
            break;
            case FIRST_MASTER:
                // The master part of a two-phase run uses 0–15%, and SECOND_SLAVE continues from
                // 15%, so the bar grows across both files.
                returnProgess = ((float) startPos / localLastMasterDBSize) * 15;
            break;
            case SECOND_SLAVE:
                returnProgess = (((float) startPos / localLastSlaveDBSize) * 35) + 15;
            break;
            default:
                releaseParams();
                throw new UpdateFailAndRetryException();
        }

        return String.format("%.0f%%", returnProgess);
    }

    private UpdateState nextUpdateCheck(UpdateState state) throws UpdateFailException,
    UpdateFailAndRetryException {
        LogHelper.getInstance().logDebug("devtag", TAG + "[nextUpdateCheck] ----------");
        UpdateState nextState = UpdateState.NO_DB_UPDATE;

        // initialize all parameter
        releaseParams();

        switch (state) {
            case ONLY_MASTER:
            case ONLY_SLAVE:
            case SECOND_SLAVE:
                nextState = UpdateState.NO_DB_UPDATE;
                break;
            case FIRST_MASTER: //Change state to run second step
                nextState = UpdateState.SECOND_SLAVE;
                break;
            default:
                throw new UpdateFailAndRetryException();
        }

        return nextState;
    }

    @Override
    public Serializable getVersion () {
        try {
            getModuleDBInfo();
        } catch (UpdateFailException excpetion) {
            return null;
        } catch (UpdateFailAndRetryException excpetion) {
            return null;
        }
        return new DBVersion(dbUpdateParsing.getMasterDBName(),
                dbUpdateParsing.getMasterDBVer(), dbUpdateParsing.getSlaveDBName(),
                dbUpdateParsing.getSlaveDBVer());
    }
}
