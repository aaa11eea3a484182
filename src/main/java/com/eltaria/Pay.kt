/*
 * Starts a WeChat payment from web params through the WeChat open SDK. It stores the call in
 * modelInstance on the lazy singleton, announces it with jsCallIn, and sends a PayReq filled from
 * the parsed fields. Only a failure to send the request is answered here, with success false.
 */
package com.eltaria

import com.activity.BaseActivity
import com.config.AppConfig
import com.google.gson.Gson
import com.manager.WebInvokeMgr
import com.model.CallModel
import com.model.WechatModel
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class Pay {
    var msgApi: IWXAPI? = null
    var modelInstance: CallModel? = null

    companion object {

        val instance: Pay by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            Pay()
        }


    }


    fun wechat(model: CallModel) {
        if (msgApi == null) {
            // Registers the configured app id with the SDK before the payment request is built.
            WXAPIFactory.createWXAPI(model.ctx, null).registerApp(AppConfig.WechatAppId)
        }
        val data = Gson().fromJson(model.params, WechatModel::class.java)

        // Overwritten on each call, so only the latest payment call is held.
        modelInstance = model
        WebInvokeMgr.instance.jsCallIn(model.cls, model.method, model.code)

        val request = PayReq() //调用微信支付的方法，微信提供的SDK

        // Each PayReq field is copied from the params without checks, and wxPackage fills
        // packageValue.
        request.appId = data.appid
        request.partnerId = data.partnerid
        request.prepayId = data.prepayid
        request.packageValue = data.wxPackage
        request.nonceStr = data.noncestr
        request.timeStamp = data.timestamp
        request.sign = data.sign

        // sendReq returns whether the request could be sent. The payment outcome does not come
        // back through this value.
        val open = WXAPIFactory.createWXAPI(model.ctx, AppConfig.WechatAppId).sendReq(request)

        if (open == false) {
            // A launch failure is the only case answered from this method.
            WebInvokeMgr.instance.jsCallOut(model.cls, model.method, "{\"success\":false,\"msg\":\"打开支付失败\"}", model.ctx as BaseActivity)
        }
    }
}
