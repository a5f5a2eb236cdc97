/*
 * Shows the signed-in user's blocked users and lets them unblock one. onCreate prepares the list
 * and calls refresh, which loads the users through the repository inside a progress-wrapped
 * coroutine and installs a new adapter. Each row shows the nickname, the country name and an
 * avatar tinted by gender. Tapping a row opens a confirmation dialog, and a confirmed unblock
 * deletes the block and calls refresh again.
 */
package kr.pelvara.common.friend

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.chatting.BaseActivity
import app.chatting.ColorRes
import chatting.DialogMenus
import app.chatting.LayoutIds
import app.chatting.StringIds
import app.chatting.ViewIds

import com.bumptech.glide.Glide

import app.common.TextFormatUtils.getCountryName
import app.common.launchWithProgress
import app.common.RepositoryProviderKt.provideRepository

import de.hdodenhof.circleimageview.CircleImageView

import dialog.ActionDialog

import kr.pelvara.common.gender.Gender
import kr.pelvara.common.utils.getColor as getColorCompat

import com.bumptech.glide.load.engine.DiskCacheStrategy

class BlockedUserActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activityBlockedUser)
        setTitle(StringIds.blockedUsers)
        // The layout manager is set once here, because refresh only ever swaps the adapter.
        findViewById<RecyclerView>(ViewIds.recyclerView).layoutManager = LinearLayoutManager(this)

        refresh()
    }

    private fun refresh() {
        // Each call builds a new adapter from a fresh server list instead of editing the current
        // one, so the list after an unblock comes straight from the server.
        lifecycleScope.launchWithProgress(this) {
            val result = provideRepository().getBlockedUsers()
            // A null body returns early and leaves the previous adapter, and so the previous list,
            // on screen.
            findViewById<RecyclerView>(ViewIds.recyclerView).adapter = BlockedUserAdapter(result.body() ?: return@launchWithProgress)
        }
    }

    /**
     * Holds a fixed snapshot of the list, since a refresh replaces the whole adapter rather than
     * changing this list.
     */
    inner class BlockedUserAdapter(private val dataList: List<OtherUserDto>) : RecyclerView.Adapter<BlockedUserAdapter.BlockedUserViewHolder>() {
        /**
         * Only inflates the row, so every bind looks up its child views again by id.
         */
        inner class BlockedUserViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(LayoutIds.itemBlockedUser, parent, false),
        )

        override fun getItemCount(): Int = dataList.size

        override fun onBindViewHolder(holder: BlockedUserViewHolder, position: Int) {
            val data = dataList[position]
            holder.itemView.apply {
                findViewById<TextView>(ViewIds.nickname).text = data.nickname
                findViewById<TextView>(ViewIds.country).text = getCountryName(data.countryCode)

                // A recycled row may still have an older avatar load pending, and clearing it
                // stops that image from landing on this user's row.
                Glide.with(this@BlockedUserActivity).clear(findViewById<CircleImageView>(ViewIds.avatar))
                // Any gender other than FEMALE, null included, gets the male border and background
                // colors.
                findViewById<CircleImageView>(ViewIds.avatar).borderColor = this@BlockedUserActivity.getColorCompat(if (Gender.FEMALE == data.gender) ColorRes.femaleBorder else ColorRes.maleBorder)
                findViewById<CircleImageView>(ViewIds.avatar).circleBackgroundColor = this@BlockedUserActivity.getColorCompat(if (Gender.FEMALE == data.gender) ColorRes.femaleBackground else ColorRes.maleBackground)
                Glide.with(findViewById<CircleImageView>(ViewIds.avatar))
                    .load(data.avatarLink)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(findViewById<CircleImageView>(ViewIds.avatar))
                // Removes any click listener left on the avatar from an earlier bind.
                findViewById<CircleImageView>(ViewIds.avatar).setOnClickListener(null)

                // Asks for confirmation, then unblocks the user and reloads the list
                setOnClickListener {
                    ActionDialog(
                        this@BlockedUserActivity,
                        DialogMenus.unblock,
                        data.nickname,
                        {
                            // Only the positive button unblocks, and any other button leaves the
                            // list unchanged.
                            if (it.buttonId == ViewIds.positiveButton) {
                                lifecycleScope.launchWithProgress(this@BlockedUserActivity) {
                                    // A null body returns before refresh, so a failed delete does
                                    // not reload the list.
                                    provideRepository().deleteBlockedUser(data.ranchatUserId).body() ?: return@launchWithProgress
                                    refresh()
                                }
                            }
                        },
                    ).show(this@BlockedUserActivity)
                }
            }
        }

        /**
         * viewType is ignored because every row uses the same layout.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BlockedUserViewHolder = BlockedUserViewHolder(parent)
    }
}
