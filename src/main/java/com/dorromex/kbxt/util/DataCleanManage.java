/*
 * Measures and empties the app's internal cache directory, and its external cache directory when
 * external storage is mounted. The size is summed recursively and formatted with two decimals and
 * a binary unit. Deletion removes the contents but keeps the cache directories themselves.
 */
package com.dorromex.kbxt.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存大小统计与清除（应用内部缓存目录和外部缓存目录）
 */
public class DataCleanManage {

    /**
     * 缓存总大小，格式如 "0.00B"、"1.20MB"
     */
    public static String getTotalCacheSize(Context context) {
        long cacheSize = getFolderSize(context.getCacheDir());
        // The external cache counts only when storage is mounted. Otherwise the total is the
        // internal cache alone.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // getExternalCacheDir can still return null. getFolderSize then adds 0.
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(cacheSize);
    }

    /**
     * 清除缓存
     */
    public static void cleanApplicationData(Context context) {
        deleteFilesByDirectory(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteFilesByDirectory(context.getExternalCacheDir());
        }
    }

    /**
     * 删除目录下的所有文件和子目录，目录本身保留
     */
    private static void deleteFilesByDirectory(File directory) {
        if (directory == null || !directory.isDirectory()) {
            return;
        }
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        // Subdirectories are emptied first, because File.delete removes a directory only when it
        // is empty.
        for (File file : files) {
            if (file.isDirectory()) {
                deleteFilesByDirectory(file);
            }
            // The delete result is not checked, so a file that cannot be deleted is skipped
            // without notice and the loop goes on.
            file.delete();
        }
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        // A plain file adds its length. A directory adds the sum over its children.
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        // listFiles returns null for an unreadable directory, which then counts as 0.
        if (files != null) {
            for (File child : files) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static String getFormatSize(double size) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        int unit = 0;
        // Divides by 1024 until the value drops below 1024 or the unit reaches TB. For example,
        // 1,258,291 bytes becomes 1228.8 KB and then 1.2 MB.
        while (size >= 1024 && unit < units.length - 1) {
            size = size / 1024;
            unit++;
        }
        // The value is rounded half up to two places, so 1.2 MB prints as "1.20MB" and an empty
        // cache prints as "0.00B".
        return new BigDecimal(size).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit];
    }
}
