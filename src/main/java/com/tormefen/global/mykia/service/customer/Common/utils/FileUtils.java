/*
 * Static file helpers that accept missing input. delete ignores null, empty paths and files that
 * do not exist, and copy streams one file into another through a 1 KB buffer.
 */
package com.tormefen.global.mykia.service.customer.Common.utils;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    private FileUtils() {

    }

    public static void delete(File file) {
        if (file == null) {
            return;
        }

        if (file.exists()) {
            file.delete();
        }
    }

    public static void delete(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        delete(new File(filePath));
    }

    public static void copy(File source, File destination) throws IOException {

        try (InputStream inputStream = new FileInputStream(source);
             OutputStream outputStream = new FileOutputStream(destination)) {

            byte[] buffer = new byte[1024];
            int bytesRead;
            // read returns -1 at the end of the stream, which ends the loop. FileOutputStream
            // overwrites an existing destination, both streams are closed even if a read or write
            // throws, and the IOException reaches the caller.
            while ((bytesRead = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, bytesRead);
            }
        }

    }
}
