/*
 * Shows the list of users the current user has reported, and lets them cancel a report. onCreate
 * sets up the RecyclerView and then calls refresh, which fetches the list from the repository and
 * installs a new adapter. Tapping a row opens an ActionDialog. Choosing the cancel-report action
 * deletes that report and calls refresh again, so the list is rebuilt from a fresh fetch rather
 * than edited in place.
 */
package kr.pelvara.common.friend

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import app.chatting.BaseActivity
import app.R
import de.hdodenhof.circleimageview.CircleImageView
import dialog.ActionDialog
import kr.pelvara.common.gender.Gender
import kr.pelvara.common.utils.getColor as getColorCompat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import app.common.TextFormatUtils.getCountryName
import app.common.launchWithProgress
import app.common.RepositoryProviderKt.provideRepository
import app.http.data

class ReportedUserActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // Call super
        super.onCreate(savedInstanceState)

        // Set layout
        setContentView(R.layout.activity_reported_user)

        // Set title
        setTitle(R.string.reported_user_list)

        // Set layout manager
        findViewById<RecyclerView>(R.id.reportedUserRecyclerView).layoutManager = LinearLayoutManager(this)

        // Load reported users
        refresh()
    }

    /**
     * Every call builds a new adapter from a fresh fetch. When the fetch yields no data, the
     * adapter already on screen stays, so the list may be out of date after a failed reload.
     */
    private fun refresh() {
        lifecycleScope.launchWithProgress(this) {
            val repository = provideRepository()
            val response = repository.getReportedUsers()
            // Null data ends the coroutine without touching the screen.
            val items = response.data ?: return@launchWithProgress
            findViewById<RecyclerView>(R.id.reportedUserRecyclerView).adapter = ReportedUserAdapter(items)
        }
    }

    /**
     * Holds a fixed list and never calls the notify methods, so changes reach the screen only
     * through a new adapter from refresh.
     */
    inner class ReportedUserAdapter(private val items: List<OtherUserDto>) : RecyclerView.Adapter<ReportedUserAdapter.ViewHolder>() {
        inner class ViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_reported_user, parent, false))

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(parent)

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val data = items[position]
            holder.itemView.apply {
                findViewById<TextView>(R.id.nicknameText).text = data.nickname
                findViewById<TextView>(R.id.countryText).text = getCountryName(data.countryCode)
                // Holders are recycled, so an image request left over from a previous row is
                // cleared before this row's avatar is loaded.
                Glide.with(this@ReportedUserActivity).clear(findViewById<CircleImageView>(R.id.avatarImage))
                // Only FEMALE gets the female colours. Any other gender value falls to the male
                // colours, and the background line below uses the same rule.
                findViewById<CircleImageView>(R.id.avatarImage).borderColor = this@ReportedUserActivity.getColorCompat(if (Gender.FEMALE == data.gender) R.color.female_border else R.color.male_border)
                findViewById<CircleImageView>(R.id.avatarImage).circleBackgroundColor = this@ReportedUserActivity.getColorCompat(if (Gender.FEMALE == data.gender) R.color.female_background else R.color.male_background)
                Glide.with(findViewById<CircleImageView>(R.id.avatarImage)).load(data.avatarLink).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(findViewById<CircleImageView>(R.id.avatarImage))
                // Removes any listener a previous binding left on the avatar view.
                findViewById<CircleImageView>(R.id.avatarImage).setOnClickListener(null)
                // The listener captures this position's data, so the dialog acts on the user shown
                // in the row.
                setOnClickListener {
                    // Show the action menu for this user
                    ActionDialog(this@ReportedUserActivity, R.menu.menu_reported_user, data.nickname, {
                        // Only the cancel-report button is handled here. Any other button id does
                        // nothing in this callback.
                        if (R.id.actionCancelReport == it.buttonId) {
                            // Remove report
                            lifecycleScope.launchWithProgress(this@ReportedUserActivity) {
                                val repository = provideRepository()
                                // The report is deleted by ranchatUserId, not by any other id on
                                // the item.
                                val response = repository.deleteReport(data.ranchatUserId)
                                // If the delete returns no data, the coroutine stops before
                                // refresh, and the list stays as it was.
                                response.data ?: return@launchWithProgress

                                // Reload reported users
                                refresh()
                            }
                        }
                    }).show(this@ReportedUserActivity)
                }
            }
        }
    }
}
