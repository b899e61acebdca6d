/*
 * Runs a firmware update over a Bluetooth link in up to two stages, bootloader then application,
 * and reports progress as percentage strings. perform reads a local version list, decides which
 * stages are needed from GlobalConstant.uploadFWMode or from comparing local versions with those
 * in VciCertificationParsing, then loops one stage at a time. Each stage sends a 14-byte init
 * packet, loads the whole image into memory, streams it in chunks of up to 124 bytes, and sends a
 * completion message. The stages share the local firmware fields set here and the transfer cursor
 * fields inherited from UpdateProcess (calculTotalSize, startPos, readFileDataBuffer), so a stage
 * must load its file before chunking starts.
 */
package com.ixrotec.dcsapi.model.update.process;

import android.content.Context;

import com.ixrotec.dcsapi.global.GlobalConstant;
import com.ixrotec.dcsapi.manager.PacketManager;
import com.ixrotec.dcsapi.model.system.VciCertificationParsing;
import com.ixrotec.dcsapi.model.update.exception.UpdateFailAndRetryException;
import com.ixrotec.dcsapi.model.update.exception.UpdateFailException;
import com.ixrotec.dcsapi.model.update.utils.IUpdateOperation;
import com.ixrotec.dcsapi.model.update.utils.UpdateInfo;
import com.ixrotec.dcsapi.model.update.utils.UpdateResult;
import com.ixrotec.dcsapi.model.update.utils.data.FWVersion;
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
 * FW 업데이트 프로세스
 */
public class FWUpdateProcess extends UpdateProcess implements IUpdateOperation<UpdateResult> {

    private final static String TAG = "[FWUpdateProcess]";
    private Context mContext = null;
    /**
     * Supplies the firmware folder, the version-list file name and the name prefixes that separate
     * bootloader lines from application lines.
     */
    private UpdateInfo updateInfo = null;
    private static FWUpdateProcess fwUpdate = null;

    // 부트 펌웨어
    private String localLastBootNameWithExt = "";
    /**
     * Bootloader entry from the version list: file name without extension, hex-parsed version and
     * the byte length of the matching .bin file; all stay empty or zero until getLocalFWInfo finds
     * a matching line.
     */
    private String localLastBootName = "";
    private int localLastBootVer = 0x00;
    private long localLastBootSize = 0;

    // 모듈 펌웨어
    private String localLastModuleNameWithExt = "";
    /**
     * Application entry from the version list, filled the same way as the bootloader fields but
     * matched by the application name prefix.
     */
    private String localLastModuleName = "";
    private int localLastModuleVer = 0x00;
    private long localLastModuleSize = 0;

    private int testIndex = 0;

    public FWUpdateProcess(Context context, UpdateInfo updateInfo) {
        this.mContext = context;
        this.updateInfo = updateInfo;
    }

    /** 업데이트 상태 열거형 */
    public enum UpdateState {
        /**
         * FIRST_BOOT means both images are sent, bootloader first and then application, because
         * nextUpdateCheck turns it into ONLY_APP.
         */
        ONLY_BOOT, ONLY_APP, NO_FW_UPDATE, FIRST_BOOT
    }

    /**
     * Returns NONE when no stage is needed and SUCCESS once every stage has finished; failures
     * surface as the two update exceptions thrown here or by the stage helpers.
     */
    @Override
    public UpdateResult perform() throws UpdateFailException, UpdateFailAndRetryException {
        LogHelper.getInstance().logDebug("updlog", TAG + " [perform] ----------");

        // BLE 연결 상태 체크
        if (!isBluetoothConnected()) {
            // Nothing is read or sent when the Bluetooth link is down.
            throw new UpdateFailException();
        }

        // 모듈 버전정보 요청
        getModuleFWInfo();

        // 로컬 FW정보 가져오기
        getLocalFWInfo();

        // 로컬 FW정보 검사
        if (!checkLocalFWInfo()) {
            // Fails when any name, version or size of either image is still empty or zero, for
            // example when the version list was missing or a matching .bin file does not exist.
            throw new UpdateFailException();
        }

        // Must run after getLocalFWInfo, because the default mode compares the local versions just
        // read.
        UpdateState updateState = getUpdateState();
        if (updateState == UpdateState.NO_FW_UPDATE) {
            LogHelper.getInstance().logDebug("updlog", TAG + " [perform] Updating Status : " + updateState);
            return UpdateResult.NONE;
        }

        // One pass per stage; a FIRST_BOOT run makes two passes, the second as ONLY_APP.
        do {
            LogHelper.getInstance().logDebug("updlog", TAG + " [perform] Updating Status : " + updateState);

            // 업데이트 진행 퍼센트
            String progressPercent = checkUpdateInitProgress(updateState);
            sendUpdateProgress(progressPercent);

            // 업데이트 시작 전 준비
            startFWUpdate(updateState);

            // 전송 파일 사이즈 비교 -> 업데이트 진행
            progressUpdate(updateState);

            // 업데이트 완료 스테이터스 전송
            completeUpdate(updateState);

            // The returned state drives the next pass, and NO_FW_UPDATE ends the loop.
            updateState = nextUpdateCheck(updateState);
        } while (updateState != UpdateState.NO_FW_UPDATE); // 진행할 업데이트의 단계가 끝났을 때

        return UpdateResult.SUCCESS;
    }

    /** 로컬 FW정보 가져오기 */
    private void getLocalFWInfo() {

        // Each line of the version list is read as "name,hexVersion", split at its last comma, so
        // "abc,1A" yields name "abc" and version 26. A line whose name starts with the bootloader
        // prefix sets the bootloader fields; otherwise a line starting with the application prefix
        // sets the application fields; a later matching line overwrites an earlier one. Errors are
        // only logged, and the emptiness check in perform catches the result.
        LogHelper.getInstance().logDebug("updlog", TAG + " [getLocalFWInfo] ----------");

        BufferedReader br = null;
        String path = updateInfo.getFwPath();

        try {
            br = new BufferedReader(new InputStreamReader(new FileInputStream(path + "/" + updateInfo.getFwVersionName())));
            String line = "";
            while ((line = br.readLine()) != null) {
                // A line with no comma gives -1 here, and the substring call then throws; the
                // generic catch logs it and the rest of the file is skipped.
                int lastCommarIdx = line.lastIndexOf(',');
                String name = line.substring(0, lastCommarIdx);
                int version = Integer.parseInt(line.substring(lastCommarIdx + 1, line.length()),16); // 16진수 버전 파싱

                if (name.startsWith(updateInfo.getBootName())) {
                    localLastBootNameWithExt = name + ".bin";
                    localLastBootName = name;
                    localLastBootVer = version;

                    File file = new File(path + "/" + localLastBootNameWithExt);
                    // File.length returns 0 for a file that does not exist, which checkLocalFWInfo
                    // then rejects.
                    localLastBootSize = file.length();

                } else if (name.startsWith(updateInfo.getFwName())) {
                    localLastModuleNameWithExt = name + ".bin";
                    localLastModuleName = name;
                    localLastModuleVer = version;

                    File file = new File(path + "/" + localLastModuleNameWithExt);
                    localLastModuleSize = file.length();
                }
            }
        } catch (FileNotFoundException e) {
            LogHelper.getInstance().logError("updlog", TAG + " [getLocalFWInfo] FileNotFoundException : " + e.getMessage());
        } catch (IOException e) {
            LogHelper.getInstance().logError("updlog", TAG + " [getLocalFWInfo] IOException : " + e.getMessage());
        } catch (Exception e) {
            LogHelper.getInstance().logError("updlog", TAG + " [getLocalFWInfo] Exception : " + e.getMessage());
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    LogHelper.getInstance().logError("updlog", TAG + " [getLocalFWInfo] IOException : " + e.getMessage());
                }
            }
        }
    }

    /**
     * True only when both images have a non-empty name, a non-zero version and a non-zero file
     * size; the sizes being non-zero also keeps the divisions in checkUpdateProgress away from
     * zero.
     */
    private boolean checkLocalFWInfo() {
        LogHelper.getInstance().logDebug("updlog", TAG + " [checkLocalFWInfo] ----------");

        return !(localLastBootName.length() == 0 || localLastBootVer == 0 || localLastBootSize == 0
                || localLastModuleName.length() == 0 || localLastModuleVer == 0 || localLastModuleSize == 0);
    }

    /** 업데이트 상태 */
    private UpdateState getUpdateState() throws UpdateFailException, UpdateFailAndRetryException {
        LogHelper.getInstance().logDebug("updlog", TAG + " [getUpdateState] ----------");

        UpdateState updateState;
        // Values 0 to 3 force a fixed outcome regardless of versions; any other value falls
        // through to the version comparison.
        int partialUpdateFlag = GlobalConstant.uploadFWMode;
        LogHelper.getInstance().logDebug("updlog", TAG + " " + String.format("[getUpdateState] partialUpdateFlag : %d (GlobalConstant.uploadFWMode)", partialUpdateFlag));

        switch (partialUpdateFlag) {
            case 0:
                // 업데이트 FW 없음
                updateState = UpdateState.NO_FW_UPDATE;
                break;
            case 1:
                updateState = UpdateState.FIRST_BOOT;
                break;
            case 2:
                updateState = UpdateState.ONLY_BOOT;
                break;
            case 3:
                updateState = UpdateState.ONLY_APP;
                break;
            default:
                // normal operation
                updateState = compareFWInfo();
                break;
        }

        return updateState;
    }

    /** FW 정보 비교 */
    private UpdateState compareFWInfo() {
        // Chooses the stages from two comparisons: bootloader and application are each considered
        // new only when the local version is strictly greater than the module's version. For
        // example, local boot 0x0102 against module 0x0101 with equal application versions gives
        // ONLY_BOOT, and equal or older local versions give NO_FW_UPDATE.
        LogHelper.getInstance().logDebug("updlog", TAG + " [compareFWInfo] ----------");

        UpdateState updateState = UpdateState.NO_FW_UPDATE;

        // 디버그
        LogHelper.getInstance().logDebug("updlog", TAG + " [compareFWInfo] Module Info ~ Bootloader  : " + String.format("(Version %04X)", VciCertificationParsing.vciBootVer));
        LogHelper.getInstance().logDebug("updlog", TAG + " [compareFWInfo] Module Info ~ Application : " + String.format("(Version %04X)", VciCertificationParsing.vciModuleVer));
        LogHelper.getInstance().logDebug("updlog", TAG + " [compareFWInfo] Local Info ~ Bootloader  : " + String.format("(Version %04X)", localLastBootVer));
        LogHelper.getInstance().logDebug("updlog", TAG + " [compareFWInfo] Local Info ~ Application : " + String.format("(Version %04X)", localLastModuleVer));

        // 모듈 측 펌웨어 버전들과 로컬 측 펌웨어 버전들을 비교하여 최신 여부 확인
        boolean isBootNew = localLastBootVer > VciCertificationParsing.vciBootVer;
        boolean isAppNew = localLastModuleVer > VciCertificationParsing.vciModuleVer;

        // 새로운 펌웨어로 업데이트
        if (isBootNew) {
            if (isAppNew) {
                // 부트로더, 어플리케이션 최신버전으로 업데이트
                updateState = UpdateState.FIRST_BOOT;
            } else {
                // 부트로더 최신버전으로 업데이트
                updateState = UpdateState.ONLY_BOOT;
            }
        } else {
            if (isAppNew) {
                // 어플리케이션 최신버전으로 업데이트
                updateState = UpdateState.ONLY_APP;
            } else {
                // 펌웨어 최신 버전임(업데이트 불필요)
                updateState = UpdateState.NO_FW_UPDATE;
            }
        }

        return updateState;
    }

    /** 업데이트 상태 별 초기 퍼센트를 리턴 */
    private String checkUpdateInitProgress(UpdateState updateState) {
        // Gives the percentage shown when a stage starts, so the bars line up across stages:
        // FIRST_BOOT covers 50 to 60, ONLY_APP 60 to 100 and ONLY_BOOT 90 to 100.
        LogHelper.getInstance().logDebug("updlg", TAG + " [checkUpdateInitProgress] ----------");

        float processInit = 0;

        switch (updateState) {
            case NO_FW_UPDATE:
                processInit = 100;
                break;
            case ONLY_BOOT:
                processInit = 90;
                break;
            case ONLY_APP:
                processInit = 60;
                break;
            case FIRST_BOOT:
                processInit = 50;
                break;
        }
        // Renders with no decimals and a percent sign, so 50 becomes "50%".
        return String.format("%.0f%%", processInit);
    }

    /**
     * The init packet goes out before the image is loaded, and the load sets calculTotalSize and
     * readFileDataBuffer, which progressUpdate needs.
     */
    private void startFWUpdate(UpdateState updateState) throws UpdateFailException, UpdateFailAndRetryException {
        LogHelper.getInstance().logDebug("updlog", TAG + " [startFWUpdate] ----------");

        // FW 초기화
        byte[] initData = getInitData(updateState);
        sendInitUpdate(initData);

        // FW 전송
        setUpdateData(updateState);
    }

    /**
     * Sends chunks until the cursor reaches the file size, reporting progress after each one; the
     * do-while always sends at least one chunk.
     */
    private void progressUpdate(UpdateState updateState) throws UpdateFailException, UpdateFailAndRetryException {
        LogHelper.getInstance().logDebug("updlog", TAG + " [progressUpdate] ----------");
        // 전송 진행
        do {
            byte[] updateData = getUpdateData();
            sendProgressUpdate(updateData);

            // 현재 퍼센트
            String progressCurrent = checkUpdateProgress(updateState);
            sendUpdateProgress(progressCurrent);
        } while (calculTotalSize > startPos);
    }

    private void completeUpdate(UpdateState updateState) throws UpdateFailException, UpdateFailAndRetryException {
        LogHelper.getInstance().logDebug("updlog", TAG + " [completeUpdate] ----------");

        sendCompleteUpdate();
    }

    /** Init Update Data 생성 */
    private byte[] getInitData(UpdateState updateState) throws UpdateFailException, UpdateFailAndRetryException {
        // Builds the 14-byte init packet for a bootloader or application stage; NO_FW_UPDATE is
        // rejected with a retry exception after releasing the saved process data.
        LogHelper.getInstance().logDebug("updlog", TAG + " [getInitData] ----------");

        // Layout: bytes 0-5 hold the ASCII tag "BOOTFW" or "APPLFW", 6-9 the file size, 10-11 the
        // version and 12-13 a checksum over the whole file.
        byte[] initUpdateData = new byte[14];
        byte[] downloadFileName = null;
        byte[] downloadDBItem = null;
        int fwSize = 0;
        String filePath = "";
        long fileSize = 0;
        int version = 0;
        downloadFileName = new byte[6];
        downloadDBItem = new byte[2];

        switch (updateState) {
            case FIRST_BOOT:
            case ONLY_BOOT:
                filePath = updateInfo.getFwPath() + "/" + localLastBootNameWithExt;
                fileSize = localLastBootSize;
                version = localLastBootVer;
                downloadFileName = "BOOTFW".getBytes();
                byte[] shortToBytes = StructureConvertHelper.shortToBytes((short)version, 2);
                downloadDBItem[0] = shortToBytes[0];
                downloadDBItem[1] = shortToBytes[1];
                break;
            case ONLY_APP:
                filePath = updateInfo.getFwPath() + "/" + localLastModuleNameWithExt;
                fileSize = localLastModuleSize;
                version = localLastModuleVer;
                downloadFileName = "APPLFW".getBytes();
                byte[] shortToBytes2 = StructureConvertHelper.shortToBytes((short)version, 2);
                downloadDBItem[0] = shortToBytes2[0];
                downloadDBItem[1] = shortToBytes2[1];
                break;
            default:
                // 저장해둔 프로세스 데이터 해제
                releaseParams();
                throw new UpdateFailAndRetryException();
        }

        System.arraycopy(downloadFileName, 0, initUpdateData, 0, downloadFileName.length);

        fwSize = (int) fileSize;
        byte[] fwSizeArr = StructureConvertHelper.intToBytes(fwSize, 2);

        // Copies four bytes from the size array into offsets 6-9, right after the six-byte tag.
        System.arraycopy(fwSizeArr, 0, initUpdateData, downloadFileName.length, 4);
        // The version is narrowed to a short, so only its low 16 bits reach the packet.
        initUpdateData[10] = downloadDBItem[0];
        initUpdateData[11] = downloadDBItem[1];

        // 파일 전체 데이터의 체크섬
        if (fileSize > 0) {
            FileInputStream fis = null;
            byte[] bin = new byte[fwSize];
            try {
                fis = new FileInputStream(filePath);
                fis.read(bin, 0, fwSize);
            } catch (IOException ioE) {
                LogHelper.getInstance().logError("fwlog", "# [FWUpdate4BP] [reqFWUploadStart] try ~ catch fis error / IOException = " + ioE.toString());
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException ioE) {
                        LogHelper.getInstance().logError("fwlog", "# [FWUpdate4BP] [reqFWUploadStart] try ~ catch fis close error / IOException = " + ioE.toString());
                    }
                }
            }

            // The checksum is computed from PacketManager over the file bytes read just above and
            // stored as two bytes.
            byte[] sumValByte = StructureConvertHelper.shortToBytes(PacketManager.getDataPacketCheckSum(bin), 2);
            initUpdateData[12] = sumValByte[0];
            initUpdateData[13] = sumValByte[1];
        } else {
            initUpdateData[12] = 0x00;
            initUpdateData[13] = 0x00;
        }

        return initUpdateData;
    }

    /** 업데이트 데이터 설정 */
    private void setUpdateData(UpdateState updateState) throws UpdateFailException, UpdateFailAndRetryException {
        // Loads the whole image for the current stage into readFileDataBuffer and sets
        // calculTotalSize to its length; a missing or unreadable file releases the saved process
        // data and throws UpdateFailException.
        LogHelper.getInstance().logDebug("updlog", TAG + " [setUpdateData] ----------");

        String path = "";
        switch (updateState) {
            case FIRST_BOOT:
            case ONLY_BOOT:
                path = updateInfo.getFwPath() + "/" + localLastBootNameWithExt;
                break;
            case ONLY_APP:
                path = updateInfo.getFwPath() + "/" + localLastModuleNameWithExt;
                break;
            default:
                // 저장해둔 프로세스 데이터 해제
                releaseParams();
                throw new UpdateFailAndRetryException();
        }

        File file = new File(path);
        calculTotalSize = file.length();

        // An empty file releases the saved process data and returns without loading a buffer.
        if (calculTotalSize == 0) {
            releaseParams();
            return;
        }

        try {
            fis = new FileInputStream(path);
            // The buffer is sized with an int cast of the file length, so the whole image is held
            // in memory at once.
            readFileDataBuffer = new byte[(int) calculTotalSize];
            fis.read(readFileDataBuffer, 0, (int) calculTotalSize);
        } catch (FileNotFoundException e) {
            LogHelper.getInstance().logError("updlog", TAG + " [setUpdateData] FileNotFoundException : " + e.getMessage());
            // 저장해둔 프로세스 데이터 해제
            releaseParams();
            throw new UpdateFailException();
        } catch (IOException e) {
            LogHelper.getInstance().logError("updlog", TAG + " [setUpdateData] IOException : " + e.getMessage());
            // 저장해둔 프로세스 데이터 해제
            releaseParams();
            throw new UpdateFailException();
        }
    }

    /** 업데이트 데이터 생성 */
    private byte[] getUpdateData() {
        // Cuts the next chunk from readFileDataBuffer at startPos: a 2-byte length followed by up
        // to 124 data bytes, then advances startPos. A 300-byte file gives chunks of 124, 124 and
        // 52 bytes, with startPos going 0, 124, 248, 300.
        LogHelper.getInstance().logDebug("updlog", TAG + " [getUpdateData] ----------");

        // 길이 2바이트 + 데이터 최대 124 바이트
        if (calculTotalSize - startPos <= 124) {
            readedLength = (int) calculTotalSize - startPos;
        } else {
            readedLength = 124;
        }

        // Two extra bytes hold the length prefix written next.
        tempBuffer = new byte[readedLength + 2];

        byte[] dataLoop = StructureConvertHelper.shortToBytes((short) readedLength, 2);
        tempBuffer[0] = dataLoop[0];
        tempBuffer[1] = dataLoop[1];

        System.arraycopy(readFileDataBuffer, startPos, tempBuffer, 2, readedLength);
        // Advancing the cursor here is what lets the loop in progressUpdate end once startPos
        // reaches calculTotalSize.
        startPos += readedLength;

        return tempBuffer;
    }

    /** 현재 업데이트 퍼센트를 리턴 */
    private String checkUpdateProgress(UpdateState updateState) throws UpdateFailException, UpdateFailAndRetryException {
        // Adds the share of the current file already sent to the stage's start percentage;
        // startPos is cast to float, so the division is not truncated to zero.
        LogHelper.getInstance().logDebug("updlog", TAG + " [checkUpdateProgress] UpdateState : " + updateState);

        float processInit = 0;

        switch (updateState) {
            case FIRST_BOOT:
                processInit = 50;
                // Example: halfway through the bootloader in FIRST_BOOT gives 50 + 10 * 0.5 = 55,
                // shown as "55%".
                processInit += 10 * ((float) startPos / localLastBootSize);
                break;
            case ONLY_BOOT:
                processInit = 90;
                processInit += 10 * ((float) startPos / localLastBootSize);
                break;
            case ONLY_APP:
                processInit = 60;
                // The application stage spans 40 points, so a quarter of the file sent gives 60 +
                // 10 = 70.
                processInit += 40 * ((float) startPos / localLastModuleSize);
                break;
            default:
                // 저장해둔 프로세스 데이터 해제
                releaseParams();
                throw new UpdateFailAndRetryException();
        }

        return String.format("%.0f%%", processInit);
    }

    /** 다음 업데이트 과정이 있는지 확인 */
    private UpdateState nextUpdateCheck(UpdateState updateState) throws UpdateFailException, UpdateFailAndRetryException {
        // Releases the saved process data before choosing the next stage, so the next stage starts
        // by loading its own file through setUpdateData.
        LogHelper.getInstance().logDebug("updlog", TAG + " [nextUpdateCheck] ----------");

        UpdateState beforeUpdateState = null;

        // 저장해둔 프로세스 데이터 해제
        releaseParams();

        switch (updateState) {
            // After the bootloader of a FIRST_BOOT run comes the application stage; every other
            // finished stage ends the run.
            case FIRST_BOOT:
                // 부트 업데이트 과정을 거쳤으니 다음 순서는 어플리케이션 업데이트
                beforeUpdateState = UpdateState.ONLY_APP;
                break;
            case ONLY_BOOT:
                // 부트 업데이트만 필요했으니 다음 업데이트 과정 없음
                beforeUpdateState = UpdateState.NO_FW_UPDATE;
                break;
            case ONLY_APP:
                beforeUpdateState = UpdateState.NO_FW_UPDATE;
                break;
            default:
                throw new UpdateFailAndRetryException();
        }

        return beforeUpdateState;
    }

    private void getModuleFWInfo() {
    }

    /**
     * Returns the module's bootloader and application versions as held in the static fields of
     * VciCertificationParsing.
     */
    @Override
    public Serializable getVersion() {
        getModuleFWInfo();
        return new FWVersion(VciCertificationParsing.vciBootVer, VciCertificationParsing.vciModuleVer);
    }
}
