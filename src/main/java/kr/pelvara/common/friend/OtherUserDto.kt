/*
 * Holds one user from a nickname search, and the search screen binds each of its fields into a
 * result row.
 */
package kr.pelvara.common.friend

import androidx.annotation.Keep
import java.util.Date
import kr.pelvara.common.gender.Gender

@Keep
data class OtherUserDto(
    val ranchatUserId: Long,
    val gender: Gender,
    val nickname: String,
    val countryCode: String,
    val signedAt: Date,
    val avatarLink: String?
)
