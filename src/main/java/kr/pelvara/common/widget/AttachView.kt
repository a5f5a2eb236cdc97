/*
 * A chat attachment panel that takes the place of the soft keyboard, sized from the keyboard
 * height, offering audio recording, gallery picking, photo and video capture, a guided photo and a
 * face or voice call choice. The host must call setPresenter, setEditText and setKeyboardHeight;
 * the first nonzero height adds the inflated layout and wires the buttons, and until then
 * showAttach only hides the keyboard. Media actions ask a PermissionRequester and go on only when
 * granted, then start an activity for result on the hosting Activity with request code 0, 2, 3 or
 * 4, or open a dialog. showAttach and hideAttach switch the window soft input mode and set this
 * view's height between the keyboard height and zero.
 */
package kr.pelvara.common.widget

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.provider.MediaStore
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import app.chatting.ChattingPresenter
import app.chatting.LayoutIds
import app.chatting.StringIds
import app.chatting.ViewIds
import app.common.MediaFileManager
import app.common.PermissionRequester
import app.common.hideKeyboardDelayed
import app.common.launchWithProgress
import app.common.RepositoryProviderKt.provideRepository
import app.common.showDialog
import app.feedback.SimpleListDialogFragment
import app.talk.dialog.FaceTalkDescriptionDialog
import app.talk.dialog.VoiceTalkDescriptionDialog
import common.install.AppContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kr.pelvara.common.photo.MediaPickActivity
import kr.pelvara.common.utils.hideKeyboard
import kr.pelvara.common.utils.openEula
import kr.pelvara.common.utils.openPrivacyPolicy

class AttachView(
    context: Context,
    attrs: AttributeSet
) : LinearLayout(context, attrs) {

    /**
     * Set through setPresenter; it must be set before an audio grant or a call dialog uses it, or
     * the lateinit access throws.
     */
    private lateinit var presenter: ChattingPresenter
    /**
     * True from showAttach until hideAttach; both check it first, so repeated calls leave the soft
     * input mode and height alone.
     */
    private var isAttachShown = false
    /**
     * Inflated in onFinishInflate and added as a child only in the first setKeyboardHeight call,
     * so findViewById finds the buttons only after that.
     */
    private lateinit var root: View
    /**
     * When null, the hideKeyboardDelayed calls on it are skipped.
     */
    private var editText: EditText? = null
    /**
     * Zero means the keyboard height is not known yet, and showAttach refuses to open while it
     * stays zero.
     */
    private var keyboardHeight = 0

    /**
     * All four are created in onFinishInflate from the hosting AppCompatActivity.
     */
    private lateinit var audio: PermissionRequester
    private lateinit var storage: PermissionRequester
    private lateinit var camera: PermissionRequester
    private lateinit var faceTalk: PermissionRequester

    private fun setupButtons() {
        // Each row gets half the keyboard height, e.g. 600 px gives two 300 px rows; this runs
        // again on every height change, setting the listeners anew.
        findViewById<LinearLayoutCompat>(ViewIds.attach_row_top).layoutParams.height = keyboardHeight / 2
        findViewById<LinearLayoutCompat>(ViewIds.attach_row_bottom).layoutParams.height = keyboardHeight / 2
        requestLayout()

        findViewById<LinearLayoutCompat>(ViewIds.attach_audio).setOnClickListener { onAudioClick(it) }
        findViewById<LinearLayoutCompat>(ViewIds.attach_gallery).setOnClickListener { onStorageClick(it) }
        findViewById<LinearLayoutCompat>(ViewIds.attach_photo).setOnClickListener { onImageCaptureClick(it) }
        findViewById<LinearLayoutCompat>(ViewIds.attach_video).setOnClickListener { onVideoCaptureClick(it) }
        findViewById<LinearLayoutCompat>(ViewIds.attach_photo_with_guide).setOnClickListener { onImageDialogClick(it) }
        findViewById<LinearLayoutCompat>(ViewIds.attach_call).setOnClickListener { onCallTypeClick(it) }
        findViewById<AppCompatButton>(ViewIds.button_close_notice).setOnClickListener { onCloseClick(it) }
        // Consumes clicks so they don't reach the views underneath
        findViewById<LinearLayoutCompat>(ViewIds.layout_notice).setOnClickListener { }

        setupDescriptionText()
    }

    private fun onAudioClick(view: View) {
        // On denial nothing happens; on grant the presenter shows the recording dialog.
        audio.request { granted ->
            if (granted) {
                presenter.showAudioRecordDialog()
            }
        }
    }

    private fun onStorageClick(view: View) {
        storage.request { granted ->
            if (granted) {
                // The host activity's onActivityResult must handle request code 0 for the picked
                // media.
                val intent = Intent(context, MediaPickActivity::class.java)
                (context as Activity).startActivityForResult(intent, 0)
            }
        }
    }

    private fun onImageCaptureClick(view: View) {
        camera.request { granted ->
            if (granted) {
                // The temp file is created first so its FileProvider content URI can be passed as
                // EXTRA_OUTPUT for the camera app to write into; request code 2 marks a plain
                // photo.
                val photoFile = MediaFileManager.createTempPhotoFile()
                (context as Activity).startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
                    putExtra(MediaStore.EXTRA_OUTPUT,
                        FileProvider.getUriForFile(context, context.getString(StringIds.file_provider_authority), photoFile)
                    )
                }, 2)
            }
        }
    }

    private fun onVideoCaptureClick(view: View) {
        camera.request { granted ->
            if (granted) {
                // Earlier videos are cleared before the new target file is made; request code 3
                // marks a video, and EXTRA_VIDEO_QUALITY 0 asks MediaStore for low quality.
                MediaFileManager.clearVideos()
                val videoFile = MediaFileManager.createVideoFile()
                (context as Activity).startActivityForResult(
                    Intent(MediaStore.ACTION_VIDEO_CAPTURE).apply {
                        putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context, context.getString(StringIds.file_provider_authority), videoFile))
                        putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0)
                    }, 3)
            }
        }
    }

    private fun onImageDialogClick(view: View) {
        camera.request { granted ->
            if (granted) {
                // The guide dialog is shown first and the photo file is created only on confirm;
                // request code 4 tells this guided photo apart from code 2, and cancel does
                // nothing.
                AlertDialog.Builder(context)
                    .setTitle(StringIds.photo_guide_title)
                    .setMessage(StringIds.photo_guide_message)
                    .setPositiveButton(StringIds.confirm, DialogInterface.OnClickListener { _, _ ->
                        val photoFile = MediaFileManager.createTempPhotoFile()
                        (context as Activity).startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
                            putExtra(MediaStore.EXTRA_OUTPUT,
                                FileProvider.getUriForFile(context, context.getString(StringIds.file_provider_authority), photoFile)
                            )
                        }, 4)
                    })
                    .setNegativeButton(StringIds.cancel, null)
                    .show()
            }
        }
    }

    private fun onCallTypeClick(view: View) {
        // List position 0 is face talk, which needs the AV permission, and position 1 is voice
        // talk, which needs audio; any other position does nothing.
        val dialog = SimpleListDialogFragment(
            listOf(
                AppContext.getString(StringIds.face_talk),
                AppContext.getString(StringIds.voice_talk)
            ),
            null, null, { _, position ->
                if (position == 0) {
                    faceTalk.request { granted ->
                        if (granted) {
                            val dialog = FaceTalkDescriptionDialog()
                            dialog.presenter = presenter
                            dialog.freeMode = false

                            // The user and point requests run concurrently and awaitAll waits for
                            // both before the dialog shows; a null body leaves that dialog field
                            // unset but the dialog is still shown.
                            CoroutineScope(Dispatchers.Main).launchWithProgress(context) {
                                val userJob = async {
                                    provideRepository().getRanchatUser().body()?.let { dialog.userDto = it }
                                }
                                val pointJob = async {
                                    provideRepository().getPointProperty().body()?.let { dialog.requiredPoint = it.faceTalkPrice }
                                }

                                awaitAll(userJob, pointJob)

                                showDialog(context as FragmentActivity, dialog, "twilioFacetalkDescriptionDialog")
                            }
                        }
                    }
                } else if (position == 1) {
                    audio.request { granted ->
                        if (granted) {
                            val dialog = VoiceTalkDescriptionDialog()
                            dialog.presenter = presenter
                            dialog.freeMode = false

                            CoroutineScope(Dispatchers.Main).launchWithProgress(context) {
                                val userJob = async {
                                    provideRepository().getRanchatUser().body()?.let { dialog.userDto = it }
                                }
                                val pointJob = async {
                                    // Same flow as face talk, but the required point comes from
                                    // voiceTalkPrice.
                                    provideRepository().getPointProperty().body()?.let { dialog.requiredPoint = it.voiceTalkPrice }
                                }

                                awaitAll(userJob, pointJob)

                                showDialog(context as FragmentActivity, dialog, "twilioVoiceTalkDescriptionDialog")
                            }
                        }
                    }
                }
            },
            { s: String -> s }
        )
        (context as AppCompatActivity).supportFragmentManager
            .beginTransaction()
            .add(dialog, "CallTypeSelectDialog")
            .commit()
    }

    private fun onCloseClick(view: View) {
        // Only hides the notice; nothing here stores that it was closed.
        findViewById<LinearLayoutCompat>(ViewIds.layout_notice).visibility=View.GONE
    }

    private fun setupDescriptionText() {
        val noticeText = AppContext.getString(StringIds.attach_notice)
        val termText = AppContext.getString(StringIds.terms_of_service)
        val policyText = AppContext.getString(StringIds.privacy_policy)
        // Both link texts are found ignoring case, and the notice string must contain each of them
        // for setSpan to get valid bounds, e.g. a term found at 5 with length 16 spans 5 to 21.
        val termStartIndex = noticeText.indexOf(termText, 0, true)
        val policyStartIndex = noticeText.indexOf(policyText, 0, true)

        val noticeSpannable = SpannableString(noticeText).apply {
            setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    context.openEula()
                }
            }, termStartIndex, termStartIndex + termText.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)

            setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    context.openPrivacyPolicy()
                }
            }, policyStartIndex, policyStartIndex + policyText.length, 0)
        }

        findViewById<AppCompatTextView>(ViewIds.text_notice_description).text = noticeSpannable
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        findViewById<AppCompatTextView>(ViewIds.text_notice_description).movementMethod = LinkMovementMethod.getInstance()
    }

    fun toggleAttach() {
        // When shown, hides without a layout request and then calls hideKeyboardDelayed on the
        // edit text; when hidden, showAttach applies its own keyboard-height check.
        if (isAttachShown) {
            hideAttach(false)
            editText?.hideKeyboardDelayed()
        } else {
            showAttach()
        }
    }

    /**
     * Returns whether it actually closed the panel, so a caller can tell if the event was handled.
     */
    fun hideIfShown(): Boolean {
        if (isAttachShown) {
            hideAttach()
            return true
        }
        return false
    }

    /**
     * With relayout false the collapsed height waits for a later layout pass instead of requesting
     * one here.
     */
    fun hideAttach(relayout: Boolean = true) {
        if (!isAttachShown) {
            return
        }
        (context as Activity).window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        layoutParams.height = 0
        isAttachShown = false
        if (relayout) {
            requestLayout()
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // Inflating with a null parent drops the layout params of the XML root, so addView later
        // applies default ones.
        root = LayoutInflater.from(context).inflate(LayoutIds.layout_attach_view, null)

        // The context must be an AppCompatActivity, otherwise this cast throws.
        with(context as AppCompatActivity) {
            audio = PermissionRequester.createAudioRequester(this)
            storage = PermissionRequester.createStorageRequester(this)
            camera = PermissionRequester.createCameraRequester(this)
            faceTalk = PermissionRequester.createAvRequester(this)
        }
    }

    fun setEditText(editText: EditText) {
        this.editText = editText
    }

    /**
     * Adds the attach layout on the first call and lays out the buttons again
     * whenever the keyboard height changes.
     */
    fun setKeyboardHeight(height: Int) {
        // E.g. first call 800: keyboardHeight becomes 800, root is added and buttons set up, and
        // the next check sees no change; a later 700 skips the first branch and only sets up the
        // buttons again.
        if (keyboardHeight == 0) {
            keyboardHeight = height
            addView(root)
            setupButtons()
        }
        if (keyboardHeight != height) {
            keyboardHeight = height
            setupButtons()
        }
    }

    fun setPresenter(presenter: ChattingPresenter) {
        this.presenter = presenter
    }

    fun showAttach() {
        if (isAttachShown) {
            return
        }

        // With no known height the panel stays closed and only the keyboard is hidden.
        if (keyboardHeight == 0) {
            editText?.hideKeyboardDelayed()
            return
        }
        (context as Activity).window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        layoutParams.height = keyboardHeight
        isAttachShown = true
        context.hideKeyboard()
        requestLayout()
    }
}
