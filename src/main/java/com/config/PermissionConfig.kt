/*
 * Groups Android runtime permissions into arrays by feature, so a caller can request a whole set
 * in one call.
 */
package com.config

import android.Manifest

class PermissionConfig {
    companion object {
        var LocationPermissions: Array<String> = arrayOf(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
        )

        var PhonePermissions: Array<String> = arrayOf(Manifest.permission.READ_PHONE_STATE)

        /**
         * The camera set also contains both storage permissions, so granting it covers everything
         * in StoragePermissions too.
         */
        var CameraPermissions: Array<String> = arrayOf(
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )

        var StoragePermissions: Array<String> = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    }
}
