/*
 * Decides whether a bitmap is a single color: it scales it down to about RESIZE_AREA pixels, reads
 * every pixel and compares each with the first. An empty bitmap or any thrown exception gives
 * false.
 */
package com.lorrafen.ads.safety.adtracker.brokenrender

import android.graphics.Bitmap
import kotlin.math.ceil
import kotlin.math.sqrt

/**
 * Target pixel count; larger bitmaps shrink to roughly this area with their aspect ratio kept.
 */
private const val RESIZE_AREA = 112 * 112

/**
 * Checks whether all pixels of the scaled down bitmap are the same.
 */
class BrokenRenderChecker(
  private val brokenRenderBitmapSaver: BrokenRenderBitmapSaver
){

  fun check(bitmap: Bitmap) =
      try {
        val scaledDownBitmap = scaleBitmapDown(bitmap)
        brokenRenderBitmapSaver.save(scaledDownBitmap, FILE_NAME_SCALED_SCREENSHOT)
        val pixels = getPixelsFromBitmap(scaledDownBitmap)
        // Only the copy made by scaling is recycled; the passed bitmap stays with the caller.
        if (scaledDownBitmap != bitmap) {
          scaledDownBitmap.recycle()
        }
        if (pixels.isNotEmpty()) {
          val firstPixel = pixels.first()
          pixels.all { pixel -> pixel == firstPixel }
        } else {
          false
        }
      } catch (exception: Throwable) {
        false
      }

  private fun scaleBitmapDown(bitmap: Bitmap): Bitmap {
    val bitmapArea = bitmap.width * bitmap.height
    val ratio =
        if (bitmapArea > RESIZE_AREA) {
          // Example: 448×224 has area 100352, ratio sqrt(12544/100352) ≈ 0.354, so ceil gives
          // 159×80.
          sqrt(RESIZE_AREA.toDouble() / bitmapArea)
        } else {
          -1.0
        }
    // A ratio of -1.0 means the bitmap is already small enough and is used as is.
    return if (ratio > 0) {
      val bitmapWidth = ceil(ratio * bitmap.width).toInt()
      val bitmapHeight = ceil(ratio * bitmap.height).toInt()
      Bitmap.createScaledBitmap(bitmap, bitmapWidth, bitmapHeight, false)
    } else {
      bitmap
    }
  }

  private fun getPixelsFromBitmap(bitmap: Bitmap): IntArray {
    val width = bitmap.width
    val height = bitmap.height
    val pixels = IntArray(width * height)
    bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
    return pixels
  }
}
