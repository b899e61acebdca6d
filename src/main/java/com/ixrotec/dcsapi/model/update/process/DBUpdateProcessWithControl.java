/*
 * Sends database files from local storage to a connected module in a fixed order of master, slave,
 * then control. perform asks the module for its current database names and versions, reads each
 * local version.txt and file size into the fields below, and picks a starting UpdateState either
 * from GlobalConstant.uploadDBMode or by comparing versions. Each state sends one file: a 14-byte
 * init record, then the whole file in chunks of up to 124 bytes, then a completion message, while
 * a percentage string is reported to the UI. nextUpdateCheck then moves FIRST_MASTER to
 * SECOND_SLAVE and then to THIRD_CONTROL; ONLY_MASTER, ONLY_SLAVE and THIRD_CONTROL end the run.
 * Chunking relies on the shared fields calculTotalSize, startPos and readFileDataBuffer, which
 * setUpdateData fills before getUpdateData consumes them.
 */
package com.ixrotec.dcsapi.model.update.process;

import android.annotation.SuppressLint;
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

/**
 * DB Update Process Class
 * <p>Master DB -> Slave DB -> Control DB </p>
 */
public class DBUpdateProcessWithControl extends UpdateProcess implements IUpdateOperation<UpdateResult> {
    private static final String TAG = "[DBUpdateProcessWithControl] ";

    /**
     * The FIRST_, SECOND_ and THIRD_ states form a chain through nextUpdateCheck. The ONLY_
     * states, and THIRD_CONTROL when it is chosen directly, send a single file. NO_DB_UPDATE means
     * nothing is sent and also ends the loop in perform.
     */
    public enum UpdateState {
        ONLY_MASTER, ONLY_SLAVE, NO_DB_UPDATE, FIRST_MASTER, SECOND_SLAVE, THIRD_CONTROL
    }

    private static int testIndex = 0;
    private Context mContext = null;

    // DB Info Parsing
    private DBUpdateParsing dbUpdateParsing = null;

    // Master DB
    private String localLastMasterDBNameWithExt = "";
    /**
     * Master values come from MASTER/version.txt and MASTER.fin. They stay empty or zero when the
     * version file can't be read, and checkLocalDBInfo turns that into a failure.
     */
    private String localLastMasterDBName = "";
    private int localLastMasterDBVer = 0x00;
    private long localLastMasterDBSize = 0x00;

    // Slave DB
    private String localLastSlaveDBNameWithExt = "";
    /**
     * The slave name comes from vehicleInfo's scan DB name. Its version is read from the model DB
     * directory's version.txt, the same file the control DB reads, so both local versions come
     * from that one line.
     */
    private String localLastSlaveDBName = "";
    private int localLastSlaveDBVer = 0x00;
    private long localLastSlaveDBSize = 0x00;

    // Control DB
    private String localLastControlDBNameWithExt = "";
    /**
     * The control name comes from vehicleInfo's control DB name. Its file sits next to the slave
     * file in the model DB directory.
     */
    private String localLastControlDBName = "";
    private int localLastControlDBVer = 0x00;
    private long localLastControlDBSize = 0x00;

    /**
     * Chart DB Update Process Layer Constructor
     *
     * @param context context (Application Context)
     */
    public DBUpdateProcessWithControl(Context context) {
        // The context is reused for every CommManager lookup and DB directory path.
        // dbUpdateParsing holds the names and versions the module reports once getModuleDBInfo has
        // run.
        mContext = context;
        dbUpdateParsing = new DBUpdateParsing();
    }

    /**
     * Runs the whole update and returns NONE when nothing needs sending, or SUCCESS after the last
     * step of the chain. Any step's UpdateFailException or UpdateFailAndRetryException propagates
     * to the caller, which stops the chain partway.
     */
    @Override
    public UpdateResult perform() throws UpdateFailException, UpdateFailAndRetryException {
        LogHelper.getInstance().logDebug("seosh", TAG + "[perform] ----------");
        // The connection is checked first so that no packet is sent without a link.
        if (!isBluetoothConnected()) {
            throw new UpdateFailException();
        }

        // Module info must come first because compareDBInfo compares against it. All three local
        // reads must finish before checkLocalDBInfo, because each one fills only its own fields.
        getModuleDBInfo();
        getLocalDBInfo(FILE_TYPE.MASTER);
        getLocalDBInfo(FILE_TYPE.SLVAE);
        getLocalDBInfo(FILE_TYPE.CONTROL);
        // A missing or unreadable local file shows up here as an empty name, zero version or zero
        // size, and fails the run before anything is sent.
        if (!checkLocalDBInfo()) {
            throw new UpdateFailException();
        }

        UpdateState eUpdateState = getUpdateState();
        // Returns NONE without calling any send method, so the module is left untouched.
        if (eUpdateState == UpdateState.NO_DB_UPDATE) {
            LogHelper.getInstance().logDebug("seosh", TAG + "[perform] Updating Status : " + eUpdateState);
            return UpdateResult.NONE;
        }

        // Each pass sends one file. The initial percentage is sent before the init record so the
        // progress bar starts at the lower end of this state's range.
        do {
            LogHelper.getInstance().logDebug("seosh", TAG + "[perform] Updating Status : " + eUpdateState);
            // DB Update Progress Bar - Init Step
            sendUpdateProgress(checkUpdateInitProgress(eUpdateState));
            // startDBUpdate has to run before progressUpdate, because it loads readFileDataBuffer
            // and sets calculTotalSize, which the chunk loop reads.
            startDBUpdate(eUpdateState);
            // DB Update Progress Bar - Update Step
            // DB Update Progress Bar - Complete Step
            progressUpdate(eUpdateState);
            completeUpdate(eUpdateState);

            // nextUpdateCheck returns NO_DB_UPDATE after any final state, which ends the loop.
            eUpdateState = nextUpdateCheck(eUpdateState);
        } while (eUpdateState != UpdateState.NO_DB_UPDATE);

        return UpdateResult.SUCCESS;
    }

    /**
     * DB Version Info Request
     * <p>Get Master DB and Slave DB Version</p>
     *
     * @throws UpdateFailException        update(Changes of Chart DB) (UpdateFailException)
     * @throws UpdateFailAndRetryException retry count (UpdateFailAndRetryException)
     */
    private void getModuleDBInfo() throws UpdateFailException, UpdateFailAndRetryException {
        LogHelper.getInstance().logDebug("seosh", TAG + "[reqModuleInfo] ----------");

        // Sends the fixed DB-info request. A non-zero send result, a null reply or an empty
        // payload each raise UpdateFailAndRetryException rather than UpdateFailException.
        result = CommManager.getInstance(mContext).sendDataSyncForCommon(PacketManager.makeSendPacket((short) -4080));
        if (result != 0) {
            throw new UpdateFailAndRetryException();
        }

        resultFullData = CommManager.getInstance(mContext).recvDataSyncForCommon();
        if (resultFullData == null) {
            throw new UpdateFailAndRetryException();
        }

        resultData = PacketManager.getPacketData(resultFullData);
        if (resultData.length == 0) {
            throw new UpdateFailAndRetryException();
        }

        // Stores the module's master, slave and control names and versions in dbUpdateParsing,
        // where compareDBInfo and getVersion read them.
        dbUpdateParsing.getParsingDBInfoData(resultData);

        // The versions are written as uppercase hex without padding. For example, master 0x1A2 and
        // slave 0x3B give "1A2,3B". The control version is not included.
        String sVersion = String.format("%X", dbUpdateParsing.getMasterDBVer()) + "," + String.format("%X", dbUpdateParsing.getSlaveDBVer());
        LogHelper.getInstance().logDebug("seosh", TAG + "[reqModuleDBInfo] Version for saving file : " + sVersion);
        FileFolderHelper.saveDBVersion(GlobalConstant.EXT_SDCARD_ROOT, sVersion);
        LogHelper.getInstance().logDebug("seosh", TAG + "[reqModuleDBInfo] Version for saving file : " + sVersion);
    }

    /**
     * Local DB Info Get (Master, Slave, Control)
     */
    private void getLocalDBInfo(FILE_TYPE eFileType) {
        LogHelper.getInstance().logDebug("seosh", TAG + "[getlocalDBInfo] ----------");

        // MASTER reads from the fixed MASTER subdirectory. Slave and control both use the
        // vehicle's model DB subdirectory.
        String sDBDirPath = ""; // Local DB Root Dir Path
        if (eFileType == FILE_TYPE.MASTER) {
            sDBDirPath = GlobalConstant.getDbDirPath(mContext) + "/MASTER";
        } else if (eFileType == FILE_TYPE.SLVAE || eFileType == FILE_TYPE.CONTROL) {
            // Slave DB와 Control DB는 같은 모델 DB 디렉터리에 있다
            sDBDirPath = GlobalConstant.getDbDirPath(mContext) + "/" + GlobalConstant.vehicleInfo.getModelDBPath();
        }

        BufferedReader brVersion = null;
        try {
            // Only the first line of version.txt is used. If the file is empty, readLine gives
            // null and every field for this type keeps its previous value.
            brVersion = new BufferedReader(new InputStreamReader(new FileInputStream(sDBDirPath + "/version.txt")));
            String sLocalDBVer = brVersion.readLine(); // get Local DB Version (HEX)
            if (sLocalDBVer != null) {
                // The line is parsed as hex, so "1A2" becomes 418. A malformed line throws
                // NumberFormatException, the generic catch below logs it, and the fields stay
                // unchanged.
                int iLocalDBVer = Integer.parseInt(sLocalDBVer, 16); // String HEX to Int

                if (eFileType == FILE_TYPE.MASTER) {
                    localLastMasterDBName = "MASTER";
                    localLastMasterDBNameWithExt = localLastMasterDBName + ".fin";
                    localLastMasterDBVer = iLocalDBVer;
                    File masterDBFile = new File(sDBDirPath + "/" + localLastMasterDBNameWithExt);
                    // File.length returns 0 for a missing file, so a version.txt without its .fin
                    // file still leads to a failed checkLocalDBInfo.
                    localLastMasterDBSize = masterDBFile.length();
                } else if (eFileType == FILE_TYPE.SLVAE) {
                    localLastSlaveDBName = GlobalConstant.vehicleInfo.get_strScanDB();
                    localLastSlaveDBNameWithExt = localLastSlaveDBName + ".fin";
                    localLastSlaveDBVer = iLocalDBVer;
                    File slaveDBFile = new File(sDBDirPath + "/" + localLastSlaveDBNameWithExt);
                    localLastSlaveDBSize = slaveDBFile.length();
                } else if (eFileType == FILE_TYPE.CONTROL) {
                    localLastControlDBName = GlobalConstant.vehicleInfo.get_strControlDB();
                    localLastControlDBNameWithExt = localLastControlDBName + ".fin";
                    localLastControlDBVer = iLocalDBVer;
                    File controlDBFile = new File(sDBDirPath + "/" + localLastControlDBNameWithExt);
                    localLastControlDBSize = controlDBFile.length();
                }
            }
        } catch (FileNotFoundException e) {
            LogHelper.getInstance().logError("seosh", TAG + "[getLocalDBInfo] FileNotFoundException : " + e.getMessage());
        } catch (IOException e) {
            LogHelper.getInstance().logError("seosh", TAG + "[getLocalDBInfo] IOException : " + e.getMessage());
        } catch (Exception e) {
            LogHelper.getInstance().logError("seosh", TAG + "[getLocalDBInfo] Exception : " + e.getMessage());
        } finally {
            try {
                if (brVersion != null) {
                    brVersion.close();
                }
            } catch (IOException ie) {
                LogHelper.getInstance().logError("seosh", TAG + "[getLocalDBInfo] IOException : " + ie.getMessage());
            }
        }

        // All six values are republished on every call, so after the third call in perform
        // UpdateUtils holds the complete set, including fields still empty from a failed read.
        UpdateUtils.getInstance().setMasterDbName(localLastMasterDBName);
        UpdateUtils.getInstance().setMasterDbVersion(localLastMasterDBVer);
        UpdateUtils.getInstance().setSlaveDbName(localLastSlaveDBName);
        UpdateUtils.getInstance().setSlaveDbVersion(localLastSlaveDBVer);
        UpdateUtils.getInstance().setControlDbName(localLastControlDBName);
        UpdateUtils.getInstance().setControlDbVersion(localLastControlDBVer);
    }

    /**
     * 정상적으로 Local DB Info를 받아왔는지 한번더 체크
     *
     * @return Info Check
     */
    private boolean checkLocalDBInfo() {
        LogHelper.getInstance().logDebug("seosh", TAG + "[checkLocalDBInfo] ----------");

        // Returns false if any of the nine name, version or size values is empty or zero. A
        // version.txt containing "0" therefore counts as a failed read.
        return !(localLastMasterDBName.length() == 0 || localLastMasterDBVer == 0 || localLastMasterDBSize == 0 ||
                localLastSlaveDBName.length() == 0 || localLastSlaveDBVer == 0 || localLastSlaveDBSize == 0 ||
                localLastControlDBName.length() == 0 || localLastControlDBVer == 0 || localLastControlDBSize == 0);
    }

    /**
     * Switch - DB Update Check
     *
     * @return Info Check
     * @throws UpdateFailException
     * @throws UpdateFailAndRetryException
     */
    private UpdateState getUpdateState() throws UpdateFailException, UpdateFailAndRetryException {
        LogHelper.getInstance().logDebug("seosh", TAG + "[getUpdateState] ----------");

        // The mode maps to a start state: 0 means no update, 1 forces the full master, slave,
        // control chain, 2 forces master only, 3 forces slave only, and 4 forces control only.
        // Every other value falls back to comparing versions.
        int partialUpdateFlag = GlobalConstant.uploadDBMode;

        LogHelper.getInstance().logDebug("seosh", TAG + String.format("[getUpdateState] partialUpdateFlag : %d (GlobalConstant.uploadDBMode)", partialUpdateFlag));

        switch (partialUpdateFlag) {
            case 0:
                return UpdateState.NO_DB_UPDATE;

            case 1:
                return UpdateState.FIRST_MASTER;

            case 2:
                return UpdateState.ONLY_MASTER;

            case 3:
                return UpdateState.ONLY_SLAVE;

            case 4:
                return UpdateState.THIRD_CONTROL;

            // Modes 5 to 9 take the same path as the default.
            case 5:
                return compareDBInfo();

            case 6:
                return compareDBInfo();

            case 7:
                return compareDBInfo();

            case 8:
                return compareDBInfo();

            case 9:
                return compareDBInfo();

            // Compare DB Info (Master, Slave, Control)
            default:
                return compareDBInfo();
        }
    }

    @SuppressLint("DefaultLocale")
    private UpdateState compareDBInfo() {
        LogHelper.getInstance().logDebug("seosh", TAG + "[compareDBInfo] ----------");

        UpdateState eUpdateState = UpdateState.NO_DB_UPDATE;
        LogHelper.getInstance().logDebug("seosh", TAG + "[compareDBInfo] Module Info ~  MASTER DB : " + String.format("%8s (Version %04X)", dbUpdateParsing.getMasterDBName(), dbUpdateParsing.getMasterDBVer()));
        LogHelper.getInstance().logDebug("seosh", TAG + "[compareDBInfo] Module Info ~   SLAVE DB : " + String.format("%8s (Version %04X)", dbUpdateParsing.getSlaveDBName(), dbUpdateParsing.getSlaveDBVer()));
        LogHelper.getInstance().logDebug("seosh", TAG + "[compareDBInfo] Module Info ~ CONTROL DB : " + String.format("%8s (Version %04X)", dbUpdateParsing.getControlDBName(), dbUpdateParsing.getControlDBVer()));
        LogHelper.getInstance().logDebug("seosh", TAG + "[compareDBInfo] Local Info ~  MASTER DB : " + String.format("%8s (Version %04X)", localLastMasterDBName, localLastMasterDBVer));
        LogHelper.getInstance().logDebug("seosh", TAG + "[compareDBInfo] Local Info ~   SLAVE DB : " + String.format("%8s (Version %04X)", localLastSlaveDBName, localLastSlaveDBVer));
        LogHelper.getInstance().logDebug("seosh", TAG + "[compareDBInfo] Local Info ~ CONTROL DB : " + String.format("%8s (Version %04X)", localLastControlDBName, localLastControlDBVer));
        // An update is needed only when the local version is strictly greater than the module's.
        // For example, local 0x0105 against module 0x0104 gives true, while equal versions give
        // false.
        boolean isMasterVerUpdate = localLastMasterDBVer > dbUpdateParsing.getMasterDBVer();
        boolean isSlaveVerUpdate = localLastSlaveDBVer > dbUpdateParsing.getSlaveDBVer();
        boolean isControlVerUpdate = localLastControlDBVer > dbUpdateParsing.getControlDBVer();
        LogHelper.getInstance().logDebug("seosh", TAG + String.format("[compareDBInfo] NeedMasterUpdate : %s, NeedSlaveUpdate : %s, NeedControlUpdate ; %s", isMasterVerUpdate, isSlaveVerUpdate, isControlVerUpdate));

        // Names are compared without regard to case. Only when both the slave and control names
        // match do the version flags alone decide the state.
        if (dbUpdateParsing.getSlaveDBName().equalsIgnoreCase(localLastSlaveDBName) &&
                dbUpdateParsing.getControlDBName().equalsIgnoreCase(localLastControlDBName)) {
            // Whenever master is newer and anything else is newer too, FIRST_MASTER is chosen.
            // That chain then also sends slave and control, even if one of them is not newer.
            if (isMasterVerUpdate) {
                if (isSlaveVerUpdate) {
                    if (isControlVerUpdate) {
                        // MASTER, SLAVE, CONTROL
                        LogHelper.getInstance().logDebug("seosh", TAG + "[compareDBInfo] FIRST MASTER");
                        eUpdateState = UpdateState.FIRST_MASTER;
                    } else {
                        // MASTER, SLAVE
                        LogHelper.getInstance().logDebug("seosh", TAG + "[compareDBInfo] FIRST MASTER");
                        eUpdateState = UpdateState.FIRST_MASTER;
                    }
                } else {
                    if (isControlVerUpdate) {
                        // MASTER, CONTROL
                        LogHelper.getInstance().logDebug("seosh", TAG + "[compareDBInfo] FIRST MASTER");
                        eUpdateState = UpdateState.FIRST_MASTER;
                    } else {
                        // MASTER
                        LogHelper.getInstance().logDebug("seosh", TAG + "[compareDBInfo] ONLY MASTER");
                        eUpdateState = UpdateState.ONLY_MASTER;
                    }
                }
            } else {
                // Without a master update, a newer slave with a newer control starts at
                // SECOND_SLAVE and continues to control. A newer slave alone stops after the slave
                // file.
                if (isSlaveVerUpdate) {
                    if (isControlVerUpdate) {
                        // SLAVE, CONTROL
                        LogHelper.getInstance().logDebug("seosh", TAG + "[compareDBInfo] SECOND SLAVE");
                        eUpdateState = UpdateState.SECOND_SLAVE;
                    } else {
                        // SLAVE
                        LogHelper.getInstance().logDebug("seosh", TAG + "[compareDBInfo] ONLY SLAVE");
                        eUpdateState = UpdateState.ONLY_SLAVE;
                    }
                } else {
                    if (isControlVerUpdate) {
                        // CONTROL
                        LogHelper.getInstance().logDebug("seosh", TAG + "[compareDBInfo] THIRD CONTROL");
                        eUpdateState = UpdateState.THIRD_CONTROL;
                    } else {
                        // NO UPDATE
                        LogHelper.getInstance().logDebug("seosh", TAG + "[compareDBInfo] NO DO UPDATE");
                        eUpdateState = UpdateState.NO_DB_UPDATE;
                    }
                }
            }
        } else { // Slave DB Name, Control DB Name Changed
            if (isMasterVerUpdate) {
                // MASTER, SLAVE, CONTROL
                LogHelper.getInstance().logDebug("seosh", TAG + "[compareDBInfo] FIRST MASTER");
                eUpdateState = UpdateState.FIRST_MASTER;
            } else {
                // SLAVE, CONTROL
                LogHelper.getInstance().logDebug("seosh", TAG + "[compareDBInfo] SECOND SLAVE");
                eUpdateState = UpdateState.SECOND_SLAVE;
            }
        }

        return eUpdateState;
    }

    /**
     * Update Progressing - Init Step (DCS Common -> HMI)
     *
     * @return update progressing connect for syncing db
     */
    private String checkUpdateInitProgress(UpdateState eUpdateState) {
        LogHelper.getInstance().logDebug("seosh", TAG + "[checkUpdateInitProgress] ----------");

        // These start values are the lower ends of the ranges used by checkUpdateProgress. For
        // example, SECOND_SLAVE starts at 20 and then climbs toward 60.
        float fPercent = 0.0f;
        if (eUpdateState == UpdateState.NO_DB_UPDATE) {
            fPercent = 100.0f;
        } else if (eUpdateState == UpdateState.ONLY_MASTER) {
            fPercent = 80.0f;
        } else if (eUpdateState == UpdateState.ONLY_SLAVE) {
            fPercent = 60.0f;
        } else if (eUpdateState == UpdateState.FIRST_MASTER) {
            fPercent = 0.0f;
        } else if (eUpdateState == UpdateState.SECOND_SLAVE) {
            fPercent = 20.0f;
        } else if (eUpdateState == UpdateState.THIRD_CONTROL) {
            fPercent = 60.0f;
        }

        // The percentage has no decimals, so 20.0 becomes "20%".
        return String.format("%.0f%%", fPercent);
    }

    /**
     * DB Update Init
     *
     * <p>data(14)
     * Slave(DB Name(6), DB File Size(4), DB Version(2), FCS(2))<br>
     * Control(DB Name(6), DB File Size(4), DB Version(2), FCS(2))</p>
     *
     * @throws UpdateFailAndRetryException retry count (UpdateFailAndRetryException)
     * @throws UpdateFailException         update(Changes of Chart DB) (UpdateFailException)
     */
    private void startDBUpdate(UpdateState eUpdateState) throws UpdateFailException, UpdateFailAndRetryException {
        // The init record built from the local file is sent before the whole file is loaded for
        // chunking.
        LogHelper.getInstance().logDebug("seosh", TAG + "[startDBUpdate] ----------");

        // DB Initialization Request & Response
        sendInitUpdate(getInitData(eUpdateState));

        // Set DB
        setUpdateData(eUpdateState);
    }

    /**
     * Update Progressing - Update Step (DCS Common -> HMI)
     * <p>Progressing Connect for syncing DB</p>
     *
     * @throws UpdateFailException         update(Changes of Chart DB) (UpdateFailException)
     * @throws UpdateFailAndRetryException retry count (UpdateFailAndRetryException)
     */
    private void progressUpdate(UpdateState eUpdateState) throws UpdateFailException, UpdateFailAndRetryException {
        LogHelper.getInstance().logDebug("seosh", TAG + "[progressUpdate] ----------");

        // Each pass sends one chunk and one percentage. The loop ends only because getUpdateData
        // advances startPos, once startPos reaches calculTotalSize.
        do {
            // DB Send
            sendProgressUpdate(getUpdateData());
            // DB Update Progress Bar
            sendUpdateProgress(checkUpdateProgress(eUpdateState));
        } while (calculTotalSize > startPos); // 전송할 Data가 남았다면 반복
    }

    /**
     * Update Progressing - Complete Step (DCS Common -> HMI)
     *
     * @throws UpdateFailException         update(Changes of Chart DB) (UpdateFailException)
     * @throws UpdateFailAndRetryException retry count (UpdateFailAndRetryException)
     */
    private void completeUpdate(UpdateState eUpdateState) throws UpdateFailException, UpdateFailAndRetryException {
        // Sent once, after the last chunk of the current file.
        LogHelper.getInstance().logDebug("seosh", TAG + "[completeUpdate] ----------");

        // DB Complete Request & Response
        sendCompleteUpdate();
    }

    /**
     * DB Info(14 Bytes) 설정
     *
     * @param eUpdateState 업데이트 상태
     * @return DB Info
     * @throws UpdateFailException
     * @throws UpdateFailAndRetryException
     */
    private byte[] getInitData(UpdateState eUpdateState) throws UpdateFailException, UpdateFailAndRetryException {
        LogHelper.getInstance().logDebug("seosh", TAG + "[getInitData] ----------");

        String sDBPath = "";
        String sDBName = "";
        long lDBSize = 0x00;
        short shoDBVer = 0x00;
        // The path and the values come from the fields set in getLocalDBInfo. NO_DB_UPDATE has no
        // file, so it calls releaseParams and throws a retry exception.
        if (eUpdateState == UpdateState.ONLY_MASTER || eUpdateState == UpdateState.FIRST_MASTER) {
            sDBPath = GlobalConstant.getDbDirPath(mContext) + "/MASTER" + "/" + localLastMasterDBNameWithExt;
            LogHelper.getInstance().logDebug("seosh", TAG + "[getInitData] MASTER DB Path : " + sDBPath);
            sDBName = localLastMasterDBName;
            shoDBVer = (short) localLastMasterDBVer;
            lDBSize = localLastMasterDBSize;
        } else if (eUpdateState == UpdateState.ONLY_SLAVE || eUpdateState == UpdateState.SECOND_SLAVE) {
            sDBPath = GlobalConstant.getDbDirPath(mContext) + "/" + GlobalConstant.vehicleInfo.getModelDBPath() + "/" + localLastSlaveDBNameWithExt;
            LogHelper.getInstance().logDebug("seosh", TAG + "[getInitData] SLAVE DB Path : " + sDBPath);
            sDBName = localLastSlaveDBName;
            shoDBVer = (short) localLastSlaveDBVer;
            lDBSize = localLastSlaveDBSize;
        } else if (eUpdateState == UpdateState.THIRD_CONTROL) {
            sDBPath = GlobalConstant.getDbDirPath(mContext) + "/" + GlobalConstant.vehicleInfo.getModelDBPath() + "/" + localLastControlDBNameWithExt;
            LogHelper.getInstance().logDebug("seosh", TAG + "[getInitData] CONTROL DB Path : " + sDBPath);
            sDBName = localLastControlDBName;
            shoDBVer = (short) localLastControlDBVer;
            lDBSize = localLastControlDBSize;
        } else {
            releaseParams();
            throw new UpdateFailAndRetryException();
        }

        // Layout: bytes 0 to 5 hold the name, 6 to 9 the file size, 10 and 11 the version, and 12
        // and 13 the checksum of the whole file.
        byte[] initData = new byte[14];

        // Exactly six bytes of the name's default-charset encoding are copied.
        System.arraycopy(sDBName.getBytes(), 0, initData, 0, 6);
        // The size recorded from getLocalDBInfo is narrowed to int before encoding.
        System.arraycopy(StructureConvertHelper.intToBytes((int) lDBSize, 2), 0, initData, 6, 4);
        System.arraycopy(StructureConvertHelper.shortToBytes(shoDBVer, 2), 0, initData, 10, 2);

        FileInputStream fis = null;
        // The whole file is read only to compute its checksum here. setUpdateData reads it again
        // for sending.
        if (lDBSize > 0) {
            byte[] dbFileData = new byte[(int) lDBSize];

            try {
                fis = new FileInputStream(sDBPath);
                fis.read(dbFileData, 0, (int) lDBSize);
            } catch (IOException e) {
                LogHelper.getInstance().logError("seosh", TAG + "[getLocalDBInfo] IOException : " + e.getMessage());
            } finally {
                try {
                    if (fis != null) {
                        fis.close();
                    }
                } catch (IOException ie) {
                    LogHelper.getInstance().logError("seosh", TAG + "[getLocalDBInfo] IOException : " + ie.getMessage());
                }
            }

            // FCS (DB 파일 전체의 Checksum)
            byte[] bDBFCS = StructureConvertHelper.shortToBytes(PacketManager.getDataPacketCheckSum(dbFileData), 2);
            // The two checksum bytes keep the order returned by shortToBytes.
            initData[12] = bDBFCS[0];
            initData[13] = bDBFCS[1];
        } else {
            // A zero size gives a zero checksum instead of reading the file.
            initData[12] = 0;
            initData[13] = 0;
        }

        return initData;
    }

    /**
     * Update Data 설정 (DB 파일 전체를 읽어 둔다)
     *
     * @param eUpdateState 업데이트 상태
     * @throws UpdateFailException
     * @throws UpdateFailAndRetryException
     */
    private void setUpdateData(UpdateState eUpdateState) throws UpdateFailException, UpdateFailAndRetryException {
        LogHelper.getInstance().logDebug("seosh", TAG + "[setUpdateData] ----------");

        String sDBPath = "";
        // The same path choice as getInitData, so the init record and the chunks describe the same
        // file.
        if (eUpdateState == UpdateState.ONLY_MASTER || eUpdateState == UpdateState.FIRST_MASTER) {
            sDBPath = GlobalConstant.getDbDirPath(mContext) + "/MASTER" + "/" + localLastMasterDBNameWithExt;
        } else if (eUpdateState == UpdateState.ONLY_SLAVE || eUpdateState == UpdateState.SECOND_SLAVE) {
            sDBPath = GlobalConstant.getDbDirPath(mContext) + "/" + GlobalConstant.vehicleInfo.getModelDBPath() + "/" + localLastSlaveDBNameWithExt;
        } else if (eUpdateState == UpdateState.THIRD_CONTROL) {
            sDBPath = GlobalConstant.getDbDirPath(mContext) + "/" + GlobalConstant.vehicleInfo.getModelDBPath() + "/" + localLastControlDBNameWithExt;
        } else {
            releaseParams();
            throw new UpdateFailAndRetryException();
        }

        // calculTotalSize comes from the file's length at this moment, and it bounds both the
        // buffer and the chunk loop. An empty or missing file fails the step without a retry.
        calculTotalSize = new File(sDBPath).length();
        if (calculTotalSize == 0) {
            releaseParams();
            throw new UpdateFailException();
        }

        // The whole file is loaded into readFileDataBuffer, and getUpdateData slices that buffer.
        // The stream is kept in the shared field fis. If opening or reading fails, releaseParams
        // runs and UpdateFailException is thrown.
        try {
            // 여기서는 stream을 close하지 않는다.
            fis = new FileInputStream(sDBPath);
            readFileDataBuffer = new byte[(int) calculTotalSize];
            fis.read(readFileDataBuffer, 0, (int) calculTotalSize);
        } catch (FileNotFoundException e) {
            LogHelper.getInstance().logError("seosh", TAG + "[setUpdateData] FileNotFoundException : " + e.getMessage());
            releaseParams();
            throw new UpdateFailException();
        } catch (IOException e) {
            LogHelper.getInstance().logError("seosh", TAG + "[setUpdateData] IOException : " + e.getMessage());
            releaseParams();
            throw new UpdateFailException();
        }
    }

    /**
     * 전송할 Data 조각 설정 (Length(2) + Data(최대 124))
     *
     * @return DB Data
     */
    private byte[] getUpdateData() {
        LogHelper.getInstance().logDebug("seosh", TAG + "[getUpdateData] ----------");

        // Each chunk carries at most 124 data bytes. A 300-byte file goes out as 124, 124 and 52
        // bytes, so the packets are 126, 126 and 54 bytes including the length prefix.
        if (calculTotalSize - startPos <= 124) {
            readedLength = (int) calculTotalSize - startPos;
        } else {
            readedLength = 124;
        }

        //계산된 갯수만큼 읽는다.
        tempBuffer = new byte[readedLength + 2];
        // Data Length
        System.arraycopy(StructureConvertHelper.shortToBytes((short) readedLength, 2), 0, tempBuffer, 0, 2);
        // The data starts right after the 2-byte length prefix and is taken from the current
        // startPos.
        System.arraycopy(readFileDataBuffer, startPos, tempBuffer, 2, readedLength);
        // Advancing startPos here is what moves the loop in progressUpdate forward.
        startPos += readedLength;

        return tempBuffer;
    }

    /**
     * Update Progressing
     *
     * @param eUpdateState 업데이트 상태
     * @return Progress for DB Update
     * @throws UpdateFailException         update(Changes of Chart DB) (UpdateFailException)
     * @throws UpdateFailAndRetryException retry count (UpdateFailAndRetryException)
     */
    private String checkUpdateProgress(UpdateState eUpdateState) throws UpdateFailException, UpdateFailAndRetryException {
        LogHelper.getInstance().logDebug("seosh", TAG + "[checkUpdateProgress] UpdateState : " + eUpdateState);

        float fPercent = 0.0f;
        // The fraction sent so far is scaled into this state's band. For example, SECOND_SLAVE
        // with startPos 500 of 1000 gives 0.5 × 40 + 20 = 40%. The band's size field is the one
        // from getLocalDBInfo, not calculTotalSize.
        if (eUpdateState == UpdateState.ONLY_MASTER) {               // ONLY_MASTER (80-100%)
            fPercent = 80.0f + (float) startPos / localLastMasterDBSize * 20.0f;
        } else if (eUpdateState == UpdateState.FIRST_MASTER) {       // FIRST_MASTER (0-20%)
            fPercent = (float) startPos / localLastMasterDBSize * 20.0f;
        } else if (eUpdateState == UpdateState.ONLY_SLAVE) {         // ONLY_SLAVE (60-100%)
            fPercent = (float) startPos / localLastSlaveDBSize * 40.0f + 60.0f;
        } else if (eUpdateState == UpdateState.SECOND_SLAVE) {       // SECOND_SLAVE (20-60%)
            fPercent = (float) startPos / localLastSlaveDBSize * 40.0f + 20.0f;
        } else if (eUpdateState == UpdateState.THIRD_CONTROL) {      // THIRD_CONTROL (60-100%)
            fPercent = (float) startPos / localLastControlDBSize * 40.0f + 60.0f;
        } else {
            releaseParams();
            throw new UpdateFailAndRetryException();
        }

        return String.format("%.0f%%", fPercent);
    }

    /**
     * DB Update Check
     *
     * @param eUpdateState 업데이트 상태
     * @throws UpdateFailException         update(Changes of Chart DB) (UpdateFailException)
     * @throws UpdateFailAndRetryException retry count (UpdateFailAndRetryException)
     */
    private UpdateState nextUpdateCheck(UpdateState eUpdateState) throws UpdateFailException, UpdateFailAndRetryException {
        LogHelper.getInstance().logDebug("seosh", TAG + "[nextUpdateCheck] ----------");

        UpdateState eNextUpdateState = eUpdateState;
        // releaseParams runs after every file, before the next state's init record and
        // setUpdateData.
        releaseParams();

        // The chain is fixed: master leads to slave, then slave leads to control. NO_DB_UPDATE
        // arriving here throws a retry exception.
        switch (eUpdateState) {
            case ONLY_MASTER:
                eNextUpdateState = UpdateState.NO_DB_UPDATE;
                break;
            case ONLY_SLAVE:
                eNextUpdateState = UpdateState.NO_DB_UPDATE;
                break;
            case FIRST_MASTER:
                eNextUpdateState = UpdateState.SECOND_SLAVE;
                break;
            case SECOND_SLAVE:
                eNextUpdateState = UpdateState.THIRD_CONTROL;
                break;
            case THIRD_CONTROL:
                eNextUpdateState = UpdateState.NO_DB_UPDATE;
                break;
            default:
                throw new UpdateFailAndRetryException();
        }

        return eNextUpdateState;
    }

    @SuppressLint("DefaultLocale")
    @Override
    // 모듈 DB의 Version을 리턴한다.
    public Serializable getVersion() {
        // Returns the module's current names and versions without checking the connection or
        // touching local files.
        Serializable result = null;
        try {
            // This also rewrites the saved version file, as every getModuleDBInfo call does. On
            // either failure type, result stays null.
            getModuleDBInfo();
            result = new DBVersion(dbUpdateParsing.getMasterDBName(), dbUpdateParsing.getMasterDBVer(),
                    dbUpdateParsing.getSlaveDBName(), dbUpdateParsing.getSlaveDBVer(),
                    dbUpdateParsing.getControlDBName(), dbUpdateParsing.getControlDBVer());
        } catch (UpdateFailException | UpdateFailAndRetryException e) {
            // 조회 실패 시 null 반환
        }
        return result;
    }
}
