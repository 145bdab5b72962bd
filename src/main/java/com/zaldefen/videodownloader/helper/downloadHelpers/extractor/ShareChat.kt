package com.zaldefen.videodownloader.helper.downloadHelpers.extractor

// ShareChat posts: the page's OpenGraph tags give the title, thumbnail and video.
class ShareChat(url: String) : Extractor(url) {
    override suspend fun analyze() {
        analyzeOpenGraph("ShareChat")
    }
}
