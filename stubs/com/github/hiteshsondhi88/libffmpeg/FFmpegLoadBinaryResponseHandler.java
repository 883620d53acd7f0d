// Stand-in for the FFmpeg Android library's load response handler: a small replacement, not the
// library. Called on the main thread.
package com.github.hiteshsondhi88.libffmpeg;

public interface FFmpegLoadBinaryResponseHandler {

    void onStart();

    void onFinish();

    void onFailure();

    void onSuccess();
}
