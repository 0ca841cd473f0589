/*
 * Draws an external OES texture, the kind a SurfaceTexture fills, onto a quad placed by scale,
 * position and a turn about the screen normal. The constructor turns a 0..1 position with y
 * pointing down into centred GL units with y up. The inherited surfaceCreated stores the sizes and
 * runs initData to build the vertex buffer and matrices. The override then compiles the
 * external-sampler program, checks every handle and creates the OES texture that getTextureId
 * returns. Each drawFrame reads the SurfaceTexture's current transform, so the sampled region and
 * orientation follow the image it holds.
 */
package com.ralvarex.videoutils.code.render;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * 采用普通的方式创建oes纹理，并绘制在视频本身上面
 */

public class AndroidOESTextureRender extends BaseRender {
    private static final String TAG = "OESTextureRender";

    private static final String VERTEXSHADER = "" +
            "uniform mat4 modelMatrix;\n" +
            "uniform mat4 uSTMatrix;\n" +
            "uniform mat4 projectMatrix;\n" +
            "attribute vec4 aPosition;\n" +
            "attribute vec4 aTextureCoord;\n" +
            "varying vec2 vTextureCoord;\n" +
            "void main() {\n" +
            "  gl_Position = projectMatrix * modelMatrix * aPosition;\n" +
            "  vTextureCoord = (uSTMatrix * aTextureCoord).xy;\n" +
            "}\n";

    private static final String FRAGMENTSHADER = "" +
            "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;\n" +
            "varying vec2 vTextureCoord;\n" +
            "uniform samplerExternalOES sTexture;\n" +
            "void main() {\n" +
            "  gl_FragColor = texture2D(sTexture, vTextureCoord);\n" +
            "}\n";


    // 顶点数据
    private float[] mTriangleVerticesData = {
            // X, Y, Z, U, V
            -1.0f, -1.0f, 0.0f, 0.f, 0.f,
            1.0f, -1.0f, 0.0f, 1.f, 0.f,
            -1.0f, 1.0f, 0.0f, 0.f, 1.f,
            1.0f, 1.0f, 0.0f, 1.f, 1.f,
    };

    /**
     * Direct native-order copy of the vertex array; there V is 0 on the bottom edge, unlike the
     * bitmap render, and uSTMatrix maps these coordinates into the latched image.
     */
    private FloatBuffer mTriangleVertices;

    private int maPositionHandle;
    private int maTextureHandle;
    private int muSTMatrixHandle;
    private int modelMatrixHandle;
    private int projectMatrixHandle;

    private float[] modelMatrix = new float[16];
    private float[] projectMatrix = new float[16];

    /**
     * Per-frame texture transform; initData sets it to identity and each drawFrame overwrites it
     * from the SurfaceTexture.
     */
    private float[] mSTMatrix = new float[16];

    private int mTextureID = -12345;
    private float xScale;
    private float yScale;
    private float xTransform;
    private float yTransform;
    /**
     * Holds the negated angle, as in the bitmap render, so a positive rotate turns the image
     * clockwise on screen.
     */
    private float mRotation = 0;


    /**
     * 位置取值在(0,1)之间，会转换为(-1,1)之间的顶点坐标，y方向翻转
     *
     * @param xScale
     * @param yScale
     * @param xPosition
     * @param yPosition
     * @param rotate 变换角度
     */

    public AndroidOESTextureRender(float xScale, float yScale, float xPosition, float yPosition, float rotate) {
        this.xScale = xScale;
        this.yScale = yScale;
        // Maps 0..1 to -1..1 with 0.5 as the centre: an xPosition of 0.25 gives -0.5, left of
        // centre.
        this.xTransform = (xPosition - .5f) * 2.f;
        // Flips y so that 0 is the top: a yPosition of 0.25 gives (0.5 - 0.25) * 2 = 0.5, the
        // upper half, and 1 gives -1, the bottom edge.
        this.yTransform = (0.5f - yPosition) * 2;
        this.mRotation = -rotate;
    }

    @Override
    public void drawFrame(SurfaceTexture st, long currentTimesStamp) {
        if (!mInitedOk) return;

        // Reads the transform for the image st last latched; this method does not latch one, so
        // the caller updates the SurfaceTexture before drawing.
        st.getTransformMatrix(mSTMatrix);//获取变换矩阵

        GLES20.glUseProgram(mProgram);
        // The sampler uniform is never set, so it keeps its linked default of 0, which matches the
        // unit bound here.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTextureID);

        // Same interleaved layout as the bitmap render: XYZ from float 0, UV from float 3, with a
        // 20-byte stride.
        mTriangleVertices.position(TRIANGLE_VERTICES_DATA_POS_OFFSET);
        GLES20.glVertexAttribPointer(maPositionHandle, 3, GLES20.GL_FLOAT, false,
                TRIANGLE_VERTICES_DATA_STRIDE_BYTES, mTriangleVertices);

        GLES20.glEnableVertexAttribArray(maPositionHandle);

        mTriangleVertices.position(TRIANGLE_VERTICES_DATA_UV_OFFSET);
        GLES20.glVertexAttribPointer(maTextureHandle, 2, GLES20.GL_FLOAT, false,
                TRIANGLE_VERTICES_DATA_STRIDE_BYTES, mTriangleVertices);
        GLES20.glEnableVertexAttribArray(maTextureHandle);

        GLES20.glUniformMatrix4fv(modelMatrixHandle, 1, false, modelMatrix, 0);
        GLES20.glUniformMatrix4fv(projectMatrixHandle, 1, false, projectMatrix, 0);
        GLES20.glUniformMatrix4fv(muSTMatrixHandle, 1, false, mSTMatrix, 0);

        // No blending is enabled, so the quad overwrites whatever is beneath it.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        GLES20.glDisableVertexAttribArray(maPositionHandle);
        GLES20.glDisableVertexAttribArray(maTextureHandle);

        GLES20.glUseProgram(0);
    }

    @Override
    public int getTextureId() {
        return mTextureID;
    }

    @Override
    public void initData() {
        //初始化坐标数据
        mTriangleVertices = ByteBuffer.allocateDirect(mTriangleVerticesData.length
                * FLOAT_SIZE_BYTES).order(ByteOrder.nativeOrder()).asFloatBuffer();
        mTriangleVertices.put(mTriangleVerticesData).position(0);

        // 初始化坐标相关矩阵
        float xsize, ysize;
        // Same aspect handling as the bitmap render: the ratio is long side over short, and the
        // projection spans ±ratio on the long axis so that units are square in pixels; 720x1280
        // gives y from -1.778 to 1.778.
        if (mOutputWidth > mOutputHeight) {
            xsize = mOutputWidth;
            ysize = mOutputHeight;
        } else {
            xsize = mOutputHeight;
            ysize = mOutputWidth;
        }

        //这个边长比例
        float ratio = xsize / ysize;

        if (mOutputWidth > mOutputHeight) {
            Matrix.orthoM(projectMatrix, 0, -ratio, ratio, -1.0f, 1.0f, -1.0f, 1.0f);
        } else {
            Matrix.orthoM(projectMatrix, 0, -1.f, 1.f, -ratio, ratio, -1.0f, 1.0f);
        }

        float sx = xScale, sy = yScale, tx = xTransform, ty = yTransform;
        if (mOutputWidth > mOutputHeight) {

            // Stretches the long axis by ratio in locals, the same as in the bitmap render, so the
            // fields keep the values passed in.
            sx = xScale * ratio;
            tx = xTransform * ratio;
        } else {
            sy = yScale * ratio;
            ty = yTransform * ratio;
        }


        // Each multiplyMM puts the new matrix on the left, so the steps compose as T·R·S: scale
        // first, then turn, then translate, the same result the bitmap render gets with
        // translateM, rotateM and scaleM.
        float [] tempMatrix = new float[16];
        Matrix.setIdentityM(modelMatrix,0);
        Matrix.setIdentityM(tempMatrix,0);
        //修改缩放比
        Matrix.scaleM(tempMatrix, 0, sx, sy, 1);
        Matrix.multiplyMM(modelMatrix, 0, tempMatrix, 0, modelMatrix, 0);

        //旋转变换
        if (mRotation != 0){
            Matrix.setIdentityM(tempMatrix, 0);
            Matrix.rotateM(tempMatrix, 0, mRotation, 0, 0, 1.f);
            Matrix.multiplyMM(modelMatrix, 0, tempMatrix, 0, modelMatrix, 0);
        }

        //平移变换(单位矩阵)
        Matrix.setIdentityM(tempMatrix, 0);
        Matrix.translateM(tempMatrix, 0, tx, ty, 0);
        Matrix.multiplyMM(modelMatrix, 0, tempMatrix, 0, modelMatrix, 0);
        //STMatrix
        Matrix.setIdentityM(mSTMatrix, 0);
    }

    @Override
    public void release() {
        // Only the program is freed here; setting -1 lets a repeat call skip the delete.
        if (mProgram > 0) {
            GLES20.glDeleteProgram(mProgram);
            mProgram = -1;
        }
    }

    @Override
    public void surfaceCreated(int inputWidth, int inputHeight, int outputWidth, int outputHeight) {
        super.surfaceCreated(inputWidth, inputHeight, outputWidth, outputHeight);

        mProgram = OpenglUtils.createProgram(VERTEXSHADER, FRAGMENTSHADER);
        if (mProgram == 0) {
            return;
        }

        maPositionHandle = GLES20.glGetAttribLocation(mProgram, "aPosition");
        OpenglUtils.checkGlError("glGetAttribLocation aPosition");
        if (maPositionHandle == -1) {
            return;
        }
        maTextureHandle = GLES20.glGetAttribLocation(mProgram, "aTextureCoord");
        OpenglUtils.checkGlError("glGetAttribLocation aTextureCoord");
        if (maTextureHandle == -1) {
            return;
        }
        // Unlike in the bitmap render, each uniform lookup is checked as well; any -1 returns with
        // mInitedOk still false, so drawFrame stays a no-op.
        modelMatrixHandle = GLES20.glGetUniformLocation(mProgram, "modelMatrix");
        OpenglUtils.checkGlError("glGetUniformLocation uMVPMatrix");
        if (modelMatrixHandle == -1) {
            return;
        }

        projectMatrixHandle = GLES20.glGetUniformLocation(mProgram, "projectMatrix");
        OpenglUtils.checkGlError("glGetUniformLocation projectMatrix");
        if (projectMatrixHandle == -1) {
            return;
        }
        muSTMatrixHandle = GLES20.glGetUniformLocation(mProgram, "uSTMatrix");
        OpenglUtils.checkGlError("glGetUniformLocation uSTMatrix");
        if (muSTMatrixHandle == -1) {
            return;
        }

        // Creates the external texture name that drawFrame binds as GL_TEXTURE_EXTERNAL_OES and
        // getTextureId returns.
        mTextureID = OpenglUtils.createOESTextureId();

        mInitedOk = true;
    }

}
