/*
 * Follows the real start-up path: the package manager's launch intent decides which activity is
 * built, so a change of launcher in the manifest is followed without editing the test. The
 * onboarding activity is then built from the exact intent the launcher sent. The empty Compose
 * rule owns no activity of its own and finds nodes in the Compose screen Robolectric is running.
 * Native graphics mode makes draw produce real pixels for the screenshot.
 */
package lv.inbox.mailapp

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ApplicationProvider
import java.io.File
import lv.inbox.v2.onboarding.OnboardingScreenActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The program's start: the application from the manifest, then the manifest's launcher activity; with no account on
 * the device it leads to the onboarding screen. Writes a screenshot of that screen to target/start.png
 * (or -Dshot=path) and prints which activity it is.
 */
@RunWith(DeviceRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun launcherLeadsToOnboardingWithoutAccount() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        assertTrue(app is MailAppApplication)
        // getLaunchIntentForPackage gives null when the manifest declares no launcher activity,
        // and the !! turns that into a failure here.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // The cast is needed because buildActivity takes a Class of Activity while forName returns
        // Class<*>. setup runs create, start and resume, and that is when the launcher decides
        // where to go.
        val launcher = Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<android.app.Activity>, launch).setup().get()
        // Only the first activity the launcher started is checked; anything else started before
        // onboarding fails the assertion.
        val next = shadowOf(launcher).nextStartedActivity
        assertEquals(OnboardingScreenActivity::class.java.name, next.component!!.className)

        val onboarding = Robolectric.buildActivity(OnboardingScreenActivity::class.java, next).setup().get()
        // Matched ignoring case, so a button that shows the string resource in upper case still
        // matches.
        compose.onNodeWithText(app.getString(R.string.login), ignoreCase = true).assertExists()
        compose.onNodeWithText(app.getString(R.string.signup), ignoreCase = true).assertExists()

        val root = onboarding.window.decorView
        // setup has laid out the decor view, so its size is not zero; createBitmap would throw on
        // a zero width or height.
        val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        // A relative path resolves against the working directory. outputStream throws when the
        // parent folder is missing.
        val shot = File(System.getProperty("shot", "target/start.png"))
        // compress returns false when encoding fails, and that fails the test. PNG is lossless, so
        // the quality of 100 has no effect.
        shot.outputStream().use { assertTrue(bmp.compress(Bitmap.CompressFormat.PNG, 100, it)) }
        println("Started ${launcher.javaClass.name}; it shows ${onboarding.javaClass.name}; screenshot: ${shot.absolutePath}")
    }
}
