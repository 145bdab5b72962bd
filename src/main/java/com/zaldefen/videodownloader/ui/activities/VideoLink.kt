/*
 * Lets the user paste a video link and turns the extractor's answer into a quality-picker dialog.
 * The "data" extra of the launching intent sets platform flags in onCreate, and startDownload
 * later routes on those flags. Threads links go through an OkHttp request, while the other
 * platforms run a coroutine on the IO dispatcher. Results arrive through resultCallback, which
 * fills videoLinks, videoTitle, thumbnailUrl and duration, then shows a QualityDialog on the main
 * thread. The paste button asks for permissions first, and the clipboard is read only inside the
 * launcher callbacks.
 */
package com.zaldefen.videodownloader.ui.activities

import android.Manifest
import android.app.Dialog
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaMetadataRetriever
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import com.zaldefen.videodownloader.R
import com.zaldefen.videodownloader.databinding.ActivityVideoLinkBinding
import com.zaldefen.videodownloader.helper.database.AppDao
import com.zaldefen.videodownloader.helper.database.ApplicationDatabase
import com.zaldefen.videodownloader.helper.downloadHelpers.extractor.Extractor
import media.MediaHelper
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import media.download.ApiResult
import media.download.Failed
import media.download.Success
import dialogs.ProgressDialog
import dialogs.QualityDialog
import models.VideoOption
import okhttp3.OkHttpClient
import okhttp3.Request
import retrofit2.Call
import utils.LinkValidator.formatDuration
import utils.LinkValidator.formatFileSize
import utils.LinkValidator.isDailymotionUrl
import utils.LinkValidator.isFacebookUrl
import utils.LinkValidator.isInstagramUrl
import utils.LinkValidator.isLinkedInUrl
import utils.LinkValidator.isShareChatUrl
import utils.LinkValidator.isThreadsUrl
import utils.LinkValidator.isTiktokUrl
import utils.LinkValidator.isValidLink
import utils.LinkValidator.isVimeoUrl
import app.ui.listeners.*
import androidx.activity.result.contract.ActivityResultContracts

class VideoLink : AppCompatActivity() {

    companion object {
        /**
         * Picks the option that is probed for duration and, after deduplication, the one stored in
         * videoUrl.
         */
        const val DEFAULT_INDEX = 0
    }

    lateinit var binding: ActivityVideoLinkBinding
    @JvmField val logTag = "VideoLink"
    @JvmField var clipboardManager: ClipboardManager? = null
    // Permissions array
    @JvmField val permissions: Array<String> = run {

        // The list is built once, when the activity is constructed. API 29 and below asks for READ
        // and WRITE storage, API 30–32 for READ only, and API 33+ for READ_MEDIA_VIDEO plus
        // POST_NOTIFICATIONS.
        val permissionsList = ArrayList<String>()
        permissionsList.add(Manifest.permission.READ_EXTERNAL_STORAGE)
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            permissionsList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionsList.remove(Manifest.permission.READ_EXTERNAL_STORAGE)
            permissionsList.add(Manifest.permission.READ_MEDIA_VIDEO)
            permissionsList.add(Manifest.permission.POST_NOTIFICATIONS)
        }
        permissionsList.toTypedArray()
    }
    /**
     * Written only when a duration probe succeeds, so a failed probe leaves the previous value, or
     * "00:00" on the first result.
     */
    var duration: String = "00:00"

    // Threading Components
    @JvmField var apiCall: okhttp3.Call? = null
    @JvmField var pendingCall: Call<*>? = null
    /**
     * Holds the coroutine from the most recent non-Threads startDownload; the Threads path stores
     * its request in apiCall instead.
     */
    @JvmField var downloadJob: Job? = null

    private var appDao: AppDao? = null
    @JvmField var qualityDialog: Dialog? = null
    @JvmField var progressDialog: ProgressDialog? = null

    var extractor: Extractor? = null

    private var isFacebook = false
    @JvmField var isTiktok = false
    @JvmField var isThreads = false
    @JvmField var isDailymotion = false
    private var isVimeo = false
    @JvmField var videoUrl: String? = null

    /**
     * Set from the IO coroutine in resultCallback. That coroutine runs alongside the dialog
     * creation, so nothing waits for this value before the dialog appears.
     */
    private var isDownloading  = false

    var videoLinks: ArrayList<VideoOption> = ArrayList()
    @JvmField var videoTitle = ""
    @JvmField var thumbnailUrl = ""
    val resultCallback: (ApiResult) -> Unit = { result ->
        when (result) {
            is Success -> {
                try {
                    // A fresh list per result keeps options from an earlier link out of this one.
                    videoLinks = ArrayList()

                    for (format in result.formats) {
                        val formatTitle = format.title
                        val imageData = format.imageData
                        val videoData = format.videoData

                        // Overwritten for every format, so the last format's title wins;
                        // thumbnailUrl keeps the first image of the last format that has any
                        // images.
                        videoTitle = formatTitle
                        if (imageData.isNotEmpty()) {
                            thumbnailUrl = imageData[0].url
                        }
                        Log.d(logTag, "onResponse: $format")
                        Log.d(logTag, "video data: $videoData")

                        for (videoItem in videoData) {
                            val videoLink = videoItem.url
                            val quality = videoItem.quality
                            Log.d(logTag, "video link: $videoLink")
                            Log.d(logTag, "video quality: $quality")
                            val size = formatFileSize(videoItem.size)

                            // Video-only streams are dropped unless the screen is in Vimeo or
                            // Facebook mode. For example, a 720p stream without audio and a 360p
                            // stream with audio leave only the 360p option in Instagram mode, but
                            // both in Vimeo mode.
                            if (videoItem.hasAudio || isVimeo || isFacebook) {
                                videoLinks.add(VideoOption(videoLink, quality, size))

                            }
                        }
                    }
                    // The probe runs off the main thread because MediaMetadataRetriever reads the
                    // remote stream. This scope is not stored, so leaving the screen does not
                    // cancel it; the isValidLink guard below covers that case.
                    CoroutineScope(Dispatchers.Default).launch {
                        if (videoLinks.isNotEmpty()) {
                            Log.d("PASTELNASDd", "URL: ${videoLinks[DEFAULT_INDEX].url}")
                            val retriever = MediaMetadataRetriever()
                            try {
                                retriever.setDataSource(videoLinks[DEFAULT_INDEX].url, HashMap())
                                val timeStr =
                                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                                // When the stream reports no duration, `!!` throws, the catch
                                // below swallows it, and duration stays unchanged.
                                val durationMs = timeStr!!.toLong()
                                duration =
                                    formatDuration(durationMs)

                                Log.d(logTag, "video duraion: $durationMs")
                                Log.d(logTag, "thumnail duraion: $thumbnailUrl")
                            } catch (e: Exception) {
                                e.printStackTrace()
                            } finally {
                                // Releasing in finally frees the retriever even when setDataSource
                                // or parsing fails.
                                retriever.release()
                            }
                        }

                        // Move back to Main thread before showing the dialog
                        withContext(Dispatchers.Main) {
                            // A screen left meanwhile shows nothing.
                            if (!isValidLink(this@VideoLink)) return@withContext
                            // Rebuilding from a HashSet drops options that VideoOption's equality
                            // treats as equal and leaves the order unspecified. Index 0 afterwards
                            // need not be the entry whose duration was probed.
                            val uniqueList = HashSet(videoLinks)
                            videoLinks = ArrayList(uniqueList)
                            if (videoLinks.isNotEmpty()) {
                                progressDialog?.let {
                                    if (it.isShowing) {
                                        it.dismiss()
                                    }
                                }

                                videoUrl = videoLinks[DEFAULT_INDEX].url

                                // The pending-download lookup queries the database, so it runs on
                                // IO. A download counts as active only when its status equals
                                // exactly "downloading".
                                CoroutineScope(Dispatchers.IO).launch {

                                    val downloads = appDao?.getPendingDownloads()
                                    if (downloads.isNullOrEmpty()) {
                                        isDownloading = false
                                        Log.d("DATAYYYASS", "not execute")
                                    } else {
                                        isDownloading = false
                                        for (download in downloads) {
                                            if(download.downloadingStatus == "downloading"){
                                                isDownloading = true
                                                break
                                            }
                                        }
                                        Log.d("DATAYYYASS", "value at setp two $isDownloading")
                                    }
                                }

                                // Gets a snapshot of the title, thumbnail, duration and
                                // deduplicated options as they stand at this point.
                                val qualityDialogTemp = QualityDialog(
                                    duration,
                                    this@VideoLink,
                                    videoTitle,
                                    thumbnailUrl,
                                    videoLinks,
                                    LinkCallbackHandler(this@VideoLink, 0),
                                    LinkCallbackHandler(this@VideoLink, 0))

                                // Keeping the dialog in a field lets other code reach the one
                                // currently open.
                                qualityDialog = qualityDialogTemp
                                if (qualityDialogTemp.isShowing) {
                                    // already showing, do nothing
                                } else {
                                    qualityDialogTemp.show()
                                }

                            } else {
                                // Reached when no format passed the audio filter, or when the
                                // formats list was empty.
                                progressDialog?.let {
                                    if (it.isShowing) {
                                        it.dismiss()
                                    }
                                }
                                Toast.makeText(
                                    this@VideoLink,
                                    "Unable to find any video",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    }

                } catch (e: Exception) {
                    // Only the synchronous parsing above is covered here. Exceptions thrown later
                    // inside the launched coroutine do not reach this catch.
                    e.printStackTrace()
                    progressDialog?.let {
                        if (it.isShowing) {
                            it.dismiss()
                        }
                    }
                }
            }

            is Failed -> {
                // Failure handling is handed to LinkFailureRunnable on the UI thread, because this
                // callback may be invoked off the main thread.
                runOnUiThread(LinkFailureRunnable(this@VideoLink, result))
            }

            else -> {
                // Any other ApiResult subtype is only logged, so the progress dialog stays as it
                // was.
                Log.d(logTag, "onClick: $result")
            }

        }
    }

    @Keep
    private fun makeApiCall(text: String) {
        // The pasted text is appended as the url query value, and the request is enqueued with
        // LinkApiCallback receiving the response.
        val baseUrl = "https://api.threadstap.com/?url="
        // The pasted text is concatenated as-is, with no URL encoding, after "url=".
        val apiUrl = baseUrl + text
        // Each call builds a new client, so nothing from earlier requests is shared.
        val client = OkHttpClient()
        val builder = Request.Builder()
        builder.url(apiUrl) // API endpoint

        val req = builder.build()

        // The call is stored before enqueue returns, so other code can reach it while it is still
        // in flight.
        apiCall = client.newCall(req).also { job ->
            job.enqueue(LinkApiCallback(this))  // Enqueues the request
        }
    }

    override fun onDestroy() {
        // Work still running for this screen would otherwise open its dialogs on a closed window.
        LinkCancelTask(this).onCancel()
        super.onDestroy()
    }

    /**
     * Sets up the binding, the DAO and the platform mode, then wires the buttons. Both launchers
     * already exist by now because they are field initializers.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityVideoLinkBinding.inflate(layoutInflater)
        setContentView(binding.root)
        clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        appDao = ApplicationDatabase.getDatabase(this).appDao()
        // A missing or unknown extra leaves every flag false and the title text unchanged, so
        // startDownload falls through to site extraction.
        val data = intent.extras?.getString("data")
        Log.d("PasteLinkFragmentData", "data: $data")
        data?.let {
            when (it) {
                "Dailymotion" -> {
                    isDailymotion = true
                    Log.d("PasteLinkFragmentData","daily")
                    binding.title.text = getString(R.string.paste_link_note)
                }

                "Instagram" -> {
                    // Instagram, LinkedIn and ShareChat set no flag here, so they also take the
                    // site-extraction branch in startDownload.
                    binding.title.text = getString(R.string.paste_link_note)
                }

                "Facebook" -> {
                    // isFacebook is not checked by startDownload. It only affects the audio filter
                    // in resultCallback.
                    isFacebook = true
                    binding.title.text = getString(R.string.paste_link_note)
                }

                "LinkedIn" -> {
                    binding.title.text = getString(R.string.paste_link_note)
                }

                "ShareChat" -> {
                    binding.title.text = getString(R.string.paste_link_note)
                }

                "Threads" -> {
                    isThreads = true
                    binding.title.text = getString(R.string.paste_link_note)
                }

                "Vimeo" -> {
                    isVimeo = true
                    binding.title.text = getString(R.string.paste_link_note)
                }

                "Tiktok" -> {
                    isTiktok = true
                    binding.title.text = getString(R.string.paste_link_note)
                }
            }
        }

        // Created once per activity and shared by startDownload and resultCallback, which show and
        // dismiss it.
        progressDialog = ProgressDialog(this, LinkCancelTask(this))

        binding.edtUrl.setOnTouchListener(LinkFieldTouchListener(this, 0))

        binding.butDownload.setOnClickListener(VideoLinkClickListener(this, 2))

        binding.butPasteLink.setOnClickListener {
            // The clipboard is not read here; permissionLauncher's callback reads it after the
            // permission result comes back.
            permissionLauncher.launch(permissions)
        }

        // getBoolean returns false for a key Remote Config does not know, so the ad layout is
        // hidden until "Native_Detail" is set to true.
        if (FirebaseRemoteConfig.getInstance().getBoolean("Native_Detail")) {
            val nativeAdId = getString(R.string.pangle_native_ad)
            val nativeAdLayout = binding.adNativeLayout
            MediaHelper.loadNativeAd(nativeAdId, nativeAdLayout, this)
        } else {
            binding.adNativeLayout.visibility = View.GONE
        }

        binding.iconDownload.setOnClickListener(VideoLinkClickListener(this, 0))

    }

    /**
     * Registered as a field initializer because registerForActivityResult must run before the
     * activity reaches STARTED. The callback ignores the granted map and checks each permission
     * again with checkSelfPermission.
     */
    @JvmField val permissionLauncher: ActivityResultLauncher<Array<String>> = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()){

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val permissionsToRequest = mutableListOf<String>()

            // Check if permissions are granted
            for (permissionName in permissions) {
                if (ContextCompat.checkSelfPermission(this, permissionName) != PackageManager.PERMISSION_GRANTED) {
                    permissionsToRequest.add(permissionName)
                }
            }

            when {
                // Branch order matters. With READ_MEDIA_VIDEO and POST_NOTIFICATIONS both denied,
                // the second branch runs and opens notification settings rather than showing the
                // toast.
                permissionsToRequest.isEmpty() -> {
                    val clipboard =
                        getSystemService(Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager

                    // A null primary clip gives a null item, which clears the field instead of
                    // failing.
                    val item = clipboard.getPrimaryClip()?.getItemAt(0)

                    if (item?.text != null) {
                        val text = item.text

                        binding.edtUrl.setText(text)
                    } else {
                        binding.edtUrl.text.clear()
                    }
                }

                permissionsToRequest.contains(Manifest.permission.POST_NOTIFICATIONS) -> {
                    Log.d(logTag, "show notification value")
                    val notificationSettingsIntent =
                        Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).apply {
                            putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
                        }
                    // secondaryLauncher reads the clipboard when the user comes back from
                    // settings.
                    secondaryLauncher.launch(
                        notificationSettingsIntent
                    )
                }

                else -> Toast.makeText(this, "Please enable the permissions.", Toast.LENGTH_SHORT)
                    .show()
            }
        }else {
            val permissionsToRequest = mutableListOf<String>()

            // Check if permissions are granted
            for (permissionName in permissions) {
                if (ContextCompat.checkSelfPermission(this, permissionName) != PackageManager.PERMISSION_GRANTED) {
                    permissionsToRequest.add(permissionName)
                }
            }


            // Below API 33 the clipboard is read only when every storage permission for this API
            // level is granted.
            if (permissionsToRequest.isEmpty()) {

                val clipboard: android.content.ClipboardManager =
                    getSystemService(Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager

                val item: android.content.ClipData.Item? = clipboard.primaryClip?.getItemAt(0)

                if (item?.text != null) {

                    val text = item.text

                    binding.edtUrl.setText(text)

                } else {
                    binding.edtUrl.text.clear()
                }

            } else {
                Toast.makeText(this, "Please Enable the permissions ", Toast.LENGTH_SHORT).show()
            }
        }

    }
    /**
     * Fills the field from the clipboard on return, whatever the user changed in settings and
     * whatever the result code.
     */
    @JvmField val secondaryLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        val clipboard: android.content.ClipboardManager =
            getSystemService(Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager

        val item: android.content.ClipData.Item? = clipboard.primaryClip?.getItemAt(0)
        if (item?.text != null) {
            val text = item.text
            binding.edtUrl.setText(text)
        } else {
            binding.edtUrl.text.clear()
        }
    }


    /**
     * Chooses the validator by reading the intent's "data" extra again, not the flags. With an
     * unknown or missing extra nothing happens, and a rejected link leaves the field unchanged.
     */
    fun validateAndFillUrl(data : String){

        when (intent.extras?.getString("data")) {

            "Vimeo" -> {
                if (isVimeoUrl(data)) {
                    binding.edtUrl.setText(data)
                } else {
                    Toast.makeText(
                        this,
                        "Enter valid vimeo video url",
                        Toast.LENGTH_SHORT
                    )
                        .show()
                }
            }

            "Facebook" -> {
                if (isFacebookUrl(data)) {
                    binding.edtUrl.setText(data)
                } else {
                    Toast.makeText(
                        this,
                        "Enter valid fb video url",
                        Toast.LENGTH_SHORT
                    )
                        .show()
                }
            }


            "Tiktok" -> {
                // Sets the flag again so startDownload routes to the TikTok request even if
                // onCreate did not set it.
                isTiktok = true
                if (isTiktokUrl(data)) {
                    binding.edtUrl.setText(data)
                } else {
                    Toast.makeText(
                        this,
                        "Enter valid tiktok video url",
                        Toast.LENGTH_SHORT
                    )
                        .show()
                }
            }

            "Instagram" -> {
                if (isInstagramUrl(data)) {
                    binding.edtUrl.setText(data)
                } else {
                    Toast.makeText(
                        this,
                        "Enter valid insta video url",
                        Toast.LENGTH_SHORT
                    )
                        .show()
                }
            }

            "Threads" -> {
                isThreads = true
                if (isThreadsUrl(data)) {
                    binding.edtUrl.setText(data)
                } else {
                    Toast.makeText(
                        this,
                        "Enter valid thread video url",
                        Toast.LENGTH_SHORT
                    )
                        .show()
                }
            }

            "LinkedIn" -> {
                if (isLinkedInUrl(data)) {
                    binding.edtUrl.setText(data)
                } else {
                    Toast.makeText(
                        this,
                        "Enter valid linkedin video url",
                        Toast.LENGTH_SHORT
                    )
                        .show()
                }
            }

            "Dailymotion" -> {
                // Same idea as TikTok: this keeps startDownload on the Dailymotion branch.
                this.isDailymotion = true
                if (isDailymotionUrl(data)) {
                    binding.edtUrl.setText(data)
                } else {
                    Toast.makeText(
                        this,
                        "Enter valid dailymotion video url",
                        Toast.LENGTH_SHORT
                    )
                        .show()
                }
            }

            "ShareChat" -> {
                if (isShareChatUrl(data)) {
                    binding.edtUrl.setText(data)
                } else {
                    Toast.makeText(
                        this,
                        "Enter valid sharedchat video url",
                        Toast.LENGTH_SHORT
                    )
                        .show()
                }
            }
        }

    }
     /**
      * Threads links go through the HTTP API call; every other platform runs its flow on IO.
      * The flags are checked in order, so Threads takes priority.
      */
     fun startDownload(pastedUrl : String){
         Log.d("PasteDATAFragment", "value $isThreads")
        if (isThreads) {
            // The progress dialog is shown before the request, and resultCallback or
            // LinkFailureRunnable is left to close it.
            progressDialog?.let {
                if (!it.isShowing) {
                    it.show()
                }
            }
            makeApiCall(pastedUrl)
        } else if (isTiktok) {
            // The TikTok branch does not show the progress dialog at this point.
            downloadJob = CoroutineScope(Dispatchers.IO).launch {
                VideoLinkTikTokRequest(this@VideoLink, pastedUrl).run()
            }
        } else if (isDailymotion) {
            progressDialog?.let {
                if (!it.isShowing) {
                    it.show()
                }
            }
            downloadJob = CoroutineScope(Dispatchers.IO).launch {
                // processDailyURL runs inside this IO coroutine, so cancelling downloadJob reaches
                // it.
                processDailyURL(pastedUrl)
            }
        } else {
            // Facebook, Vimeo, Instagram, LinkedIn and ShareChat links all land here. For example,
            // "Facebook" mode extracts through VideoLinkSiteExtraction and then keeps video-only
            // formats in resultCallback.
            downloadJob = CoroutineScope(Dispatchers.IO).launch {
                VideoLinkSiteExtraction(this@VideoLink, pastedUrl).run()
            }
        }
    }
}
