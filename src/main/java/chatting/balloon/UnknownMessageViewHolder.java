/*
 * Handles UNKNOWN message types by showing only their sent time. Tapping the row opens this app's
 * store page through a market URI.
 */
package chatting.balloon;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import app.R;
import app.functions.NoArgFunction;

import kotlin.Unit;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

import kr.pelvara.common.chatting.Message;

public final class UnknownMessageViewHolder extends BaseMessageViewHolder {
    private final TextView unknownReceivedAtView;
    private final View rootView;

    public UnknownMessageViewHolder(View parentView, NoArgFunction<Unit> notifyDataSetChanged) {
        super(parentView, R.id.containerMessageUnknown, notifyDataSetChanged);
        rootView = parentView;
        unknownReceivedAtView = parentView.findViewById(R.id.textViewUnknownReceivedAt);
    }

    @Override
    public void bindContent(Message message) {
        // This uses the same "a hh:mm" pattern as bindSentAt, so 09:30 shows as "AM 09:30" in an
        // English locale.
        DateFormat formatter = new SimpleDateFormat("a hh:mm");
        unknownReceivedAtView.setText(formatter.format(message.getSentAt()));

        // The listener goes on the whole parent view, not just the container. It is reset on every
        // bind of this type.
        rootView.setOnClickListener(v -> openMarket());
    }

    @Override
    public boolean accepts(Message.MessageType messageType) {
        return Message.MessageType.UNKNOWN == messageType;
    }

    private void openMarket() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + rootView.getContext().getPackageName()));
        rootView.getContext().startActivity(intent);
    }
}
