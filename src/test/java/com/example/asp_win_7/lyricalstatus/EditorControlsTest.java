/*
 * Drives the lyric editor through its styling controls under Robolectric and checks both the live
 * preview and the saved frames. Each test opens a fresh crop-mode editor with
 * AppDriver.openEditor(true) and keeps it in the editor field, which leave() closes afterwards.
 * The tests then click toolbar buttons, choose themes or drive the colour and font screens, and
 * assert on visibility, colours and typefaces. Frame checks keep a fixed order: change the look,
 * run the UI with AppDriver.idle, call AppDriver.waitForBatch, and only then read a frame by
 * index. Many views are static fields of SCOTT_EditVideo, so these tests read them from the class
 * and not from the instance.
 */
package com.example.asp_win_7.lyricalstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.asp_win_7.lyricalstatus.ModelClass.AllCapsChecker;
import com.gallery.lyricalvideostatusmaker.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The editor's controls: theme, text position, font, colour. */
@RunWith(RobolectricTestRunner.class)
public class EditorControlsTest {

    /**
     * Each test assigns this first, so that leave() has the editor to close even when a later
     * assertion fails.
     */
    SCOTT_EditVideo editor;

    @After
    public void leave() throws Exception {
        AppDriver.close(editor);
    }

    /**
     * Resolves a colour resource to its packed ARGB int, so that assertions compare colours and
     * not resource ids.
     */
    static int color(int id) {
        return AppDriver.context().getResources().getColor(id);
    }

    /**
     * Reads the solid fill of a view's shape background. It throws ClassCastException when the
     * background is any other kind of drawable, so use it only on the labels and panels that the
     * editor gives a GradientDrawable.
     */
    static int background(View view) {
        return ((GradientDrawable) view.getBackground()).getColor().getDefaultColor();
    }

    /**
     * Walks themes 0 to 5 in order. For each theme it checks the views that theme owns, then reads
     * frame 25 of the new batch and requires it to differ from every earlier theme's frame. That
     * makes 15 pairs in all; theme 3, for example, is compared with themes 0, 1 and 2.
     */
    @Test
    public void eachThemeShowsItsOwnLookInPreviewAndFrames() throws Exception {
        editor = AppDriver.openEditor(true);
        Bitmap[] frames = new Bitmap[6];
        for (int theme = 0; theme < 6; theme++) {
            AppDriver.chooseTheme(editor, theme);
            AppDriver.idle(700);
            String lyric = AppDriver.LYRICS[0];
            // Themes 0 and 2 put padded labels into lyricsContainer, so the text is matched with
            // startsWith on "  first line" and not with equals. Theme 0 backs each label with the
            // whitetrans colour and theme 2 with the literal 0xCCFFEB3B.
            if (theme == 0 || theme == 2) {
                TextView label = (TextView) editor.lyricsContainer.getChildAt(0);
                assertTrue(label.getText().toString().startsWith("  first line"));
                assertEquals(theme == 0 ? color(R.color.whitetrans) : 0xCCFFEB3B, background(label));
            }
            // Themes 1 and 5 show the single centred lyricsMain label and hide the container that
            // themes 0 and 2 use.
            if (theme == 1 || theme == 5) {
                assertEquals(View.VISIBLE, SCOTT_EditVideo.lyricsMain.getVisibility());
                assertEquals(View.GONE, editor.lyricsContainer.getVisibility());
                assertEquals(lyric, SCOTT_EditVideo.lyricsMain.getText().toString());
            }
            if (theme == 3) {
                assertEquals(View.GONE, SCOTT_EditVideo.lyricsLayout.getVisibility());
                assertEquals(View.VISIBLE, editor.leftPart.getVisibility());
                assertEquals(View.INVISIBLE, editor.rightPart.getVisibility());
                assertEquals(lyric, SCOTT_EditVideo.lyrics3.getText().toString());
            }
            if (theme == 4) {
                assertEquals(View.VISIBLE, SCOTT_EditVideo.theme4Layout.getVisibility());
                assertEquals(View.VISIBLE, editor.stepLayout1.getVisibility());
                assertEquals(lyric, SCOTT_EditVideo.lyrics4.getText().toString());
            }
            // Frames of the previous theme may still be on disk, so the test waits for the batch
            // before reading frame 25.
            AppDriver.waitForBatch(editor);
            frames[theme] = AppDriver.frame(25);
            for (int other = 0; other < theme; other++) {
                // A threshold of 1000 differing sample points keeps small encoding noise from
                // making two themes count as different.
                assertTrue("theme " + theme + " looks like theme " + other, difference(frames[theme], frames[other]) > 1000);
            }
        }
    }

    /**
     * Counts differing points on a 4-pixel grid. A 720x722 frame is sampled at 180 x 181 = 32,580
     * points. A point counts when the summed absolute difference of the low byte (blue) and the
     * second byte (green) is above 60; for example a blue gap of 50 plus a green gap of 20 gives
     * 70 and counts. Red and alpha are ignored, and b must be at least as large as a, or getPixel
     * throws.
     */
    static int difference(Bitmap a, Bitmap b) {
        int count = 0;
        for (int y = 0; y < a.getHeight(); y += 4) {
            for (int x = 0; x < a.getWidth(); x += 4) {
                int p = a.getPixel(x, y), q = b.getPixel(x, y);
                count += Math.abs((p & 0xFF) - (q & 0xFF)) + Math.abs((p >> 8 & 0xFF) - (q >> 8 & 0xFF)) > 60 ? 1 : 0;
            }
        }
        return count;
    }

    @Test
    public void cornersMoveTheLyricsAndSteerTheTheme4Sweep() throws Exception {
        editor = AppDriver.openEditor(true);
        // ivtextpos only opens the corner panel. The corner itself is chosen with the ivbright and
        // ivbleft buttons.
        editor.findViewById(R.id.ivtextpos).performClick();
        assertEquals(View.VISIBLE, editor.positionLayout.getVisibility());

        editor.findViewById(R.id.ivbright).performClick();
        // Both the visible and the hidden lyric block must get the bottom and right rules, so that
        // the frames match the preview.
        for (LinearLayout block : new LinearLayout[] {SCOTT_EditVideo.lyricsLayout, SCOTT_EditVideo.lyricsLayoutHidden}) {
            int[] rules = ((RelativeLayout.LayoutParams) block.getLayoutParams()).getRules();
            assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);
            assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_RIGHT]);
        }
        AppDriver.waitForBatch(editor);
        // Frame 33 is the last of the first lyric's 34 frames, so its labels have finished moving
        // into place.
        Bitmap frame = AppDriver.frame(33);
        assertTrue(AppDriver.darkPixels(frame, 360, 400, 720, 722) > 100);
        assertEquals(0, AppDriver.darkPixels(frame, 0, 4, 720, 300));

        AppDriver.chooseTheme(editor, 4);
        AppDriver.idle(700);
        // Bottom-right sweeps the strips up from the last, starting with color4.
        assertEquals(color(R.color.color4), ((ColorDrawable) editor.stepLayout5.getBackground()).getColor());
        // Before the sweep reaches it, the top strip has no background at all, so getBackground()
        // returns null and not a ColorDrawable.
        assertEquals(null, editor.stepLayout1.getBackground());
        editor.findViewById(R.id.ivbleft).performClick();
        AppDriver.idle(3500 + 700);
        // Bottom-left sweeps the strips from the top, starting with color3.
        assertEquals(color(R.color.color3), ((ColorDrawable) editor.stepLayout1.getBackground()).getColor());
        assertEquals(View.VISIBLE, editor.stepLayout1.getVisibility());
    }

    @Test
    public void aChosenFontAndAllCapsApplyToTheLyrics() throws Exception {
        editor = AppDriver.openEditor(true);
        // The checks below use assertSame, so they pass only if the font screen hands the editor
        // this very Typeface object.
        Typeface serif = Typeface.create("serif", Typeface.NORMAL);
        AppDriver.forResult(editor, R.id.ivfont, FontStyleActivity.class, screen -> {
            screen.findViewById(R.id.allcaps).performClick();
            LinearLayout fonts = screen.findViewById(R.id.fonts);
            for (int i = 0; i < fonts.getChildCount(); i++) {
                if (((TextView) fonts.getChildAt(i)).getText().toString().equals("serif")) {
                    fonts.getChildAt(i).performClick();
                }
            }
        });
        assertTrue(new AllCapsChecker(editor).isAllCaps());
        assertSame(serif, SCOTT_EditVideo.typeface);
        // The visible label picks up the font after a short idle, while the hidden label is
        // checked only after waitForBatch, because it changes with the next batch of frames.
        AppDriver.idle(100);
        assertSame(serif, editor.lyricLabel.getTypeface());
        assertTrue(editor.lyricLabel.isAllCaps());
        AppDriver.waitForBatch(editor);
        assertSame(serif, editor.lyricLabelHidden.getTypeface());
        assertTrue(editor.lyricLabelHidden.isAllCaps());
    }

    /** Opens the colour dialog, picks the colour under (x, y) and returns the dialog. */
    static Dialog pick(SCOTT_EditVideo editor, int tab, float x, float y) {
        // tab is the id of the dialog's font or background tab. It must be clicked before the
        // touch, because it decides which colour the pick sets.
        editor.findViewById(R.id.ivtcolor).performClick();
        AppDriver.idle(100);
        // getLatestDialog returns the most recently shown dialog, so the colour button must have
        // shown it by the end of the 100 ms idle.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(tab).performClick();
        View picker = dialog.findViewById(R.id.color_picker_view);
        long now = SystemClock.uptimeMillis();
        // Only DOWN and UP are sent, both at the same point. With the ColorPickerView shown here,
        // each event calls the changed listener and UP alone calls the selected listener.
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        return dialog;
    }

    @Test
    public void theColourDialogSetsTextOrBackgroundColourAndCancelChangesNothing() throws Exception {
        editor = AppDriver.openEditor(true);
        AppDriver.idle(100);

        // The ColorPickerView shown here sets hue to 360*x/width and brightness to 1 - y/height,
        // so (5, 5) gives hue near 0 and brightness near 1, which is close to pure red. The
        // channel check below asserts exactly that.
        Dialog dialog = pick(editor, R.id.fontcolor, 5, 5);
        String shown = ((TextView) dialog.findViewById(R.id.colortext)).getText().toString();
        dialog.findViewById(R.id.ok).performClick();
        int red = SCOTT_EditVideo.lyricsTemp.getCurrentTextColor();
        // The dialog shows the full ARGB value in upper-case hex, for example "#FFFF0000" for
        // opaque red, alpha included.
        assertEquals("#" + Integer.toHexString(red).toUpperCase(), shown);
        assertTrue(Color.red(red) > 200 && Color.green(red) < 40 && Color.blue(red) < 40);
        // One pick colours the hidden copies and the labels of every other theme as well, even
        // though none of them is showing.
        for (TextView lyric : new TextView[] {SCOTT_EditVideo.lyricsTempHidden, SCOTT_EditVideo.lyricsMain, SCOTT_EditVideo.lyrics3AltHidden, SCOTT_EditVideo.lyrics4TopHidden}) {
            assertEquals(red, lyric.getCurrentTextColor());
        }

        AppDriver.idle(100);
        // x = 300 lies further along the hue row, so the background must move away from the
        // default whitetrans, and the hidden label must match it.
        dialog = pick(editor, R.id.bgcolor, 300, 5);
        dialog.findViewById(R.id.ok).performClick();
        int background = background(editor.lyricLabel);
        assertNotEquals(color(R.color.whitetrans), background);
        assertEquals(background, background(editor.lyricLabelHidden));

        // Cancel must undo the live preview of a pick: both the text colour and the background
        // stay as they were.
        dialog = pick(editor, R.id.fontcolor, 600, 5);
        dialog.findViewById(R.id.cancel).performClick();
        assertEquals(red, SCOTT_EditVideo.lyricsTemp.getCurrentTextColor());
        assertEquals(background, background(editor.lyricLabel));

        // Theme 1 colours its centred label's background, theme 3 its side panels.
        AppDriver.chooseTheme(editor, 1);
        pick(editor, R.id.bgcolor, 100, 50).findViewById(R.id.ok).performClick();
        // After a background pick, editor.textColor holds that background colour, so the field
        // tracks the last colour picked on either tab.
        assertEquals(editor.textColor, background(SCOTT_EditVideo.lyricsMainHidden));
        AppDriver.chooseTheme(editor, 3);
        pick(editor, R.id.bgcolor, 200, 50).findViewById(R.id.ok).performClick();
        for (View panel : new View[] {editor.leftPart, editor.rightPart, editor.leftPartHidden, editor.rightPartHidden}) {
            assertEquals(editor.textColor, background(panel));
        }
    }

    @Test
    public void theme3RefusesPositionsAndThemes4And5RefuseBackgroundColour() throws Exception {
        editor = AppDriver.openEditor(true);
        AppDriver.chooseTheme(editor, 3);
        editor.findViewById(R.id.ivtextpos).performClick();
        assertEquals("Not For This Theme", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, editor.positionLayout.getVisibility());

        for (int theme : new int[] {4, 5}) {
            AppDriver.chooseTheme(editor, theme);
            // The toast is cleared so that the check reads the toast from this theme's pick and
            // not one left from the theme before.
            ShadowToast.reset();
            Dialog dialog = pick(editor, R.id.bgcolor, 5, 5);
            assertEquals("Not For This Theme", ShadowToast.getTextOfLatestToast());
            // The dialog still opens, but with its background section hidden, so only the text
            // colour can be chosen.
            assertEquals(View.GONE, dialog.findViewById(R.id.bgview).getVisibility());
            assertEquals(View.VISIBLE, dialog.findViewById(R.id.fontview).getVisibility());
            // The dialog is cancelled so that the next pick opens a fresh one.
            dialog.findViewById(R.id.cancel).performClick();
        }
    }
}
