/*
 * Receives WeChat SDK callbacks. Each launching or new intent is passed to an IWXAPI built with
 * the configured app id, which calls back onReq or onResp. For a pay response, onResp turns the
 * error code into a success flag and a message. It sends them as JSON to the page method stored in
 * Pay.instance.modelInstance, then clears that target so it is used only once.
 */
package com.zalsatia.dmapp.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.activity.BaseActivity
import com.config.AppConfig
import com.eltaria.Pay
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.manager.WebInvokeMgr
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    var msgApi : IWXAPI? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        msgApi = WXAPIFactory.createWXAPI(this, AppConfig.WechatAppId)
        msgApi?.handleIntent(intent, this)
    }

    /**
     * An already running instance receives its new intent here, and handleIntent is repeated so
     * that the result still reaches onResp.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        msgApi?.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {

    }

    override fun onResp(resp: BaseResp) {
        // Only pay responses are reported to the page; every response still ends in finish().
        if(resp.type == ConstantsAPI.COMMAND_PAY_BY_WX){
            var success = false
            var msg = ""
            // For example, ERR_USER_CANCEL leaves success false and sends
            // {"success":false,"msg":"取消支付"}.
            when(resp.errCode){
                BaseResp.ErrCode.ERR_OK -> {
                    success = true
                }
                BaseResp.ErrCode.ERR_USER_CANCEL -> {
                    msg = "取消支付"
                }
                else -> {
                    msg = "支付失败"
                }
            }
            val modelInstance = Pay.instance.modelInstance
            if(modelInstance != null){
                WebInvokeMgr.instance.jsCallOut(
                        modelInstance.cls,modelInstance.method,
                        "{\"success\":${success},\"msg\":\"${msg}\"}",modelInstance.ctx as BaseActivity)
                Pay.instance.modelInstance = null
            }
        }
        finish()
    }

}
