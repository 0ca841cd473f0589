/*
 * Stateless shared observer that turns a percentage into the music volume: 75 becomes 0.75, which
 * is passed to MusicList.setVolume.
 */
package app.render.actions;

import androidx.lifecycle.Observer;

import app.video.engine.audio.MusicList;
import com.tallerex.kepai.activity.render.RenderActivity;
import com.tallerex.kepai.database.entity.TemplateMaterials;

public final class ProgressVolumeConsumer implements Observer {
    public static final ProgressVolumeConsumer INSTANCE = new ProgressVolumeConsumer();

    @Override
    public final void onChanged(Object obj) {
        // The unboxing cast means the observed value must be a non-null Integer.
        Integer num = (Integer) obj;
        TemplateMaterials templateMaterials = RenderActivity.pendingMaterials;
        MusicList.setVolume(num.intValue() / 100.0f);
    }
}
