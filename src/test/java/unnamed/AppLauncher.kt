package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.BaresipStandIn

/**
 * The README's start: MainActivity as Android starts it, with the stand-in servers and engine,
 * taken through its screens; each one is drawn to target/screens/. Not one of the tests (its
 * native graphics run only on x86_64): `mvn test -Dtest=AppLauncher`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class AppLauncher {
    @get:Rule val screens = Screens()

    @Test
    fun start() {
        screens.start()
        shot("1-join", "Join your team")
        screens.type("Team name or code", "northwind")
        screens.type("8-digit join code", "40112233")
        screens.tap("Continue")
        shot("2-name", "One more step")
        screens.type("Your name", "Ann Agent")
        screens.tap("Join team")
        shot("3-teams", "Choose team")
        screens.phone()
        shot("4-phone", "Place call")
        screens.tap("Place call")
        shot("5-place-call", "Use international format, for example 447700900123")
        screens.tap("Cancel")
        BaresipStandIn.offerIncomingCall("4930999")
        shot("6-incoming-call", "Answer")
        screens.tap("Answer")
        shot("7-call", "Mute")
        screens.tap("Transfer")
        shot("8-transfer", "Ada Quinn")
    }

    private fun shot(name: String, showing: String) {
        screens.shows(showing)
        screens.scenario!!.onActivity { activity ->
            val view = activity.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            File("target/screens").mkdirs()
            File("target/screens/$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }
}
