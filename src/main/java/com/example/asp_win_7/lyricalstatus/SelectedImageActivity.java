/*
 * Shows the pictures the video will use, one ImageView each, taken from the two static path lists
 * that the gallery and crop screens fill. In square mode it shows the cropped copies, otherwise
 * the picked pictures as copied; next opens the song screen.
 */
package com.example.asp_win_7.lyricalstatus;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.asp_win_7.lyricalstatus.ModelClass.AppFlags;
import com.gallery.lyricalvideostatusmaker.R;

import java.io.File;
import java.util.ArrayList;

/** Shows the pictures that the video will use. */
public class SelectedImageActivity extends AppCompatActivity {

    public static SelectedImageActivity instance;
    /** The picked pictures, and in square mode their centred squares. The editor keeps these lists. */
    public static final ArrayList<String> imagePaths = new ArrayList<>();
    public static final ArrayList<String> squareImagePaths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selected_image);
        instance = this;
        LinearLayout pictures = findViewById(R.id.pictures);
        // The flag and the lists agree because the crop screen fills squareImagePaths only in
        // square mode, so the chosen list holds the current run's paths.
        for (String path : AppFlags.squareMode ? squareImagePaths : imagePaths) {
            ImageView picture = new ImageView(this);
            // Lets each picture keep its aspect ratio instead of stretching to the view's bounds.
            picture.setAdjustViewBounds(true);
            picture.setImageURI(Uri.fromFile(new File(path)));
            pictures.addView(picture);
        }
    }

    public void next(View v) {
        startActivity(new Intent(getApplicationContext(), SelectsongActivityNew.class));
    }
}
