package com.otaliastudios.cameraview;

/** Part of the camera stand-in (see CameraView): handed to CameraListener.onVideoTaken once the file is written. */
public final class VideoResult {
    VideoResult() {
    }
}
