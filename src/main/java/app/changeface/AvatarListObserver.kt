/*
 * Copies each avatar list emitted by LiveData into the screen's AvatarAdapter and redraws the
 * whole list. The RecyclerView's adapter must already be an AvatarAdapter, or the cast throws.
 */
package app.changeface

import androidx.lifecycle.Observer
import app.avatar.picker.AvatarAdapter
import com.tallerex.kepai.activity.changeface.ChangeFaceActivity
import com.tallerex.kepai.database.entity.AvatarData

class AvatarListObserver(private val activity: ChangeFaceActivity) : Observer<MutableList<AvatarData>> {
    override fun onChanged(it: MutableList<AvatarData>) {
        val adapter = activity.binding.recyclerView.adapter as AvatarAdapter

        adapter.avatars.clear()
        adapter.avatars.addAll(it)
        adapter.notifyDataSetChanged()
    }
}
