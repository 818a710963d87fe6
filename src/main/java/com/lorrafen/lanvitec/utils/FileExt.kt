/*
 * Two deferred file operations wrapped as Completables, so nothing runs until subscription. The
 * first writes a response body's full bytes to this file, creating missing parent directories, and
 * turns a null body or any exception into an error. The second deletes this file or directory tree
 * if it exists and always completes, swallowing any failure.
 */
package com.lorrafen.lanvitec.utils

import com.lorrafen.lanvitec.log.LanviTecLog
import io.reactivex.Completable
import java.io.File
import java.io.FileOutputStream
import okhttp3.ResponseBody

internal fun File.writeResponseCompletable(responseBody: ResponseBody?): Completable =
    Completable.create { e ->
        try {
            if (responseBody == null) {
                e.onError(RuntimeException("Can't write response, body is null"))
                return@create
            }

            // A path with no parent makes this throw, and the catch below reports that as an
            // error.
            val cacheDir = parentFile!!
            if (!cacheDir.exists()) {
                cacheDir.mkdirs()
            }

            FileOutputStream(this).use { outputStream ->
                outputStream.write(responseBody.bytes())
                // Completion is signalled inside use, before the stream is closed.
                e.onComplete()
            }
        } catch (ex: Exception) {
            LanviTecLog.e("Failed to save file: ${ex.localizedMessage}")
            e.onError(RuntimeException(ex))
        }
    }


internal fun File.safeDeleteCompletable(): Completable {
    return Completable.create { e ->
        LanviTecLog.v("Safe delete is requested for file: ${this.absolutePath}")
        try {
            if (this.exists()) {
                this.deleteRecursively()
            }
        } catch (ignored: Exception) {
        } finally {
            // Because this sits in finally, the Completable completes even when deletion throws or
            // leaves files behind.
            e.onComplete()
        }
    }
}
