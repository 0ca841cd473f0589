package com.otaliastudios.cameraview;

/** Part of the camera stand-in (see CameraView): the error handed to CameraListener.onCameraError. */
public class CameraException extends RuntimeException {
    CameraException(String message) {
        super(message);
    }
}
