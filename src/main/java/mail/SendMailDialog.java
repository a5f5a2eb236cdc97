/*
 * Sends one mail from a dialog. The send button is enabled only while the text is not blank. The
 * trimmed text goes to MailSending.sendMail, which runs the request under a loading dialog whose
 * work belongs to this fragment. Callers set ranchatUser through its setter before the view is
 * created, or no sender line is shown. userId is read only when sending, and while it is null a
 * click sends nothing.
 */
package mail;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.R;
import app.common.EditTextUtils;
import app.feedback.BaseDialogFragment;

import kotlin.Unit;
import kotlin.text.StringsKt;

import kr.pelvara.common.ranchatuser.RanchatUserDto;
import kr.pelvara.common.utils.ContextKt;

/**
 * Writes one mail to the user userId, from ranchatUser (the signed-in user), and sends it.
 */
public final class SendMailDialog extends BaseDialogFragment {
    private Long userId;
    private RanchatUserDto ranchatUser;

    public SendMailDialog() {
        // The layout is set in the constructor, so it is in place before any lifecycle callback of
        // the base class runs.
        setLayoutResId(R.layout.dialog_send_mail);
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public RanchatUserDto getRanchatUser() {
        return ranchatUser;
    }

    public void setRanchatUser(RanchatUserDto ranchatUser) {
        this.ranchatUser = ranchatUser;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no ranchatUser, the sender line keeps the text the layout gives it.
        if (ranchatUser != null) {
            ((TextView) view.findViewById(R.id.senderText)).setText(getString(R.string.mail_from, ranchatUser.getNickname()));
        }
        EditText contentText = view.findViewById(R.id.editTextMail);
        Button sendButton = view.findViewById(R.id.sendButton);
        // Blank mail is never sent.
        sendButton.setEnabled(false);
        // The listener re-evaluates on every change, so "  " keeps the button off and "a" turns it
        // on; it returns Unit.INSTANCE because it is a Kotlin function type called from Java.
        EditTextUtils.addTextChangedListener(contentText, text -> {
            sendButton.setEnabled(!StringsKt.isBlank(text));
            return Unit.INSTANCE;
        });
        // Trimming means " hi " is sent as "hi"; since the button is enabled only for non-blank
        // text, the trimmed text is normally not empty.
        sendButton.setOnClickListener(clicked -> send(contentText.getText().toString().trim()));
        view.findViewById(R.id.cancelButton).setOnClickListener(clicked -> dismiss());
    }

    /**
     * The dialog stays open with the text when the server does not take the mail.
     */
    private void send(String content) {
        // Guards a direct call as well as a missing recipient: nothing is sent and the dialog
        // stays open.
        if (userId == null || content.isEmpty()) {
            return;
        }
        // The callback runs only after the server returned data, inside the dialog's own scope, so
        // requireContext still has the dialog attached; the toast is shown before dismiss removes
        // it.
        MailSending.sendMail(this, userId, content, () -> {
            ContextKt.showToast(requireContext(), R.string.mail_sent, Toast.LENGTH_SHORT);
            dismiss();
            return Unit.INSTANCE;
        });
    }
}
