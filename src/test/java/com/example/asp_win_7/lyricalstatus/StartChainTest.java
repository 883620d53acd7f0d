/*
 * Follows the app from the launcher to the editor through AppDriver. It checks what reaches the
 * editor: the mode flag, the list of pictures, the processed picture files, the video width, the
 * lyrics, the playing audio and the banner. It also checks the two refusals, too few lyric lines
 * and too few pictures, each of which must leave its screen open without starting anything else.
 * These tests close their own editors, because there is no @After hook.
 */
package com.example.asp_win_7.lyricalstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.asp_win_7.lyricalstatus.ModelClass.AppFlags;
import com.example.asp_win_7.lyricalstatus.ModelClass.ScreenConfig;
import com.gallery.lyricalvideostatusmaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

/** From the launcher to the editor. */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {

    @Test
    public void cropAndOriginalEachOpenTheEditorOnThePicturesSongAndLines() throws Exception {
        // Both modes run in one test, and each editor is closed before the next one opens. A
        // failed assertion skips that close.
        for (boolean crop : new boolean[] {true, false}) {
            SCOTT_EditVideo editor = AppDriver.openEditor(crop);

            assertEquals(crop, AppFlags.squareMode);
            // assertSame requires the editor to use the same list object as the picture screen,
            // not a copy of it.
            assertSame(crop ? SelectedImageActivity.squareImagePaths : SelectedImageActivity.imagePaths, SCOTT_EditVideo.imagePaths);
            assertEquals(8, SCOTT_EditVideo.imagePaths.size());
            for (int n = 0; n < 8; n++) {
                // Crop keeps the centred 300x300 of each 400x300 picture; Original keeps the 360x640 picture.
                File picture = new File(editor.getExternalFilesDir(null), (crop ? "blurs" : "blur") + "/imagelyrical" + n + ".jpg");
                Bitmap bitmap = BitmapFactory.decodeFile(picture.getPath());
                assertEquals(crop ? 300 : 360, bitmap.getWidth());
                assertEquals(crop ? 300 : 640, bitmap.getHeight());
                // (150, 150) is the centre of the 300x300 crop and also lies inside the 360x640
                // original. Only the blue byte is compared, within 8.
                assertEquals(AppDriver.COLORS[n] & 0xFF, bitmap.getPixel(150, 150) & 0xFF, 8);
            }
            assertEquals(crop ? 720 : 1080, ScreenConfig.videoWidth);
            assertEquals(Arrays.asList(AppDriver.LYRICS), SCOTT_EditVideo.lyrics);
            assertTrue(editor.audioPlayer.isPlaying());
            LinearLayout banner = editor.findViewById(R.id.adslayout);
            // The banner is the single "Ad" TextView that AdLoader adds to the layout.
            assertEquals("Ad", ((TextView) banner.getChildAt(0)).getText().toString());
            AppDriver.close(editor);
        }
    }

    @Test
    public void offlineTheEditorShowsNoBanner() throws Exception {
        ConnectivityManager network = (ConnectivityManager) AppDriver.context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline, and the editor then adds no banner.
        shadowOf(network).setActiveNetworkInfo(null);
        SCOTT_EditVideo editor = AppDriver.openEditor(false);
        assertEquals(0, ((LinearLayout) editor.findViewById(R.id.adslayout)).getChildCount());
        AppDriver.close(editor);
    }

    @Test
    public void fewerThanEightPicturesOrLinesAreRefused() throws Exception {
        SelectsongActivityNew songScreen = AppDriver.toSongScreen(false);
        // Activities started earlier are cleared, so that a null afterwards means the next click
        // started nothing.
        shadowOf(songScreen).clearNextStartedActivities();
        ((TextView) songScreen.findViewById(R.id.lyrics)).setText(String.join("\n", Arrays.copyOf(AppDriver.LYRICS, 7)));
        songScreen.findViewById(R.id.next).performClick();
        assertEquals("Please Enter 8 Lyric Lines", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(songScreen).getNextStartedActivity());
        assertFalse(songScreen.isFinishing());

        GalleryActivity gallery = AppDriver.pickPictures(7, false);
        assertEquals("Please Select 8 Pictures", ShadowToast.getTextOfLatestToast());
        // Even with too few pictures, the gallery has already opened the content picker once, and
        // nothing is started after it.
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(gallery).getNextStartedActivity().getAction());
        assertNull(shadowOf(gallery).getNextStartedActivity());
        assertFalse(gallery.isFinishing());
    }
}
