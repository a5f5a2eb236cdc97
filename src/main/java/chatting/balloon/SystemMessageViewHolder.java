/*
 * Shows SYSTEM messages as plain text in their own container. It adds no click handling and no
 * timestamp.
 */
package chatting.balloon;

import android.view.View;
import android.widget.TextView;

import app.R;
import app.functions.NoArgFunction;

import kotlin.Unit;

import kr.pelvara.common.chatting.Message;

public final class SystemMessageViewHolder extends BaseMessageViewHolder {
    private final TextView systemTextView;

    public SystemMessageViewHolder(View parentView, NoArgFunction<Unit> notifyDataSetChanged) {
        super(parentView, R.id.containerMessageSystem, notifyDataSetChanged);
        systemTextView = parentView.findViewById(R.id.textViewMessageSystem);
    }

    @Override
    public void bindContent(Message message) {
        bindSystem(message);
    }

    @Override
    public boolean accepts(Message.MessageType messageType) {
        return Message.MessageType.SYSTEM == messageType;
    }

    public void bindSystem(Message message) {
        // Only the content is shown. bind still applies the name and avatar rules afterward.
        systemTextView.setText(message.getContent());
    }
}
