/*
 * Gives a random opaque colour from one shared Random.
 */
package com.example.asp_win_7.lyricalstatus.ModelClass;

import android.graphics.Color;

import java.util.Random;

public class RandomColorPicker {

    private static final Random random = new Random();

    /** A random opaque colour. */
    public static int getRandomColor() {
        // nextInt(256) gives 0 to 255 for each channel, and Color.rgb sets alpha to 255.
        return Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256));
    }
}
