/*
 * Page settings; background is a colour string defaulting to white hex.
 */
package com.model

data class PageModel(
    val background: String = "#ffffff"
)
