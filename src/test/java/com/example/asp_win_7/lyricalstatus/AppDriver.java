/*
 * Test helper that drives the real screens in order under Robolectric. launch starts the launcher,
 * next builds whatever activity the last one started, and answer feeds a made result to a pending
 * picker. The to… methods chain these into the path a user takes to the editor. Pictures and the
 * song are files generated in the cache folder. Timing is controlled by hand: idle advances the
 * main looper in frame-sized steps, and waitFor combines that with real sleeps so background tasks
 * can finish.
 */
package com.example.asp_win_7.lyricalstatus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.robolectric.RuntimeEnvironment;

import com.gallery.lyricalvideostatusmaker.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/** Walks the app from its launcher as a user would, answering the system pickers with files it makes. */
class AppDriver {

    /**
     * Exactly eight lines, the fewest the song screen accepts.
     */
    static final String[] LYRICS = {"first line of the song", "second line", "third line here", "fourth line",
            "fifth line", "sixth line", "seventh line", "eighth and last line"};
    /** One colour a picture, so a frame tells which picture it shows. */
    static final int[] COLORS = {0xFFE53935, 0xFF43A047, 0xFF1E88E5, 0xFFFDD835, 0xFF8E24AA, 0xFF00ACC1, 0xFFFB8C00, 0xFF6D4C41};

    static Context context() {
        // The application that Robolectric runs serves as the context, so its folders are the ones
        // the app writes to.
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the activity that the manifest names as the launcher. */
    static StartActivity launch() throws Exception {
        // New screens lay out at once (toEditor pauses the display frames once the editor is open).
        ShadowChoreographer.setPaused(false);
        Intent launcher = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        // The class is looked up by name and cast, so the test fails if the launcher is not
        // StartActivity; setup runs create, start and resume.
        return (StartActivity) Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
    }

    /** Starts the activity that the given one started last, as the system would. */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        // getNextStartedActivity takes the intent off the queue, so each started screen can be
        // followed only once. The check fails the test if a different screen was started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // The new activity gets the very intent that was started, so anything it carries reaches
        // the screen as on a device.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Answers the picker that the activity started last. */
    static void answer(Activity activity, Intent data) {
        // The picker itself never runs: the result goes straight to the activity's
        // onActivityResult with the picker's own intent, matching its request code.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, data);
    }

    static File picture(int n, int width, int height) throws Exception {
        File file = new File(context().getCacheDir(), "picked" + n + ".png");
        // The picture is one flat colour, saved as PNG; the app later copies it under a .jpg name
        // and decodes it by content.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(COLORS[n % COLORS.length]);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** A 40 s, 440 Hz WAV song. */
    static File song() throws Exception {
        File file = new File(context().getCacheDir(), "song.wav");
        // 8000 samples a second for 40 s gives 320000 16-bit mono samples, which is 640000 data
        // bytes.
        int rate = 8000, samples = rate * 40;
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeBytes("RIFF");
            // DataOutputStream writes big-endian but WAV numbers are little-endian, so each one is
            // byte-reversed. The RIFF size is the 36 header bytes after it plus the data.
            out.writeInt(Integer.reverseBytes(36 + samples * 2));
            out.writeBytes("WAVEfmt ");
            out.writeInt(Integer.reverseBytes(16));
            // Two 16-bit fields packed low first: format 1 (PCM) and 1 channel.
            out.writeInt(Integer.reverseBytes(1 | 1 << 16));
            out.writeInt(Integer.reverseBytes(rate));
            // Bytes per second: the rate times 2 bytes a sample.
            out.writeInt(Integer.reverseBytes(rate * 2));
            // Block align 2 and 16 bits a sample, packed the same way.
            out.writeInt(Integer.reverseBytes(2 | 16 << 16));
            out.writeBytes("data");
            out.writeInt(Integer.reverseBytes(samples * 2));
            for (int i = 0; i < samples; i++) {
                // An amplitude of 8000 stays well inside the 16-bit range of ±32767.
                out.writeShort(Short.reverseBytes((short) (8000 * Math.sin(2 * Math.PI * 440 * i / rate))));
            }
        }
        return file;
    }

    /** From the launcher through the picture picker, answered with count pictures. */
    static GalleryActivity pickPictures(int count, boolean crop) throws Exception {
        StartActivity start = launch();
        start.findViewById(R.id.start).performClick();
        GalleryActivity gallery = next(start, GalleryActivity.class);
        gallery.findViewById(R.id.pick).performClick();
        ClipData clip = null;
        for (int i = 0; i < count; i++) {
            // Crop gets landscape 400x300 pictures, so the centred square cuts 50 pixels off each
            // side; Original gets portrait 360x640 ones.
            Uri uri = Uri.fromFile(picture(i, crop ? 400 : 360, crop ? 300 : 640));
            // The first URI creates the ClipData and the rest are added to it. With count 0 the
            // answer carries no pictures at all.
            if (clip == null) {
                clip = ClipData.newRawUri("pictures", uri);
            }
            else {
                clip.addItem(new ClipData.Item(uri));
            }
        }
        Intent picked = new Intent();
        picked.setClipData(clip);
        answer(gallery, picked);
        return gallery;
    }

    /** From the launcher to the song screen: 8 pictures, then Crop or Original. */
    static SelectsongActivityNew toSongScreen(boolean crop) throws Exception {
        GalleryActivity gallery = pickPictures(8, crop);
        CropAndOriginalAcivity cropScreen = next(gallery, CropAndOriginalAcivity.class);
        // The same crop flag picks the button, so the pictures' shape and the mode always match.
        cropScreen.findViewById(crop ? R.id.crop : R.id.original).performClick();
        SelectedImageActivity selected = next(cropScreen, SelectedImageActivity.class);
        selected.findViewById(R.id.next).performClick();
        return next(selected, SelectsongActivityNew.class);
    }

    /** Picks the song, types the lyric lines and opens the editor, waiting for its first layout. */
    static SCOTT_EditVideo toEditor(SelectsongActivityNew songScreen, String... lyrics) throws Exception {
        songScreen.findViewById(R.id.song).performClick();
        answer(songScreen, new Intent().setData(Uri.fromFile(song())));
        // Must come after the song answer, because audioPath is only set then. It gives the shadow
        // media player a 40000 ms duration for that path so the editor can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(com.example.asp_win_7.lyricalstatus.ModelClass.ScreenConfig.audioPath),
                new ShadowMediaPlayer.MediaInfo(40000, 0));
        ((EditText) songScreen.findViewById(R.id.lyrics)).setText(String.join("\n", lyrics));
        songScreen.findViewById(R.id.next).performClick();
        SCOTT_EditVideo editor = next(songScreen, SCOTT_EditVideo.class);
        // A call with 0 still runs one idle step, letting the editor's first layout and posted
        // work run.
        idle(0);
        // From here display frames come with the app's clock, as on a device; Robolectric's default
        // runs every requested frame at once, moving the clock to the end of each running animation.
        ShadowChoreographer.setPaused(true);
        return editor;
    }

    static SCOTT_EditVideo openEditor(boolean crop) throws Exception {
        return toEditor(toSongScreen(crop), LYRICS);
    }

    /** Opens the screen that the view starts for a result, lets choose act on it, and hands its result back. */
    static <T extends Activity> void forResult(SCOTT_EditVideo editor, int viewId, Class<T> screen, Consumer<T> choose) {
        editor.findViewById(viewId).performClick();
        // The editor must have started the screen for a result; that intent is used both to build
        // the screen and to reply.
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        T activity = Robolectric.buildActivity(screen, started.intent).setup().get();
        choose.accept(activity);
        // Whatever the screen set with setResult, code and data, goes back to the editor as if the
        // screen had finished.
        shadowOf(editor).receiveResult(started.intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
    }

    /** Picks the theme (0 to 5) and waits out the editor's 3 s restart. */
    static void chooseTheme(SCOTT_EditVideo editor, int theme) {
        forResult(editor, R.id.ivbcolor, ThemeActivity.class,
                screen -> ((LinearLayout) screen.findViewById(R.id.themes)).getChildAt(theme).performClick());
        // 3000 ms of app time covers the editor's restart after a theme change.
        idle(3000);
    }

    /** Waits for the first batch of frames since the last restart. */
    static void waitForBatch(SCOTT_EditVideo editor) throws Exception {
        // Allows 30 s of real time, because frames are saved off the main thread.
        waitFor(() -> editor.savedFrameCount >= 1, 30000);
    }

    /**
     * Runs the main looper for the given time of the app's clock. A device's window sets the views'
     * drawing clock every frame; Robolectric's never draws, so this sets it, or view animations in
     * the captured frames would never end.
     */
    static void idle(long millis) {
        // One display frame at a time, so work that waits for a frame runs within the time given.
        do {
            // 16 ms is about one display frame at 60 Hz; the do-while still runs once for 0.
            long step = Math.min(millis, 16);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            millis -= step;
        } while (millis > 0);
        // mAttachInfo is read only if the editor has made the view; if it is unset or the view is
        // detached, nothing is changed.
        Object window = SCOTT_EditVideo.captureLayoutHidden == null ? null
                : ReflectionHelpers.getField(SCOTT_EditVideo.captureLayoutHidden, "mAttachInfo");
        if (window != null) {
            // SystemClock.uptimeMillis is the clock that idleFor moves, so the views see the same
            // time as the looper.
            ReflectionHelpers.setField(window, "mDrawingTime", SystemClock.uptimeMillis());
        }
    }

    /** Lets the app run, its clock with real time, until the condition holds. */
    static void waitFor(BooleanSupplier condition, long timeoutMillis) throws Exception {
        // The deadline uses wall time, not the app's clock, which idle moves on its own.
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle(50);
            // The sleep gives real threads, such as the editor's AsyncTasks, time to run between
            // looper steps.
            Thread.sleep(50);
        }
    }

    static File temp() {
        // The temp/ folder under the app's folder, the same place SCOTT_Play reads frames from.
        return new File(context().getExternalFilesDir(null), "temp");
    }

    static Bitmap frame(int n) {
        // decodeFile gives null if that frame has not been written yet.
        return BitmapFactory.decodeFile(new File(temp(), "imagelyrical" + n + ".jpg").getPath());
    }

    /** Pixels, in the given part of the bitmap, no lighter than dark grey: the lyric's letters. */
    static int darkPixels(Bitmap bitmap, int left, int top, int right, int bottom) {
        int count = 0;
        // Only every second row and column is sampled, so the count is about a quarter of the dark
        // pixels; right and bottom are exclusive.
        for (int y = top; y < bottom; y += 2) {
            for (int x = left; x < right; x += 2) {
                int pixel = bitmap.getPixel(x, y);
                // All three channels must be under 70; none of COLORS passes, since each has a
                // channel above 70.
                count += Color.red(pixel) < 70 && Color.green(pixel) < 70 && Color.blue(pixel) < 70 ? 1 : 0;
            }
        }
        return count;
    }

    /** Leaves the editor through its back view, as a user would, and lets its cancelled tasks end. */
    static void close(SCOTT_EditVideo editor) throws Exception {
        // An editor that is already finishing is not clicked again; back is the same view a user
        // taps.
        if (!editor.isFinishing()) {
            editor.findViewById(R.id.back).performClick();
        }
        // Either task may be unset or already done. The wait ends when neither is running, within
        // 10 s of real time.
        waitFor(() -> (editor.captureTask == null || editor.captureTask.getStatus() == AsyncTask.Status.FINISHED)
                && (editor.frameSaveTask == null || editor.frameSaveTask.getStatus() == AsyncTask.Status.FINISHED), 10000);
    }
}
