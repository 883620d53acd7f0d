/*
 * Collects the song and the lyric lines before the editor opens. song starts the system audio
 * picker, and onActivityResult copies the chosen file to "song" in the base folder and points
 * ScreenConfig.audioPath at it. next splits the text box into non-blank trimmed lines, requires at
 * least 8, stores them in ScreenConfig.lyrics and opens SCOTT_EditVideo.
 */
package com.example.asp_win_7.lyricalstatus;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.asp_win_7.lyricalstatus.ModelClass.FileUtils;
import com.example.asp_win_7.lyricalstatus.ModelClass.ScreenConfig;
import com.gallery.lyricalvideostatusmaker.R;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

/** Picks the song (optional) and takes the 8 lyric lines, one a line, then opens the editor. */
public class SelectsongActivityNew extends AppCompatActivity {

    public static SelectsongActivityNew instance;
    static final int songRequestCode = 2;

    TextView songName;
    EditText lyricsBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_song);
        instance = this;
        songName = findViewById(R.id.songname);
        lyricsBox = findViewById(R.id.lyrics);
    }

    public void song(View v) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("audio/*");
        startActivityForResult(intent, songRequestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != songRequestCode || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // The fixed name means each pick replaces the previous copy.
        File song = new File(FileUtils.getBaseDir(this), "song");
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            Files.copy(in, song.toPath(), StandardCopyOption.REPLACE_EXISTING);
            // Set only after the copy succeeds. If no song is picked, audioPath keeps its earlier
            // value, and null makes the player build a video without sound.
            ScreenConfig.audioPath = song.getAbsolutePath();
            // The URI's last path segment is shown as the song's name.
            songName.setText(data.getData().getLastPathSegment());
        }
        catch (Exception e) {
            FileUtils.showMessage(this, "Song Could Not Be Read");
        }
    }

    public void next(View v) {
        ArrayList<String> lines = new ArrayList<>();
        // Blank lines are dropped and the rest trimmed, so "a\n\n  b \nc" gives [a, b, c]. More
        // than 8 lines are all kept.
        for (String line : lyricsBox.getText().toString().split("\n")) {
            if (!line.trim().isEmpty()) {
                lines.add(line.trim());
            }
        }
        // The editor shows one line over each of the 8 pictures.
        if (lines.size() < 8) {
            Toast.makeText(this, "Please Enter 8 Lyric Lines", Toast.LENGTH_SHORT).show();
            return;
        }
        // Cleared and refilled in place, because the list is final and shared with the editor.
        ScreenConfig.lyrics.clear();
        ScreenConfig.lyrics.addAll(lines);
        startActivity(new Intent(getApplicationContext(), SCOTT_EditVideo.class));
    }
}
