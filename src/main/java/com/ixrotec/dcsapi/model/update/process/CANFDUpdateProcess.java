/*
 * Updates the firmware of a CAN-FD bootloader and/or module over the device link, driven by the
 * global CAN-FD upload mode. perform first reads version.txt in the CAN-FD directory to learn each
 * binary's name, hex version and size. It then runs one pass per state: report the starting
 * percent, poll the module with command 0xF030 until it reports working, send a 14-byte init
 * packet, load the whole binary and stream it in 124-byte chunks, send completion, poll again,
 * then pick the next state. The chunk cursor, total size and file buffer live in superclass fields
 * shared by setUpdateData, getUpdateData, progressUpdate and checkUpdateProgress, and
 * nextUpdateCheck calls releaseParams between passes. Overall progress is split into quarters:
 * boot transfer 0-25%, boot flashing 25-50%, module transfer 50-75% and module flashing 75-100%.
 */
package com.ixrotec.dcsapi.model.update.process;

import android.content.Context;

import com.ixrotec.dcsapi.global.GlobalConstant;
import com.ixrotec.dcsapi.manager.CommManager;
import com.ixrotec.dcsapi.manager.PacketManager;
import com.ixrotec.dcsapi.model.update.exception.UpdateFailAndRetryException;
import com.ixrotec.dcsapi.model.update.exception.UpdateFailException;
import com.ixrotec.dcsapi.model.update.utils.CANFDUpdateParsing;
import com.ixrotec.dcsapi.model.update.utils.IUpdateOperation;
import com.ixrotec.dcsapi.model.update.utils.UpdateResult;
import com.ixrotec.dcsapi.model.update.utils.data.CANFDData;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.ixrotec.dcsapi.util.StructureConvertHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;

/**
 * The result, calculTotalSize, startPos, readedLength, tempBuffer, readFileDataBuffer and fis
 * assigned below are not declared here, so they come from UpdateProcess and carry state from one
 * method call to the next.
 */
public class CANFDUpdateProcess extends UpdateProcess implements IUpdateOperation<UpdateResult> {
    private static final String TAG = "[CANFDUpdateProcess] ";

    private Context mContext = null;
    /**
     * Turns the payload of the 0xF030 reply into the CANFDData that is polled for status and
     * progress, and that getVersion returns.
     */
    private CANFDUpdateParsing canFDUpdateParsing = null;

    private String localLastCanFDBootNameWithExt = "";						// Local/OTA CAN-FD Boot file name, File name : Header + ver. ex) DCS_CANFD_Bootloader_V02.00.00.bin
    private String localLastCanFDBootName = "";								// Local/OTA CAN-FD Boot file name, File name : Header + ver. ex) DCS_CANFD_Bootloader_V02.00.00
    /**
     * Parsed as hex text from version.txt and left at 0 when no line matches, which
     * checkLocalCanFDFWInfo rejects as missing.
     */
    private int localLastCanFDBootVer =0;									// Local/OTA CAN-FD Boot version, 2byte, only interger range
    private long localLastCanFDBootSize = 0;								// Local/OTA CAN-FD Boot bin file size
    private String localLastCanFDModuleNameWithExt = "";					// Local/OTA CAN-FD Module file name, File name : Header + ver. ex) DCS_CANFD_Module_V02.00.00.bin
    private String localLastCanFDModuleName = "";							// Local/OTA CAN-FD Module file name, File name : Header + ver. ex) DCS_CANFD_Module_V02.00.00
    private int localLastCanFDModuleVer = 0; 								// Local/OTA CAN-FD Module version, 2byte, only interger range
    private long localLastCanFDModuleSize = 0;								// Local/OTA CAN-FD Module bin file size
    /**
     * In milliseconds, so each checkCanFDStatus call waits at most about two minutes, which is
     * roughly forty polls at the 3-second interval.
     */
    private static final long CANFD_STATUS_CHECK_TIMEOUT = 120000;
    /**
     * Matched with startsWith against the names in version.txt, so any suffix such as the version
     * text is accepted.
     */
    private static final String CAN_FD_BOOT_NAME = "DCS_CANFD_Bootloader";
    private static final String CAN_FD_APP_NAME = "DCS_CANFD_Module";
    /**
     * Read from the same directory as the binaries, and lists one entry per binary.
     */
    private static final String CAN_FD_VER_NAME = "version.txt";
    private static final int CANFD_UPDATE_COMPLETE = 100;
    private static boolean IS_CANFD_UDPATE_COMPLETE = false;

    /**
     * Only stores the context and creates the parser, so no file or device I/O happens until
     * perform.
     */
    public CANFDUpdateProcess(Context context) {
        mContext = context;

        canFDUpdateParsing = new CANFDUpdateParsing();
    }

    /**
     * Throws UpdateFailException when Bluetooth is down or the local info is incomplete, and
     * returns NONE for mode 0 before anything is sent. It returns SUCCESS only after every pass
     * finishes, and any exception from the helpers propagates to the caller.
     */
    @Override
    public UpdateResult perform() throws UpdateFailException, UpdateFailAndRetryException {
        LogHelper.getInstance().logDebug("seosh", TAG + "[perform] ----------");

        //blue tooth 연결 확인
        if(!isBluetoothConnected()) {
            throw new UpdateFailException();
        }

        //local fw version, size 정보 추출
        setLocalCanFDInfo();
        // Both the boot and module entries must be valid even when the mode updates only one of
        // them.
        if(!checkLocalCanFDFWInfo()) {
            throw new UpdateFailException();
        }

        UpdateState status = getUpdateState();

        // NONE tells the caller that nothing was requested, which is distinct from a finished
        // update.
        if (status == UpdateState.NO_CANFD_UPDATE) {
            LogHelper.getInstance().logDebug("seosh", TAG + "[perform] Updating Status : " + status);
            return UpdateResult.NONE;
        }

        // FIRST_CANFD_BOOT runs two passes (boot, then module), while ONLY_CANFD_BOOT and
        // ONLY_CANFD_APP run one. The first status check waits for the module to be working before
        // the init packet goes out.
        do {
            LogHelper.getInstance().logDebug("seosh", TAG + "[perform] Updating Status : " + status);
            String strTotalProgressPercent = checkUpdateInitProgress(status);
            sendUpdateProgress(strTotalProgressPercent);

            //CANFD Status 체크
            checkCanFDStatus(status);

            //fw update 시작
            startFWUpdate(status);

            //프로그레스 업데이트
            progressUpdate(status);

            //업데이트 완료
            completeUpdate(status);

            //CANFD Status 체크
            checkCanFDStatus(status);

            //다음 업데이트 설정
            status = nextUpdateCheck(status);
        } while(status != UpdateState.NO_CANFD_UPDATE);

        // Reached only when the loop has ended on NO_CANFD_UPDATE after at least one pass.
        return UpdateResult.SUCCESS;
    }

    /**
     * Each line is "name,hexversion", split at the last comma. For example,
     * "DCS_CANFD_Module_X,1A" gives the name DCS_CANFD_Module_X, the file DCS_CANFD_Module_X.bin
     * and version 0x1A = 26. A later line with the same prefix overwrites an earlier one. Failures
     * are only logged, never thrown, so bad input shows up as zero or empty fields in
     * checkLocalCanFDFWInfo.
     */
    private void setLocalCanFDInfo() {
        LogHelper.getInstance().logDebug("seosh", TAG + "[setLocalCanFDInfo] ----------");
        String ota_dir_path = GlobalConstant.getAllDefaultCanfdDirPath(mContext);

        BufferedReader br = null;

        String line;

        String strTempName;
        int nTempVer;

        int idxForLastPath;

        try {
            br = new BufferedReader(new InputStreamReader(new FileInputStream(ota_dir_path + "/" + CAN_FD_VER_NAME)));
            while ((line = br.readLine()) != null) {
                // A line without a comma gives -1, so substring(0, -1) throws. The generic catch
                // then logs it and the rest of the file is skipped.
                idxForLastPath = line.lastIndexOf(",");
                strTempName = line.substring(0, idxForLastPath);
                // A non-hex version throws NumberFormatException, which is caught the same way and
                // also stops reading.
                nTempVer = Integer.parseInt(line.substring(idxForLastPath + 1, line.length()), 16);
                if (strTempName.startsWith(CAN_FD_BOOT_NAME)) {
                    localLastCanFDBootNameWithExt = strTempName + ".bin";
                    localLastCanFDBootName = strTempName;
                    localLastCanFDBootVer = nTempVer;
                    // File.length returns 0 for a missing binary, so a listed but absent file
                    // fails the later size check.
                    File tempFile = new File(ota_dir_path + "/" + localLastCanFDBootNameWithExt);
                    localLastCanFDBootSize = tempFile.length();
                } else if (strTempName.startsWith(CAN_FD_APP_NAME)) {
                    localLastCanFDModuleNameWithExt = strTempName + ".bin";
                    localLastCanFDModuleName = strTempName;
                    localLastCanFDModuleVer = nTempVer;

                    File tempFile = new File(ota_dir_path + "/" + localLastCanFDModuleNameWithExt);
                    localLastCanFDModuleSize = tempFile.length();
                }
            }
        } catch (FileNotFoundException fe) {
            LogHelper.getInstance().logError("seosh", TAG + "[setLocalCanFDInfo] FileNotFoundException : " + fe.getMessage());
        } catch (IOException e) {
            LogHelper.getInstance().logError("seosh", TAG + "[setLocalCanFDInfo] IOException : " + e.getMessage());
        } catch (Exception e) {
            LogHelper.getInstance().logError("seosh", TAG + "[setLocalCanFDInfo] Exception : " + e.getMessage());
        }
        finally {
            // The reader is closed whether parsing succeeded or failed part-way.
            if(br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    LogHelper.getInstance().logError("seosh", TAG + "[setLocalCanFDInfo] IOException : " + e.getMessage());
                }
            }
        }
    }

    /**
     * Requires a non-empty name, a non-zero version and a non-zero size for both the boot and the
     * module entry. On any gap it logs all six values so the missing one can be seen.
     */
    private boolean checkLocalCanFDFWInfo() {
        LogHelper.getInstance().logDebug("seosh", TAG + "[checkLocalCanFDFWInfo] ----------");

        //local extracted fw version, size 정보 체크
        if((localLastCanFDBootName.length() == 0) || (localLastCanFDBootVer == 0) || (localLastCanFDBootSize == 0) ||
           (localLastCanFDModuleName.length() == 0) || (localLastCanFDModuleVer == 0) || (localLastCanFDModuleSize == 0)) {
            LogHelper.getInstance().logDebug("seosh", TAG + "[checkLocalCanFDFWInfo] CANFD Boot Name : " + localLastCanFDBootName);
            LogHelper.getInstance().logDebug("seosh", TAG + "[checkLocalCanFDFWInfo] CANFD Boot Ver : " + localLastCanFDBootVer);
            LogHelper.getInstance().logDebug("seosh", TAG + "[checkLocalCanFDFWInfo] CANFD Boot Size : " + localLastCanFDBootSize);
            LogHelper.getInstance().logDebug("seosh", TAG + "[checkLocalCanFDFWInfo] CANFD Module Name : " + localLastCanFDModuleName);
            LogHelper.getInstance().logDebug("seosh", TAG + "[checkLocalCanFDFWInfo] CANFD Module Ver : " + localLastCanFDModuleVer);
            LogHelper.getInstance().logDebug("seosh", TAG + "[checkLocalCanFDFWInfo] CANFD Module Size : " + localLastCanFDModuleSize);
            return false;
        }

        return true;
    }

    /**
     * Maps GlobalConstant.uploadCANFDMode: 1 updates boot then module, 2 updates boot only, 3
     * updates module only, and 0 or any other value means no update.
     */
    private UpdateState getUpdateState() throws UpdateFailException, UpdateFailAndRetryException {
        LogHelper.getInstance().logDebug("seosh", TAG + "[getUpdateState] ----------");

        UpdateState state = UpdateState.NO_CANFD_UPDATE;
        int partialUpdateFlag = GlobalConstant.uploadCANFDMode;
        LogHelper.getInstance().logDebug("seosh", TAG + String.format("[getUpdateState] partialUpdateFlag : %d ", partialUpdateFlag));
        switch (partialUpdateFlag) {
            case 0:
            default:
                state = UpdateState.NO_CANFD_UPDATE;
                break;
            case 2:
                state = UpdateState.ONLY_CANFD_BOOT;
                break;
            case 3:
                state = UpdateState.ONLY_CANFD_APP;
                break;
            case 1:
                state = UpdateState.FIRST_CANFD_BOOT;
                break;
        }

        return state;
    }


    /**
     * Gives the percent shown at the start of a pass. Boot passes start at "0%", and a module pass
     * starts at "50%" because in mode 1 the boot pass has already used the first half.
     */
    private String checkUpdateInitProgress(UpdateState status) {
        LogHelper.getInstance().logDebug("seoh", TAG + "[checkUpdateInitProgress] ----------");
        float initProgress = 0.0f;

        switch (status) {
            case FIRST_CANFD_BOOT:
            case ONLY_CANFD_BOOT:
                initProgress = 0.0f;
                break;
            case ONLY_CANFD_APP:
                //초기값은 여기서 50% 이고, 이후 {@link #checkUpdateProgress}에서 50~75%, {@link #checkCanFDStatus}에서 75~100% 사이 값으로 대입
                initProgress = 50.0f;
                break;
            case NO_CANFD_UPDATE:
                initProgress = 100.0f;
                break;
            default:
                break;
        }

        return String.format("%.0f%%", initProgress);
    }

    /**
     * Polls every 3 seconds. Status 4 fails at once and status 3 returns. Status 2 with a changed
     * progress value sends the mapped percent, and any other value just waits. Because
     * nLastUpdateProgress starts at 0, a first report of 0 is not forwarded. A failed query throws
     * UpdateFailAndRetryException straight out of the loop.
     */
    private void checkCanFDStatus(UpdateState status) throws UpdateFailAndRetryException, UpdateFailException {
        long oldTime = System.currentTimeMillis();	// 현재 시간 (millisecond)
        int nLastUpdateProgress = 0;

        // Elapsed time is checked only between polls, so the real wait can exceed the timeout by
        // one sleep plus one round trip.
        while((System.currentTimeMillis() - oldTime) < CANFD_STATUS_CHECK_TIMEOUT) {
            CANFDData canfdData = getCanFDData();
            int status_can_fd = canfdData.getCANFDStatus();

            // 4 : no module, 3 : working, 2 : updating
            if(status_can_fd == 4) {
                LogHelper.getInstance().logError("seosh", TAG + "[checkCanFDStatus] CANFD STATUS STATUS NO MODULE");
                throw new UpdateFailException();
            }
            else if(status_can_fd == 3) {
                LogHelper.getInstance().logError("seosh", TAG + "[checkCanFDStatus] CANFD STATUS STATUS WORKING");
                return;
            }
            else if(status_can_fd == 2 && nLastUpdateProgress != canfdData.getCANFDUpdateProgress()) {
                LogHelper.getInstance().logError("seosh", TAG + "[checkCanFDStatus] CANFD STATUS STATUS UPDATING");
                nLastUpdateProgress = canfdData.getCANFDUpdateProgress();
                String strProgress = checkUpdateProgressBetweenCANFD(status, nLastUpdateProgress);
                sendUpdateProgress(strProgress);
            }
            // An interrupted sleep is logged and polling carries on.
            try {
                Thread.sleep(3000);
            } catch (Exception e) {
                LogHelper.getInstance().logError("seosh", TAG + "[checkCanFDStatus] Exception Occured : " + e.getMessage());
            }
        }

        LogHelper.getInstance().logError("seosh", TAG + "[checkCanFDStatus] CANFD STATUS CHECK TIMEOUT");
        throw new UpdateFailException();
    }

    /**
     * Sends command 0xF030 and stores the send status in the superclass field result, where 0
     * means it was sent. It then reads the reply, strips it to its payload and parses it. A
     * non-zero result or a null reply both throw UpdateFailAndRetryException.
     */
    private CANFDData getCanFDData() throws UpdateFailAndRetryException {
        byte[] sendDataByte = PacketManager.makeSendPacket((short) 0xF030);
        result = CommManager.getInstance(mContext).sendDataSyncForCommon(sendDataByte);
        byte[] receivedDataByte;

        if(result == 0) {
            LogHelper.getInstance().logError("seosh", TAG + String.format("[checkCANFDInfo] Result for checking CANFD Data(0xF030) : OK (Result : %d)", result));
            receivedDataByte = CommManager.getInstance(mContext).recvDataSyncForCommon();
            if(receivedDataByte != null) {
                byte[] payloadFromReceivedData = PacketManager.getPacketData(receivedDataByte);
                return canFDUpdateParsing.getParsingCanFDVer(payloadFromReceivedData);
            }
        }
        else {
            LogHelper.getInstance().logError("seosh", TAG + String.format("[checkCANFDInfo] Result for checking CANFD Data(0xF030) : NG (Result : %d)", result));
        }

        throw new UpdateFailAndRetryException();
    }

    /**
     * Maps the module's own 0-100 progress into the second or fourth quarter. For example, 40
     * gives 25 + 0.4 * 25 = "35%" for boot, or 75 + 10 = "85%" for the module. Any other state
     * releases the parameters and throws.
     */
    private String checkUpdateProgressBetweenCANFD(UpdateState status, int nProgress) throws UpdateFailException, UpdateFailAndRetryException {
        LogHelper.getInstance().logDebug("seosh", TAG + "[checkUpdateProgressBetweenCANFD] UpdateState : " + status);
        float	currentPercentage = 0.0f;

        switch(status)
        {
            case FIRST_CANFD_BOOT:
            case ONLY_CANFD_BOOT:
                currentPercentage = 25.0f + ( ( nProgress / 100.0f ) * 25.0f);
                break;
            case ONLY_CANFD_APP:
                //앱의 모듈 내부 업데이트는 75%~100% 사이이므로 +75.0f 처리
                //See {@link #checkUpdateInitProgress}
                currentPercentage = 75.0f + ( ( nProgress / 100.0f ) * 25.0f);
                break;
            default:
                releaseParams();
                throw new UpdateFailAndRetryException();
        }

        return String.format("%.0f%%", currentPercentage);
    }

    /**
     * The init packet goes out before the binary is loaded and before any chunk, so the module
     * learns the type, size, version and checksum first.
     */
    private void startFWUpdate(UpdateState status) throws UpdateFailException, UpdateFailAndRetryException {
        LogHelper.getInstance().logDebug("seosh", TAG + "[startFWUpdate] ----------");

        byte[] initData = getInitData(status);

        sendInitUpdate(initData);

        //펌웨어 데이터를 버퍼에 로드
        setUpdateData(status);
    }


    /**
     * Sends at least one chunk, then repeats until getUpdateData has moved startPos up to
     * calculTotalSize, reporting the percent after each chunk.
     */
    private void progressUpdate(UpdateState status) throws UpdateFailException, UpdateFailAndRetryException {
        LogHelper.getInstance().logDebug("seosh", TAG + "[progressUpdate] ----------");

        byte[] updateData;

        do {
            //Progress Update Packet 생성
            updateData = getUpdateData();

            //Progress Update 명령 전송
            sendProgressUpdate(updateData);

            String strTotalProgressPercent = checkUpdateProgress(status);
            sendUpdateProgress(strTotalProgressPercent);

        } while(calculTotalSize > startPos);
    }

    /**
     * Sends completion only after the last chunk. The status check that follows in perform then
     * waits for the module to finish flashing.
     */
    private void completeUpdate(UpdateState status) throws UpdateFailException, UpdateFailAndRetryException {
        LogHelper.getInstance().logDebug("seosh", TAG + "[completeUpdate] ----------");

        sendCompleteUpdate();
    }

    /**
     * Layout: bytes 0-5 hold the ASCII type, 6-9 the file size, 10-11 the version and 12-13 the
     * checksum over the whole file. The size and version come from setLocalCanFDInfo, and the
     * (short) cast keeps only the low 16 bits of the version.
     */
    private byte[] getInitData(UpdateState status) throws UpdateFailException, UpdateFailAndRetryException {
        LogHelper.getInstance().logDebug("seosh", TAG + "[getInitData] ----------");

        String strBinType = "";
        String strBinPath = "";
        byte[] binVerBytes = new byte[2];
        long fileSize = 0;

        // Both boot states send the bootloader, and NO_CANFD_UPDATE falls to the else branch,
        // which throws.
        if (status == UpdateState.ONLY_CANFD_BOOT || status == UpdateState.FIRST_CANFD_BOOT) {
            strBinType = "FDBOOT";
            strBinPath = GlobalConstant.getAllDefaultCanfdDirPath(mContext) + "/" + localLastCanFDBootNameWithExt;
            byte[] tempVer = StructureConvertHelper.shortToBytes((short) localLastCanFDBootVer, 2);
            binVerBytes[0] = tempVer[0];
            binVerBytes[1] = tempVer[1];
            fileSize = localLastCanFDBootSize;
        } else if (status == UpdateState.ONLY_CANFD_APP) {
            strBinType = "FDAPPL";
            strBinPath = GlobalConstant.getAllDefaultCanfdDirPath(mContext) + "/" + localLastCanFDModuleNameWithExt;
            byte[] tempVer = StructureConvertHelper.shortToBytes((short) localLastCanFDModuleVer, 2);
            binVerBytes[0] = tempVer[0];
            binVerBytes[1] = tempVer[1];
            fileSize = localLastCanFDModuleSize;
        } else {
            releaseParams();
            throw new UpdateFailAndRetryException();
        }

        byte[] resultData = new byte[14];

        //BIN type 넣기
        System.arraycopy(strBinType.getBytes(), 0, resultData, 0, 6);

        //FileSize
        System.arraycopy(StructureConvertHelper.intToBytes((int) fileSize, 2), 0, resultData, 6, 4);

        //Version
        resultData[10] = binVerBytes[0];
        resultData[11] = binVerBytes[1];

        // A zero size skips reading the file and leaves the checksum bytes at zero.
        if (fileSize > 0) {
            //BIN Data CheckSum
            FileInputStream fis = null;

            // Sized from the length recorded when version.txt was parsed.
            byte[] fileData = new byte[(int) fileSize];
            try {
                fis = new FileInputStream(strBinPath);
                fis.read(fileData, 0, (int) fileSize);
            } catch (IOException e) {
                LogHelper.getInstance().logError("seosh", TAG + "[getInitData] try ~ catch fis error / IOException = " + e.toString());
            } finally {
                try {
                    if (fis != null)
                        fis.close();
                } catch (IOException e) {
                    LogHelper.getInstance().logError("seosh", TAG + "[getInitData] try ~ catch fis close error / IOException = " + e.toString());
                }
            }

            // The checksum is computed over the buffer, so it is filled with the file bytes when
            // the read succeeds.
            byte[] tempCheckSum = StructureConvertHelper.shortToBytes(PacketManager.getDataPacketCheckSum(fileData), 2);
            resultData[12] = tempCheckSum[0];
            resultData[13] = tempCheckSum[1];
        } else {
            resultData[12] = 0;
            resultData[13] = 0;
        }
        return resultData;
    }

    /**
     * Loads the whole selected binary into readFileDataBuffer and sets calculTotalSize from the
     * file's current length. An empty or missing file releases the parameters and returns without
     * throwing. An open or read error throws UpdateFailException. The stream is kept in the
     * superclass field fis.
     */
    private void setUpdateData(UpdateState status) throws UpdateFailException, UpdateFailAndRetryException {
        LogHelper.getInstance().logDebug("seosh", TAG + "[setUpdateData] ----------");

        String path = "";

        if (status == UpdateState.ONLY_CANFD_BOOT || status == UpdateState.FIRST_CANFD_BOOT) {
            path = GlobalConstant.getAllDefaultCanfdDirPath(mContext) + "/" + localLastCanFDBootNameWithExt;
        } else if (status == UpdateState.ONLY_CANFD_APP) {
            path = GlobalConstant.getAllDefaultCanfdDirPath(mContext) + "/" + localLastCanFDModuleNameWithExt;
        } else {
            releaseParams();
            throw new UpdateFailAndRetryException();
        }

        File tempFile = new File(path);
        calculTotalSize = tempFile.length();
        // When this returns early, calculTotalSize is 0, so the do-while in progressUpdate still
        // makes one getUpdateData call after it.
        if (calculTotalSize == 0) {
            releaseParams();
            return;
        }

        try {
            fis = new FileInputStream(path);
            readFileDataBuffer = new byte[(int) calculTotalSize];
            fis.read(readFileDataBuffer, 0, (int) calculTotalSize);
        } catch (FileNotFoundException fe) {

            LogHelper.getInstance().logError("seosh", TAG + "[setUpdateData] FileNotFoundException : " + fe.getMessage());
            releaseParams();
            throw new UpdateFailException();
        } catch (IOException e) {
            LogHelper.getInstance().logError("seosh", TAG + "[setUpdateData] IOException : " + e.getMessage());
            releaseParams();
            throw new UpdateFailException();
        }
    }

    /**
     * Builds one chunk as a 2-byte length followed by up to 124 data bytes. For example, a
     * 300-byte file gives 124, 124 and 52 data bytes, which are packets of 126, 126 and 54 bytes.
     */
    private byte[] getUpdateData() {
        LogHelper.getInstance().logDebug("seosh", TAG + "[getUpdateData] ----------");

        //전체 데이터에서 남은 길이가 124바이트 이하인지 체크
        if ((calculTotalSize - startPos) <= 124) {
            readedLength = (int) calculTotalSize - startPos;    // 124바이트 이하일 경우 전체 남은 데이터의 길이만큼
        } else {
            readedLength = 124;                                // 124바이트보다 많이 남았을 경우 124바이트만큼
        }

        tempBuffer = new byte[readedLength + 2];    // 실제 데이터 길이 + 2byte 데이터 길이

        System.arraycopy(StructureConvertHelper.shortToBytes((short) readedLength, 2), 0, tempBuffer, 0, 2);

        System.arraycopy(readFileDataBuffer, startPos, tempBuffer, 2, readedLength);

        // Advancing the cursor is what ends the loop in progressUpdate and drives the percent in
        // checkUpdateProgress.
        startPos += readedLength;

        return tempBuffer;
    }

    /**
     * Scales bytes sent into the first or third quarter. For example, a 1000-byte module with
     * startPos 620 gives 50 + 0.62 * 25 = 65.5, which "%.0f" rounds half-up to "66%".
     */
    private String checkUpdateProgress(UpdateState status) throws UpdateFailException, UpdateFailAndRetryException {
        LogHelper.getInstance().logDebug("seosh", TAG + "[checkUpdateProgress] UpdateState : " + status);

        float currentPercentage = 0.0f;
        switch (status) {
            case FIRST_CANFD_BOOT:
            case ONLY_CANFD_BOOT:
                //부트 전송은 0%~25% 사이이므로 +0.0f 처리
                //See {@link #checkUpdateInitProgress}
                currentPercentage = 0.0f + ((startPos / (float) localLastCanFDBootSize) * 25.0f);
                break;
            case ONLY_CANFD_APP:
                //앱 전송은 50%~75% 사이이므로 초기값 50%에 맞춰 +50.0f 처리
                //See {@link #checkUpdateInitProgress}
                currentPercentage = 50.0f + ((startPos / (float) localLastCanFDModuleSize) * 25.0f);
                break;
            default:
                releaseParams();
                throw new UpdateFailAndRetryException();
        }

        return String.format("%.0f%%", currentPercentage);
    }

    /**
     * Releases the per-pass transfer state before choosing the next pass. FIRST_CANFD_BOOT moves
     * on to the module, and both single passes end the loop. perform never passes NO_CANFD_UPDATE
     * here, because it returns or leaves the loop on that state, so the default branch throws only
     * if called from somewhere else.
     */
    private UpdateState nextUpdateCheck(UpdateState status) throws UpdateFailException, UpdateFailAndRetryException {

        LogHelper.getInstance().logDebug("seosh", TAG + "[nextUpdateCheck] ----------");

        releaseParams();
        UpdateState nextStatus = UpdateState.NO_CANFD_UPDATE;

        switch (status) {
            case FIRST_CANFD_BOOT:
                nextStatus = UpdateState.ONLY_CANFD_APP;
                break;
            case ONLY_CANFD_APP:
            case ONLY_CANFD_BOOT:
                nextStatus = UpdateState.NO_CANFD_UPDATE;
                break;
            default:
                throw new UpdateFailAndRetryException();
        }
        return nextStatus;
    }


    /**
     * FIRST_CANFD_BOOT means boot followed by module, and is reached only through mode 1.
     * NO_CANFD_UPDATE also ends perform's loop.
     */
    public enum UpdateState {
        NO_CANFD_UPDATE, FIRST_CANFD_BOOT, ONLY_CANFD_BOOT, ONLY_CANFD_APP
    }

    /**
     * Queries the module live and returns the parsed CANFDData, or null when the query throws
     * UpdateFailAndRetryException, which is swallowed here.
     */
    @Override
    public Serializable getVersion() {
        try {
            return getCanFDData();
        } catch (UpdateFailAndRetryException e) { }
        return null;
    }
}
