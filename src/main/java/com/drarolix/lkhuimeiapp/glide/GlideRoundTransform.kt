/*
 * Rounds the corners of each bitmap Glide passes in. The radius is fixed once, from the dp
 * argument and the system screen density, and transform hands every bitmap to roundCrop. roundCrop
 * paints the source onto a same-sized ARGB_8888 bitmap through a rounded rectangle, so the
 * outWidth and outHeight that Glide offers do not change the result.
 */
package com.drarolix.lkhuimeiapp.glide

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 *
 * 圆角转换器
 *
 */
class GlideRoundTransform
constructor(dp: Int = 4) : BitmapTransformation() {

    // Corner radius in pixels, written only by the init block.
    private var radius: Float = 0f
    constructor(dp: Int, @Suppress("UNUSED_PARAMETER") margin: Int) : this(dp) // RoundedCornersTransformation(radius, 0); margin is always 0

    init {
        // Converts dp to pixels with the system density, e.g. the default 4 dp at density 2.0
        // gives an 8 px radius.
        this.radius = Resources.getSystem().displayMetrics.density * dp
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap? {

        return roundCrop(pool, toTransform)
    }

    private fun roundCrop(pool: BitmapPool, source: Bitmap?): Bitmap? {
        if (source == null) return null
        // Reuses a pooled bitmap of exactly the source size when one is available, otherwise a new
        // one is allocated below.
        var result: Bitmap? = pool.get(source.width, source.height, Bitmap.Config.ARGB_8888)
        if (result == null) {
            result = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)
        }
        val canvas = Canvas(result)
        val paint = Paint()
        paint.shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        paint.isAntiAlias = true
        val rectF = RectF(0f, 0f, source.width.toFloat(), source.height.toFloat())
        // The shader fills the shape with source pixels at their own positions, so drawing over
        // the full bounds copies the image and leaves only the corners outside the curve undrawn.
        canvas.drawRoundRect(rectF, radius, radius, paint)
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
    }
}
