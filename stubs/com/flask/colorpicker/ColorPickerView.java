// Stand-in for the colour picker library's view (not served): a small working replacement. It
// draws the hues from left to right, from full brightness at the top to black at the bottom, and
// turns a touch into the colour under it.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {

    private Bitmap colors;
    private OnColorChangedListener changedListener;
    private OnColorSelectedListener selectedListener;

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addOnColorChangedListener(OnColorChangedListener listener) {
        // Replaces any earlier listener, unlike the library's view, which keeps a list and calls
        // every listener added. addOnColorSelectedListener works the same way.
        changedListener = listener;
    }

    public void addOnColorSelectedListener(OnColorSelectedListener listener) {
        selectedListener = listener;
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        if (width == 0 || height == 0) {
            return;
        }
        int[] pixels = new int[width * height];
        float[] hsv = {0f, 1f, 1f};
        for (int y = 0; y < height; y++) {
            hsv[2] = 1f - (float) y / height;
            for (int x = 0; x < width; x++) {
                hsv[0] = 360f * x / width;
                pixels[y * width + x] = Color.HSVToColor(hsv);
            }
        }
        colors = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (colors != null) {
            canvas.drawBitmap(colors, 0, 0, null);
        }
    }

    /** Calls the changed listener while the finger moves and the selected listener on release. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (colors == null) {
            return false;
        }
        int x = Math.max(0, Math.min(colors.getWidth() - 1, (int) event.getX()));
        int y = Math.max(0, Math.min(colors.getHeight() - 1, (int) event.getY()));
        int color = colors.getPixel(x, y);
        if (changedListener != null) {
            changedListener.onColorChanged(color);
        }
        if (event.getAction() == MotionEvent.ACTION_UP && selectedListener != null) {
            selectedListener.onColorSelected(color);
        }
        return true;
    }
}
