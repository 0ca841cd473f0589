/*
 * Exposes two native methods, one taking an AssetManager and one turning a Bitmap into floats,
 * from the "photo" library that the class loads on initialization.
 */
package com.tallerex.ncnn_cutout;

import android.content.res.AssetManager;
import android.graphics.Bitmap;

public class Photo
{
    public native boolean Init(AssetManager mgr);

    public native float[] Process(Bitmap bmp);

    static {
        System.loadLibrary("photo");
    }
}
