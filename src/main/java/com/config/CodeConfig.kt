package com.config

class CodeConfig {
    companion object {
        val REQUEST_CODE_SCAN: Int get() = 111
        val SELECTED_IMAGE_CODE: Int get() = 112
    }
}
