/*
 * Turns the picked pictures into the files the editor reads. crop and original set
 * AppFlags.squareMode and then call savePictures. It decodes each path in
 * SelectedImageActivity.imagePaths, cuts the picture to its centred square in square mode, and
 * writes it as a full-quality JPEG into the chosen folder. In square mode it also records the new
 * path in squareImagePaths. Only when every picture has been written does it open
 * SelectedImageActivity, which reads the same flag to pick the list it shows.
 */
package com.example.asp_win_7.lyricalstatus;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.example.asp_win_7.lyricalstatus.ModelClass.AppFlags;
import com.example.asp_win_7.lyricalstatus.ModelClass.FileUtils;
import com.gallery.lyricalvideostatusmaker.R;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Crop makes a square video from the centred square of each picture (blurs/); Original keeps the
 * pictures whole (blur/). The editor reads picture n as imagelyrical(n).jpg in that folder.
 */
public class CropAndOriginalAcivity extends AppCompatActivity {

    public static CropAndOriginalAcivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_and_original);
        instance = this;
    }

    public void crop(View v) {
        AppFlags.squareMode = true;
        savePictures("blurs");
    }

    public void original(View v) {
        AppFlags.squareMode = false;
        savePictures("blur");
    }

    private void savePictures(String folder) {
        File dir = new File(FileUtils.getBaseDir(this), folder);
        dir.mkdirs();
        // Cleared first so paths from an earlier run never mix with these; in original mode the
        // list stays empty.
        SelectedImageActivity.squareImagePaths.clear();
        for (int n = 0; n < SelectedImageActivity.imagePaths.size(); n++) {
            Bitmap picture = BitmapFactory.decodeFile(SelectedImageActivity.imagePaths.get(n));
            if (AppFlags.squareMode) {
                // The offsets centre the square: a 400x300 picture gives side 300, x offset (400 -
                // 300) / 2 = 50 and y offset 0.
                int side = Math.min(picture.getWidth(), picture.getHeight());
                picture = Bitmap.createBitmap(picture, (picture.getWidth() - side) / 2, (picture.getHeight() - side) / 2, side, side);
            }
            File file = new File(dir, "imagelyrical" + n + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                picture.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            catch (Exception e) {
                FileUtils.showMessage(this, "Pictures Could Not Be Saved");
                return;
            }
            if (AppFlags.squareMode) {
                SelectedImageActivity.squareImagePaths.add(file.getAbsolutePath());
            }
        }
        startActivity(new Intent(getApplicationContext(), SelectedImageActivity.class));
    }
}
