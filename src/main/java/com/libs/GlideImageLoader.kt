/*
 * Loads the image file at a local path into an image view for the image picker, scaled by Glide to
 * the requested size, with the default image shown until it is ready.
 */
package com.libs

import android.app.Activity
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.lzy.imagepicker.loader.ImageLoader
import com.zalsatia.dmapp.R
import java.io.File

class GlideImageLoader : ImageLoader {
    override fun displayImage(activity: Activity, path: String, imageView: ImageView, width: Int, height: Int) {
        Glide.with(activity).load(File(path))
            .placeholder(R.drawable.ic_default_image)
            .override(width, height)
            .into(imageView)
    }
}
