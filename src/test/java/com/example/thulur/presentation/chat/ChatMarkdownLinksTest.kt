/*
 * Tests chat markdown parsing and link routing. parseChatMarkdown turns text into paragraph and
 * bullet-list blocks of styled text and numbers links in document order. findChatMarkdownLink maps
 * a character offset back to its link. resolveChatArticleReaderTarget uses that number as an index
 * into the reply's article ids to choose a tracked reader or the plain browser page.
 */
package com.example.thulur.presentation.chat

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import com.example.thulur.presentation.chat.markdown.ChatMarkdownBlock
import com.example.thulur.presentation.chat.markdown.ChatMarkdownLink
import com.example.thulur.presentation.chat.markdown.findChatMarkdownLink
import com.example.thulur.presentation.chat.markdown.parseChatMarkdown
import com.example.thulur.presentation.dailyfeed.article_reader.ArticleReaderLaunchMode
import kotlin.test.Test
import kotlin.test.assertEquals

class ChatMarkdownLinksTest {
    private fun parse(markdown: String) =
        parseChatMarkdown(markdown, TextStyle(), TextStyle(), Color.Black, Color.Gray, Color.Blue)

    @Test
    fun `links are numbered in order across paragraphs and bullets, unmatched markers stay literal`() {
        // CRLF and then a blank line end the paragraph, and both "- " and "* " start bullets. Bold
        // markers and backticks are removed. The stars inside the code span, an unclosed star, and
        // a link with a blank URL all stay as text.
        val blocks = parse("See **[a](u1)** and [b]( )\r\n\n- [c](u2) `*x*`\n* *open [d](u3)")
        val paragraph = (blocks[0] as ChatMarkdownBlock.Paragraph).text
        val items = (blocks[1] as ChatMarkdownBlock.BulletList).items
        assertEquals(2, blocks.size)
        assertEquals("See a and [b]( )", paragraph.text)
        assertEquals(listOf("c *x*", "*open d"), items.map { it.text })
        // Offset 4 is the first character after "See ", which is the link text a. In the second
        // bullet, offset 6 is d after "*open ". The numbering runs 0, 1, 2 across both blocks.
        assertEquals(ChatMarkdownLink(0, "a", "u1"), paragraph.findChatMarkdownLink(4))
        assertEquals(ChatMarkdownLink(1, "c", "u2"), items[0].findChatMarkdownLink(0))
        assertEquals(ChatMarkdownLink(2, "d", "u3"), items[1].findChatMarkdownLink(6))
    }

    @Test
    fun `a link opens its article when the reply has an id at its index, else the plain page`() {
        // A blank id counts as missing, and index 2 is past the end of the list; both fall back to
        // the browser page.
        val ids = listOf("a0", " ")
        fun modeOf(index: Int) = resolveChatArticleReaderTarget(ChatMarkdownLink(index, "l", "u"), ids).launchMode
        assertEquals(ArticleReaderLaunchMode.Tracked("a0", false), modeOf(0))
        assertEquals(ArticleReaderLaunchMode.BrowserFallback, modeOf(1))
        assertEquals(ArticleReaderLaunchMode.BrowserFallback, modeOf(2))
    }
}
