package com.otaliastudios.cameraview;

/**
 * Part of the camera stand-in (see CameraView): the callbacks the recorder overrides, called on the main
 * thread. The pause and resume callbacks are those of the modified CameraView the app was written against.
 */
public abstract class CameraListener {
    public void onCameraOpened(CameraOptions options) {
    }

    public void onCameraClosed() {
    }

    public void onCameraError(CameraException exception) {
    }

    /** Never called by the stand-in, which has no orientation sensor. */
    public void onOrientationChanged(int orientation) {
    }

    public void onVideoTaken(VideoResult result) {
    }

    /** A picture of takePicture() (the selfie screen). */
    public void onPictureTaken(PictureResult result) {
    }

    public void onVideoRecordingStart() {
    }

    public void onVideoRecordingPause() {
    }

    public void onVideoRecordingResume() {
    }

    public void onVideoRecordingEnd() {
    }
}
