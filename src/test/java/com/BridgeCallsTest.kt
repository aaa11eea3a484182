/*
 * Drives each bridge class through the page's call interface and checks what comes back: scripts
 * loaded into the web view, activities started, toasts, settings and files. Pages are MainActivity
 * screens added to ActivityMgr so that navigation and global calls can find them, and each call
 * lets the main looper idle before the assertions run.
 */
package com

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Environment
import android.provider.Settings
import com.manager.ActivityMgr
import com.sun.net.httpserver.HttpServer
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.zalsatia.dmapp.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.InetSocketAddress
import java.security.Permission

class BridgeCallsTest : AppTest() {

    /**
     * Registering the screen in ActivityMgr is what lets Navigation and globalCall treat it as an
     * open page.
     */
    private fun page(): MainActivity {
        val page = open(MainActivity::class.java)
        ActivityMgr.instance.add(page)
        return page
    }

    private fun started() = shadowOf(app).nextStartedActivity

    @Test
    fun systemInfoTellsFirstLaunchOnce() {
        Settings.System.putString(app.contentResolver, Settings.System.ANDROID_ID, "5b1f0e3a9c7d2e41")
        val main = page()
        call(main, "System", "info")
        // The device id set above comes back as udid. Only the first call's answer adds
        // firstLaunch "true"; the second answer closes right after udid.
        val info = """{"version":"1.0.0","build":"1","system":"35","udid":"5b1f0e3a9c7d2e41""""
        assertEquals(answer("System", "info") + info + ""","firstLaunch":"true"})""", scripts(main).last())
        call(main, "System", "info")
        assertEquals(answer("System", "info") + info + "})", scripts(main).last())
    }

    @Test
    fun openBroswerOffersAChooserForTheUrl() {
        val main = page()
        // An empty url starts nothing. A real url starts a chooser that wraps a view intent for
        // that address.
        call(main, "System", "openBroswer", """{"url":""}""")
        assertNull(started())
        call(main, "System", "openBroswer", """{"url":"https://example.com/a"}""")
        val chooser = started()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val view = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("https://example.com/a", view.dataString)
    }

    @Test
    fun toastShowsTheMessage() {
        call(page(), "Toast", "run", """{"message":"saved"}""")
        assertEquals("saved", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun pageInitUmSetsManualPageCollection() {
        call(page(), "Page", "initUm")
        assertEquals(MobclickAgent.PageMode.MANUAL, UMConfigure.AUTO_ACTIVITY_PAGE_COLLECTION)
    }

    @Test
    fun pageUpdateSetsTheBackgroundUnlessEmpty() {
        val main = page()
        // A colour string sets the decor background. An empty one leaves the earlier red in place.
        call(main, "Page", "update", """{"background":"#ff0000"}""")
        assertEquals(Color.RED, (main.window.decorView.background as ColorDrawable).color)
        call(main, "Page", "update", """{"background":""}""")
        assertEquals(Color.RED, (main.window.decorView.background as ColorDrawable).color)
    }

    @Test
    fun globalCallsReachTheOtherPagesOrThisOne() {
        val one = page()
        val two = page()
        // The expected script writes the number 1 from data as 1.0.
        val script = """javascript:window.__globalCall&&__globalCall("cart", {"n":1.0})"""
        call(one, "Page", "globalCall", """{"name":"cart","data":{"n":1}}""")
        assertEquals(script, scripts(two).last())
        assertFalse(scripts(one).contains(script))
        call(one, "Page", "globalCurrentJsCall", """{"name":"cart","data":{"n":1}}""")
        assertEquals(script, scripts(one).last())
        // globalCall reaches the other page but not the caller, and globalCurrentJsCall reaches
        // only the caller. Page two's two loads are its index page and the one cart script.
        assertEquals(2, scripts(two).size)
    }

    @Test
    fun navigationGoOpensThePathWithItsQuery() {
        val main = page()
        call(main, "Navigation", "go", """{"path":"/detail","query":"id=1"}""")
        val intent = started()
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        assertEquals("dm://com.zalsatia.dmapp/detail?id=1", intent.getStringExtra("URL"))
        call(main, "Navigation", "go", """{"path":"/detail"}""")
        assertEquals("dm://com.zalsatia.dmapp/detail", started().getStringExtra("URL"))
    }

    @Test
    fun navigationBackGoTopAndGoOnTopCloseScreens() {
        val screens = List(4) { page() }
        // With four screens, back finishes only the top one. goOnTop from the third then finishes
        // screens 1 and 2, leaves only the bottom screen listed, and opens "/". goTop from that
        // screen finishes it too and empties the list.
        call(screens[3], "Navigation", "back")
        assertTrue(screens[3].isFinishing)
        assertFalse(screens[2].isFinishing)

        call(screens[2], "Navigation", "goOnTop", """{"path":"/"}""")
        assertEquals("dm://com.zalsatia.dmapp/", started().getStringExtra("URL"))
        assertTrue(screens[1].isFinishing && screens[2].isFinishing)
        assertEquals(listOf(screens[0]), ActivityMgr.instance.list)

        call(screens[0], "Navigation", "goTop", """{"path":"/"}""")
        assertEquals("dm://com.zalsatia.dmapp/", started().getStringExtra("URL"))
        assertTrue(screens[0].isFinishing && ActivityMgr.instance.list.isEmpty())
    }

    @Test
    fun updateDownloadsAndInstallsTheApkThenExits() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val apk = ByteArray(5000) { it.toByte() }
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/app.apk") { it.sendResponseHeaders(200, apk.size.toLong()); it.responseBody.use { out -> out.write(apk) } }
        server.start()
        // The app exits after starting the install. The security manager turns that exit into a
        // SecurityException so the test survives it, and letting every other permission check pass
        // keeps the rest of the run working.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkExit(status: Int) = throw SecurityException("exit $status")
            override fun checkPermission(perm: Permission) {}
        })
        try {
            val url = "http://127.0.0.1:${server.address.port}"
            // The params are the bare apk url. The 5000 bytes must land in app-release.apk under
            // external files and be offered through the app's file provider.
            assertThrows(Exception::class.java) { call(page(), "Update", "run", "$url/app.apk") }
            val install = started()
            assertEquals("application/vnd.android.package-archive", install.type)
            assertEquals("com.zalsatia.dmapp.fileprovider", install.data!!.authority)
            assertTrue(apk.contentEquals(File(app.getExternalFilesDir(null), "app-release.apk").readBytes()))

            // For a path the server does not have, the same url plus ?type=page is started as the
            // intent's data.
            call(page(), "Update", "run", "$url/missing.apk")
            assertEquals("$url/missing.apk?type=page", started().dataString)
        } finally {
            System.setSecurityManager(null)
            server.stop(0)
        }
    }
}
