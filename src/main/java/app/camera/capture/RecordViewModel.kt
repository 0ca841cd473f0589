/*
 * Holds three LiveData values, the template materials, the preview video path and the sample image
 * path, which RecordActivity observes for its lifecycle.
 */
package app.camera.capture

import com.tallerex.kepai.database.entity.TemplateMaterials
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class RecordViewModel : ViewModel() {
    @JvmField val materials = MutableLiveData<TemplateMaterials>()
    @JvmField val previewVideoPath = MutableLiveData<String>()
    @JvmField val sampleImagePath = MutableLiveData<String>()
}
