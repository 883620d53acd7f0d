/*
 * Small helpers shared by the screens: the base folder, bitmap scaling, folder clearing, debug
 * logging and short toast messages.
 */
package com.example.asp_win_7.lyricalstatus.ModelClass;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.Toast;

import java.io.File;

public class FileUtils {

    /** The app's own folder: temp/, blur/, blurs/ and the saved videos live under it. */
    public static File getBaseDir(Context context) {
        // getExternalFilesDir(null) is the app's own folder on external storage; it can be null
        // when that storage is unavailable.
        return context.getExternalFilesDir(null);
    }

    /** The largest size that fits in width x height, with the bitmap's aspect kept. */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        // The smaller ratio makes both sides fit. Fitting 360x640 into 720x722 gives min(2.0,
        // 1.128) = 1.128, so 406x722. Smaller bitmaps are enlarged the same way.
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
    }

    public static Bitmap fitBitmap(Context context, Bitmap bitmap, int width, int height) {
        // The context is not used; the result is exactly scaleBitmap's.
        return scaleBitmap(bitmap, width, height);
    }

    /** Deletes everything inside the folder and keeps the folder. */
    public static void clearDirectory(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Only direct children are deleted; a subfolder goes only if it is already empty, and
            // failed deletes are ignored.
            file.delete();
        }
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void log(String message) {
        log("FileUtils", message);
    }

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
