package fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.net.ApiClientFactory
import app.net.answer
import com.tallerex.kepai.activity.previewtemplate.TemplatePreviewActivity
import com.tallerex.kepai.models.HotListResponse
import com.tallerex.kepai.models.KePaiTemplateModel
import databinding.FragmentHotListBinding
import hi.ActivityHelper
import io.reactivex.disposables.Disposable
import mf.TemplateAdapter

/** The hot list: the backend's video top (tab mode 0) and picture top (tab mode 1); a tab switches between them. */
class HotListFragment : Fragment() {
    private var tabMode = 0
    private var hot: HotListResponse? = null
    private var binding: FragmentHotListBinding? = null
    private var call: Disposable? = null
    private val adapter = TemplateAdapter(false, null)

    fun setTabMode(mode: Int) {
        tabMode = mode
        show()
    }

    /** The templates on show (the selected tab's). */
    fun shownTemplates(): List<KePaiTemplateModel> =
        (if (tabMode == 0) hot?.video_top_list else hot?.picture_top_list) ?: emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = FragmentHotListBinding.inflate(inflater, container, false)
        binding = b
        b.rvHot.adapter = adapter
        b.tvHotVideo.setOnClickListener { setTabMode(0) }
        b.tvHotPicture.setOnClickListener { setTabMode(1) }
        adapter.setOnItemClickListener { _, item ->
            val list = shownTemplates()
            if (tabMode == 0) TemplatePreviewActivity.start(requireActivity(), list.indexOf(item), item.type, list, "Hot")
        }
        call = ApiClientFactory.api.hotList(mapOf()).answer({ ActivityHelper.showToast(it) }) {
            hot = it
            show()
        }
        return b.root
    }

    private fun show() {
        val b = binding ?: return
        b.tvHotVideo.setTextColor(if (tabMode == 0) Color.WHITE else Color.GRAY)
        b.tvHotPicture.setTextColor(if (tabMode == 1) Color.WHITE else Color.GRAY)
        adapter.setItems(shownTemplates())
    }

    override fun onDestroyView() {
        call?.dispose()
        binding = null
        super.onDestroyView()
    }
}
