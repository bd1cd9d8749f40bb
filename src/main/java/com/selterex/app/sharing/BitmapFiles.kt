/*
 * Writes a bitmap as a lossless PNG into a new temp file in the external cache directory and
 * returns that file, or null after logging a failed write.
 */
package com.selterex.app.sharing

import android.content.Context
import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream
import timber.log.Timber

fun Bitmap.saveToTempFile(fileName: String, context: Context): File? {
    val file = File.createTempFile(fileName, ".png", context.externalCacheDir)
    var out: FileOutputStream? = null

    try {
        out = FileOutputStream(file)
        compress(Bitmap.CompressFormat.PNG, 100, out)
        return file
    } catch (e: Exception) {
        Timber.e(e, "toTempFile")
    } finally {
        // Runs after both the return and the catch, so the stream is closed either way.
        out?.close()
    }

    return null
}
