/*
 * Data types for chat markdown. A message splits into paragraph and bullet-list blocks of styled
 * text, and each link carries a label, a URL and an index. ChatMarkdownParserState holds a mutable
 * counter that starts at 0.
 */
package com.example.thulur.presentation.chat.markdown

import androidx.compose.ui.text.AnnotatedString

/**
 * index counts the links of one message in the order they appear, from 0.
 */
data class ChatMarkdownLink(
    val index: Int,
    val label: String,
    val url: String,
)

internal sealed interface ChatMarkdownBlock {
    data class Paragraph(val text: AnnotatedString) : ChatMarkdownBlock

    data class BulletList(val items: List<AnnotatedString>) : ChatMarkdownBlock
}

internal class ChatMarkdownParserState {
    var nextLinkIndex: Int = 0
}

internal data class ParsedMarkdownLink(
    val label: String,
    val url: String,
    val endExclusive: Int,
)
