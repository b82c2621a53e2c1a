/*
 * Wraps two media libraries and Glide behind top-level helpers. ImagePreview shows full-screen
 * previews of URL strings, PictureSelector opens gallery or camera pickers and previews of
 * LocalMedia, and Glide decodes a URL into a Bitmap passed to a callback. The picker helpers only
 * launch a screen. The chosen media comes back through the activity's result callback under the
 * request code given to forResult, and getSinglePhotoPath or getCPath then reads paths from that
 * Intent or from each LocalMedia. The functions after getCPath forward to the extension functions
 * under distinct JVM names, for callers that can't use receiver syntax.
 */
package com.drarolix.lkhuimeiapp.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import cc.shinichi.library.ImagePreview
import cc.shinichi.library.bean.ImageInfo
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.tools.SdkVersionUtils
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.extension.textIsNotEmpty
import com.drarolix.lkhuimeiapp.glide.GlideEngine

/**
 * 预览单张图片
 */
fun BaseActivity.previewPicture(image: String){
    // Passes the one string straight to setImage and sets no index, so the viewer opens on that
    // image alone.
    ImagePreview.getInstance()
        .setContext(this)
        .setImage(image) // 加载图片
        .start()
}

/**
 * 预览图片
 * */
fun BaseActivity.previewPicturePhotoInfo(images: List<String>, position: Int = 0){
    // Builds one ImageInfo per string, using the same string for both the original and the
    // thumbnail, so the list order matches images. With three URLs, position 2 opens the third. An
    // empty images list gives an empty info list.
    val imageInfo = ArrayList<ImageInfo>()
    images.let {
        for (image in it) {
            // Logging each URL here is the only difference from the list overload of
            // previewPicture.
            Logger.d(image)
            val info = ImageInfo()
            info.originUrl = image
            info.thumbnailUrl = image
            imageInfo.add(info)
        }
    }
    // The position is not range-checked here and is passed to setIndex unchanged.
    ImagePreview.getInstance()
        .setContext(this)
        .setIndex(position) // 索引从0开始
        .setImageInfoList(imageInfo) // 加载图片列表
        .start() // 启动
}



/**
 * 获取bitmap
 */
fun getBitmap(context: Context, url: String?, listener: (bitmap: Bitmap) -> Unit?) {
    // Glide loads asynchronously, and the listener runs only from onResourceReady. If the load
    // fails, the listener is never called, because no failure callback is overridden. A null url
    // is handed to Glide as it is.
    Glide.with(context)
            .asBitmap()
            .load(url).into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    listener.invoke(resource)
                }
            })
}
/**
 * 预览图片
 * */
fun BaseActivity.previewPicture(images: List<String>, position: Int = 0){
    // Same conversion as previewPicturePhotoInfo, one ImageInfo per string with identical original
    // and thumbnail URLs, but without logging.
    val imageInfo = ArrayList<ImageInfo>()
    images.let {
        for (image in it) {
            val info = ImageInfo()
            info.originUrl = image
            info.thumbnailUrl = image
            imageInfo.add(info)
        }
    }
    // The position goes to setIndex unchecked, the same as in previewPicturePhotoInfo.
    ImagePreview.getInstance()
        .setContext(this)
        .setIndex(position) // 索引从0开始
        .setImageInfoList(imageInfo) // 加载图片列表
        .start() // 启动
}
/***
 * 本地图片
 * @param activity 容器
 * @param position 位置
 * @param selectList 图片选择列表
 */
fun previewLocalPicture(activity: Activity, position: Int, selectList: List<LocalMedia>) {
    // Opens an external preview of media that has already been selected, starting at position in
    // selectList, with downloading from the preview turned off.
    PictureSelector.create(activity)
        .setPictureStyle(null)
        .isNotPreviewDownload(true)
        .loadImageEngine(GlideEngine.createGlideEngine())
        .openExternalPreview(position, selectList)
}
/**
 * 头像选择
 * @param activity 容器
 */
fun selectAvatarFromPictureSelector(activity: Activity){
    // Single-image pick with a square 1:1 crop, compressed at quality 80. The result arrives under
    // CHOOSE_REQUEST, so the caller's result handler must match that code and can read the path
    // with getSinglePhotoPath.
    PictureSelector.create(activity)
        .openGallery(PictureMimeType.ofImage())
        .videoMaxSecond(1)
        .loadImageEngine(GlideEngine.createGlideEngine())
        .theme(R.style.picture_default_style)
        .setLanguage(0)
        .setPictureStyle(null)
        .maxVideoSelectNum(1)
        .isAndroidQTransform(false)
        .imageSpanCount(3)
        .cameraFileName("")
        .selectionMode(PictureConfig.SINGLE)
        .isSingleDirectReturn(false)
        .previewImage(true)
        .previewVideo(true)
        .enablePreviewAudio(true)
        .isCamera(true)
        .isZoomAnim(true)
        .enableCrop(true)
        .withAspectRatio(1, 1)
        .compress(true)
        .compressQuality(80)
        .synOrAsy(true)
        .cutOutQuality(90)
        .minimumCompressSize(100)
        .forResult(PictureConfig.CHOOSE_REQUEST)
}
/**
 * 轮播图
 * @param activity 容器
 */
fun selectCarouselFromPictureSelector(activity: Activity){
    // Identical to the avatar picker except for the crop ratio 375:150. That ratio reduces to 5:2
    // (375/75 = 5 and 150/75 = 2), which gives a wide banner crop instead of a square.
    PictureSelector.create(activity)
        .openGallery(PictureMimeType.ofImage())
        .videoMaxSecond(1)
        .loadImageEngine(GlideEngine.createGlideEngine())
        .theme(R.style.picture_default_style)
        .setLanguage(0)
        .setPictureStyle(null)
        .maxVideoSelectNum(1)
        .isAndroidQTransform(false)
        .imageSpanCount(3)
        .cameraFileName("")
        .selectionMode(PictureConfig.SINGLE)
        .isSingleDirectReturn(false)
        .previewImage(true)
        .previewVideo(true)
        .enablePreviewAudio(true)
        .isCamera(true)
        .isZoomAnim(true)
        .enableCrop(true)
        .withAspectRatio(375, 150)
        .compress(true)
        .compressQuality(80)
        .synOrAsy(true)
        .cutOutQuality(90)
        .minimumCompressSize(100)
        .forResult(PictureConfig.CHOOSE_REQUEST)
}
/**
 * 选择单个图片
 * @param activity 容器
 * @param   selectList，已经选好的列表
 */
fun selectPhotoFromPictureSelector(activity: Activity, selectList: List<LocalMedia>? = null,resultCode:Int = PictureConfig.CHOOSE_REQUEST){
    // Single-image pick with no crop. selectList, which may be null, marks items already chosen.
    // resultCode lets a screen that opens several pickers tell their results apart.
    PictureSelector.create(activity)
        .openGallery(PictureMimeType.ofImage())
        .videoMaxSecond(1)
        .loadImageEngine(GlideEngine.createGlideEngine())
        .theme(R.style.picture_default_style)
        .setLanguage(0)
        .setPictureStyle(null)
        .maxVideoSelectNum(1)
        .isAndroidQTransform(false)
        .imageSpanCount(3)
        .cameraFileName("")
        .selectionMode(PictureConfig.SINGLE)
        .isSingleDirectReturn(false)
        .previewImage(true)
        .previewVideo(true)
        .enablePreviewAudio(true)
        .isCamera(true)
        .isZoomAnim(true)
        .selectionMedia(selectList)
        .enableCrop(false) // 是否裁剪
        .compress(true)
        .compressQuality(80)
        .synOrAsy(true)
        .cutOutQuality(90)
        .minimumCompressSize(100)
        .forResult(resultCode)
}
/**
 * 本地相册选择
 * @param activity 容器
 * @param   selectList，已经选好的列表
 */
fun selectAlbumFromPictureSelector(activity: Activity, selectList:List<LocalMedia>){
    // Multi-select of 1 to 9 items, with GIFs excluded. The longest video allowed is read from the
    // max_video_duration integer resource, and the items in selectList start out selected.
    PictureSelector.create(activity)
        .openGallery(PictureMimeType.ofImage() and PictureMimeType.ofVideo())
        .videoMaxSecond(activity.resources.getInteger(R.integer.max_video_duration))
        .loadImageEngine(GlideEngine.createGlideEngine())
        .theme(R.style.picture_default_style)
        .setLanguage(0)
        .setPictureStyle(null)
        .maxSelectNum(9)
        .minSelectNum(1)
        .maxVideoSelectNum(1)
        .isAndroidQTransform(false)
        .imageSpanCount(3)
        .cameraFileName("")
        .selectionMode(PictureConfig.MULTIPLE)
        .isSingleDirectReturn(false)
        .previewImage(true)
        .previewVideo(true)
        .enablePreviewAudio(true)
        .isCamera(true)
        .isZoomAnim(true)
        .enableCrop(false)
        .compress(true)
        .compressQuality(80)
        .synOrAsy(true)
        .isGif(false)
        .selectionMedia(selectList)
        .cutOutQuality(90)
        .minimumCompressSize(100)
        .forResult(PictureConfig.CHOOSE_REQUEST)
}
/**
 * 本地选择视频
 * @param activity 容器
 * @param selectList 已经选好的列表
 */
fun selectAlbumFromVideoSelector(activity: Activity, selectList:List<LocalMedia>,  resultCode: Int  = PictureConfig.CHOOSE_REQUEST, maxSecond: Int = 31){
    // Video-only single pick. The recording limit is set to one second below the picking limit.
    // With the default maxSecond of 31, existing videos up to 31 s can be picked while camera
    // recording stops at 30 s. The shortest video allowed is 1 s.
    PictureSelector.create(activity)
        .openGallery(PictureMimeType.ofVideo())
        .videoMaxSecond(maxSecond)
        .videoMinSecond(1)
        .recordVideoSecond(maxSecond - 1)
        .loadImageEngine(GlideEngine.createGlideEngine())
        .theme(R.style.picture_default_style)
        .setLanguage(0)
        .setPictureStyle(null)
        .maxVideoSelectNum(1)
        .isAndroidQTransform(false)
        .imageSpanCount(3)
        .cameraFileName("")
        .selectionMode(PictureConfig.SINGLE)
        .isSingleDirectReturn(false)
        .previewImage(true)
        .previewVideo(true)
        .enablePreviewAudio(true)
        .isCamera(true)
        .isZoomAnim(true)
        .enableCrop(false)
        .compress(true)
        .compressQuality(80)
        .synOrAsy(true)
        .selectionMedia(selectList)
        .forResult(resultCode)
}
/**
 * 相册选择图片
 * @param activity 容器
 * @param selectList 选择后的数据
 * @param maxSelectNum int 最大选择数量
 * @param minSelectNum int 最小选择数量
 * @param resultCode int 返回结果值
 */
fun selectPictuteFromPictureSelector(activity: Activity, selectList:List<LocalMedia>, maxSelectNum :Int = 9, minSelectNum :Int = 1, resultCode :Int = PictureConfig.CHOOSE_REQUEST){
    // Image-only multi-select whose bounds come from the caller. By default it takes 1 to 9 images
    // and returns them under CHOOSE_REQUEST.
    PictureSelector.create(activity)
        .openGallery(PictureMimeType.ofImage())
        .loadImageEngine(GlideEngine.createGlideEngine())
        .theme(R.style.picture_default_style)
        .setLanguage(0)
        .setPictureStyle(null)
        .maxSelectNum(maxSelectNum)
        .minSelectNum(minSelectNum)
        .isAndroidQTransform(false)
        .imageSpanCount(3)
        .cameraFileName("")
        .selectionMode(PictureConfig.MULTIPLE)
        .isSingleDirectReturn(false)
        .previewImage(true)
        .enablePreviewAudio(true)
        .isCamera(true)
        .isZoomAnim(true)
        .enableCrop(false)
        .compress(true)
        .compressQuality(80)
        .synOrAsy(true)
        .isGif(false)
        .selectionMedia(selectList)
        .cutOutQuality(90)
        .minimumCompressSize(100)
        .forResult(resultCode)
}

/**
 * 获取图片路径
 * 单图
 * @param intent 数据源
 * @return 图片路径
 */
fun getSinglePhotoPath(intent: Intent?): String?{
    // Reads the selected media list out of the result Intent that the picker sent back.
    val selectList = PictureSelector.obtainMultipleResult(intent)
    // A null or empty result returns null, so callers must handle a cancelled or empty pick.
    if (selectList == null || selectList.isEmpty())return null
    // Only the first item is read, even if the pick held several. On Android Q, as reported by
    // SdkVersionUtils.isQ, the compressed file path is returned.
    return if (SdkVersionUtils.isQ()) {
        // 如果是androidQ版本 获取压缩后的图片路径
        selectList[0].compressPath
    } else {
        // Below Q, the item's original path is returned.
        selectList[0].path
    }
}

/**
 * 获取一个路径
 */
fun LocalMedia.getCPath():String {
    // Prefers the compressed path, then the original path, and otherwise returns an empty string,
    // so the result is never null. For example, an item with both paths set returns compressPath.
    return if (compressPath.textIsNotEmpty()) {
        compressPath
    } else if (path.textIsNotEmpty()){
        path
    } else {
        ""
    }
}

// 非扩展写法 previewPicture(activity, …)、getCPath(media)，同上面的扩展函数
@JvmName("previewPictureOf")
fun previewPicture(activity: BaseActivity, image: String) = activity.previewPicture(image)

/**
 * Shares the JVM name previewPictureOf with the single-image overload above. Their parameter lists
 * differ, so the JVM signatures do not clash.
 */
@JvmName("previewPictureOf")
fun previewPicture(activity: BaseActivity, images: List<String>, position: Int = 0) = activity.previewPicture(images, position)

/**
 * Forwards to the logging list preview, with the same default start index of 0.
 */
@JvmName("previewPicturePhotoInfoOf")
fun previewPicturePhotoInfo(activity: BaseActivity, images: List<String>, position: Int = 0) =
    activity.previewPicturePhotoInfo(images, position)

/**
 * Plain-function form of LocalMedia.getCPath, with the same fallback order and the same
 * empty-string result when neither path is set.
 */
@JvmName("getCPathOf")
fun getCPath(media: LocalMedia): String = media.getCPath()

/**
 * Property form of getCPath. Each read calls getCPath again, so the value is never stored.
 */
val LocalMedia.cPath: String
    @JvmName("cPathValue") get() = getCPath()
