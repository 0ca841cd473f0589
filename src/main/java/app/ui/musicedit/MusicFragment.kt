/*
 * Hosts the music editing panel for the activity-scoped TemplateEditViewModel. It inflates
 * fragment_music into a MusicPlayerBinding, then wires click listeners, the volume seek bar and
 * the MusicEditView so user input becomes writes to the view model, and registers observers on
 * pointRange and bgMusicPath. The listener and observer classes receive the fragment itself, so
 * they can reach its public viewModel and binding. binding is assigned in onCreateView and is read
 * in onViewCreated, which the fragment lifecycle calls later.
 */
package app.ui.musicedit

import android.os.Bundle
import android.util.Range
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.databinding.MusicPlayerBinding
import app.render.actions.TemplateEditViewModel
import app.view.util.CommonUtilsKt.showToast
import com.talvodex.weshot.cn.R
import com.tallerex.kepai.customviews.MusicEditView

class MusicFragment : Fragment() {

    /**
     * Obtained through activityViewModels, so every fragment of the same activity gets this same
     * instance and shares its progress, trim and music state.
     */
    val viewModel: TemplateEditViewModel by activityViewModels()

    /**
     * Stays null if onCreateView throws; uses in this class go through ?. calls, so they do
     * nothing while it is null.
     */
    var binding: MusicPlayerBinding? = null

    /**
     * VOLUME shows progressGroup and hides buttonGroup, and TRIM does the reverse. INVISIBLE,
     * unlike GONE, keeps the hidden group's space, so the layout does not shift when tabs change.
     */
    fun showTab(tab: MusicTab) {
        when (tab) {
            MusicTab.VOLUME -> {
                binding?.progressGroup?.visibility = View.VISIBLE
                binding?.buttonGroup?.visibility = View.INVISIBLE
            }
            MusicTab.TRIM -> {
                binding?.progressGroup?.visibility = View.INVISIBLE
                binding?.buttonGroup?.visibility = View.VISIBLE
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        val view = inflater.inflate(R.layout.fragment_music, container, false)
        // 逐个查找必需的控件，缺失时抛出异常
        var missingId = R.id.add_music
        val addMusic = view.findViewById<TextView>(R.id.add_music)
        if (addMusic != null) {
            missingId = R.id.has_music_group
            val hasMusicGroup = view.findViewById<Group>(R.id.has_music_group)
            if (hasMusicGroup != null) {
                missingId = R.id.iv_music_lib
                val ivMusicLib = view.findViewById<ImageView>(R.id.iv_music_lib)
                if (ivMusicLib != null) {
                    missingId = R.id.iv_music_reset
                    val ivMusicReset = view.findViewById<ImageView>(R.id.iv_music_reset)
                    if (ivMusicReset != null) {
                        missingId = R.id.iv_music_trim
                        val ivMusicTrim = view.findViewById<ImageView>(R.id.iv_music_trim)
                        if (ivMusicTrim != null) {
                            missingId = R.id.iv_music_volume
                            val ivMusicVolume = view.findViewById<ImageView>(R.id.iv_music_volume)
                            if (ivMusicVolume != null) {
                                missingId = R.id.music_edit
                                val musicEdit = view.findViewById<MusicEditView>(R.id.music_edit)
                                if (musicEdit != null) {
                                    missingId = R.id.seek_bar_volume_progress
                                    val seekBar = view.findViewById<SeekBar>(R.id.seek_bar_volume_progress)
                                    if (seekBar != null) {
                                        missingId = R.id.trim_group
                                        val trimGroup = view.findViewById<Group>(R.id.trim_group)
                                        if (trimGroup != null) {
                                            missingId = R.id.volume_group
                                            val volumeGroup = view.findViewById<Group>(R.id.volume_group)
                                            if (volumeGroup != null) {
                                                missingId = R.id.volume_head_des
                                                val volumeHeadDes = view.findViewById<TextView>(R.id.volume_head_des)
                                                if (volumeHeadDes != null) {
                                                    // The root must be a ConstraintLayout; any other
                                                    // root fails this cast with ClassCastException
                                                    // before binding is set.
                                                    val layout = view as ConstraintLayout
                                                    binding = MusicPlayerBinding(
                                                        layout, addMusic, hasMusicGroup, ivMusicLib,
                                                        ivMusicReset, ivMusicTrim, ivMusicVolume, musicEdit,
                                                        seekBar, trimGroup, volumeGroup, volumeHeadDes
                                                    )
                                                    return layout
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a failed lookup; getResourceName turns the id into its
        // package:type/name form for the message.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // playIcon and titleText get different listener classes, but both call
        // viewModel.showOverlay with the host activity.
        binding?.playIcon?.setOnClickListener(ConfirmClickListener(this))
        binding?.prevIcon?.setOnClickListener(ResetMusicClickListener(this))
        binding?.titleText?.setOnClickListener(RenderActivityClickListener(this))
        binding?.nextIcon?.setOnClickListener(TrimClickListener(this))
        binding?.favoriteIcon?.setOnClickListener(VolumeClickListener(this))
        // Only onStopTrackingTouch writes to the model, so progress changes once per drag, with
        // the final value, rather than on every step.
        binding?.seekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                viewModel.progress.value = seekBar?.progress
            }

        })
        binding?.musicEditView?.setOnMusicEditListener(object : MusicEditView.OnMusicEditListener {
            override fun onDragStart() {

            }

            // Equal or reversed times are dropped, and trimRange keeps its last value. This also
            // keeps Range from getting a lower bound above its upper one. For example, start 3000
            // and end 1000 is ignored, while 1000 and 3000 becomes Range(1000, 3000).
            override fun onScrollChanged(startTime: Int, endTime: Int) {
                // 仅当终点大于起点时更新裁剪范围
                if (endTime > startTime) {
                    viewModel.trimRange.value = Range(startTime, endTime)
                }
            }

            // Reads pointRange rather than trimRange, and counts a missing value as 0. First 5000
            // with second 2000 shows music_short_tip, while a null pointRange compares 0 with 0
            // and shows nothing.
            override fun onDragEnd() {
                // 起点大于终点时给与提示
                if ((viewModel.pointRange.value?.first ?: 0) > (viewModel.pointRange.value?.second ?: 0)) {
                    showToast(getString(R.string.music_short_tip))
                }
            }
        })
        // 设置观察者
        viewModel.pointRange.observe(viewLifecycleOwner, VolumeRangeObserver(this))
        viewModel.bgMusicPath.observe(viewLifecycleOwner, TrimStatusObserver(this))
        // Runs after all wiring; INVISIBLE keeps the group's space in the layout.
        binding?.controlsGroup?.visibility = View.INVISIBLE
    }

    companion object {

        const val DEFAULT_TAB = 0
    }
}
