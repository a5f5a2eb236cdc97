/*
 * Shows one chat room between the current user and a partner and keeps the shared CurrentUser room
 * state in step with it. onCreate reads a RoomDto from the launching intent, copies the partner
 * and room id into CurrentUser, builds a ChattingPresenter around this activity, and registers a
 * local receiver that passes FCM broadcasts to that presenter. The presenter calls back through
 * the ChatCallbacks overrides here to add messages, mark them read and show or hide the typing
 * row. Message history is loaded page by page into a reversed list, and each Message is linked to
 * the one before it through previousMessage. Coroutines started in onCreate hide the typing row
 * after a pause, pass edit-text changes on, and react to room-allow events. The presenter is
 * assigned before the receiver is registered and before setupInputViews runs, because both paths
 * use it.
 */
package kr.pelvara.common.room

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.bumptech.glide.Glide
import com.github.ybq.android.spinkit.SpinKitView
import de.hdodenhof.circleimageview.CircleImageView
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlin.math.abs
import app.chatting.BaseActivity
import app.chatting.ChatCallbacks
import app.chatting.ChattingPresenter
import app.R
import app.common.EditTextUtils
import app.common.DisplayUtils
import app.common.Preferences
import app.common.isGalaxyPackage
import app.common.isOneStorePackage
import app.common.launchWithProgress
import app.common.RepositoryProviderKt.provideRepository
import app.common.showAlertDialog as showConfirmDialog
import app.common.showDialog as showDialogFragment
import app.common.throttleFirst
import app.eventbus.EventBus
import app.events.RoomAllowEvent
import app.http.data
import app.feedback.PointTransferDialog
import app.feedback.SecretChatDialogFragment
import common.install.CurrentUser
import chatting.MessageAdapter
import kr.pelvara.common.ChattingActivity
import kr.pelvara.common.ad.banner.AdView
import kr.pelvara.common.chatting.Message
import kr.pelvara.common.fcm.FcmType
import kr.pelvara.common.fcm.dto.AbstractFcmDto
import kr.pelvara.common.fcm.dto.ConnectFcmDto
import androidx.core.content.ContextCompat.getColor
import kr.pelvara.common.utils.hideKeyboard
import kr.pelvara.common.utils.showToast
import kr.pelvara.common.widget.AttachView
import kr.pelvara.common.widget.ReversedPageableListView

/**
 * Implements ChatCallbacks so the ChattingPresenter built in onCreate can drive this screen's list
 * and typing row.
 */
class RoomActivity : BaseActivity(), ChatCallbacks {

    /**
     * This is the typing footer row. It is inflated in onCreate but only attached to the list by
     * the first showTyping call.
     */
    private lateinit var typingView: View

    /**
     * These child views of typingView are only valid after onCreate's with(typingView) block runs.
     * showTyping and hideTyping switch their visibility.
     */
    private lateinit var indicatorView: SpinKitView
    private lateinit var textViewTypingMessage: TextView
    private lateinit var layoutMessageTypingMessage: View
    private lateinit var progressBarTyping: View
    private lateinit var textViewStrangerName: TextView
    private lateinit var imageViewProfile: CircleImageView

    /**
     * It is created in onCreate before fcmReceiver is registered and before setupInputViews hands
     * it to AttachView, so both find it set.
     */
    lateinit var presenter: ChattingPresenter
    private lateinit var adapter: MessageAdapter

    /**
     * This comes from the "key.room.dto" intent extra. updateInputState reads allow and master
     * from it on every call, so the result reflects whatever dto holds at that moment.
     */
    lateinit var dto: RoomDto

    /** The random chat's partner, lent to this room while it is open. */
    private val randomChatPartner = CurrentUser.partner()

    /**
     * The IntentFilter built in onCreate admits only the listed action names. Each broadcast's
     * action and its "fcmDto" serializable extra are handed to the presenter unchanged.
     */
    private val fcmReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            presenter.handleMessage(
                intent.action!!,
                intent.getSerializableExtra("fcmDto") as AbstractFcmDto
            )
        }
    }

    /**
     * A null response builds the loader for the first page. Otherwise the previous page's last
     * response is passed on as the cursor.
     */
    private fun createMessageLoader(response: RoomMessageResponse?): MessageSupplier {
        return MessageSupplier(response, this)
    }

    private fun setupInputViews() {
        // This infers the keyboard height from the root shrinking. A change counts only when both
        // bottoms are nonzero and the new one is smaller. For example, a bottom of 1800 becoming
        // 1100 gives an offset of 700. Growth, such as the keyboard closing, is ignored.
        findViewById<RelativeLayout>(R.id.layoutRoot).addOnLayoutChangeListener { _, _, _, _, bottom, _, _, _, oldBottom ->
            if (bottom != 0 && oldBottom != 0 && bottom != oldBottom && bottom <= oldBottom) {
                val offset: Int = abs(bottom - oldBottom)
                findViewById<AttachView>(R.id.attachView).setKeyboardHeight(offset)
            }
        }

        // This needs presenter to be set already, which is why setupInputViews runs after the
        // presenter is created in onCreate.
        findViewById<AttachView>(R.id.attachView).setPresenter(presenter)
        findViewById<AttachView>(R.id.attachView).setEditText(findViewById<AppCompatEditText>(R.id.editTextMessage))
    }

    // Emits whenever the other user is typing; debounced to hide the typing indicator
    private val typingEvents = MutableSharedFlow<Any>()

    /**
     * The list gets a loader for the first page and a function that builds the next loader from
     * the last response. It also gets a callback that runs for each page delivered.
     */
    private fun loadMessages() {
        findViewById<ReversedPageableListView<RoomMessageResponse>>(R.id.listViewMessages).load(
            createMessageLoader(null),
            { lastResponse: RoomMessageResponse ->
                createMessageLoader(lastResponse)
            }) { messages: List<RoomMessageResponse> ->
            val nextIndex: Int =
                findViewById<ReversedPageableListView<RoomMessageResponse>>(R.id.listViewMessages).firstVisiblePosition + messages.size
            val offsetView: View? =
                findViewById<ReversedPageableListView<RoomMessageResponse>>(R.id.listViewMessages).getChildAt(
                    0
                )
            // This is the pixel top of the first visible child, or 0 when the list shows none. It
            // is restored below, less 5dp.
            val offset: Int = offsetView?.top ?: 0
            // A page comes newest first (its last one is the next page's cursor); it shows oldest first.
            val messageList: List<Message> = messages.asReversed().map { RoomMessageDto.fromResponse(it) }
                .map { Message.factory.fromRoomMessage(it) }
                .toList()
            // Within the page, each message after the first points back to the one before it.
            messageList.forEachIndexed { index: Int, message: Message ->
                if (index != 0) {
                    message.previousMessage = messageList[index - 1]
                }
            }
            // The adapter's oldest row now follows the newest message of this page, so it is
            // relinked to join the two runs.
            if (adapter.count != 0) {
                adapter.getItem(0).previousMessage = messageList[messageList.size - 1]
            }
            // The page is inserted at the top, above the rows already loaded.
            adapter.addAll(0, messageList)
            findViewById<ReversedPageableListView<RoomMessageResponse>>(R.id.listViewMessages).setSelectionFromTop(
                nextIndex,
                offset - DisplayUtils.dpToPx(5)
            )
        }
    }

    /**
     * This callback does nothing in this screen. The same holds for onRoomUpdate, onRefresh and
     * onChatStarted.
     */
    override fun onConnected(fcmDto: ConnectFcmDto) {
    }

    override fun onRoomUpdate(status: ChattingActivity.ChatState) {
    }

    /**
     * This clears the shared room state so no room counts as open afterwards. isCurrentRoom then
     * fails for every room id, and a random chat gets its partner back. Back, block and leave paths
     * all end here.
     */
    override fun finish() {
        // super.finish() runs before the CurrentUser state is cleared. restore then puts back the
        // partner captured when this activity was constructed.
        super.finish()
        CurrentUser.setOtherToken(null)
        CurrentUser.setRoomId(null)
        CurrentUser.setOtherClientType(null)
        CurrentUser.setOtherUserId(null)
        CurrentUser.setOtherNickName(null)
        CurrentUser.setOtherGender(null)
        CurrentUser.setAvatarLink(null)
        CurrentUser.restore(randomChatPartner)
    }

    /**
     * The footer stays attached. Only its parts are hidden, and notifyDataSetChanged redraws the
     * list.
     */
    override fun hideTyping() {
        indicatorView.visibility = View.GONE
        textViewStrangerName.visibility = View.GONE
        imageViewProfile.visibility = View.GONE
        textViewTypingMessage.visibility = View.GONE
        layoutMessageTypingMessage.visibility = View.GONE
        progressBarTyping.visibility = View.GONE
        adapter.notifyDataSetChanged()
    }

    /**
     * While the room is not allowed, the master, who decides, sees the accept/reject row and the
     * other side sees the waiting label. Once allowed, both are hidden and input is enabled.
     */
    fun updateInputState() {
        findViewById<AppCompatEditText>(R.id.editTextMessage).isEnabled = dto.allow
        findViewById<ImageButton>(R.id.buttonSend).isEnabled = dto.allow
        findViewById<ImageButton>(R.id.buttonAttach).isEnabled = dto.allow
        // For example, allow=false with master=true gives a hidden waiting label and a visible
        // accept/reject row. With allow=true, both are hidden whatever master holds.
        findViewById<AppCompatTextView>(R.id.textViewWaiting).visibility =
            if (!dto.allow) if (dto.master) View.GONE else View.VISIBLE else View.GONE
        findViewById<LinearLayout>(R.id.layoutAllowRequest).visibility =
            if (!dto.allow) if (dto.master) View.VISIBLE else View.GONE else View.GONE
    }

    override fun clearInput() {
        findViewById<AppCompatEditText>(R.id.editTextMessage).setText("")
    }

    override fun onRefresh() {
    }

    override fun markMessagesRead() {
        // Mark messages as read from the newest back to the last one already read
        val items = adapter.items
        // The loop walks from the newest message backwards and stops at the first one already
        // read. For items [read, read, unread, unread], indices 3 and 2 are marked and the loop
        // stops at 1. Null entries are skipped rather than ending the loop.
        for (index in items.size - 1 downTo 0) {
            val message = items[index] ?: continue
            if (message.isRead) {
                break
            }
            message.isRead = true
        }

        adapter.notifyDataSetChanged()
    }

    override fun onMessageReceived(message: Message) {
        // The message is linked to the current last row before it is appended, which continues the
        // chain that loadMessages builds.
        message.previousMessage = adapter.last
        adapter.add(message)
    }

    override fun onChatStarted() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are forwarded to the presenter after the base class has handled them.
        presenter.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_room)

        adapter = MessageAdapter(this)
        // !! throws if the launching intent carries no RoomDto under this key.
        dto = intent.getParcelableExtra("key.room.dto")!!

        // Other components read the current partner and room from CurrentUser. finish() clears
        // these values again.
        CurrentUser.setOtherToken(dto.otherFcmToken)
        CurrentUser.setOtherClientType(dto.otherClientType)
        CurrentUser.setOtherUserId(dto.userId)
        CurrentUser.setOtherNickName(dto.nickname)
        CurrentUser.setAvatarLink(dto.avatarLink)
        // Gender is stored as the enum's name string, the same form the colour checks below
        // compare against "FEMALE".
        CurrentUser.setOtherGender(dto.gender.name)
        CurrentUser.setRoomId(dto.roomId)

        title = dto.nickname

        presenter = ChattingPresenter(this@RoomActivity)

        val broadCastManager = LocalBroadcastManager.getInstance(this)

        // This receiver is unregistered in onDestroy. "UNKNOWN" is admitted as a literal action
        // alongside the FcmType names.
        broadCastManager.registerReceiver(
            fcmReceiver, IntentFilter().apply {
                addAction(FcmType.MESSAGE.name)
                addAction(FcmType.IMAGE_MESSAGE.name)
                addAction(FcmType.AUDIO_MESSAGE.name)
                addAction(FcmType.VIDEO_MESSAGE.name)
                addAction(FcmType.FACETALK_MESSAGE.name)
                addAction(FcmType.VOICETALK_MESSAGE.name)
                addAction(FcmType.IMAGE_TIMEOUT_MESSAGE.name)
                addAction(FcmType.NOTICE.name)
                addAction(FcmType.TYPING.name)
                addAction(FcmType.READ_MESSAGE.name)
                addAction(FcmType.ROOM_ALLOW.name)
                addAction("UNKNOWN")
            }
        )

        // The typing row is inflated once here and added to the list as a footer only on the first
        // showTyping() call.
        typingView = LayoutInflater.from(this).inflate(R.layout.message_other_typing, null)
        // Inside with, findViewById resolves against typingView rather than the activity layout.
        with(typingView) {
            indicatorView = findViewById(R.id.textViewMessageOtherTyping)
            textViewTypingMessage = findViewById(R.id.textViewMessageTypingMessage)
            layoutMessageTypingMessage = findViewById(R.id.layoutMessageTypingMessage)
            progressBarTyping = findViewById(R.id.progressBarTyping)
            textViewStrangerName = findViewById(R.id.textViewStrangerName)
            textViewStrangerName.text = dto.nickname
            imageViewProfile = findViewById(R.id.imageViewProfile)
            // The border and background colours use the female set only when the gender name is
            // exactly "FEMALE". Every other value gets the male colours.
            imageViewProfile.setBorderColor(
                getColor(
                    this@RoomActivity,
                    if ("FEMALE" == dto.gender.name) R.color.female_border else R.color.male_border
                )
            )
            imageViewProfile.setCircleBackgroundColor(
                getColor(
                    this@RoomActivity,
                    if ("FEMALE" == dto.gender.name) R.color.female_background else R.color.male_background
                )
            )
            // Glide loads CurrentUser.getAvatarUrl() into the profile image, and the call inside
            // also starts the request.
            Glide.with(imageViewProfile)
                .load(CurrentUser.getAvatarUrl())
                .also { it.into(imageViewProfile) }
        }

        setupInputViews()

        lifecycleScope.launchWhenCreated {
            // When the user response has no data, the ad setup and the encrypted-mode icon are
            // both skipped.
            provideRepository().getRanchatUser().data?.also { userDto ->
                if (userDto.viewAd) {
                    // The banner is configured only for users whose viewAd flag is set.
                    findViewById<AdView>(R.id.adView).apply {
                        setAdOrder(userDto.adOrder)
                        listener = AdLoadListener(this@RoomActivity)
                    }
                }
                updateEncryptedMode(userDto.premium)
            }
        }

        lifecycleScope.launchWhenCreated {
            // This listens for RoomAllowEvent on the shared EventBus for as long as this
            // activity's scope lives.
            EventBus.getInstance()
                .listen(RoomAllowEvent::class.java, FlowMapper(this@RoomActivity), AllowRoomCollector(this@RoomActivity))
        }

        // HideTypingCollector runs only after 3 seconds pass with no new typing event. Each
        // showTyping() call restarts that wait.
        lifecycleScope.launchWhenCreated {
            typingEvents
                .asSharedFlow()
                .debounce(3000L)
                .collect(HideTypingCollector(this@RoomActivity))
        }

        lifecycleScope.launchWhenCreated {
            // Only the first text change in each 2-second window passes through to
            // TypingStatusCollector.
            TextChangeFlow(EditTextUtils.textChanges(findViewById<AppCompatEditText>(R.id.editTextMessage))).throttleFirst(2000)
                .onEach(TypingStatusCollector())
                .launchIn(this)
        }

        lifecycleScope.launchWhenCreated {
            // This is a separate subscription on the same edit text. EnterTextFlow wraps the raw
            // changes, and EnterSendFlow wraps that flow in turn.
            EditTextUtils.textChanges(findViewById<AppCompatEditText>(R.id.editTextMessage))
                .let(::EnterTextFlow)
                .let(::EnterSendFlow)
                .onEach(PresenterTextCollector(this@RoomActivity))
                .launchIn(this)
        }

        findViewById<ReversedPageableListView<RoomMessageResponse>>(R.id.listViewMessages).setAdapter(adapter)
        // These saved values run after the intent values above, so on recreation they override
        // what the dto set. The keys match those written in onSaveInstanceState.
        savedInstanceState?.apply {
            CurrentUser.setRoomId(getLong("RoomId"))
            CurrentUser.setOtherUserId(getLong("UserId"))
            CurrentUser.setOtherGender(getString("Gender"))
            CurrentUser.setOtherToken(getString("Token"))
            CurrentUser.setOtherClientType(getString("ClientType"))
            CurrentUser.setOtherNickName(getString("NickName"))
            CurrentUser.setAvatarLink(getString("AvatarLink"))
        }

        // This runs after the adapter is attached at the setAdapter call, because loadMessages
        // writes into that adapter.
        updateInputState()
        loadMessages()

        findViewById<Button>(R.id.buttonAccept).setOnClickListener {
            // Accepting runs AllowRoomRequest inside the progress wrapper, and the wrapper's
            // coroutine scope is passed in.
            lifecycleScope.launchWithProgress(
                this@RoomActivity,
                block = { AllowRoomRequest(this@RoomActivity).invoke(this) }
            )
        }

        findViewById<Button>(R.id.buttonReject).setOnClickListener {
            // Rejecting runs leaveRoomCoroutine under the same progress wrapper.
            lifecycleScope.launchWithProgress(
                this@RoomActivity,
                block = { leaveRoomCoroutine() }
            )
        }

        // Returning true consumes every touch on the waiting label, so those touches do not reach
        // the views beneath it.
        findViewById<AppCompatTextView>(R.id.textViewWaiting).setOnTouchListener { _, _ -> true }

        findViewById<ImageButton>(R.id.buttonAttach).setOnClickListener {
            findViewById<AttachView>(R.id.attachView).toggleAttach()
        }

        // Tapping the message field closes the attach panel.
        findViewById<AppCompatEditText>(R.id.editTextMessage).setOnClickListener { findViewById<AttachView>(R.id.attachView).hideAttach(false) }

        // Enter sends only on key-down and only when "send.by.enter" is true, and the event is
        // then consumed. In every other case it returns false, so the field handles the key
        // normally.
        findViewById<AppCompatEditText>(R.id.editTextMessage).setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER && Preferences.getBoolean(
                    "send.by.enter",
                    false
                )
            ) {
                presenter.sendTextMessage(findViewById<AppCompatEditText>(R.id.editTextMessage).text.toString())
                true
            } else {
                false
            }
        }
        findViewById<ImageButton>(R.id.buttonSend).setOnClickListener {
            presenter.sendTextMessage(findViewById<AppCompatEditText>(R.id.editTextMessage).text.toString())
        }

        // The first back press closes the attach panel if it is showing. Only a back press with
        // the panel hidden finishes the room.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (findViewById<AttachView>(R.id.attachView).hideIfShown()) {
                    return
                }
                finish()
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_room, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        // The receiver is unregistered before super.onDestroy(), matching the registration in
        // onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(fcmReceiver)
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menuReport -> {
                // Reporting is ignored while the list holds no messages.
                if (adapter.items.isEmpty()) {
                    return true
                }
                presenter.openReportDialog()
                return true
            }
            R.id.menuBlock -> {
                // finish is passed as the callback, so the room closes only through the
                // presenter's confirm flow.
                presenter.confirmBlockUser { finish() }
                return true
            }
            R.id.menuPointTransfer -> {
                // The dialog is told which user receives the points, then added through a fragment
                // transaction.
                PointTransferDialog().apply {
                    targetUserId = dto.userId
                    nickname = dto.nickname
                }.also { dialog ->
                    supportFragmentManager
                        .beginTransaction()
                        .add(dialog, "PointTransferDialog")
                        .commit()
                }
                return true
            }
            // This branch has no return, so after the confirm dialog is shown the call falls
            // through to super.onOptionsItemSelected. Confirming runs finishRoomCoroutine under a
            // progress wrapper.
            R.id.menuExit -> {
                showConfirmDialog(
                    getString(R.string.exit_room_title),
                    getString(R.string.exit_room_message),
                    getString(R.string.confirm),
                    getString(R.string.cancel),
                    {
                        lifecycleScope.launchWithProgress(
                            this@RoomActivity,
                            block = { finishRoomCoroutine() }
                        )
                    }
                )
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        // The keyboard is hidden whenever the screen pauses.
        hideKeyboard()
    }

    override fun onResume() {
        super.onResume()
        // Read receipts are sent again on each resume, once the activity reaches the resumed
        // state.
        lifecycleScope.launchWhenResumed { sendReadMessage() }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Each value falls back to the room dto when CurrentUser has been cleared, for example
        // after finish().
        outState.putLong("RoomId", CurrentUser.getRoomId() ?: dto.roomId)
        outState.putLong("UserId", CurrentUser.getOtherUserId() ?: dto.userId)
        outState.putString("Gender", CurrentUser.getOtherGender() ?: dto.gender.name)
        outState.putString("Token", CurrentUser.getOtherToken() ?: dto.otherFcmToken)
        outState.putString("ClientType", CurrentUser.getOtherClientType() ?: dto.otherClientType)
        outState.putString("NickName", CurrentUser.getOtherNickName() ?: dto.nickname)
        outState.putString("AvatarLink", CurrentUser.getAvatarLink() ?: dto.avatarLink)
    }

    override fun isCurrentRoom(roomId: Long?): Boolean {
        // Kotlin == compares the two nullable Longs by value. With room 42 open, isCurrentRoom(42)
        // is true and isCurrentRoom(7) is false.
        return CurrentUser.getRoomId() == roomId
    }

    override fun showTyping(typingMessage: String?) {
        // The typing row is added only when the list has no footer, so repeated calls do not stack
        // copies.
        if (findViewById<ReversedPageableListView<RoomMessageResponse>>(R.id.listViewMessages).footerViewsCount == 0) {
            findViewById<ReversedPageableListView<RoomMessageResponse>>(R.id.listViewMessages).addFooterView(
                typingView
            )
        }
        // A null message shows only the animated indicator. Text shows the message bubble and the
        // progress bar instead.
        if (typingMessage == null) {
            indicatorView.visibility = View.VISIBLE
            textViewTypingMessage.visibility = View.GONE
            layoutMessageTypingMessage.visibility = View.GONE
            progressBarTyping.visibility = View.GONE
        } else {
            indicatorView.visibility = View.GONE
            textViewTypingMessage.visibility = View.VISIBLE
            textViewTypingMessage.text = typingMessage
            layoutMessageTypingMessage.visibility = View.VISIBLE
            progressBarTyping.visibility = View.VISIBLE
        }
        textViewStrangerName.visibility = View.VISIBLE
        // The name comes from CurrentUser rather than dto, so it follows any value restored in
        // onCreate.
        textViewStrangerName.text = CurrentUser.getOtherNickName()
        imageViewProfile.visibility = View.VISIBLE
        adapter.notifyDataSetChanged()
        // Each emit restarts the 3-second debounce that leads to HideTypingCollector.
        lifecycleScope.launchWhenCreated {
            typingEvents.emit(Any())
        }
    }

    override fun getListUpdater(): () -> Unit {
        // The lambda refreshes whatever the adapter holds at the time it is invoked.
        return { adapter.notifyDataSetChanged() }
    }

    override fun onClose() {
        // When the presenter closes, the attach panel is hidden.
        findViewById<AttachView>(R.id.attachView).hideAttach()
    }

    private fun updateEncryptedMode(isPlus: Boolean) {
        // For OneStore or Galaxy packages the method returns early, so no icon setup or click
        // handler is applied.
        if (isOneStorePackage(this) || isGalaxyPackage(this)) {
            return
        }
        // A non-premium user's saved encrypted mode is forced off before the icon is drawn.
        if (!isPlus) {
            Preferences.putBoolean("encrypted.mode", false)
        }
        val encryptedMode = Preferences.getBoolean("encrypted.mode", false)
        findViewById<AppCompatImageView>(R.id.imageViewEncryptedMode).visibility = View.VISIBLE
        findViewById<AppCompatImageView>(R.id.imageViewEncryptedMode).setImageResource(
            if (encryptedMode) R.drawable.ic_encrypted_on else R.drawable.ic_encrypted_off
        )
        findViewById<AppCompatImageView>(R.id.imageViewEncryptedMode).setOnClickListener {
            // The value is read fresh from Preferences on each tap and inverted. Non-premium users
            // only get the premium-only toast when turning it on, and nothing is saved for them.
            val selected = !Preferences.getBoolean("encrypted.mode", false)
            if (!isPlus) {
                if (selected) showToast(R.string.encrypted_chat_premium_only)
                return@setOnClickListener
            }

            // The introduction dialog appears on turning the mode on, unless the
            // "do.not.ask.encrypted.chat" preference is set.
            if (selected && !Preferences.getBoolean("do.not.ask.encrypted.chat", false)) {
                showDialogFragment(
                    this,
                    SecretChatDialogFragment(),
                    "SecretChatDialog"
                )
            }
            findViewById<AppCompatImageView>(R.id.imageViewEncryptedMode).setImageResource(
                if (selected) R.drawable.ic_encrypted_on else R.drawable.ic_encrypted_off
            )
            // The new state is saved after the icon is updated, so the next tap inverts this
            // value.
            Preferences.putBoolean("encrypted.mode", selected)

            // Turning the mode on also runs encryptedMessageDialogCoroutine under progress.
            // Turning it off only shows a toast.
            if (selected) {
                lifecycleScope.launchWithProgress(
                    this,
                    block = { encryptedMessageDialogCoroutine() }
                )
            }

            if (!selected) showToast(R.string.encrypted_chat_off)
        }
    }

    companion object {

    }
}
