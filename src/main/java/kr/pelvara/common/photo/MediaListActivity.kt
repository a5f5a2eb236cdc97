/*
 * Shows media items in a three-column grid of square thumbnails and returns the tapped item to the
 * caller as the activity result. Nothing is set up until the permission request succeeds. Then the
 * media list is loaded on the IO dispatcher and filtered by the album id from the intent, while
 * the title, layout manager and spacing are applied at once. Video items get a duration label and
 * a size check before they can be picked. All grid lookups go through the activity's view cache.
 */
package kr.pelvara.common.photo

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chatting.BaseActivity
import app.chatting.LayoutIds
import app.chatting.StringIds
import app.chatting.ViewIds
import com.bumptech.glide.Glide
import app.common.DisplayUtils
import app.common.PermissionRequester
import app.common.getScreenWidth
import app.feedback.GridSpacingDecoration
import com.bumptech.glide.request.RequestOptions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import media.MediaItem
import media.MediaRepository
import java.util.Locale

class MediaListActivity : BaseActivity() {
    /**
     * Maps view ids to views already found, so repeated lookups skip findViewById.
     */
    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * Looks the view up once and stores it; when findViewById gives null, the early return skips
     * the map, so a later call searches again. The cast to T is unchecked.
     */
    fun <T : View> findCachedView(viewId: Int): T? {
        return viewCache.getOrPut(viewId) {
            findViewById<T>(viewId) ?: return null
        } as T
    }

    companion object {
        /**
         * Intent extra keys, exposed to callers through getAlbumIdKey and getAlbumNameKey.
         */
        private val ALBUM_ID_KEY = "key.album.id"
        private val ALBUM_NAME_KEY = "key.album.name"

        fun getAlbumIdKey() = ALBUM_ID_KEY
        fun getAlbumNameKey() = ALBUM_NAME_KEY
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(LayoutIds.activityMediaList)

        val albumId = intent.getStringExtra(ALBUM_ID_KEY)

        // On denial the callback returns early, so the grid stays empty and the title unset.
        PermissionRequester.COMPANION.from(this)
            .request { result ->
                when(!result) {
                    true -> return@request
                    else -> {
                        // The load is tied to the activity lifecycle; the adapter is set after IO
                        // work returns to the main thread.
                        lifecycleScope.launchWhenCreated {
                            val mediaList = withContext(Dispatchers.IO) {
                                MediaRepository.loadMedia()
                            }

                            // "ALL" shows every item; any other id, including null, keeps only
                            // items whose bucketId equals it.
                            if ("ALL" == albumId) {
                                this@MediaListActivity.findCachedView<RecyclerView>(ViewIds.recyclerView)!!.adapter = MediaAdapter(mediaList)
                            } else {
                                this@MediaListActivity.findCachedView<RecyclerView>(ViewIds.recyclerView)!!.adapter = MediaAdapter(mediaList.filter { albumId == it.bucketId })
                            }
                        }

                        // This runs right after the coroutine is launched, not after loading
                        // finishes.
                        this@MediaListActivity.title = intent.getStringExtra(ALBUM_NAME_KEY)

                        // Three columns match itemSize, which is a third of the screen width.
                        this@MediaListActivity.findCachedView<RecyclerView>(ViewIds.recyclerView)!!.layoutManager = GridLayoutManager(this@MediaListActivity, 3)
                        this@MediaListActivity.findCachedView<RecyclerView>(ViewIds.recyclerView)!!.addItemDecoration(GridSpacingDecoration(DisplayUtils.dpToPx(1), DisplayUtils.dpToPx(1)))
                    }
                }
            }
    }

    inner class MediaAdapter(private val dataList: List<MediaItem>)
        : RecyclerView.Adapter<MediaAdapter.ItemViewHolder>() {

        /**
         * Side of each square cell, for example 1080 px / 3 = 360 px.
         */
        private val itemSize: Int = this@MediaListActivity.getScreenWidth() / 3

        private fun onItemClick(data: MediaItem, activity: MediaListActivity, view: View) {
            // Only videos are size-checked: fileSize is used when present, else the file's length,
            // against 31,457,280 bytes.
            when(data.isVideo) {
                true -> {
                    // Videos larger than 30 MB are rejected
                    if ((data.fileSize ?: data.file.length()) > 30 * 1024 * 1024) {
                        Toast.makeText(activity, StringIds.videoSizeLimit, Toast.LENGTH_SHORT).show()
                        return
                    }
                }
                else -> {

                }
            }
            val intent = Intent()

            intent.putExtra(
                MediaPickActivity.selectedMediaKey
                , data)

            // RESULT_OK followed by finish hands the chosen item back to the caller.
            activity.setResult(RESULT_OK, intent)
            activity.finish()
        }

        override fun getItemCount(): Int {
            return dataList.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            return ItemViewHolder(parent)
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            holder.itemView.let { view ->
                val activity = this@MediaListActivity
                val data = dataList[position]

                view.findViewById<ImageView>(ViewIds.thumbnail).let {
                    it.layoutParams.width = itemSize
                    it.layoutParams.height = itemSize
                }

                view.findViewById<TextView>(ViewIds.videoInfo).let {
                    // INVISIBLE rather than GONE keeps the label's space in the cell.
                    it.visibility = if (data.isVideo) View.VISIBLE else View.INVISIBLE

                    if (data.isVideo) {
                        // Duration is in milliseconds and must be non-null for videos; 125000
                        // gives 2 minutes, 5 seconds, shown as [02:05].
                        val seconds = (data.duration!! / 1000).toInt() % 60
                        val minutes = (data.duration!! / 1000).toInt() / 60

                        view.findViewById<TextView>(ViewIds.videoInfo).text = String.format(
                            Locale.getDefault(), "%s [%02d:%02d]",
                            activity.getString(StringIds.video), minutes, seconds)
                    }
                }

                view.findViewById<TextView>(ViewIds.badge).let {
                    // The badge is hidden only when hasBadge is false.
                    it.visibility = when(data.hasBadge) {
                        false -> View.GONE
                        else -> View.VISIBLE
                    }
                }

                // The uri must be non-null; the bitmap is center-cropped into the square
                // thumbnail.
                Glide.with(view.context)
                    .asBitmap()
                    .apply(RequestOptions.centerCropTransform())
                    .load(data.uri!!)
                    .centerCrop()
                    .into(view.findViewById<ImageView>(ViewIds.thumbnail)!!)

                // The listener is replaced on each bind, so a recycled view always opens its
                // current item.
                view.setOnClickListener {
                    onItemClick(data, activity, it)
                }
            }
        }

        /**
         * Inflates the item layout without attaching it, since RecyclerView attaches holders
         * itself.
         */
        inner class ItemViewHolder(parent: ViewGroup)
            : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(LayoutIds.itemMedia, parent, false)
        )
    }

}
