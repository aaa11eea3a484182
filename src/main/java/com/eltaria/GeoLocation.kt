/*
 * Answers a web page's location request through a process-wide singleton. get checks location
 * permission, acknowledges the call with jsCallIn, starts a one-shot high-accuracy AMap fix and
 * tells the page through window.__permission whether permission was granted. The listener set up
 * in init sends lat and lng with jsCallOut to the CallModel held in modelInstance, then stops the
 * client. Null fixes are retried until the limit, then 0,0 is reported; a denied permission
 * reports 0,0 at once. Only one request is tracked, since each get replaces modelInstance and
 * resets retry.
 */
package com.eltaria

import android.widget.Toast
import com.MainApplication
import com.activity.BaseActivity
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.config.PermissionConfig
import com.manager.PermissionMgr
import com.manager.WebInvokeMgr
import com.model.CallModel

class GeoLocation {
    companion object {
        /**
         * Built on first access. init creates the client from MainApplication.context, so the
         * singleton must not be touched before Application.onCreate.
         */
        val instance: GeoLocation by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { GeoLocation() }
    }

    var mLocationClient: AMapLocationClient? = null
    /**
     * The request the next fix will answer. get sets it, and it is not cleared after a reply.
     */
    var modelInstance: CallModel? = null

    init {
        mLocationClient = AMapLocationClient(MainApplication.context)
        mLocationClient!!.setLocationListener(object : AMapLocationListener {
            override fun onLocationChanged(location: AMapLocation?) {
                if(modelInstance != null && location != null){
                    val cm = modelInstance!!

                    val lat = location.latitude
                    val lng = location.longitude;
                    // Sends JSON such as {"lat":31.2,"lng":121.4}. cm.ctx is cast to BaseActivity,
                    // so the call must have come from one.
                    WebInvokeMgr.instance.jsCallOut(cm.cls, cm.method, "{\"lat\":${lat},\"lng\":${lng}}", cm.ctx as BaseActivity)
                    mLocationClient!!.stopLocation()
                }else if(modelInstance != null){
                    // Because get resets retry to 0, null results 1 to 5 restart the client. The
                    // sixth reports 0,0 and stops.
                    retry++;
                    if(retry > 5){
                        val cm = modelInstance!!
                        WebInvokeMgr.instance.jsCallOut(cm.cls, cm.method, "{\"lat\":0,\"lng\":0}", cm.ctx as BaseActivity)
                        mLocationClient!!.stopLocation()
                    }else{
                        // 不到最多, 继续请求
                        mLocationClient!!.startLocation()
                    }
                }
            }
        })
    }

    /**
     * Failed callbacks of the current request; each request starts again from 0.
     */
    var retry = 0;

    fun permission(activity: BaseActivity, ok: Boolean){
        // The page's __permission handler runs only if the page defines it, and receives
        // "getLocation" and the boolean.
        activity.www.loadJs("window.__permission&&__permission(\"getLocation\", ${ok})")
    }

    fun get(cm: CallModel) {
        PermissionMgr.instance.CheckPermission(cm.ctx as BaseActivity, PermissionConfig.LocationPermissions, object : PermissionMgr.OnPermissionBack {
            override fun success() {
                WebInvokeMgr.instance.jsCallIn(cm.cls, cm.method, cm.code)
                val option = AMapLocationClientOption()
                option.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
                option.isOnceLocation = true
                if (mLocationClient != null) {
                    mLocationClient!!.setLocationOption(option)
                }
                // Reset before starting, so each request gets its own five retries.
                retry = 0
                if (mLocationClient != null) {
                    mLocationClient!!.startLocation()
                }
                modelInstance = cm;
                permission(cm.ctx as BaseActivity, true)
            }

            override fun error() {
                // On denial the page still gets the acknowledgement and a 0,0 result, so it is not
                // left waiting for a location.
                Toast.makeText(cm.ctx, "权限禁止后将无法获取当前所在位置", Toast.LENGTH_LONG).show()
                WebInvokeMgr.instance.jsCallIn(cm.cls, cm.method, cm.code)
                WebInvokeMgr.instance.jsCallOut(cm.cls, cm.method, "{\"lat\":0,\"lng\":0}", cm.ctx as BaseActivity)
                permission(cm.ctx as BaseActivity, false)
            }
        })
    }
}
