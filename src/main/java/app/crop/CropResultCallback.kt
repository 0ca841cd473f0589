/*
 * Turns the crop library's outcome into the activity's result. A failure stores the throwable
 * under result code 96. A success stores the output Uri, the view's current matrix and the source
 * path, then invokes onCropComplete.
 */
package app.crop

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.tallerex.kepai.activity.crop.CropImageActivity
import app.databinding.CropBinding
import com.yalantis.ucrop.callback.BitmapCropCallback

class CropResultCallback(private val activity: CropImageActivity) : BitmapCropCallback {

    override fun onCropFailure(t: Throwable) {
        activity.setResult(96, Intent().putExtra("com.yalantis.ucrop.Error", t))
    }

    override fun onBitmapCropped(resultUri: Uri, imageWidth: Int, imageHeight: Int, offsetX: Int, offsetY: Int) {
        val cropActivity = activity
        val binding = activity.binding as CropBinding
        // Matrix.getValues fills exactly nine floats, the 3x3 matrix in row order.
        val values = FloatArray(9)
        binding.ucropView.cropImageView.imageMatrix.getValues(values)
        cropActivity.setResult(
            Activity.RESULT_OK, Intent().putExtra("com.yalantis.ucrop.OutputUri", resultUri)
                .putExtra("image_matrix", values)
                .putExtra("originPath", cropActivity.sourcePath)
        )
        cropActivity.onCropComplete.invoke()
    }

}
