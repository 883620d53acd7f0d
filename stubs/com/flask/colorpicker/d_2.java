// Stand-in for the colour picker library's (obfuscated) colour-selected listener.
package com.flask.colorpicker;

public interface d_2 {

    void a(int selectedColor);
}
