/*
 * Wraps Glide image loads into ImageViews in one shared object. Callers pass a view and a url or
 * drawable resource and get a preset mix of disk caching, centre crop, cross-fade, placeholder or
 * error image and corner rounding. The two RequestOptions properties are getters that build a new
 * options object on every read, so a caller can alter the one it got without affecting later
 * loads. dislayDroportion works differently: it loads a raw Bitmap, scales it itself to a fixed
 * width and a height that keeps the image's aspect ratio, and sets it on the view directly.
 */
package com.drarolix.lkhuimeiapp.glide

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.ImageViewTarget
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.utils.DisplayManager
import com.drarolix.lkhuimeiapp.utils.Logger

object ImageLoaderUtils {
    /**
     * Serves as both the placeholder and the error image for avatar loads.
     */
    val defaultAvatar = R.drawable.shape_default_avatar

    /**
     * Caches both source data and transformed results on disk and shows the placeholder drawable
     * on failure; rebuilt on each read.
     */
    val defaultRequestOptions: RequestOptions
        get() = RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .centerCrop()
            .error(R.drawable.placeholder)

    val avatarDefaultRequestOptions: RequestOptions
        get() = RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .centerCrop()
            .placeholder(defaultAvatar)
            .error(defaultAvatar)


    /**
     * Sets only the disk strategy, so no crop, placeholder or error image applies.
     */
    fun displayDefault(imageView: ImageView, url: String?) {
        GlideApp.with(imageView.context)
            .load(url)
            .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
            .into(imageView)
    }

    /**
     * The radius is handed to RoundedCornersTransformation unchanged, with 0 as its second
     * argument.
     */
    fun displayFillet(imageView: ImageView, url: String?, radius: Int) {
        GlideApp.with(imageView.context)
            .load(url)
            .apply(defaultRequestOptions)
            .centerCrop()
            .transform(RoundedCornersTransformation(radius, 0))
            .into(imageView)
    }


    /**
     * maxWidth defaults to half the screen width in pixels; that default throws if
     * DisplayManager.screenWidth is null when it is evaluated.
     */
    fun dislayDroportion(imageView: ImageView, url: String?, maxWidth: Float = (DisplayManager.screenWidth!! / 2).toFloat()) {
        Glide.with(imageView.context)
            .asBitmap()
            .load(url)
            .into(object : ImageViewTarget<Bitmap>(imageView) {
                override fun onLoadStarted(placeholder: Drawable?) {
                    super.onLoadStarted(placeholder)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                }

                // Receives the decoded bitmap; a null resource leaves the view as it is.
                override fun setResource(resource: Bitmap?) {
                    if (resource != null) {
                        Logger.d("${imageView.layoutParams}")
                        val pd0 = imageView.layoutParams
                        val arg1: Int
                        //按照图片的宽高比例来计算缩放图片的目标宽度和高度
                        if (resource.width > resource.height) {
                            // The height is maxWidth divided by the width-to-height ratio, e.g.
                            // maxWidth 540 and a 1000x500 image give 540 / 2.0 = 270.
                            arg1 = (maxWidth / (resource.width.toFloat() / resource.height.toFloat())).toInt()
                        } else {
                            arg1 = (maxWidth / (resource.width.toFloat() / resource.height.toFloat())).toInt()
                        }
                        val targetWidth: Int = maxWidth.toInt()
                        val targetHeight: Int = arg1
                        var pd = pd0
                        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
                        if (pd == null) {
                            //如果没有设置父容器的高和宽
                            pd = ViewGroup.LayoutParams(-1, -2)
                        }
                        pd.height = arg1
                        // Filtered scaling to exactly maxWidth by the computed height, so the
                        // bitmap set on the view already has its display size.
                        val bitmapScale = Bitmap.createScaledBitmap(resource, targetWidth, targetHeight, true)
                        imageView.setImageBitmap(bitmapScale)
                    }
                }
            })
    }

    fun display(imageView: ImageView, url: String?) {
        GlideApp.with(imageView.context)
            .load(url)
            .apply(defaultRequestOptions)
            .centerCrop()
            .transition(DrawableTransitionOptions().crossFade())
            .into(imageView)
    }


    /**
     * When isCahe is false, disk caching is turned off for this load only.
     */
    fun display(imageView: ImageView, url: String?, isCahe: Boolean) {
        val defaultRequestOptions = this.defaultRequestOptions
        if (!isCahe) {
            // Acts on the fresh options object read above, so other loads keep
            // DiskCacheStrategy.ALL.
            defaultRequestOptions.diskCacheStrategy(DiskCacheStrategy.NONE)
        }
        GlideApp.with(imageView.context)
            .load(url)
            .apply(defaultRequestOptions)
            .centerCrop()
            .transition(DrawableTransitionOptions().crossFade())
            .into(imageView)
    }


    /**
     * Adds nothing beyond the cross-fade, so cropping and caching follow Glide's defaults.
     */
    fun displayXY(imageView: ImageView, url: String?) {
        GlideApp.with(imageView.context)
            .load(url)
            .transition(DrawableTransitionOptions().crossFade())
            .into(imageView)
    }


    /**
     * Drawable resource load with no placeholder or error image.
     */
    fun display(imageView: ImageView, res: Int) {
        GlideApp.with(imageView.context)
            .load(res)
            .centerCrop()
            .transition(DrawableTransitionOptions().crossFade())
            .into(imageView)
    }


    /**
     * avatarDefaultRequestOptions shows defaultAvatar while loading and when the load fails;
     * Integer.MAX_VALUE is passed as the radius to RoundedCornersTransformation.
     */
    fun displayAvatar(imageView: ImageView, url: String?) {
        GlideApp.with(imageView.context)
            .load(url)
            .apply(avatarDefaultRequestOptions)
            .centerCrop()
            .transition(DrawableTransitionOptions().crossFade())
            .transform(RoundedCornersTransformation(Integer.MAX_VALUE, 0))
            .into(imageView)
    }


    /**
     * Same steps as the url form, but for a nullable drawable resource id.
     */
    fun displayAvatar(imageView: ImageView, res: Int?) {
        GlideApp.with(imageView.context)
            .load(res)
            .apply(avatarDefaultRequestOptions)
            .centerCrop()
            .transition(DrawableTransitionOptions().crossFade())
            .transform(RoundedCornersTransformation(Integer.MAX_VALUE, 0))
            .into(imageView)
    }

}
