/*
 * Restores a stored transform on the crop view: once the image has loaded, any matrix held by the
 * activity replaces the view's own, and load failures, rotation and scaling are ignored.
 */
package app.crop

import com.tallerex.kepai.activity.crop.CropImageActivity
import com.yalantis.ucrop.view.TransformImageView
import app.databinding.CropBinding

class CropTransformListener(private val activity: CropImageActivity) : TransformImageView.TransformImageListener {
    override fun onLoadFailure(e: Exception) {

    }

    override fun onLoadComplete() {
        val matrix = activity.imageMatrix
        if (matrix != null) {
            val binding = activity.binding as CropBinding
            binding.ucropView.cropImageView.imageMatrix = matrix
        }
    }

    override fun onRotate(value: Float) {
    }

    override fun onScale(value: Float) {
    }

}
