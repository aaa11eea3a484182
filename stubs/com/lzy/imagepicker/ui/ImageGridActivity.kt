/*
 * Stand-in for the image picker library's grid (com.lzy.imagepicker, not served): lists the
 * pictures in the shared Pictures folder through the picker's ImageLoader. A tap chooses a picture,
 * up to selectLimit (one in single mode, which returns at once); "完成" returns the chosen ones as
 * extra_result_items. Leaving without choosing returns RESULT_CANCELED.
 */
package com.lzy.imagepicker.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem

class ImageGridActivity : Activity() {
    private val chosen = ArrayList<ImageItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val picker = ImagePicker.getInstance()
        val limit = if (picker.isMultiMode()) picker.selectLimit else 1
        val list = LinearLayout(this)
        list.orientation = LinearLayout.VERTICAL
        val done = Button(this)
        done.text = "完成"
        done.setOnClickListener { finishWith() }
        list.addView(done)
        val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        val files = dir.listFiles()?.filter { it.isFile }?.sortedBy { it.name } ?: emptyList()
        for (file in files) {
            val image = ImageView(this)
            image.contentDescription = file.name
            picker.getImageLoader().displayImage(this, file.path, image, 300, 300)
            image.setOnClickListener {
                val item = chosen.find { it.path == file.path }
                if (item != null) {
                    chosen.remove(item)
                    image.alpha = 1f
                } else if (chosen.size < limit) {
                    chosen.add(ImageItem(file.path))
                    image.alpha = 0.5f
                    if (!picker.isMultiMode()) finishWith()
                }
            }
            list.addView(image, LinearLayout.LayoutParams(300, 300))
        }
        val scroll = ScrollView(this)
        scroll.addView(list)
        setContentView(scroll)
    }

    private fun finishWith() {
        if (chosen.isNotEmpty()) {
            setResult(RESULT_OK, Intent().putExtra("extra_result_items", chosen))
        }
        finish()
    }
}
