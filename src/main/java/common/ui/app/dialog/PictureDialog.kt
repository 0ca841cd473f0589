/*
 * The dialog's whole content is a single image view built with it, so setImageUri works before or
 * after show.
 */
package common.ui.app.dialog

import android.app.Dialog
import android.content.Context
import android.net.Uri
import android.widget.ImageView

/**
 * Shows one picture; tapping it closes the dialog.
 */
class PictureDialog(context: Context) : Dialog(context) {
    private val imageView = ImageView(context).apply {
        // The view's bounds adjust to keep the picture's aspect ratio.
        adjustViewBounds = true
        setOnClickListener { dismiss() }
    }

    init {
        setContentView(imageView)
    }

    fun setImageUri(uri: Uri) {
        imageView.setImageURI(uri)
    }
}
