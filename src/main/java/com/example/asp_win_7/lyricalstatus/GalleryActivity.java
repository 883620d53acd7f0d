/*
 * Lets the user choose pictures through the system content picker and copies the first eight into
 * the app's folder as picture0.jpg to picture7.jpg. It then lists their paths in
 * SelectedImageActivity.imagePaths and opens the crop screen. pick starts the picker with multiple
 * selection allowed. onActivityResult gathers the returned URIs, refuses fewer than eight and does
 * the copying, so later screens work with plain file paths rather than content URIs.
 */
package com.example.asp_win_7.lyricalstatus;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.example.asp_win_7.lyricalstatus.ModelClass.FileUtils;
import com.gallery.lyricalvideostatusmaker.R;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

/** Picks the 8 pictures of the video and copies them into the app's folder. */
public class GalleryActivity extends AppCompatActivity {

    public static GalleryActivity instance;
    static final int pickRequestCode = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        instance = this;
    }

    public void pick(View v) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        startActivityForResult(intent, pickRequestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from other requests, cancelled picks and empty answers are ignored without a
        // message.
        if (requestCode != pickRequestCode || resultCode != RESULT_OK || data == null) {
            return;
        }
        ArrayList<Uri> pictures = new ArrayList<>();
        ClipData clip = data.getClipData();
        // A multiple selection arrives as ClipData. A single pick may come only through getData,
        // which yields one picture and so is always refused below.
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                pictures.add(clip.getItemAt(i).getUri());
            }
        }
        else if (data.getData() != null) {
            pictures.add(data.getData());
        }
        // The editor shows one picture for each of its 8 lyric lines.
        if (pictures.size() < 8) {
            Toast.makeText(this, "Please Select 8 Pictures", Toast.LENGTH_SHORT).show();
            return;
        }
        SelectedImageActivity.imagePaths.clear();
        try {
            // Only the first 8 are copied and any extra pictures are dropped. The .jpg name is
            // used whatever the picture's real format, since BitmapFactory reads the content, not
            // the name.
            for (int i = 0; i < 8; i++) {
                File copy = new File(FileUtils.getBaseDir(this), "picture" + i + ".jpg");
                try (InputStream in = getContentResolver().openInputStream(pictures.get(i))) {
                    Files.copy(in, copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
                SelectedImageActivity.imagePaths.add(copy.getAbsolutePath());
            }
        }
        catch (Exception e) {
            // A failure stops the copying with the list holding only the pictures copied so far,
            // and the crop screen is not opened.
            FileUtils.showMessage(this, "Pictures Could Not Be Read");
            return;
        }
        startActivity(new Intent(getApplicationContext(), CropAndOriginalAcivity.class));
    }
}
