/*
 * Sends chat traffic to the partner that CurrentUser currently holds: text, image, video and audio
 * messages, face and voice talk requests, and typing and read receipts, and it also plays a
 * ringtone for incoming talk pushes. Each message send runs the same path: check that the partner
 * has a token (ensurePartner), build a form or multipart request from CurrentUser's id, token,
 * client type and room, then call the repository, or STOMP for text when the socket is ready. The
 * caller's Message object is the shared state. Every outcome sets progress to false and sets
 * error, success also stamps sentAt, and then the matching callback runs.
 */
package chatting

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.chatting.MiscIds
import app.chatting.StringIds
import app.common.Preferences
import app.common.MediaFileManager.makeFileName
import app.common.StringExtensionsKt.orDefault
import app.common.RepositoryProviderKt.provideRepository
import app.common.showAlertDialog
import app.stomp.StompManager
import common.install.AppContext
import common.install.CurrentUser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kr.pelvara.common.chatting.Message
import kr.pelvara.common.chatting.http.ChatForm
import kr.pelvara.common.chatting.http.FaceTalkForm
import kr.pelvara.common.chatting.http.ReadMessageForm
import kr.pelvara.common.chatting.http.TypingForm
import kr.pelvara.common.chatting.http.VoiceTalkForm
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.IOException
import java.util.Date

/**
 * Holds no state of its own. Every call reads the partner fields from CurrentUser at that moment,
 * so changing the partner between calls changes the target of the next send.
 */
object MessageUtils {
    /**
     * The partner's token and client type are nullable: a null one goes out as an empty part
     * (the sends that need the token check it first, in ensurePartner).
     */
    private fun String?.toRequestBody(contentType: MediaType): RequestBody =
        orEmpty().toByteArray().toRequestBody(contentType)

    /**
     * The call's response, or null when the call fails with an I/O error that ErrorHandlerInterceptor
     * lets through (a connection dropped before the answer): the send then counts as failed.
     */
    private inline fun <T> orNullOnIoError(call: () -> T): T? =
        try { call() } catch (e: IOException) { null }

    /**
     * Returns false when the partner token is null or empty, after showing a dialog whose confirm
     * button only dismisses it. The context must be able to host a dialog, because show() is
     * called on it directly.
     */
    private fun ensurePartner(context: Context): Boolean {
        if (CurrentUser.getOtherToken().isNullOrEmpty()) {
            val builder = AlertDialog.Builder(context)
            builder.setTitle(context.getString(StringIds.partnerMissingTitle))
            builder.setMessage(context.getString(StringIds.partnerMissingMessage))
            builder.setPositiveButton(context.getString(StringIds.confirm), null)
            builder.show()
            return false
        }
        return true
    }

    /**
     * Only a null token skips the send. An empty token still goes out inside the TypingForm.
     */
    fun sendTypingStatus(message: String) {
        if (CurrentUser.getOtherToken() != null) {
            val typingStatus = TypingForm(
                CurrentUser.getOtherUserId(),
                CurrentUser.getOtherToken(),
                CurrentUser.getOtherClientType(),
                CurrentUser.getOtherRoomId(),
                message
            )
            // Typing and read events go only over STOMP, with no HTTP fallback and no result
            // callback.
            StompManager.send("typing", typingStatus)
        }
    }

    /**
     * Alerts the user to an incoming talk push: plays the short ringtone once, unless the device
     * rings silently (silent or vibrate ringer mode).
     */
    fun handleTalkMessage() {
        val context = AppContext.application
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        if (audioManager.ringerMode != AudioManager.RINGER_MODE_NORMAL) {
            return
        }
        // create() returns null when the resource can't be played; the player frees itself when done.
        val player = MediaPlayer.create(context, MiscIds.ringtone) ?: return
        player.setOnCompletionListener { it.release() }
        player.start()
    }

    fun sendReadMessage() {
        // No partner check here, so the read receipt is sent with whatever id and room CurrentUser
        // holds, even when they are null.
        val readMessage = ReadMessageForm(CurrentUser.getOtherUserId(), CurrentUser.getOtherRoomId())
        StompManager.send("read_message", readMessage)
    }

    suspend fun sendAudioMessage(
        context: Context,
        message: Message,
        onSuccess: () -> Unit,
        onFailure: () -> Unit
    ) {
        // This failure path matches the one for a failed upload, so callers can't tell a missing
        // partner from a failed request except by the dialog.
        if (!ensurePartner(context)) {
            message.progress = false
            message.error = true
            onFailure()
            return
        }
        // The message must carry a mediaEntity, or this throws before any request is made.
        val mediaEntity = message.mediaEntity!!
        val file = mediaEntity.file
        // The file is read only when OkHttp writes the request, so it must still exist when the
        // call runs.
        val fileRequestBody = file.asRequestBody("multipart/form-data".toMediaType())
        val res = orNullOnIoError { provideRepository().sendAudioMessage(
            otherUserId = CurrentUser.getOtherUserId(),
            fcmOtherToken = CurrentUser.getOtherToken().toRequestBody("text/plain".toMediaType()),
            MultipartBody.Part.createFormData("audio", makeFileName(file), fileRequestBody),
            otherClientType = CurrentUser.getOtherClientType().toRequestBody("text/plain".toMediaType()),
            roomId = CurrentUser.getOtherRoomId()
        ) }
        // A null body, which Retrofit returns for non-2xx responses, counts as failure, and so
        // does an I/O error from the call.
        if (res?.body() != null) {
            message.progress = false
            message.error = false
            // sentAt is the device clock at the moment the response arrives, not a time taken from
            // the server.
            message.sentAt = Date()
            onSuccess()
        } else {
            message.progress = false
            message.error = true
            onFailure()
        }
    }

    suspend fun sendFaceTalkMessage(
        context: Context,
        message: Message,
        onSuccess: () -> Unit,
        onFailure: () -> Unit
    ) {
        if (!ensurePartner(context)) {
            message.progress = false
            message.error = true
            onFailure()
            return
        }
        // A face talk message must carry twilioRoomName, or the !! throws before the request is
        // built.
        val form = FaceTalkForm(
            userId = CurrentUser.getOtherUserId(),
            token = CurrentUser.getOtherToken(),
            roomName = message.twilioRoomName!!,
            clientType = CurrentUser.getOtherClientType(),
            roomId = CurrentUser.getOtherRoomId()
        )
        val res = orNullOnIoError { provideRepository().sendFaceTalkMessage(form) }
        if (res?.body() != null) {
            message.progress = false
            message.error = false
            message.sentAt = Date()
            onSuccess()
        } else {
            message.progress = false
            message.error = true
            onFailure()
        }
    }

    suspend fun sendImageMessage(
        context: Context,
        message: Message,
        isTimeout: Boolean = false,
        onComplete: () -> Unit
    ) {
        val mediaEntity = message.mediaEntity!!
        // Compression runs on the IO dispatcher and is skipped when the entity already reports
        // isCompressed. The existence check below therefore sees the file as it is after
        // compression.
        if (!mediaEntity.isCompressed) withContext(Dispatchers.IO) {
            mediaEntity.compressImage()
        }
        // The file check comes before the partner check. A missing file therefore shows the file
        // dialog even when there is no partner. `context` must be an AppCompatActivity, or the
        // cast throws.
        if (!mediaEntity.file.exists()) {
            (context as AppCompatActivity).showAlertDialog(message = context.getString(StringIds.fileNotFound))
            message.progress = false
            message.error = true
            onComplete()
            return
        }
        if (!ensurePartner(context)) {
            message.progress = false
            message.error = true
            onComplete()
            return
        }
        // Refresh the UI before the upload starts
        onComplete()
        val file = mediaEntity.file
        val fileRequestBody = file.asRequestBody("multipart/form-data".toMediaType())
        // isTimeout picks the endpoint. Only the timeout branch needs message.timeout, so calling
        // with isTimeout = true and a null timeout throws inside the call. IOException is the only
        // exception orNullOnIoError catches.
        val res = orNullOnIoError { if (isTimeout) {
            provideRepository().sendImageTimeoutMessage(
                CurrentUser.getOtherUserId(),
                CurrentUser.getOtherToken().toRequestBody("text/plain".toMediaType()),
                MultipartBody.Part.createFormData(
                    "image",
                    makeFileName(file),
                    fileRequestBody
                ),
                message.timeout!!,
                mediaEntity.width,
                mediaEntity.height,
                CurrentUser.getOtherClientType().toRequestBody("text/plain".toMediaType()),
                CurrentUser.getOtherRoomId()
            )
        } else {
            // Takes the same fields as the timeout call minus the timeout value, and it also needs
            // mediaEntity width and height.
            provideRepository().sendImageMessage(
                CurrentUser.getOtherUserId(),
                CurrentUser.getOtherToken().toRequestBody("text/plain".toMediaType()),
                MultipartBody.Part.createFormData(
                    "image",
                    makeFileName(file),
                    fileRequestBody
                ),
                mediaEntity.width,
                mediaEntity.height,
                CurrentUser.getOtherClientType().toRequestBody("text/plain".toMediaType()),
                CurrentUser.getOtherRoomId()
            )
        } }
        // On this path onComplete has already run once before the upload, so a successful or
        // failed send calls it twice in total. Callers should read message.error rather than count
        // calls.
        if (res?.body() != null) {
            // The final state change and callback are switched to the main thread, because this
            // suspend function may be resumed elsewhere after the repository call.
            withContext(Dispatchers.Main) {
                message.progress = false
                message.error = false
                message.sentAt = Date()
                onComplete()
            }
        } else {
            withContext(Dispatchers.Main) {
                message.progress = false
                message.error = true
                onComplete()
            }
        }
    }

    /**
     * userId defaults to the current partner, evaluated when the call is made. userToken and
     * clientType default to null, which leaves the fields to be picked from CurrentUser by
     * orDefault.
     */
    suspend fun sendTextMessage(
        context: Context,
        message: Message,
        userToken: String? = null,
        userId: Long? = CurrentUser.getOtherUserId(),
        clientType: String? = null,
        onSuccess: () -> Unit,
        onFailure: () -> Unit
    ) {
        // The partner check runs even when an explicit userToken is passed, so a text aimed at
        // another user still needs a current partner token.
        if (!ensurePartner(context)) {
            message.progress = false
            message.error = true
            onFailure()
            return
        }
        // isEncrypted comes from the "encrypted.mode" preference and is false when it was never
        // set.
        val form = ChatForm(
            userId = userId,
            sender = orDefault(userToken, CurrentUser.getOtherToken()),
            message = message.content!!,
            clientType = orDefault(clientType, CurrentUser.getOtherClientType()),
            // The room id is only sent when writing to the current partner
            roomId = if (userToken.isNullOrBlank()) CurrentUser.getOtherRoomId() else null,
            isEncrypted = Preferences.getBoolean("encrypted.mode", false)
        )
        // When STOMP is ready, the function returns at once. The outcome arrives later through the
        // two lambdas, which set the same success and failure state as the HTTP path. A STOMP
        // failure does not fall back to HTTP.
        if (StompManager.isReady()) {
            StompManager.send(
                "text_message",
                form,
                {
                    message.progress = false
                    message.error = false
                    message.sentAt = Date()
                    onSuccess()
                },
                {
                    message.progress = false
                    message.error = true
                    onFailure()
                }
            )
            return
        }
        // HTTP is used only when the socket is not ready. It sends the same ChatForm, and the
        // body-null and I/O-error rules apply.
        val response = orNullOnIoError { provideRepository().sendTextMessage(form) }
        if (response?.body() != null) {
            message.progress = false
            message.error = false
            message.sentAt = Date()
            onSuccess()
        } else {
            message.progress = false
            message.error = true
            onFailure()
        }
    }

    suspend fun sendVideoMessage(
        context: Context,
        message: Message,
        onComplete: () -> Unit
    ) {
        // Here the partner is checked before the files, the reverse of the image flow.
        if (!ensurePartner(context)) {
            message.progress = false
            message.error = true
            onComplete()
            return
        }
        val mediaEntity = message.mediaEntity!!
        // Both bodies are built before the existence check. Building them does not read the files,
        // so a missing file is caught below before any upload.
        val type = "multipart/form-data".toMediaType()
        val videoBody = mediaEntity.file.asRequestBody(type)
        val thumbnailBody = mediaEntity.thumbnail.asRequestBody(type)
        // Both the video and its thumbnail must exist. If either is missing, the file-not-found
        // dialog shows, and `context` must be an AppCompatActivity for the cast.
        if (!(mediaEntity.file.exists() && mediaEntity.thumbnail.exists())) {
            (context as AppCompatActivity).showAlertDialog(message = context.getString(StringIds.fileNotFound))
            message.progress = false
            message.error = true
            onComplete()
            return
        }
        // The upload runs in a new coroutine on the main dispatcher, so sendVideoMessage returns
        // before it finishes. The coroutine belongs to no lifecycle and is not cancelled when the
        // calling screen goes away.
        CoroutineScope(Dispatchers.Main).launch {
            val res = orNullOnIoError { provideRepository().sendVideoMessage(
                CurrentUser.getOtherUserId(),
                CurrentUser.getOtherToken().toRequestBody("text/plain".toMediaType()),
                MultipartBody.Part.createFormData(
                    "video",
                    makeFileName(mediaEntity.file),
                    videoBody
                ),
                MultipartBody.Part.createFormData(
                    "thumbImage",
                    makeFileName(mediaEntity.thumbnail),
                    thumbnailBody
                ),
                mediaEntity.width,
                mediaEntity.height,
                CurrentUser.getOtherClientType().toRequestBody("text/plain".toMediaType()),
                CurrentUser.getOtherRoomId()
            ) }
            // Both outcomes call the single onComplete. The caller tells them apart by
            // message.error, which is false with sentAt set on success and true on failure.
            if (res?.body() != null) {
                message.progress = false
                message.error = false
                message.sentAt = Date()
                onComplete()
            } else {
                message.progress = false
                message.error = true
                onComplete()
            }
        }
    }

    suspend fun sendVoiceTalkMessage(
        context: Context,
        message: Message,
        onSuccess: () -> Unit,
        onFailure: () -> Unit
    ) {
        if (!ensurePartner(context)) {
            message.progress = false
            message.error = true
            onFailure()
            return
        }
        // Needs twilioRoomName like the face talk form. The token is passed as a String here, not
        // as a multipart part.
        val form = VoiceTalkForm(
            userId = CurrentUser.getOtherUserId(),
            token = CurrentUser.getOtherToken(),
            roomName = message.twilioRoomName!!,
            clientType = CurrentUser.getOtherClientType(),
            roomId = CurrentUser.getOtherRoomId()
        )
        // Like the video upload, the request runs in a detached main-dispatcher coroutine. The
        // suspend function returns before the response, and onSuccess or onFailure fires later on
        // the main thread.
        CoroutineScope(Dispatchers.Main).launch {
            val res = orNullOnIoError { provideRepository().sendVoiceTalkMessage(form) }
            if (res?.body() != null) {
                message.progress = false
                message.error = false
                message.sentAt = Date()
                onSuccess()
            } else {
                message.progress = false
                message.error = true
                onFailure()
            }
        }
    }
}
