/*
 * Static fields written by the song screen and the editor and read by the player. Nothing here
 * resets them between runs, so each value stays until it is overwritten.
 */
package com.example.asp_win_7.lyricalstatus.ModelClass;

import java.util.ArrayList;

/**
 * Values shared by the screens: the video's frame size, the lyric step length handed to the
 * player, where the player starts, the song and the lyric lines.
 */
public class ScreenConfig {

    public static int videoWidth;
    public static int videoHeight;
    public static int currentPosition;
    public static double fps;
    public static String audioPath;
    public static final ArrayList<String> lyrics = new ArrayList<>();
}
