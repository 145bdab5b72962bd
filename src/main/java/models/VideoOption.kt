package models

/**
 * One downloadable format offered in the quality dialog; equal options collapse in a set.
 */
data class VideoOption(val url: String, val quality: String, val size: String)
