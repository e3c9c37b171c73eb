package com.example.thulur.presentation.composables

// Default content type of a lazy list item: none.
object ThulurThreadItemNoContentType : (Any?) -> Any? {
    /**
     * Null for every item, so all items share one reuse type.
     */
    override fun invoke(item: Any?): Any? = null
}
