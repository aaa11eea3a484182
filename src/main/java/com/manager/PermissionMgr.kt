/*
 * Requests Android runtime permissions and sends the outcome to a callback. CheckPermission asks
 * only for permissions not yet granted, under a fresh request code, and stores the callback under
 * that code as a string. The activity's permission result must then be passed to authBack, which
 * looks up the callback and calls success or error.
 */
package com.manager

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

class PermissionMgr {

    companion object {
        val instance: PermissionMgr by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            PermissionMgr()
        }
    }

    /**
     * This is pre-incremented before each request, so the first code used is 5001.
     */
    private var requestCode = 5000
    private val codeMap: HashMap<String, OnPermissionBack> = HashMap()

    interface OnPermissionBack {
        fun success()
        fun error()
    }

    fun CheckPermission(activity: Activity, permissions: Array<String>, back: OnPermissionBack) {
        val list = ArrayList<String>()
        for (per: String in permissions) {
            if (ContextCompat.checkSelfPermission(
                    activity,
                    per
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                list.add(per)
            }
        }
        if (list.size > 0) {
            codeMap[(++requestCode).toString()] = back
            ActivityCompat.requestPermissions(activity, list.toTypedArray(), requestCode)
        } else {
            // If every permission is already granted, no request is made and success runs at once.
            back.success()
        }
    }

    fun authBack(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        val back = codeMap[requestCode.toString()]
        // One denial is enough for error, and an empty results array gives success. An unknown
        // code calls nothing.
        for (grant: Int in grantResults) {
            if (grant != PackageManager.PERMISSION_GRANTED) {
                back?.error()
                return
            }
        }
        back?.success()
    }

}
