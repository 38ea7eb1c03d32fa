package com.ellelin.test.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Arrays;

/**
 * File helpers; failures are logged and skipped.
 */
public class FileUtil {

    public static void createDir(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            // The mkdirs result is ignored; a failure shows up only when a file is written.
            dir.mkdirs();
        }
    }

    public static void deleteFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            // The delete result is ignored.
            file.delete();
        }
    }

    /**
     * Replaces the file's content with the text (UTF-8); the folder must exist.
     */
    public static void writeFile(String path, String content) {
        // Truncates an existing file. Parent folders are not created, so a missing one is logged
        // and skipped.
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(content.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The file's bytes, or null when it is missing or unreadable.
     */
    public static byte[] readBytes(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            // The size is read up front. If the file shrinks meanwhile, the loop stops at end of
            // stream and the shorter copy is returned.
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            int n;
            while (read < data.length && (n = in.read(data, read, data.length - read)) >= 0) {
                read += n;
            }
            return read == data.length ? data : Arrays.copyOf(data, read);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
