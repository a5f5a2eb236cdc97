/*
 * Handles the push sent when the stranger leaves. Its chat message is a SYSTEM line with the
 * stranger_out text, and handle posts a FinishEvent before delegating to the base handler.
 */
package kr.pelvara.common.fcm.dto;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Keep;

import java.util.Date;

import app.chatting.StringIds;

import kr.pelvara.common.chatting.Message;

import common.install.AppContext;

import app.eventbus.EventBus;

import app.events.FinishEvent;

@Keep
public final class DisconnectFcmDto extends AbstractFcmDto {
    @Override
    public Message getChatMessage() {
        // Timestamped when called, not when the stranger left.
        return new Message(AppContext.INSTANCE.getApplication().getString(StringIds.stranger_out),
                Message.MessageType.SYSTEM, null, new Date(), true, false, false, null, 0L, null, null);
    }

    @Override
    public void handle(Context context, Intent intent) {
        EventBus.getInstance().post(new FinishEvent());
        super.handle(context, intent);
    }
}
