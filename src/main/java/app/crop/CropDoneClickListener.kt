/*
 * Handles the crop screen's done tap: it swaps the rotate control for the animated done icon, then
 * crops and saves the image, with CropResultCallback receiving the outcome.
 */
package app.crop

import android.graphics.Bitmap
import android.graphics.drawable.Animatable
import android.view.View
import com.tallerex.kepai.activity.crop.CropImageActivity
import app.databinding.CropBinding

class CropDoneClickListener(private val activity: CropImageActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val binding = activity.binding as CropBinding

        binding.ucropRotate.visibility = View.INVISIBLE
        binding.ucropDone.visibility = View.VISIBLE

        val doneDrawable = binding.ucropDone.drawable
        (doneDrawable as Animatable).start()

        // PNG is lossless, so the quality of 100 does not change the output.
        binding.ucropView.cropImageView.cropAndSaveImage(
            Bitmap.CompressFormat.PNG,
            100,
            CropResultCallback(activity)
        )
    }

}
