package com

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Environment
import android.provider.Settings
import com.activity.BaseActivity
import com.zalsatia.dmapp.LaunchActivity
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import kotlin.system.exitProcess

/**
 * The start (README): runs the app under Robolectric as Android would and plays its pages' part.
 * Each line of standard input is "ready" or a bridge call's JSON, handed to the wwwAndroid interface
 * of the top activity's web view. Prints each page and script loaded into a web view, each activity
 * started (with its extras) and each toast; permission prompts are answered as a user who allows.
 */
@RunWith(RobolectricTestRunner::class)
class Start {
    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            // Runs itself through JUnitCore so the Robolectric runner sets the app up; exits 0
            // only when the run succeeded.
            val result = JUnitCore().run(Start::class.java)
            result.failures.forEach { println(it.trace) }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }

    private val app = RuntimeEnvironment.getApplication()
    private val activities = ArrayList<Activity>()
    /**
     * Requests already answered, so each prompt is answered once.
     */
    private val asked = HashSet<Any>()
    private var printed = 0
    private var toasts = 0

    @Test
    fun run() {
        // The device's part: its id, its storage, media that the player can open, and a GPS fix (in settle).
        Settings.System.putString(app.contentResolver, Settings.System.ANDROID_ID, "5b1f0e3a9c7d2e41")
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        // Every media file reports 60000 ms and prepares without delay.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60000, 0) }
        // If the app exits during a line, the hook still prints what happened before the exit.
        Runtime.getRuntime().addShutdownHook(Thread { report() }) // the app may exit (Update.run)
        launch(Intent(app, LaunchActivity::class.java))
        for (line in generateSequence(::readLine)) {
            // The line goes to the newest BaseActivity that is not finishing.
            val page = activities.last { it is BaseActivity && !it.isFinishing } as BaseActivity
            if (line.trim() == "ready") page.www.wwwInterface!!.ready(line) else page.www.wwwInterface!!.call(line)
            settle()
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun launch(intent: Intent) {
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        activities.add(Robolectric.buildActivity(cls, intent).setup().get())
        settle()
    }

    private fun settle() {
        // A second a line.
        repeat(20) {
            deviceStep(app)
            val started = report()
            for (activity in activities.toList()) {
                val request = shadowOf(activity).lastRequestedPermission
                // add is false for a request answered before.
                if (request != null && asked.add(request)) {
                    val permissions = request.requestedPermissions
                    println("${activity.javaClass.simpleName} asks for ${permissions.joinToString()}: allowed")
                    shadowOf(app).grantPermissions(*permissions)
                    // An all-zero IntArray reads as PERMISSION_GRANTED for every permission.
                    activity.onRequestPermissionsResult(request.requestCode, permissions, IntArray(permissions.size))
                }
            }
            // Only this app's activities are built; chooser, browser and installer intents are
            // just printed.
            started.filter { it.component?.packageName == app.packageName }.forEach(::launch)
        }
    }

    /** Prints what happened since the last report; returns the activities started meanwhile. */
    private fun report(): List<Intent> {
        // printed indexes the log, so each load is printed once.
        while (printed < WebViewLog.loads.size) {
            val (view, url) = WebViewLog.loads[printed++]
            println("${view.context.javaClass.simpleName} loads $url")
        }
        // Only the latest toast's text is printed, even if several were shown since the last
        // report.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount()
            println("toast: ${ShadowToast.getTextOfLatestToast()}")
        }
        // Drains the queue of started activities; each is returned once.
        val started = generateSequence { shadowOf(app).nextStartedActivity }.toList()
        // Permission prompts are answered in settle rather than printed as starts.
        for (intent in started.filter { it.action != PackageManager.ACTION_REQUEST_PERMISSIONS }) {
            val extras = intent.extras?.let { b -> b.keySet().joinToString { "$it=${b.get(it)}" } }
            println(listOfNotNull("start", intent.component?.className ?: intent.action, intent.dataString, extras).joinToString(" "))
        }
        return started
    }
}
