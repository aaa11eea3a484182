/*
 * Holds a single url string, empty by default.
 */
package com.model

data class BrowserModel(val url: String = "")
