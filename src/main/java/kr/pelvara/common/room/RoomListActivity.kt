/*
 * Shows the user's chat rooms in a grouped list and reloads them from the repository on resume, on
 * swipe, on bus events and on message pushes. A long press opens a multi-select mode for deleting
 * rooms or blocking their users. onRefresh is the single load path: it fetches rooms, fills
 * placeholders for rooms without messages, hands a sorted list to RoomAdapter and posts whether
 * any room is unread. RoomAdapter finds the first position of each group once per update and draws
 * a header there. The selection set and the current action mode live in the activity and are
 * shared with the adapter, which reads them on every bind.
 */
package kr.pelvara.common.room

import android.content.Intent
import android.os.Bundle
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
import app.chatting.BaseActivity
import app.chatting.ColorRes
import app.chatting.LayoutIds
import app.chatting.MenuIds
import app.chatting.StringIds
import app.chatting.ViewIds
import app.common.DisplayUtils.dpToPx
import app.common.TextFormatUtils.formatTimeAgo
import app.common.launchWithProgress
import app.common.RepositoryProviderKt.provideRepository
import app.eventbus.EventBus
import app.eventbus.FriendAddedEvent
import app.events.NewMessageEvent
import app.events.RoomAllowRefreshEvent
import app.http.data
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import de.hdodenhof.circleimageview.CircleImageView
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filter
import kr.pelvara.common.fcm.dto.AbstractFcmDto
import kr.pelvara.common.fcm.dto.AudioMessageFcmDto
import kr.pelvara.common.fcm.dto.ImageMessageFcmDto
import kr.pelvara.common.fcm.dto.ImageTimeoutMessageFcmDto
import kr.pelvara.common.fcm.dto.TextMessageFcmDto
import kr.pelvara.common.fcm.dto.VideoMessageFcmDto
import kr.pelvara.common.gender.Gender
import kr.pelvara.common.utils.getColor as getColorCompat

class RoomListActivity : BaseActivity(), OnRefreshListener {

    /**
     * Rooms picked in selection mode; membership follows RoomDto equality, and the set is emptied
     * whenever the action mode is destroyed.
     */
    private val selectedRooms = mutableSetOf<RoomDto>()
    private val adapter = RoomAdapter()
    /**
     * Non-null only while the selection mode is open; clicks and long presses branch on it.
     */
    private var actionMode: ActionMode? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTitle(StringIds.roomListTitle)
        setContentView(LayoutIds.activityRoomList)

        findViewById<RecyclerView>(ViewIds.roomRecyclerView).run {
            layoutManager = LinearLayoutManager(this@RoomListActivity)
            itemAnimator = DefaultItemAnimator()
            adapter = this@RoomListActivity.adapter
        }

        findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout).run {
            setOnRefreshListener(this@RoomListActivity)
            setColorSchemeResources(ColorRes.refreshIndicator)
        }

        // These two listeners start once the activity is created and are not tied to the resumed
        // state, unlike the push listeners below.
        lifecycleScope.launchWhenCreated {
            EventBus.getInstance().listen(RoomAllowRefreshEvent::class.java) { onRefresh() }
        }
        lifecycleScope.launchWhenCreated {
            EventBus.getInstance().listen(FriendAddedEvent::class.java) { onRefresh() }
        }
        // The bus delivers each push by its exact class.
        refreshOn(TextMessageFcmDto::class.java)
        refreshOn(ImageMessageFcmDto::class.java)
        refreshOn(ImageTimeoutMessageFcmDto::class.java)
        refreshOn(VideoMessageFcmDto::class.java)
        refreshOn(AudioMessageFcmDto::class.java)
    }

    override fun onResume() {
        super.onResume()

        // Reloads on every return to the foreground, including the first start after onCreate.
        onRefresh()
    }

    /** While the list is shown, pushes of [type] reload it. */
    private fun <T : AbstractFcmDto> refreshOn(type: Class<T>) {
        // repeatOnLifecycle cancels the block when the activity leaves RESUMED and starts it again
        // on the next resume, so pushes arriving while paused trigger nothing here; the refresh in
        // onResume covers them.
        lifecycleScope.launch { repeatOnLifecycle(Lifecycle.State.RESUMED) {
            // Only message notifications trigger a refresh of the list
            EventBus.getInstance().listen(type, {
                // debounce waits 1000 ms after the latest push of this type, so a burst of five
                // pushes within one second yields a single reload.
                it.debounce(1000).filter { dto ->
                    dto is TextMessageFcmDto
                            || dto is ImageMessageFcmDto
                            || dto is ImageTimeoutMessageFcmDto
                            || dto is VideoMessageFcmDto
                            || dto is AudioMessageFcmDto
                }
            }) {
                onRefresh()
            }
        } }
    }

    override fun onRefresh() {
        lifecycleScope.launchWithProgress(this) {
            // When the response has no data, only the swipe spinner is stopped below and the
            // previous list stays on screen.
            provideRepository().getRooms().data?.let { rooms ->
                findViewById<TextView>(ViewIds.emptyTextView).visibility = if (rooms.isEmpty()) View.VISIBLE else View.GONE

                rooms.forEach {
                    // A room without any message gets placeholder text and uses its creation time,
                    // so the row shows a time-ago value instead of an empty one.
                    if (it.lastMessage == null) {
                        it.lastMessage = getString(StringIds.noMessageYet)
                        it.lastSentAt = it.created
                    }
                }

                // sorted gives the adapter its own copy of the rooms, grouped as its headers expect.
                adapter.updateItems(rooms.sorted())

                findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout).isRefreshing = false
                // Tells other listeners whether at least one room in the fresh list still has
                // unread messages.
                EventBus.getInstance().post(NewMessageEvent(rooms.any { it.hasNewMessage }))
            } ?: run {
                findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout).isRefreshing = false
            }
        }
    }

    /**
     * Default indices of -1 match no position, so no header is drawn until updateItems sets them.
     */
    inner class RoomAdapter(private var availableIndex : Int = -1, private var waitingAcceptanceIndex : Int = -1, private var requestingIndex : Int = -1) : RecyclerView.Adapter<RoomAdapter.ViewHolder>() {

        private val items = mutableListOf<RoomDto>()

        @StringRes
        private fun getTitleRes(position: Int): Int {
            // The order of the branches sets precedence: if one position starts two groups, the
            // waiting-acceptance title wins over requesting, which wins over available. Positions
            // that start no group give -1, which onBindViewHolder never passes to getString.
            return when {
                position == waitingAcceptanceIndex -> StringIds.waitingAcceptanceHeader
                position == requestingIndex -> StringIds.requestingHeader
                position == availableIndex -> StringIds.availableHeader
                else -> -1
            }
        }

        /**
         * Adds or removes one room and closes the mode when nothing remains selected. It then
         * updates the count in the mode's title and rebinds all rows so their backgrounds follow
         * the set.
         */
        private fun toggleSelection(dto: RoomDto, mode: ActionMode) {
            if (selectedRooms.contains(dto)) {
                selectedRooms.remove(dto)
            } else {
                selectedRooms.add(dto)
            }

            if (selectedRooms.isEmpty()) {
                mode.finish()
            }

            mode.title = "${selectedRooms.size} Selected"
            notifyDataSetChanged()
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.itemView.run {
            val dto = items[position]

            // The header is shown on the first room of each group
            if (availableIndex == position || waitingAcceptanceIndex == position || requestingIndex == position) {
                findViewById<RelativeLayout>(ViewIds.headerLayout).visibility = View.VISIBLE
                findViewById<TextView>(ViewIds.headerTextView).text = getString(getTitleRes(position))
            } else {
                findViewById<RelativeLayout>(ViewIds.headerLayout).visibility = View.GONE
            }

            findViewById<TextView>(ViewIds.nicknameTextView).text = dto.nickname
            findViewById<TextView>(ViewIds.lastMessageTextView).text = dto.lastMessage
            findViewById<TextView>(ViewIds.lastSentAtTextView).text = formatTimeAgo(dto.lastSentAt)
            findViewById<ImageView>(ViewIds.newMessageImageView).visibility = if (dto.hasNewMessage) View.VISIBLE else View.GONE

            findViewById<CircleImageView>(ViewIds.avatarImageView).run {
                // Clearing any earlier Glide request on this recycled view keeps a previous room's
                // avatar from landing here after rebinding.
                Glide.with(this@RoomListActivity).clear(this)
                // Only Gender.FEMALE picks the female colours; any other value, null included,
                // gets the male ones.
                borderColor = (Gender.FEMALE === dto.gender).let { if (it) ColorRes.femaleBorder else ColorRes.maleBorder }.run { this@RoomListActivity.getColorCompat(this) }
                circleBackgroundColor = (Gender.FEMALE === dto.gender).let { if (it) ColorRes.femaleBackground else ColorRes.maleBackground }.run { this@RoomListActivity.getColorCompat(this) }
                Glide.with(this).load(dto.avatarLink).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(this)
            }

            // Selected rooms get the highlight background, which is why selection changes call
            // notifyDataSetChanged.
            findViewById<RelativeLayout>(ViewIds.itemLayout).setBackgroundColor(getColorCompat(selectedRooms.contains(dto).let { if (it) ColorRes.selectedBackground else ColorRes.defaultBackground }))

            // Listeners are set on each bind and capture this row's dto, so they act on the room
            // currently shown.
            holder.itemView.setOnClickListener {
                // Inside selection mode a tap toggles the room; outside it, a tap opens the room
                // screen with the dto under "key.room.dto".
                actionMode?.let {
                    toggleSelection(dto, it)
                }?: kotlin.run {
                    startActivity(Intent(this@RoomListActivity, RoomActivity::class.java).apply {
                        putExtra("key.room.dto", dto)
                    })

                    EventBus.getInstance().post(NewMessageEvent(items.any { it.hasNewMessage }))

                    notifyDataSetChanged()
                }
            }

            holder.itemView.setOnLongClickListener { view ->
                if (actionMode != null) {
                    return@setOnLongClickListener false
                }

                // The 4 dp elevation set here is reset to 0 in onDestroyActionMode.
                supportActionBar?.elevation = dpToPx(4f)
                // actionMode is assigned only after startActionMode returns, but
                // onCreateActionMode already runs inside that call. toggleSelection therefore
                // takes the mode as a parameter instead of reading the field.
                actionMode = this@RoomListActivity.startActionMode(object : ActionMode.Callback {
                    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
                        mode.menuInflater.inflate(MenuIds.roomSelection, menu)
                        // Selects the long-pressed room so the mode opens with one room chosen.
                        toggleSelection(dto, mode)
                        return true
                    }

                    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
                        // Keeps select all in the overflow menu regardless of the menu resource.
                        menu.findItem(ViewIds.actionSelectAll).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
                        return true
                    }

                    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
                        return when (item.itemId) {
                            ViewIds.actionDelete -> {
                                // With nothing selected, the tap is consumed without showing a
                                // dialog.
                                if (selectedRooms.isEmpty()) {
                                    return true
                                }

                                AlertDialog.Builder(this@RoomListActivity).setMessage(StringIds.deleteRoomsConfirm).setPositiveButton(StringIds.delete) { dialog, which ->
                                    this@RoomListActivity.lifecycleScope.launchWithProgress(this@RoomListActivity) {
                                        // One async delete per selected room runs concurrently and
                                        // all are awaited. An exception from any await ends the
                                        // block before the refresh and finish.
                                        val jobs = selectedRooms.map {
                                            async { provideRepository().deleteRoom(it.roomId) }
                                        }
                                        jobs.forEach { it.await() }
                                        this@RoomListActivity.onRefresh()
                                        // Finishing the mode runs onDestroyActionMode, which
                                        // clears the selection and resets the action bar.
                                        mode.finish()
                                    }
                                }.setNegativeButton(StringIds.cancel, null).show()
                                true
                            }

                            ViewIds.actionBlock -> {
                                if (selectedRooms.isEmpty()) {
                                    return true
                                }

                                AlertDialog.Builder(this@RoomListActivity).setMessage(StringIds.blockUsersConfirm).setPositiveButton(StringIds.block) { dialog, which ->
                                    this@RoomListActivity.lifecycleScope.launchWithProgress(this@RoomListActivity) {
                                        // Same pattern as deleting, but each selected room blocks
                                        // its userId instead of removing its roomId.
                                        val jobs = selectedRooms.map {
                                            async { provideRepository().blockUser(it.userId) }
                                        }
                                        jobs.forEach { it.await() }
                                        this@RoomListActivity.onRefresh()
                                        mode.finish()
                                    }
                                }.setNegativeButton(StringIds.cancel, null).show()
                                true
                            }

                            ViewIds.actionSelectAll -> {
                                // Toggles between all and none by count. With 5 rooms and 2
                                // selected, all 5 become selected; with all 5 selected, the set is
                                // emptied while the mode stays open.
                                if (selectedRooms.size != getItems().size) {
                                    selectedRooms.addAll(getItems())
                                }else{
                                    selectedRooms.clear()
                                }
                                mode.title = "${selectedRooms.size} Selected"
                                notifyDataSetChanged()
                                true
                            }

                            else -> false
                        }
                    }

                    override fun onDestroyActionMode(mode: ActionMode) {
                        // Clearing the field lets the next long press start a fresh mode.
                        actionMode = null
                        supportActionBar?.elevation = 0f
                        selectedRooms.clear()
                        notifyDataSetChanged()
                    }
                })

                view.isSelected = true
                true
            }
            Unit
        }

        /**
         * Inflates the row with attachToRoot false because RecyclerView attaches the view itself.
         */
        inner class ViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(LayoutIds.itemRoom, parent, false))

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(parent)
        }

        /**
         * Replaces the list and recomputes each group's first position; indexOfFirst yields -1 for
         * a group with no rooms. For rooms ordered available, available, waiting, requesting, the
         * indices are 0, 2 and 3.
         */
        fun updateItems(newDataList: List<RoomDto>) {
            items.clear()
            items.addAll(newDataList)

            availableIndex = items.indexOfFirst { it.isAvailable }
            waitingAcceptanceIndex = items.indexOfFirst { it.isWaitingMyAcceptance }
            requestingIndex = items.indexOfFirst { it.isAcceptanceRequesting }

            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            return items.size
        }

        /**
         * Returns the adapter's live list, not a copy, so callers see later updates.
         */
        fun getItems() = items
    }
}
