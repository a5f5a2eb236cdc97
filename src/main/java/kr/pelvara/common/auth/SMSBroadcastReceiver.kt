/*
 * Receives the SMS Retriever broadcast. When its status is success, it pulls the first run of
 * digits from the message text and posts it as an SmsCodeEvent on the EventBus. Other actions and
 * non-success statuses are ignored.
 */
package kr.pelvara.common.auth

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import app.eventbus.EventBus
import app.events.SmsCodeEvent

class SMSBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(
        context: Context,
        intent: Intent,
    ) {
        if (SmsRetriever.SMS_RETRIEVED_ACTION == intent.action) {
            val extras = intent.extras!!
            val smsRetrieverStatus = extras[SmsRetriever.EXTRA_STATUS] as Status

            // Only SUCCESS is handled; a timeout or any other status code falls through, and
            // nothing is posted.
            when (smsRetrieverStatus.statusCode) {
                CommonStatusCodes.SUCCESS -> {
                    // Get SMS message contents
                    val message = extras[SmsRetriever.EXTRA_SMS_MESSAGE] as String

                    // Extract the first run of digits as the one-time code
                    Regex("\\d+").find(message)?.value?.let {
                        // For a message such as "Your code is 123456 (ref 77)" this posts
                        // "123456"; a message with no digits posts nothing.
                        EventBus.getInstance().post(SmsCodeEvent(it))
                    }
                }
            }
        }
    }
}
