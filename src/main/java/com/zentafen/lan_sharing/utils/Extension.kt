/*
 * Adds two small extensions: reading a stream to its end, and showing a Toasty toast.
 */
package com.zentafen.lan_sharing.utils

import android.content.Context
import es.dmoral.toasty.Toasty
import java.io.ByteArrayOutputStream
import java.io.InputStream
import kotlin.math.max

fun InputStream.readBytesByMax(): ByteArray {
    // Sizes the buffer to the larger of 8 KiB and available(), then copies in 32 KiB chunks; the
    // stream is left open.
    val buffer = ByteArrayOutputStream(max(DEFAULT_BUFFER_SIZE, this.available()))
    this.copyTo(buffer, DEFAULT_BUFFER_SIZE * 4)
    return buffer.toByteArray()
}

fun Context.toast(msg: String) = Toasty.normal(this, msg).show()
