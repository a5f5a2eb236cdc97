/*
 * One selectable avatar: its server id, image link and associated gender.
 */
package kr.pelvara.common.avatar

import androidx.annotation.Keep
import kr.pelvara.common.gender.Gender

@Keep
data class AvatarDto(
    val id: Long,
    val link: String,
    val gender: Gender,
)
