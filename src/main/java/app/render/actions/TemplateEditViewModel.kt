/*
 * Holds the template editing screen's shared LiveData, including the background music path and
 * trim range read when exporting, plus a header overlay animation. The companion builder converts
 * a render info's speed models from time fractions into absolute start/end pairs and serializes
 * them as JSON.
 */
package app.render.actions

import android.util.Log
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.media.VideoMetadata
import com.google.gson.Gson
import com.tallerex.kepai.activity.render.RenderActivity
import com.tallerex.kepai.database.entity.TemplateMaterials
import com.tallerex.kepai.models.ActionModel
import com.tallerex.kepai.models.AdjustSpeedModel
import com.tallerex.kepai.models.AdjustUnit
import com.tallerex.kepai.models.RenderInfo

class TemplateEditViewModel : ViewModel() {
    var templateMaterials = MutableLiveData<TemplateMaterials>()
    /**
     * This is a plain list, not LiveData; ExportAudioClickListener copies it into a new ArrayList
     * when queuing the template task.
     */
    var renderInfos: List<RenderInfo> = ArrayList()
    var progress = MutableLiveData<Int>()
    var bgMusicPath = MutableLiveData<String>() // 模板背景音乐路径
    var trimRange = MutableLiveData<android.util.Range<Int>>() // 微调裁剪时间，单位毫秒
    var pointRange = MutableLiveData<Pair<Int, Int>>()

    init {
        // Progress starts at 100 before anything observes it.
        progress.value = 100
    }

    /**
     * Fades the header background from 0 to 0.6 alpha while the content slides up from one
     * content-height below. If the content is not laid out yet, its height is 0 and it does not
     * slide.
     */
    fun showOverlay(activity: RenderActivity) {
        activity.binding.header.root.visibility = View.VISIBLE
        activity.binding.header.background.alpha = 0F
        activity.binding.header.background.animate().alpha(0.6F)
        activity.binding.header.content.translationY = activity.binding.header.content.height.toFloat()
        activity.binding.header.content.animate().translationY(0F)
    }

    companion object {
        @JvmStatic
        fun buildAdjustSpeedJson(renderModels: List<RenderInfo>, renderMapKey: String): String {
            var duration: Float? = null
            var selectedModel: RenderInfo? = null
            for (model in renderModels) {
                if (model.renderMapKey == renderMapKey) {
                    selectedModel = model
                    break
                }
            }
            if (selectedModel != null) {
                duration = selectedModel.time?.toFloat()
            }
            if (duration == null) {
                return "{}"
            }
            // The default model is scaled by videoTime, and the user model by the metadata
            // duration divided by 1000.
            val videoTime = duration
            // The video path is read from story, or is empty when story is null.
            val path = selectedModel?.story ?: ""
            val videoDuration = VideoMetadata.readVideoInfo(path).duration.toFloat() / 1000
            val model = AdjustSpeedModel(ArrayList(), ArrayList())
            // 转换比例，视频市场速度模型
            run {
                // With no default model, only this block is left and configPointAllTime stays
                // empty.
                val defaultAdjustSpeedModel = selectedModel?.defaultAdjustSpeedModel ?: return@run
                val newOrigin: MutableList<ActionModel> = ArrayList()
                newOrigin.addAll(defaultAdjustSpeedModel)
                val lastElement =
                    defaultAdjustSpeedModel.lastOrNull()
                // When the last fraction is positive, a 0 fraction is prepended so the first
                // segment starts at time 0.
                if ((lastElement?.timeFraction ?: 0F) > 0) {
                    newOrigin.add(0, ActionModel("", 0F))
                }
                // Each entry pairs with the next, so n entries give n−1 units. For example, [0.5,
                // 1.0] with videoTime 10 becomes [0, 0.5, 1.0], giving units (0, 5) and (5, 10);
                // an empty list gives none.
                for (i in 0..newOrigin.size) {
                    if (i + 1 <= newOrigin.size - 1) {
                        // The safe call adds nothing if the list is null.
                        model.configPointAllTime?.add(
                            AdjustUnit(newOrigin[i].timeFraction * videoTime, newOrigin[i + 1].timeFraction * videoTime)
                        )
                    }
                }
            }
            // 转换比例，用户实际选择的速度模型
            selectedModel?.adjustSpeedModel?.let {
                val newOrigin: MutableList<ActionModel> = ArrayList()
                newOrigin.addAll(it)
                val endElement = it.lastOrNull()
                if ((endElement?.timeFraction ?: 0F) > 0) {
                    newOrigin.add(0, ActionModel("", 0F))
                }
                // Pairing works the same way with videoDuration. A metadata duration of 8000 gives
                // 8, so [0.25, 1.0] yields (0, 2) and (2, 8).
                for (i in 0..newOrigin.size) {
                    if (i + 1 <= newOrigin.size - 1) {
                        model.userconfigPointAllTime?.add(
                            AdjustUnit(
                                newOrigin[i].timeFraction * videoDuration,
                                newOrigin[i + 1].timeFraction * videoDuration
                            )
                        )
                    }
                }
            }

            // Logs the same JSON that is returned, serializing the model a second time.
            Log.e("janedoe", Gson().toJson(model))

            return Gson().toJson(model)
        }
    }
}
