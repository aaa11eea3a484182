/*
 * Stand-in for the image viewer library's screen (com.previewlibrary, not served): shows the
 * image at the given position through the app's loader, and "n/N" for the Number indicator.
 */
package com.previewlibrary

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.previewlibrary.enitity.IThumbViewInfo
import com.previewlibrary.loader.MySimpleTarget

class GPreviewActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val images = intent.getParcelableArrayListExtra<IThumbViewInfo>("imagePaths")!!
        val position = intent.getIntExtra("position", 0)
        val root = FrameLayout(this)
        val photo = FrameLayout(this)
        photo.id = View.generateViewId()
        root.addView(photo)
        val indicator = TextView(this)
        if (intent.getStringExtra("type") == GPreviewBuilder.IndicatorType.Number.name) {
            // The indicator is written once and the stub shows only the image at position, with no
            // paging to other images; the library's viewer pages through the images and updates
            // the count. A Dot type leaves the indicator blank here.
            indicator.text = "${position + 1}/${images.size}"
        }
        root.addView(indicator)
        setContentView(root)
        if (savedInstanceState == null) {
            val fragment = PhotoFragment()
            fragment.arguments = Bundle().apply { putString("url", images[position].getUrl()) }
            supportFragmentManager.beginTransaction().add(photo.id, fragment).commitNow()
        }
    }

    class PhotoFragment : Fragment(), MySimpleTarget {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            return ImageView(inflater.context)
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            val url = requireArguments().getString("url")!!
            ZoomMediaLoader.getInstance().getLoader().displayImage(this, url, view as ImageView, this)
        }

        override fun onStop() {
            super.onStop()
            ZoomMediaLoader.getInstance().getLoader().onStop(this)
        }

        // The loader's placeholder stays when a load fails.
        override fun onResourceReady() {
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
        }
    }
}
