/*
 * Renders a small markdown subset in chat messages as Compose text. parseChatMarkdown splits the
 * message into paragraph and bullet-list blocks, and appendInlineMarkdown turns each block's text
 * into an AnnotatedString styled for code, bold, italic and links. Each link carries two string
 * annotations, its URL and a running index drawn from one ChatMarkdownParserState shared by every
 * block of the message. ChatMarkdown lays the blocks out in columns and draws each string with
 * ClickableText, and findChatMarkdownLink maps a tap offset back to a ChatMarkdownLink for
 * onLinkClick. Markers without a match stay in the output as literal characters.
 */
package com.example.thulur.presentation.chat.markdown

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import com.example.thulur.presentation.theme.ThulurTheme
import com.example.thulur.presentation.theme.thulurDp

/**
 * The two tags are pushed together around every link label, so a lookup needs both at the same
 * offset; findChatMarkdownLink returns null if either is missing.
 */
private const val CHAT_LINK_URL_TAG = "CHAT_LINK_URL"
private const val CHAT_LINK_INDEX_TAG = "CHAT_LINK_INDEX"

/**
 * Parses the markdown on every recomposition without remember. Each parse creates a fresh parser
 * state, so the same markdown always yields the same link indices, starting at 0.
 */
@Composable
fun ChatMarkdown(
    markdown: String,
    textColor: Color,
    modifier: Modifier = Modifier,
    onLinkClick: (ChatMarkdownLink) -> Unit = {},
) {
    val semanticTypography = ThulurTheme.semanticTypography
    val chatColors = ThulurTheme.semanticColors.chatScreen
    val baseBodyStyle = semanticTypography.chatMarkdownBody
    val codeBodyStyle = semanticTypography.chatMarkdownCode
    val blocks =
        parseChatMarkdown(
            markdown = markdown,
            bodyStyle = baseBodyStyle,
            codeStyle = codeBodyStyle,
            textColor = textColor,
            codeBackground = chatColors.markdownCodeBackground,
            linkColor = chatColors.markdownLinkColor,
        )

    // Blocks are separated by 8 units, and bullet items inside a list by 4.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(thulurDp(8)),
    ) {
        blocks.forEach { block ->
            when (block) {
                is ChatMarkdownBlock.Paragraph -> {
                    ChatMarkdownText(
                        text = block.text,
                        style = baseBodyStyle.copy(color = textColor),
                        onLinkClick = onLinkClick,
                    )
                }

                is ChatMarkdownBlock.BulletList -> {
                    Column(verticalArrangement = Arrangement.spacedBy(thulurDp(4))) {
                        block.items.forEach { item ->
                            ChatMarkdownText(
                                text =
                                    buildAnnotatedString {
                                        // The bullet glyph is prepended to the already styled
                                        // item, so the item's link annotations shift right by two
                                        // characters. Tap offsets are resolved against this
                                        // combined string, so labels still come out correct.
                                        append("• ")
                                        append(item)
                                    },
                                style = baseBodyStyle.copy(color = textColor),
                                onLinkClick = onLinkClick,
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Only blank lines and bullet lines start a new block. A run of other lines becomes one paragraph,
 * and a run of consecutive bullet lines becomes one list. For "a\nb\n\n- x\n- y" the result is
 * Paragraph("a\nb") followed by BulletList(["x", "y"]).
 */
internal fun parseChatMarkdown(
    markdown: String,
    bodyStyle: TextStyle,
    codeStyle: TextStyle,
    textColor: Color,
    codeBackground: Color,
    linkColor: Color,
): List<ChatMarkdownBlock> {
    // CRLF is normalised first so Windows line endings split the same way as plain newlines and no
    // stray carriage return stays in the text.
    val lines = markdown.replace("\r\n", "\n").split('\n')
    val blocks = mutableListOf<ChatMarkdownBlock>()
    var index = 0
    // Shared by all blocks so link indices stay unique across the whole message.
    val parserState = ChatMarkdownParserState()

    while (index < lines.size) {
        val line = lines[index]
        // Blank lines only separate blocks and produce no output of their own, so any number of
        // them, or none before a bullet line, gives the same result.
        if (line.isBlank()) {
            index += 1
            continue
        }

        if (line.isBulletItem()) {
            val items = mutableListOf<AnnotatedString>()
            while (index < lines.size && lines[index].isBulletItem()) {
                items +=
                    parseInlineMarkdown(
                        text = lines[index].drop(2),
                        bodyStyle = bodyStyle,
                        codeStyle = codeStyle,
                        textColor = textColor,
                        codeBackground = codeBackground,
                        linkColor = linkColor,
                        parserState = parserState,
                    )
                index += 1
            }
            blocks += ChatMarkdownBlock.BulletList(items)
            continue
        }

        val paragraphLines = mutableListOf<String>()
        // A bullet line ends a paragraph even without a blank line before it, because the inner
        // loop stops on bullet lines as well as blank ones.
        while (index < lines.size && !lines[index].isBlank() && !lines[index].isBulletItem()) {
            paragraphLines += lines[index]
            index += 1
        }

        blocks +=
            ChatMarkdownBlock.Paragraph(
                parseInlineMarkdown(
                    text = paragraphLines.joinToString(separator = "\n"),
                    bodyStyle = bodyStyle,
                    codeStyle = codeStyle,
                    textColor = textColor,
                    codeBackground = codeBackground,
                    linkColor = linkColor,
                    parserState = parserState,
                ),
            )
    }

    return blocks
}

private fun parseInlineMarkdown(
    text: String,
    bodyStyle: TextStyle,
    codeStyle: TextStyle,
    textColor: Color,
    codeBackground: Color,
    linkColor: Color,
    parserState: ChatMarkdownParserState,
) = buildAnnotatedString {
    appendInlineMarkdown(
        text = text,
        startIndex = 0,
        endIndex = text.length,
        bodyStyle = bodyStyle,
        codeStyle = codeStyle,
        textColor = textColor,
        codeBackground = codeBackground,
        linkColor = linkColor,
        parserState = parserState,
    )
}

/**
 * Appends text[startIndex, endIndex) with inline styling, calling itself on the inner range of
 * emphasis spans so styles nest. A closing marker counts only if it lies before endIndex. A marker
 * that would close beyond the current range is treated as unmatched, so nested spans cannot run
 * past their parent.
 */
private fun AnnotatedString.Builder.appendInlineMarkdown(
    text: String,
    startIndex: Int,
    endIndex: Int,
    bodyStyle: TextStyle,
    codeStyle: TextStyle,
    textColor: Color,
    codeBackground: Color,
    linkColor: Color,
    parserState: ChatMarkdownParserState,
) {
    var cursor = startIndex
    while (cursor < endIndex) {
        // Order matters: "***" must be tested before "**" and "*", or "***x***" would be read as
        // bold plus stray asterisks. Code and links are tested first, so markers inside them are
        // never parsed.
        when {
            text.startsWith("`", startIndex = cursor) -> {
                val closing = text.indexOf('`', startIndex = cursor + 1)
                // An empty pair "``" passes this check because closing may equal cursor + 1, and
                // it yields an empty styled span. A missing backtick gives -1, which fails the
                // check.
                if (closing in (cursor + 1)..<endIndex) {
                    withStyle(
                        style =
                            codeStyle
                                .toCodeSpanStyle()
                                .copy(
                                    color = textColor,
                                    background = codeBackground,
                                ),
                    ) {
                        // Code content is appended verbatim with no recursive parsing, so
                        // asterisks or brackets inside backticks stay literal.
                        append(text.substring(cursor + 1, closing))
                    }
                    cursor = closing + 1
                } else {
                    // An unmatched backtick is emitted as plain text and scanning resumes at the
                    // next character.
                    append(text[cursor])
                    cursor += 1
                }
            }

            text.startsWith("[", startIndex = cursor) -> {
                val link = parseMarkdownLink(text = text, startIndex = cursor, endIndex = endIndex)
                if (link != null) {
                    // The index is taken from the shared state before it is incremented, so the
                    // first link in a message gets 0 and the next gets 1, even across separate
                    // blocks.
                    val linkIndex = parserState.nextLinkIndex
                    parserState.nextLinkIndex += 1
                    pushStringAnnotation(CHAT_LINK_URL_TAG, link.url)
                    pushStringAnnotation(CHAT_LINK_INDEX_TAG, linkIndex.toString())
                    withStyle(
                        style =
                            SpanStyle(
                                color = linkColor,
                                textDecoration = TextDecoration.Underline,
                            ),
                    ) {
                        // The label is appended as-is, without recursive parsing, so emphasis
                        // markers inside "[...]" show literally.
                        append(link.label)
                    }
                    // Two pops close the two annotations pushed above. The withStyle block has
                    // already popped its own style.
                    pop()
                    pop()
                    // Skips past the closing parenthesis. For "[a](b)" at 0 the cursor moves to 6.
                    cursor = link.endExclusive
                } else {
                    append(text[cursor])
                    cursor += 1
                }
            }

            text.startsWith("***", startIndex = cursor) -> {
                val closing = text.indexOf("***", startIndex = cursor + 3)
                if (closing in (cursor + 3)..<endIndex) {
                    withStyle(style = SpanStyle(fontWeight = FontWeight.Bold, fontStyle = FontStyle.Italic)) {
                        appendInlineMarkdown(
                            text = text,
                            startIndex = cursor + 3,
                            endIndex = closing,
                            bodyStyle = bodyStyle,
                            codeStyle = codeStyle,
                            textColor = textColor,
                            codeBackground = codeBackground,
                            linkColor = linkColor,
                            parserState = parserState,
                        )
                    }
                    cursor = closing + 3
                } else {
                    // An unmatched "***" is emitted whole and skipped, so it is not retried as
                    // "**" or "*".
                    append("***")
                    cursor += 3
                }
            }

            // For "**a**" the closing "**" is found at 3, the inner range 2..3 is parsed as bold,
            // and the cursor moves to 5.
            text.startsWith("**", startIndex = cursor) -> {
                val closing = text.indexOf("**", startIndex = cursor + 2)
                if (closing in (cursor + 2)..<endIndex) {
                    withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) {
                        appendInlineMarkdown(
                            text = text,
                            startIndex = cursor + 2,
                            endIndex = closing,
                            bodyStyle = bodyStyle,
                            codeStyle = codeStyle,
                            textColor = textColor,
                            codeBackground = codeBackground,
                            linkColor = linkColor,
                            parserState = parserState,
                        )
                    }
                    cursor = closing + 2
                } else {
                    append("**")
                    cursor += 2
                }
            }

            // Because bullet lines lose their "* " before this point, a leading "*" here is always
            // inline emphasis.
            text.startsWith("*", startIndex = cursor) -> {
                val closing = text.indexOf('*', startIndex = cursor + 1)
                if (closing in (cursor + 1)..<endIndex) {
                    withStyle(style = SpanStyle(fontStyle = FontStyle.Italic)) {
                        appendInlineMarkdown(
                            text = text,
                            startIndex = cursor + 1,
                            endIndex = closing,
                            bodyStyle = bodyStyle,
                            codeStyle = codeStyle,
                            textColor = textColor,
                            codeBackground = codeBackground,
                            linkColor = linkColor,
                            parserState = parserState,
                        )
                    }
                    cursor = closing + 1
                } else {
                    append('*')
                    cursor += 1
                }
            }

            else -> {
                append(text[cursor])
                cursor += 1
            }
        }
    }
}

@Composable
private fun ChatMarkdownText(
    text: AnnotatedString,
    style: TextStyle,
    onLinkClick: (ChatMarkdownLink) -> Unit,
) {
    // The handler is remembered per text and callback, so it is rebuilt only when either changes.
    // Taps outside a link are ignored.
    val onTextClick =
        remember(text, onLinkClick) {
            { offset: Int ->
                val markdownLink = text.findChatMarkdownLink(offset)
                if (markdownLink != null) {
                    onLinkClick(markdownLink)
                }
            }
        }

    ClickableText(
        text = text,
        style = style,
        onClick = onTextClick,
    )
}

/**
 * Reads both annotations at the tapped offset. The label is the rendered substring covered by the
 * URL annotation, and it is not read back from the source markdown. A missing or non-numeric index
 * returns null.
 */
internal fun AnnotatedString.findChatMarkdownLink(offset: Int): ChatMarkdownLink? {
    val annotation = getStringAnnotations(CHAT_LINK_URL_TAG, offset, offset).firstOrNull() ?: return null
    val linkIndex =
        getStringAnnotations(CHAT_LINK_INDEX_TAG, offset, offset)
            .firstOrNull()
            ?.item
            ?.toIntOrNull()
            ?: return null
    return ChatMarkdownLink(
        index = linkIndex,
        label = text.substring(annotation.start, annotation.end),
        url = annotation.item,
    )
}

/**
 * Only a marker at column 0 followed by a space counts, so "*x*" or an indented "  - x" stays
 * paragraph text.
 */
private fun String.isBulletItem(): Boolean = startsWith("- ") || startsWith("* ")

/**
 * Copies the character-level fields of the code TextStyle into a SpanStyle. The caller then
 * overrides color and background, so those two copied values do not survive.
 */
private fun TextStyle.toCodeSpanStyle(): SpanStyle =
    SpanStyle(
        color = color,
        fontSize = fontSize,
        fontWeight = fontWeight,
        fontStyle = fontStyle,
        fontSynthesis = fontSynthesis,
        fontFamily = fontFamily,
        fontFeatureSettings = fontFeatureSettings,
        letterSpacing = letterSpacing,
        baselineShift = baselineShift,
        textGeometricTransform = textGeometricTransform,
        localeList = localeList,
        background = background,
        textDecoration = textDecoration,
        shadow = shadow,
    )

/**
 * Matches "[label](destination)" using the first ']' after startIndex and the first ')' after '('.
 * Every part must end before endIndex, otherwise the result is null. For "[a](b)" at 0, labelEnd
 * is 2, destinationEnd is 5, the label is "a", the URL is "b" and endExclusive is 6.
 */
private fun parseMarkdownLink(
    text: String,
    startIndex: Int,
    endIndex: Int,
): ParsedMarkdownLink? {
    if (startIndex >= endIndex || text[startIndex] != '[') {
        return null
    }

    val labelEnd = text.indexOf(']', startIndex = startIndex + 1)
    if (labelEnd !in (startIndex + 1)..<endIndex) {
        return null
    }
    // Requires '(' right after ']' and at least one more character inside the range, so "[a]" or
    // "[a](" at the end of the range fails.
    if (labelEnd + 2 >= endIndex || text[labelEnd + 1] != '(') {
        return null
    }
    val destinationEnd = text.indexOf(')', startIndex = labelEnd + 2)
    if (destinationEnd !in (labelEnd + 2)..<endIndex) {
        return null
    }

    val label = text.substring(startIndex + 1, labelEnd)
    // The destination is trimmed, and a blank one such as "[a]( )" is not treated as a link. An
    // empty label "[](x)" is accepted.
    val destination = text.substring(labelEnd + 2, destinationEnd).trim()
    if (destination.isBlank()) {
        return null
    }
    return ParsedMarkdownLink(
        label = label,
        url = destination,
        endExclusive = destinationEnd + 1,
    )
}
