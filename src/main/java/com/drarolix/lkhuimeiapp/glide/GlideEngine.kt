/*
 * Implements PictureSelector's image-loading hooks with Glide. It does plain loads for simple
 * previews and fixed-size, centre-cropped thumbnails for the album grid and folder covers. The
 * large preview is loaded as a bitmap, and its proportions decide whether it is shown in the
 * normal ImageView or a SubsamplingScaleImageView; the loading callback is told when that load
 * starts and ends. One shared instance comes from createGlideEngine().
 */
package com.drarolix.lkhuimeiapp.glide

import android.content.Context
import android.graphics.Bitmap
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.drarolix.lkhuimeiapp.R
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.listener.OnImageCompleteCallback
import com.luck.picture.lib.tools.MediaUtils
import com.luck.picture.lib.widget.longimage.ImageSource
import com.luck.picture.lib.widget.longimage.ImageViewState
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView

/**
 * PictureSelector 的图片加载引擎（Glide 实现）
 */
class GlideEngine private constructor() : ImageEngine {

    /**
     * 加载图片
     */
    override fun loadImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context)
            .load(url)
            .into(imageView)
    }

    /**
     * 预览大图：长图交给 SubsamplingScaleImageView 显示以便缩放，普通图直接显示
     */
    override fun loadImage(
        context: Context, url: String, imageView: ImageView,
        longImageView: SubsamplingScaleImageView?, callback: OnImageCompleteCallback?
    ) {
        // asBitmap() is needed because the choice of view depends on the decoded width and height.
        Glide.with(context)
            .asBitmap()
            .load(url)
            .into(object : CustomTarget<Bitmap>() {
                override fun onLoadStarted(placeholder: Drawable?) {
                    callback?.onShowLoading()
                }

                // On failure only the loading indicator is hidden; neither view is changed.
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    callback?.onHideLoading()
                }

                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    callback?.onHideLoading()
                    val isLongImg = MediaUtils.isLongImg(resource.width, resource.height)
                    // Without a long-image view, even a long bitmap goes to the ordinary
                    // ImageView.
                    if (isLongImg && longImageView != null) {
                        longImageView.visibility = ImageView.VISIBLE
                        imageView.visibility = ImageView.GONE
                        longImageView.isQuickScaleEnabled = true
                        longImageView.isZoomEnabled = true
                        // Double-tap zoom animates in 100 ms, and centre-crop as the minimum scale
                        // makes the long image fill the view rather than shrink to fit inside it.
                        longImageView.setDoubleTapZoomDuration(100)
                        longImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP)
                        longImageView.setDoubleTapZoomStyle(SubsamplingScaleImageView.ZOOM_FOCUS_CENTER)
                        // A fresh state with scale 0 and centre (0,0) is passed so the view does
                        // not reuse an earlier position.
                        longImageView.setImage(ImageSource.bitmap(resource), ImageViewState(0f, PointF(0f, 0f), 0))
                    } else {
                        longImageView?.visibility = ImageView.GONE
                        imageView.visibility = ImageView.VISIBLE
                        imageView.setImageBitmap(resource)
                    }
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
    }

    /**
     * 相册目录封面
     */
    override fun loadFolderImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context)
            .load(url)
            .override(180, 180)
            .centerCrop()
            .sizeMultiplier(0.5f)
            .placeholder(R.drawable.placeholder)
            .into(imageView)
    }

    /**
     * 相册列表缩略图
     */
    override fun loadGridImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context)
            .load(url)
            .override(200, 200)
            .centerCrop()
            .placeholder(R.drawable.placeholder)
            .into(imageView)
    }

    companion object {
        private var instance: GlideEngine? = null

        fun createGlideEngine(): GlideEngine {
            // The first call creates the engine inside the lock; every later call returns that
            // same object.
            return instance ?: synchronized(this) {
                instance ?: GlideEngine().also { instance = it }
            }
        }
    }
}
