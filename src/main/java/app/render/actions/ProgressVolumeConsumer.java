package app.render.actions;

import com.tallerex.kepai.activity.render.RenderActivity;
import com.tallerex.kepai.database.entity.TemplateMaterials;

public final class ProgressVolumeConsumer implements h.q.q_2 {
    /**
     * Holds no state, so one shared instance serves every subscription.
     */
    public static final ProgressVolumeConsumer INSTANCE = new ProgressVolumeConsumer();

    @Override
    public final void a(Object obj) {
        Integer num = (Integer) obj;
        TemplateMaterials templateMaterials = RenderActivity.pendingMaterials;
        // Percent to fraction, e.g. 80 becomes 0.8.
        i.i.a.d.c.c(num.intValue() / 100.0f);
    }
}
