package com.example.thulur.presentation.composables

// Resolves the lazy list content type of the item at the given index.
class ThulurThreadItemContentTypeAt(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>,
) : (Int) -> Any? {
    /**
     * Same rule as the key lookup: index must lie within items.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
