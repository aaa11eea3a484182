/*
 * Bridges web calls for QR scanning, image preview, image picking and video playback to native
 * screens. Each handler parses the CallModel's params JSON with Gson and casts the context to
 * BaseActivity. The scan and pick flows announce the call with jsCallIn, register a ResultMgr
 * callback under a request code, start the activity for a result, and later answer the page
 * through jsCallOut. The lazy singleton sets the ImagePicker loader once in init, and pick
 * overwrites shared ImagePicker settings before each launch.
 */
package com.eltaria

import android.app.Activity
import android.content.Intent
import com.activity.BaseActivity
import com.activity.FullPlayActivity
import com.config.CodeConfig
import com.config.PermissionConfig
import com.google.gson.Gson
import com.libs.GlideImageLoader
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageGridActivity
import com.lzy.imagepicker.view.CropImageView
import com.manager.PermissionMgr
import com.manager.ResultMgr
import com.manager.WebInvokeMgr
import com.model.CallModel
import com.model.ImageModel
import com.model.ImagePickModel
import com.model.ImagePreviewModel
import com.model.VideoModel
import com.previewlibrary.GPreviewBuilder
import com.yzq.zxinglibrary.android.CaptureActivity

class Image {

    companion object {

        /**
         * Created on first access under a lock, so the init block runs once for this shared
         * instance.
         */
        val instance: Image by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            Image()
        }


    }


    /**
     *初始化
     *
     */
    init {
        // ImagePicker is a process-wide singleton, and its screens load images through this
        // Glide-backed loader, which is set here before pick opens ImageGridActivity.
        ImagePicker.getInstance().setImageLoader(GlideImageLoader())
    }


    //扫二维码
    fun qrcode(model: CallModel) {
        // The cast throws ClassCastException when the context is not a BaseActivity, which is
        // needed for permission checks and startActivityForResult.
        val act = model.ctx as BaseActivity

        // Scanning starts only after the camera permission is granted. A refusal only shows a long
        // toast and sends nothing back to the page.
        PermissionMgr.instance.CheckPermission(
            act,
            PermissionConfig.CameraPermissions,
            object : PermissionMgr.OnPermissionBack {
                override fun success() {
                    // The call is marked as entered before the scanner opens, and the jsCallOut
                    // below answers with the same class and method.
                    WebInvokeMgr.instance.jsCallIn(model.cls, model.method, model.code)
                    val intent = Intent(act, CaptureActivity::class.java)
                    act.startActivityForResult(intent, CodeConfig.REQUEST_CODE_SCAN)

                    // Only an OK result that carries an Intent produces a reply, so a cancelled
                    // scan leaves the page without an answer.
                    ResultMgr.instance.register(CodeConfig.REQUEST_CODE_SCAN, object : ResultMgr.ResultCall {
                        override fun back(resCode: Int, data: Intent?) {
                            if (resCode == Activity.RESULT_OK && data != null) {
                                var content = data.getStringExtra("codedContent")
                                // Gson quotes and escapes the scanned text, so a"b becomes
                                // {"qrcode":"a\"b"}, and a missing extra is written as null.
                                WebInvokeMgr.instance.jsCallOut(model.cls, model.method, "{\"qrcode\":${Gson().toJson(content)}}", act)
                            }
                        }
                    })
                }

                override fun error() {
                    android.widget.Toast.makeText(model.ctx, "权限禁止后将无法识别二维码", android.widget.Toast.LENGTH_LONG).show()
                }
            }
        )
    }

    fun preview(model: CallModel) {
        val data = Gson().fromJson(model.params, ImageModel::class.java)
        // An empty image list returns without opening a viewer.
        if (data.images.isEmpty()) return
        var imageData = ArrayList<ImagePreviewModel>()
        for (it in data.images) {
            // Every image gets the same x and y from the request.
            imageData.add(ImagePreviewModel(it, data.x, data.y))
        }
        GPreviewBuilder.from(model.ctx as BaseActivity)
            .setData(imageData)
            .setCurrentIndex(data.index)
            .setSingleFling(false)
            .setDrag(false)
            .setType(GPreviewBuilder.IndicatorType.Number)
            .start()
    }

    fun pick(model: CallModel) {
        val data = Gson().fromJson(model.params, ImagePickModel::class.java)

        WebInvokeMgr.instance.jsCallIn(model.cls, model.method, model.code)
        // The callback is registered before the picker starts, so the result for
        // SELECTED_IMAGE_CODE finds it.
        ResultMgr.instance.register(CodeConfig.SELECTED_IMAGE_CODE, object : ResultMgr.ResultCall {
            override fun back(resCode: Int, intent: Intent?) {
                // A result other than OK, such as a cancel, still replies, with an empty data
                // string.
                var url = ""
                if (resCode == Activity.RESULT_OK) {

                    // The selected paths are joined with commas, so /a.jpg and /b.jpg give
                    // /a.jpg,/b.jpg.
                    url = (intent!!.getSerializableExtra("extra_result_items") as ArrayList<ImageItem>).map { it.path }.joinToString(",")
                }
                pickCallBack(model, url)
            }
        })



        // These settings live on the shared ImagePicker instance, so each pick overwrites them and
        // they carry over into later picks.
        ImagePicker.getInstance().isShowCamera = data.camera
        ImagePicker.getInstance().outPutX = data.outX
        ImagePicker.getInstance().outPutY = data.outY
        ImagePicker.getInstance().selectLimit = data.max

        // A limit of exactly one selects single mode with a cropW by cropH rectangle crop. Any
        // other limit turns on multi-select and leaves the crop settings from earlier calls
        // untouched.
        if (data.max == 1) {
            ImagePicker.getInstance().setMultiMode(false)
            ImagePicker.getInstance().isCrop = data.crop
            ImagePicker.getInstance().style = CropImageView.Style.RECTANGLE
            ImagePicker.getInstance().focusWidth = data.cropW
            ImagePicker.getInstance().focusHeight = data.cropH
            ImagePicker.getInstance().isSaveRectangle = true
        } else {
            ImagePicker.getInstance().setMultiMode(true)
        }



        var act = (model.ctx as BaseActivity)
        val intent = Intent(act, ImageGridActivity::class.java)
        act.startActivityForResult(intent, CodeConfig.SELECTED_IMAGE_CODE)
    }

    fun pickCallBack(model: CallModel, path: String) {
        // The path is placed into the JSON as it is, so /a.jpg gives {"data":"/a.jpg"}.
        WebInvokeMgr.instance.jsCallOut(model.cls, model.method, "{\"data\":\"" + path + "\"}", model.ctx as BaseActivity)
    }

    fun playVideo(model: CallModel) {
        val data = Gson().fromJson(model.params, VideoModel::class.java)
        // Both title and url must be non-empty. Otherwise nothing starts and no reply is sent.
        if (data.title == "" || data.url == "") return
        // Started with plain startActivity, so no result is awaited.
        val intent = Intent(model.ctx, FullPlayActivity::class.java)
        intent.putExtra("title", data.title)
        intent.putExtra("url", data.url)
        model.ctx.startActivity(intent)
    }
}
