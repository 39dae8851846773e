/*
 * Writes a byte buffer to a file in a folder it creates when needed.
 */
package cn.sylato.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes downloaded device files.
 */
public class FileUtils {

    /**
     * Writes the first length bytes of data to dir + fileName (dir ends with "/"), creating the
     * folder and replacing an older file.
     */
    public static void createFile(String dir, String fileName, byte[] data, int length) {
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        FileOutputStream out = null;
        try {
            // FileOutputStream without append truncates an existing file of that name.
            out = new FileOutputStream(new File(folder, fileName));
            // length must lie between 0 and data.length; a larger value throws
            // IndexOutOfBoundsException, which is not caught here.
            out.write(data, 0, length);
            out.flush();
        } catch (IOException e) {
            // Failures are only printed, and the caller gets no result.
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
