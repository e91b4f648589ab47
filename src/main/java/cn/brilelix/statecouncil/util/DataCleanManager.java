/*
 * Measures a file or folder tree in bytes and formats the total with one decimal and a unit. It
 * also empties the app's cache folder, deleting depth first.
 */
package cn.brilelix.statecouncil.util;

import android.content.Context;

import java.io.File;
import java.util.Locale;

public class DataCleanManager {

    // Total size of a file or folder as text, e.g. "12.0KB".
    public static String getSize(File file) {
        double size = getFolderSize(file);
        String[] units = {"B", "KB", "MB", "GB"};
        int i = 0;
        // Divides until the value is below 1024 or the unit is GB. For example, 2048 bytes become
        // 2.0 and give "2.0KB", while 0 stays "0.0B".
        while (size >= 1024 && i < units.length - 1) {
            size /= 1024;
            i++;
        }
        return String.format(Locale.US, "%.1f%s", size, units[i]);
    }

    private static long getFolderSize(File file) {
        File[] files = file.listFiles();
        if (files == null) {
            return file.length();
        }
        long size = 0;
        for (File f : files) {
            size += getFolderSize(f);
        }
        return size;
    }

    // Deletes everything inside the app's cache folder.
    public static void cleanInternalCache(Context context) {
        deleteContents(context.getCacheDir());
    }

    private static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            deleteContents(f);
            // Children go first because File.delete fails on a folder that still has contents.
            f.delete();
        }
    }
}
