/*
 * Checks RegexUtil's email and name checks against sample inputs. It also checks how
 * NetworkState.error turns a failure into a FAILED state. An HttpException keeps its status code
 * and the "Error" field of its JSON body, while any other exception yields only the exception
 * itself.
 */
package com.solnevan.opendoors.login

import com.solnevan.opendoors.common.network.vo.NetworkState
import com.solnevan.opendoors.common.network.vo.Status
import com.solnevan.opendoors.common.util.RegexUtil
import okhttp3.MediaType
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.HttpException
import retrofit2.Response
import java.io.IOException

/** The rules sign-in rests on: the field checks and the reading of a server error. */
class LoginRulesTest {

    @Test
    fun emailNeedsANameBeforeTheAtAndATopLevelDomainOfTwoLetters() {
        // A dotted name with subdomains passes, and so does a plus tag in the name.
        assertTrue(RegexUtil.validateEmail("ann.lee@mail.example.org"))
        assertTrue(RegexUtil.validateEmail("ann+news@example.org"))
        // These are rejected in turn: no top-level domain, a one-letter top-level domain, an empty
        // name, and a space in the name.
        assertFalse(RegexUtil.validateEmail("ann@example"))
        assertFalse(RegexUtil.validateEmail("ann@example.c"))
        assertFalse(RegexUtil.validateEmail("@example.org"))
        assertFalse(RegexUtil.validateEmail("ann lee@example.org"))
    }

    @Test
    fun nameNeedsTwoCharactersAfterTrimmingAndNoInnerSpace() {
        // Surrounding spaces are trimmed first, so " Jo " counts as two characters; an inner space
        // fails even at seven characters.
        assertTrue(RegexUtil.validateName(" Jo "))
        assertFalse(RegexUtil.validateName("A"))
        assertFalse(RegexUtil.validateName("   "))
        assertFalse(RegexUtil.validateName("Ann Lee"))
    }

    /**
     * Builds the exception Retrofit throws for an unsuccessful response. Response.error throws if
     * the code is below 400, so only error codes fit here.
     */
    private fun httpError(code: Int, body: String) = HttpException(
        Response.error<Any>(code, ResponseBody.create(MediaType.get("application/json"), body))
    )

    @Test
    fun httpErrorCarriesTheStatusCodeAndTheServersMessage() {
        // The message is read from the capitalised "Error" key. The body's "code" of 7 is ignored,
        // and the state's code comes from the HTTP status, 401.
        val error = httpError(401, """{"Error": "Invalid token", "code": 7}""")

        val state = NetworkState.error(error)

        assertEquals(Status.FAILED, state.status)
        assertEquals("Invalid token", state.error?.serverMessage)
        assertEquals(401, state.error?.code)
        assertSame(error, state.error?.exception)
    }

    @Test
    fun unreadableOrEmptyErrorBodyKeepsTheCodeWithoutAMessage() {
        // Neither an HTML body nor an empty body parses as the expected JSON; either way the
        // message is null while the 502 code is kept.
        listOf("<html>Bad gateway</html>", "").forEach { body ->
            val state = NetworkState.error(httpError(502, body))

            assertNull(state.error?.serverMessage)
            assertEquals(502, state.error?.code)
        }
    }

    @Test
    fun connectionFailureCarriesOnlyTheException() {
        val failure = IOException("unreachable")

        val state = NetworkState.error(failure)

        assertEquals(Status.FAILED, state.status)
        // An IOException has no HTTP status, so the code is null.
        assertNull(state.error?.code)
        assertSame(failure, state.error?.exception)
    }
}
