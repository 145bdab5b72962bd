package com.zaldefen.videodownloader.helper.networking.tiktokdata

/**
 * TikTok API answer: the direct media url of the posted link.
 */
class DownloadModel {
    var url: String = ""
}
