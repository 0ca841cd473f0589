// Stand-in for PictureSelector 2.x's OnCompressListener (com.luck.picture.lib.compress), written for
// this project: no registry serves PictureSelector 2.x. Luban tells it, on the main thread, that
// compression starts, and then the compressed media list or the failure.
package com.luck.picture.lib.compress;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public interface OnCompressListener {

    void onStart();

    void onSuccess(List<LocalMedia> list);

    void onError(Throwable e);
}
