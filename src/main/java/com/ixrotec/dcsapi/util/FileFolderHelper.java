/*
 * Static filesystem utilities for the app. They create, delete, copy, move and rename files and
 * folders, and search a folder tree by name and optionally by exact size. They read and write
 * whole files or byte ranges through byte arrays and ByteBuffers, convert between file paths and
 * MediaStore content URIs, format byte counts as text, and write small version and log text files.
 * No state is shared between the methods, so they can be called in any order. Many report failure
 * through a boolean, null or zero return, or by printing the exception, rather than by throwing.
 */
package com.ixrotec.dcsapi.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.ixrotec.dcsapi.global.GlobalConstant;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Properties;

public final class FileFolderHelper {
    /**
     * Builds the path from the app-private directory named s, which getDir creates if it is
     * absent, plus the file name s1; the delete result is discarded.
     */
    public static void deleteFile(Context context, String s, String s1) {
        // The directory is private to the app; the file lives directly in that directory.
        new File((new StringBuilder()).append(context.getDir(s, Context.MODE_PRIVATE)).append("/").append(s1).toString()).delete();
    }

    /**
     * Deletes entry s1 inside directory s and returns File.delete's result, which is false for a
     * missing file or a non-empty directory.
     */
    public static boolean deleteFile(String s, String s1) {
        return (new File(new File(s), s1)).delete();
    }

    public static boolean deleteFile2(String s) {
        return (new File(s)).delete();
    }

    /**
     * Empties the folder depth-first, deleting files and recursing into subfolders, then deletes
     * the folder itself. If the path is not a listable directory, listFiles gives null and the
     * method returns false without deleting anything.
     */
    public static boolean deleteFolder(File file) {
        File afile[] = file.listFiles();
        if (afile == null)
            return false;
        int i = afile.length;
        if (i > 0)
            for (int j = 0; j < i; j++)
                if (afile[j].isFile())
                    afile[j].delete();
                else
                    deleteFolder(afile[j]);

        file.delete();
        // Success is judged by existence after the delete, not by delete's return value.
        return !file.exists();
    }

    /**
     * Creates the folder together with any missing parents; an existing path, even a plain file,
     * is left alone.
     */
    public static void makeFolder(String s) {
        File file;
        file = new File(s);
        if (!file.exists())
            file.mkdirs();
    }

    /**
     * mkdirs returns false both when the folder already exists and when it cannot be made; the
     * fallback existence check's result is not used, so this call reports nothing.
     */
    public static void makeFolder(File file) {
        if (!file.mkdirs())
            isExist(file);
    }

    /**
     * Makes sure folder s exists and is a directory, then creates file s1 if it is absent and
     * returns it. s1 is resolved on its own, not relative to s. The method returns null only when
     * s is still not a directory after mkdirs; a failed createNewFile still returns the File
     * object.
     */
    public static File makeFile(String s, String s1) {
        File file;
        File file2;
        file = new File(s);
        if (!file.exists())
            file.mkdirs();
        file2 = null;
        if(!file.isDirectory()) return  null;

        file2 = new File(s1);
        if (!file2.exists()) {
            boolean flag = false;
            try {
                flag = file2.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Logs whether createNewFile succeeded; flag stays false when it threw.
                Log.d("tester01", (new StringBuilder()).append("\uD30C\uC77C\uC0DD\uC131 \uC5EC\uBD80 = ").append(flag).toString());
            }

        } else {
            Log.d("tester01", "file.exists");
        }
        return file2;

    }

    /**
     * Copies source into directory target under the source's own name, overwriting any file there,
     * and returns the new file. Errors while closing are swallowed, so an error from opening or
     * transferring is the one that propagates.
     */
    public static File copyFile(String target, String source) throws IOException {
        File source_file = new File(source);
        File target_dir = new File(target);
        File out_file = new File(target_dir, source_file.getName());
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try {
            inChannel = new FileInputStream(source_file).getChannel();
            outChannel = new FileOutputStream(out_file).getChannel();
            inChannel.transferTo(0, inChannel.size(), outChannel);
        } finally {
            if (inChannel != null) {
                try {
                    inChannel.close();
                } catch (IOException e) {
                }
            }
            if (outChannel != null) {
                try {
                    outChannel.close();
                } catch (IOException e) {
                }
            }
        }
        return out_file;
    }

    /**
     * Copies file old2 to path new2, which is created or truncated, with a channel transfer from
     * position 0 for the source's size; any error is printed and rethrown.
     */
    public static void copy(String old2, String new2) throws Exception {
        File old = new File(old2);
        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try {
            inputStream = new FileInputStream(old);
            outputStream = new FileOutputStream(new2);
            inChannel = inputStream.getChannel();
            outChannel = outputStream.getChannel();
            inChannel.transferTo(0, inChannel.size(), outChannel);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            // The nested try blocks close output channel, output stream, then input stream, so an
            // IOException closing one does not skip the next.
            try {
                try {
                    try {
                        outChannel.close();
                    } catch (IOException e) {

                    }
                    outputStream.close();
                } catch (IOException e) {

                }
                inputStream.close();
            } catch (IOException e) {

            }
        }
    }

    /**
     * With no target directory, the source is deleted recursively and null is returned. Otherwise
     * the source is renamed into dir, keeping its own name when new_filename is null. The returned
     * File names the intended destination even when renameTo failed.
     */
    public static File moveFile(File file, File dir, String new_filename) {
        File newFile;
        if (dir == null) {
            newFile = null;
            FileFolderHelper.delete(file);
        } else {
            newFile = new File(dir, new_filename != null ? new_filename : file.getName());
            if (!file.renameTo(newFile))
                isExist(file);
        }
        return newFile;
    }

    public static void delete(File file) {
        deleteRecursively(file);
    }

    /**
     * Children are deleted before the directory itself, because File.delete cannot remove a
     * non-empty directory.
     */
    public static void deleteRecursively(File file) {
        if (file.isDirectory()) {
            File files[] = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                deleteRecursively(files[i]);
            }
        }
        file.delete();
    }

    /**
     * Writes the buffer's backing array, so bs must be array-backed, to filePath, replacing any
     * existing file. With isLimited, only bytes 0 up to the buffer's position are written. For
     * example, a buffer from readFile holding 144 copied bytes in a 200-byte array writes 144
     * bytes, while without isLimited all 200 are written. Returns true only when the file was
     * newly created and written.
     */
    public static boolean saveFile(String filePath, ByteBuffer bs, boolean isLimited) {
        File file = new File(filePath);
        boolean result = false;
        IOException e2 = null;

        // replace an existing file, otherwise make its parent folder
        if (file.isFile()) {
            file.delete();
        } else {
            file = file.getAbsoluteFile();
            File parent = new File(file.getParent());
            if (!parent.exists()) {
                parent.mkdirs();
            }
        }

        try {
            // createNewFile returns false if the file already exists or cannot be created; nothing
            // is written then and the result stays false.
            if (file.createNewFile()) {
                try {
                    FileOutputStream output = new FileOutputStream(file, false);
                    if (isLimited)
                        output.write(bs.array(), 0, bs.position());
                    else
                        output.write(bs.array());
                    output.close();
                    result = true;
                } catch (FileNotFoundException e1) {
                    e2 = e1;
                }
            }
        } catch (IOException e) {
            e2 = e;
        }
        return result;
    }

    /**
     * Loads key-value pairs from the file into p and returns false on any I/O error; entries
     * already in p stay unless the file redefines their keys.
     */
    public boolean readPropertiesFile(File file, Properties p) {
        BufferedInputStream bis = null;
        try {
            bis = new BufferedInputStream(new FileInputStream(file));
            p.load(bis);
        } catch (IOException e) {
            return false;
        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                }
            }
        }
        return true;
    }

    /**
     * Returns the file's length read through its channel, or 0 when it cannot be opened or sized,
     * so 0 does not tell a missing file from an empty one.
     */
    public static int getFileSize(String fileName) {
        File file = new File(fileName);
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
        } catch (FileNotFoundException e1) {
            return 0;
        }
        try {
            // A size over Integer.MAX_VALUE is truncated by the cast.
            return (int) fis.getChannel().size();
        } catch (IOException e) {
            return 0;
        } finally {
            try {
                fis.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Lists the names of entries directly under path, files and folders alike, without recursing;
     * a path that is not a directory gives an empty list.
     */
    public static ArrayList<String> getList(String path) {

        ArrayList<String> list = new ArrayList<String>();
        File filepath = new File(path);
        if (filepath.isDirectory()) {
            String[] files = filepath.list();
            for (int i = 0; i < files.length; ++i) {
                list.add(files[i].toString());
            }
        }
        return list;
    }

    /**
     * Returns the text after the last slash; split drops trailing empty strings, so a/b/ gives b.
     */
    public static String getOnlyFileName(String path) {
        String[] tokens = path.split("/");
        return tokens[tokens.length - 1];
    }

    /**
     * Keeps everything up to and including the last slash, e.g. /sdcard/a.txt gives /sdcard/; with
     * no slash, lastIndexOf gives -1 and the result is empty.
     */
    public String getOnlyPath(String path) {
        return path.substring(0, path.lastIndexOf('/') + 1);
    }

    /**
     * Queries the content URI for the MediaStore DATA column and returns the first row's value as
     * the file path.
     */
    public static String getRealPathFromURI(Context context, Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * Resolves a content URI to a file URI from the DATA path of the first row; synchronized on
     * the class, so concurrent calls run one at a time.
     */
    public synchronized static Uri getUriFileToContent(Context context, Uri uri) {
        String path;
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        cursor.moveToNext();
        path = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
        Uri uri2 = Uri.fromFile(new File(path));
        cursor.close();
        return uri2;
    }

    /**
     * Finds the MediaStore image whose DATA equals the file URI's path and builds a content URI
     * from that row's first column, used as the id.
     */
    public static Uri getUriContentToFile(Context context, Uri uri) {
        int path_id;
        String path = uri.getPath();
        String selection = MediaStore.Images.Media.DATA + " = ?";
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, selection, new String[]{path}, null);
        cursor.moveToNext();
        path_id = cursor.getInt(0);
        Uri uri2 = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, path_id);
        cursor.close();
        return uri2;
    }

    public static boolean isFolderExist(String path) {
        File dir = new File(path);
        boolean isCheck = dir.exists();
        return isCheck;
    }

    /**
     * Depth-first search under baseFolderPath for a file with exactly this name, taking entries in
     * listing order; a folder that cannot be listed counts as not found.
     */
    public static boolean isFileExist(Context context, String baseFolderPath, String fileName) {
        File f = new File(baseFolderPath);
        File[] files = f.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    if (isFileExist(context, files[i].getPath(), fileName))
                        return true;
                } else {
                    if (files[i].getName().equals(fileName))
                        return true;
                }
            }
        }
        return false;
    }

    public static boolean isExist(String path) {
        File file = new File(path);
        if (file.exists()) {
            return true;
        } else {
            return false;
        }

    }

    public static boolean isExist(File file) {
        if (file.exists()) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * As the name-only search, but a match must also be exactly fileSize bytes long; a same-named
     * file of another length does not end the search.
     */
    public static boolean isFileExist(Context context, String baseFolderPath, String fileName, long fileSize) {
        File f = new File(baseFolderPath);
        File[] files = f.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    if (isFileExist(context, files[i].getPath(), fileName, fileSize))
                        return true;
                } else {
                    if (files[i].getName().equals(fileName) && files[i].length() == fileSize)
                        return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the first file named fileName found depth-first, or null; a match inside a subfolder
     * listed earlier wins over a direct child listed later.
     */
    public static File getFile(Context context, String baseFolderPath, String fileName) {
        File f = new File(baseFolderPath);
        File[] files = f.listFiles();
        File file = null;
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    file = getFile(context, files[i].getPath(), fileName);
                    if (file != null)
                        return file;
                } else {
                    if (files[i].getName().equals(fileName)) {
                        file = files[i];
                        if (file != null) {
                            return file;
                        }
                    }
                }

            }
        }
        return file;
    }

    /**
     * Same search, but both the name and the exact length must match.
     */
    public static File getFile(Context context, String baseFolderPath, String fileName, long fileSize) {
        File f = new File(baseFolderPath);
        File[] files = f.listFiles();
        File file = null;
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    file = getFile(context, files[i].getPath(), fileName, fileSize);
                    if (file != null)
                        return file;
                } else {
                    if (files[i].getName().equals(fileName) && files[i].length() == fileSize) {
                        file = files[i];
                        if (file != null) {
                            return file;
                        }
                    }
                }
            }
        }
        return file;
    }

    /**
     * Formats a decimal byte count as text. Values up to 1024 stay in bytes, so 1024 gives
     * 1024Byte. Larger values are divided by 1024 and shown in KB. Above 1024 KB the figure
     * becomes MB, and above 1024 MB it becomes GB, with the remainder in the lower unit divided by
     * 100 as the digit after the point. For example, 5,000,000 gives 4882 KB, which is 4 MB with
     * remainder 786, so 4.7MB. Input that does not parse is printed and gives 0.
     */
    public static String toSizeStr(String size) {
        long file_size = 0L;
        String strFileSize = "0";
        String type = "";
        try {
            file_size = Long.parseLong(size);
            if (file_size > 1024) { // KB
                file_size /= 1024;
                type = "KB";
                if (file_size > 1024) { // MB
                    long TBfile_size = file_size / 1024; // MB
                    long MBfile_size = 0;
                    MBfile_size = (file_size - (TBfile_size * 1024)) / 100;
                    type = "." + MBfile_size + "" + "MB"; // file_size = xx.xMB
                    if (TBfile_size > 1024) {
                        file_size = TBfile_size / 1024; // GB
                        MBfile_size = (TBfile_size - (file_size * 1024)) / 100;
                        type = "." + MBfile_size + "" + "GB";
                    } else {
                        file_size = TBfile_size;
                    }
                }
            } else {
                type = "Byte";
            }
            strFileSize = String.valueOf(file_size) + type;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return strFileSize;
    }

    public static byte[] readBytes(String filePath) throws IOException {
        File inputFile = new File(filePath);
        return readBytes(inputFile);
    }

    /**
     * Creates or truncates the file and writes every byte through writeFile.
     */
    public static void writeBytes(byte[] bytes, String filePath) throws IOException {
        File outputFile = new File(filePath);
        writeFile(bytes, outputFile);
    }

    /**
     * Sizes the array from File.length, cast to int, and fills it with a single read; the second
     * close in finally has no effect on an already closed FileInputStream.
     */
    public static byte[] readBytes(File inputFile) throws IOException {
        byte[] buffer = new byte[(int) inputFile.length()];
        FileInputStream input = null;
        try {
            input = new FileInputStream(inputFile);
            input.read(buffer);
            input.close();
        } finally {
            if (input != null) {
                input.close();
                input = null;
            }
        }
        return buffer;
    }

    /**
     * Creates or truncates outputFile and writes all bytes; the close in finally repeats the one
     * in the try block, which has no further effect.
     */
    public static void writeFile(byte[] bytes, File outputFile) throws IOException {
        FileOutputStream output = null;
        try {
            output = new FileOutputStream(outputFile);
            output.write(bytes);
            output.close();
        } finally {
            if (output != null) {
                output.close();
                output = null;
            }
        }
    }

    /**
     * Reads in 48-byte chunks from offset, so it may read up to 47 bytes past size; the result
     * holds size*2 capacity, at least one chunk, and is left positioned after the data.
     */
    public static ByteBuffer readFile(String filePath, int offset, int size) {
        File inputFile = new File(filePath);
        ByteBuffer retBuffer = null;
        FileInputStream input = null;
        try {
            input = new FileInputStream(inputFile);
        } catch (FileNotFoundException e) {
            return null;
        }
        FileChannel channel = input.getChannel();
        // A fixed 48-byte chunk is refilled on every pass.
        ByteBuffer buffer = ByteBuffer.allocate(48);
        try {
            // Twice size leaves room for the last chunk's overshoot, e.g. size 100 reads three
            // chunks, 144 bytes, into 200; an overflow is still caught and gives null.
            retBuffer = ByteBuffer.allocate(Math.max(size * 2, buffer.capacity()));
            retBuffer.position(0);
            int index = 0;
            while (true) {
                // Positional read: the channel's own position does not move, so offset is advanced
                // by hand for each byte copied.
                int read = channel.read(buffer, offset);
                if (read != -1) {
                    buffer.position(0);
                    int bufIndex = 0;
                    // Only the bytes read are copied; a last partial chunk leaves the rest behind.
                    while (bufIndex < read) {
                        // The byte is taken by absolute index bufIndex; the position update beside
                        // it does not pick the byte.
                        retBuffer.put(buffer.get(bufIndex));
                        buffer.position(buffer.position() + 1);
                        bufIndex++;
                        offset++;
                        index++;
                    }
                    // Stops once at least size bytes are copied; reaching end of file first
                    // returns fewer bytes.
                    if (index >= size) {
                        break;
                    }
                    // clear resets position and limit so the next read can fill the whole chunk.
                    buffer.clear();
                } else {
                    break;
                }
            }
            input.close();
        } catch (IOException e) {
            return null;
        } catch (BufferOverflowException oe) {
            return null;
        }
        return retBuffer;
    }

    /**
     * Streams in to out in 4096-byte blocks; out is created or truncated.
     */
    public static void copyTo(String in, String out) throws IOException {
        FileInputStream fis = new FileInputStream(in);
        FileOutputStream fos = new FileOutputStream(out);
        byte[] buf = new byte[4096];
        int i = 0;
        while ((i = fis.read(buf, 0, buf.length)) != -1) {
            fos.write(buf, 0, i);
        }
        fos.close();
        fis.close();
    }

    /**
     * Renames within the same folder by replacing everything after the last slash, e.g.
     * /data/a.bin with b.bin becomes /data/b.bin. Null arguments return with no change, and
     * renameTo's result is not checked.
     */
    public static void renameFile(String originalFilePath, String changedFileName) throws IOException {
        if (originalFilePath == null) return;
        if (changedFileName == null) return;

        String changedFilePath = originalFilePath.substring(0, originalFilePath.lastIndexOf("/") + 1) + changedFileName;
        File originalFile = new File(originalFilePath);
        File changedFile = new File(changedFilePath);
        originalFile.renameTo(changedFile);
    }

    /**
     * Overwrites fwPath with the version text in the platform default charset; failures are only
     * printed.
     */
    public static void saveFWVersion(String fwPath, String version) {

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(new File(fwPath));
            fos.write(version.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Writes the version to fin/vci_db_version.txt under dcspath. mkdir creates only the fin
     * level, so dcspath itself must already exist.
     */
    public static void saveDBVersion(String dcspath, String version) {
        String fwPath = dcspath + "/fin/vci_db_version.txt";
        FileOutputStream fos = null;
        try {
            String fin = dcspath + "/fin";
            File finFile = new File(fin);
            if(!finFile.exists()) {
                finFile.mkdir();
            }
            fos = new FileOutputStream(new File(fwPath));
            fos.write(version.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Copies the bundled asset dcs.sqlite to dvci/DB/localdb under the root path from
     * GlobalConstant, replacing any earlier copy. The buffer is sized from available(), and the
     * loop keeps writing until read returns -1.
     */
    public static void copyFromAssetDB(Context context) {
        String path = GlobalConstant.getDcsRootPath(context) + "/dvci/DB/localdb";
        makeFolder(path);
        InputStream is = null;
        FileOutputStream fos = null;
        try {

            is = context.getAssets().open("dcs.sqlite");
            int size = is.available();
            byte[] buffer = new byte[size];
            File dbFile = new File(path + "/dcs.sqlite");
            fos = new FileOutputStream(dbFile);
            int readed;
            while ((readed = is.read(buffer)) != -1) {
                fos.write(buffer, 0, readed);
            }
            fos.flush();

        } catch (IOException ioe) {
            ioe.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e2) {
                }

            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e2) {
                }
            }
        }
    }

    /**
     * Appends the text and a newline to fileName in dirName, creating the folder tree first if
     * needed; any error is logged, not thrown.
     */
    public static void saveFailLog(String dirName, String fileName, String txtToWrite) {
        File targetDir = new File(dirName);
        if (!targetDir.exists()){
            Log.d("tester02", "[saveFailLog] Target Folder does not exist.");
            targetDir.mkdirs();
        }

        try {
            // FileWriter opened in append mode, so earlier log lines are kept.
            BufferedWriter bfw = new BufferedWriter(
                    new FileWriter(dirName + "/" + fileName, true)
            );
            bfw.write(txtToWrite + "\n");
            bfw.close();
        } catch(Exception exception){
            Log.e("tester02", "[saveFailLog] Exception occurred : " + exception.getMessage());
        }
    }
}
