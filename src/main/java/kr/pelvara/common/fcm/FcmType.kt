/*
 * Maps each push message type name to the DTO class its JSON is parsed into, and flags which types
 * carry chat content. handle parses the JSON with Gson into that class and runs the optional
 * callback on the result. It then builds an Intent whose action is the constant's name and passes
 * it to the DTO's own handle, which decides whether to broadcast it. The parsed DTO, or null, is
 * returned to the caller.
 */
package kr.pelvara.common.fcm

import android.content.Context
import android.content.Intent

import androidx.annotation.Keep

import com.google.gson.Gson

import kr.pelvara.common.fcm.dto.AbstractFcmDto
import kr.pelvara.common.fcm.dto.AudioMessageFcmDto
import kr.pelvara.common.fcm.dto.ChatRoomAllowFcmDto
import kr.pelvara.common.fcm.dto.ConnectFcmDto
import kr.pelvara.common.fcm.dto.DisconnectFcmDto
import kr.pelvara.common.fcm.dto.FaceTalkMessageFcmDto
import kr.pelvara.common.fcm.dto.ImageMessageFcmDto
import kr.pelvara.common.fcm.dto.ImageTimeoutMessageFcmDto
import kr.pelvara.common.fcm.dto.NoticeFcmDto
import kr.pelvara.common.fcm.dto.PointUpdateFcmDto
import kr.pelvara.common.fcm.dto.PremiumFcmDto
import kr.pelvara.common.fcm.dto.ReadMessageFcmDto
import kr.pelvara.common.fcm.dto.TextMessageFcmDto
import kr.pelvara.common.fcm.dto.TypingFcmDto
import kr.pelvara.common.fcm.dto.VideoMessageFcmDto
import kr.pelvara.common.fcm.dto.VoiceTalkMessageFcmDto

@Keep
enum class FcmType(
        val typeClass: Class<out AbstractFcmDto>,
        val isTalkType: Boolean = false
) {
    /**
     * isTalkType is true for the seven message-carrying constants and false for control events
     * such as TYPING or READ_MESSAGE.
     */
    CONNECT(ConnectFcmDto::class.java,false),
    DISCONNECT(DisconnectFcmDto::class.java,false),
    MESSAGE(TextMessageFcmDto::class.java, true),
    IMAGE_MESSAGE(ImageMessageFcmDto::class.java, true),
    AUDIO_MESSAGE(AudioMessageFcmDto::class.java, true),
    VIDEO_MESSAGE(VideoMessageFcmDto::class.java, true),
    FACETALK_MESSAGE(FaceTalkMessageFcmDto::class.java, true),
    VOICETALK_MESSAGE(VoiceTalkMessageFcmDto::class.java, true),
    TYPING(TypingFcmDto::class.java,  false),
    IMAGE_TIMEOUT_MESSAGE(ImageTimeoutMessageFcmDto::class.java, true),
    READ_MESSAGE(ReadMessageFcmDto::class.java,  false),
    NOTICE(NoticeFcmDto::class.java,  false),
    ROOM_ALLOW(ChatRoomAllowFcmDto::class.java,  false),
    PREMIUM(PremiumFcmDto::class.java, false),
    POINT_CHANGE(PointUpdateFcmDto::class.java,  false)
	;


    fun handle(context: Context, json: String, callback: ((AbstractFcmDto) -> Unit)? = null): AbstractFcmDto? {
        // An empty payload returns null without calling Gson or the callback.
        if (json.isEmpty()) {
            return null
        }
        // Gson returns null for input such as the JSON text null, in which case apply is skipped
        // and null is returned.
        return Gson().fromJson(json, typeClass)?.apply {
            callback?.invoke(this)
            // The action is the enum name, for example MESSAGE, so receivers can filter by type
            // name.
            val intent = Intent(name)
            handle(context, intent)
        }
    }
}
