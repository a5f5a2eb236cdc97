package kr.pelvara.common.room

import chatting.MessageUtils

fun RoomActivity.onResumeCoroutine() {
    // This is a plain function, so it runs without a coroutine scope on each resume.
    MessageUtils.sendReadMessage()
}
