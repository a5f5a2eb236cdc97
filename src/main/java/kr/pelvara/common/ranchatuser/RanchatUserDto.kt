package kr.pelvara.common.ranchatuser

import androidx.annotation.Keep
import kr.pelvara.common.gender.Gender

/**
 * Keep stops R8 from stripping or renaming this class and its properties, so reflection-based
 * mapping still sees the property names exactly as written.
 */
@Keep
data class RanchatUserDto(
    val ranchatUserId: Long,
    val point: Int,
    val gender: Gender,
    val freeUntilSeconds: Long,
    val nickname: String,
    val countryCode: String,
    val languageCode: String,
    val unReadMessage: Boolean = false,
    val useAlarm: Boolean = true,
    val useSearch: Boolean = true,
    val useAllowRoomAccept: Boolean = true,
    val premium: Boolean = false,
    val avatarLink: String?,
    val needAuth: Boolean = false, //인증정보 입력 필요 여부
    val viewAd: Boolean = false, //인증후 보상형 광고 보기버튼 노출여부
    val everyShowInterstitialAd: Int, //N번째대기후 전면 광고 보기
    val completeAuth: Boolean = false,
    val admobReward: Int, //보상형 광고 클릭하면 충전되는 포인트
    val adOrder: List<String>, //광고 노출 순서
    val hasReferer : Boolean,
)
