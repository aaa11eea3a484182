/*
 * Implements the preview library's media loader with Glide, loading still images as bitmaps and
 * GIFs as animated drawables into the given ImageView. Each load shows a default placeholder and
 * reports success or failure back to the preview's MySimpleTarget through a request listener.
 * onStop and clearMemory pass lifecycle and memory events straight on to Glide.
 */
package com.libs

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.previewlibrary.loader.IZoomMediaLoader
import com.previewlibrary.loader.MySimpleTarget
import com.zalsatia.dmapp.R

class ZoomImageLoader : IZoomMediaLoader {
    override fun displayImage(
        context: Fragment, path: String,
        imageView: ImageView?, simpleTarget: MySimpleTarget
    ) {
        // With a null ImageView no load is started, and simpleTarget is never called.
        if (imageView != null) {
            Glide.with(context).asBitmap().load(path)
                .placeholder(R.drawable.ic_default_image)
                .listener(object : RequestListener<Bitmap?> {
                    override fun onLoadFailed(
                        e: GlideException?, model: Any?,
                        target: Target<Bitmap?>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // The GlideException is not passed on, so the target only learns that the
                        // load failed.
                        simpleTarget.onLoadFailed(null)

                        // Returning false leaves Glide to update the ImageView target as usual;
                        // true would mean this listener fully handled the failure.
                        return false
                    }

                    override fun onResourceReady(
                        resource: Bitmap?,
                        model: Any?,
                        target: Target<Bitmap?>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        simpleTarget.onResourceReady()

                        // False lets Glide go on to set the bitmap into the ImageView; true would
                        // skip that step.
                        return false
                    }
                })
                .into(imageView)
        }
    }

    override fun displayGifImage(
        context: Fragment, path: String,
        imageView: ImageView?,
        simpleTarget: MySimpleTarget
    ) {
        if (imageView != null) {
            // dontAnimate turns off the transition when the GIF appears, and RESOURCE keeps only
            // the decoded result in the disk cache rather than the source data.
            Glide.with(context).asGif().load(path)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .dontAnimate()
                .placeholder(R.drawable.ic_default_image)
                .listener(object : RequestListener<GifDrawable?> {
                    override fun onLoadFailed(
                        e: GlideException?, model: Any?,
                        target: Target<GifDrawable?>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // As in the bitmap path, the failure is reported without the exception.
                        simpleTarget.onLoadFailed(null)

                        return false
                    }

                    override fun onResourceReady(
                        resource: GifDrawable?,
                        model: Any?, target: Target<GifDrawable?>?,
                        dataSource: DataSource?, isFirstResource: Boolean
                    ): Boolean {
                        simpleTarget.onResourceReady()

                        return false
                    }
                })
                .into(imageView)
        }
    }

    override fun onStop(context: Fragment) {
        // Pauses the requests held by this fragment's Glide request manager.
        Glide.with(context).onStop()
    }

    override fun clearMemory(c: Context) {
        // Clears Glide's memory cache and bitmap pool, and Glide requires this call on the main
        // thread.
        Glide.get(c).clearMemory()
    }
}
