/*
 * A process-wide singleton that stores and reads string values in a private preferences file named
 * "web".
 */
package com.utils

import android.content.Context
import android.content.SharedPreferences

class SharedPrefUtil {
    companion object {
        val instance : SharedPrefUtil by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED){
            SharedPrefUtil()
        }
    }
    private fun share(ctx: Context): SharedPreferences {
        return ctx.getSharedPreferences("web",Context.MODE_PRIVATE)
    }

    fun putString(ctx: Context,key: String, value: String) {
        val edit = share(ctx).edit()
        edit.putString(key,  value)
        // apply updates memory at once and writes to disk in the background.
        edit.apply()
    }

    fun getString(ctx: Context,key: String): String {
        // A missing key reads as an empty string.
        return share(ctx).getString(key, "") ?: ""
    }
}
