/*
 * Hosts a JCEF browser inside Compose and connects its page messages to the screen model
 * callbacks. The first effect creates the browser once and keeps it in state. The second effect
 * waits until the browser exists, the first page has loaded and the paragraph payload has arrived,
 * then runs READER_SCRIPT with that payload. The script posts JSON messages through
 * window.cefQuery, and dispatchBridgeMessage decodes them into injected, progress and rate
 * callbacks. Leaving the composition closes the browser.
 */
package com.example.thulur.presentation.dailyfeed.article_reader

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.awt.SwingPanel
import com.example.thulur.presentation.composables.ThulurAppBar
import com.example.thulur.presentation.theme.ThulurTheme
import com.example.thulur.presentation.theme.thulurDp
import kotlin.coroutines.cancellation.CancellationException
import kotlin.math.roundToInt
import kotlinx.serialization.json.Json
import org.cef.browser.CefBrowser

/**
 * The article in the embedded browser under an app bar with the reading progress; the browser's
 * error text where it cannot start.
 */
@Composable
fun ArticleReaderScreen(
    uiState: ArticleReaderUiState,
    onClose: () -> Unit,
    onInitialPageLoaded: () -> Unit,
    onInjectionSucceeded: () -> Unit,
    onProgressChanged: (Double) -> Unit,
    onRateArticle: (Int) -> Unit,
    onBrowserError: (String) -> Unit,
) {
    val colors = ThulurTheme.semanticColors
    val typography = ThulurTheme.semanticTypography
    // Null until createBrowser returns. Setting it recomposes the screen, shows the SwingPanel and
    // restarts the injection effect.
    var browser by remember { mutableStateOf<CefBrowser?>(null) }

    // The browser's handlers run on CEF threads and outlive recompositions; the callbacks they
    // capture are bound to the same screen model.
    LaunchedEffect(Unit) {
        try {
            browser = JcefBrowserRuntime.createBrowser(
                url = uiState.url,
                onLoadEnd = onInitialPageLoaded,
                onMessage = { dispatchBridgeMessage(it, onInjectionSucceeded, onProgressChanged, onRateArticle) },
            )
        } catch (e: CancellationException) {
            // Cancellation is rethrown so that leaving while the CefApp is still building ends
            // quietly and is not reported as a browser error.
            throw e
        } catch (t: Throwable) {
            // If the failure has no message, the exception's class name is shown instead.
            onBrowserError("The embedded browser could not start on this machine (${t.message ?: t::class.simpleName}).")
        }
    }
    DisposableEffect(Unit) {
        // close waits up to two seconds for onBeforeClose, on the thread that disposes this
        // composition.
        onDispose { browser?.let(JcefBrowserRuntime::close) }
    }
    // Injects once both the first page and the paragraphs are there.
    val payload = uiState.injectionPayload
    // These keys restart the effect whenever one of the three inputs arrives, so injection happens
    // once the last one is present. For example, a page that loads before the paragraphs triggers
    // injection when the payload appears.
    LaunchedEffect(browser, uiState.isInitialPageLoaded, payload) {
        val page = browser ?: return@LaunchedEffect
        // isInjected is set only when the page posts "injected". A later load end sets
        // isInitialPageLoaded to true again, which leaves the state unchanged and does not
        // retrigger the effect.
        if (uiState.isInitialPageLoaded && payload != null && !uiState.isInjected) {
            page.executeJavaScript("$READER_SCRIPT($payload);", page.url, 0)
        }
    }

    Column(modifier = Modifier.fillMaxSize().background(colors.background)) {
        ThulurAppBar(
            title = uiState.title,
            onBackClick = onClose,
            endPrimaryContent = if (uiState.isInjected) {
                {
                    BasicText(
                        text = "${(uiState.progress * 100).roundToInt()}%",
                        style = typography.appBarBackLabel.copy(color = colors.appBar.titleColor),
                    )
                }
            } else {
                null
            },
        )
        // The bar's width is the progress fraction of the full width: zero before any report and
        // full width at 1.0.
        Box(
            modifier = Modifier
                .fillMaxWidth(uiState.progress.toFloat())
                .height(thulurDp(4))
                .background(colors.accent),
        )
        val page = browser
        when {
            // An error takes priority over the browser panel. While there is neither an error nor
            // a browser, nothing is drawn below the bar.
            uiState.browserError != null -> Box(
                modifier = Modifier.fillMaxSize().padding(thulurDp(30)),
                contentAlignment = Alignment.Center,
            ) {
                BasicText(text = uiState.browserError, style = typography.body.copy(color = colors.errorText))
            }

            page != null -> SwingPanel(
                factory = { page.uiComponent },
                modifier = Modifier.fillMaxSize(),
            )
        }
    }
}

/**
 * Unknown keys are ignored, so extra fields in a page message do not make decoding fail.
 */
private val bridgeJson = Json { ignoreUnknownKeys = true }

/**
 * Decodes one ArticleReaderBridgeMessage posted by the page; anything else is ignored.
 */
internal fun dispatchBridgeMessage(
    request: String,
    onInjected: () -> Unit,
    onProgress: (Double) -> Unit,
    onRate: (Int) -> Unit,
) {
    // Malformed JSON decodes to null and is dropped. An unknown type, or a message without the
    // expected data field, also does nothing.
    val message = runCatching { bridgeJson.decodeFromString<ArticleReaderBridgeMessage>(request) }.getOrNull() ?: return
    // These type strings match the messages that READER_SCRIPT sends.
    when (message.type) {
        "injected" -> onInjected()
        "progress" -> message.data?.value?.let(onProgress)
        "rate" -> message.data?.rate?.let(onRate)
    }
}

/**
 * Called with the paragraph payload: marks the page's novel <p> elements (matched by text, else by
 * position as idx), reports scroll progress and adds a 1-5 rating bar, all through window.cefQuery.
 */
private const val READER_SCRIPT = """(function (paragraphs) {
  const send = (m) => window.cefQuery({ request: JSON.stringify(m), onSuccess() {}, onFailure() {} });
  const norm = (s) => s.replace(/\s+/g, ' ').trim();
  const byText = new Map(paragraphs.map((p) => [norm(p.text), p]));
  document.querySelectorAll('p').forEach((el, i) => {
    const p = byText.get(norm(el.textContent)) || paragraphs.find((q) => q.idx === i);
    if (p && p.isNovel) {
      el.style.borderLeft = '4px solid #2f6fdb';
      el.style.background = 'rgba(47, 111, 219, 0.08)';
      el.style.paddingLeft = '8px';
    }
  });
  let last = -1;
  const progress = () => {
    const max = document.documentElement.scrollHeight - window.innerHeight;
    const value = max > 0 ? Math.min(1, window.scrollY / max) : 1;
    if (value !== last && (Math.abs(value - last) >= 0.01 || value === 1)) { last = value; send({ type: 'progress', data: { value } }); }
  };
  window.addEventListener('scroll', progress, { passive: true });
  const bar = document.createElement('div');
  bar.style.cssText = 'position:fixed;right:16px;bottom:16px;padding:8px;z-index:2147483647;'
    + 'background:#fff;color:#222;border:1px solid #999;border-radius:8px;font:14px sans-serif';
  bar.append('Rate: ');
  for (let n = 1; n <= 5; n++) {
    const b = document.createElement('button');
    b.textContent = n;
    b.onclick = () => {
      bar.querySelectorAll('button').forEach((x) => { x.style.fontWeight = x === b ? 'bold' : ''; });
      send({ type: 'rate', data: { rate: n } });
    };
    bar.append(b);
  }
  document.body.append(bar);
  send({ type: 'injected' });
  progress();
})"""
