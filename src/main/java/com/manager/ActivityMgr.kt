/*
 * Keeps a process-wide stack of activities behind a lazily created singleton, with the newest at
 * the end. Callers push with add, pop from the top with close, or finish everything with finish.
 * update finishes the current stack before adopting the caller's list.
 */
package com.manager

import com.activity.BaseActivity

class ActivityMgr private constructor() {

    companion object {

        val instance: ActivityMgr by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            ActivityMgr()
        }

    }

    private var _list: ArrayList<BaseActivity> = ArrayList()
    val list: ArrayList<BaseActivity>
        get() = _list

    var screenTop: Int? = null
    var screenBottom: Int? = null

    fun add(activity: BaseActivity) {
        // Duplicates are skipped, so each activity appears at most once.
        if (!list.contains(activity)) {
            list.add(activity)
        }
    }

    fun close(num: Int) {
        for (i in 0 until num) {
            // Popping stops once the list is empty, so close(3) with two entries finishes both.
            if (list.size > 0) {
                val activity = list.removeAt(list.size - 1)
                activity.finish()
            }
        }
    }

    fun finish() {
        for (i in list.size - 1 downTo 0) {
            list[i].finish()
        }
        list.clear()
    }

    fun last(): BaseActivity? {
        var activity: BaseActivity? = null
        if (list.size > 0) {
            activity = list[list.size - 1]
        }
        return activity
    }

    fun update(list: ArrayList<BaseActivity>) {
        finish()
        _list = list
    }
}
