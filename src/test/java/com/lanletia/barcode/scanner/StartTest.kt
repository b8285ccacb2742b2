/*
 * Robolectric tests of starting the app: the launcher intent's splash screen, the agreement dialog
 * on the main screen, and the three bottom tabs. SPUtils preferences outlive each test, so every
 * test first sets IS_AGREE_AGREEMENT. The main looper runs on virtual time, and idle advances it
 * so that posted and delayed work, such as navigation after the splash, actually runs. Dialogs are
 * found as the latest one shown and are clicked through their bindings.
 */
package com.lanletia.barcode.scanner

import android.content.Intent
import android.os.Looper
import android.os.Process
import app.dialog.ConfirmDialog
import androidx.fragment.app.Fragment
import com.lanletia.barcode.scanner.activity.splash.CSJSplashActivity
import com.lanletia.barcode.scanner.fragment.batch.BatchHomeFragment
import com.lanletia.barcode.scanner.fragment.home.HomeFragment
import com.lanletia.barcode.scanner.fragment.settings.SettingsFragment
import com.lanletia.barcode.scanner.utils.SPUtils
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowProcess

/**
 * Launch, the agreement, the bootstrap after consent, and the tabs.
 */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    /**
     * A fresh Robolectric application for each test.
     */
    private val app = RuntimeEnvironment.getApplication()

    private fun launchSplash(): CSJSplashActivity {
        // Checks that the manifest's launcher entry is the splash activity, then builds the splash
        // with that same intent.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(CSJSplashActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(CSJSplashActivity::class.java, intent).setup().get()
    }

    /**
     * Moves the main looper's clock forward by the given number of seconds and runs every task
     * that falls due in that span.
     */
    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /**
     * Takes MainActivity through its full start lifecycle, then idles one second so posted startup
     * work, such as showing the agreement dialog, has happened.
     */
    private fun main() = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle(1) }

    @Test
    fun launchGoesThroughTheSplashToTheMainScreen() {
        // No agreement yet: no ad SDK, straight on
        SPUtils.putValue("IS_AGREE_AGREEMENT", false)
        val first = launchSplash()
        assertEquals(MainActivity::class.java.name, shadowOf(first).nextStartedActivity.component!!.className)

        // Agreed: the ad SDK starts, the splash ad has no fill, and the main screen follows
        SPUtils.putValue("IS_AGREE_AGREEMENT", true)
        val second = launchSplash()
        // Seven seconds of looper time let the splash ad request end without a fill and the
        // follow-on navigation run.
        idle(7)
        assertEquals(MainActivity::class.java.name, shadowOf(second).nextStartedActivity.component!!.className)
        // The splash finishes itself after starting the main screen.
        assertTrue(second.isFinishing)
    }

    @Test
    fun acceptingTheAgreementStoresItAndBootstrapsOnce() {
        SPUtils.putValue("IS_AGREE_AGREEMENT", false)
        // Android's runtime always has a default handler, which the app's crash handler wraps
        Thread.setDefaultUncaughtExceptionHandler { _, _ -> }
        main()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        (dialog as ConfirmDialog).binding.subtitleText.performClick()
        assertTrue(SPUtils.getValue("IS_AGREE_AGREEMENT", false))
        // Two seconds let the bootstrap that follows consent run.
        idle(2)
        // the one-time bootstrap installs the crash handler
        assertTrue(Thread.getDefaultUncaughtExceptionHandler()!!.javaClass.name.startsWith("app.util.CrashHandler"))
    }

    @Test
    fun refusingTheAgreementEndsTheApp() {
        SPUtils.putValue("IS_AGREE_AGREEMENT", false)
        main()
        (ShadowDialog.getLatestDialog() as ConfirmDialog).binding.titleText.performClick()
        assertFalse(SPUtils.getValue("IS_AGREE_AGREEMENT", true))
        // Refusing kills the app's own process, which ShadowProcess records instead of exiting the
        // test JVM.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
    }

    @Test
    fun theBottomNavigationSwitchesTheThreeTabs() {
        SPUtils.putValue("IS_AGREE_AGREEMENT", false)
        val main = main()
        val nav = main.dataBinding.navigationView
        // single throws unless exactly one fragment is visible, so the tabs not shown must be
        // hidden.
        fun shown(): Fragment = main.supportFragmentManager.fragments.single { it.isVisible }
        assertTrue(shown() is HomeFragment)
        nav.selectedItemId = R.id.navigation_batch
        assertTrue(shown() is BatchHomeFragment)
        nav.selectedItemId = R.id.navigation_settings
        assertTrue(shown() is SettingsFragment)
        nav.selectedItemId = R.id.navigation_home
        assertTrue(shown() is HomeFragment)
        // Each tab fragment is created once and reused, so coming back to home does not add a
        // fourth.
        assertEquals(3, main.supportFragmentManager.fragments.size)
    }
}
