/*
 * Every callback carries the file path, so one listener can tell several voice files apart.
 */
package com.belrebex.qoffice.util.audio;

/**
 * Playback of a voice file: loaded, state changes and progress in percent.
 */
public interface ProgressListener {

    void onLoaded(String path, int state);

    void onStateChanged(String path, int state);

    void onProgress(String path, int progress);
}
