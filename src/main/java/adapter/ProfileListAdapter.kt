package adapter

import com.tallerex.kepai.models.ProfileModel

/**
 * ChooseMultiProfile's profile list: the one list adapter (adapters.ProfileListAdapter) under that screen's method
 * names (kept off the base class: ChooseSingleProfile calls its own setSelectedProfile inside the adapter's apply).
 */
class ProfileListAdapter : adapters.ProfileListAdapter() {
    fun setOnProfileClickListener(listener: (ProfileModel) -> Unit) = setOnItemClickListener(listener)

    fun setSelectedProfile(profile: ProfileModel?) = setSelectedItem(profile)
}
