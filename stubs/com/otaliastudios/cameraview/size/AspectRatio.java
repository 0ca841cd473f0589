package com.otaliastudios.cameraview.size;

/** Part of the camera stand-in (see com.otaliastudios.cameraview.CameraView): the width to height ratio of a take. */
public final class AspectRatio {
    private final int x;
    private final int y;

    private AspectRatio(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public static AspectRatio of(int x, int y) {
        return new AspectRatio(x, y);
    }

    public float toFloat() {
        return (float) x / y;
    }
}
