/*
 * Covers the save flow. The save button opens a name dialog; a valid name hides the dialog and
 * shows the progress bar; then the editor finishes itself and every earlier screen and starts
 * SCOTT_Play, which encodes the frames and plays the video. The FFmpeg class shown here runs the
 * machine's ffmpeg, and the first test reads the result with ffprobe, so both tools must be
 * installed. The failing-encode test starts SCOTT_Play with no editor, which is why leave() checks
 * for null.
 */
package com.example.asp_win_7.lyricalstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import com.example.asp_win_7.lyricalstatus.ModelClass.SCOTT_Play;
import com.gallery.lyricalvideostatusmaker.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;

/** Save: the name dialog, then SCOTT_Play makes and plays the video. */
@RunWith(RobolectricTestRunner.class)
public class SaveTest {

    SCOTT_EditVideo editor;

    @After
    public void leave() throws Exception {
        if (editor != null) {
            AppDriver.close(editor);
        }
    }

    /**
     * The dialog is read back with getLatestDialog, so it must be shown while the click runs.
     */
    static Dialog openNameDialog(SCOTT_EditVideo editor) {
        editor.findViewById(R.id.save).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aNamedSaveMakesAndPlaysTheVideoWithTheSong() throws Exception {
        editor = AppDriver.openEditor(true);
        Dialog dialog = openNameDialog(editor);
        ((EditText) dialog.findViewById(R.id.videoname)).setText("my status");
        dialog.findViewById(R.id.yes).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.relpbar).getVisibility());

        // Up to 150 s: the editor finishes only once it hands over to SCOTT_Play.
        AppDriver.waitFor(editor::isFinishing, 150000);
        for (Activity earlier : new Activity[] {StartActivity.instance, GalleryActivity.instance, CropAndOriginalAcivity.instance,
                SelectedImageActivity.instance, SelectsongActivityNew.instance}) {
            assertTrue(earlier.isFinishing());
        }
        // SCOTT_Play is the activity that the finished editor started, and it plays the saved
        // video in its VideoView.
        SCOTT_Play player = AppDriver.next(editor, SCOTT_Play.class);
        VideoView video = player.findViewById(R.id.video);
        // The video path is set only after encoding ends, hence the long wait.
        AppDriver.waitFor(() -> shadowOf(video).getVideoPath() != null, 120000);

        // The file is named after the name typed in, with its space kept, and it goes into the
        // app's external files directory.
        File saved = new File(editor.getExternalFilesDir(null), "my status.mp4");
        assertEquals(saved.getPath(), shadowOf(video).getVideoPath());
        // noprint_wrappers drops the [STREAM] section markers, so width and height directly follow
        // codec_type in the text that contains is matched against.
        Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "stream=codec_type,width,height:format=duration",
                "-of", "default=noprint_wrappers=1", saved.getPath()).redirectErrorStream(true).start();
        String facts = new String(probe.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // Crop mode gives a 720x722 video.
        assertTrue(facts, facts.contains("codec_type=video\nwidth=720\nheight=722"));
        assertTrue(facts, facts.contains("codec_type=audio"));
        // 272 frames, 34 for every 3.7 s.
        double seconds = Double.parseDouble(facts.replaceAll("(?s).*duration=([0-9.]+).*", "$1"));
        // 8 lyrics of 3.7 s make 29.6 s, which is 272 frames at 34 per lyric.
        assertEquals(29.6, seconds, 0.2);
    }

    @Test
    public void aSaveAfterTheFramesAreDoneStillAsksForTheName() throws Exception {
        editor = AppDriver.openEditor(false);
        AppDriver.waitFor(() -> editor.encodingDone, 150000);
        Dialog dialog = openNameDialog(editor);
        // Even after frame writing is done, the name is still asked for before anything happens.
        assertTrue(dialog.isShowing());
        assertFalse(editor.isFinishing());

        ((EditText) dialog.findViewById(R.id.videoname)).setText("late");
        dialog.findViewById(R.id.yes).performClick();
        // Confirming now finishes the editor at once and starts SCOTT_Play straight away.
        assertTrue(editor.isFinishing());
        assertEquals(SCOTT_Play.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        assertEquals("late", SCOTT_EditVideo.videoName);
    }

    @Test
    public void aFailedEncodeSaysSo() throws Exception {
        // No frames in temp/: ffmpeg has nothing to encode.
        SCOTT_EditVideo.videoName = "nothing";
        // The static videoName is set before SCOTT_Play starts, because it is read from
        // SCOTT_EditVideo and not from an intent.
        SCOTT_Play player = Robolectric.buildActivity(SCOTT_Play.class).setup().get();
        // The real ffmpeg exits with an error, and its failure reaches the main thread through
        // onFailure, which shows the toast.
        AppDriver.waitFor(() -> "Video Could Not Be Made".equals(ShadowToast.getTextOfLatestToast()), 60000);
        assertEquals(null, shadowOf((VideoView) player.findViewById(R.id.video)).getVideoPath());
    }

    @Test
    public void anEmptyNameIsRefusedAndCloseOrCancelStopTheProgress() throws Exception {
        editor = AppDriver.openEditor(false);
        TextView progress = editor.findViewById(R.id.txt_pro);
        // The same steps run once for the close button and once for the no button.
        for (int button : new int[] {R.id.close, R.id.no}) {
            Dialog dialog = openNameDialog(editor);
            // An empty name is refused and the dialog stays open.
            dialog.findViewById(R.id.yes).performClick();
            assertEquals("Please Enter Video Name", ShadowToast.getTextOfLatestToast());
            assertTrue(dialog.isShowing());

            AppDriver.idle(2000);
            String shown = progress.getText().toString();
            // After 2 s the progress has moved past 0%, so a frozen value afterwards proves that
            // it stopped.
            assertNotEquals("0%", shown);
            dialog.findViewById(button).performClick();
            assertFalse(dialog.isShowing());
            AppDriver.idle(5000);
            // Once the dialog is dismissed, the progress text does not change in the following 5 s
            // and the bar is hidden.
            assertEquals(shown, progress.getText().toString());
            assertEquals(View.GONE, editor.findViewById(R.id.relpbar).getVisibility());
        }
    }
}
