/*
 * Lists the font families, each drawn in its own face, and applies the tapped one to the editor.
 * onCreate binds the all-caps box to the stored setting and adds one clickable TextView for each
 * entry of families. A tap calls choose, which stores the face in SCOTT_EditVideo.typeface, sets
 * it on the editor's fourteen static lyric views and finishes with RESULT_OK. choose expects those
 * views to be set, so the editor must have been opened before this screen.
 */
package com.example.asp_win_7.lyricalstatus;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.asp_win_7.lyricalstatus.ModelClass.AllCapsChecker;
import com.gallery.lyricalvideostatusmaker.R;

/** The system's font families, each shown in its face, and the all-caps box. */
public class FontStyleActivity extends AppCompatActivity {

    static final String[] families = {"sans-serif", "sans-serif-light", "sans-serif-condensed", "sans-serif-medium",
            "serif", "monospace", "serif-monospace", "casual", "cursive", "sans-serif-smallcaps"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_font_style);
        // Each change of the box is stored as it happens, so leaving without picking a font still
        // keeps the box's state.
        final AllCapsChecker settings = new AllCapsChecker(getApplicationContext());
        CheckBox allCaps = findViewById(R.id.allcaps);
        allCaps.setChecked(settings.isAllCaps());
        allCaps.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                settings.setAllCaps(checked);
            }
        });
        LinearLayout fonts = findViewById(R.id.fonts);
        for (String family : families) {
            // One face per family is made up front and captured by that row's listener, so a tap
            // needs no lookup.
            final Typeface face = Typeface.create(family, Typeface.NORMAL);
            TextView choice = new TextView(this);
            choice.setText(family);
            choice.setTypeface(face);
            choice.setTextSize(22);
            choice.setPadding(24, 24, 24, 24);
            choice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    choose(face);
                }
            });
            fonts.addView(choice);
        }
    }

    /** Applies the face to every lyric view of the editor, visible and hidden. */
    void choose(Typeface face) {
        // Stored as well as set on the existing views, so the editor can still read the choice
        // after this screen has finished.
        SCOTT_EditVideo.typeface = face;
        TextView[] lyricViews = {SCOTT_EditVideo.lyricsTemp, SCOTT_EditVideo.lyricsTempHidden,
                SCOTT_EditVideo.lyricsMain, SCOTT_EditVideo.lyricsMainHidden,
                SCOTT_EditVideo.lyrics2, SCOTT_EditVideo.lyrics2Hidden,
                SCOTT_EditVideo.lyrics3, SCOTT_EditVideo.lyrics3Hidden,
                SCOTT_EditVideo.lyrics3Alt, SCOTT_EditVideo.lyrics3AltHidden,
                SCOTT_EditVideo.lyrics4, SCOTT_EditVideo.lyrics4Hidden,
                SCOTT_EditVideo.lyrics4Top, SCOTT_EditVideo.lyrics4TopHidden};
        for (TextView lyric : lyricViews) {
            lyric.setTypeface(face);
        }
        // The result code tells the starting screen that a face was chosen; leaving with back
        // instead gives the default cancelled result.
        setResult(RESULT_OK);
        finish();
    }
}
