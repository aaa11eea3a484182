/*
 * Maps request codes to one-shot callbacks: register stores one, and wakeUp passes the result code
 * and intent to it, then drops the entry.
 */
package com.manager

import android.content.Intent

class ResultMgr {

    companion object {

        val instance: ResultMgr by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            ResultMgr()
        }

    }

    interface ResultCall {
        fun back(resCode: Int, data: Intent?)
    }

    private val regs: HashMap<Int, ResultCall> = HashMap()

    fun register(code: Int, callback: ResultCall) {
        // Registering the same code again replaces the earlier callback.
        regs[code] = callback
    }

    fun wakeUp(code: Int, resCode: Int, data: Intent?) {
        val call = regs[code]
        call?.back(resCode, data)
        regs.remove(code)
    }

}
