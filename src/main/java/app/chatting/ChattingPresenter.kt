package app.chatting

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.Log
import android.util.Pair
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import app.R
import app.ad.interstitial.InterstitialAdHelper
import app.audio.AudioRecorderDialog
import app.common.ImageSizeUtils
import app.common.MediaFileManager
import app.common.Preferences
import app.common.launchWithProgress
import app.common.RepositoryProviderKt.provideRepository
import app.eventbus.EventBus
import app.events.RoomAllowEvent
import app.events.RoomAllowRefreshEvent
import app.feedback.ReportDialog
import app.http.data
import app.gender.GenderSelectDialog
import media.MediaItem
import common.install.CurrentUser
import common.install.AppContext
import chatting.MessageUtils
import com.canhub.cropper.CropImageContract
import com.canhub.cropper.CropImageContractOptions
import com.canhub.cropper.CropImageOptions
import com.canhub.cropper.CropImageView
import kotlinx.coroutines.launch
import kr.pelvara.common.ChattingActivity
import kr.pelvara.common.chatting.Message
import kr.pelvara.common.chatting.Message.MessageType
import kr.pelvara.common.chatting.http.ConnectForm
import kr.pelvara.common.chatting.http.DisconnectForm
import kr.pelvara.common.fcm.FcmType
import kr.pelvara.common.fcm.dto.AbstractFcmDto
import kr.pelvara.common.fcm.dto.ConnectFcmDto
import kr.pelvara.common.fcm.dto.NoticeFcmDto
import kr.pelvara.common.fcm.dto.TypingFcmDto
import kr.pelvara.common.gender.Gender
import kr.pelvara.common.gender.GenderSelectActivity
import kr.pelvara.common.photo.MediaPickActivity
import kr.pelvara.common.room.RoomActivity
import kr.pelvara.common.utils.showToast
import java.io.File
import java.util.Date

/**
 * 채팅 화면의 비즈니스 로직을 담당하는 프레젠터.
 *
 * [ChattingActivity]와 [RoomActivity]에서 공통으로 사용되며,
 * 메시지 전송, 연결/해제, FCM 처리, 광고 등을 관리합니다.
 */
class ChattingPresenter private constructor(
    private val activity: BaseActivity,
    private val view: ChatCallbacks,
) {
    /** 전면 광고 (ChattingActivity에서만 사용) */
    private var interstitialAd: InterstitialAdHelper? = null
    /** 성별 선택 결과 런처 */
    private lateinit var genderSelectLauncher: ActivityResultLauncher<Intent>
    /** 이미지 첨부 상태 */
    private var imageAttached: Boolean = false

    /**
     * The cropper, for photos from the attach panel (see onActivityResult). Registered as the
     * presenter is made, in the activity's onCreate, before it reaches STARTED.
     */
    private val cropImage: ActivityResultLauncher<CropImageContractOptions> =
        activity.registerForActivityResult(CropImageContract()) { result ->
            if (result.isSuccessful) {
                val uriFilePath: String = result.getUriFilePath(activity)!!
                val size: Pair<Int, Int> = ImageSizeUtils.getImageSize(uriFilePath)
                sendImageMessage(
                    MediaItem(
                        uri = Uri.fromFile(File(uriFilePath)),
                        mediaType = MediaItem.MediaType.IMAGE,
                        width = size.first,
                        height = size.second
                    )
                )
            } else {
                // No photo: the next image is not the guided photo's.
                imageAttached = false
                activity.showToast(result.error?.localizedMessage ?: activity.getString(R.string.failed_loading_image))
            }
        }

    constructor(activity: ChattingActivity) : this(activity, activity) {
        loadInterstitialAd()
        // registerForActivityResult must be called before the activity reaches STARTED, so this
        // presenter has to be created early, for example in onCreate. Only this constructor sets
        // the launcher and loads the ad. Instances built for RoomActivity must not reach
        // startGenderFlow or handleExit.
        genderSelectLauncher = activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onGenderResult(result)
        }
    }

    constructor(activity: RoomActivity) : this(activity, activity)

    /**
     * 확인 다이얼로그에서 전송을 선택하면 [sendRunnable]을 실행합니다.
     * @param sendRunnable 실제 전송 로직
     */
    private fun onSendConfirmed(sendRunnable: () -> Unit, dialog: DialogInterface, which: Int) { sendRunnable() }

    /** 영상 전송 확인 후 메시지를 생성하고 화면에 표시 + 서버로 전송합니다. */
    private fun sendVideoConfirmed(mediaEntity: MediaItem, dialog: DialogInterface, which: Int) {
        val videoMessage = Message(content = null, type = MessageType.ME_VIDEO, mediaEntity = mediaEntity, sentAt = Date())
        view.onMessageReceived(message = videoMessage)
        activity.lifecycleScope.launch {
            MessageUtils.sendVideoMessage(
                activity,
                videoMessage,
                view.getListUpdater()
            )
        }
    }

    /**
     * The attach panel's results, for both chat screens: gallery (0), camera photo (2), camera
     * video (3) and the guided photo (4). Photos go through the cropper first.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        // Codes 2 and 4 both create a new temp image file and send it to cropping. 2 passes it to
        // detachImage and 4 to attachImage.
        when (requestCode) {
            2 -> {
                val imageFile: File = MediaFileManager.createTempImageFile()
                detachImage(Uri.fromFile(imageFile))
                Uri.fromFile(imageFile).also(::createCropRequest)
            }
            4 -> {
                val imageFile: File = MediaFileManager.createTempImageFile()
                attachImage(Uri.fromFile(imageFile))
                Uri.fromFile(imageFile).also(::createCropRequest)
            }
            0 -> {
                // A successful pick result must carry the selected media, or this throws.
                val item = data!!.getParcelableExtra<MediaItem>(MediaPickActivity.selectedMediaKey) as MediaItem
                when {
                    item.isDirectSend -> {
                        detachImage(item.uri!!)
                        sendImageMessage(item)
                    }
                    item.isImage -> {
                        detachImage(item.uri!!)
                        item.uri!!.also(::createCropRequest)
                    }
                    else -> {
                        confirmVideoSend(item)
                    }
                }
            }
            3 -> {
                // With no video file available, nothing is sent.
                val videoFile: File = MediaFileManager.getFirstVideoFile() ?: return
                val video = MediaItem(
                        uri = Uri.fromFile(videoFile),
                        mediaType = MediaItem.MediaType.VIDEO,
                        fileSize = videoFile.length()
                    )
                // The camera gives no size: the first frame's, as the balloons show it.
                val size: Pair<Int, Int> = ImageSizeUtils.getImageSize(video.thumbnail.path)
                confirmVideoSend(video.copy(width = size.first, height = size.second))
            }
        }
    }

    private fun createCropRequest(uri: Uri) = with(CropImageContractOptions(
        uri = uri,
        cropImageOptions = CropImageOptions(
            guidelines = CropImageView.Guidelines.ON,
            activityTitle = activity.getString(R.string.crop_photo),
        )
    )) {
        cropImage.launch(this)
    }

    /**
     * 성별 선택 완료 후 처리를 담당합니다. 선택 결과가 OK이면 채팅 연결을 시작합니다.
     */
    private fun onGenderResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            connectWithSavedGender()
        }
    }

    /**
     * 성별 선택 플로우를 시작합니다.
     *
     * 접속 횟수를 증가시킨 후, "다시 묻지 않기" 설정이 있으면 저장된 성별로 즉시 연결합니다.
     * 저장된 성별이 없으면 [GenderSelectDialog]를 표시하고,
     * 있으면 [GenderSelectActivity]로 바로 이동합니다.
     */
    private fun startGenderFlow() {
        // The count is raised before the early return, so every new match attempt counts, even
        // with "do not ask" set. handleExit reads this count before the increment, when deciding
        // whether to show the ad.
        val currentCount = Preferences.getInt("signed.count", 0)
        Preferences.putInt("signed.count", currentCount + 1)
        val doNotAsk =
            Preferences.getBoolean("do.not.ask.gender", false)
        if (doNotAsk) {
            connectWithSavedGender()
            return
        }
        val lastGenderStr =
            Preferences.getString("last.gender2", Gender.UNKNOWN.name)
        // Gender.valueOf throws if the stored string is not an enum name. Here a missing value
        // reads as UNKNOWN and opens the dialog. connectWithSavedGender instead falls back to
        // MALE.
        if (Gender.valueOf(lastGenderStr) == Gender.UNKNOWN) {
            val dialog = GenderSelectDialog()
            dialog.setOnSelectAction {
                genderSelectLauncher.launch(Intent(dialog.requireContext(), GenderSelectActivity::class.java))
            }
            activity.supportFragmentManager.beginTransaction().add(dialog, "GenderSelectDialog").commit()
        } else {
            genderSelectLauncher.launch(Intent(activity, GenderSelectActivity::class.java))
        }
    }

    /**
     * 저장된 성별 설정을 사용하여 채팅 연결 요청을 보냅니다.
     *
     * 환경설정에 저장된 성별, 선호 성별을 읽어 [ConnectForm]을 생성하고
     * 서버에 연결 요청합니다. 응답이 null이면 DISCONNECT 상태로 전환합니다.
     */
    private fun connectWithSavedGender() {
        val gender =
            Gender.valueOf(Preferences.getString("last.gender2", Gender.MALE.name))
        val prefer = Gender.valueOf(
            Preferences.getString("last.perfer.gender", Gender.UNKNOWN.name)
        )
        val connectForm = ConnectForm(gender.name, prefer.name)
        // WAITING is shown before the request. It is reverted to DISCONNECT only when the response
        // has no data. A successful connect is confirmed later by the CONNECT push.
        view.onRoomUpdate(ChattingActivity.ChatState.WAITING)
        activity.lifecycleScope.launchWithProgress(activity) {
            val response = provideRepository().connectChat(connectForm)
            if (response.data == null) {
                view.onRoomUpdate(ChattingActivity.ChatState.DISCONNECT)
            }
        }
    }

    /** 채팅 연결 정보가 없으면 안내 다이얼로그를 표시하고 false를 반환합니다. */
    private fun validateProfile(): Boolean {
        val token = CurrentUser.getAccessToken()
        if (token == null || token.isBlank()) {
            // Returns false and shows an informational dialog when there is no access token.
            // Callers stop sending in that case.
            return false.also {
                AlertDialog.Builder(activity)
                    .setTitle(AppContext.getString(ChatStrings.notConnectedTitle))
                    .setMessage(AppContext.getString(ChatStrings.notConnectedMessage))
                    .setPositiveButton(AppContext.getString(ChatStrings.confirm), null)
                    .show()
            }
        }
        return true
    }

    /**
     * 전면 광고를 로드합니다. 서버에서 광고 설정을 가져와 [InterstitialAdHelper]를 초기화합니다.
     */
    private fun loadInterstitialAd() {
        activity.lifecycleScope.launch {
            val response = provideRepository().getRanchatUser()
            // A response without data leaves interstitialAd null, so handleExit goes straight to
            // the gender flow.
            val ranchatUserDto = response.data ?: return@launch
            interstitialAd = InterstitialAdHelper(activity).also {
                it.load(
                    ranchatUserDto.adOrder,
                    ranchatUserDto.everyShowInterstitialAd
                )
            }
        }
    }

    /**
     * 이미지 메시지를 전송합니다.
     *
     * 크기 확인이 필요한 파일은 5MB를 초과하면 전송하지 않습니다.
     * 프로필 완성 여부를 검증한 후 메시지를 생성하고 서버로 전송합니다.
     *
     * @param mediaEntity 전송할 미디어 엔터티
     * @param eraseWhenRead 읽음 후 자동 삭제 여부
     */
   fun sendImageMessage(mediaEntity: MediaItem, eraseWhenRead: Boolean = imageAttached) {
        // The size check runs inside the runnable, so it is evaluated after the user confirms. The
        // limit is 5 × 1024 × 1024 = 5,242,880 bytes. Entities that skip the size check also skip
        // the dialog and are sent at once.
        val sendRunnable: () -> Unit = {
            val shouldCheckSize = mediaEntity.needsSizeCheck()
            val fileSize =
                if (shouldCheckSize) mediaEntity.fileSize ?: mediaEntity.path.length().toLong() else 0
            if (!shouldCheckSize || fileSize <= 5242880L) {
                if (validateProfile()) {
                    val imageMessage = Message(
                        content = null,
                        type = if (eraseWhenRead) MessageType.ME_IMAGE_TIME_OUT else MessageType.ME_IMAGE,
                        mediaEntity = mediaEntity, sentAt = Date()
                    )
                    if (eraseWhenRead)
                        // Erase-on-read images carry a 10 × 1000 = 10,000 ms (10 s) timeout.
                        imageMessage.timeout = 10 * 1000L
                    // The message is added to the list before the network send, so it appears even
                    // if sending fails.
                    view.onMessageReceived(message = imageMessage)
                    activity.lifecycleScope.launch {
                        MessageUtils.sendImageMessage(
                            activity,
                            imageMessage,
                            eraseWhenRead,
                            view.getListUpdater()
                        )
                    }
                }
            } else {
                Toast.makeText(activity, ChatStrings.imageTooLarge, Toast.LENGTH_SHORT).show()
            }
        }
        if (mediaEntity.needsSizeCheck()) {
            AlertDialog.Builder(activity).setTitle(ChatStrings.sendImageTitle)
                .setMessage(ChatStrings.sendImageMessage)
                .setNegativeButton(ChatStrings.cancel, null)
                .setPositiveButton(ChatStrings.send, { dialogInterface, which -> onSendConfirmed(sendRunnable, dialogInterface, which) })
                .show()
        } else {
            sendRunnable()
        }
    }

    /**
     * 텍스트 메시지를 전송합니다.
     *
     * 공백 문자열은 전송하지 않으며, 채팅 연결 정보가 없으면 전송하지 않습니다.
     * 2000자 초과 시 Toast 안내 후 전송하지 않습니다.
     * 메시지를 전송한 후 [ChatCallbacks.clearInput]를 호출합니다.
     *
     * @param text 전송할 텍스트
     */
    fun sendTextMessage(text: String) {
        if (!text.isBlank()) {
            val token = CurrentUser.getAccessToken()
            if (!(token == null || token.isBlank())) {
                // The limit applies to the trimmed text, and the trimmed text is what gets sent.
                // For example, "  hi  " is sent as "hi". Blank input, or input with no access
                // token, is dropped silently, without the dialog from validateProfile.
                if (text.trim().length > 2000) {
                    Toast.makeText(activity, ChatStrings.messageTooLong, Toast.LENGTH_SHORT).show()
                    return
                }
                val message = Message(content = text.trim(), type = MessageType.ME_TEXT, sentAt = Date())
                view.onMessageReceived(message = message)
                activity.lifecycleScope.launch {
                    MessageUtils.sendTextMessage(
                        activity,
                        message,
                        onSuccess = view.getListUpdater(),
                        onFailure = view.getListUpdater()
                    )
                }
                view.clearInput()
            }
        }
    }

    /**
     * 영상 메시지 전송을 확인합니다.
     *
     * 파일 크기가 30MB를 초과하면 전송하지 않습니다.
     * 프로필 완성 여부를 검증한 후 확인 다이얼로그를 표시합니다.
     *
     * @param mediaEntity 전송할 영상 미디어 엔터티
     */
    fun confirmVideoSend(mediaEntity: MediaItem) {
        val fileSize = mediaEntity.fileSize ?: mediaEntity.path.length().toLong()
        // The limit is 30 × 1024 × 1024 = 31,457,280 bytes. It is checked before the profile check
        // and before the confirmation dialog.
        if (fileSize <= 31457280L) {
            if (validateProfile()) {
                AlertDialog.Builder(activity)
                    .setTitle(ChatStrings.sendVideoTitle)
                    .setMessage(ChatStrings.sendVideoMessage)
                    .setNegativeButton(ChatStrings.cancel, null)
                    .setPositiveButton(ChatStrings.send) { dialogInterface, which ->
                        sendVideoConfirmed(mediaEntity, dialogInterface, which)
                    }
                    .show()
            }
        } else {
            Toast.makeText(activity, ChatStrings.videoTooLarge, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 음성 대화 메시지를 전송합니다.
     *
     * 프로필 완성 여부를 검증하지 않으며, 콜백 정보를 포함한 메시지를 서버로 전송합니다.
     *
     * @param roomName 음성 통화 룸 이름
     */
    fun sendVoiceTalk(roomName: String) {
        val voiceTalkMessage = Message(
            type = MessageType.ME_VOICE_TALK, sentAt = Date(),
            twilioRoomName = roomName
        )
        view.onMessageReceived(message = voiceTalkMessage)
        activity.lifecycleScope.launch {
            MessageUtils.sendVoiceTalkMessage(
                activity,
                voiceTalkMessage,
                view.getListUpdater(),
                view.getListUpdater()
            )
        }
    }

    /**
     * 음성 녹음 다이얼로그를 표시합니다.
     *
     * [AudioRecorderDialog]를 생성하고, 녹음 완료 시 프로필 검증 후 음성 메시지를 전송합니다.
     */
    fun showAudioRecordDialog() {
        val onComplete: (File) -> Unit = {
            if (validateProfile()) {
                val mediaFile = MediaItem(uri = Uri.parse(it.absolutePath))
                val audioMessage =
                    Message(type = MessageType.ME_AUDIO, mediaEntity = mediaFile, sentAt = Date())
                view.onMessageReceived(message = audioMessage)
                activity.lifecycleScope.launch {
                    MessageUtils.sendAudioMessage(
                        activity,
                        audioMessage,
                        view.getListUpdater(),
                        view.getListUpdater()
                    )
                }
            }
        }
        val dialog = AudioRecorderDialog(onComplete)
        activity.supportFragmentManager.beginTransaction()
            .add(dialog, "AudioRecordDialog").commit()
    }

    /**
     * 첨부된 이미지를 해제합니다. 첨부 상태를 초기화합니다.
     *
     * @param imageUri 해제할 이미지 URI
     */
    fun detachImage(imageUri: Uri) {
        imageAttached = false
    }

    /**
     * 이미지를 첨부합니다. 첨부 상태로 표시합니다.
     *
     * @param imageUri 첨부할 이미지 URI
     */
    fun attachImage(imageUri: Uri) {
        imageAttached = true
    }

    /**
     * 사용자 차단을 확인하고 실행합니다.
     *
     * @param onBlocked 차단 성공 후 실행할 콜백
     */
    fun confirmBlockUser(onBlocked: () -> Unit) {
        val userId = CurrentUser.getUserId()
        if (userId != null) {
            AlertDialog.Builder(activity).setMessage(ChatStrings.blockConfirmMessage)
                .setPositiveButton(ChatStrings.block, { dialogInterface, which ->
                    onBlockConfirmed(
                        userId,
                        onBlocked,
                        dialogInterface,
                        which
                    )
                })
                .setNegativeButton(ChatStrings.cancel, null)
                .show()
        }
    }

    /**
     * 차단 확인 후 실제 차단 API를 호출합니다. 서버 응답이 유효하면 콜백을 실행합니다.
     *
     * @param userId 차단할 사용자 ID
     * @param onBlocked 차단 성공 후 실행할 콜백
     */
    private fun onBlockConfirmed(userId: Long, onBlocked: () -> Unit, dialog: DialogInterface, which: Int) {
        activity.lifecycleScope.launchWithProgress(activity) {
            val response = provideRepository().blockUser(userId)
            if (response.data != null) {
                onBlocked.invoke()
            }
        }
    }

    /**
     * 채팅 연결을 해제합니다.
     *
     * 서버에 연결 해제를 요청하고, 응답이 유효하면 콜백을 실행합니다.
     * 세션 데이터는 응답을 기다리지 않고 초기화합니다.
     *
     * @param onDisconnected 해제 성공 후 실행할 콜백
     */
    fun disconnect(onDisconnected: () -> Unit) {
        view.hideTyping()
        // The form is built before CurrentUser.clear() below, because clearing first would send
        // empty IDs. The screen switches to DISCONNECT and the session is cleared at once, without
        // waiting for the server. onDisconnected runs only if the response carries data.
        val disconnectForm = DisconnectForm(
            CurrentUser.getUserId(),
            CurrentUser.getAccessToken(),
            CurrentUser.getSessionId()
        )
        activity.lifecycleScope.launch {
            val response = provideRepository().disconnectChat(disconnectForm)
            if (response.data != null) {
                onDisconnected.invoke()
            }
        }
        view.onRoomUpdate(ChattingActivity.ChatState.DISCONNECT)
        CurrentUser.clear()
    }

    /**
     * 채팅 화면을 완전히 종료합니다.
     *
     * 화면을 DISCONNECT 상태로 바꾸고, 사용자 ID가 있으면 서버에 연결 해제를 요청한 뒤
     * 응답이 유효할 때 콜백을 실행합니다. 사용자 ID가 없으면 콜백을 바로 실행합니다.
     *
     * @param onFinished 종료 완료 후 실행할 콜백
     */
    fun finish(onFinished: () -> Unit) {
        view.hideTyping()
        view.onRefresh()
        view.onRoomUpdate(ChattingActivity.ChatState.DISCONNECT)
        val userId = CurrentUser.getUserId()
        if (userId != null) {
            // As in disconnect, the form captures the IDs before CurrentUser.clear() runs.
            // onFinished fires right away when there is no user ID. Otherwise it fires only on a
            // response with data, so a failed request never calls it.
            val disconnectForm = DisconnectForm(
                userId,
                CurrentUser.getAccessToken(),
                CurrentUser.getSessionId()
            )
            activity.lifecycleScope.launch {
                val response = provideRepository().disconnectChat(disconnectForm)
                if (response.data != null) {
                    onFinished.invoke()
                }
            }
        } else {
            onFinished.invoke()
        }
        CurrentUser.clear()
    }

    /**
     * FCM 메시지를 처리합니다.
     *
     * FCM 액션 타입에 따라 채팅 연결, 해제, 메시지 수신, 입력 상태 표시,
     * 공지 처리, 방 허용 이벤트 전달 등 다양한 작업을 수행합니다.
     *
     * @param action FCM 타입 문자열
     * @param fcmDto FCM 데이터 DTO
     */
    fun handleMessage(action: String, fcmDto: AbstractFcmDto) {
        Log.i("message received", "type: " + action)
        if (action == FcmType.CONNECT.name) {
            view.onRefresh()
            view.onMessageReceived(message = fcmDto.chatMessage)
            // CONNECT payloads must be ConnectFcmDto, otherwise this cast throws. Messages are
            // added in order (chat, notice, optional link) before the state switches to CHATTING.
            val connectFcmDto = fcmDto as ConnectFcmDto
            view.onMessageReceived(message = connectFcmDto.noticeMessage)
            connectFcmDto.linkMessage?.let {
                view.onMessageReceived(message = it)
            }

            view.onRoomUpdate(ChattingActivity.ChatState.CHATTING)
            view.onChatStarted()
            view.onConnected(connectFcmDto)
            val audioManager = activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            val doNotVibrate =
                Preferences.getBoolean("do.not.vibration", false)
            // The 10 ms buzz is skipped when the user disabled vibration or the ringer is silent.
            // VibrationEffect exists only from API 26, and older devices use the long-duration
            // overload.
            if (!doNotVibrate && audioManager.ringerMode != AudioManager.RINGER_MODE_SILENT) {
                val vibrator = activity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(
                        VibrationEffect.createOneShot(10, VibrationEffect.DEFAULT_AMPLITUDE)
                    )
                } else {
                    vibrator.vibrate(10)
                }
            }
        } else {
            if (action == FcmType.DISCONNECT.name) {
                val token = CurrentUser.getAccessToken()
                // Without an access token there is no session, so a late DISCONNECT push changes
                // nothing.
                if (token == null || token.isBlank()) {
                    return
                }
                CurrentUser.setRoomId(null)
                view.hideTyping()
                val disconnectMessage =
                    Message(type = MessageType.DISCONNECT)
                // The disconnect notice is stamped 1 ms before the partner's final message so it
                // sorts ahead of it. For example, a message sent at 1,700,000 ms gets a notice at
                // 1,699,999 ms. This throws if that message has no sentAt.
                disconnectMessage.sentAt = Date(fcmDto.chatMessage.sentAt!!.time - 1L)
                view.onMessageReceived(message = disconnectMessage)
                view.onMessageReceived(message = fcmDto.chatMessage)
                view.onRoomUpdate(ChattingActivity.ChatState.DISCONNECT)
                view.onClose()
            } else {
                if ((action == FcmType.MESSAGE.name || action == FcmType.IMAGE_MESSAGE.name ||
                            action == FcmType.IMAGE_TIMEOUT_MESSAGE.name ||
                            action == FcmType.VIDEO_MESSAGE.name ||
                            action == FcmType.AUDIO_MESSAGE.name ||
                            action == FcmType.FACETALK_MESSAGE.name ||
                            action == FcmType.VOICETALK_MESSAGE.name)
                ) {
                    // Incoming chat messages are shown only when the view reports this room as
                    // being read. Otherwise they are dropped here.
                    if (view.isCurrentRoom(roomId = fcmDto.roomId)) {
                        view.hideTyping()
                        view.onMessageReceived(message = fcmDto.chatMessage)
                    }
                } else {
                    if (action == FcmType.TYPING.name) {
                        if (view.isCurrentRoom(fcmDto.roomId)) {
                            // The typing text is handed to showTyping, and only for the room
                            // currently being read.
                            view.showTyping((fcmDto as TypingFcmDto).message)
                        }
                    } else {
                        if (action == FcmType.NOTICE.name) {
                            // Notices are shown for pushes without a room, or for a room other
                            // than the one being read. They are shown only when their country code
                            // matches the user's country. launchWhenStarted waits until the
                            // activity is started.
                            if (fcmDto.roomId == null || !view.isCurrentRoom(fcmDto.roomId)) {
                                activity.lifecycleScope.launchWhenStarted {
                                    val response = provideRepository().getMyCountry()
                                    val countryDto = response.data ?: return@launchWhenStarted
                                    if ((fcmDto as NoticeFcmDto).countryCode == countryDto.countryCode) {
                                        view.onMessageReceived(message = fcmDto.chatMessage)
                                    }
                                }
                            } else {
                                // This return also skips the history reload and talk handling at
                                // the end of this method.
                                return
                            }
                        } else {
                            // READ_MESSAGE needs no branch of its own. It still reaches the
                            // history reload below.
                            if (action != FcmType.READ_MESSAGE.name) {
                                if (action == FcmType.ROOM_ALLOW.name) {
                                    EventBus.getInstance().post(RoomAllowEvent(fcmDto.roomId))
                                    EventBus.getInstance().post(RoomAllowRefreshEvent())
                                } else {
                                    // This compares against the literal "UNKNOWN", not an FcmType
                                    // constant.
                                    if (action == "UNKNOWN") {
                                        view.hideTyping()
                                        val unknownMessage = Message(type = MessageType.UNKNOWN, sentAt = Date())
                                        view.onMessageReceived(message = unknownMessage)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        if (view.isCurrentRoom(roomId = fcmDto.roomId)) {
            view.markMessagesRead()
        }
        // find returns null for unrecognised action strings, whereas valueOf would throw, so
        // unknown actions skip talk handling safely.
        val fcmType = FcmType.values().find { it.name == action }
        if (fcmType != null && fcmType.isTalkType) {
            activity.lifecycleScope.launchWhenStarted {
                MessageUtils.handleTalkMessage()
            }
        }
    }


    /**
     * 채팅 화면 종료를 처리합니다.
     *
     * 모든 미디어 파일을 삭제하고, 조건에 맞으면 전면 광고를 표시한 후
     * 성별 선택 플로우를 시작합니다.
     */
    fun handleExit() {
        view.onRefresh()
        // Media files are cleared before the ad or the next match starts.
        MediaFileManager.clearAll()
        if (interstitialAd != null) {
            // The default is 1, so the count passed in is never 0 before the first increment. If
            // the ad has not loaded yet or loading failed, interstitialAd is null and the gender
            // flow starts with no ad.
            val signedCount = Preferences.getInt("signed.count", 1)
            if (interstitialAd!!.shouldShow(signedCount)) {
                // The gender flow starts only from the ad's completion callback. The return stops
                // it from starting a second time below.
                interstitialAd?.show {
                    startGenderFlow()
                }
                return
            }
        }

        startGenderFlow()
    }

    fun openReportDialog() {
        if (CurrentUser.getUserId() != null) {
            val reportDialog = ReportDialog()
            reportDialog.targetId = CurrentUser.getUserId()!!
            activity.supportFragmentManager.beginTransaction()
                .add(reportDialog, "reportDialog").commit()
        }
    }

    /** 화상 채팅 요청 메시지를 전송합니다. */
    fun sendFaceTalk(channelName: String) {
        val faceTalkMessage = Message(
            type = MessageType.ME_FACE_TALK, sentAt = Date(),
            twilioRoomName = channelName
        )
        view.onMessageReceived(message = faceTalkMessage)
        activity.lifecycleScope.launch {
            MessageUtils.sendFaceTalkMessage(
                activity,
                faceTalkMessage,
                view.getListUpdater(),
                view.getListUpdater()
            )
        }
    }
}
