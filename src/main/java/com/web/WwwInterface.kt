/*
 * A bridge for page JavaScript: ready notifies the hosting activity, and call turns a JSON message
 * into a reflective method call that runs on the main thread.
 */
package com.web

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import com.activity.BaseActivity
import com.eltaria.GeoLocation
import com.eltaria.Image
import com.eltaria.Pay
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.model.CallModel

class WwwInterface(context: Context){
    private val ctx: Context = context

    /**
     * ready throws if the context is not a BaseActivity.
     */
    @JavascriptInterface
    fun ready(str: String){
        (ctx as BaseActivity).wwwReady()
    }
    @JavascriptInterface
    fun call(str: String){
        try{
            var model = Gson().fromJson(str, CallModel::class.java)
            model.ctx = ctx
            if(model.method.isEmpty())
                model.method = "run"
            val clsPath = "com.eltaria.${model.cls}"
            val cls = Class.forName(clsPath)
            // The target method must be public and take a single CallModel; otherwise
            // NoSuchMethodException is caught and logged.
            val method = cls.getMethod(model.method, CallModel::class.java)
            var obj:Any? = null
            // GeoLocation, Image and Pay reuse their instance; any other class gets a fresh object
            // from its no-argument constructor.
            if(model.cls == "GeoLocation"){
                obj = GeoLocation.instance
            }else if(model.cls == "Image"){
                obj = Image.instance
            }else if(model.cls == "Pay"){
                obj = Pay.instance
            }else{
                obj = cls.newInstance()
            }
            // Bridge methods run off the main thread, so the invocation is posted to the main
            // looper and happens after call returns.
            Handler(Looper.getMainLooper()).post {
                method.invoke(obj, model)
            }
        }catch(err: JsonSyntaxException){
            err.printStackTrace()
        }catch(err: ClassNotFoundException){
            err.printStackTrace()
        }catch(err: IllegalAccessException){
            err.printStackTrace()
        }catch(err: InstantiationException){
            err.printStackTrace()
        }catch(err: NoSuchMethodException){
            err.printStackTrace()
        }
    }
}
