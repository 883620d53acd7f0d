// Stand-in for an obfuscated animation helper: plays a technique on a view through the daimajia
// animations library.
package com.f.a.a;

import android.view.View;

import com.daimajia.androidanimations.library.YoYo;

public class g_2 {

    /** Plays the technique on the view: forever when repeat is set, else repeatCount more times. */
    public static void a(View view, a_2 technique, long duration, long delay, boolean repeat, int repeatCount) {
        YoYo.with(technique.technique)
                .duration(duration)
                .delay(delay)
                .repeat(repeat ? YoYo.INFINITE : repeatCount)
                .playOn(view);
    }
}
