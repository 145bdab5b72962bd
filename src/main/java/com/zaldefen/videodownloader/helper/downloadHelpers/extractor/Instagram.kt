package com.zaldefen.videodownloader.helper.downloadHelpers.extractor

// Instagram posts: the page's OpenGraph tags give the title, thumbnail and video.
class Instagram(url: String) : Extractor(url) {
    override suspend fun analyze() {
        analyzeOpenGraph("Instagram")
    }
}
