// Stand-in for the FFmpeg Android library's execute response handler: a small replacement, not the
// library. Called on the main thread, with ffmpeg's output.
package com.github.hiteshsondhi88.libffmpeg;

/**
 * Lacks the library's onProgress(String) callback, so this stub cannot receive ffmpeg's output
 * line by line while a command runs.
 */
public interface FFmpegExecuteResponseHandler {

    void onStart();

    void onFinish();

    void onFailure(String message);

    void onSuccess(String message);
}
