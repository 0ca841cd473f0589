package com.otaliastudios.cameraview;

/** Part of the camera stand-in (see CameraView): handed to CameraListener.onCameraOpened; the recorder reads none of it. */
public final class CameraOptions {
    CameraOptions() {
    }
}
