package models

/**
 * One progressive stream read from a Dailymotion playlist: its url, resolution label and size text.
 */
class VideoFormat {
    var url: String = ""
    var quality: String = ""
    var size: String = ""
}
