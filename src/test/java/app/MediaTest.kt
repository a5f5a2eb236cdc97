/*
 * Sends and receives photos, videos and voice messages through the main screen's attach panel.
 * Each test runs MainScreenDriver's setup first, then grants the media, camera and audio
 * permissions, installs Gallery as MediaStore and repoints the app's media folders at this test's
 * application. Helpers stand in for what the host cannot run: Gallery serves fake MediaStore rows,
 * answer() runs the picker screens and returns their results, and crop() and camera() answer the
 * cropper's and camera's requests without their screens. Tests then wait for the stranger's push
 * and download the uploaded files from the stub server. BusyMicrophone replaces MediaRecorder only
 * in the test that names it in @Config.
 */
package app

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Rect
import android.media.MediaRecorder
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.provider.Settings
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import app.audio.AudioPlayDialog
import app.common.MediaFileManager
import com.canhub.cropper.CropImage
import com.canhub.cropper.CropImageActivity
import common.install.CurrentUser
import kr.pelvara.common.ChattingActivity
import kr.pelvara.common.chatting.Message.MessageType
import kr.pelvara.common.photo.MediaListActivity
import kr.pelvara.common.photo.MediaPickActivity
import kr.pelvara.common.photo.PhotoViewActivity
import kr.pelvara.common.video.VideoViewActivity
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowActivity.IntentForResult
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaRecorder
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.io.ByteArrayOutputStream
import sun.misc.Unsafe
import java.io.File
import java.io.IOException
import kotlin.random.Random

/** Photos, videos and voice messages from the main screen's attach panel, to the stranger through the server. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MediaTest : MainScreenDriver() {
    /**
     * A new application per test, whose files and cache folders the helpers below write into.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun grantAndAddTheGallery() {
        // Granted up front so the attach rows start their intents without asking; some camera
        // tests later revoke CAMERA.
        shadowOf(app).grantPermissions(
            Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO
        )
        // Registered under MediaStore's authority, so the app's MediaStore queries reach Gallery.
        Robolectric.setupContentProvider(Gallery::class.java, MediaStore.AUTHORITY)
        // The rows live in a companion object and outlive a test, so each test starts with none.
        Gallery.items.clear()
        pointMediaFilesAtThisApp()
    }

    /**
     * MediaFileManager and FileProvider keep in statics the cache folder of the app they first
     * served: on a device there is one app, here each test makes a new one.
     */
    private fun pointMediaFilesAtThisApp() {
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // Unsafe writes the static field's storage directly, bypassing the access and final checks
        // that Field.set applies.
        val unsafe = Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null) as Unsafe
        // The folder under this application's cache dir, named by the app's own string resource.
        val folder = File(app.cacheDir, app.getString(R.string.cacheFolderName)).path
        // Videos go in a "video" subfolder of that folder.
        for ((name, path) in listOf("cacheDirPath" to folder, "videoDirPath" to "$folder/video")) {
            val field = MediaFileManager::class.java.getDeclaredField(name)
            unsafe.putObject(unsafe.staticFieldBase(field), unsafe.staticFieldOffset(field), path)
        }
        // Runs after the paths are repointed, so it acts on this test's folders.
        MediaFileManager.clearTempFiles()
    }

    /** The device's MediaStore, as much of it as the gallery screens read: the items a test adds. */
    class Gallery : ContentProvider() {
        /**
         * Shared through the companion so the provider instance Robolectric builds and the test
         * see the same rows.
         */
        companion object {
            val items = mutableListOf<Map<String, Any?>>()
        }

        /**
         * Ignores selection, args and sort order, and returns every row of the kind the URI asks
         * for in insertion order.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor {
            // MediaStore's video URIs contain a "video" path segment; any other URI is treated as
            // images.
            val video = uri.pathSegments.contains("video")
            // With no projection, the first item's keys are used as columns; with no items, the
            // cursor has no columns.
            val columns = projection ?: items.firstOrNull()?.keys?.toTypedArray() ?: emptyArray()
            return MatrixCursor(columns).apply {
                // A MIME type starting with "video" goes only to video URIs. A column an item
                // lacks gets null, so a projection of _ID and DATA over two photos yields two rows
                // of two values.
                items.filter { (it[MediaStore.MediaColumns.MIME_TYPE] as String).startsWith("video") == video }
                    .forEach { item -> addRow(columns.map { item[it] }) }
            }
        }

        /**
         * Read-only: getType, insert, delete and update do nothing.
         */
        override fun onCreate() = true
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    /** A photo of [width] x [height] in the device's gallery, in the Camera album. */
    private fun addPhoto(name: String, width: Int, height: Int, size: Long? = null): File {
        // Written to filesDir, and its path is stored as the row's DATA.
        val file = File(app.filesDir, name)
        // Noise, which JPEG can't shrink: a large photo makes a large file.
        val noise = Random(1).let { random -> IntArray(width * height) { random.nextInt() or Color.BLACK } }
        val bitmap = Bitmap.createBitmap(noise, width, height, Bitmap.Config.ARGB_8888)
        // Quality 100 over noise: 2400 x 1600 comes out above 5 MiB, which the crop test asserts.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        // A .gif name only changes the MIME type, since the bytes are JPEG. A given size overrides
        // the real length, so a small file can claim 5 MiB + 1.
        Gallery.items.add(entry(file, if (name.endsWith(".gif")) "image/gif" else "image/jpeg", width, height, size ?: file.length()))
        return file
    }

    /** A video of [size] bytes in the gallery (no file: only its entry is read). */
    private fun addVideo(name: String, size: Long) {
        // The duration is 1000 ms; the file is never written.
        Gallery.items.add(entry(File(app.filesDir, name), "video/mp4", 64, 48, size) + (MediaStore.MediaColumns.DURATION to 1000L))
    }

    /**
     * _ID and both dates grow with the list size. The first row gets _ID 1, the second _ID 2 and a
     * later DATE_TAKEN.
     */
    private fun entry(file: File, mimeType: String, width: Int, height: Int, size: Long) = mapOf(
        MediaStore.MediaColumns._ID to Gallery.items.size + 1L,
        MediaStore.MediaColumns.DATA to file.path,
        MediaStore.MediaColumns.BUCKET_ID to "camera",
        MediaStore.MediaColumns.BUCKET_DISPLAY_NAME to "Camera",
        // Each newer than the last: the gallery lists the newest first.
        MediaStore.MediaColumns.DATE_TAKEN to 1_000_000L + Gallery.items.size,
        MediaStore.MediaColumns.DATE_ADDED to 1_000L + Gallery.items.size,
        MediaStore.MediaColumns.SIZE to size,
        MediaStore.MediaColumns.MIME_TYPE to mimeType,
        MediaStore.MediaColumns.WIDTH to width,
        MediaStore.MediaColumns.HEIGHT to height
    )

    /** Opens the attach panel in the keyboard's place, unless it is open, and taps [row]. */
    private fun attach(row: Int) {
        // Gives the panel a height to take; a panel height of 0 means it is closed, and the back
        // button opens it.
        activity.layoutBinding.attachView.setKeyboardHeight(600)
        if (activity.layoutBinding.attachView.layoutParams.height == 0) activity.layoutBinding.backButton.performClick()
        activity.findViewById<View>(row).performClick()
    }

    /** Picks the gallery item [name] from the "all" album, as its user does. */
    private fun pickFromGallery(name: String) {
        // Row 0 of the pick screen is the "all" album, which opens the list screen.
        attach(R.id.attach_gallery)
        answer(activity, MediaPickActivity::class.java) {
            findViewById<RecyclerView>(R.id.recyclerView).row(0).performClick()
            answer(this, MediaListActivity::class.java) {
                // The list shows the newest first, so positions run in reverse insertion order:
                // with big.gif then small.gif, small.gif is row 0 and big.gif row 1.
                val newestFirst = Gallery.items.reversed().map { File(it[MediaStore.MediaColumns.DATA] as String).name }
                findViewById<RecyclerView>(R.id.recyclerView).row(newestFirst.indexOf(name)).performClick()
            }
        }
    }

    /** Runs the screen [from] started for a result as [type], does [use] there, and hands its result back. */
    private fun <T : Activity> answer(from: Activity, type: Class<T>, use: T.() -> Unit) {
        // Captures the pending start-for-result request of [from], since its intent is needed both
        // to launch and to answer.
        var request: IntentForResult? = null
        waitFor { shadowOf(from).nextStartedActivityForResult?.also { request = it } != null }
        val screen = launch(type, request!!.intent)
        // [use] runs with the launched screen as its receiver.
        screen.use()
        // Robolectric does not route a finished screen's result back, so it is handed to [from]
        // here with its code and intent.
        waitFor { screen.isFinishing }
        shadowOf(from).receiveResult(request!!.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
    }

    /**
     * The cropper, as after its user keeps the whole photo: a copy of it as its result. (Its
     * screen, a library's, needs OpenGL, which the host lacks.)
     */
    private fun crop() {
        var request: IntentForResult? = null
        waitFor { shadowOf(activity).nextStartedActivityForResult?.also { request = it } != null }
        val intent = request!!.intent
        // Only the library's cropper is expected here; any other request fails the test.
        assertEquals(CropImageActivity::class.java.name, intent.component!!.className)
        @Suppress("DEPRECATION")
        val source = intent.getBundleExtra(CropImage.CROP_IMAGE_EXTRA_BUNDLE)!!.getParcelable<Uri>(CropImage.CROP_IMAGE_EXTRA_SOURCE)!!
        val cropped = File(app.cacheDir, "cropped.jpg")
        // The "crop" is a plain copy, so the whole photo is kept unchanged.
        File(source.path!!).copyTo(cropped, overwrite = true)
        // Reads only the bounds, not the pixels, to size the crop rect.
        val size = BitmapFactory.Options().apply { inJustDecodeBounds = true }.also { BitmapFactory.decodeFile(cropped.path, it) }
        val whole = Rect(0, 0, size.outWidth, size.outHeight)
        // Corners go clockwise from top-left: for 2400 x 1600 that is 0,0 2400,0 2400,1600 0,1600.
        val corners = floatArrayOf(0f, 0f, whole.right.toFloat(), 0f, whole.right.toFloat(), whole.bottom.toFloat(), 0f, whole.bottom.toFloat())
        val result = CropImage.ActivityResult(source, Uri.fromFile(cropped), null, corners, whole, 0, whole, 1)
        // Answered with RESULT_OK and the result under CROP_IMAGE_EXTRA_RESULT.
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, result))
    }

    /**
     * A blocking GET that returns the whole body.
     */
    private fun download(url: String): ByteArray =
        OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { it.body!!.bytes() }

    @Test
    fun aGalleryPhotoIsCroppedAndReachesTheStranger() {
        val photo = addPhoto("beach.jpg", 2400, 1600)
        // The picked photo is over 5 MiB, which triggers compression on send.
        assertTrue(photo.length() > 5L * 1024 * 1024)
        match()
        pickFromGallery("beach.jpg")
        crop()

        waitFor { stranger.pushesOf("IMAGE_MESSAGE").isNotEmpty() }
        val push = stranger.pushesOf("IMAGE_MESSAGE")[0]
        // The push reports the photo's own dimensions.
        assertEquals(listOf(2400, 1600), listOf(push["width"].asInt, push["height"].asInt))
        // Over 5 MiB: sent compressed.
        val image = download(push["imageFullUrl"].asString)
        // 0xFF is the first byte of a JPEG stream, so the sent file is a JPEG.
        assertEquals(0xFF.toByte(), image[0])
        // At most 5 MiB once compressed.
        assertTrue(image.size in 1..5 * 1024 * 1024)
        waitFor { messages().last().isReady }
    }

    /** The camera app, as after its user shoots: [content] written where the app asked, then RESULT_OK. */
    private fun camera(action: String, content: ByteArray) {
        var request: IntentForResult? = null
        waitFor { shadowOf(activity).nextStartedActivityForResult?.also { request = it } != null }
        val intent = request!!.intent
        // Fails the test unless the app asked for [action].
        assertEquals(action, intent.action)
        @Suppress("DEPRECATION")
        val output = intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        app.contentResolver.openOutputStream(output)!!.use { it.write(content) }
        // The result carries no data intent: the app reads the capture from the file it named.
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, null)
    }

    private fun jpeg(width: Int, height: Int): ByteArray = ByteArrayOutputStream().also {
        // A blank bitmap at quality 90, which makes a small, valid JPEG.
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
    }.toByteArray()

    /** The stranger sends this user an erase-after-read photo of [timeout] ms. */
    private fun strangerSendsAPhotoToSee(timeout: Long) {
        // Builds the same form a sending client posts: addressed by this user's id and push token,
        // with the timeout in ms.
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("otherUserId", me().id.toString())
            .addFormDataPart("fcmOtherToken", me().pushToken)
            .addFormDataPart("image", "secret.jpg", jpeg(40, 30).toRequestBody("image/jpeg".toMediaType()))
            .addFormDataPart("timeout", timeout.toString())
            .addFormDataPart("width", "40").addFormDataPart("height", "30")
            .addFormDataPart("otherClientType", "ANDROID")
            .build()
        // The Session-Key header makes the stranger the sender.
        val request = Request.Builder().url(server.httpUrl() + "api/v2/image-timeout-message/send")
            .header("Session-Key", stranger.key).post(body).build()
        // The stub server must accept the send.
        assertEquals(200, OkHttpClient().newCall(request).execute().use { it.code })
    }

    @Test
    fun theAttachPanelTakesTheKeyboardsPlaceWithItsNoticeBar() {
        match()
        activity.layoutBinding.attachView.setKeyboardHeight(600)
        activity.layoutBinding.backButton.performClick()
        // Opened, the panel takes the keyboard's 600 px.
        assertEquals(600, activity.layoutBinding.attachView.layoutParams.height)
        // Its top row gets half of that, 300 px.
        assertEquals(300, activity.findViewById<View>(R.id.attach_row_top).layoutParams.height)

        val notice = activity.findViewById<TextView>(R.id.text_notice_description)
        // Finds the terms link in the notice text, case-insensitively, and clicks its clickable
        // span.
        val terms = notice.text.toString().indexOf(activity.getString(R.string.terms_of_service), ignoreCase = true)
        (notice.text as Spanned).getSpans(terms, terms + 1, ClickableSpan::class.java).single().onClick(notice)
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).nextStartedActivity.action)
        activity.findViewById<View>(R.id.button_close_notice).performClick()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.layout_notice).visibility)

        // Back closes the open panel instead of finishing the screen.
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(0, activity.layoutBinding.attachView.layoutParams.height)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun aGuidedPhotoIsErasedAfterReadingAndAReceivedOneOpensOnceForItsTime() {
        match()
        // The guided photo goes through a confirm, then the camera, then the cropper.
        attach(R.id.attach_photo_with_guide)
        confirmDialog()
        camera(MediaStore.ACTION_IMAGE_CAPTURE, jpeg(200, 100))
        crop()
        waitFor { stranger.pushesOf("IMAGE_TIMEOUT_MESSAGE").isNotEmpty() }
        // The sender's photo is erased 10 000 ms after reading.
        assertEquals(10_000, stranger.pushesOf("IMAGE_TIMEOUT_MESSAGE")[0]["timeout"].asLong)
        assertEquals(MessageType.ME_IMAGE_TIME_OUT, messages().last().type)

        // The stranger's photo may be seen for 2000 ms.
        strangerSendsAPhotoToSee(timeout = 2000)
        waitFor { messages().last().type == MessageType.OTHER_IMAGE_TIME_OUT }
        val list = activity.layoutBinding.list
        val row = list.adapter.getView(messages().size - 1, null, list)
        // Cleared so the next started activity is the viewer this tap opens.
        shadowOf(activity).clearNextStartedActivities()
        row.findViewById<View>(R.id.imageViewMessageOtherTimeout).performClick()
        val viewer = shadowOf(activity).nextStartedActivity
        // The viewer receives the photo's timeout.
        assertEquals(2000L, viewer.getLongExtra("key.photo.timeout", -1))
        // A second tap opens nothing and shows the already-viewed toast.
        row.findViewById<View>(R.id.imageViewMessageOtherTimeout).performClick()
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals(activity.getString(R.string.already_viewed_photo), ShadowToast.getTextOfLatestToast())

        val photo = launch(PhotoViewActivity::class.java, viewer)
        // FLAG_SECURE keeps the photo out of screenshots.
        assertTrue(photo.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE != 0)
        waitFor { photo.findViewById<View>(R.id.countdownText).isShown }
        // The viewer shows a countdown and finishes on its own.
        waitFor { photo.isFinishing }
    }

    @Test
    fun aCameraVideoReachesTheStrangerAndPlays() {
        match()
        val frame = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888)
        attach(R.id.attach_video)
        // The file the capture will be written to; it must exist before its frame is registered
        // below.
        val video = MediaFileManager.getFirstVideoFile()!!
        // The first frame, as the host's MediaMetadataRetriever gives it (at 1 us).
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(video.path), 1, frame)
        // 2048 distinct-pattern bytes, so the downloaded upload can be compared by size.
        camera(MediaStore.ACTION_VIDEO_CAPTURE, ByteArray(2048) { it.toByte() })
        // The capture is sent only after this confirm.
        confirmDialog()

        waitFor { stranger.pushesOf("VIDEO_MESSAGE").isNotEmpty() }
        val push = stranger.pushesOf("VIDEO_MESSAGE")[0]
        // The uploaded video has the captured size.
        assertEquals(2048, download(push["videoFullUrl"].asString).size)
        // The thumbnail is uploaded as a JPEG.
        assertEquals(0xFF.toByte(), download(push["videoThumbFullUrl"].asString)[0])
        assertEquals(listOf(64, 48), listOf(push["width"].asInt, push["height"].asInt))

        val list = activity.layoutBinding.list
        val row = list.adapter.getView(messages().size - 1, null, list)
        val thumbnail = row.findViewById<View>(R.id.imageViewThumbnailMessageMe)
        // The row lays out the thumbnail with a real height.
        assertTrue(thumbnail.layoutParams.height > 0)
        thumbnail.performClick()
        assertEquals(VideoViewActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun aVoiceMessageIsRecordedAndReachesTheStranger() {
        match()
        attach(R.id.attach_audio)
        waitFor { activity.supportFragmentManager.findFragmentByTag("AudioRecordDialog")?.view != null }
        val recorder = activity.supportFragmentManager.findFragmentByTag("AudioRecordDialog")!!.requireView()
        val confirm = recorder.findViewById<View>(R.id.buttonConfirm)
        // The first tap starts recording, and confirm stays disabled while it runs.
        recorder.findViewById<View>(R.id.buttonRecord).performClick()
        assertFalse(confirm.isEnabled)
        // The second tap stops it and enables confirm.
        recorder.findViewById<View>(R.id.buttonRecord).performClick()
        assertTrue(confirm.isEnabled)
        confirm.performClick()

        waitFor { stranger.pushesOf("AUDIO_MESSAGE").isNotEmpty() }
        // The uploaded voice file is served from the stub server's files/ path.
        assertTrue(stranger.pushesOf("AUDIO_MESSAGE")[0]["audioFullUrl"].asString.startsWith(server.httpUrl() + "files/"))
        waitFor { messages().last().isReady }
        val list = activity.layoutBinding.list
        list.adapter.getView(messages().size - 1, null, list).findViewById<View>(R.id.textViewAudioMessageMe).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Tapping the sent voice message opens the player dialog.
        assertTrue(activity.supportFragmentManager.fragments.any { it is AudioPlayDialog })
    }

    @Test
    fun aRevokedCameraIsAskedForAgainAndWhenDeniedForGoodTheSettingsAreOffered() {
        match()
        attach(R.id.attach_photo)
        // With the permission held, the capture intent starts at once.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(activity).nextStartedActivityForResult.intent.action)

        shadowOf(app).denyPermissions(Manifest.permission.CAMERA)
        activity.findViewById<View>(R.id.attach_photo).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The newest explanation: the main screen asked for notifications at its start.
        val explain = activity.supportFragmentManager.fragments.last { it.tag == "explainDialog" }
        explain.requireView().findViewById<View>(R.id.btn_confirm).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), asked.requestedPermissions.toList())
        // Robolectric does not answer a permission request, so the denial is delivered by hand.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        shadowOf(Looper.getMainLooper()).idle()

        // The settings offer names the missing camera permission.
        val denied = activity.supportFragmentManager.findFragmentByTag("ForwardToSettingDialog")!!.requireView()
        assertEquals(activity.getString(R.string.permission_camera), denied.findViewById<TextView>(R.id.tv_permission_list).text.toString())
        denied.findViewById<View>(R.id.btn_open_settings).performClick()
        val settings = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        // The settings intent opens this app's details page.
        assertEquals("package:${app.packageName}", settings.dataString)
    }

    @Test
    fun aCameraAnswerThatReachesARecreatedMainScreenOffersTheSettings() {
        match()
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA)
        attach(R.id.attach_photo)
        shadowOf(Looper.getMainLooper()).idle()
        activity.supportFragmentManager.fragments.last { it.tag == "explainDialog" }.requireView().findViewById<View>(R.id.btn_confirm).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val asked = shadowOf(activity).lastRequestedPermission
        // Recreated between request and answer, as after a rotation; the answer goes to the new
        // activity.
        activity = recreate(activity) as ChattingActivity
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        shadowOf(Looper.getMainLooper()).idle()
        // The new activity still offers the settings, so the pending request survives recreation.
        assertTrue(activity.supportFragmentManager.findFragmentByTag("ForwardToSettingDialog") != null)
    }

    @Test
    fun aReceivedPhotoCanBeReported() {
        match()
        strangerSendsAPhotoToSee(timeout = 5000)
        waitFor { messages().last().type == MessageType.OTHER_IMAGE_TIME_OUT }
        val list = activity.layoutBinding.list
        list.adapter.getView(messages().size - 1, null, list).findViewById<View>(R.id.imageViewReportOtherImageTimeout).performClick()
        waitFor { activity.supportFragmentManager.findFragmentByTag("reportDialog")?.view != null }
        val report = activity.supportFragmentManager.findFragmentByTag("reportDialog")!!.requireView()
        // option_one is reported as reasonType ABUSE with an empty detail, sent with this user's
        // session key.
        report.findViewById<View>(R.id.option_one).performClick()
        report.findViewById<View>(R.id.buttonReport).performClick()
        waitFor { server.reports().isNotEmpty() }
        assertEquals(mapOf("otherUserId" to stranger.id.toString(), "reasonType" to "ABUSE", "reasonDetail" to "", "sessionKey" to CurrentUser.getSessionKey()), server.reports()[0])
    }

    @Test
    fun gifsAreSentAsTheyAreAfterAConfirmAndOnlyUpTo5MiB() {
        // Claims 5 MiB + 1 bytes through the row's size, with a small file behind it.
        addPhoto("big.gif", 20, 20, size = 5L * 1024 * 1024 + 1)
        addPhoto("small.gif", 20, 20)
        match()
        pickFromGallery("big.gif")
        val confirm = ShadowDialog.getLatestDialog() as AlertDialog
        // A GIF is first confirmed in a dialog titled send_image_title.
        assertEquals(activity.getString(R.string.send_image_title), confirm.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        confirmDialog()
        // After the confirm, the oversized GIF is refused with a toast.
        assertEquals(activity.getString(R.string.image_too_large), ShadowToast.getTextOfLatestToast())

        // A guided photo given up at the crop: the next image is a plain one.
        attach(R.id.attach_photo_with_guide)
        confirmDialog()
        camera(MediaStore.ACTION_IMAGE_CAPTURE, jpeg(20, 20))
        // Cancels the crop that the guided photo started.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)

        pickFromGallery("small.gif")
        confirmDialog()
        waitFor { stranger.pushesOf("IMAGE_MESSAGE").isNotEmpty() }
        // drop(3) skips the match's three rows, leaving one plain ME_IMAGE: neither the big GIF
        // nor the cancelled guided photo added a row.
        assertEquals(listOf(MessageType.ME_IMAGE), messages().drop(3).map { it.type })
    }

    @Test
    fun aGalleryVideoOver30MiBIsRefused() {
        // One byte over 30 MiB.
        addVideo("long.mp4", size = 30L * 1024 * 1024 + 1)
        match()
        attach(R.id.attach_gallery)
        var request: IntentForResult? = null
        waitFor { shadowOf(activity).nextStartedActivityForResult?.also { request = it } != null }
        // Launched directly rather than with answer(), because the list screen is expected never
        // to finish.
        val pick = launch(MediaPickActivity::class.java, request!!.intent)
        pick.findViewById<RecyclerView>(R.id.recyclerView).row(0).performClick()
        val list = launch(MediaListActivity::class.java, shadowOf(pick).nextStartedActivityForResult.intent)
        list.findViewById<RecyclerView>(R.id.recyclerView).row(0).performClick()
        assertEquals(activity.getString(R.string.videoSizeLimit), ShadowToast.getTextOfLatestToast())
        // The refused video leaves the list open for another pick.
        assertFalse(list.isFinishing)
    }

    @Test
    fun aVideoAndAVoiceMessageWhoseUploadsAreCutOffAreMarkedFailed() {
        // Both upload endpoints are cut off at the stub server, so both sends fail.
        server.cutOff("/api/v2/video-message/send")
        server.cutOff("/api/v3/audio-message/send")
        match()
        attach(R.id.attach_video)
        val frame = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888)
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(MediaFileManager.getFirstVideoFile()!!.path), 1, frame)
        camera(MediaStore.ACTION_VIDEO_CAPTURE, ByteArray(2048))
        confirmDialog()
        // The failed video stays in the list, marked error.
        waitFor { messages().last().type == MessageType.ME_VIDEO && messages().last().error }

        attach(R.id.attach_audio)
        waitFor { activity.supportFragmentManager.findFragmentByTag("AudioRecordDialog")?.view != null }
        val recorder = activity.supportFragmentManager.findFragmentByTag("AudioRecordDialog")!!.requireView()
        // Two taps start and then stop a recording.
        repeat(2) { recorder.findViewById<View>(R.id.buttonRecord).performClick() }
        recorder.findViewById<View>(R.id.buttonConfirm).performClick()
        waitFor { messages().last().type == MessageType.ME_AUDIO && messages().last().error }
    }

    /** A microphone that another app holds, as a device has it: prepare() fails, and stop() throws on a recorder never started. */
    @Implements(MediaRecorder::class)
    class BusyMicrophone : ShadowMediaRecorder() {
        companion object {
            /**
             * Counts release() calls; it is static and outlives a test, so the test resets it
             * first.
             */
            var released = 0
        }

        @Implementation
        override fun prepare(): Unit = throw IOException("The microphone is in use")

        @Implementation
        override fun stop(): Unit = throw IllegalStateException()

        @Implementation
        override fun release() {
            // Counted, then delegated to the shadow's own release().
            released++
            super.release()
        }
    }

    @Test
    @Config(shadows = [BusyMicrophone::class])
    fun aRecorderThatFailsToStartIsReleasedAndNothingCanBeConfirmed() {
        // Reset because the counter outlives earlier tests.
        BusyMicrophone.released = 0
        match()
        attach(R.id.attach_audio)
        waitFor { activity.supportFragmentManager.findFragmentByTag("AudioRecordDialog")?.view != null }
        val recorder = activity.supportFragmentManager.findFragmentByTag("AudioRecordDialog")!!.requireView()
        recorder.findViewById<View>(R.id.buttonRecord).performClick()
        // The failed start shows the recordFailed toast.
        assertEquals(activity.getString(R.string.recordFailed), ShadowToast.getTextOfLatestToast())
        // The recorder is released exactly once after the failed prepare().
        assertEquals(1, BusyMicrophone.released)
        shadowOf(Looper.getMainLooper()).idle()
        // A second tap after the failure still leaves confirm disabled.
        recorder.findViewById<View>(R.id.buttonRecord).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(recorder.findViewById<View>(R.id.buttonConfirm).isEnabled)
    }
}
