/*
 * Shows a native toast with the message and duration taken from the call's params.
 */
package com.eltaria

import com.google.gson.Gson
import com.model.CallModel
import com.model.ToastModel

class Toast {
    fun run(model: CallModel) {
        val data = Gson().fromJson(model.params, ToastModel::class.java)

        // A missing or zero duration falls back to LENGTH_SHORT.
        if (data.duration == 0) {
            data.duration = android.widget.Toast.LENGTH_SHORT
        }

        android.widget.Toast.makeText(model.ctx, data.message, data.duration).show()
    }
}
