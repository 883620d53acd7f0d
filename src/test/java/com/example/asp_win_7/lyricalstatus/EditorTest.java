/*
 * Checks the editor opened in Original mode with AppDriver.openEditor(false): the size of the
 * preview, lyric timing under play and pause, the frames written to the temp folder, and the
 * cleanup done by the back button. Each test keeps its editor in a field that leave() closes. The
 * timing checks rest on each lyric lasting 3.7 s and producing 34 frames, so 8 lyrics give 272
 * frames.
 */
package com.example.asp_win_7.lyricalstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.example.asp_win_7.lyricalstatus.ModelClass.ScreenConfig;
import com.gallery.lyricalvideostatusmaker.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.Arrays;

/** The editor opened from the launcher: its preview, play and pause, frames and back. */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    SCOTT_EditVideo editor;

    @After
    public void leave() throws Exception {
        AppDriver.close(editor);
    }

    @Test
    public void opensSizedToTheFirstPictureAndStartsPreviewAndFrames() throws Exception {
        editor = AppDriver.openEditor(false);

        // The pictures are 360x640: the preview and its hidden copy take that shape, the lyrics half its height.
        int width = SCOTT_EditVideo.captureLayout.getLayoutParams().width;
        int height = SCOTT_EditVideo.captureLayout.getLayoutParams().height;
        // 640 / 360 is about 1.778, and a tolerance of 0.01 allows for rounding of the pixel
        // sizes.
        assertEquals(640.0 / 360, (double) height / width, 0.01);
        assertEquals(width, SCOTT_EditVideo.captureLayoutHidden.getLayoutParams().width);
        assertEquals(height / 2, SCOTT_EditVideo.lyricsLayout.getLayoutParams().height);
        assertEquals(AppDriver.LYRICS[0], SCOTT_EditVideo.lyricsTemp.getText().toString());
        assertTrue(editor.audioPlayer.isPlaying());
        // The editor loads ffmpeg when it opens. The FFmpeg class shown here reports success only
        // when an executable ffmpeg is on the PATH.
        assertTrue(ShadowLog.getLogsForTag("FileUtils").stream().anyMatch(log -> log.msg.equals("FFmpeg Load Successful")));
        // The first frame file must appear within 30 s.
        AppDriver.waitFor(() -> new File(AppDriver.temp(), "imagelyrical0.jpg").exists(), 30000);
    }

    @Test
    public void playPausesAndStartsAgainFromTheFirstLyric() throws Exception {
        editor = AppDriver.openEditor(false);
        // 3700 ms is exactly one lyric's time, so the second line must be showing.
        AppDriver.idle(3700);
        assertEquals(AppDriver.LYRICS[1], SCOTT_EditVideo.lyricsTemp.getText().toString());

        editor.findViewById(R.id.ivplay).performClick();
        assertFalse(editor.audioPlayer.isPlaying());
        // While the player is paused, 8 s go by without the lyric moving on.
        AppDriver.idle(8000);
        assertEquals(AppDriver.LYRICS[1], SCOTT_EditVideo.lyricsTemp.getText().toString());

        editor.findViewById(R.id.ivplay).performClick();
        // Pressing play again restarts from the first lyric and not from where it paused.
        AppDriver.idle(0);
        assertEquals(AppDriver.LYRICS[0], SCOTT_EditVideo.lyricsTemp.getText().toString());
        assertTrue(editor.audioPlayer.isPlaying());
    }

    @Test
    public void framesFillTempWithEachPictureAndItsLyric() throws Exception {
        editor = AppDriver.openEditor(false);
        // Frame writing for all 8 lyrics can be slow, so the wait allows up to 150 s.
        AppDriver.waitFor(() -> editor.encodingDone, 150000);

        String[] names = AppDriver.temp().list();
        // Exactly 272 files, 8 lyrics times 34 frames, with nothing else in temp.
        assertEquals(272, names.length);
        for (int n = 0; n < 272; n++) {
            assertTrue(Arrays.asList(names).contains("imagelyrical" + n + ".jpg"));
        }
        for (int batch = 0; batch < 8; batch++) {
            // The last frame of a lyric, once its labels have slid in.
            Bitmap frame = AppDriver.frame(batch * 34 + 33);
            assertEquals(1080, frame.getWidth());
            assertEquals(1920, frame.getHeight());
            // (900, 1700) lies in the lower half of the 1080x1920 frame, below the lyrics. Shifts
            // 16, 8 and 0 compare red, green and blue, each within 12.
            int picture = frame.getPixel(900, 1700);
            for (int shift = 16; shift >= 0; shift -= 8) {
                assertEquals(AppDriver.COLORS[batch] >> shift & 0xFF, picture >> shift & 0xFF, 12);
            }
            // The lyrics take the top half, 960 of 1920 rows, so dark text pixels must appear
            // there.
            assertTrue(AppDriver.darkPixels(frame, 0, 0, 1080, 960) > 100);
        }
    }

    @Test
    public void backEmptiesTempClearsTheLyricsAndReturnsToTheSongScreen() throws Exception {
        editor = AppDriver.openEditor(false);
        // themeId is set to 2 so that the back button can be seen resetting it to 0.
        SCOTT_EditVideo.themeId = 2;
        // One finished batch means the 34 frames of the first lyric are on disk.
        AppDriver.waitFor(() -> editor.savedFrameCount == 1, 30000);
        assertEquals(34, AppDriver.temp().list().length);

        editor.findViewById(R.id.back).performClick();

        assertEquals(0, AppDriver.temp().list().length);
        assertTrue(ScreenConfig.lyrics.isEmpty());
        assertEquals(0, SCOTT_EditVideo.themeId);
        assertTrue(editor.isFinishing());
        // Back must return to the song screen that is still open, not start a new one.
        assertFalse(SelectsongActivityNew.instance.isFinishing());
    }
}
