/*
 * Prepares the recorded video for rendering and opens RenderActivity. It writes the activity's
 * videoFilePath into the first template material that expects a recorded video, logs the video's
 * rotation, width and height, and then starts RenderActivity. The template goes in the intent, and
 * the materials go through a static field on RenderActivity.
 */
package app.camera.capture;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.util.Log;
import android.view.View;

import com.tallerex.kepai.activity.render.RenderActivity;
import com.tallerex.kepai.database.entity.TemplateMaterials;
import com.tallerex.kepai.models.KePaiTemplateModel;
import com.tallerex.kepai.models.RenderType;
import com.tallerex.kepai.models.TemplateMaterial;

import java.util.Objects;

public final class StartRenderClickListener implements View.OnClickListener {
    public final RecordActivity activity;

    @Override
    public final void onClick(View view) {
        try {
            // Any exception in this handler is logged, and the render screen does not
            // open.
            TemplateMaterials materials = activity.getViewModel().materials.getValue();
            // Stays null when no material matches, and then no input path is set.
            Object found = null;
            Iterable iterable;
            if (materials == null) {
                iterable = null;
            } else {
                iterable = materials.getMaterials();
            }
            if (iterable != null) {
                // attach the recorded video to the material that expects it
                for (Object item : iterable) {
                    // A material matches when its user input type equals the RECORD_VIDEO value;
                    // only the first match is used because of the break.
                    if (((TemplateMaterial) item).getUserInputType() == RenderType.RECORD_VIDEO.getValue()) {
                        found = item;
                        break;
                    }
                }
                TemplateMaterial material = (TemplateMaterial) found;
                if (material != null) {
                    material.setInputPath(activity.videoFilePath);
                }
            }
            String videoPath = activity.videoFilePath;
            // Failing to read the metadata is logged on its own and does not stop the launch.
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(videoPath);
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                Log.e("TAG", "rotation" + retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION) + " width" + width + " height" + height);
            } catch (Exception e) {
                Log.e("TAG", "MediaMetadataRetriever exception " + e);
                e.printStackTrace();
            } finally {
                // Releasing in finally frees the retriever whether or not reading the metadata
                // failed.
                retriever.release();
            }
            KePaiTemplateModel template = activity.template;
            // A null template or null materials throws here, the outer catch logs it, and the
            // render screen stays closed.
            Objects.requireNonNull(template);
            // The materials are read from the view model again, just before launch.
            TemplateMaterials renderMaterials = activity.getViewModel().materials.getValue();
            Objects.requireNonNull(renderMaterials);
            Intent intent = new Intent();
            intent.setClass(activity, RenderActivity.class);
            intent.putExtra("key_template", template);
            // The materials travel in a static field rather than in the intent, and this field is
            // set before startActivity.
            RenderActivity.pendingMaterials = renderMaterials;
            activity.startActivity(intent);
        } catch (Exception e) {
            Log.e("TAG", "start render failed", e);
        }
    }

    public StartRenderClickListener(RecordActivity activity) {
        this.activity = activity;
    }
}
