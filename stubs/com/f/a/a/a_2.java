// Stand-in for an obfuscated animation helper's technique enum: only the technique the editor uses,
// each naming the daimajia animations library's technique that it hands on to.
package com.f.a.a;

import com.daimajia.androidanimations.library.Techniques;

public enum a_2 {

    Wobble(Techniques.Wobble);

    final Techniques technique;

    a_2(Techniques technique) {
        this.technique = technique;
    }
}
