/*
 * Checks the GeoLocation and WeChat Pay bridge calls. A granted location request answers with the
 * simulated GPS fix and a denied one with zeros, while each pay response answers the pending call
 * once.
 */
package com

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.pm.PackageManager
import com.eltaria.GeoLocation
import com.google.gson.JsonParser
import com.manager.ActivityMgr
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayResp
import com.zalsatia.dmapp.MainActivity
import com.zalsatia.dmapp.wxapi.WXPayEntryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class LocationPayTest : AppTest() {

    private fun page() = open(MainActivity::class.java).also { ActivityMgr.instance.add(it) }

    @Test
    fun locationSendsTheFixWhenAllowedAndZeroWhenDenied() {
        val main = page()
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
        call(main, "GeoLocation", "get")
        // The location model holds the page that asked, and the page is told the permission was
        // granted before any fix arrives.
        assertSame(main, GeoLocation.instance.modelInstance!!.ctx)
        assertEquals("""javascript:window.__permission&&__permission("getLocation", true)""", scripts(main).last())
        val answer = answer("GeoLocation", "get")
        // Up to 60 device steps, each 50 ms with a fix at 31.2304,121.4737. Once the answer is the
        // last script, the remaining rounds skip their step.
        repeat(60) {
            if (scripts(main).last().startsWith(answer)) return@repeat
            deviceStep(app)
        }
        // The answer's JSON object sits between the callback prefix and the closing parenthesis,
        // and the coordinates are checked to within 0.01 degrees.
        val at = JsonParser.parseString(scripts(main).last().removePrefix(answer).removeSuffix(")")).asJsonObject
        assertEquals(31.2304, at["lat"].asDouble, 0.01)
        assertEquals(121.4737, at["lng"].asDouble, 0.01)

        shadowOf(app).denyPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
        call(main, "GeoLocation", "get", code = 8)
        val request = shadowOf(main).lastRequestedPermission
        // With both permissions denied, a toast shows, then the answer with lat and lng 0 loads,
        // followed by the permission-false script, in that order.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED))
        idle()
        assertEquals("权限禁止后将无法获取当前所在位置", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf(answer("GeoLocation", "get", 8) + """{"lat":0,"lng":0})""",
            """javascript:window.__permission&&__permission("getLocation", false)"""), scripts(main).takeLast(2))
    }

    @Test
    fun payThatCannotOpenTellsThePage() {
        val main = page()
        // With payment unable to open, the call answers at once with success false and a message.
        call(main, "Pay", "wechat", """{"appid":"wx1","prepayid":"p1","sign":"s"}""")
        assertEquals(answer("Pay", "wechat") + """{"success":false,"msg":"打开支付失败"})""", scripts(main).last())
    }

    @Test
    fun payResponsesAnswerThePendingCallOnce() {
        val main = page()
        // Each result code maps to its own reply: OK to success, while user cancel and a general
        // error map to failure with different messages.
        for ((code, reply) in listOf(BaseResp.ErrCode.ERR_OK to """{"success":true,"msg":""}""",
                BaseResp.ErrCode.ERR_USER_CANCEL to """{"success":false,"msg":"取消支付"}""",
                BaseResp.ErrCode.ERR_COMM to """{"success":false,"msg":"支付失败"}""")) {
            call(main, "Pay", "wechat", "{}")
            val entry = open(WXPayEntryActivity::class.java)
            entry.onResp(PayResp().apply { errCode = code })
            assertTrue(entry.isFinishing)
            assertEquals(answer("Pay", "wechat") + reply + ")", scripts(main).last())
        }
        val loaded = scripts(main).size
        // A response with no pending call loads no script, so the count stays the same.
        open(WXPayEntryActivity::class.java).onResp(PayResp())
        assertEquals(loaded, scripts(main).size)
    }
}
