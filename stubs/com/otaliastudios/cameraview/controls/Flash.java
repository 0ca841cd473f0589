package com.otaliastudios.cameraview.controls;

/** Part of the camera stand-in (see com.otaliastudios.cameraview.CameraView): the flash modes the recorder switches. */
public enum Flash {
    OFF,
    TORCH
}
