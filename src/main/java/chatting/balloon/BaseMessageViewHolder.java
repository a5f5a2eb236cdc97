/*
 * Generic function types that Java code implements, typed as Kotlin Function.
 */
package chatting.balloon;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.R;
import app.functions.NoArgFunction;

import com.bumptech.glide.Glide;

import common.install.AppContext;
import common.install.CurrentUser;

import de.hdodenhof.circleimageview.CircleImageView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

import kr.pelvara.common.chatting.Message;
import kr.pelvara.common.utils.ContextKt;

public abstract class BaseMessageViewHolder {
    private final CircleImageView profileImage;
    private final TextView strangerNameView;
    /**
     * Held only so getNotifyCallback can hand it out as a Kotlin Function0.
     */
    private NoArgFunction<Unit> notifyCallback;

    public BaseMessageViewHolder(View parentView, int layoutRes, NoArgFunction<Unit> notifyDataSetChanged) {
        this.notifyCallback = notifyDataSetChanged;
        // layoutRes is a view id, not a layout resource. Each subclass passes the id of its own
        // container inside parentView.
        container = parentView.findViewById(layoutRes);
        strangerNameView = parentView.findViewById(R.id.textViewStrangerName);
        profileImage = parentView.findViewById(R.id.imageViewProfile);
    }

    /**
     * Stays null until the first accepted bind. getMessage and the bind helpers read it, so they
     * would fail before that.
     */
    protected Message message;
    private ViewGroup container;

    public final void bind(Message message) {
        boolean accepted = accepts(message.getType());
        // The container is hidden before the early return. Without this, a view reused for a type
        // of another kind would keep showing this holder's stale balloon.
        container.setVisibility(accepted ? View.VISIBLE : View.GONE);
        if (!accepted) {
            return;
        }
        // The message must be stored before bindContent runs, because helpers like bindSentAt read
        // it through getMessage.
        setMessage(message);
        bindContent(message);

        boolean otherMessage = message.getType().getOtherMessage();
        if (otherMessage) {
            // name and profile are hidden when the linked message comes from the same side
            if (message.getPreviousMessage() == null || message.getType().getOtherMessage() != message.getPreviousMessage().getType().getOtherMessage()) {
                // The F colors are chosen only when the gender is exactly "FEMALE". Any other
                // value, including null, picks the M colors.
                strangerNameView.setText(CurrentUser.getName());
                profileImage.setBorderColor(ContextKt.getColor(AppContext.INSTANCE.getApplication(),
                        "FEMALE".equals(CurrentUser.getGender()) ? R.color.colorFBorder : R.color.colorMBorder));
                profileImage.setCircleBackgroundColor(ContextKt.getColor(AppContext.INSTANCE.getApplication(),
                        "FEMALE".equals(CurrentUser.getGender()) ? R.color.colorFem : R.color.colorMand));
                Glide.with(profileImage).load(CurrentUser.getProfileImageUrl()).into(profileImage);
            } else {
                strangerNameView.setVisibility(View.GONE);
                // INVISIBLE keeps the avatar's layout space, while GONE removes it. The return
                // also skips the visibility lines below, which would otherwise make both views
                // visible again.
                profileImage.setVisibility(View.INVISIBLE);
                return;
            }
        }
        // This is reached for other messages that start a run, which are shown, and for all
        // remaining messages, which are hidden.
        profileImage.setVisibility(otherMessage ? View.VISIBLE : View.GONE);
        strangerNameView.setVisibility(otherMessage ? View.VISIBLE : View.GONE);
    }

    public abstract void bindContent(Message message);

    public abstract boolean accepts(Message.MessageType messageType);

    protected final ViewGroup getContainer() {
        return container;
    }

    protected final void bindSentAt(TextView textViewSentAt) {
        // The pattern gives the AM/PM marker followed by a 12-hour time. For example, 14:05
        // becomes "PM 02:05" in an English locale.
        DateFormat formatter = new SimpleDateFormat("a hh:mm");
        textViewSentAt.setText(formatter.format(getMessage().getSentAt()));
    }

    protected final void bindError(ImageView imageViewError) {
        imageViewError.setVisibility(getMessage().getError()
                ? View.VISIBLE
                : View.GONE);
    }

    protected final void bindReadCheck(ImageView imageViewReadCheck) {
        // An error hides the check entirely, whatever the progress or read state is.
        if (getMessage().getError()) {
            imageViewReadCheck.setVisibility(View.GONE);
        } else {
            imageViewReadCheck.setVisibility(View.VISIBLE);

            // Progress takes priority over read, and read over ready. If none is set, the image is
            // left as it was from the previous bind.
            if (getMessage().getProgress()) {
                imageViewReadCheck.setImageResource(R.drawable.ic_message_progress);
            } else if (getMessage().isRead()) {
                imageViewReadCheck.setImageResource(R.drawable.ic_message_read);
            } else if (getMessage().isReady()) {
                imageViewReadCheck.setImageResource(R.drawable.ic_message_ready);
            }
        }
    }

    protected final Message getMessage() {
        return message;
    }

    protected final void setMessage(Message message) {
        this.message = message;
    }

    protected final Function0<Unit> getNotifyCallback() {
        // The method reference adapts the stored NoArgFunction into a Kotlin Function0 that calls
        // it.
        return notifyCallback::call;
    }
}
