package com.otaliastudios.cameraview.controls;

/** Part of the camera stand-in (see com.otaliastudios.cameraview.CameraView): the camera that faces the user or away. */
public enum Facing {
    BACK,
    FRONT
}
