/*
 * Bottom dialog in a live room for listing one goods item, either as a fixed-price item
 * (optionally a private order for one user) or as an auction. Tapping the cover opens the picture
 * selector; the host activity must forward its result to onActivityResult, which replaces
 * selectList and redraws the cover. On confirm, checkSubmit validates the fields for the current
 * prolive_type, the first cover is uploaded, and an HttpBody is built from the fields and passed
 * to onSubmit. A successful request caches the body under a per-room, per-type key, calls the
 * success listener and dismisses the dialog.
 */
package com.drarolix.lkhuimeiapp.ui.live

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.Gravity
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.view.LayoutInflater
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.style.PictureParameterStyle
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.dp
import com.drarolix.lkhuimeiapp.setTextColorRes
import com.drarolix.lkhuimeiapp.showToast
import com.drarolix.lkhuimeiapp.visible
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.extension.getDouble
import com.drarolix.lkhuimeiapp.extension.listIsEmpty
import com.drarolix.lkhuimeiapp.extension.listIsNotEmpty
import com.drarolix.lkhuimeiapp.extension.loadImageFillet
import com.drarolix.lkhuimeiapp.extension.setOnClickListener
import com.drarolix.lkhuimeiapp.extension.textIsEmpty
import com.drarolix.lkhuimeiapp.extension.textIsNotEmpty
import com.drarolix.lkhuimeiapp.glide.GlideEngine
import com.drarolix.lkhuimeiapp.mvp.model.bean.GoodsBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.LiveUserInfo
import com.drarolix.lkhuimeiapp.net.getService
import com.drarolix.lkhuimeiapp.net.requestService
import com.drarolix.lkhuimeiapp.net.uploadPictures
import com.drarolix.lkhuimeiapp.utils.Logger
import com.drarolix.lkhuimeiapp.utils.SPUtils
import com.drarolix.lkhuimeiapp.utils.TimeUtils
import com.drarolix.lkhuimeiapp.utils.getCPath
import com.drarolix.lkhuimeiapp.utils.cPath
import com.drarolix.lkhuimeiapp.utils.selectPhotoFromPictureSelector
import kotlinx.android.synthetic.main.dialog_aution_upload.*
import java.text.SimpleDateFormat
import java.util.Date

/**
 * 直播间竞拍上传商品弹框
 */
class LiveUploadDialog(val mActivity: BaseActivity, var room_id: String) : Dialog(mActivity, R.style.dialog_default_style) {
    /**
     * 私单接收用户的信息
     */
    private var liveUserInfo: LiveUserInfo? = null
    /**
     * Called only after the server accepts the item, just before the dialog dismisses itself.
     */
    var onLiveUploadSuccessListener: (() -> Unit)? = null
    /**
     * Index into timeList and also the child index in layout_input_end_time; the two line up
     * because the tabs are added in timeList order.
     */
    var selectTimePosition = 0
    /**
     * Only element 0 is ever uploaded or shown as the cover.
     */
    protected var selectList = ArrayList<LocalMedia>()
    /**
     * When false, the cover's delete button is hidden and the image preview is opened without its
     * delete action.
     */
    var mIsEdit: Boolean = true
    val goodsNameDateFormat = SimpleDateFormat("yyyyMMddHHmmss商品")
    /**
     * Stays the auction type until show() passes another type.
     */
    var prolive_type = GoodsBean.TYPE_AUCTION
    /**
     * Auction durations in minutes, one tab per entry.
     */
    var timeList = mutableListOf<Int>()

    init {
        // The content view must be set before the window calls and initView, because the synthetic
        // view references resolve against it.
        setContentView(R.layout.dialog_aution_upload)
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        initView()
    }

    private fun initView() {
        // The selection is still empty here, so this shows the add-picture placeholder.
        updateImage()
        setProliveType(prolive_type)

        timeList.add(1)
        timeList.add(3)
        timeList.add(5)
        timeList.add(10)
        // Builds one equal-width tab per duration; for example, entry 5 becomes the label "5分钟".
        timeList.forEachIndexed { index, item ->
            val tabView = LayoutInflater.from(mActivity).inflate(R.layout.layout_live_upload_time_tag, null, false) as TextView
            tabView.text = item.toString() + "分钟"
            updateTimeTagView(tabView, index)

            // A tap stores the index and re-styles every tab, so exactly one tab stays
            // highlighted.
            tabView.setOnClickListener {
                selectTimePosition = index
                notifyDataSetChangedTimeLayoutView()
            }

            val params = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT)
            params.weight = 1f
            params.marginEnd = dp(4)
            layout_input_end_time.addView(tabView, params)
        }

        layout_bg.setOnClickListener {
            dismiss()
        }
        // Free shipping on hides the postage field; checkSubmit then skips it and the body sends
        // postage 0.
        switch_item.setOnCheckedChangeListener { _, isChecked ->
            visible(et_pro_free_shipping, !isChecked)
        }
        switch_item_delayed_time.setOnCheckedChangeListener { _, isChecked ->
            visible(et_delayed_time, isChecked)
        }

        btn_confirm.setOnClickListener {
            Logger.d()
            if (checkSubmit()) {
                // Disabled to block repeat taps while uploading; it is re-enabled on cover
                // failure, request failure and request success.
                btn_confirm.isEnabled = false

                // Uploads the first item's cPath; the callback receives the uploaded cover
                // address, and an empty value is treated as failure.
                mActivity.uploadPictures(selectList[0].cPath,
                    { s: String ->
                        Logger.d("cover=" + s)
                        if (s.textIsEmpty()) {
                            btn_confirm.isEnabled = true
                            showToast("上传封面失败")
                        } else {
                            val body = HttpBody.getBody()
                            val name = et_name.text.toString().trim()
                            if (prolive_type == GoodsBean.TYPE_ONE) {
                                val pro_price = et_pro_price.text.toString().trim().getDouble()
                                val pro_stock = et_pro_stock.text.toString().trim().getDouble()
                                body.add("pro_price", pro_price).add("pro_stock", pro_stock)
                                // private_user_id is sent only when the dialog was opened with a
                                // user, which makes it a private order.
                                liveUserInfo?.let {
                                    body.add("private_user_id", it.id)
                                }
                            } else if (prolive_type == GoodsBean.TYPE_AUCTION) {
                                val pro_starting_amount = et_pro_starting_amount.text.toString().trim().getDouble()
                                val pro_range = et_pro_range.text.toString().trim().getDouble()
                                // An empty purchasing-fee field yields 0.0, and a zero fee is left
                                // out of the body entirely.
                                val pro_purchasing = et_pro_purchasing_fee.text?.toString()?.trim()?.getDouble() ?: 0.0

                                body.add("pro_starting_amount", pro_starting_amount).add("pro_range", pro_range)
                                if (pro_purchasing != 0.0) {
                                    body.add("pro_purchasing", pro_purchasing)
                                }
                            }
                            body.add("pro_free_shipping", if (switch_item.isChecked) 1 else 0)
                            val pro_postage = et_pro_free_shipping.text.toString().trim().getDouble()
                            body.add("pro_postage", if (switch_item.isChecked) 0 else pro_postage)
                            // 2 means the delayed-time mode is on, 1 means it is off.
                            body.add("pro_time_type", if (switch_item_delayed_time.isChecked) 2 else 1)
                            var pro_time_time = 0
                            try {
                                // If parsing fails, the value stays 0; it is only sent when the
                                // delay switch is on, and checkSubmit then requires the field to
                                // be filled.
                                pro_time_time = et_delayed_time.text.toString().trim().toInt()
                            } catch (e: Exception) {
                            }
                            body.add("pro_time_time", if (switch_item_delayed_time.isChecked) pro_time_time else 0)
                            val sdf = TimeUtils.simpleDateFormat
                            // End time is now plus the selected duration; for example,
                            // selectTimePosition 2 gives timeList[2] = 5, so 5 * 60 * 1000 =
                            // 300000 ms is added.
                            val pro_time_end = sdf.format(Date(System.currentTimeMillis() + timeList[selectTimePosition] * 60 * 1000))
                            body.add("prolive_type", prolive_type).add("pro_logo", s).add("pro_name", name).add("room_id", room_id).add("pro_time_end", pro_time_end)


                            onSubmit(body)
                        }
                    })
            }
        }
    }

    /**
     * The selected tab gets white text on the filled background; the others get title-coloured
     * text on the other background.
     */
    private fun updateTimeTagView(tabView: TextView, index: Int) {
        if (index == selectTimePosition) {
            tabView.setTextColorRes(R.color.white)
            tabView.setBackgroundResource(R.drawable.shape_bg_btn)
        } else {
            tabView.setTextColorRes(R.color.text_title)
            tabView.setBackgroundResource(R.drawable.shape_bg_btn_f)
        }
    }

    private fun notifyDataSetChangedTimeLayoutView() {
        // Every child is treated as a TextView, which holds because initView adds only the
        // inflated tags to this layout.
        for (index in 0..(layout_input_end_time.childCount - 1)) {
            val tabView = layout_input_end_time.getChildAt(index) as TextView
            updateTimeTagView(tabView, index)
        }
    }

    internal fun onSubmit(body: HttpBody) {
        // The request JSON is built before the callback runs, so the selectTimePosition key added
        // below goes only into the cached copy.
        mActivity.requestService(getService().addShopProlive(body.toJson()), { bean: GoodsBean? ->
            // 缓存本次提交的配置
            SPUtils.setString(getLiveCacheKey(), body.add("selectTimePosition", selectTimePosition).toJson())

            btn_confirm.isEnabled = true
            showToast("上传商品成功")
            onLiveUploadSuccessListener?.invoke()
            dismiss()
        }, { _: Int, _: String? ->
            btn_confirm.isEnabled = true
            showToast("上传商品失败")
        })
    }

    private fun getLiveCacheKey(): String {
        // For example, room "88" with the auction type gives "live_88_" followed by
        // GoodsBean.TYPE_AUCTION.
        return "live_" + room_id + "_" + prolive_type
    }


    /**
     * Only the name, price, starting amount and range fields are cleared; stock, postage, fee,
     * switches and the chosen time tab keep their previous values.
     */
    fun show(prolive_type: Int, pro_logo: String? = null, liveUser: LiveUserInfo? = null) {
        super.show()
        et_name.setText("")
        et_pro_price.setText("")
        et_pro_starting_amount.setText("")
        et_pro_range.setText("")
        Logger.d("prolive_type=$prolive_type,pro_logo=$pro_logo,liveUser=$liveUser")
        setLiveUserInfo(liveUser)
        setProliveType(prolive_type)
        // A non-empty pro_logo replaces any cover selected earlier; otherwise the earlier
        // selection stays.
        if (pro_logo.textIsNotEmpty()) {
            setCover(pro_logo!!)
        }
    }

    /**
     * Replaces the whole selection with a single entry built from the given path.
     */
    fun setCover(path: String) {
        Logger.d(path)
        selectList.clear()
        val localMedia = LocalMedia()
        localMedia.path = path
        selectList.add(localMedia)
        updateImage()
    }

    /**
     * 设置单品用户信息
     */
    fun setLiveUserInfo(liveUser: LiveUserInfo? = null) {
        liveUserInfo = liveUser
        updateOneGoodsUI()
    }

    /**
     * For the fixed-price type the title comes from updateOneGoodsUI; a type matching neither
     * branch changes only the stored value.
     */
    private fun setProliveType(prolive_type: Int) {
        this.prolive_type = prolive_type
        if (GoodsBean.TYPE_ONE != null && prolive_type == GoodsBean.TYPE_ONE) { //单品
            updateOneGoodsUI()
            visible(layout_one, true)
            visible(layout_auction, false)
            visible(layout_auction_delayed_time, false)
        } else if (GoodsBean.TYPE_AUCTION != null && prolive_type == GoodsBean.TYPE_AUCTION) { //竞拍
            tv_title.text = "上传竞拍商品"
            visible(layout_one, false)
            visible(layout_auction, true)
            visible(layout_auction_delayed_time, true)
        }

    }

    private fun updateOneGoodsUI() {
        if (liveUserInfo != null) {
            // A private order names the receiving user's nickname in the title.
            tv_title.text = "发送私单给 ${liveUserInfo!!.nickname}"
        } else {
            tv_title.text = "上传一口价商品"
        }
    }

    internal fun showToast(msg: String) {
        showToast(mActivity, msg)
    }

    /**
     * Checks run in order: cover, name, type-specific fields, then postage; the first failure
     * shows its own toast and stops. The showHint flag covers only the cover message, since the
     * other checks use checkEditText's default.
     */
    private fun checkSubmit(showHint: Boolean = true): Boolean {
        if (selectList.listIsEmpty()) {
            if (showHint) showToast("上传商品封面")
            return false
        }
        if (!checkEditText(et_name)) {
            return false
        }
        if (GoodsBean.TYPE_ONE != null && prolive_type == GoodsBean.TYPE_ONE) { //单品
            if (!checkEditText(et_pro_price)) return false
            if (!checkEditText(et_pro_stock)) return false
            // Compares the raw text, so only an input of exactly "0" triggers these messages.
            if (et_pro_stock.text.toString() == "0") {
                showToast("库存不能为0")
                return false
            }
            if (et_pro_price.text.toString() == "0") {
                showToast("售价不能为0")
                return false
            }
        } else if (GoodsBean.TYPE_AUCTION != null && prolive_type == GoodsBean.TYPE_AUCTION) { //竞拍
            if (!checkEditText(et_pro_starting_amount)) return false
            if (!checkEditText(et_pro_range)) return false
            if (switch_item_delayed_time.isChecked) {
                if (!checkEditText(et_delayed_time)) return false
            }
            if (et_pro_range.text.toString() == "0") {
                showToast("加价幅度不能为0")
                return false
            }
        }
        if (!switch_item.isChecked) {
            if (!checkEditText(et_pro_free_shipping)) return false
        }
        return true
    }

    fun checkEditText(view: EditText, showHint: Boolean = true): Boolean {
        // Whitespace-only input counts as empty, and the field's hint text is added to the toast.
        if (view.text.trim().textIsEmpty()) {
            if (showHint) showToast(mActivity, "请设置" + view.hint)
            return false
        }
        return true
    }


    /**
     * Wraps layout_cover in a new view holder on each call and reattaches the listeners. With a
     * cover, tapping the delete button removes it and redraws the placeholder, and tapping the
     * image previews it; with no cover, tapping starts the picker.
     */
    private fun updateImage() {
        val myList = selectList
        val holder = BaseViewHolder(layout_cover)
        if (!myList.listIsEmpty() && myList[0].path != null) {
            holder.loadImageFillet(R.id.fiv, myList[0].path, 4)
                .setVisible(R.id.ll_del, true)
                .setVisible(R.id.ll_del, mIsEdit)
                .setOnClickListener(R.id.ll_del) {
                    myList.removeAt(0)
                    updateImage()
                }
                .setOnClickListener {
                    previewImage(myList, 0)
                }
        } else {
            holder.setImageResource(R.id.fiv, R.drawable.ic_picture_add)
                .setVisible(R.id.ll_del, false)
                .setOnClickListener {
                    // The request code passed here is the one onActivityResult checks for when the
                    // host activity forwards the result.
                    selectPhotoFromPictureSelector(mActivity, selectList, RESULTCODE_LIVE_UPLOAD)
                }
        }
    }

    companion object {
        /**
         * Request code shared by the picker launch and onActivityResult.
         */
        const val RESULTCODE_LIVE_UPLOAD = 312
    }


    //图片预览
    private fun previewImage(selectList: List<LocalMedia>, position: Int) {
        if (selectList.size > 0) {
            val media = selectList[position]
            val pictureType = media.mimeType
            var selectorStyle: PictureParameterStyle? = null
            if (!mIsEdit) {
                selectorStyle = PictureParameterStyle.ofDefaultStyle()
                selectorStyle.pictureExternalPreviewGonePreviewDelete = false
            }
            when (PictureMimeType.getMimeType(pictureType)) {
                PictureConfig.TYPE_VIDEO -> PictureSelector.create(mActivity).externalPictureVideo(media.path)
                PictureConfig.TYPE_AUDIO -> PictureSelector.create(mActivity).externalPictureAudio(media.path)
                else -> PictureSelector.create(mActivity)
                    .setPictureStyle(selectorStyle)
                    .isNotPreviewDownload(true)
                    .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                    .openExternalPreview(position, selectList)
            }
        }
    }


    /**
     * A Dialog does not receive activity results on its own, so the host activity must forward
     * them here; any result other than RESULT_OK is ignored.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Logger.d("requestCode=$requestCode, resultCode=$resultCode, data=$data")
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        if (requestCode == RESULTCODE_LIVE_UPLOAD) {
            // 图片选择
            val selectlist = PictureSelector.obtainMultipleResult(data)
            // Replaces the list object itself, so the old reference no longer receives updates;
            // the cover is redrawn only when the result is non-empty.
            selectList = selectlist as ArrayList<LocalMedia>
            selectList.forEach {
                Logger.d("path=${it.path}  cPath=${it.compressPath}")
            }
            if (selectList.listIsNotEmpty()) updateImage()
        }
    }

}
