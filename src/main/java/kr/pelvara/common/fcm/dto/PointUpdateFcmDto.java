/*
 * Reacts to a points push by posting a PointUpdateEvent with the new total, then a
 * PointRefreshEvent; unlike the connect and disconnect payloads, it never calls the base handle.
 */
package kr.pelvara.common.fcm.dto;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Keep;

import app.eventbus.EventBus;

import app.events.PointRefreshEvent;
import app.events.PointUpdateEvent;

@Keep
public final class PointUpdateFcmDto extends AbstractFcmDto {
    private int point;

    @Override
    public void handle(Context context, Intent intent) {
        var eventBus = EventBus.getInstance();
        eventBus.post(new PointUpdateEvent(point));
        eventBus.post(new PointRefreshEvent());
    }
}
