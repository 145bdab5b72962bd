package com.zaldefen.videodownloader.helper.downloadHelpers.extractor

// LinkedIn posts: the page's OpenGraph tags give the title, thumbnail and video.
class LinkedIn(url: String) : Extractor(url) {
    override suspend fun analyze() {
        analyzeOpenGraph("LinkedIn")
    }
}
