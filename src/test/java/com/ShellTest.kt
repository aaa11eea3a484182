package com

import android.Manifest.permission.CAMERA
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.view.View
import android.webkit.WebResourceRequest
import com.activity.BaseActivity
import com.libs.ZoomImageLoader
import com.manager.ActivityMgr
import com.manager.PermissionMgr
import com.manager.ResultMgr
import com.manager.WebInvokeMgr
import com.previewlibrary.ZoomMediaLoader
import com.utils.SharedPrefUtil
import com.web.WwwClient
import com.zalsatia.dmapp.LaunchActivity
import com.zalsatia.dmapp.MainActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import xyz.doikki.videoplayer.player.VideoViewManager
import java.io.File

class ShellTest : AppTest() {

    @Test
    fun startSetsTheAppUp() {
        // These hold right after the application starts, before any activity opens.
        assertEquals("true", SharedPrefUtil.instance.getString(app, "firstLaunch"))
        assertTrue(ZoomMediaLoader.getInstance().getLoader() is ZoomImageLoader)
        assertNotNull(VideoViewManager.getConfig().mPlayerFactory)
    }

    @Test
    fun launchScreenShowsOnceItsPageIsReady() {
        val launch = open(LaunchActivity::class.java)
        assertEquals("dm://com.zalsatia.dmapp/launch", shadowOf(launch.www).lastLoadedUrl)
        // The launch page gets its URL loaded and a user agent ending in " android:0,0:". It stays
        // invisible and out of ActivityMgr until the page calls ready.
        assertTrue(launch.www.settings.userAgentString.endsWith(" android:0,0:"))
        assertEquals(View.INVISIBLE, launch.www.visibility)
        assertFalse(ActivityMgr.instance.list.contains(launch))

        launch.www.wwwInterface!!.ready("")
        idle()
        assertEquals(View.VISIBLE, launch.www.visibility)
        assertEquals(launch, ActivityMgr.instance.last())
    }

    @Test
    fun mainScreenLoadsItsUrlOrTheIndex() {
        val url = "dm://com.zalsatia.dmapp/list?id=2"
        val main = open(MainActivity::class.java, Intent(app, MainActivity::class.java).putExtra("URL", url))
        assertEquals(url, shadowOf(main.www).lastLoadedUrl)
        assertEquals("dm://com.zalsatia.dmapp/", shadowOf(open(MainActivity::class.java).www).lastLoadedUrl)
    }

    /**
     * A minimal main-frame GET request for the client to intercept.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test
    fun localPagesAndFilesAreServedWithTheirTypes() {
        val client = WwwClient(app)
        fun get(path: String) = client.shouldInterceptRequest(null, request("dm://com.zalsatia.dmapp$path"))

        // "/" is served as text/html from dist/index.html, "/launch" also as text/html, and other
        // files are typed by extension. An asset that does not exist yields null.
        val index = get("/")!!
        assertEquals("text/html", index.mimeType)
        assertEquals(app.assets.open("dist/index.html").reader().readText(), index.data.reader().readText())
        assertEquals("text/html", get("/launch")!!.mimeType)
        assertEquals("application/javascript", get("/app.js")!!.mimeType)
        assertEquals("image/png", get("/logo.png")!!.mimeType)
        assertNull(get("/missing.css"))

        val image = File(app.cacheDir, "photo.png")
        image.writeBytes(byteArrayOf(1, 2, 3))
        // A local image comes back as a data URL: bytes 1, 2, 3 encode to "AQID", followed by a
        // newline.
        assertEquals("data:image/png;base64,AQID\n", get("/localImg/${image.path}")!!.data.reader().readText())
        val data = File(app.filesDir, "online-hot.json")
        data.writeText("{}")
        // A non-image file is not served and is left on disk.
        assertNull(get("/localImg/${data.path}"))
        assertTrue(data.exists())
    }

    @Test
    fun bridgeCallsRunOnTheMainThreadAndAnswerThePage() {
        val main = open(MainActivity::class.java)
        // The call is posted to the main thread. No answer exists until the looper idles, and then
        // the answer carries code 5.
        main.www.wwwInterface!!.call("""{"code":5,"cls":"System","method":"info","params":"{}"}""")
        assertTrue(scripts(main).none { it.contains("System_info") })
        idle()
        assertTrue(scripts(main).last().startsWith(answer("System", "info", 5) + "{"))

        // An unknown class loads nothing, leaving two scripts: the index load and the info answer.
        call(main, "Missing", "run")
        assertEquals(2, scripts(main).size)
    }

    @Test
    fun permissionsAreAskedOnlyWhenMissingAndAnyDenialErrs() {
        val main = open(MainActivity::class.java)
        var got = ""
        val back = object : PermissionMgr.OnPermissionBack {
            override fun success() { got += "ok " }
            override fun error() { got += "denied " }
        }
        shadowOf(app).grantPermissions(CAMERA)
        // With CAMERA granted, success runs at once and nothing is requested.
        PermissionMgr.instance.CheckPermission(main, arrayOf(CAMERA), back)
        assertEquals("ok ", got)
        assertNull(shadowOf(main).lastRequestedPermission)

        // Only the missing permission is requested, and one denial calls error.
        PermissionMgr.instance.CheckPermission(main, arrayOf(CAMERA, ACCESS_FINE_LOCATION), back)
        val request = shadowOf(main).lastRequestedPermission
        assertArrayEquals(arrayOf(ACCESS_FINE_LOCATION), request.requestedPermissions)
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals("ok denied ", got)
    }

    @Test
    fun anActivityResultReachesItsCallbackOnce() {
        val main = open(MainActivity::class.java)
        var calls = 0
        ResultMgr.instance.register(9, object : ResultMgr.ResultCall {
            override fun back(resCode: Int, data: Intent?) { calls++ }
        })
        // The callback for request code 9 runs on the first result only; the second result does
        // not reach it.
        shadowOf(main).callOnActivityResult(9, Activity.RESULT_OK, null)
        shadowOf(main).callOnActivityResult(9, Activity.RESULT_OK, null)
        assertEquals(1, calls)
    }

    @Test
    fun pagesGetNoAnswerWithoutACode() {
        val main = open(MainActivity::class.java)
        // An out-call with no registered code, or with code 0, loads no script, so the only load
        // is the index page.
        WebInvokeMgr.instance.jsCallOut("Nobody", "asked", "{}", main)
        WebInvokeMgr.instance.jsCallIn("Zero", "code", 0)
        WebInvokeMgr.instance.jsCallOut("Zero", "code", "{}", main)
        idle()
        assertEquals(listOf("dm://com.zalsatia.dmapp/"), scripts(main))
    }

    @Test
    fun activityListClosesFinishesAndIsReplaced() {
        val screens = List(4) { open(MainActivity::class.java) }
        screens.forEach { ActivityMgr.instance.add(it) }
        // close(1) finishes the top screen, leaving screens[2] last. update keeps only the given
        // list and finishes the rest, and finish finishes what remains and empties the list.
        ActivityMgr.instance.close(1)
        assertTrue(screens[3].isFinishing)
        assertEquals(screens[2], ActivityMgr.instance.last())

        ActivityMgr.instance.update(arrayListOf<BaseActivity>(screens[0]))
        assertTrue(screens[1].isFinishing && screens[2].isFinishing)
        assertEquals(listOf(screens[0]), ActivityMgr.instance.list)
        ActivityMgr.instance.finish()
        assertTrue(screens[0].isFinishing && ActivityMgr.instance.list.isEmpty())
    }
}
