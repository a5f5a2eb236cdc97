/*
 * Binds LINK messages as underlined text that opens the message URL in a viewer when tapped. It
 * only responds to taps when a URL is present.
 */
package chatting.balloon;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import app.R;
import app.functions.NoArgFunction;

import kotlin.Unit;

import kr.pelvara.common.chatting.Message;

public final class LinkMessageViewHolder extends BaseMessageViewHolder {
    private final TextView linkTextView;
    private final View rootView;

    public LinkMessageViewHolder(View parentView, NoArgFunction<Unit> notifyDataSetChanged) {
        super(parentView, R.id.containerMessageLink, notifyDataSetChanged);
        rootView = parentView;
        linkTextView = parentView.findViewById(R.id.textViewMessageLink);
    }

    @Override
    public void bindContent(Message message) {
        bindLink(message);
    }

    @Override
    public boolean accepts(Message.MessageType messageType) {
        return Message.MessageType.LINK == messageType;
    }

    public void bindLink(Message message) {
        SpannableString textContent = new SpannableString(message.getContent());
        // Flag 0 is used because the text is never edited. The span covers the whole content, from
        // index 0 to its length.
        textContent.setSpan(new UnderlineSpan(), 0, textContent.length(), 0);
        linkTextView.setText(textContent);
        // The listener is cleared when there is no URL, so a view rebound from an earlier link
        // message does not keep opening the old address.
        if (message.getUrl() != null) {
            linkTextView.setOnClickListener(v -> openLink(message));
        } else {
            linkTextView.setOnClickListener(null);
        }
    }

    private void openLink(Message message) {
        // The parent view's context is used to start the activity with the parsed URL.
        Context context = rootView.getContext();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(message.getUrl()));
        context.startActivity(intent);
    }
}
