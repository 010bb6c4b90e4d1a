/*
 * Writes and reads small text files at the root of the device's external storage, and sums folder
 * sizes in whole megabytes. Both file methods do nothing when external storage is not mounted, and
 * they log I/O errors instead of throwing them. Writes append, and reads return the whole file as
 * one string.
 */
package com.drateno.sdk.kit;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class YFileUtils {

    public static final String YODO1FILE = ".drateno";


    public YFileUtils() {

    }

    public static void writeFilesToSDCard(String content, String filename) {
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);

        // 需要写sd卡
        if (sdCardExist) {
            File filesDir = Environment.getExternalStorageDirectory();
            File file = new File(filesDir, filename);
            // Append mode: repeated calls accumulate content instead of replacing it. The stream
            // is closed whether or not the write succeeds.
            try (FileOutputStream outputStream = new FileOutputStream(file, true)) {
                outputStream.write(content.getBytes());
            } catch (FileNotFoundException e) {
                YLog.d("drateno 缺少SD卡权限  写入文件失败");
            } catch (IOException e) {
                YLog.d("drateno 缺少SD卡权限  写入文件失败");
            }
        }
    }

    public static String readFilesFromSDCard(String filename) {
        // Stays null when storage is unmounted, the file is missing or the read fails, so callers
        // must handle null.
        String content = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
        if (sdCardExist) {

            File filesDir = Environment.getExternalStorageDirectory();
            File file = new File(filesDir, filename);
            // The stream is closed whether or not the read succeeds.
            try (FileInputStream inputStream = new FileInputStream(file)) {
                ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len = 0;
                while ((len = inputStream.read(buffer)) != -1) {
                    arrayOutputStream.write(buffer, 0, len);
                }
                // Decodes with the platform default charset, matching the charset getBytes uses in
                // writeFilesToSDCard.
                content = arrayOutputStream.toString();
                arrayOutputStream.close();
            } catch (FileNotFoundException e) {
                YLog.d("drateno 缺少SD卡权限  读取文件失败");
            } catch (IOException e) {
                YLog.d("drateno 缺少SD卡权限  读取文件失败");
            }

        }


        return content;

    }


    /**
     * Sums file lengths recursively in bytes, then truncates to whole megabytes by dividing by
     * 1024 twice; for example, 3,500,000 bytes gives 3417 and then 3. If file is not a listable
     * directory, listFiles returns null and the caught exception yields 0. An unreadable subfolder
     * likewise adds 0.
     */
    public static long getFolderSize(File file) {
        long size = 0;
        long result = 0;
        try {
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }

            }

            YLog.d("drateno 获取文件大小 ： " + size);
            result = size / 1024 / 1024;
        } catch (Exception e) {
            return result;
        }
        return result;
    }


}
