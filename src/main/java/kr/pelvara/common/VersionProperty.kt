/*
 * Carries a version code, name and optional description, kept intact by @Keep.
 */
package kr.pelvara.common

import androidx.annotation.Keep

@Keep
data class VersionProperty
    constructor(
        val versionCode: Int,
        val versionName: String,
        val description: String?,
    )
