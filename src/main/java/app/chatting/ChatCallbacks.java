package app.chatting;

import core.Unit;

import app.functions.NoArgFunction;

import kr.pelvara.common.ChattingActivity;
import kr.pelvara.common.chatting.Message;
import kr.pelvara.common.fcm.dto.ConnectFcmDto;

public interface ChatCallbacks {
    void onStart();

    void onStop();

    void onError(String errorMessage);

    void onHistoryLoaded();

    void onMessageReceived(Message message);

    void onRoomUpdate(ChattingActivity.RoomUpdate roomUpdate);

    void onFcmConnected(ConnectFcmDto connect);

    /**
     * This takes a boxed Long, so implementations may be passed null and must check before
     * unboxing.
     */
    boolean isMessageRead(Long messageId);

    NoArgFunction<Unit> getUserState();

    void onClose();

    void onLeave();

    public void onRefresh();
}
