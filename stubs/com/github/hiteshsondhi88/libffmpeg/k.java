// Stand-in for the FFmpeg Android library's (obfuscated) response handler: a small replacement,
// not the library. a: started, d: succeeded, c: failed, b: finished. Called on the main thread.
package com.github.hiteshsondhi88.libffmpeg;

public interface k {

    void a();

    void b();

    void c();

    void d();
}
