/*
 * Updates the Bluetooth chipset firmware: perform() checks the link and chip type, loads the
 * image, then sends the setup steps, each block's chunks and the end and reboot signals through
 * CommManager. Setup steps are blocking calls judged by their int result, while each chunk write
 * is confirmed later through onFrameDataUpdate. That callback releases the chunkWritten semaphore
 * that perform() waits on. hwUpdateFile is the state shared with CommManager: its block flags,
 * chunk counter and chunk data are set before each call that receives it.
 */
package com.ixrotec.dcsapi.model.update.process;

import android.content.Context;

import com.ixrotec.dcsapi.manager.BLEConstants;
import com.ixrotec.dcsapi.manager.BLEManager;
import com.ixrotec.dcsapi.manager.CommManager;
import com.ixrotec.dcsapi.manager.IFrameDataCallBack;
import com.ixrotec.dcsapi.model.system.temp.HWUpdateFile;
import com.ixrotec.dcsapi.model.update.exception.UpdateFailAndRetryException;
import com.ixrotec.dcsapi.model.update.exception.UpdateFailException;
import com.ixrotec.dcsapi.model.update.utils.IUpdateOperation;
import com.ixrotec.dcsapi.model.update.utils.UpdateResult;
import com.ixrotec.dcsapi.model.update.utils.data.HWVersion;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;

import java.io.IOException;
import java.io.Serializable;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * BT chipset firmware update over the Dialog SUOTA service (DialogApi HW_UPDATE_MODE_* steps):
 * the image dcs_ble.img (HWUpdateFile) is written block by block, then the end and reboot signals
 * are sent. Without an image, or on a chip without that service, nothing is updated (NONE).
 */
public class HWUpdateProcess extends UpdateProcess implements IUpdateOperation<UpdateResult>, IFrameDataCallBack {

    private final static String TAG = "[HWUpdateProcess] ";
    /**
     * Longest wait for one chunk's confirmation before the update fails with the retry exception.
     */
    private final static int CHUNK_WRITE_TIMEOUT_MS = 5000;

    private Context mContext = null;
    private HWUpdateFile hwUpdateFile = null;
    /**
     * Starts with no permits; each confirmation adds one and perform() takes one per chunk, so
     * only one chunk is in flight at a time.
     */
    private final Semaphore chunkWritten = new Semaphore(0);

    public HWUpdateProcess(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * Returns NONE when nothing can be updated and SUCCESS once the reboot signal is sent; a lost
     * link or an interrupted wait throws UpdateFailException, a failed step or a chunk time-out
     * throws UpdateFailAndRetryException.
     */
    @Override
    public UpdateResult perform() throws UpdateFailException, UpdateFailAndRetryException {
        LogHelper.getInstance().logDebug("updlog", TAG + "[perform] ----------");

        if (!isBluetoothConnected()) {
            throw new UpdateFailException();
        }
        if (!"DIALOG".equals(BLEManager.getInstance(mContext).getBLEType())
                || !CommManager.getInstance(mContext).isUpdatableHwBtChipSet()) {
            LogHelper.getInstance().logDebug("updlog", TAG + "[perform] BT chipset is not updatable");
            return UpdateResult.NONE;
        }
        try {
            hwUpdateFile = HWUpdateFile.getByFileName(mContext);
        } catch (IOException e) {
            LogHelper.getInstance().logDebug("updlog", TAG + "[perform] No BT image : " + e.getMessage());
            return UpdateResult.NONE;
        }

        try {
            sendStep("HW_UPDATE_MODE_ENABLE_NOTIFICATIONS");
            sendStep("HW_UPDATE_MODE_SET_SPOTAMEMDEV");
            sendStep("HW_UPDATE_MODE_SET_SPOTAGPIOMAP");

            int numberOfBlocks = hwUpdateFile.getNumberOfBlocks();
            int sentChunks = 0;
            for (int blockNr = 0; blockNr < numberOfBlocks; blockNr++) {
                // With one block, block 0 is both first and last, so the patch length step is sent
                // once; with three blocks it is sent before blocks 0 and 2.
                boolean lastBlock = (blockNr == numberOfBlocks - 1);
                hwUpdateFile.setLastBlock(lastBlock);
                // The patch length is set for the first block, and again for a shorter last one.
                if (blockNr == 0 || lastBlock) {
                    sendStep("HW_UPDATE_MODE_SET_PATCHLENGTH");
                }

                for (byte[] chunk : hwUpdateFile.getBlock(blockNr)) {
                    // sentChunks runs across all blocks and is never reset per block.
                    hwUpdateFile.setChunkCounter(sentChunks);
                    hwUpdateFile.setChunkData(chunk);
                    // Drops a permit left by an extra confirmation frame, so only this chunk's own
                    // confirmation ends the wait below.
                    chunkWritten.drainPermits();
                    CommManager.getInstance(mContext).sendDataForHWChipSetUpdateData("HW_UPDATE_MODE_SEND_BLOCK", hwUpdateFile, this);
                    if (!chunkWritten.tryAcquire(CHUNK_WRITE_TIMEOUT_MS, TimeUnit.MILLISECONDS)) {
                        LogHelper.getInstance().logError("updlog", TAG + "[perform] Chunk write time-out / chunk = " + sentChunks);
                        throw new UpdateFailAndRetryException();
                    }
                    sentChunks++;
                    // Integer percentage of all chunks: with 200 chunks in all, the third chunk
                    // gives 3 * 100 / 200 = 1, reported as "1%".
                    sendUpdateProgress((sentChunks * 100 / hwUpdateFile.getTotalChunkCount()) + "%");
                }
                hwUpdateFile.setLastBlockSent(lastBlock);
            }

            sendStep("HW_UPDATE_MODE_SEND_ENDSIGNAL");
            // Sent without a callback and its result is not checked; SUCCESS follows as soon as
            // this call returns.
            CommManager.getInstance(mContext).sendDataForHWChipSetUpdateData("HW_UPDATE_MODE_SEND_REBOOTSIGNAL", hwUpdateFile, null);
        } catch (InterruptedException e) {
            throw new UpdateFailException();
        } finally {
            // Reached only after the image was loaded, on success or on any exception, so the
            // counter is reset and the image closed every time.
            hwUpdateFile.setChunkCounter(-1);
            hwUpdateFile.close();
        }

        return UpdateResult.SUCCESS;
    }

    /**
     * One blocking update step, ended by the GATT write/descriptor confirmation or the time-out.
     */
    private void sendStep(String hwUpdateMode) throws UpdateFailAndRetryException {
        int result = CommManager.getInstance(mContext).sendDataForHWChipSetUpdateMode(hwUpdateMode, hwUpdateFile, null);
        LogHelper.getInstance().logDebug("updlog", TAG + "[sendStep] " + hwUpdateMode + " / result = " + result);
        // Any non-zero result fails the update with the retry exception, and none of the later
        // steps is sent.
        if (result != 0) {
            throw new UpdateFailAndRetryException();
        }
    }

    /**
     * CommManager reports each written patch-data chunk as a one-byte frame {0x02}.
     */
    @Override
    public void onFrameDataUpdate(byte[] data, int type) {
        // A null, longer or different frame is ignored and never releases a permit.
        if (data != null && data.length == 1 && data[0] == 0x02) {
            chunkWritten.release();
        }
    }

    /**
     * Reads the module's BT firmware revision string and keeps its hex digits as the version,
     * e.g. "1.0.3" gives 0x0103; 0 when the read fails.
     */
    @Override
    public Serializable getVersion() {
        int version = 0;
        String uuid = BLEConstants.ORG_BLUETOOTH_CHARACTERISTIC_FIRMWARE_REVISION_STRING.toString();
        if (CommManager.getInstance(mContext).sendDataSyncForHWInfo(uuid) == 0) {
            byte[] data = CommManager.getInstance(mContext).recvDataSyncForCommon();
            // Letters A-F also count as digits, so "1.0a" gives 0x10A; a null answer leaves the
            // version at 0.
            String digits = (data == null) ? "" : new String(data).replaceAll("[^0-9A-Fa-f]", "");
            try {
                // A value above 0x7FFFFFFF, as with nine or more digits, throws
                // NumberFormatException, which is logged and leaves the version at 0.
                version = digits.isEmpty() ? 0 : Integer.parseInt(digits, 16);
            } catch (NumberFormatException e) {
                LogHelper.getInstance().logError("updlog", TAG + "[getVersion] Unreadable version : " + new String(data));
            }
        }
        return new HWVersion(version);
    }
}
