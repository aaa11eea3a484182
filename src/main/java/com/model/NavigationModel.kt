/*
 * Navigation request fields; backNum defaults to one and finish defaults to false.
 */
package com.model

data class NavigationModel(
    val code: Int = 0,
    val path: String = "",
    val query: String = "",
    val backNum: Int = 1,
    val finish: Boolean = false
)
