/*
 * Base for the GL renders: holds the input and output sizes, the program id and the mInitedOk flag
 * that drawFrame checks. surfaceCreated stores the sizes before it calls initData, so initData can
 * size its projection from them.
 */
package com.ralvarex.videoutils.code.render;

import android.content.Context;
import android.graphics.SurfaceTexture;

public abstract class BaseRender {

    private static final String TAG = "BaseRender";

    public boolean mInitedOk = false;


    public   int mInputWidth ;
    public int mInputHeight;
    public int mOutputWidth;
    public int mOutputHeight;

    public Context mContext;

    public int mProgram;

    public static final int FLOAT_SIZE_BYTES = 4;


    public static final int TRIANGLE_VERTICES_DATA_POS_OFFSET = 0;

    public static final int TRIANGLE_VERTICES_DATA_UV_OFFSET = 3;

    /**
     * One vertex is five floats, XYZ then UV, so the stride is 20 bytes; the two offsets above
     * count floats, not bytes.
     */
    public static final int TRIANGLE_VERTICES_DATA_STRIDE_BYTES = 5 * FLOAT_SIZE_BYTES;

    public void surfaceCreated(int inWidth, int inHeight, int outWidth, int outHeight) {
        mInputHeight = inHeight;
        mInputWidth = inWidth;
        mOutputWidth = outWidth;
        mOutputHeight = outHeight;
        initData();
    }

    public abstract void drawFrame(SurfaceTexture st, long currentTimesStamp) ;

    public abstract int getTextureId();

    public abstract void initData();

    public void release(){};

    /**
     * 针对旋转的角度进行设置
     * @param degree
     */
    public void updateOesRotation(int degree) {}

}
