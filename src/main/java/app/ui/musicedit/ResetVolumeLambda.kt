/*
 * Clears bgMusicPath and sets progress back to 100 on the fragment's shared view model.
 */
package app.ui.musicedit

class ResetVolumeLambda(private val fragment: MusicFragment) : () -> Unit {

    override fun invoke() {
        // 初始化
        fragment.viewModel.apply {
            bgMusicPath.value = ""
            progress.value = 100
        }
    }

}
