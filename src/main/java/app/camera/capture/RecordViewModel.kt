package app.camera.capture

import com.tallerex.kepai.database.entity.TemplateMaterials
import h.q.p_2
import h.q.v

class RecordViewModel : v() {
    /**
     * Each field is observed by RecordActivity in onCreate through its own observer.
     */
    val templateMaterials = p_2<TemplateMaterials>()
    val recordPath = p_2<String>()
    val lrcText = p_2<String>()
}
