/*
 * Error payload with a nullable message; @Keep protects it from shrinking.
 */
package kr.pelvara.common.http

import androidx.annotation.Keep

@Keep
data class ErrorDto(val message: String?)
