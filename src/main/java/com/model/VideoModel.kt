/*
 * Video descriptor holding a URL and title, both empty by default.
 */
package com.model

data class VideoModel(val url: String = "", val title: String = "")
