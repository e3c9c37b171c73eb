/*
 * Owns one lazily built CefApp and every browser created from it. prewarm starts the build on a
 * background thread, and createBrowser awaits that shared future, then gives each browser its own
 * client with load, lifecycle and message-router handlers. Each browser is registered with a latch
 * that its onBeforeClose releases, which close waits on before disposing the client. shutdown
 * closes whatever is still open and then disposes the app.
 */
package com.example.thulur.presentation.dailyfeed.article_reader

import java.io.File
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.concurrent.thread
import kotlinx.coroutines.future.await
import me.friwi.jcefmaven.CefAppBuilder
import org.cef.CefApp
import org.cef.browser.CefBrowser
import org.cef.browser.CefFrame
import org.cef.browser.CefMessageRouter
import org.cef.callback.CefQueryCallback
import org.cef.handler.CefLifeSpanHandlerAdapter
import org.cef.handler.CefLoadHandlerAdapter
import org.cef.handler.CefMessageRouterHandlerAdapter

/**
 * The embedded Chromium shared by every reader. Only the reader uses it: where it cannot start
 * (no natives, e.g. on arm64), createBrowser throws that failure and nothing else is affected.
 */
object JcefBrowserRuntime {
    /**
     * Makes sure only one build thread is started, even when prewarm is called concurrently.
     */
    private val started = AtomicBoolean()
    /**
     * Completes exactly once, with either the app or the build failure. Every later createBrowser
     * awaits the same result, so one failed build fails every reader with the same throwable.
     */
    private val app = CompletableFuture<CefApp>()

    // Each open browser with the latch its onBeforeClose releases.
    private val browsers = ConcurrentHashMap<CefBrowser, CountDownLatch>()

    /**
     * Builds the CefApp once, off the UI thread (unpacking the natives takes seconds the first
     * time); a failure is kept for the reader to show.
     */
    fun prewarm() {
        if (!started.compareAndSet(false, true)) return
        // Runs as a daemon, so a build still in progress does not keep the JVM alive at exit.
        thread(name = "jcef-prewarm", isDaemon = true) {
            try {
                app.complete(buildApp())
            } catch (t: Throwable) {
                app.completeExceptionally(t)
            }
        }
    }

    private fun buildApp(): CefApp = CefAppBuilder().run {
        // The install directory is resolved against user.home, so each user gets their own bundle
        // directory.
        val installDir = File(System.getProperty("user.home"), ".thulur/jcef-bundle")
        setInstallDir(installDir)
        // The natives come from the classpath; never download them at run time.
        setMirrors(emptyList())
        // Windowed rendering gives each browser a native component that SwingPanel can embed.
        cefSettings.windowless_rendering_enabled = false
        cefSettings.log_file = File(installDir, "debug.log").path
        // Chromium's profile, kept per user.home: a shared default profile makes a second app
        // hand its browser to the first one (process singleton), which then opens a Chromium window.
        cefSettings.root_cache_path = File(installDir.parentFile, "jcef-cache").path
        addJcefArgs(
            "--disable-gpu", "--disable-background-networking", "--disable-component-update",
            "--disable-sync", "--no-first-run", "--disable-quic",
            "--disable-features=NetworkTimeServiceQuerying",
            // Keeps Chromium off the internet while local pages still load.
            "--host-resolver-rules=MAP * ~NOTFOUND , EXCLUDE localhost , EXCLUDE 127.0.0.1",
        )
        build()
    }

    /**
     * A windowed browser on url, with its own client: onLoadEnd gets each main-frame load end,
     * onMessage each window.cefQuery request of the page.
     */
    suspend fun createBrowser(url: String, onLoadEnd: () -> Unit, onMessage: (String) -> Unit): CefBrowser {
        // prewarm is called here as well, so createBrowser works even if nothing started the build
        // earlier; a second call returns at once.
        prewarm()
        // Suspends until the build finishes without blocking a thread, and rethrows the build
        // failure if there was one.
        val client = app.await().createClient()
        val closed = CountDownLatch(1)
        client.addLoadHandler(object : CefLoadHandlerAdapter() {
            override fun onLoadEnd(browser: CefBrowser, frame: CefFrame, httpStatusCode: Int) {
                // Load ends of sub-frames such as iframes are ignored; only main-frame loads are
                // reported.
                if (frame.isMain) onLoadEnd()
            }
        })
        client.addLifeSpanHandler(object : CefLifeSpanHandlerAdapter() {
            override fun onBeforeClose(browser: CefBrowser) = closed.countDown()
        })
        // The query function is named cefQuery, which is the window.cefQuery that READER_SCRIPT
        // calls.
        val router = CefMessageRouter.create(CefMessageRouter.CefMessageRouterConfig("cefQuery", "cefQueryCancel"))
        router.addHandler(object : CefMessageRouterHandlerAdapter() {
            override fun onQuery(
                browser: CefBrowser, frame: CefFrame, queryId: Long, request: String,
                persistent: Boolean, callback: CefQueryCallback,
            ): Boolean {
                onMessage(request)
                // Answering with an empty success lets the page's callback finish, and returning
                // true claims the query for this handler.
                callback.success("")
                return true
            }
        }, true)
        client.addMessageRouter(router)
        // The two false flags request on-screen, non-transparent rendering. The browser is
        // registered so that close and shutdown can find its latch.
        return client.createBrowser(url, false, false).also { browsers[it] = closed }
    }

    /**
     * Closes a browser in the order that never hung: allow, close, wait (bounded) for
     * onBeforeClose, dispose its client. Its component stays with the SwingPanel, which removes it
     * when the reader leaves; removing it here breaks the panel's layout.
     */
    fun close(browser: CefBrowser) {
        // Removing the entry first makes close idempotent: a second call, or a call with an
        // unknown browser, returns here.
        val closed = browsers.remove(browser) ?: return
        browser.setCloseAllowed()
        browser.close(true)
        // The result of the wait is ignored, so after two seconds the client is disposed even if
        // onBeforeClose never ran.
        closed.await(2, TimeUnit.SECONDS)
        browser.client.dispose()
    }

    /** Closes the open browsers, then disposes the CefApp if it was built. */
    fun shutdown() {
        // The keys are copied first because close removes entries from the map while this loop
        // runs.
        browsers.keys.toList().forEach(::close)
        // The app is disposed only after a successful build; get() cannot block here because
        // isDone has already been checked.
        if (app.isDone && !app.isCompletedExceptionally) app.get().dispose()
    }
}
