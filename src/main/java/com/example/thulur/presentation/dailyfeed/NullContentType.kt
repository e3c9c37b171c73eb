package com.example.thulur.presentation.dailyfeed

/**
 * A content type function that ignores its argument and always returns null.
 */
object NullContentType : (Any?) -> Any? {
    override fun invoke(it: Any?): Any? = null
}
