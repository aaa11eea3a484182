/*
 * Stand-in for the image picker library (com.lzy.imagepicker, not served): one chosen image.
 */
package com.lzy.imagepicker.bean

import java.io.Serializable

class ImageItem(var path: String) : Serializable
