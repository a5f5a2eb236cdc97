package kr.pelvara.common.room

import chatting.MessageUtils

fun RoomActivity.sendReadMessage() {
    // Tells the partner, on each resume, that this room's messages have been read.
    MessageUtils.sendReadMessage()
}
