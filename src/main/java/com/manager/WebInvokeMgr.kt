/*
 * Records a callback number for each class and method pair, then later runs matching page script
 * on an activity.
 */
package com.manager

import com.activity.BaseActivity

class WebInvokeMgr {

    companion object {

        val instance: WebInvokeMgr by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            WebInvokeMgr()
        }

    }

    private val callback = HashMap<String, Int>()

    fun jsCallIn(cls: String, method: String, code: Int) {
        // The key is plain concatenation, so ("ab","c") and ("a","bc") share one entry.
        callback[cls + method] = code
    }

    fun jsCallOut(cls: String, method: String, data: String, activity: BaseActivity) {
        val code = callback[cls + method]
        if (code != null && code > 0) {
            var js = "www_android_"
            // For cls "A", method "b" and code 3, this gives www_android_A_b_3, which is called
            // with data only if window.wwwCalls defines it.
            js += "${cls}_${method}_${code}"
            val script = "window.wwwCalls.${js}&&wwwCalls.$js($data)"
            activity.www.loadJs(script)
        }
    }

}
