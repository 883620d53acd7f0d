// Stand-in for the FFmpeg Android library's exception: a small replacement, not the library.
package com.github.hiteshsondhi88.libffmpeg.exceptions;

/**
 * Has only a no-argument constructor, while the library's exception takes a message.
 */
public class FFmpegNotSupportedException extends Exception {
}
