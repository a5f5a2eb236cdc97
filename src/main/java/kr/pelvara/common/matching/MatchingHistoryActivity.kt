/*
 * Shows the user's matching history in a list, fetched once in onCreate, with an empty-state text
 * when nothing comes back. Tapping a row opens an ActionDialog with two actions. Sending mail
 * first fetches the current ranchat user, then opens SendMailDialog with that user and the row's
 * userId. Adding a room is passed to RoomUtils. No action here reloads the history afterwards.
 */
package kr.pelvara.common.matching

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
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
import app.layout.LayoutManagerFactory
import com.bumptech.glide.load.engine.DiskCacheStrategy
import mail.SendMailDialog
import app.common.RoomUtils
import app.common.TextFormatUtils.formatTimeAgo
import app.common.launchWithProgress
import app.common.RepositoryProviderKt.provideRepository
import app.http.data
import app.feedback.GridSpacingDecoration

class MatchingHistoryActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // Call super
        super.onCreate(savedInstanceState)

        // Set layout
        setContentView(R.layout.activity_matching_history)

        // Set title
        setTitle(R.string.matching_history)

        // Set layout manager
        findViewById<RecyclerView>(R.id.matchingHistoryRecyclerView).layoutManager = LinearLayoutManager(this)

        // Set item decoration
        findViewById<RecyclerView>(R.id.matchingHistoryRecyclerView).addItemDecoration(GridSpacingDecoration(0, 0))

        // Load history data
        lifecycleScope.launchWithProgress(this) {
            val repository = provideRepository()
            val response = repository.getMatchingHistories()
            // When data is null, the coroutine returns before the adapter or the empty text is
            // set, so the empty text keeps whatever visibility the layout gives it.
            val items = response.data ?: return@launchWithProgress
            findViewById<RecyclerView>(R.id.matchingHistoryRecyclerView).adapter = MatchingHistoryAdapter(items)
            // The empty text appears only for a successful but empty list. A failed fetch never
            // reaches this line.
            findViewById<TextView>(R.id.emptyText).visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    /**
     * Holds a fixed list and never calls the notify methods, so its contents change only if a new
     * adapter is set.
     */
    inner class MatchingHistoryAdapter(private val items: List<MatchingHistoryDto>) : RecyclerView.Adapter<MatchingHistoryAdapter.ViewHolder>() {
        inner class ViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_matching_history, parent, false))

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(parent)

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val data = items[position]
            holder.itemView.apply {
                // Only MALE gets the male colours here. FEMALE or any other value gets the female
                // colours, which is the reverse default of the reported-user list.
                findViewById<CircleImageView>(R.id.avatarImage).borderColor = this@MatchingHistoryActivity.getColorCompat(if (data.gender == Gender.MALE) R.color.male_border else R.color.female_border)
                findViewById<CircleImageView>(R.id.avatarImage).circleBackgroundColor = this@MatchingHistoryActivity.getColorCompat(if (data.gender == Gender.MALE) R.color.male_background else R.color.female_background)
                // Calling into() on the same view replaces any request left from this holder's
                // earlier binding.
                Glide.with(findViewById<CircleImageView>(R.id.avatarImage)).load(data.avatarLink).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(findViewById<CircleImageView>(R.id.avatarImage))
                findViewById<TextView>(R.id.nicknameText).text = data.nickname
                // createdAt is shown as a relative time rather than a full date.
                findViewById<TextView>(R.id.createdAtText).text = formatTimeAgo(data.createdAt)
                // The listener is replaced on each bind and captures this row's data.
                setOnClickListener {
                    // Show the action menu for this user
                    ActionDialog(this@MatchingHistoryActivity, R.menu.menu_matching_history, data.nickname, {
                        // Button ids other than the two below are ignored.
                        when (it.buttonId) {
                            R.id.actionSendMail -> {
                                // Get ranchat user
                                lifecycleScope.launchWithProgress(this@MatchingHistoryActivity) {
                                    val repository = provideRepository()
                                    // The current ranchat user is fetched again on every send-mail
                                    // tap; nothing is cached.
                                    val response = repository.getRanchatUser()
                                    // No data means no dialog and no other feedback from this
                                    // block.
                                    response.data?.let { user ->
                                        // Add send mail dialog
                                        val dialog = SendMailDialog().apply {
                                            setRanchatUser(user)
                                            setUserId(data.userId)
                                        }
                                        // The dialog is added with the tag "SendMailDialog" and is
                                        // not put on the back stack.
                                        supportFragmentManager.beginTransaction().add(dialog, "SendMailDialog").commit()
                                    }
                                }
                            }

                            // The room is added through RoomUtils using the row's userId.
                            R.id.actionAddRoom -> {
                                // Add room
                                RoomUtils.addRoom(this@MatchingHistoryActivity, data.userId)
                            }
                        }
                    }, layoutManagerFactory = LayoutManagerFactory()).show(this@MatchingHistoryActivity)
                }
            }
        }
    }
}
