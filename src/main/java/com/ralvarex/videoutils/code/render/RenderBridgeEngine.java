package com.ralvarex.videoutils.code.render;

/**
 * What the offscreen workers draw: set up once the GL surface of the output size exists, then one
 * frame per drawSelf until isEnd.
 */
public interface RenderBridgeEngine {
    void surfaceCreated(int width, int height);

    /**
     * Presentation time of the frame the next drawSelf draws, in microseconds.
     */
    long getDrawTime();

    void drawSelf();

    boolean isEnd();
}
