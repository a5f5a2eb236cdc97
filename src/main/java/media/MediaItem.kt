package media

import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import app.common.MediaFileManager
import common.install.AppContext
import java.io.File

/**
 * A photo, video or voice recording: one picked from the gallery, taken with the camera or
 * recorded, or one received by URL. It travels through Intent extras and inside a Message as a
 * Parcelable; the compressed copy made by compressImage is not parceled.
 */
data class MediaItem(
    val id: Long? = null,
    val uri: Uri? = null,
    val thumbnailUrl: String? = null,
    val bucketId: String? = null,
    val dateTaken: Long? = null,
    val bucketName: String? = null,
    val fileSize: Long? = null,
    val duration: Long? = null,
    val mediaType: MediaType? = null,
    val mimeType: String? = null,
    val width: Int = 0,
    val height: Int = 0
) : Parcelable {
    enum class MediaType { IMAGE, VIDEO }

    private var compressedFile: File? = null

    val isImage get() = mediaType == MediaType.IMAGE

    val isVideo get() = mediaType == MediaType.VIDEO

    /** The file the uri names; for a URL, only its path part. */
    val path get() = File(uri?.path.orEmpty())

    /** The file to upload: the compressed copy once compressImage has run, else the file at path. */
    val file get() = compressedFile ?: path

    val isCompressed get() = compressedFile != null

    val isGif get() = mimeType == "image/gif" || path.extension.equals("gif", ignoreCase = true)

    /** A GIF is sent as it is, without cropping, which would keep only its first frame. */
    val isDirectSend get() = isGif

    /** The media grid marks GIFs with a badge. */
    val hasBadge get() = isGif

    /** GIFs and videos are sent as they are, so their size is checked before sending. */
    fun needsSizeCheck() = isGif || isVideo

    /** Halves the image until it is under 5 MiB; an image already under it is sent unchanged. */
    fun compressImage() {
        compressedFile = MediaFileManager.compressToSize(path, 5L * 1024 * 1024)
    }

    /**
     * The video's first frame as a JPEG in the cache, made on first use. It does not exist when no
     * frame could be read.
     */
    val thumbnail: File
        get() {
            val thumb = File(AppContext.context.cacheDir, "${path.nameWithoutExtension}.thumb.jpg")
            if (!thumb.exists()) {
                val retriever = MediaMetadataRetriever()
                try {
                    retriever.setDataSource(path.absolutePath)
                    retriever.frameAtTime?.let { MediaFileManager.saveBitmap(it, thumb, 90) }
                } catch (e: RuntimeException) {
                } finally {
                    retriever.release()
                }
            }
            return thumb
        }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeParcelable(uri, flags)
        parcel.writeString(thumbnailUrl)
        parcel.writeString(bucketId)
        parcel.writeValue(dateTaken)
        parcel.writeString(bucketName)
        parcel.writeValue(fileSize)
        parcel.writeValue(duration)
        parcel.writeString(mediaType?.name)
        parcel.writeString(mimeType)
        parcel.writeInt(width)
        parcel.writeInt(height)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MediaItem> {
            override fun createFromParcel(parcel: Parcel) = MediaItem(
                parcel.readValue(null) as Long?,
                parcel.readParcelable(Uri::class.java.classLoader),
                parcel.readString(),
                parcel.readString(),
                parcel.readValue(null) as Long?,
                parcel.readString(),
                parcel.readValue(null) as Long?,
                parcel.readValue(null) as Long?,
                parcel.readString()?.let { MediaType.valueOf(it) },
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt()
            )

            override fun newArray(size: Int) = arrayOfNulls<MediaItem>(size)
        }
    }
}
