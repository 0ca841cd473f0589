package lib.video.render.compose;

import com.ralvarex.videoutils.code.render.RenderBridgeEngine;
import com.tallerex.kepai.models.KePaiTemplateModel;
import com.tallerex.kepai.models.RenderInfo;

import java.util.ArrayList;

import app.video.export.RenderListener;
import app.video.export.VideoExporter;
import app.video.render.VideoRenderer;

/**
 * Composes the template with the user's materials for the saving screen. The renderer (the
 * template engine in export mode) draws one frame per drawSelf on the offscreen GL thread of the
 * frame reader; its events go on to the progress listener. The render ends when the engine reports
 * its end, or when the drawing thread is interrupted (cancel).
 */
public class Compositor implements RenderBridgeEngine, RenderListener {
    public final VideoExporter renderer;

    private final ArrayList<RenderInfo> renderInfos;
    private final String backgroundMusic;
    private final float musicVolume;
    private final ProgressListener progressListener;
    private volatile boolean renderEnded = false;
    private long drawnFrames = 0;

    public Compositor(KePaiTemplateModel template, ArrayList<RenderInfo> renderInfos, Boolean clearWatermark,
                      String backgroundMusic, float musicVolume, ProgressListener progressListener,
                      String outputPath) {
        this.renderInfos = renderInfos;
        this.backgroundMusic = backgroundMusic;
        this.musicVolume = musicVolume;
        this.progressListener = progressListener;
        this.renderer = new VideoExporter();
        renderer.setTemplate(template);
        renderer.setOutputPath(outputPath);
        renderer.setListener(this);
        // The engine's watermark flag comes from the VIP state; asking to clear the watermark
        // keeps it only where that state already allows it.
        VideoRenderer engine = renderer.getEngine();
        engine.watermarkEnabled = engine.watermarkEnabled && Boolean.TRUE.equals(clearWatermark);
    }

    /**
     * The GL surface of the output size is current: the engine takes it over and the export-mode
     * render is queued for the first frame.
     */
    @Override
    public void surfaceCreated(int width, int height) {
        VideoRenderer engine = renderer.getEngine();
        engine.onSurfaceCreated(null, null);
        engine.onSurfaceChanged(null, width, height);
        renderer.startRender(renderInfos, 1, backgroundMusic, musicVolume);
    }

    /**
     * Frames follow each other at the template's frame duration, in microseconds.
     */
    @Override
    public long getDrawTime() {
        return drawnFrames * renderer.getFrameDurationMs();
    }

    @Override
    public void drawSelf() {
        renderer.getEngine().onDrawFrame(null);
        drawnFrames++;
    }

    /**
     * The engine pauses itself on its last frame, before the end is reported, so a paused engine
     * after the first frame has nothing left to draw.
     */
    @Override
    public boolean isEnd() {
        return renderEnded
                || (drawnFrames > 0 && renderer.getEngine().paused)
                || Thread.currentThread().isInterrupted();
    }

    @Override
    public void onProgress(float p, int cur, int total) {
        progressListener.onProgress(p, cur, total);
    }

    @Override
    public void onRenderEnd() {
        renderEnded = true;
        progressListener.onRenderEnd();
    }

    @Override
    public void onExportEnd() {
        progressListener.onExportEnd();
    }

    @Override
    public void onRenderReady() {
        progressListener.onRenderReady();
    }
}
