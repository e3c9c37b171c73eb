package com.example.thulur.presentation.dailyfeed.article_reader

// SKELETON (section H)
object JcefBrowserRuntime {
    fun prewarm() {}
    fun shutdown() {}
}
