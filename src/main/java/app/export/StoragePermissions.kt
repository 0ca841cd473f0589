/*
 * Holds the storage-write permission array for a runtime permission request.
 */
package app.export

object StoragePermissions {
    @JvmField
    val permissions = arrayOf(
        android.Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
}
