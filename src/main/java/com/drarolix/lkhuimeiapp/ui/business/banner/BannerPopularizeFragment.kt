/*
 * Shows a paged list of carousel promotion slots in one of two modes picked by mType: slots open
 * for purchase (TYPE_LIST) or the user's own applications (TYPE_MY). requestLoadData chooses the
 * endpoint by mode, and resultLoadData passes the first page to onDataListener and fills the
 * adapter from setList or applyList. In list mode each row lets the user edit a purchase count,
 * which is cached on the item, and then apply after a confirm dialog. In my mode each row shows a
 * status badge driven by zt and may offer an image upload. An upload stores the clicked row in
 * selectorItem, and onActivityResult uploads the picked image and sends the returned URL with that
 * row's apply_id before refreshing.
 */
package com.drarolix.lkhuimeiapp.ui.business.banner

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.base.BaseListFragment
import com.drarolix.lkhuimeiapp.extension.loadImage
import com.drarolix.lkhuimeiapp.extension.setOnClickListener
import com.drarolix.lkhuimeiapp.extension.textIsEmpty
import com.drarolix.lkhuimeiapp.extension.textIsNotEmpty
import com.drarolix.lkhuimeiapp.mvp.model.bean.BaseBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.ExtensionCarouselBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.ExtensionCarouselDataBean
import com.drarolix.lkhuimeiapp.net.service
import com.drarolix.lkhuimeiapp.net.uploadPictures
import com.drarolix.lkhuimeiapp.setDrawableRes
import com.drarolix.lkhuimeiapp.showToast
import com.drarolix.lkhuimeiapp.ui.web.WebActivity
import com.drarolix.lkhuimeiapp.utils.Logger
import com.drarolix.lkhuimeiapp.utils.selectCarouselFromPictureSelector
import io.reactivex.Observable

/**
 * @des 轮播图推广位
 */
class BannerPopularizeFragment : BaseListFragment<ExtensionCarouselDataBean, ExtensionCarouselBean>() {

    /**
     * Called only with results for page 0 (see resultLoadData), so listeners see header data once
     * per refresh, not on load-more.
     */
    var onDataListener: ((ExtensionCarouselDataBean) -> Unit)? = null
    /**
     * JvmName is needed because the var already generates a JVM setter named setOnDataListener
     * with the same signature; calling this is the same as assigning the property.
     */
    @JvmName("setOnDataListenerFn") fun setOnDataListener(listener: ((ExtensionCarouselDataBean) -> Unit)?) { onDataListener = listener } // callers use the setter form

    /**
     * Invoked after the server accepts an apply, just before the list is refreshed.
     */
    var onAddExtensionSuccess: (() -> Unit)? = null

    /**
     * Set when an upload button is tapped and read then cleared in onActivityResult; only one
     * pending row is kept, so a later tap replaces an earlier one.
     */
    var selectorItem: ExtensionCarouselBean? = null // 选择图片的 item

    override fun initAdapter(): BaseAdapter<ExtensionCarouselBean> {
        return object : BaseAdapter<ExtensionCarouselBean>(R.layout.item_banner_popularize) {
            override fun convert(holder: BaseViewHolder, item: ExtensionCarouselBean) {

                // The help icon shows only when extension_explain has text; tapping it opens
                // WebActivity titled with this row's bound title text.
                holder.setText(R.id.tv_title, item.carousel_name + "轮播图推广位")
                    .setVisible(R.id.iv_qa, item.extension_explain.textIsNotEmpty())
                    .setOnClickListener(R.id.iv_qa) {
                        WebActivity.start(mContext, holder.getView<TextView>(R.id.tv_title).text.toString(), item.extension_explain)
                    }

                // mType is the value set in getInstance and selects which set of views and texts
                // each row binds.
                if (mType == TYPE_LIST) {
                    val maxHint = "推广点击上限：${item.extension_click_num}次"
                    holder.setText(R.id.tv_max_click, maxHint)
                        .setText(R.id.tv_sum, "点击费用：${item.extension_click_money}元")
                        .setText(R.id.tv_partake, "前方推广还有：${item.num}人")
                        .setText(R.id.tv_purchase, "购买次数：${if (item.extension_num_cache == 0) item.extension_click_num else item.extension_num_cache}次")
                        .setVisible(R.id.tv_completed, false)
                        .setVisible(R.id.iv_photo, true)
                        .setGone(R.id.iv_qye, true)
                        .setEnabled(R.id.iv_photo, item.zt == "2")
                        .setText(R.id.iv_photo, "立即参与")
                        .setOnClickListener(R.id.iv_photo) {
                            addExtensionCarouselApply(holder, item)
                        }
                        .setOnClickListener(R.id.tv_purchase) {
                            mContext.showEditNumDialog {
                                // Counts above the limit are clamped: with limit 100, entering 150
                                // shows the limit toast and caches 100. Either way the row is
                                // rebound so the new count appears.
                                if (it > item.extension_click_num) {
                                    showToast(maxHint)
                                    item.extension_num_cache = item.extension_click_num
                                } else {
                                    item.extension_num_cache = it
                                }
                                notifyItemChanged(holder.layoutPosition)
                            }
                        }
                        .getView<TextView>(R.id.tv_purchase)
                        .setDrawableRes(R.drawable.ic_qa_edit, 2)
                } else {
                    holder
                        .setText(R.id.tv_max_click, "点击费用：${item.extension_click_money}元")
                        .setText(R.id.tv_sum, "购买次数：${item.extension_num}次")
                        .setText(R.id.tv_partake, "已点击次数：${item.extension_hitnum}次")
                        .setText(R.id.tv_purchase, "剩余点击次数：${item.extension_num - item.extension_hitnum}次")
                        .setGone(R.id.tv_partake, item.zt != "0")
                        .setGone(R.id.tv_purchase, item.zt != "0")
                        .setGone(R.id.iv_photo, true)
                        .setVisible(R.id.tv_completed, true)
                        .setBackgroundResource(R.id.tv_completed, if (item.zt == "0") R.drawable.shape_bg_ad_p_sate else R.drawable.shape_bg_ad_g_sate)
                        .setTextColorRes(R.id.tv_completed, if (item.zt == "0") R.color.white else R.color.color_909090)
                        .getView<TextView>(R.id.tv_purchase)
                        .setDrawableRes(0, 2)
                    // The slot image shows only when carousel_img has a URL.
                    holder.setGone(R.id.iv_qye, item.carousel_img.textIsEmpty())
                    if (item.carousel_img.textIsNotEmpty()) {
                        holder.loadImage(R.id.iv_qye, item.carousel_img)
                    }
                    // Each status sets the badge text. "1", and "3" without an image, bring back
                    // the upload button that was hidden above.
                    when (item.zt) {
                        "0" -> holder.setText(R.id.tv_completed, "推广中")
                        "1" -> {
                            holder.setText(R.id.tv_completed, "审核失败")
                                .setEnabled(R.id.iv_photo, true)
                                .setText(R.id.iv_photo, "上传图片重新审核")
                                .setVisible(R.id.iv_photo, true)
                                .setOnClickListener(R.id.iv_photo) {
                                    // The selector result arrives later through onActivityResult,
                                    // by which time selectorItem already holds this row.
                                    selectCarouselFromPictureSelector(mContext)
                                    selectorItem = item
                                }
                        }
                        "3" -> {
                            if (item.carousel_img.textIsEmpty()) {
                                holder.setText(R.id.tv_completed, "未开始")
                                    .setEnabled(R.id.iv_photo, true)
                                    .setText(R.id.iv_photo, "上传图片审核")
                                    .setVisible(R.id.iv_photo, true)
                                    .setOnClickListener(R.id.iv_photo) {
                                        selectCarouselFromPictureSelector(mContext)
                                        selectorItem = item
                                    }
                            } else {
                                // Status "3" with an image already uploaded is read as awaiting
                                // review, so no upload button is offered.
                                holder.setGone(R.id.iv_photo, true).setText(R.id.tv_completed, "审核中")
                            }
                        }
                        "5" -> holder.setText(R.id.tv_completed, "已结束")
                    }
                }
            }
        }
    }

    override fun requestLoadData(httpBody: HttpBody): Observable<BaseBean<ExtensionCarouselDataBean>> {
        // Both endpoints return ExtensionCarouselDataBean; resultLoadData then reads setList or
        // applyList to match the mode.
        return if (mType == TYPE_LIST) service.getExtensionSet(httpBody.toJson())
        else service.getExtensionCarouselApply(httpBody.toJson())
    }

    override fun resultLoadData(data: ExtensionCarouselDataBean) {
        // mPage 0 marks a fresh load, so the listener is not called again for later pages.
        if (mPage == 0) {
            onDataListener?.invoke(data)
        }
        if (mType == TYPE_LIST) setList(data.setList) else setList(data.applyList)
    }

    private fun addExtensionCarouselApply(holder: BaseViewHolder, item: ExtensionCarouselBean) {
        // Falls back to extension_num when nothing was entered. Total cost is count times click
        // money, e.g. 30 × 0.5 gives "15.0元".
        val extension_num = if (item.extension_num_cache == 0) item.extension_num else item.extension_num_cache
        val msgStr = "参与" + item.carousel_name + "轮播图推广位？\n " +
                "消费总金额：" + extension_num * item.extension_click_money + "元"
        showTipDialog(
            null, msgStr, {
                // The apply request is sent only from the dialog's confirm callback.
                requestService(service.addExtensionCarouselApply(
                    HttpBody.getBody()
                        .add("carousel_position", item.carousel_position)
                        .add("extension_num", extension_num)
                        .toJson())) {
                    onAddExtensionSuccess?.invoke()
                    refreshData()
                }
            }
        )
    }

    /**
     * Attaches a new image to an existing application, found by apply_id, then reloads the list so
     * the row's status updates.
     */
    private fun updateExtensionCarouselApply(item: ExtensionCarouselBean, url: String) {
        requestService(service.updateExtensionCarouselApply(
            HttpBody.getBody()
                .add("apply_id", item.apply_id)
                .add("carousel_img", url)
                .toJson()
        )) {
            refreshData()
        }
    }

    /**
     * 上传图片
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.d("requestCode=$requestCode, resultCode=$resultCode, data=$data")
        // Only a successful pick from the picture selector is handled. On cancel nothing happens
        // and selectorItem keeps its row.
        when (resultCode) {
            Activity.RESULT_OK -> when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {
                    // Uses the cropped path of the first selected picture.
                    val path = PictureSelector.obtainMultipleResult(data)[0].cutPath
                    mContext.uploadPictures(path, {
                        // An empty URL from the upload is treated as a failure and only shows a
                        // toast.
                        if (it.textIsNotEmpty()) {
                            if (selectorItem != null) {
                                updateExtensionCarouselApply(selectorItem!!, it)
                                // Cleared after use so a later pick with no new tap cannot update
                                // the same application again.
                                selectorItem = null
                            }
                        } else {
                            showToast(getString(R.string.upload_pictures_error))
                        }
                    })
                }
            }
        }
    }

    companion object {
        const val TYPE_LIST = 0 //推广位

        const val TYPE_MY = 1 //我的推广位

        fun getInstance(type: Int): BannerPopularizeFragment {
            val fragment = BannerPopularizeFragment()
            val bundle = Bundle()
            // The type is set straight on the field, and the bundle attached as arguments holds no
            // values.
            fragment.mType = type
            fragment.arguments = bundle
            return fragment
        }
    }

}
