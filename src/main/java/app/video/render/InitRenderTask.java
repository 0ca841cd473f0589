/*
 * Render-thread task that rebuilds the native renderer. It drops any existing handle and gets a
 * new one, then sets the mode and size, the file paths with a locale-chosen watermark, the GL view
 * and the user map config, and finally unpauses drawing.
 */
package app.video.render;

import java.util.Locale;

public class InitRenderTask implements VideoRenderer.Task{
    public final VideoRenderer  renderer;
    public final String userMapConfig;

    public InitRenderTask(VideoRenderer renderer,String userMapConfig) {
        this.renderer = renderer;
        this.userMapConfig = userMapConfig;
    }

    @Override
    public void run() {
        // Releasing first always leaves renderHandle at -1, so the setup block below runs on every
        // call.
        if (renderer.renderHandle != -1) {
            renderer.releaseRender();
        }

        if (renderer.renderHandle == -1) {
            renderer.renderHandle = renderer. videoNative.getInstance();
            renderer. videoNative.setRenderModelAndFrame(renderer.renderHandle, renderer.renderMode, renderer.renderWidth, renderer.renderHeight, VideoRenderer.pcmAacPath);
            String local = Locale.getDefault().toString();
            String watermarkLocale = VideoRenderer.watermarkPath;
            // Chinese locales get the Chinese watermark
            if (local.contains("zh") && local.contains("Hans")) {
                watermarkLocale = VideoRenderer.watermarkCnPath;
            } else if (local.contains("zh") && local.contains("Hant")) {
                watermarkLocale = VideoRenderer.watermarkCnPath;
            } else if (local.contains("zh")) {
                watermarkLocale = VideoRenderer.watermarkCnPath;
            }
            renderer. videoNative.setPathList(renderer.renderHandle, VideoRenderer.cacheDir, VideoRenderer.tempDir, VideoRenderer.cacheDir, VideoRenderer.tempDir, VideoRenderer.tempDir, VideoRenderer.rootDir, watermarkLocale, renderer.watermarkEnabled);
            // Uses the surface size stored by onSurfaceChanged.
            renderer. videoNative.initGLView(renderer.renderHandle, renderer.surfaceWidth, renderer.surfaceHeight);
            renderer. videoNative.setUserMapConifg(renderer.renderHandle,userMapConfig);
            renderer.paused = false;
        }
    }
}
