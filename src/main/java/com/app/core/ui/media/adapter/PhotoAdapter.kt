package com.app.core.ui.media.adapter

import kb.LocalMedia
import og.SelectedMediaAdapter

/** PhotoSelectedView's strip: the picker's selected-media adapter under its other call forms. */
class PhotoAdapter : SelectedMediaAdapter() {
    fun setData(list: List<LocalMedia>) = setItems(list)

    fun setOnItemDeleteListener(listener: (LocalMedia, Int) -> Unit) = setOnDeleteListener(listener)
}
