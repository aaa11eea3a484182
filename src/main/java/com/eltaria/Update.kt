/*
 * Fetches an APK from the URL in model.params into the app's external files directory, then hands
 * it to the system installer and ends the process. run drives the flow and stores the URL and save
 * path in fields that installApk and openBrowser read later, so run must set them before either is
 * called. An IOException, a directory that cannot be created, or a missing file falls back to
 * opening the URL in a browser with a type=page query added. When external storage is not mounted,
 * nothing happens at all.
 */
package com.eltaria

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import androidx.core.content.FileProvider
import com.config.AppConfig
import com.model.CallModel
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlin.system.exitProcess

class Update {
    private var savePath = "" // 保存路径
    private var downloadURL = "" // 下载地址

    fun run(model: CallModel) {
        downloadURL = model.params

        try {
            if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                savePath = model.ctx.getExternalFilesDir(null)?.path.toString()

                if (savePath.isNotEmpty()) {
                    val dir = File(savePath)

                    // The download is abandoned for the browser only when the directory is missing
                    // and also cannot be created.
                    if (!dir.exists() && !dir.mkdir()) {
                        openBrowser(model.ctx)

                        return
                    }
                }

                val url = URL(downloadURL)
                val conn = url.openConnection() as HttpURLConnection

                conn.connect()
                val input = conn.inputStream
                val file = File(savePath, AppConfig.ApkName)
                val output = FileOutputStream(file)
                // The loop copies in 1 KB chunks until read reports the end of the stream.
                val buffer = ByteArray(1024)

                do {
                    val numRead = input.read(buffer)

                    // 下载完成后安装并退出
                    if (numRead <= 0) {
                        output.close()
                        input.close()
                        installApk(model.ctx)
                        // Ends the app once the installer activity has been started.
                        exitProcess(0)
                    }

                    // 写入文件
                    output.write(buffer, 0, numRead)
                } while (numRead > 0)

                output.close()
                input.close()
                openBrowser(model.ctx)
            }
        } catch (e: IOException) {
            e.printStackTrace()
            openBrowser(model.ctx)
        }
    }

    // 安装apk
    private fun installApk(ctx: Context) {
        val file = File(savePath, AppConfig.ApkName)

        if (!file.exists()) {
            openBrowser(ctx)

            return
        }

        val intent = Intent(Intent.ACTION_VIEW)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            FileProvider.getUriForFile(ctx, AppConfig.FileProvider, file)
        } else {
            Uri.fromFile(file)
        }

        intent.setDataAndType(uri, "application/vnd.android.package-archive")
        ctx.startActivity(intent)
    }

    private fun openBrowser(ctx: Context) {
        val hasQuery = downloadURL.contains("?")
        val url = downloadURL + if (hasQuery) "&type=page" else "?type=page"
        val uri = Uri.parse(url)
        ctx.startActivity(Intent(Intent.ACTION_VIEW, uri))
    }
}
