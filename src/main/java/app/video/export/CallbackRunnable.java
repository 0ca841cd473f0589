/*
 * A VideoRenderer.Task that releases the renderer held in the exporter's engine field when it
 * runs.
 */
package app.video.export;

import app.video.render.VideoRenderer;

public final class CallbackRunnable implements VideoRenderer.Task {
    public final VideoExporter exporter;

    public CallbackRunnable(VideoExporter videoExporter) {
        this.exporter = videoExporter;
    }

    @Override
    public final void run() {
        // The field is read at run time, not at construction, so if engine is null by then the
        // release is skipped.
        VideoRenderer videoRenderer = this.exporter.engine;
        if (videoRenderer != null) {
            videoRenderer.releaseRender();
        }
    }
}
