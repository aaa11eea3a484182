package com

import android.app.Activity
import android.content.Intent
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import com.activity.BaseActivity
import com.google.gson.Gson
import com.manager.ActivityMgr
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Opens the app's screens and makes bridge calls as their pages do; the app's singletons outlive
 * a test, so each test starts them empty.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val app = RuntimeEnvironment.getApplication()

    @Before
    fun reset() {
        // The log outlives a test, so without this scripts() would also return earlier tests'
        // loads.
        WebViewLog.loads.clear()
        ActivityMgr.instance.list.clear()
        ActivityMgr.instance.screenTop = null
        ActivityMgr.instance.screenBottom = null
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun <T : Activity> open(cls: Class<T>, intent: Intent? = null): T {
        val activity = Robolectric.buildActivity(cls, intent).setup().get()
        idle()
        return activity
    }

    /**
     * Sends the call as a page's JSON would; the answer script is keyed by code, 7 unless given.
     */
    fun call(page: BaseActivity, cls: String, method: String, params: String = "{}", code: Int = 7) {
        val json = Gson().toJson(mapOf("code" to code, "cls" to cls, "method" to method, "params" to params))
        // The interface only hands the call to the main thread, so idle() must run before any
        // assertion.
        page.www.wwwInterface!!.call(json)
        idle()
    }

    /** What the page got: the scripts loaded into its web view, in order. */
    fun scripts(page: BaseActivity) = WebViewLog.loads.filter { it.first === page.www }.map { it.second }

    /**
     * For System.info with code 7 this is
     * "javascript:window.wwwCalls.www_android_System_info_7&&wwwCalls.www_android_System_info_7(",
     * followed by the JSON and ")".
     */
    fun answer(cls: String, method: String, code: Int = 7) = "javascript:window.wwwCalls.www_android_${cls}_${method}_$code&&wwwCalls.www_android_${cls}_${method}_$code("
}

/**
 * The device's next 50 ms: the main looper and real time advance (AMap's location thread needs
 * both), and the GPS reports a fix at 31.2304,121.4737.
 */
fun deviceStep(context: Context) {
    // Idles the looper and also sleeps, since the location thread goes by real time, not the
    // shadow clock.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    Thread.sleep(50)
    val fix = Location(LocationManager.GPS_PROVIDER)
    fix.latitude = 31.2304
    fix.longitude = 121.4737
    fix.accuracy = 5f
    fix.time = System.currentTimeMillis()
    fix.elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
    shadowOf(context.getSystemService(LocationManager::class.java)).simulateLocation(fix)
}
