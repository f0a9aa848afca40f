/*
 * UI tests of the start and join screens through the Screens rule. They cover the local error for
 * an incomplete team and code, and the join from code to team choice. They also cover the
 * reconnect screen reached during a server outage, with its two ways out.
 */
package unnamed

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performImeAction
import net.syvolin.pbx.data.SessionVault
import net.syvolin.pbx.data.StubServers
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The start and the onboarding screens, through MainActivity. */
@RunWith(RobolectricTestRunner::class)
class JoinScreensTest {
    @get:Rule val screens = Screens()

    @Test
    fun startsOnJoinYourTeamAndShowsAnErrorUnderTheFields() {
        screens.start()
        screens.shows("Join your team")
        screens.type("Team name or code", "n")
        screens.type("8-digit join code", "4011")
        // The keyboard's action on the code field must run the same check as Continue.
        screens.ui.onNodeWithText("8-digit join code").performImeAction()
        screens.shows("Enter a team and the complete 8-digit code")
    }

    @Test
    fun teamAndCodeShowTheTeamAndBatchThenTheNameStepThenTheTeam() {
        screens.start()
        screens.type("Team name or code", "northwind")
        screens.type("8-digit join code", "4011 2233")
        screens.tap("Continue")
        screens.shows("Northwind Support")
        screens.shows("Spring intake")
        screens.type("Your name", "Ann Agent")
        screens.tap("Join team")
        screens.shows("Choose team")
        screens.shows("Northwind Support")
    }

    private fun reconnectScreen() {
        // The finally ends the outage even if the screen never shows, so later steps and tests are
        // not left offline.
        StubServers.outage(true)
        try {
            screens.start()
            screens.shows("Reconnect your account")
        } finally {
            StubServers.outage(false)
        }
    }

    @Test
    fun theReconnectScreenKeepsTheSignInUntilTryAgainOrAnotherAccount() {
        // Stores a sign-in first, so startup has one to restore when the outage hits.
        screens.app.joinedViewModel()
        reconnectScreen()
        screens.shows("Your account is safe. Check your connection and try again")
        screens.tap("Try again")
        screens.shows("Choose team")
        reconnectScreen()
        screens.tap("Use another account")
        screens.shows("Join your team")
        // Choosing another account also deletes the stored sign-in.
        assertNull(SessionVault(screens.app.app).read())
    }
}
