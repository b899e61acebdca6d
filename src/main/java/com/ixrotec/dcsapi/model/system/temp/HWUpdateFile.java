/*
 * Loads a firmware image file from the hardware directory into memory, appends a one-byte XOR
 * checksum, and cuts the result into blocks of chunks so it can be sent piece by piece. The static
 * getByFileName opens the image, and the private constructor reads it at once, so the byte array,
 * checksum and block table are ready when an instance is returned. setFileBlockSize recomputes the
 * block and chunk counts and rebuilds the table, and getBlock hands out one block's chunks. The
 * flag and chunk setters and getters only hold transfer progress for the caller, and nothing here
 * reads them. The pin numbers and image bank are fixed values exposed through getters.
 */
package com.ixrotec.dcsapi.model.system.temp;

import android.content.Context;
import android.util.Log;

import com.ixrotec.dcsapi.global.GlobalConstant;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class HWUpdateFile {

    private static final int MAX_BLOCK_SIZE = 240;
    /**
     * Zero until setFileBlockSize runs; the constructor sets it to 240, which gives 12 chunks of
     * 20 bytes per full block.
     */
    private int fileBlockSize = 0;
    private final static int fileChunkSize = 20;

    private InputStream inputStream = null;
    private byte crc = 0;
    private byte[] bytes = null;
    private byte [][][] blocks = null;
    private int bytesAvailable = 0;
    private int numberOfBlocks = -1;
    private int chunksPerBlockCount = 0;
    private int totalChunkCount = 0;
    /**
     * Progress counter held for callers; it is separate from the local counter of the same name
     * that is used while building blocks.
     */
    private int chunkCounter = -1;
    private boolean lastBlock = false;
    private boolean lastBlockSent = false;
    private boolean preparedForLastBlock = false;
    private boolean endSignalSent = false;
    private byte[] chunk = null;

    int imageBank = 1;
    private int MISO_GPIO = 5;
    private int MOSI_GPIO = 6;
    private int CS_GPIO = 3;
    private int SCK_GPIO = 0;

    public int getImageBank() {
        return imageBank;
    }
    public int getMISO_GPI() {
        return MISO_GPIO;
    }
    public int getMOSI_GPIO() {
        return MOSI_GPIO;
    }
    public int getCS_GPIO() {
        return CS_GPIO;
    }
    public int getSCK_GPIO() {
        return SCK_GPIO;
    }

    public void setLastBlock(boolean lastBlock) {
        this.lastBlock = lastBlock;
    }
    public void setLastBlockSent(boolean lastBlockSent) {
        this.lastBlockSent = lastBlockSent;
    }
    public void setPreparedForLastBlock(boolean preparedForLastBlock) {
        this.preparedForLastBlock = preparedForLastBlock;
    }
    public void setEndSignalSent(boolean endSignalSent) {
        this.endSignalSent = endSignalSent;
    }
    public void setChunkData(byte[] chunk) {
        this.chunk = chunk;
    }
    public void setChunkCounter(int chunkCounter) { this.chunkCounter = chunkCounter; }

    public boolean getLastBlock() {
        return lastBlock;
    }
    public boolean getLastBlockSent() {
        return lastBlockSent;
    }
    public boolean getPreparedForLastBlock() {
        return preparedForLastBlock;
    }
    public boolean getEndSignalSent() {
        return endSignalSent;
    }
    public byte[] getChunkData() {
        return chunk;
    }
    public int getChunkCounter() {
        return chunkCounter;
    }

    private HWUpdateFile(InputStream inputStream) throws IOException {
        this.inputStream = inputStream;
        // available() sizes the image buffer, so the whole image is expected to be readable in one
        // read at construction.
        bytesAvailable = inputStream.available();

        // setSettings wraps read errors in IllegalStateException; they are unwrapped here so that
        // callers see the original IOException.
        try {
            setSettings();
        } catch (IllegalStateException e) {
            if (e.getCause() instanceof IOException) {
                throw (IOException) e.getCause();
            }
            throw e;
        }
    }

    private void setSettings() {
        imageBank = 1;
        MISO_GPIO = 5;
        MOSI_GPIO = 6;
        CS_GPIO = 3;
        SCK_GPIO = 0;

        // Reading has to happen before setFileBlockSize, because block counts are computed from
        // bytes.length.
        try {
            setType();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }

        setFileBlockSize(240);
    }

    // Reads the whole image and appends its XOR checksum as the last byte.
    public void setType() throws IOException {
        // One spare slot past the image holds the checksum, so getNumberOfBytes returns the file
        // size plus one.
        bytes = new byte [bytesAvailable + 1];
        inputStream.read(bytes);
        crc = getCrc();
        bytes[bytesAvailable] = crc;
    }

    public int getFileBlockSize() {
        return fileBlockSize;
    }

    public int getNumberOfBytes() {
        return bytes.length;
    }

    public void setFileBlockSize(int value) {
        fileBlockSize = value;
        // For a 501-byte array (500 image bytes plus the checksum) and a block size of 240, this
        // gives ceil(240/20) = 12 chunks per block and ceil(501/240) = 3 blocks.
        chunksPerBlockCount = (int) Math.ceil(fileBlockSize / (double)fileChunkSize);
        numberOfBlocks = (int) Math.ceil(bytes.length / (double)fileBlockSize);
        initBlocks();
    }

    // Splits the image into blocks of fileBlockSize bytes, each split into chunks of fileChunkSize bytes.
    private void initBlocksSuota() {
        blocks = new byte [numberOfBlocks] [][];
        int chunkCounter = 0;
        int byteCounter = 0;

        for(int i = 0; i < numberOfBlocks; i++) {
            int blockSize = fileBlockSize;
            int chunkCount = chunksPerBlockCount;
            // The last block holds only the remainder, here 501 % 240 = 21 bytes, which needs
            // ceil(21/20) = 2 chunks of 20 and 1 byte. When the length divides evenly, the last
            // block is full-sized.
            if(i + 1 == numberOfBlocks && bytes.length % fileBlockSize != 0) {
                blockSize = bytes.length % fileBlockSize;
                chunkCount = (int) Math.ceil(blockSize / (double)fileChunkSize);
            }
            blocks[i] = new byte[chunkCount] [];
            int blockCounter = 0;
            int j = 0;
            for(; blockCounter < blockSize; j++) {
                int chunkLength = fileChunkSize;
                // A chunk that would run past the array end is cut to the bytes left. Otherwise, a
                // chunk crossing the end of a full block is cut to that block's tail, which never
                // happens with 240 and 20, since 240 is a multiple of 20.
                if(byteCounter + fileChunkSize > bytes.length) {
                    chunkLength = bytes.length - byteCounter;
                } else {
                    if(blockCounter + fileChunkSize > blockSize) {
                        chunkLength = fileBlockSize % fileChunkSize;
                    }
                }
                Log.d("chunk", "total bytes: " + bytes.length + ", offset: " + byteCounter + ", block: " + i + ", chunk: " + (j+1) + ", blocksize: " + blockSize + ", chunksize: " + chunkLength);
                byte[] chunk = Arrays.copyOfRange(bytes, byteCounter, byteCounter + chunkLength);
                blocks[i][j] = chunk;
                byteCounter += chunkLength;
                // Advancing by the nominal chunk size rather than chunkLength only differs for a
                // final short chunk, after which blockCounter passes blockSize and the loop ends.
                blockCounter += fileChunkSize;
                chunkCounter++;
            }
        }
        // Counts the chunks across all blocks, which is 26 in the 501-byte example.
        totalChunkCount = chunkCounter;
    }

    private void initBlocks() {
        initBlocksSuota();
    }

    public byte[][] getBlock(int blockNr) {
        // Returns the block's chunk arrays directly; an index outside 0 to getNumberOfBlocks()-1
        // throws.
        return blocks[blockNr];
    }

    public void close() {
        if(inputStream != null) {
            try {
                // Close errors are only printed, not rethrown.
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public int getNumberOfBlocks() {
        return numberOfBlocks;
    }

    public int getChunksPerBlockCount() {
        return chunksPerBlockCount;
    }

    public int getTotalChunkCount() {
        return totalChunkCount;
    }

    private byte getCrc() throws IOException {
        byte crc = 0;

        // Stops at bytesAvailable so that the empty checksum slot is excluded; for bytes 0x01,
        // 0x02 and 0x04 the result is 0x07.
        for(int i = 0; i < bytesAvailable; i++) {
            crc = (byte) (crc ^ Byte.valueOf(bytes[i]).intValue());
        }

        Log.d("crc", "crc: " + String.format("%#10x", crc));
        return crc;
    }

    public static HWUpdateFile getByFileName(Context context) throws IOException {
        // The directory depends on the test-mode flag; if the file is missing, FileInputStream
        // throws before any instance exists.
        InputStream inputStream = new FileInputStream(((GlobalConstant.isTestAppMode) ? GlobalConstant.HW_DIR_PATH_OLD : GlobalConstant.getHwDirPath(context)) + "/dcs_ble.img");
        return new HWUpdateFile(inputStream);
    }

    public static void createFileDirectories(Context context) {
        String path = (GlobalConstant.isTestAppMode) ? GlobalConstant.HW_DIR_PATH_OLD : GlobalConstant.getHwDirPath(context);
        File directory = new File(path);
        // mkdirs also creates missing parent directories; its result is ignored, so an existing
        // directory causes no error.
        directory.mkdirs();
    }
}
