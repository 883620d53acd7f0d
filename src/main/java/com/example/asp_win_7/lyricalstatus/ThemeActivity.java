/*
 * Offers six theme buttons. A tap writes the theme into SCOTT_EditVideo.themeId, shows or hides
 * the editor's static layouts to suit it, and finishes with RESULT_OK. Like the font screen, it
 * needs the editor's views to exist before a choice is made.
 */
package com.example.asp_win_7.lyricalstatus;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.gallery.lyricalvideostatusmaker.R;

/** Six looks for the lyrics; the choice goes to the editor as SCOTT_EditVideo.themeId. */
public class ThemeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme);
        LinearLayout themes = findViewById(R.id.themes);
        for (int i = 0; i < 6; i++) {
            final int theme = i;
            Button button = new Button(this);
            // Buttons are labelled from 1, but the stored id counts from 0.
            button.setText("Theme " + (i + 1));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    choose(theme);
                }
            });
            themes.addView(button);
        }
    }

    /**
     * Theme 3 shows its side panels instead of the lyrics block. Theme 4 draws its lyric in its own
     * strips, so the lyrics block, which it never updates, is hidden too.
     */
    void choose(int theme) {
        SCOTT_EditVideo.themeId = theme;
        // Theme 3 gives panels VISIBLE and block GONE; theme 4 gives both GONE; every other theme
        // gives panels GONE and block VISIBLE.
        int panels = theme == 3 ? View.VISIBLE : View.GONE;
        int lyricsBlock = theme == 3 || theme == 4 ? View.GONE : View.VISIBLE;
        SCOTT_EditVideo.theme3Layout.setVisibility(panels);
        // Each hidden layout gets the same visibility as its shown twin, so the two copies never
        // disagree.
        SCOTT_EditVideo.theme3LayoutHidden.setVisibility(panels);
        SCOTT_EditVideo.lyricsLayout.setVisibility(lyricsBlock);
        SCOTT_EditVideo.lyricsLayoutHidden.setVisibility(lyricsBlock);
        setResult(RESULT_OK);
        finish();
    }
}
