package app.database.dao

import com.tallerex.kepai.database.entity.AvatarData

/** Data access for [AvatarData]. */
interface AvatarDao {
    /**
     * Returns a Long to the caller for each inserted avatar.
     */
    fun insert(avatar: AvatarData): Long
    /**
     * Returns every stored avatar at once as a plain list.
     */
    fun getAll(): List<AvatarData>
    /** faceswap: removes the avatar of this path; returns the number of rows removed. */
    fun delete(avatar: AvatarData): Int
}
