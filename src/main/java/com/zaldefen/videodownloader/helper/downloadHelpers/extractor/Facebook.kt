package com.zaldefen.videodownloader.helper.downloadHelpers.extractor

// Facebook posts: the page's OpenGraph tags give the title, thumbnail and video.
class Facebook(url: String) : Extractor(url) {
    override suspend fun analyze() {
        analyzeOpenGraph("Facebook")
    }
}
