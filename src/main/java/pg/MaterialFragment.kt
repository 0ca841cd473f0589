package pg

import ng.MediaFilter

/**
 * The picker's material tab: the app's own pictures and clips (the files under its files/materials
 * folder), shown and picked like the device's media.
 */
class MaterialFragment(filter: MediaFilter = MediaFilter.forType(cg.MediaType.MULTI_MEDIA.ordinal)) : MediaListFragment(filter, false) {
    override fun onStart() {
        super.onStart()
        val dir = java.io.File(requireContext().filesDir, "materials")
        val media = dir.listFiles().orEmpty().filter { it.isFile }.sortedBy { it.name }.mapIndexed { i, file ->
            kb.LocalMedia().apply {
                id = -1L - i
                path = file.absolutePath
                realPath = path
                fileName = file.name
                folderName = dir.name
                mimeType = if (file.name.endsWith(".mp4")) "video/mp4" else "image/" + file.extension
            }
        }
        setFolder(kb.MediaFolder(dir.name, media))
    }
}
