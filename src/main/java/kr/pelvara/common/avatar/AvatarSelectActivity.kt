/*
 * Shows a grid of avatars fetched from the repository and lets the user pick one. onCreate sets up
 * a four-column grid and loads the list inside launchWithProgress. It shows a notice when both
 * male and female avatars are present, then attaches AvatarAdapter. Tapping a cell sends the
 * choice through updateAvatar. On a non-null result it posts AvatarSelectedEvent, stores the
 * gender and closes the activity.
 */
package kr.pelvara.common.avatar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import app.chatting.BaseActivity
import app.chatting.LayoutIds
import app.chatting.StringIds
import app.chatting.ViewIds
import kr.pelvara.common.gender.Gender
import app.common.Preferences
import app.common.DisplayUtils.dpToPx
import app.common.getScreenWidth
import app.common.launchWithProgress
import app.common.RepositoryProviderKt.provideRepository
import app.http.data
import app.feedback.GridSpacingDecoration
import common.install.AppContext
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import app.eventbus.EventBus
import app.events.AvatarSelectedEvent

class AvatarSelectActivity : BaseActivity() {

    /**
     * Number of grid columns; it also divides the screen width to size each square cell.
     */
    private val columnCount = 4

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_avatar_select)
        setTitle(StringIds.select_avatar)
        findViewById<RecyclerView>(ViewIds.avatar_recycler_view).also {
            it.layoutManager = GridLayoutManager(this, columnCount)
            // Passes 1dp, converted to pixels, for both spacing arguments.
            it.addItemDecoration(GridSpacingDecoration(dpToPx(1), dpToPx(1)))
        }
        lifecycleScope.launchWithProgress(this@AvatarSelectActivity) {
            // When data is null nothing is shown, because the adapter is attached only once a list
            // arrives.
            provideRepository().getAvatars().data?.apply {
                val male = any { it.gender == Gender.MALE }
                val female = any { it.gender == Gender.FEMALE }
                // The notice appears only when the list mixes both genders; a single-gender or
                // empty list skips it.
                if (male && female) {
                    AlertDialog.Builder(this@AvatarSelectActivity)
                        .setTitle(AppContext.context.getString(StringIds.select_avatar))
                        .setMessage(AppContext.context.getString(StringIds.avatar_select_notice))
                        .setPositiveButton(AppContext.context.getString(StringIds.ok), null)
                        .show()
                }
                findViewById<RecyclerView>(ViewIds.avatar_recycler_view).run {
                    // this@apply is the fetched avatar list, handed to the adapter unchanged.
                    adapter = AvatarAdapter(this@apply)
                }
            }
        }
    }


    inner class AvatarAdapter(
        private val dataList: List<AvatarDto>
    ) : RecyclerView.Adapter<AvatarAdapter.AvatarViewHolder>() {

        inner class AvatarViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(LayoutIds.item_avatar, parent, false)
        )

        override fun getItemCount() = dataList.size

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int,
        ) = AvatarViewHolder(parent)

        override fun onBindViewHolder(
            holder: AvatarViewHolder,
            position: Int,
        ) {
            val dto = dataList[position]
            holder.itemView.run {
                // Each cell is square: with a 1080px-wide screen and four columns, height and
                // width both become 270px.
                findViewById<ImageView>(ViewIds.avatar_image_view).layoutParams.height =
                    this@AvatarSelectActivity.getScreenWidth() / columnCount
                findViewById<ImageView>(ViewIds.avatar_image_view).layoutParams.width =
                    this@AvatarSelectActivity.getScreenWidth() / columnCount
                // Glide requests an image of that same cell size for both dimensions,
                // circle-cropped through the optional transform, with a cross-fade.
                Glide.with(this@AvatarSelectActivity)
                    .load(dto.link)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .override(this@AvatarSelectActivity.getScreenWidth() / columnCount)
                    .optionalCircleCrop()
                    .into(findViewById<ImageView>(ViewIds.avatar_image_view))
                setOnClickListener {
                    selectAvatar(this@AvatarSelectActivity, dto, it)
                }
            }
        }

        private fun selectAvatar(
            activity: AvatarSelectActivity,
            dto: AvatarDto,
            view: View,
        ) {
            // A null data result leaves the activity open, with no event posted and no preference
            // stored.
            activity.lifecycleScope.launchWithProgress(activity) {
                provideRepository().updateAvatar(dto.id)
                    .data?.apply {
                        EventBus.getInstance().post(AvatarSelectedEvent(dto.link))
                        // Stores the gender enum name, for example "MALE", under the key
                        // last.gender2.
                        Preferences.putString("last.gender2", dto.gender.name)
                        activity.finish()
                    }
            }
        }
    }
}
