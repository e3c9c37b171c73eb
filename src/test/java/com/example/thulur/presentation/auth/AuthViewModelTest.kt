/*
 * Tests the browser sign-in flow of AuthViewModel end to end. The mock server returns a browser
 * URL that carries the callback URL and state from the start request. It exchanges a code for a
 * token only when the code equals "code-" plus that state. The model's browser opener plays the
 * sign-in page: it requests the callback URL over real HTTP with that code and a state chosen by
 * the test, so a matching state signs in and any other is refused.
 */
package com.example.thulur.presentation.auth

import com.example.thulur.data.session.InMemorySecureTokenStore
import com.example.thulur.presentation.MainDispatcherTest
import com.example.thulur.presentation.json
import com.example.thulur.presentation.testApi
import io.ktor.http.HttpStatusCode
import io.ktor.http.Url
import io.ktor.http.content.TextContent
import java.net.URI
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertIs
import kotlin.test.assertNull
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.runTest

class AuthViewModelTest : MainDispatcherTest(UnconfinedTestDispatcher()) {
    private val tokenStore = InMemorySecureTokenStore()

    // The exchange takes only the code made for its state.
    private val api = testApi(tokenStore) { request ->
        fun field(name: String) = Regex("\"$name\":\"([^\"]*)").find((request.body as TextContent).text)!!.groupValues[1]
        when (request.url.encodedPath) {
            "/auth/desktop/start" -> json("""{"browser_url":"http://b.test/?cb=${field("callbackUrl")}&state=${field("state")}"}""")
            else -> if (field("code") == "code-" + field("state")) json("""{"token":"tok"}""")
            else json("{}", HttpStatusCode.BadRequest)
        }
    }

    /** Its browser calls back as the sign-in page would, with the state [stateOf] gives. */
    private fun model(stateOf: (String) -> String) = AuthViewModel(api, tokenStore) { browserUrl ->
        val url = Url(browserUrl)
        val state = url.parameters["state"]!!
        // Example: with state s1 and an identity stateOf, this requests cb?code=code-s1&state=s1.
        // readBytes performs the GET against the callback URL the model sent in its start request.
        URI("${url.parameters["cb"]}?code=code-$state&state=${stateOf(state)}").toURL().readBytes()
    }.apply { onEmailChange("ann@mail.com") }

    @Test
    fun `email format and continue rules`() {
        listOf("@mail.com", "ann lee@mail.com", "ann@mail.").forEach { assertFalse(isValidAuthEmail(it), it) }
        // A lone space is not flagged, an address with no dot after the @ is flagged, and spaces
        // around a valid address are not flagged.
        assertEquals(listOf(false, true, false), listOf(" ", "ann@mail", " ann@mail.com ").map { AuthUiState(it).isEmailFormatInvalid })
        assertFalse(AuthUiState(isSubmitting = true).isContinueEnabled)
    }

    @Test
    fun `a sign-in through the browser stores the token`() = runTest(dispatcher) {
        val signedIn = CompletableDeferred<Unit>()
        model { it }.onSubmit { signedIn.complete(Unit) }
        signedIn.await()
        assertEquals("tok", tokenStore.readToken())
    }

    @Test
    fun `a callback with another state is refused`() = runTest(dispatcher) {
        val model = model { "forged" }
        val event = async { model.snackBarEvents.first() }
        // The success callback throws if reached, so a sign-in with the wrong state would fail the
        // test.
        model.onSubmit { error("signed in") }
        assertIs<AuthSnackBarEvent.Error>(event.await())
        assertNull(tokenStore.readToken())
    }
}
