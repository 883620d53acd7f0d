/*
 * Pads a bitmap to an exact frame size by centring it on a black background.
 */
package com.example.asp_win_7.lyricalstatus.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

public class BitmapUtils {

    /** Centres the bitmap on a black width x height bitmap, so every frame has the video's size. */
    public static Bitmap fitToSize(Bitmap bitmap, int width, int height) {
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.BLACK);
        // For 406x722 on 720x722 the offsets are 157 and 0. A larger bitmap gets negative offsets
        // and its edges are cut.
        canvas.drawBitmap(bitmap, (width - bitmap.getWidth()) / 2f, (height - bitmap.getHeight()) / 2f, null);
        return result;
    }
}
