/*
 * Shows the device's media grouped into albums and passes the pick made in MediaListActivity back
 * to whoever started this screen. onCreate asks for permission and loads every media item from
 * MediaRepository on the IO dispatcher. It then builds an all-items album followed by one album
 * per bucket and hands the list to PickAdapter. Tapping a row starts MediaListActivity for that
 * album under REQUEST_CODE. When that screen returns RESULT_OK, onActivityResult copies its Intent
 * as this activity's result and closes.
 */
package kr.pelvara.common.photo

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.ContentLoadingProgressBar
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chatting.BaseActivity
import app.chatting.LayoutIds
import app.chatting.StringIds
import app.chatting.ViewIds
import app.common.DisplayUtils
import app.common.PermissionRequester
import app.feedback.GridSpacingDecoration
import com.bumptech.glide.Glide
import media.Album
import media.MediaRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.bumptech.glide.request.RequestOptions

class MediaPickActivity : BaseActivity() {

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)

    // Cancelled picks are ignored, so this screen stays open and another album can be chosen.
    if (resultCode != Activity.RESULT_OK) {
      return
    }
    // Only results from the album list started by openMediaList are passed on, and the Intent goes
    // through unchanged so callers read the extras MediaListActivity set.
    if (requestCode == REQUEST_CODE) {
      setResult(Activity.RESULT_OK, data)
      finish()
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    setContentView(LayoutIds.activityMediaPick)

    setTitle(StringIds.mediaPickTitle)

    findViewById<RecyclerView>(ViewIds.recyclerView).layoutManager = LinearLayoutManager(this)

    findViewById<RecyclerView>(ViewIds.recyclerView).addItemDecoration(
      GridSpacingDecoration(0, DisplayUtils.dpToPx(1F).toInt())
    )

    // A refusal closes the screen without setting any result.
    PermissionRequester.COMPANION.forActivity(this).request { success ->
      if (!success) {
        finish()
        return@request
      }
      // 미디어 목록을 불러와 앨범별로 묶어 표시
      lifecycleScope.launchWhenCreated {
        // The block runs once the lifecycle reaches CREATED; the query runs off the main thread,
        // and views are touched only after withContext returns.
        val result = withContext(Dispatchers.IO) {
          MediaRepository.loadAll()
        }
        val items = arrayListOf<Album>()
        // The combined entry is added only when something was found, and its cover is the first
        // loaded item.
        if (result.isNotEmpty()) {
          items.add(
            0,
            Album("ALL", getString(StringIds.viewAll), result[0].uri, result),
          )
        }
        // groupBy keeps first-seen order, so buckets appear in the order their first item was
        // loaded, each covered by that item; for example, items in buckets A, B, A give ALL (3), A
        // (2), B (1).
        val bucketedItems = result.groupBy { it.bucketId }
        bucketedItems.values.forEach { group ->
          items.add(Album(
            id = group[0].bucketId!!,
            name = group[0].bucketName!!,
            coverUri = group[0].uri,
            items = group
          ))
        }
        // An empty result still hides the progress bar and leaves an empty list.
        findViewById<ContentLoadingProgressBar>(ViewIds.progressBar).visibility = View.GONE
        findViewById<RecyclerView>(ViewIds.recyclerView).adapter = PickAdapter(items)
      }
    }
  }

  companion object {
    val selectedMediaKey get() = SELECTED_MEDIA_KEY

    private val REQUEST_CODE = 0
    private val SELECTED_MEDIA_KEY = "key.selected.media"
  }

  /**
   * Binds each album in the list given at construction to a row showing its cover, name and item
   * count.
   */
  inner class PickAdapter(private val items: List<Album>) : RecyclerView.Adapter<PickAdapter.PickViewHolder>() {
    inner class PickViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
      LayoutInflater.from(parent.context).inflate(LayoutIds.itemBucket, parent, false)
    )

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = PickViewHolder(parent)

    override fun onBindViewHolder(holder: PickViewHolder, position: Int) {
      with(holder.itemView) {
        val activity = this@MediaPickActivity
        val item = items[position]

        // Loads the cover as a bitmap, cropped to fill the thumbnail view.
        Glide.with(context).asBitmap()
          .apply(RequestOptions.centerCropTransform())
          .load(item.coverUri)
          .centerCrop()
          .into(findViewById<ImageView>(ViewIds.thumbnail))
        findViewById<TextView>(ViewIds.albumName).text = item.name
        findViewById<TextView>(ViewIds.albumCount).text = item.items.size.toString()
        setOnClickListener {
          openMediaList(activity, item, it)
        }
      }
    }

    /**
     * The album name and id travel as extras, and the request code ties the returned result to
     * onActivityResult.
     */
    private fun openMediaList(activity: MediaPickActivity, item: Album, v: View) {
      activity.startActivityForResult(
        Intent(activity, MediaListActivity::class.java).also { intent ->
          intent.putExtra(MediaListActivity.getAlbumNameKey(), item.name)
          intent.putExtra(MediaListActivity.getAlbumIdKey(), item.id)
        },
        REQUEST_CODE
      )
    }
  }
}
