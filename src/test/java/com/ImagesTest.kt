/*
 * Checks the Image bridge calls against the libraries they open: the preview viewer, the picker
 * grid and the QR scanner. Each test starts that library's activity from the intent the app sent,
 * plays the user's part in it, feeds the result back to MainActivity, and reads the answer script.
 * png draws test pictures, and find walks a view tree for views of one type.
 */
package com

import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Environment
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.ui.ImageGridActivity
import com.manager.ActivityMgr
import com.previewlibrary.GPreviewActivity
import com.yzq.zxinglibrary.android.CaptureActivity
import com.zalsatia.dmapp.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

class ImagesTest : AppTest() {

    private fun page() = open(MainActivity::class.java).also { ActivityMgr.instance.add(it) }

    /**
     * Writes a white PNG of the given size, black wherever the predicate is true, creating parent
     * folders first. The QR test draws its code this way.
     */
    private fun png(file: File, width: Int, height: Int, black: (Int, Int) -> Boolean = { _, _ -> false }): File {
        val image = BufferedImage(width, height, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until width) for (y in 0 until height) image.setRGB(x, y, if (black(x, y)) 0 else 0xffffff)
        file.parentFile!!.mkdirs()
        ImageIO.write(image, "png", file)
        return file
    }

    /**
     * Depth-first: a matching view is returned without searching its children, so matches nested
     * inside it are not collected.
     */
    private fun <T : View> find(root: View, type: Class<T>): List<T> = when {
        type.isInstance(root) -> listOf(type.cast(root)!!)
        root is android.view.ViewGroup -> (0 until root.childCount).flatMap { find(root.getChildAt(it), type) }
        else -> emptyList()
    }

    @Test
    fun previewShowsTheImageAtTheIndexUnlessThereAreNone() {
        val main = page()
        // An empty image list starts no activity.
        call(main, "Image", "preview", """{"images":[]}""")
        assertNull(shadowOf(app).nextStartedActivity)
        val second = png(File(app.cacheDir, "b.png"), 40, 30)
        // The first path does not exist yet still counts, so index 1 of two entries shows "2/2".
        call(main, "Image", "preview", """{"images":["/none.png","${second.path}"],"index":1}""")
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(GPreviewActivity::class.java.name, intent.component!!.className)
        val viewer = open(GPreviewActivity::class.java, intent)
        val root = viewer.window.decorView
        assertEquals("2/2", find(root, TextView::class.java).single().text.toString())
        val photo = find(root, ImageView::class.java).single()
        // A 40x30 bitmap gives 40*3 - 30*4 = 0, and any scale that keeps the 4:3 ratio also gives
        // 0. The loop waits up to 100 rounds of 20 ms for the image to load.
        fun shape() = (photo.drawable as BitmapDrawable).bitmap.let { it.width * 3 - it.height * 4 } // 40x30, maybe scaled
        repeat(100) { if (shape() != 0) { Thread.sleep(20); idle() } }
        assertEquals(0, shape())
    }

    @Test
    fun pickTakesItsSettingsAndSendsTheChosenPathsOrNothing() {
        val main = page()
        // max 1 means single mode, and crop with cropW and cropH sets the crop focus size.
        call(main, "Image", "pick", """{"max":1,"crop":true,"cropW":200,"cropH":100}""")
        val picker = ImagePicker.getInstance()
        assertFalse(picker.isMultiMode())
        assertTrue(picker.isCrop)
        assertEquals(200, picker.focusWidth)
        assertEquals(100, picker.focusHeight)
        val single = shadowOf(main).nextStartedActivityForResult
        // Cancelling the picker still answers, with an empty data string.
        shadowOf(main).receiveResult(single.intent, Activity.RESULT_CANCELED, null)
        idle()
        assertEquals(answer("Image", "pick") + """{"data":""})""", scripts(main).last())

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        // With storage mounted, the grid can list the three pictures in the public pictures
        // folder.
        val files = listOf("a.png", "b.png", "c.png").map { png(File(pictures, it), 4, 4) }
        // Code 8 answers under its own callback name, ending in _8.
        call(main, "Image", "pick", """{"max":2}""", code = 8)
        assertTrue(picker.isMultiMode())
        assertEquals(2, picker.selectLimit)
        val many = shadowOf(main).nextStartedActivityForResult
        assertEquals(ImageGridActivity::class.java.name, many.intent.component!!.className)
        val grid = open(ImageGridActivity::class.java, many.intent)
        val images = find(grid.window.decorView, ImageView::class.java)
        assertEquals(listOf("a.png", "b.png", "c.png"), images.map { it.contentDescription })
        // All three images are clicked, but the limit of 2 keeps only a.png and b.png, which come
        // back comma-joined.
        images.forEach { it.performClick() }
        find(grid.window.decorView, Button::class.java).single().performClick()
        // The grid's result is replayed onto MainActivity as if the grid had returned it.
        shadowOf(main).receiveResult(many.intent, shadowOf(grid).resultCode, shadowOf(grid).resultIntent)
        idle()
        assertEquals(answer("Image", "pick", 8) + """{"data":"${files[0].path},${files[1].path}"})""", scripts(main).last())
    }

    @Test
    fun qrcodeSendsTheScannedTextOrToastsOnDenial() {
        val main = page()
        call(main, "Image", "qrcode")
        val ask = shadowOf(main).lastRequestedPermission
        // Denying each requested permission leads to the toast asserted below.
        main.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, IntArray(ask.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        idle()
        assertEquals("权限禁止后将无法识别二维码", ShadowToast.getTextOfLatestToast())

        shadowOf(app).grantPermissions(CAMERA, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
        call(main, "Image", "qrcode")
        val scan = shadowOf(main).nextStartedActivityForResult
        assertEquals(CaptureActivity::class.java.name, scan.intent.component!!.className)
        // The scanner itself asks for a picture through ACTION_GET_CONTENT. The test answers with
        // a PNG built from the QR matrix, black wherever a module is set.
        val scanner = Robolectric.buildActivity(CaptureActivity::class.java, scan.intent).setup().get()
        val frame = shadowOf(scanner).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, frame.intent.action)
        val code = QRCodeWriter().encode("Ticket \"A-12\"", BarcodeFormat.QR_CODE, 200, 200)
        val picture = png(File(app.cacheDir, "qr.png"), 200, 200) { x, y -> code[x, y] }
        shadowOf(scanner).receiveResult(frame.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        // The scanner's result goes back to MainActivity, and quotes in the decoded text are
        // escaped in the answer JSON.
        shadowOf(main).receiveResult(scan.intent, shadowOf(scanner).resultCode, shadowOf(scanner).resultIntent)
        idle()
        assertEquals(answer("Image", "qrcode") + """{"qrcode":"Ticket \"A-12\""})""", scripts(main).last())
    }
}
