/*
 * Reacts to a premium push only by posting a PremiumEvent; the base handle is not called and no
 * chat message is defined here.
 */
package kr.pelvara.common.fcm.dto;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Keep;

import app.eventbus.EventBus;

import app.events.PremiumEvent;

@Keep
public final class PremiumFcmDto extends AbstractFcmDto {
    @Override
    public void handle(Context context, Intent intent) {
        EventBus.getInstance().post(new PremiumEvent());
    }
}
