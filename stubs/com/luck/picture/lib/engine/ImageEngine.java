// Stand-in for PictureSelector 2.x's ImageEngine (com.luck.picture.lib.engine), written for this
// project: no registry serves PictureSelector 2.x. The app's image loader for the picker's own gallery
// screens. This stand-in hands the pick to the system's picker, which shows its own thumbnails, so it
// keeps the engine given to imageEngine() without calling it.
package com.luck.picture.lib.engine;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;

public interface ImageEngine {

    void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView);

    void loadFolderImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView);

    void loadAsGifImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView);

    void loadGridImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView);
}
