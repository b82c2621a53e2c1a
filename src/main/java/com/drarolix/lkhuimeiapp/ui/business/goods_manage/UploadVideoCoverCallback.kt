/*
 * Runs when a video cover bitmap is ready. It saves the bitmap to a file, wraps the path as the
 * only entry in the activity's cover list, and uploads it at once. It then stores the first
 * returned URL on the activity, or reports an error if none came back.
 */
package com.drarolix.lkhuimeiapp.ui.business.goods_manage

import android.graphics.Bitmap

import com.luck.picture.lib.entity.LocalMedia
import com.drarolix.lkhuimeiapp.extension.listIsEmpty
import com.drarolix.lkhuimeiapp.utils.FileUtil

/**
 * 上传商品视频封面回调
 */
internal class UploadVideoCoverCallback(private val activity: GoodsEditActivity) :
    (Bitmap) -> Unit {

    override fun invoke(bitmap: Bitmap) {
        // Clearing first keeps the list at exactly one entry, so urls[0] below refers to this
        // cover.
        activity.selectVideoCoverList.clear()

        val localMedia = LocalMedia()
        val savePath = FileUtil.saveBitmap2(activity, bitmap)
        localMedia.path = savePath
        activity.selectVideoCoverList.add(localMedia)
        // uploadPhotos is used as a direct call that returns the URLs. Its result is checked
        // straight away.
        val urls = activity.uploadPhotos(activity.selectVideoCoverList)
        if (urls.listIsEmpty()) {
            activity.uploadImgsError("上传商品视频封面失败")
        } else {
            activity.videoCoverSuccessUrl = (urls[0] as String)
        }
    }
}
