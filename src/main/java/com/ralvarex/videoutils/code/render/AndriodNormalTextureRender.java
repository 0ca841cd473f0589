/*
 * Draws a bitmap as a textured quad over whatever is already in the frame, with alpha blending by
 * default, placed by scale, offset and a turn about the screen normal. The inherited
 * surfaceCreated stores the output size and runs initData, which fills the vertex buffer and bakes
 * the projection and model matrices. The override then builds the shader program, looks up its
 * handles and uploads the bitmap, and only after that sets mInitedOk, so drawFrame draws nothing
 * until every checked step has passed. updateTexture swaps the bitmap later, and release frees the
 * texture and the program.
 */
package com.ralvarex.videoutils.code.render;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * 普通的纹理绘制和水印一致
 */

public class AndriodNormalTextureRender extends BaseRender {

    private static final String TAG = "AndriodNormalTextureRender";


    private static final String VERTEXSHADER = ""+
            "attribute vec4 aPosition;\n" +
            "attribute vec4 aTextureCoord;\n" +
            "varying vec2 vTextureCoord;\n" +
            "uniform mat4 modelMatrix;\n" +
            "uniform mat4 projectMatrix;\n" +
            "void main() {\n" +
            "    gl_Position = projectMatrix * modelMatrix * aPosition;\n" +
            "    vTextureCoord = aTextureCoord.xy;\n" +
            "}";

    private static final String FRAGMENTSHADER = "" +
            "precision mediump float;  // highp here doesn't seem to matter\n" +
            "varying vec2 vTextureCoord;\n" +
            "uniform sampler2D sTexture;\n" +
            "void main() {\n" +
            "      gl_FragColor = texture2D(sTexture, vTextureCoord);\n" +
            "}";


    private Bitmap mWaterBitmap;

    /**
     * Four vertices in strip order (bottom-left, bottom-right, top-left, top-right); V is 0 on the
     * top edge (Y = 1) and 1 on the bottom, the reverse of the OES render's layout.
     */
    private  float mTriangleVerticesData[] = {
            // X, Y, Z, U, V
            -1.0f, -1.0f, 0.0f, 0.f, 1.f,
            1.0f, -1.0f, 0.0f, 1.f, 1.f,
            -1.0f, 1.0f, 0.0f, 0.f, 0.f,
            1.0f, 1.0f, 0.0f, 1.f, 0.f,
    };

    private FloatBuffer mTriangleVertices;


    private int maPositionHandle;
    private int maTextureHandle;

    private int projectMatrixHandle;
    private int modelMatrixHandle;

    private int glUniformTexture;


    /**
     * GL texture name set by surfaceCreated or updateTexture; drawFrame binds it, getTextureId
     * returns it, and release sets it to -1 after deleting it.
     */
    private int mTextureID = -12345;

    private float[] modelMatrix = new float[16];
    private float[] projectMatrix = new float[16];

    /**
     * Placement in the quad's own units, where 1 means the full screen on that axis; initData
     * stretches the long-axis pair by the aspect ratio before building the model matrix.
     */
    private float xScale, yScale;
    private float xTransform, yTransform;
    private float zRotation;

    private boolean mUseBlend;//使用是否混合，如果图片本身包含alpha信息这样就要使用blend混合

    public AndriodNormalTextureRender(Bitmap bitmap, float xScale, float yScale, float xTransform, float yTransform, float zRotation) {
        this(bitmap, xScale, yScale, xTransform, yTransform, zRotation, true);
    }

    public AndriodNormalTextureRender(Bitmap bitmap, float xScale, float yScale, float xTransform, float yTransform, float zRotation, boolean useBlend) {
        this.mWaterBitmap = bitmap;
        this.xScale = xScale;
        this.yScale = yScale;
        this.xTransform = xTransform;
        this.yTransform = yTransform;
        // Stored negated because rotateM turns counterclockwise for a positive angle in this y-up
        // space, so a positive zRotation from the caller turns the image clockwise on screen.
        this.zRotation = -zRotation;
        this.mUseBlend = useBlend;
    }

    @Override
    public void drawFrame(SurfaceTexture st, long currentTimesStamp) {

        // mInitedOk stays false if any checked setup step in surfaceCreated failed, so nothing is
        // drawn with a missing program or attribute.
        if (!mInitedOk) return;

        GLES20.glUseProgram(mProgram);
        // Source-over blending lets the bitmap's alpha show the frame underneath; it is switched
        // off again after the draw so later renders are not blended.
        if (mUseBlend) {
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        }

        // The buffer's position is the start offset the client-side pointer reads from, so it is
        // moved to float 0 for XYZ here and to float 3 for UV below, each with the 20-byte stride
        // of one vertex.
        mTriangleVertices.position(TRIANGLE_VERTICES_DATA_POS_OFFSET);
        GLES20.glVertexAttribPointer(maPositionHandle, 3, GLES20.GL_FLOAT, false,
                TRIANGLE_VERTICES_DATA_STRIDE_BYTES, mTriangleVertices);



        GLES20.glEnableVertexAttribArray(maPositionHandle);

        mTriangleVertices.position(TRIANGLE_VERTICES_DATA_UV_OFFSET);
        GLES20.glVertexAttribPointer(maTextureHandle, 2, GLES20.GL_FLOAT, false,
                TRIANGLE_VERTICES_DATA_STRIDE_BYTES, mTriangleVertices);
        GLES20.glEnableVertexAttribArray(maTextureHandle);


        // Unit 1 is bound and the sampler uniform is set to the same unit; the two must change
        // together.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureID);
        GLES20.glUniform1i(glUniformTexture,1);

        GLES20.glUniformMatrix4fv(modelMatrixHandle,1,false,modelMatrix,0);
        GLES20.glUniformMatrix4fv(projectMatrixHandle,1,false,projectMatrix,0);

        // Four vertices drawn as a triangle strip make the two triangles of the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        GLES20.glDisableVertexAttribArray(maPositionHandle);
        GLES20.glDisableVertexAttribArray(maTextureHandle);

        if (mUseBlend) {
            GLES20.glDisable(GLES20.GL_BLEND);
        }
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

        float xsize,ysize;
        // The ratio is long side over short side whichever way round the output is, so it is at
        // least 1; 1280x720 and 720x1280 both give 1.778.
        if (mOutputWidth > mOutputHeight) {
            xsize = mOutputWidth;
            ysize = mOutputHeight;
        } else {
            xsize = mOutputHeight;
            ysize = mOutputWidth;
        }

        float ratio = xsize / ysize;

        // The projection spans ±ratio on the long axis and ±1 on the short one, so one unit covers
        // the same number of pixels in x and y; at 1920x1080 that is 540 pixels each way, and a
        // turn does not skew the image.
        if (mOutputWidth > mOutputHeight) {
            Matrix.orthoM(projectMatrix,0,-ratio,ratio,-1.f,1.f,-1.f,1.f);
        } else {
            Matrix.orthoM(projectMatrix,0,-1.f,1.f,-ratio,ratio,-1.f,1.f);
        }

        // Scale and offset on the long axis are stretched by ratio so 1.0 still means the full
        // screen on that axis. For example, at 1920x1080 an xScale of 0.5 becomes 0.889, which is
        // half of ±1.778. The stretched values are kept in locals, so the fields keep the values
        // passed in. Square output takes the else branch with ratio 1.
        float sx = xScale, sy = yScale, tx = xTransform, ty = yTransform;
        if (mOutputWidth > mOutputHeight) {
            sx = xScale * ratio;
            tx = xTransform * ratio;
        } else {
            sy = yScale * ratio;
            ty = yTransform * ratio;
        }

        // Each call post-multiplies, giving T·R·S, so vertices are scaled first, then turned, then
        // moved; scaling after the turn would skew a non-uniform scale.
        Matrix.setIdentityM(modelMatrix, 0);
        Matrix.translateM(modelMatrix,0,tx,ty,0);
        if (zRotation != 0) {
            Matrix.rotateM(modelMatrix,0,zRotation,0,0,1.f);
        }

        Matrix.scaleM(modelMatrix,0,sx,sy,1.f);

    }

    @Override
    public void release() {
        super.release();
        // Setting -1 after the delete lets a second release skip it; super.release is empty in the
        // base class.
        if (mTextureID != -1) {
            int[] textures = new int[1];
            textures[0] = mTextureID;
            GLES20.glDeleteTextures(1, textures, 0);
            mTextureID = -1;
        }
        if (mProgram > 0) {
            GLES20.glDeleteProgram(mProgram);
            mProgram = -1;
        }
    }

    @Override
    public void surfaceCreated(int inputWidth, int inputHeight, int outputWidth, int outputHeight) {
        super.surfaceCreated(inputWidth, inputHeight, outputWidth, outputHeight);

        // Built after super.surfaceCreated has already run initData, which only does CPU-side work
        // and so does not need the program.
        mProgram = OpenglUtils.createProgram(VERTEXSHADER,FRAGMENTSHADER);
        // Each early return leaves mInitedOk false; the three uniform lookups below are not
        // checked.
        if (mProgram == 0) {
            return;
        }
        maPositionHandle = GLES20.glGetAttribLocation(mProgram,"aPosition");
        OpenglUtils.checkGlError("glGetAttribLocation aPosition");
        if (maPositionHandle == -1) {
            return;
        }
        maTextureHandle = GLES20.glGetAttribLocation(mProgram,"aTextureCoord");
        OpenglUtils.checkGlError("glGetAttribLocation aTextureCoord");
        if (maTextureHandle == -1) {
            return;
        }

        glUniformTexture = GLES20.glGetUniformLocation(mProgram,"sTexture");

        modelMatrixHandle = GLES20.glGetUniformLocation(mProgram,"modelMatrix");

        projectMatrixHandle = GLES20.glGetUniformLocation(mProgram,"projectMatrix");

        // Uploads the constructor's bitmap as the texture drawFrame binds.
        mTextureID = OpenglUtils.createNormalTextureId(mWaterBitmap,false);

        mInitedOk = true;

    }

    /**
     * 更新纹理
     * @param bm
     */
    public void updateTexture(Bitmap bm) {
        // Deletes the old texture before creating the new one, so repeated updates do not pile up
        // GL textures; like every GLES20 call here it needs the GL context current on the calling
        // thread.
        if(mTextureID != -1){
            int[] textures = new int[1];
            textures[0] = mTextureID;
            GLES20.glDeleteTextures(1, textures, 0);
        }
        this.mWaterBitmap = bm;
        mTextureID = OpenglUtils.createNormalTextureId(mWaterBitmap,false);
    }
}
