/*
 * Shows a dialog that cannot be cancelled and that verifies a phone number by one of two methods,
 * chosen by the backend. In the sms method the backend sends and approves the code; in the
 * firebase method Firebase phone auth sends the code, and the ID token from the resulting
 * credential goes to the backend. A send-code click fetches the auth type and starts the matching
 * flow. A sent code starts a 120-second countdown driven by ticks posted on the view, and focuses
 * the code field. A verify click fetches the auth type again, then either has the backend approve
 * the code or builds a credential from the stored verificationId. codeSent and verificationId are
 * the state the two clicks share.
 */
package phoneauth

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.content.DialogInterface
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.lifecycle.lifecycleScope
import app.chatting.LayoutIds
import app.chatting.ViewIds
import app.common.EditTextUtils
import app.common.StringExtensionsKt.isValidPhoneNumber
import app.common.launchWithProgress
import app.common.RepositoryProviderKt.provideRepository
import app.eventbus.EventBus
import app.events.SmsCodeEvent
import app.feedback.BaseDialogFragment
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.firebase.FirebaseException
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthOptions
import com.google.firebase.auth.PhoneAuthProvider
import kotlinx.coroutines.launch
import kr.pelvara.common.auth.AuthIdTokenRequest
import kr.pelvara.common.auth.AuthType
import kr.pelvara.common.utils.createLoadingDialog
import kr.pelvara.common.utils.showToast
import java.util.concurrent.TimeUnit

class PhoneVerifyDialog : BaseDialogFragment() {

    /**
     * Seconds used in the current countdown; reset to 0 on each send click and advanced by one per
     * tick.
     */
    private var elapsedSeconds = 0
    /**
     * Set only by the firebase onCodeSent callback; while it is null, a firebase verify click does
     * nothing.
     */
    var verificationId: String? = null

    /**
     * Gates the verify button, which the code field's listener enables only when this is true and
     * the code is not blank. Cleared at the start of each send click.
     */
    var codeSent = false

    init {
        setLayoutResId(LayoutIds.dialogPhoneVerify)
    }

    /**
     * Each call shows the remaining time, then counts the tick: elapsedSeconds 0 shows 02:00 and
     * 59 shows 01:01. At 119 it shows 00:01 and becomes 120, so no further tick is posted and the
     * send button is enabled again. Without a view the chain stops.
     */
    private fun updateTimer() {
        view?.findViewById<TextView>(ViewIds.textViewTimer)?.apply {
            val time = 120 - elapsedSeconds
            elapsedSeconds++
            text = String.format("%02d:%02d", time / 60, time % 60)
            if (elapsedSeconds < 120) {
                scheduleTick()
            } else {
                requireView().findViewById<Button>(ViewIds.buttonSendCode).isEnabled = true
            }
        }
    }

    private var lastBackPressTime: Long = 0
    /**
     * Acts on ACTION_UP only. A first press, or one more than 2 seconds after the last, records
     * the time and shows a toast. A second press within 2 seconds calls finishAffinity, closing
     * this activity and those below it in the task. Returning false leaves the event unconsumed.
     */
    private fun onKeyBack(dialogInterface: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.action == KeyEvent.ACTION_UP) {
                if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
                    lastBackPressTime = System.currentTimeMillis();
                    requireActivity().showToast("'뒤로' 버튼을 한번 더 누르시면 종료됩니다.")
                } else {
                    ActivityCompat.finishAffinity(requireActivity())
                }
            }
        }
        return false
    }

    /**
     * The send button is disabled at once so another click cannot start a second request while
     * this one runs; the failure paths below enable it again.
     */
    private fun onSendCodeClick(view: View) {
        requireView().findViewById<Button>(ViewIds.buttonSendCode).isEnabled = false
        codeSent = false
        // A new code gets the whole countdown again.
        elapsedSeconds = 0
        lifecycleScope.launchWhenCreated {
            // The auth type is fetched on every click. A missing body ends the coroutine with the
            // send button enabled again.
            val authType = provideRepository().getAuthTypeProperty().body() ?: run {
                requireView().findViewById<Button>(ViewIds.buttonSendCode).isEnabled = true
                return@launchWhenCreated
            }

            // For sms the backend sends the code to the number exactly as typed; a non-null body
            // counts as success.
            if (authType.authType == AuthType.sms) {
                val requestSmsResult = provideRepository().requestAuthSms(requireView().findViewById<EditText>(ViewIds.editTextPhoneNumber).text.toString())
                if (requestSmsResult.body() != null) {
                    context?.showToast("인증코드가 전송되었습니다")
                    scheduleTick()
                    requireView().findViewById<EditText>(ViewIds.editTextVerifyCode).isFocusableInTouchMode = true
                    requireView().findViewById<EditText>(ViewIds.editTextVerifyCode).requestFocus()
                    codeSent = true
                } else {
                    context?.showToast("잘못된 전화번호 입니다.", Toast.LENGTH_LONG)
                    // The error report runs as a child coroutine, so the button is enabled again
                    // without waiting for it.
                    launch {
                        provideRepository().reportError(mapOf("type" to "phone auth", "error" to "sms error"))
                    }
                    requireView().findViewById<Button>(ViewIds.buttonSendCode).isEnabled = true
                }
            }

            if (authType.authType == AuthType.firebase) {
                val auth = FirebaseAuth.getInstance()
                // Drops the first character, whatever it is, and prefixes +82, so 01012345678
                // becomes +821012345678.
                val phoneNumber = requireView().findViewById<EditText>(ViewIds.editTextPhoneNumber).text
                    .drop(1)
                    .let { rest -> "+82$rest" }
                // These callbacks fire after the coroutine has finished, so they work on the
                // dialog's view and fields directly.
                val verificationCallbacks = object : PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
                    override fun onCodeSent(
                        verificationId: String,
                        token: PhoneAuthProvider.ForceResendingToken
                    ) {
                        super.onCodeSent(verificationId, token)
                        context?.showToast("인증코드가 전송되었습니다")
                        scheduleTick()
                        requireView().findViewById<EditText>(ViewIds.editTextVerifyCode).isFocusableInTouchMode = true
                        requireView().findViewById<EditText>(ViewIds.editTextVerifyCode).requestFocus()
                        // Stored on the dialog so a later verify click can build a credential from
                        // it and the typed code.
                        this@PhoneVerifyDialog.verificationId = verificationId
                        codeSent = true
                    }

                    // Firebase can complete verification without the user typing the code. Any
                    // code it reports is shown, and sign-in starts at once; the loading dialog is
                    // closed through onSuccess.
                    override fun onVerificationCompleted(credential: PhoneAuthCredential) {
                        credential.smsCode?.let { code ->
                            requireView().findViewById<EditText>(ViewIds.editTextVerifyCode).setText(code)
                        }

                        val loadingDialog = requireContext().createLoadingDialog()
                        signInWithCredential(credential, onSuccess = { loadingDialog.dismiss() })
                    }

                    override fun onVerificationFailed(e: FirebaseException) {
                        context?.showToast("잘못된 전화번호 입니다 ${e.message}", Toast.LENGTH_LONG)
                        // The click's coroutine has ended by now, so the report goes on the
                        // dialog's scope.
                        lifecycleScope.launch {
                            provideRepository().reportError(mapOf("type" to "phone auth", "error" to (e.message
                                ?: "empty")))
                        }
                        requireView().findViewById<Button>(ViewIds.buttonSendCode).isEnabled = true
                    }
                }
                // The 120-second timeout matches the countdown in updateTimer.
                val options = PhoneAuthOptions.newBuilder(auth)
                    .setPhoneNumber(phoneNumber)
                    .setTimeout(120L, TimeUnit.SECONDS)
                    .setActivity(requireActivity())
                    .setCallbacks(verificationCallbacks)
                    .build()

                // Returns at once; the outcome arrives only through the callbacks above.
                PhoneAuthProvider.verifyPhoneNumber(options)
            }
        }
    }

    /**
     * Runs under launchWithProgress. The auth type is fetched again rather than kept from the send
     * click, and a missing body ends the click with no message.
     */
    private fun onVerifyCodeClick(view: View) {
        lifecycleScope.launchWithProgress(requireContext()) {
            val authType = provideRepository().getAuthTypeProperty().body() ?: return@launchWithProgress

            if (authType.authType == AuthType.firebase) {
                // Until firebase has sent a code there is no verificationId, and nothing happens.
                verificationId?.let { verId ->
                    val loadingDialog = requireContext().createLoadingDialog()
                    val credential = PhoneAuthProvider.getCredential(verId, requireView().findViewById<EditText>(ViewIds.editTextVerifyCode).text.toString())
                    signInWithCredential(credential, onSuccess = { loadingDialog.dismiss() })
                }
            }

            if (authType.authType == AuthType.sms) {
                val phoneNumber = requireView().findViewById<EditText>(ViewIds.editTextPhoneNumber).text.toString()
                val code = requireView().findViewById<EditText>(ViewIds.editTextVerifyCode).text.toString()
                // A non-null body dismisses the dialog; otherwise a toast is shown and the dialog
                // stays open for another try.
                val approveAuthSmsResult = provideRepository().approveAuthSms(phoneNumber, code)
                if (approveAuthSmsResult.body() != null) {
                    this@PhoneVerifyDialog.dismiss()
                } else {
                    context?.showToast("인증에 실패했습니다")
                }
            }
        }
    }

    /**
     * Chains Firebase sign-in, a forced-refresh ID token, and a backend call with
     * AuthIdTokenRequest. onSuccess works as a completion hook: it runs after the backend replies,
     * accepted or not. On either Firebase failure it runs only when an exception is present, so
     * callers close their loading dialog there. onFailure gets the Firebase exception; the calls
     * in this class pass none.
     */
    private fun signInWithCredential(credential: PhoneAuthCredential, onSuccess: (() -> Unit)? = null, onFailure: ((Exception) -> Unit)? = null) {
        val auth = FirebaseAuth.getInstance()
        auth.signInWithCredential(credential)
            .addOnCompleteListener(requireActivity()) { task ->
                if (task.isSuccessful) {
                    // getIdToken(true) forces a refresh instead of using a cached token. If the
                    // result or user is null, nothing further runs and onSuccess is not called.
                    task.result?.user?.getIdToken(true)?.addOnCompleteListener { task ->
                        if (task.isSuccessful) {
                            val idToken: String = task.result?.token!!
                            // The dialog is dismissed once the backend accepts the token.
                            lifecycleScope.launchWhenCreated {
                                val accepted = provideRepository().authWithIdToken(AuthIdTokenRequest(idToken)).body() != null
                                onSuccess?.invoke()
                                if (accepted) dismiss() else context?.showToast("인증에 실패했습니다")
                            }
                        } else {
                            context?.showToast("인증에 실패했습니다")
                            task.exception?.let {
                                onSuccess?.invoke()
                                onFailure?.invoke(it)
                            }
                        }
                    }
                } else {
                    // Only an invalid-credentials failure, such as a wrong code, gets its own
                    // toast here.
                    if (task.exception is FirebaseAuthInvalidCredentialsException) {
                        context?.showToast("인증코드를 잘못 입력했습니다")
                    }
                    task.exception?.let {
                        onSuccess?.invoke()
                        onFailure?.invoke(it)
                    }
                }
            }
    }

    /**
     * Makes the timer visible and posts one updateTimer call a second later on the timer view;
     * updateTimer posts the next one.
     */
    private fun scheduleTick() {
        view?.findViewById<TextView>(ViewIds.textViewTimer)?.visibility = View.VISIBLE
        view?.findViewById<TextView>(ViewIds.textViewTimer)?.postDelayed({ updateTimer() }, 1000L)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Back presses and outside touches do not cancel the dialog; the key listener below
        // handles back instead.
        isCancelable = false
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
        dialog?.setOnKeyListener(::onKeyBack)

        val editTextPhoneNumber = requireView().findViewById<EditText>(ViewIds.editTextPhoneNumber)
        // Strips non-digits. If that changed the text, the digits are written back with the cursor
        // at the end, which fires this listener again with clean text: "010-1234" becomes
        // "0101234". Only unchanged text decides the send button through isValidPhoneNumber. Text
        // with no digits at all is validated as typed.
        EditTextUtils.addTextChangedListener(editTextPhoneNumber) {
            val digits = it.toCharArray().filter(Char::isDigit).joinToString("")
            if (digits != it && digits.isNotEmpty()) {
                requireView().findViewById<EditText>(ViewIds.editTextPhoneNumber).setText(digits)
                requireView().findViewById<EditText>(ViewIds.editTextPhoneNumber).setSelection(digits.length)
            } else {
                requireView().findViewById<Button>(ViewIds.buttonSendCode).isEnabled = it.isNotEmpty() && isValidPhoneNumber(it)
            }
        }
        requireView().findViewById<Button>(ViewIds.buttonSendCode).setOnClickListener(::onSendCodeClick)

        val editTextVerifyCode = requireView().findViewById<EditText>(ViewIds.editTextVerifyCode)
        // The verify button depends on codeSent, but it is only re-evaluated when the code text
        // changes.
        EditTextUtils.addTextChangedListener(editTextVerifyCode) {
            requireView().findViewById<Button>(ViewIds.buttonVerify).isEnabled = it.isNotBlank() && codeSent
        }
        requireView().findViewById<Button>(ViewIds.buttonVerify).setOnClickListener(::onVerifyCodeClick)

        // Start the SMS retriever; its result listeners do nothing
        SmsRetriever.getClient(requireActivity()).startSmsRetriever().apply {
            addOnSuccessListener {  }
            addOnFailureListener {  }
        }

        // A code arriving as a SmsCodeEvent fills the code field with the cursor at the end.
        // Because the text changes, this also re-evaluates the verify button.
        lifecycleScope.launchWhenCreated {
            EventBus.getInstance().listen(SmsCodeEvent::class.java) { event ->
                requireView().findViewById<EditText>(ViewIds.editTextVerifyCode).apply {
                    setText(event.code)
                    setSelection(event.code.length)
                }
            }
        }
    }

    companion object

}
