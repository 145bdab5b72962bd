/*
 * Download screen for one video, fed by three intent extras. onCreate fills the header and
 * requests more videos, with the answer handled by VideoCallback. The download button runs
 * fetchQualities on an IO coroutine. It reads the metadata JSON and the stream playlist, collects
 * one VideoOption per progressive stream, then switches to the main thread to show them in
 * QualityDialog. Failures at any step end with the loading dialog dismissed and a toast.
 */
package com.zaldefen.videodownloader.dailymotion.activities

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.download.DownloadActionListener
import app.download.VideoCallback
import com.bumptech.glide.Glide
import com.zaldefen.videodownloader.R
import com.zaldefen.videodownloader.dailymotion.adapters.classData
import com.zaldefen.videodownloader.dailymotion.adapters.videoAdapter
import com.zaldefen.videodownloader.dailymotion.model.App_users_class
import com.zaldefen.videodownloader.dailymotion.model.Class_retrofit
import com.zaldefen.videodownloader.dailymotion.model.DailymotionService
import dialogs.ProgressDialog
import dialogs.QualityDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import media.MediaHelper
import models.VideoOption
import org.json.JSONObject
import retrofit2.Callback
import utils.LinkValidator
import java.net.URL

/**
 * One Dailymotion video: thumbnail, title, a download button that offers the video's qualities, and
 * more videos below.
 */
class Acivity_Videos_Download : AppCompatActivity() {
    /**
     * Holds the chosen option's URL; showQualities sets it to the first option.
     */
    @JvmField var videoLinkUrl: String? = null
    @JvmField val logTag = "Acivity_Videos_Download"
    @JvmField var downloadDialog: Dialog? = null
    @JvmField var loadingDialog: Dialog? = null
    @JvmField var videoTitle = ""
    @JvmField var videoId = ""
    @JvmField var videoImage = ""
    /**
     * Kept so the loading dialog can cancel the running fetch.
     */
    @JvmField var fetchJob: Job? = null
    /**
     * The loaded videos; buildItems copies them and treats null as empty.
     */
    @JvmField var videoList: ArrayList<App_users_class>? = null
    @JvmField var items: ArrayList<App_users_class>? = null
    @JvmField var adapter: videoAdapter? = null
    @JvmField var recyclerView: RecyclerView? = null
    @JvmField var progressView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_videos_download)
        // Missing extras become empty strings, so the screen still opens with a blank title and an
        // empty id.
        videoId = intent.getStringExtra("app_video_id") ?: ""
        videoImage = intent.getStringExtra("app_video_image") ?: ""
        videoTitle = intent.getStringExtra("app_video_title") ?: ""
        findViewById<TextView>(R.id.dm_title).text = videoTitle
        // The placeholder shows until the thumbnail loads, and also when it fails to.
        Glide.with(this).load(videoImage).placeholder(R.drawable.dm_thumb_placeholder)
            .into(findViewById<ImageView>(R.id.dm_thumbnail))
        progressView = findViewById(R.id.dm_progress)
        recyclerView = findViewById<RecyclerView>(R.id.dm_related).also {
            it.layoutManager = LinearLayoutManager(this)
        }
        // One listener serves the progress dialog and both QualityDialog listener slots.
        val listener = DownloadActionListener(this)
        findViewById<View>(R.id.dm_download).setOnClickListener { fetchQualities(listener) }
        // Answers come on the main thread (Retrofit does that by itself only on Android's own VM).
        @Suppress("UNCHECKED_CAST")
        Class_retrofit.INSTANCE.cretrofit.newBuilder().callbackExecutor(ContextCompat.getMainExecutor(this))
            .build().create(DailymotionService::class.java)
            .getVideos("id,title,thumbnail_360_url", 20, 1)
            .enqueue(VideoCallback(this, 0) as Callback<classData>)
    }

    /** The videos to list below: a copy of the loaded list, empty if none came. */
    fun buildItems(): ArrayList<App_users_class> = ArrayList(videoList ?: ArrayList())

    /**
     * Reads the player metadata and its playlist off the main thread, then offers the progressive
     * files in the quality dialog. Cancelling the loading dialog cancels fetchJob.
     */
    private fun fetchQualities(listener: DownloadActionListener) {
        loadingDialog = ProgressDialog(this, listener).also { it.show() }
        // IO dispatcher because URL.readText blocks until the whole response is read.
        fetchJob = CoroutineScope(Dispatchers.IO).launch {
            try {
                val json = JSONObject(URL(MediaHelper.buildMetadataUrl(videoId)).readText())
                // The first entry of qualities.auto is taken as the playlist.
                val playlist = json.getJSONObject("qualities").getJSONArray("auto")
                    .getJSONObject(0).getString("url")
                // Duration comes in seconds and formatDuration takes milliseconds, so 125 becomes
                // 125000.
                val duration = LinkValidator.formatDuration(json.getLong("duration") * 1000)
                val options = ArrayList<VideoOption>()
                for (line in URL(playlist).readText().lines()) {
                    // Only stream-info lines that carry a progressive URI become options; other
                    // lines are skipped.
                    if (line.contains("#EXT-X-STREAM-INF") && line.contains("PROGRESSIVE-URI")) {
                        // Fields by position, as in VideoLink.processDailyURL: 3 the label, 5 the URI.
                        val fields = line.split(",")
                        // The label is the text after the first "=" in field 3 with all quotes
                        // removed, so NAME="480" gives 480.
                        val label = fields[3].split("=")[1].replace("\"", "")
                        // The URI is the text after the first "=" in field 5 up to the next "=",
                        // with its first character (the opening quote) dropped. A line with fewer
                        // fields throws here and ends in the catch below.
                        val link = fields[5].split("=")[1].substring(1)
                        // Each option's size is fetched here on the IO thread, so the dialog opens
                        // with sizes already known.
                        options.add(VideoOption(link, label, MediaHelper.fetchFileSize(link)))
                    }
                }
                // Dialogs must be touched on the main thread, hence the switch.
                withContext(Dispatchers.Main) { showQualities(duration, options, listener) }
            } catch (e: Exception) {
                e.printStackTrace()
                withContext(Dispatchers.Main) {
                    loadingDialog?.dismiss()
                    Toast.makeText(this@Acivity_Videos_Download, "Unable to find any video", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    private fun showQualities(duration: String, options: ArrayList<VideoOption>, listener: DownloadActionListener) {
        loadingDialog?.dismiss()
        // An empty playlist gives the same toast as a failure.
        if (options.isEmpty()) {
            Toast.makeText(this, "Unable to find any video", Toast.LENGTH_SHORT).show()
            return
        }
        // The first option is the one picked until the user picks another.
        videoLinkUrl = options[0].url
        downloadDialog = QualityDialog(duration, this, videoTitle, videoImage, options, listener, listener)
            .also { it.show() }
    }
}
