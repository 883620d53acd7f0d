/*
 * The launcher: the start view opens the picture picker, and each creation makes the AdLoader when
 * the device is online.
 */
package com.example.asp_win_7.lyricalstatus;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.example.asp_win_7.lyricalstatus.ModelClass.AppFlags;
import com.gallery.lyricalvideostatusmaker.R;

import ads.AdLoader;

/** The launcher: start opens the picture picker. */
public class StartActivity extends AppCompatActivity {

    public static StartActivity instance;
    /** Made only when ads may show; the editor loads its banner through it. */
    public static AdLoader adLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        instance = this;
        if (AppFlags.canShowAds(getApplicationContext())) {
            // Checked only here, so if the device is offline at launch adLoader keeps its old
            // value (null on a fresh run), even if the device goes online later.
            adLoader = new AdLoader();
        }
    }

    public void start(View v) {
        startActivity(new Intent(getApplicationContext(), GalleryActivity.class));
    }
}
