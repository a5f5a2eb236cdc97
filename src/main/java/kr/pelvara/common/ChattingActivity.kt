package kr.pelvara.common

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.core.view.GravityCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import ads.NativeAdManager
import app.R
import app.binding.ContentBinding
import app.binding.DrawerBinding
import app.binding.ProfileBinding
import app.chatting.BaseActivity
import app.chatting.ChatCallbacks
import app.chatting.ChattingPresenter
import app.stomp.StompManager
import app.common.EditTextUtils
import app.common.PermissionRequester
import app.common.Preferences
import app.common.RepositoryProviderKt.provideRepository
import app.common.showDialog
import app.common.throttleFirst
import app.eventbus.EventBus
import app.events.MailBoxOpenedEvent
import app.events.PointUpdateEvent
import app.feedback.NicknameChangeDialog
import app.greeting.listAll
import app.feedback.PolicyDialogFragment
import app.events.ProgressEvent
import app.http.data
import chatting.MessageAdapter
import chatting.MessageUtils
import common.install.InstallReferUploader
import com.bumptech.glide.Glide
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kr.pelvara.common.chatting.Message
import kr.pelvara.common.fcm.FcmType
import kr.pelvara.common.fcm.dto.AbstractFcmDto
import kr.pelvara.common.fcm.dto.ConnectFcmDto
import kr.pelvara.common.friend.FindOtherUserActivity
import kr.pelvara.common.gender.Gender
import kr.pelvara.common.matching.MatchingHistoryActivity
import kr.pelvara.common.message.MailBoxActivity
import kr.pelvara.common.room.RoomListActivity
import kr.pelvara.common.setting.FaqActivity
import kr.pelvara.common.setting.SettingActivity
import kr.pelvara.common.utils.getGreetingDao
import kr.pelvara.common.utils.openPayment
import phoneauth.PhoneVerifyDialog

/**
 * The launcher: random chat with a stranger, with the drawer that leads to the other screens.
 */
class ChattingActivity : BaseActivity(), ChatCallbacks {
    /** The chat's states, as the presenter reports them (onRoomUpdate). */
    enum class ChatState { WAITING, CHATTING, DISCONNECT }

    lateinit var layoutBinding: ContentBinding
    lateinit var presenter: ChattingPresenter
    lateinit var nativeAdLoader: NativeAdManager

    private lateinit var binding: DrawerBinding
    private lateinit var typingRow: ProfileBinding
    /** The drawer's mail box entry, marked while unread mail waits. */
    private lateinit var mailEntry: TextView
    private var adapter: MessageAdapter = MessageAdapter(this)
    private var state = ChatState.DISCONNECT

    /** Each emit restarts the 3 s of quiet after which the typing row hides (hideTyping). */
    private val typingEvents = MutableSharedFlow<Any>()

    var progressVisible: Boolean = false
        set(value) {
            field = value
            layoutBinding.progress.visibility = if (value) View.VISIBLE else View.GONE
        }

    /** The push actions this screen handles; each broadcast carries its payload as "fcmDto". */
    private val fcmReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            presenter.handleMessage(intent.action!!, intent.getSerializableExtra("fcmDto") as AbstractFcmDto)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DrawerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        layoutBinding = binding.content
        // The presenter registers for activity results, so it is made before the activity starts.
        presenter = ChattingPresenter(this)
        nativeAdLoader = NativeAdManager(this)

        typingRow = ProfileBinding.inflate(layoutInflater, layoutBinding.list, false)
        layoutBinding.list.addFooterView(typingRow.root, null, false)
        layoutBinding.list.adapter = adapter
        hideTyping()

        setupHeader()
        setupNavigation()
        setupInput()
        StompManager.init()

        LocalBroadcastManager.getInstance(this).registerReceiver(fcmReceiver, IntentFilter().apply {
            listOf(
                FcmType.CONNECT, FcmType.DISCONNECT, FcmType.MESSAGE, FcmType.IMAGE_MESSAGE,
                FcmType.AUDIO_MESSAGE, FcmType.VIDEO_MESSAGE, FcmType.FACETALK_MESSAGE,
                FcmType.VOICETALK_MESSAGE, FcmType.IMAGE_TIMEOUT_MESSAGE, FcmType.NOTICE,
                FcmType.TYPING, FcmType.READ_MESSAGE, FcmType.ROOM_ALLOW
            ).forEach { addAction(it.name) }
            addAction("UNKNOWN")
        })

        lifecycleScope.launch { EventBus.getInstance().listen(PointUpdateEvent::class.java, handler = LayoutTextUpdater(this@ChattingActivity)) }
        lifecycleScope.launch { EventBus.getInstance().listen(ProgressEvent::class.java, handler = ShowProgressAction(this@ChattingActivity)) }
        lifecycleScope.launch { typingEvents.debounce(3000L).collect(HideTypingCollector(this@ChattingActivity)) }
        lifecycleScope.launch { EventBus.getInstance().listen(MailBoxOpenedEvent::class.java) { showUnreadMail(false) } }

        // Points, banner and native ads follow the user; the waiting animation follows the server.
        lifecycleScope.launch {
            val user = provideRepository().getRanchatUser().data ?: return@launch
            EventBus.getInstance().post(PointUpdateEvent(user.point))
            showUnreadMail(user.unReadMessage)
            if (user.needAuth && !user.completeAuth && supportFragmentManager.findFragmentByTag("PhoneVerifyDialog") == null) showDialog(this@ChattingActivity, PhoneVerifyDialog(), "PhoneVerifyDialog")
            if (!user.hasReferer) InstallReferUploader.upload(this@ChattingActivity)
            if (user.viewAd) {
                layoutBinding.adView.setListener(BannerListener(this@ChattingActivity))
                layoutBinding.adView.setAdOrder(user.adOrder)
                nativeAdLoader.loadAds(user.adOrder)
            }
        }
        lifecycleScope.launch {
            val lottie = provideRepository().getLottieProperty().data ?: return@launch
            // Without this Lottie throws on a failed load; the waiting panel then just has no animation.
            layoutBinding.animation.setFailureListener { Log.w("ChattingActivity", "waiting animation", it) }
            layoutBinding.animation.setAnimationFromUrl(lottie.waitingStrangerUrl)
        }

        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                when {
                    binding.drawer.isDrawerOpen(GravityCompat.START) -> binding.drawer.closeDrawer(GravityCompat.START)
                    layoutBinding.attachView.hideIfShown() -> {}
                    else -> ExitAdOrFinishAction(this@ChattingActivity).invoke()
                }
            }
        })
        onRoomUpdate(ChatState.DISCONNECT)
        // Before first use, the terms and the privacy policy are agreed to, once; a recreated screen keeps its restored dialog.
        if (!Preferences.getBoolean("policy.agreed", false)) {
            val policy = supportFragmentManager.findFragmentByTag("PolicyDialog") as PolicyDialogFragment?
                ?: PolicyDialogFragment().also { showDialog(this, it, "PolicyDialog") }
            policy.setOnAgreeAction { Preferences.putBoolean("policy.agreed", true) }
        }
        RequestPermissionAction(PermissionRequester.COMPANION.createNotificationRequester(this)).invoke()
    }

    private fun setupHeader() {
        binding.header.leftIcon.setOnClickListener { binding.drawer.openDrawer(GravityCompat.START) }
        // Start a chat, or leave this one for the next stranger.
        binding.header.rightIcon.setOnClickListener(NextChatAction(this).asListener())
        layoutBinding.emptyPanel.setOnClickListener(NextChatAction(this).asListener())
        layoutBinding.errorPanel.setOnClickListener(NextChatAction(this).asListener())
    }

    /** The drawer's entries, plain text views, each opening a screen. */
    private fun setupNavigation() {
        val entries = listOf<Pair<Int, () -> Unit>>(
            R.string.nav_rooms to { open(RoomListActivity::class.java) },
            R.string.nav_mail_box to { open(MailBoxActivity::class.java) },
            R.string.nav_find_users to { open(FindOtherUserActivity::class.java) },
            R.string.matching_history to { open(MatchingHistoryActivity::class.java) },
            R.string.nav_points to { openPayment() },
            R.string.dialog_change_nickname to { showDialog(this, NicknameChangeDialog(), "NicknameChangeDialog") },
            R.string.settings to { open(SettingActivity::class.java) },
            R.string.nav_faq to { open(FaqActivity::class.java) },
            R.string.nav_exit to PresenterExitAction(this),
        )
        for ((label, action) in entries) {
            val entry = layoutInflater.inflate(R.layout.drawer_entry, binding.navigation, false) as TextView
            entry.setText(label)
            if (label == R.string.nav_mail_box) mailEntry = entry
            entry.setOnClickListener {
                binding.drawer.closeDrawer(GravityCompat.START)
                action()
            }
            binding.navigation.addView(entry)
        }
    }

    private fun open(screen: Class<out Activity>) = startActivity(Intent(this, screen))

    private fun showUnreadMail(unread: Boolean) =
        mailEntry.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, if (unread) R.drawable.ic_new_message else 0, 0)

    private fun setupInput() {
        val input = layoutBinding.searchInput
        layoutBinding.submitButton.setOnClickListener { presenter.sendTextMessage(input.text.toString()) }
        layoutBinding.clearButton.setOnClickListener { input.setText("") }
        layoutBinding.backButton.setOnClickListener { layoutBinding.attachView.toggleAttach() }
        input.setOnClickListener { layoutBinding.attachView.hideAttach(false) }
        layoutBinding.attachView.setPresenter(presenter)
        layoutBinding.attachView.setEditText(input)
        // The attach panel takes the keyboard's place: its height is learnt when the keyboard opens.
        binding.root.addOnLayoutChangeListener { _, _, _, _, bottom, _, _, _, oldBottom ->
            if (bottom != 0 && oldBottom != 0 && bottom < oldBottom) {
                layoutBinding.attachView.setKeyboardHeight(oldBottom - bottom)
            }
        }
        // A hardware Enter sends when "send.by.enter" is on; the keyboard's send action always does.
        input.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER &&
                Preferences.getBoolean("send.by.enter", false)
            ) {
                ClickSendAction(this).invoke()
                true
            } else {
                false
            }
        }
        input.setOnEditorActionListener { _, actionId, _ ->
            (actionId == EditorInfo.IME_ACTION_SEND).also { if (it) ClickButtonAction(this).invoke() }
        }
        // A typed newline sends when "send.by.enter" is on.
        NewlineFilterFlow(EnterKeyFilterFlow(EditTextUtils.textChanges(input)))
            .onEach(SendTextAction(this))
            .launchIn(lifecycleScope)
        // The draft goes to the partner as the typing preview: 2+ characters, at most every 2 s.
        MinLengthFilterFlow(EditTextUtils.textChanges(input)).throttleFirst(2000L)
            .onEach(SendTypingAction())
            .launchIn(lifecycleScope)
    }

    private fun (() -> Unit).asListener() = View.OnClickListener { this() }

    /** Hides the partner's typing row; runs after 3 s without a typing push. */
    override fun hideTyping() {
        typingRow.root.visibility = View.GONE
        typingRow.spinner.visibility = View.GONE
        typingRow.loader.hide()
        adapter.notifyDataSetChanged()
    }

    /** The attach panel's screens (gallery, camera) answer here. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        presenter.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(fcmReceiver)
        super.onDestroy()
    }

    // ChatCallbacks

    override fun onChatStarted() {
        layoutBinding.searchInput.requestFocus()
        // In encrypted mode each chat starts with the encrypted-message animation.
        if (Preferences.getBoolean("encrypted.mode", false)) {
            lifecycleScope.launch(block = LottieDialogAction(this))
        }
        // With auto greeting on, one of the user's greetings opens the chat.
        if (Preferences.getBoolean("auto.greeting.message", false)) {
            lifecycleScope.launch { getGreetingDao().listAll().randomOrNull()?.let { presenter.sendTextMessage(it.message) } }
        }
    }

    /** The partner is typing: the row shows their draft, or the dots while there is none. */
    override fun showTyping(typingMessage: String?) {
        typingRow.root.visibility = View.VISIBLE
        typingRow.spinner.visibility = if (typingMessage == null) View.VISIBLE else View.GONE
        typingRow.subtitle.visibility = if (typingMessage == null) View.GONE else View.VISIBLE
        typingRow.subtitle.text = typingMessage
        if (typingMessage == null) typingRow.loader.hide() else typingRow.loader.show()
        adapter.notifyDataSetChanged()
        lifecycleScope.launch { typingEvents.emit(Any()) }
    }

    /** The partner has read up to now: marks my messages read, newest first, up to the last read one. */
    override fun markMessagesRead() {
        val items = adapter.items
        for (index in items.size - 1 downTo 0) {
            val message = items[index] ?: continue
            if (message.isRead) break
            message.isRead = true
        }
        adapter.notifyDataSetChanged()
    }

    override fun onMessageReceived(message: Message) {
        message.previousMessage = adapter.last
        adapter.add(message)
        // The partner's message is read as it shows; one that comes while away is read on resume.
        if (message.type.otherMessage && lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) MessageUtils.sendReadMessage()
    }

    override fun onResume() {
        super.onResume()
        if (state == ChatState.CHATTING) MessageUtils.sendReadMessage()
    }

    override fun onRoomUpdate(roomUpdate: ChatState) {
        val failed = state == ChatState.WAITING && roomUpdate == ChatState.DISCONNECT
        state = roomUpdate
        val chatting = roomUpdate == ChatState.CHATTING
        layoutBinding.loadingPanel.visibility = if (roomUpdate == ChatState.WAITING) View.VISIBLE else View.GONE
        if (roomUpdate == ChatState.WAITING) layoutBinding.animation.playAnimation() else layoutBinding.animation.pauseAnimation()
        layoutBinding.emptyPanel.visibility =
            if (roomUpdate == ChatState.DISCONNECT && !failed && adapter.count == 0) View.VISIBLE else View.GONE
        layoutBinding.errorPanel.visibility = if (failed) View.VISIBLE else View.GONE
        layoutBinding.searchInput.isEnabled = chatting
        layoutBinding.submitButton.isEnabled = chatting
        layoutBinding.backButton.isEnabled = chatting
        progressVisible = roomUpdate == ChatState.WAITING
    }

    /** The partner of the new chat, shown on the typing row. */
    override fun onConnected(connect: ConnectFcmDto) {
        typingRow.title.text = connect.nickname
        val female = connect.gender == Gender.FEMALE
        typingRow.avatar.borderColor = getColor(if (female) R.color.colorFBorder else R.color.colorMBorder)
        typingRow.avatar.circleBackgroundColor = getColor(if (female) R.color.colorFem else R.color.colorMand)
        Glide.with(typingRow.avatar).load(connect.avatarLink).into(typingRow.avatar)
    }

    /** Random chats have no room: pushes without one are this screen's. */
    override fun isCurrentRoom(roomId: Long?): Boolean = roomId == null

    override fun getListUpdater(): () -> Unit = { adapter.notifyDataSetChanged() }

    override fun onClose() {
        layoutBinding.attachView.hideAttach()
    }

    override fun clearInput() {
        layoutBinding.searchInput.setText("")
    }

    /** A new chat begins with an empty list. */
    override fun onRefresh() {
        adapter = MessageAdapter(this)
        layoutBinding.list.adapter = adapter
        hideTyping()
    }
}
