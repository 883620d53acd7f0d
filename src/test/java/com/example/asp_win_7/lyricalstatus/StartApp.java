/*
 * Opens the launcher through AppDriver.launch and saves a PNG of its whole window, using
 * Robolectric for the Android runtime. The window must already be laid out, because a zero width
 * or height makes createBitmap throw.
 */
package com.example.asp_win_7.lyricalstatus;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;

/** Not a test: the README's start command. Opens the launcher and saves its screen as target/launcher.png. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        View screen = AppDriver.launch().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/launcher.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
