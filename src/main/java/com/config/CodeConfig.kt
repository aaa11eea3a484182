/*
 * Gives the scan and image-selection requests distinct codes so their activity results can be told
 * apart.
 */
package com.config

class CodeConfig {
    companion object {
        const val REQUEST_CODE_SCAN = 111
        const val SELECTED_IMAGE_CODE = 112
    }
}
