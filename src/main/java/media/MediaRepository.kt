package media

import android.content.ContentUris
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import common.install.AppContext
import java.io.File

/**
 * The device's photos and videos, read from MediaStore through the ContentResolver. Queries block,
 * so callers run them off the main thread. Needs the storage (or media) read permission; without
 * it, or with no media provider, the list is empty.
 */
object MediaRepository {

    /** Every image and video, newest first. */
    fun loadAll(): List<MediaItem> =
        (query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaItem.MediaType.IMAGE) +
            query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaItem.MediaType.VIDEO))
            .sortedByDescending { it.dateTaken ?: 0L }

    /** The same list as loadAll; the media grid keeps one album's items from it. */
    fun loadMedia(): List<MediaItem> = loadAll()

    @Suppress("DEPRECATION")
    private fun query(contentUri: Uri, type: MediaItem.MediaType): List<MediaItem> {
        val projection = arrayOf(
            MediaStore.MediaColumns._ID,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.BUCKET_ID,
            MediaStore.MediaColumns.BUCKET_DISPLAY_NAME,
            MediaStore.MediaColumns.DATE_TAKEN,
            MediaStore.MediaColumns.DATE_ADDED,
            MediaStore.MediaColumns.SIZE,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.WIDTH,
            MediaStore.MediaColumns.HEIGHT,
            MediaStore.MediaColumns.DURATION
        ).let { columns ->
            // Images have no duration column before API 29.
            if (type == MediaItem.MediaType.IMAGE) columns.copyOfRange(0, columns.size - 1) else columns
        }
        val cursor = try {
            AppContext.context.contentResolver.query(
                contentUri, projection, null, null,
                "${MediaStore.MediaColumns.DATE_ADDED} DESC"
            )
        } catch (e: SecurityException) {
            null
        } ?: return emptyList()

        return cursor.use { c ->
            val items = ArrayList<MediaItem>(c.count)
            while (c.moveToNext()) {
                val id = c.long(MediaStore.MediaColumns._ID) ?: continue
                // A file uri when MediaStore gives the file, so that MediaItem.path names it.
                val uri = c.string(MediaStore.MediaColumns.DATA)?.let { Uri.fromFile(File(it)) }
                    ?: ContentUris.withAppendedId(contentUri, id)
                items.add(
                    MediaItem(
                        id = id,
                        uri = uri,
                        bucketId = c.string(MediaStore.MediaColumns.BUCKET_ID),
                        dateTaken = c.long(MediaStore.MediaColumns.DATE_TAKEN)?.takeIf { it > 0 }
                            ?: c.long(MediaStore.MediaColumns.DATE_ADDED)?.times(1000),
                        bucketName = c.string(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME),
                        fileSize = c.long(MediaStore.MediaColumns.SIZE),
                        duration = if (type == MediaItem.MediaType.VIDEO) c.long(MediaStore.MediaColumns.DURATION) ?: 0L else null,
                        mediaType = type,
                        mimeType = c.string(MediaStore.MediaColumns.MIME_TYPE),
                        width = c.long(MediaStore.MediaColumns.WIDTH)?.toInt() ?: 0,
                        height = c.long(MediaStore.MediaColumns.HEIGHT)?.toInt() ?: 0
                    )
                )
            }
            items
        }
    }

    private fun Cursor.string(column: String): String? =
        getColumnIndex(column).takeIf { it >= 0 && !isNull(it) }?.let { getString(it) }

    private fun Cursor.long(column: String): Long? =
        getColumnIndex(column).takeIf { it >= 0 && !isNull(it) }?.let { getLong(it) }
}
