/*
 * Builds an ffmpeg argument list from the shared settings, runs it through the FFmpeg wrapper and,
 * on success, plays the new file from ScreenConfig.currentPosition. The frames must already be in
 * temp/, and the editor must have set videoName, before this screen starts. The run is
 * asynchronous: onCreate returns at once and the handler's callbacks report the outcome.
 */
package com.example.asp_win_7.lyricalstatus.ModelClass;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.VideoView;

import com.example.asp_win_7.lyricalstatus.SCOTT_EditVideo;
import com.gallery.lyricalvideostatusmaker.R;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.FFmpegExecuteResponseHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Makes (base dir)/(videoName).mp4 from the editor's frames and the song, then plays it. Each
 * lyric's 34 frames last ScreenConfig.fps seconds; the song is cut or padded with silence to the
 * frames' length.
 */
public class SCOTT_Play extends AppCompatActivity {

    VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        videoView = findViewById(R.id.video);

        File baseDir = FileUtils.getBaseDir(this);
        final File video = new File(baseDir, SCOTT_EditVideo.videoName + ".mp4");
        // -y lets a new video replace an older one of the same name. A frame rate of "34/" + fps
        // plays 34 frames in fps seconds; with fps 2.0 that is 17 frames a second. Frames are read
        // as imagelyrical0.jpg, imagelyrical1.jpg and so on, in number order.
        List<String> command = new ArrayList<>(Arrays.asList("-y", "-framerate", "34/" + ScreenConfig.fps,
                "-i", new File(baseDir, "temp") + "/imagelyrical%d.jpg"));
        if (ScreenConfig.audioPath != null) {
            // apad extends the song with endless silence and -shortest ends the output with the
            // frames, so a short song is padded and a long one is cut.
            command.addAll(Arrays.asList("-i", ScreenConfig.audioPath, "-af", "apad", "-shortest"));
        }
        // yuv420p keeps the output in the pixel format most players can decode.
        command.addAll(Arrays.asList("-pix_fmt", "yuv420p", video.getAbsolutePath()));

        FFmpeg.getInstance(this).execute(command.toArray(new String[0]), new FFmpegExecuteResponseHandler() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(String message) {
                // On failure nothing plays, and the screen stays with an empty video view.
                FileUtils.showMessage(SCOTT_Play.this, "Video Could Not Be Made");
            }

            @Override
            public void onSuccess(String message) {
                videoView.setVideoPath(video.getAbsolutePath());
                // seekTo takes milliseconds.
                videoView.seekTo(ScreenConfig.currentPosition);
                videoView.start();
            }
        });
    }
}
