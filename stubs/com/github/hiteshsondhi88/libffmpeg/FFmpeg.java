// Stand-in for the FFmpeg Android library: a small replacement, not the library. The library's own
// binary runs only on a phone, so this hands each command on to the machine's ffmpeg (Debian's).
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpeg {

    private static FFmpeg instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    /** Finds ffmpeg on the PATH: onSuccess, or onFailure when there is none. */
    public void loadBinary(FFmpegLoadBinaryResponseHandler handler) throws FFmpegNotSupportedException {
        // Reports at once and never throws, unlike the library, which loads its bundled binary
        // asynchronously and throws FFmpegNotSupportedException on an unsupported CPU.
        handler.onStart();
        boolean found = false;
        for (String dir : System.getenv("PATH").split(File.pathSeparator)) {
            found |= new File(dir, "ffmpeg").canExecute();
        }
        if (found) {
            handler.onSuccess();
        }
        else {
            handler.onFailure();
        }
        handler.onFinish();
    }

    /** Runs ffmpeg with the arguments on a background thread; the handler hears on the main thread. */
    public void execute(final String[] arguments, final FFmpegExecuteResponseHandler handler) {
        // Never calls onProgress, unlike the library, which passes each line of ffmpeg's output to
        // it while the command runs.
        handler.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean succeeded;
                String output;
                try {
                    List<String> command = new ArrayList<>();
                    command.add("ffmpeg");
                    command.addAll(Arrays.asList(arguments));
                    Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
                    output = new String(process.getInputStream().readAllBytes());
                    succeeded = process.waitFor() == 0;
                }
                catch (Exception e) {
                    output = e.toString();
                    succeeded = false;
                }
                final boolean result = succeeded;
                final String message = output;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result) {
                            handler.onSuccess(message);
                        }
                        else {
                            handler.onFailure(message);
                        }
                        handler.onFinish();
                    }
                });
            }
        }).start();
    }
}
