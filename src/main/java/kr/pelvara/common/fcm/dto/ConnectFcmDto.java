/*
 * Carries the match details pushed when a stranger connects, and applies them on receipt. handle
 * copies the payload's user id, nickname, client type, gender and avatar into CurrentUser, shows
 * the preferred-gender outcome as a toast, and pushes the new point total on success. It then
 * acknowledges the matching history over STOMP, logs analytics events, and defers to the base
 * handler. The three message getters build the system, notice and optional link messages for the
 * chat, each timestamped at call time.
 */
package kr.pelvara.common.fcm.dto;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.Keep;

import com.google.firebase.Firebase;
import com.google.firebase.analytics.AnalyticsKt;

import java.util.Date;

import app.chatting.StringIds;

import kr.pelvara.common.chatting.Message;
import kr.pelvara.common.gender.Gender;

import app.common.Preferences;
import app.common.TextFormatUtils;
import app.eventbus.EventBus;
import app.stomp.StompManager;

import common.install.AppContext;
import common.install.CurrentUser;

import app.events.PointUpdateEvent;

@Keep
public final class ConnectFcmDto extends AbstractFcmDto {
    private final long userId;
    private final String clientType;
    private final String countryCode;
    private final String nickname;
    private final Gender gender;
    private final int remainPoint;
    /**
     * handle calls showToast on this without a null check, so every payload must carry a value;
     * NONE is the no-toast case.
     */
    private final PreferGenderResult preferGenderResult;
    private final String avatarLink;
    /**
     * Zero means there is no matching history to acknowledge.
     */
    private final long matchingHistoryId;
    private final String notice;
    private final String linkUrl;
    private final String linkText;

    public ConnectFcmDto(long userId, String clientType, String countryCode, String nickname, Gender gender, int remainPoint, PreferGenderResult preferGenderResult, String avatarLink, long matchingHistoryId, String notice, String linkUrl, String linkText) {
        this.userId = userId;
        this.clientType = clientType;
        this.countryCode = countryCode;
        this.nickname = nickname;
        this.gender = gender;
        this.remainPoint = remainPoint;
        this.preferGenderResult = preferGenderResult;
        this.avatarLink = avatarLink;
        this.matchingHistoryId = matchingHistoryId;
        this.notice = notice;
        this.linkUrl = linkUrl;
        this.linkText = linkText;
    }

    public final long getUserId() {
        return this.userId;
    }

    public final String getClientType() {
        return this.clientType;
    }

    public final String getCountryCode() {
        return this.countryCode;
    }

    public final String getNickname() {
        return this.nickname;
    }

    public final Gender getGender() {
        return this.gender;
    }

    public final String getAvatarLink() {
        return this.avatarLink;
    }

    @Override
    public void handle(Context context, Intent intent) {
        CurrentUser.setUserId(this.userId);
        CurrentUser.setNickname(this.nickname);
        CurrentUser.setFromToken(getFromToken());
        CurrentUser.setClientType(this.clientType);
        // Gender is stored by its enum constant name, so a payload without a gender makes this
        // line throw.
        CurrentUser.setGender(this.gender.name());
        CurrentUser.setAvatarLink(this.avatarLink);
        this.preferGenderResult.showToast();
        // Only SUCCESS posts the point total; FAILURE and NONE leave points untouched here.
        if (this.preferGenderResult == PreferGenderResult.SUCCESS) {
            EventBus.getInstance().post(new PointUpdateEvent(this.remainPoint));
        }

        if (this.matchingHistoryId != 0L) {
            // For a history id of 57 the path is matching/histories/57/ack, sent with an empty
            // body.
            var ackPath = "matching/histories/" + this.matchingHistoryId + "/ack";
            StompManager.INSTANCE.send(ackPath, "", null, null);
        }

        // The flag defaults to false, so first_matched is logged once and the flag is set, while
        // matched below is logged on every connect.
        boolean firstMatched = Preferences.getBoolean("first.matched", false);
        if (!firstMatched) {
            AnalyticsKt.getAnalytics(Firebase.INSTANCE).logEvent("first_matched", new Bundle());
            Preferences.putBoolean("first.matched", true);
        }

        AnalyticsKt.getAnalytics(Firebase.INSTANCE).logEvent("matched", new Bundle());
        // The base handler runs last, after CurrentUser and the events above are updated.
        super.handle(context, intent);
    }

    public final Message getLinkMessage() {
        Message linkMessage = null;
        // Returns null when linkUrl is null; linkText may still be null when a URL is present.
        if (this.linkUrl != null) {
            linkMessage = new Message(this.linkText, Message.MessageType.LINK, null,
                    new Date(), true, false, false, null, 0L, null,
                    this.linkUrl);
        }

        return linkMessage;
    }

    public final Message getNoticeMessage() {
        // Built even when notice is null, in which case the message text is null.
        return new Message(this.notice, Message.MessageType.SYSTEM, null, new Date(),
                true, false, false, null, 0L, null,
                null);
    }

    @Override
    public Message getChatMessage() {
        String format = AppContext.INSTANCE.getApplication().getString(StringIds.stranger_in);
        // The country name resolved from countryCode fills the placeholder in the stranger_in
        // format.
        String text = String.format(format, TextFormatUtils.getCountryName(this.countryCode));
        return new Message(text, Message.MessageType.SYSTEM, null, new Date(),
                true, false, false, null, 0L, null,
                null);
    }

    /**
     * Each constant supplies its own showToast: SUCCESS and FAILURE post a short toast with their
     * own string, and NONE does nothing.
     */
    @Keep
    public enum PreferGenderResult {
        SUCCESS() {
            @Override
            public void showToast() {
                // Posted to the main looper so showToast can be called from any thread, as handle
                // does.
                new Handler(Looper.getMainLooper()).post(() -> makeToast());
            }

            private static void makeToast() {
                Toast.makeText(AppContext.INSTANCE.getApplication(), StringIds.prefer_gender_success, Toast.LENGTH_SHORT).show();
            }
        },
        FAILURE() {
            @Override
            public void showToast() {
                new Handler(Looper.getMainLooper()).post(() -> makeToast());
            }

            private static void makeToast() {
                Toast.makeText(AppContext.INSTANCE.getApplication(), StringIds.prefer_gender_failure, Toast.LENGTH_SHORT).show();
            }
        },
        NONE() {
            @Override
            public void showToast() {
            }
        };

        abstract public void showToast();
    }
}
