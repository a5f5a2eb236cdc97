package app.events

/** A verification code read from a retrieved SMS. */
data class SmsCodeEvent(val code: String)
