/*
 * Shows a refreshable list of messages fetched from the repository, and lets the user block a
 * sender, delete a message or open a reply dialog from each row. loadMessages fetches the list and
 * swaps in a fresh MessageAdapter, and onCreate calls it once at start and again on every
 * swipe-refresh. Each row binds one MessageDto, and its menu actions run repository calls on
 * lifecycleScope, then either reload the whole list (block) or rebuild the adapter from the list
 * the delete call returns. The adapter field is the shared state, replaced whole on every change.
 */
package kr.pelvara.common.message

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.chatting.BaseActivity
import app.R
import app.common.TextFormatUtils
import app.common.launchWithProgress
import app.common.RepositoryProviderKt.provideRepository
import mail.SendMailDialog
import app.eventbus.EventBus
import app.events.MailBoxOpenedEvent
import com.bumptech.glide.Glide
import com.google.android.material.floatingactionbutton.FloatingActionButton
import de.hdodenhof.circleimageview.CircleImageView
import kr.pelvara.common.gender.Gender
import kr.pelvara.common.utils.getColor
import com.bumptech.glide.load.engine.DiskCacheStrategy

class MailBoxActivity : BaseActivity() {

    /**
     * Current adapter, never updated in place: each load or delete builds a new one from the full
     * list and attaches it.
     */
    private var adapter: MessageAdapter? = null

    /**
     * Fetches the list through launchWithProgress on lifecycleScope, so the work is tied to this
     * activity. Only a non-null body replaces the adapter, stops the refresh spinner and updates
     * the empty text (0 messages shows it, 3 hide it). A null body leaves the screen unchanged,
     * spinner included.
     */
    private fun loadMessages() {
        this.lifecycleScope.launchWithProgress(this) {
            val messages = provideRepository().getMessages().body()
            if (messages != null) {
                this@MailBoxActivity.adapter = MessageAdapter(messages)
                findViewById<RecyclerView>(R.id.message_box_recycler_view).adapter = this@MailBoxActivity.adapter
                findViewById<SwipeRefreshLayout>(R.id.message_main_swipe_refresh_layout).isRefreshing = false
                findViewById<TextView>(R.id.message_box_empty_message).visibility =
                    if (messages.isEmpty()) View.VISIBLE else View.GONE
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mail_box)
        setTitle(R.string.post_nav_name)
        // The layout manager must be set before an adapter arrives, or the RecyclerView lays out
        // no rows.
        findViewById<RecyclerView>(R.id.message_box_recycler_view).layoutManager = LinearLayoutManager(this)
        // Pull-to-refresh reruns the same full fetch, and only loadMessages turns the spinner back
        // off.
        findViewById<SwipeRefreshLayout>(R.id.message_main_swipe_refresh_layout).setOnRefreshListener {
            loadMessages()
        }
        findViewById<SwipeRefreshLayout>(R.id.message_main_swipe_refresh_layout)
            .setColorSchemeResources(R.color.color_swipe_refresh_layout)
        loadMessages()
        // Posted on every onCreate, so it is posted again whenever the activity is recreated.
        EventBus.getInstance().post(MailBoxOpenedEvent())
        // The floating button opens BulkMessageActivity on top of this screen.
        findViewById<FloatingActionButton>(R.id.send_bulk_message_fab).setOnClickListener {
            startActivity(Intent(this, BulkMessageActivity::class.java))
        }

    }

    /**
     * Inner so rows can reach the activity's lifecycleScope, loadMessages, adapter field and
     * fragment manager. The list is fixed at construction, and changes come only from building a
     * new adapter.
     */
    inner class MessageAdapter(private val items: List<MessageDto>) :
        RecyclerView.Adapter<MessageAdapter.MessageViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder {
            return MessageViewHolder(parent)
        }

        override fun getItemCount(): Int = items.size

        /**
         * Inflates message_list_item with attachToRoot false because RecyclerView adds the view
         * itself. Child views are looked up by id at bind time rather than cached here.
         */
        inner class MessageViewHolder(parent: ViewGroup) :
            RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.message_list_item, parent, false)
            )

        /**
         * Holders are reused, so text, listeners, colors and image are all reset here to keep a
         * previous message from showing through.
         */
        override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
            val dto = items[position]
            holder.itemView.apply {
                findViewById<AppCompatTextView>(R.id.messages_time)
                    .text = TextFormatUtils.formatTimeAgo(dto.createdAt)
                findViewById<AppCompatTextView>(R.id.messages_nickname).text = dto.nickname
                findViewById<AppCompatTextView>(R.id.messages_content).text = dto.content
                // Each bind sets a new listener that captures this row's dto, replacing the one
                // left on a reused holder.
                findViewById<AppCompatImageView>(R.id.messages_meatball_icon).setOnClickListener {
                    val popup = PopupMenu(context,
                        findViewById<AppCompatImageView>(R.id.messages_meatball_icon)
                    )
                    popup.inflate(R.menu.message_meatball_menu)
                    popup.setOnMenuItemClickListener { menuItem ->
                        when (menuItem.itemId) {
                            // Block asks for confirmation, then calls blockUser with the sender's
                            // userId. A non-null body reloads the whole list with loadMessages.
                            R.id.message_meatball_menu_block -> {
                                AlertDialog.Builder(this@MailBoxActivity)
                                    .setTitle(R.string.block_user_title)
                                    .setPositiveButton(R.string.dialog_block_user_yes) { _, _ ->
                                        this@MailBoxActivity.lifecycleScope.launchWithProgress(
                                            this@MailBoxActivity
                                        ) {
                                            if (provideRepository().blockUser(dto.userId).body() != null) {
                                                loadMessages()
                                            }
                                        }
                                    }
                                    .setNegativeButton(R.string.dialog_cancel, null)
                                    .show()
                            }
                            // Delete uses the list that deleteMessage returns, so no second fetch
                            // is made. It rebuilds the adapter and the empty-text state but leaves
                            // the swipe spinner alone.
                            R.id.message_meatball_menu_delete -> {
                                AlertDialog.Builder(this@MailBoxActivity)
                                    .setTitle(R.string.delete_message_title)
                                    .setPositiveButton(R.string.dialog_delete) { _, _ ->
                                        this@MailBoxActivity.lifecycleScope.launchWithProgress(
                                            this@MailBoxActivity
                                        ) {
                                            val messages = provideRepository().deleteMessage(dto.messageId).body()
                                            if (messages != null) {
                                                this@MailBoxActivity.adapter =
                                                    MessageAdapter(messages)
                                                this@MailBoxActivity
                                                    .findViewById<RecyclerView>(R.id.message_box_recycler_view)
                                                    .adapter =
                                                    this@MailBoxActivity.adapter
                                                this@MailBoxActivity
                                                    .findViewById<TextView>(R.id.message_box_empty_message)
                                                    .visibility =
                                                    if (messages.isEmpty()) View.VISIBLE else View.GONE
                                            }
                                        }
                                    }
                                    .setNegativeButton(R.string.dialog_cancel, null)
                                    .show()
                            }
                        }
                        // Every menu click is reported as handled, including ids matched by
                        // neither branch.
                        true
                    }
                    popup.show()
                }
                // Cancels any Glide load still pending on this ImageView from its previous item,
                // so a late image cannot land on the wrong row.
                Glide.with(this@MailBoxActivity).clear(findViewById<CircleImageView>(R.id.messages_avatar_image))
                // Gender picks the colors: FEMALE gets a Pink_alert border and an
                // avatar_background_female fill, and any other value gets main and green_alert.
                findViewById<CircleImageView>(R.id.messages_avatar_image)
                    .setBorderColor(if (Gender.FEMALE == dto.gender) this@MailBoxActivity.getColor(R.color.Pink_alert) else this@MailBoxActivity.getColor(R.color.main))
                findViewById<CircleImageView>(R.id.messages_avatar_image)
                    .setCircleBackgroundColor(if (Gender.FEMALE == dto.gender) this@MailBoxActivity.getColor(R.color.avatar_background_female) else this@MailBoxActivity.getColor(R.color.green_alert))
                // Loads avatarLink center-cropped, with DiskCacheStrategy.ALL caching both the
                // source and the transformed image on disk.
                Glide.with(this@MailBoxActivity).load(dto.avatarLink)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(findViewById<CircleImageView>(R.id.messages_avatar_image))
                findViewById<CircleImageView>(R.id.messages_avatar_image).setOnClickListener(null)
                // Tapping the row calls getRanchatUser, then shows SendMailDialog with that result
                // and this message's userId. A null body opens nothing.
                setOnClickListener {
                    this@MailBoxActivity.lifecycleScope.launchWithProgress(this@MailBoxActivity) {
                        val ranchatUser = provideRepository().getRanchatUser().body()
                        if (ranchatUser != null) {
                            with(SendMailDialog()) {
                                setRanchatUser(ranchatUser)
                                setUserId(dto.userId)
                                // The dialog is added through a plain fragment transaction under
                                // the tag SendMailDialog.
                                this@MailBoxActivity.supportFragmentManager.beginTransaction()
                                    .add(this, "SendMailDialog").commit()
                            }
                        }
                    }
                }
            }
        }
    }
}
