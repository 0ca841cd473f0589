package app.crop

import com.tallerex.kepai.activity.crop.CropImageActivity
import com.yalantis.ucrop.view.TransformImageView
import app.databinding.CropBinding

class CropTransformListener(private val activity: CropImageActivity) : TransformImageView.b {
    override fun a(e: Exception) {

    }

    /**
     * Reapplies the activity's stored matrix when one exists; with null the view keeps its own
     * matrix. The other callbacks, errors included, are ignored.
     */
    override fun d() {
        val matrix = activity.imageMatrix
        if (matrix != null) {
            val binding = activity.binding as CropBinding
            binding.ucropView.cropImageView.imageMatrix = matrix
        }
    }

    override fun c(value: Float) {
    }

    override fun b(value: Float) {
    }

}
