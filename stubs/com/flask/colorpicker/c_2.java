// Stand-in for the colour picker library's (obfuscated) colour-changed listener.
package com.flask.colorpicker;

public interface c_2 {

    void a(int color);
}
