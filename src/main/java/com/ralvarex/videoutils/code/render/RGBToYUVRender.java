package com.ralvarex.videoutils.code.render;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Converts an RGBA texture of the input size into YUV 4:2:0 bytes packed four to an RGBA pixel, so
 * that glReadPixels of a (width / 4) x (height * 3 / 2) target gives the frame top row first: the
 * Y plane, then height / 2 chroma rows of width bytes, each a U half then a V half (I420) or
 * interleaved UV (NV12) or VU (NV21). Any other color format copies the texture unchanged, top row
 * first.
 */
public class RGBToYUVRender {
    private static final int FOURCC_I420 = 808596553;
    private static final int FOURCC_NV12 = 842094158;
    private static final int FOURCC_NV21 = 825382478;

    private static final String VERTEX_SHADER = ""
            + "attribute vec4 aPosition;\n"
            + "void main() {\n"
            + "    gl_Position = aPosition;\n"
            + "}";

    private static final String FRAGMENT_SHADER = ""
            + "#ifdef GL_FRAGMENT_PRECISION_HIGH\n"
            + "precision highp float;\n"
            + "#else\n"
            + "precision mediump float;\n"
            + "#endif\n"
            + "uniform sampler2D sTexture;\n"
            + "uniform vec2 uSize;\n"        // input width, height in pixels
            + "uniform float uFormat;\n"     // 0 I420, 1 NV12, 2 NV21, 3 copy
            + "vec3 rgbAt(float column, float row) {\n"
            + "    vec2 uv = vec2((column + 0.5) / uSize.x, 1.0 - (row + 0.5) / uSize.y);\n"
            + "    return texture2D(sTexture, uv).rgb;\n"
            + "}\n"
            + "float lumaAt(float column, float row) {\n"
            + "    vec3 c = rgbAt(column, row);\n"
            + "    return dot(c, vec3(0.257, 0.504, 0.098)) + 0.0625;\n"
            + "}\n"
            + "vec2 chromaAt(float column, float chromaRow) {\n"
            + "    vec3 c = rgbAt(column + 0.5, chromaRow * 2.0 + 0.5);\n"
            + "    float u = dot(c, vec3(-0.148, -0.291, 0.439)) + 0.5;\n"
            + "    float v = dot(c, vec3(0.439, -0.368, -0.071)) + 0.5;\n"
            + "    return vec2(u, v);\n"
            + "}\n"
            + "float sampleAt(float row, float b) {\n"
            + "    if (row < uSize.y) {\n"
            + "        return lumaAt(b, row);\n"
            + "    }\n"
            + "    float chromaRow = row - uSize.y;\n"
            + "    float halfWidth = uSize.x / 2.0;\n"
            + "    if (uFormat < 0.5) {\n"
            + "        if (b < halfWidth) {\n"
            + "            return chromaAt(b * 2.0, chromaRow).x;\n"
            + "        }\n"
            + "        return chromaAt((b - halfWidth) * 2.0, chromaRow).y;\n"
            + "    }\n"
            + "    float pair = floor(b / 2.0);\n"
            + "    vec2 uv = chromaAt(pair * 2.0, chromaRow);\n"
            + "    bool first = (b - pair * 2.0) < 0.5;\n"
            + "    if (uFormat < 1.5) {\n"
            + "        return first ? uv.x : uv.y;\n"
            + "    }\n"
            + "    return first ? uv.y : uv.x;\n"
            + "}\n"
            + "void main() {\n"
            + "    float x = floor(gl_FragCoord.x);\n"
            + "    float row = floor(gl_FragCoord.y);\n"
            + "    if (uFormat > 2.5) {\n"
            + "        gl_FragColor = texture2D(sTexture, vec2(gl_FragCoord.x / uSize.x, 1.0 - gl_FragCoord.y / uSize.y));\n"
            + "        return;\n"
            + "    }\n"
            + "    float b = x * 4.0;\n"
            + "    gl_FragColor = vec4(sampleAt(row, b), sampleAt(row, b + 1.0), sampleAt(row, b + 2.0), sampleAt(row, b + 3.0));\n"
            + "}";

    private static final float[] QUAD = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,
    };

    private final FloatBuffer quad;
    private volatile int colorformat;
    private int program = 0;
    private int positionHandle;
    private int textureHandle;
    private int sizeHandle;
    private int formatHandle;
    private int inputWidth;
    private int inputHeight;

    public RGBToYUVRender() {
        quad = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        quad.put(QUAD).position(0);
    }

    public void setColorformat(int colorformat) {
        this.colorformat = colorformat;
    }

    /**
     * Builds the program; needs the GL context current. The output size follows from the input
     * size and the format, so only the input size is kept.
     */
    public void surfaceCreated(int inputWidth, int inputHeight, int outputWidth, int outputHeight) {
        this.inputWidth = inputWidth;
        this.inputHeight = inputHeight;
        program = OpenglUtils.createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        positionHandle = GLES20.glGetAttribLocation(program, "aPosition");
        textureHandle = GLES20.glGetUniformLocation(program, "sTexture");
        sizeHandle = GLES20.glGetUniformLocation(program, "uSize");
        formatHandle = GLES20.glGetUniformLocation(program, "uFormat");
        OpenglUtils.checkGlError("RGBToYUVRender surfaceCreated");
    }

    private float formatCode() {
        switch (colorformat) {
            case FOURCC_I420:
                return 0f;
            case FOURCC_NV12:
                return 1f;
            case FOURCC_NV21:
                return 2f;
            default:
                return 3f;
        }
    }

    /**
     * Draws the converted frame into the bound target; the time stamp is not needed for that.
     */
    public void drawFrame(int textureId, long timeStamp) {
        if (program == 0) {
            return;
        }
        GLES20.glUseProgram(program);
        GLES20.glDisable(GLES20.GL_BLEND);
        quad.position(0);
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 8, quad);
        GLES20.glEnableVertexAttribArray(positionHandle);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(textureHandle, 0);
        GLES20.glUniform2f(sizeHandle, inputWidth, inputHeight);
        GLES20.glUniform1f(formatHandle, formatCode());
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
    }

    public void release() {
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            program = 0;
        }
    }
}
