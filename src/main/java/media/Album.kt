package media

import android.net.Uri

/**
 * A gallery album: the items of one MediaStore bucket (id is the bucket id), or every item under
 * the id "ALL". The cover is the uri of its first item.
 */
data class Album(
    val id: String,
    val name: String,
    val coverUri: Uri?,
    val items: List<MediaItem>
)
