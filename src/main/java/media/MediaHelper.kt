/*
 * Groups small media helpers in one class: a type code fixed at construction picks its behaviour
 * for metadata retrieval, GIF encoding, codec creation, instance supply and version comparison.
 * setDataSource, get and comparePlayback branch on that type, and the other overrides ignore it.
 * createDecoder calls the companion's createCodec and then configures and starts the codec. The
 * companion also holds standalone utilities for file sizes, URL parsing, starting downloads and
 * showing ads. Those utilities share state only through AdManager.interstitialAd and the static
 * DownloadManager.isCancelled flag.
 */
package media

import android.app.Activity
import android.content.Context
import android.media.MediaCodec
import android.media.MediaMetadataRetriever
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.load.EncodeStrategy
import com.bumptech.glide.load.Options
import com.bumptech.glide.manager.Lifecycle
import com.bumptech.glide.manager.LifecycleListener
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeRequest
import com.google.android.exoplayer2.util.TraceUtil
import com.zaldefen.videodownloader.R
import com.zaldefen.videodownloader.helper.database.DownloadEntity
import com.zaldefen.videodownloader.helper.managers.DownloadManager
import admanager.AdManager
import app.ads.InterstitialInteractionListener
import app.ads.NativeAdLoadListener
import bytes.ByteBufferHelper
import cleanup.Clearable
import codec.CodecAdapter
import codec.CodecAdapterFactory
import codec.CodecConfiguration
import codec.SyncCodecAdapter
import common.VersionPolicy
import common.VersionSource
import config.DefaultConfig
import decoder.FrameDecoder
import encoding.ResourceFileEncoder
import executor.ExecutorHolder
import factory.SimpleFactory
import gif.AnimatedGifDrawable
import modules.VersionSelection
import app.ui.listeners.DelayedNavigation
import provider.InstanceProvider
import resource.ResourceHandle
import support.SharedComponent
import timing.TimestampAdjuster

import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.nio.ByteBuffer
import java.text.DecimalFormat
import java.util.concurrent.Executors
import java.util.regex.Pattern

class MediaHelper(val type: Int) : RetrieverInitializer, ResourceFileEncoder, Lifecycle,
    TimestampAdjuster, InstanceProvider, Clearable, CodecAdapterFactory, SharedComponent, VersionPolicy {
    override fun setDataSource(retriever: MediaMetadataRetriever, data: Any?) {
        // Type 0 treats data as a ByteBuffer wrapped in ByteBufferDataSource; any other type
        // expects a ParcelFileDescriptor and passes its descriptor, so a mismatched data object
        // fails the cast with ClassCastException.
        when (type) {
            0 -> retriever.setDataSource(ByteBufferDataSource(data as ByteBuffer))
            else -> retriever.setDataSource((data as ParcelFileDescriptor).fileDescriptor)
        }
    }

    override fun get(): Any? {
        // Type 19 builds a new single-thread executor on every call, type 20 returns the shared
        // DefaultConfig.instance, and every other type gets a new SimpleFactory(1).
        return when (type) {
            19 -> ExecutorHolder(Executors.newSingleThreadExecutor())
            20 -> DefaultConfig.instance
            else -> SimpleFactory(1)
        }

    }

    override fun encodeToFile(data: Any, file: File, options: Options): Boolean {
        val drawable: AnimatedGifDrawable = ((data as ResourceHandle).get()) as AnimatedGifDrawable
        return try {
            // asReadOnlyBuffer gives a view with its own position over the same bytes, so writing
            // it out does not move the decoder's buffer position.
            ByteBufferHelper.toFile((drawable.state.frameLoader.decoder as FrameDecoder).rawData.asReadOnlyBuffer(), file)
            true
        } catch (e: IOException) {
            if (Log.isLoggable("GifEncoder", Log.WARN)) {
                Log.w("GifEncoder", "Failed to encode GIF drawable data", e)
            }
            false
        }
    }


    /**
     * clear does nothing and adjustTimestamp returns its input unchanged, so these interface
     * methods add no behaviour.
     */
    override fun clear() {
    }

    override fun adjustTimestamp(time: Long): Long {
        return time
    }

    override fun createDecoder(configuration: CodecConfiguration): CodecAdapter {
        var codec: MediaCodec? = null
        try {
            // createCodec only creates the codec; configuring and starting follow here, each in
            // its own trace section.
            codec = createCodec(configuration)
            TraceUtil.beginSection("configureCodec")
            codec.configure(
                configuration.mediaFormat, configuration.surface, configuration.crypto, 0 /* flags */
            )
            TraceUtil.endSection()
            TraceUtil.beginSection("startCodec")
            codec.start()
            TraceUtil.endSection()
            return SyncCodecAdapter(codec)
        } catch (e: IOException) {
            codec?.release()
            throw e
        } catch (e: RuntimeException) {
            codec?.release()
            throw e
        }
    }

    override fun comparePlayback(
        context: Context,
        thumbUrl: String,
        versions: VersionSource
    ): VersionSelection {

        when (type) {
            // Type 27 asks for the remote version with true; a nonzero value selects 1 and the
            // local version is never read. Only when it is 0 is the local version read, and a
            // nonzero local selects -1; if both are 0, selection keeps whatever
            // VersionSelection(2) set.
            27 -> {
                val playbackConfig = VersionSelection(2)
                playbackConfig.remoteVersion = versions.getRemoteVersion(context, true, thumbUrl)
                if (playbackConfig.remoteVersion != 0) {
                    playbackConfig.selection = 1
                } else {
                    playbackConfig.localVersion = versions.getLocalVersion(context, thumbUrl)
                    if (playbackConfig.localVersion != 0) {
                        playbackConfig.selection = -1
                    }
                }
                return playbackConfig
            }
            // Type 28 reads only the remote version, with false: 0 gives selection 0, anything
            // else gives 1.
            28 -> {
                val playbackConfig = VersionSelection(2)
                playbackConfig.remoteVersion = versions.getRemoteVersion(context, false, thumbUrl)
                if (playbackConfig.remoteVersion == 0) {
                    playbackConfig.selection = 0
                } else {
                    playbackConfig.selection = 1
                }
                return playbackConfig
            }
            else -> {
                // The other types read the local version first and pass true to getRemoteVersion
                // only when local is 0. Both 0 gives 0, a tie or a higher local gives -1, and a
                // higher remote gives 1; for example local 3 and remote 5 gives 1, while local 5
                // and remote 5 gives -1.
                val playbackConfig = VersionSelection(2)
                playbackConfig.localVersion = versions.getLocalVersion(context, thumbUrl)
                if (playbackConfig.localVersion != 0) {
                    playbackConfig.remoteVersion = versions.getRemoteVersion(context, false, thumbUrl)
                } else {
                    playbackConfig.remoteVersion = versions.getRemoteVersion(context, true, thumbUrl)
                }
                if (playbackConfig.localVersion == 0 &&
                    playbackConfig.remoteVersion == 0
                ) {
                    playbackConfig.selection = 0
                } else if (playbackConfig.localVersion >= playbackConfig.remoteVersion) {
                    playbackConfig.selection = -1
                } else {
                    playbackConfig.selection = 1
                }
                return playbackConfig
            }
        }

    }

    /**
     * The listener is started at once and not kept, so it gets no later callbacks from this class
     * and removeListener has nothing to remove.
     */
    override fun addListener(listener: LifecycleListener) {
        listener.onStart()
    }

    override fun removeListener(listener: LifecycleListener) {
    }

    override fun getEncodeStrategy(options: Options): EncodeStrategy {
        // SOURCE is returned whatever the options hold.
        return EncodeStrategy.SOURCE
    }

    companion object {
        @JvmStatic
        fun formatFileSize(size: Long): String {
            val hrSize: String
            val df = DecimalFormat("##.##")
            if (size in 1L until 1000L) {
                hrSize = "$size Bytes"
            } else if (size in 1000L until 1000000L) {
                hrSize = df.format(size.toDouble() / 1000) + " Kb"
            } else if (size in 1000000L until 1000000000L) {
                val d = 1000.0
                hrSize = df.format(size / d / d) + " Mb"
            } else {
                hrSize = ""
            }
            return hrSize
        }

        @JvmStatic
        fun startDownload(
            videoTitle: String, thumbnailUrl: String, fileUrl: String, mContext: Context,
            downloadEntity: DownloadEntity?, fragmentDownload: Boolean
        ) {
            // Files go into a fixed subfolder of the public Downloads directory, which is created
            // together with any missing parents when absent.
            val dest = File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                    .toString() + File.separator + "4kHDVideoDownloader"
            )
            if (!dest.exists()) {
                dest.mkdirs()
            }
            val regex = "[^A-Za-z0-9 ]"
            // Every character other than ASCII letters, digits and spaces is removed, so "My Clip!
            // #2" becomes "My Clip 2".
            val cleanTitle = Regex(regex).replace(videoTitle.trim(), "")
            Log.d(
                "FinalDestPath",
                "video title $cleanTitle"
            )
            // Appending the current time in milliseconds keeps names distinct when the same title
            // is downloaded twice, while DownloadManager still receives the unfiltered videoTitle.
            val destinationPath =
                dest.absolutePath + File.separator + cleanTitle + System.currentTimeMillis() + ".mp4"
            val downloadManager =
                DownloadManager(
                    videoTitle,
                    thumbnailUrl,
                    fileUrl,
                    destinationPath,
                    mContext,
                    downloadEntity,
                    fragmentDownload
                )
            // The cancel flag is static and shared, so it is reset before each new download
            // starts.
            DownloadManager.isCancelled = false
            downloadManager.execute(null)
        }

        @JvmStatic
        fun fetchFileSize(link: String): String {
            var size: String
            try {
                val url = URL(link)
                val connection = url.openConnection() as HttpURLConnection
                connection.connect()
                // The connection is opened only to read the length header. HttpURLConnection
                // reports -1 when the length is unknown, which formatFileSize turns into an empty
                // string, so only an IOException yields Unknown.
                val length = connection.contentLength.toLong()
                connection.disconnect()
                size = formatFileSize(length)
            } catch (e: IOException) {
                e.printStackTrace()
                size = "Unknown"
            }
            return size
        }

        @JvmStatic
        fun parseFileName(url: String): String {
            val path = if (url.contains("?")) {
                url.substring(url.indexOf("video/")+1, url.indexOf("?"))
            } else {
                url.substring(url.indexOf("video/")+1)
            }
            val fileName = path.substring(path.lastIndexOf("/") + 1)
            return fileName
        }


        @JvmStatic
        fun extractUrls(str: String): ArrayList<String> {
            val result = ArrayList<String>()
            // The scheme must be one of those listed, followed by a colon and slashes or
            // backslashes; the match then runs over the allowed characters and stops at the first
            // one outside them, such as a space.
            val pattern = Pattern.compile("((https?|ftp|gopher|telnet|file):((//)|(\\\\))+[\\w\\d:#@%/;$()~_?\\+-=\\\\\\.&]*)", Pattern.CASE_INSENSITIVE)
            val matcher = pattern.matcher(str)
            // Matches are collected in the order found, and an input with none gives an empty
            // list.
            while (matcher.find()) {
                val startingIndex = matcher.start(0)
                val endingIndex = matcher.end(0)
                result.add(str.substring(startingIndex, endingIndex))
            }
            return result
        }

        @JvmStatic
        fun loadNativeAd(unitId: String?, adsLayout: FrameLayout, mActivity: Activity) {
            // The container is hidden and its old children are replaced by a freshly inflated ad
            // layout before the request; NativeAdLoadListener receives both views and the
            // activity.
            adsLayout.visibility = View.GONE
            val adSlot = PAGNativeRequest()
            val layoutInflater = LayoutInflater.from(mActivity)
            val adLayout = layoutInflater.inflate(R.layout.pangle_native_ad_layout, null) as ConstraintLayout
            val parent = adLayout.parent as ViewGroup?
            if (parent != null) {
                parent.removeView(adLayout)
            }
            adsLayout.removeAllViews()
            adsLayout.addView(adLayout)
            PAGNativeAd.loadAd(unitId, adSlot, NativeAdLoadListener(adsLayout, adLayout, mActivity, 0))
        }

        @JvmStatic
        fun buildMetadataUrl(videoID: String): String {
            // videoID goes both into the path and into the already-encoded embedder parameter, and
            // is inserted as given without further encoding.
            val url = "https://www.dailymotion.com/player/metadata/video/$videoID?" +
                    "embedder=https%3A%2F%2Fwww.dailymotion.com%2Fvideo%2F$videoID&" +
                    "referer=&dmTs=453325&section_type=player&component_style=_&is_native_app=0" +
                    "&dmV1st=VISITOR_ID_PLACEHOLDER&app=com.dailymotion.neon&client_type=website"
            return url
        }

        @JvmStatic
        fun showInterstitial(activity: Activity, navigation: DelayedNavigation) {
            // The listener is attached before show so that interaction callbacks reach navigation;
            // with no ad held, both calls are skipped and nothing is done here.
            AdManager.interstitialAd?.apply {
                this.setAdInteractionListener(InterstitialInteractionListener(navigation, activity, 1))
            }
            AdManager.interstitialAd?.show(activity)
        }

        @JvmStatic
        fun isAdLoaded() : Boolean{
            // Only checks that an ad object is held in AdManager.interstitialAd.
            return AdManager.interstitialAd != null
        }

        fun createCodec(configuration: CodecConfiguration): MediaCodec {
            // The codec is created by name from configuration.codecInfo.type inside its own trace
            // section; createByCodecName throws IOException when the codec cannot be created.
            val codecName = configuration.codecInfo.type
            TraceUtil.beginSection("createCodec:$codecName")
            val codec: MediaCodec = MediaCodec.createByCodecName(codecName)
            TraceUtil.endSection()
            return codec
        }

    }
}
