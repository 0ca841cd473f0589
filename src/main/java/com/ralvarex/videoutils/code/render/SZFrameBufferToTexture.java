/*
 * Drawing is redirected into a texture through a fixed call order. setFboSize records the size and
 * drops any GL objects made for another size. bindRenderToTextureFramebuffer builds the objects if
 * none exist, saves the current viewport and switches the target. unBindRenderToTextureFramebuffer
 * switches back and restores that viewport. savedViewport has one slot, so a second bind before
 * unbind overwrites the viewport to return to, and every call needs the GL context current.
 */
package com.ralvarex.videoutils.code.render;

import android.opengl.GLES20;

/**
 * A framebuffer with a color texture of the size set by setFboSize: drawing between bind and
 * unbind lands in the texture. With a depth buffer when constructed with true. The GL objects are
 * made on the first bind, on the thread whose context is current.
 */
public class SZFrameBufferToTexture {
    private final boolean withDepth;
    private int fboWidth;
    private int fboHeight;
    private int framebufferId = 0;
    private int textureId = 0;
    private int depthBufferId = 0;
    private final int[] savedViewport = new int[4];

    public SZFrameBufferToTexture() {
        this(false);
    }

    public SZFrameBufferToTexture(boolean withDepth) {
        this.withDepth = withDepth;
    }

    public void setFboSize(int width, int height) {
        // A new size deletes the old objects so the next bind rebuilds them; for example, 720x1280
        // followed by 720x1280 keeps them, while a later 1080x1920 destroys them.
        if (width != fboWidth || height != fboHeight) {
            destroyFramebuffer();
        }
        this.fboWidth = width;
        this.fboHeight = height;
    }

    private void createFramebuffer() {
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        textureId = ids[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        // Null data reserves the texture's storage without uploading pixels, so its contents are
        // undefined until something is drawn into it.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, fboWidth, fboHeight, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        // Nearest filtering without mipmaps and clamp-to-edge wrapping keep a texture of any size
        // complete in GLES 2.0.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

        GLES20.glGenFramebuffers(1, ids, 0);
        framebufferId = ids[0];
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, textureId, 0);
        if (withDepth) {
            GLES20.glGenRenderbuffers(1, ids, 0);
            depthBufferId = ids[0];
            GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, depthBufferId);
            // The 16-bit depth storage is the same size as the color texture, which a complete
            // framebuffer requires.
            GLES20.glRenderbufferStorage(GLES20.GL_RENDERBUFFER, GLES20.GL_DEPTH_COMPONENT16, fboWidth, fboHeight);
            GLES20.glFramebufferRenderbuffer(GLES20.GL_FRAMEBUFFER, GLES20.GL_DEPTH_ATTACHMENT,
                    GLES20.GL_RENDERBUFFER, depthBufferId);
            GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, 0);
        }
        // The default target is bound again so that creating the objects leaves no framebuffer
        // bound; the bind method binds it itself straight after.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        OpenglUtils.checkGlError("createFramebuffer");
    }

    /**
     * Draws go to the texture from here on, with the viewport set to the texture's size.
     */
    public void bindRenderToTextureFramebuffer() {
        if (framebufferId == 0) {
            createFramebuffer();
        }
        // The viewport is read before switching so that unbind can restore it.
        GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, savedViewport, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId);
        GLES20.glViewport(0, 0, fboWidth, fboHeight);
    }

    /**
     * Back to the window (or pbuffer) surface and the viewport it had before bind.
     */
    public void unBindRenderToTextureFramebuffer() {
        // Binding 0 returns drawing to the context's default surface.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glViewport(savedViewport[0], savedViewport[1], savedViewport[2], savedViewport[3]);
    }

    public int getTextureId() {
        // This is 0 before the first bind and after destroyFramebuffer.
        return textureId;
    }

    public void destroyFramebuffer() {
        int[] ids = new int[1];
        // Each id is checked and then zeroed, so destroying twice does nothing and the next bind
        // creates fresh objects.
        if (framebufferId != 0) {
            ids[0] = framebufferId;
            GLES20.glDeleteFramebuffers(1, ids, 0);
            framebufferId = 0;
        }
        if (textureId != 0) {
            ids[0] = textureId;
            GLES20.glDeleteTextures(1, ids, 0);
            textureId = 0;
        }
        if (depthBufferId != 0) {
            ids[0] = depthBufferId;
            GLES20.glDeleteRenderbuffers(1, ids, 0);
            depthBufferId = 0;
        }
    }
}
