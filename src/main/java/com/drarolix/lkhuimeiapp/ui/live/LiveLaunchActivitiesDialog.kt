/*
 * A bottom dialog lets a live-room host start one of two timed activities, 积分夺宝 or 土豪榜, for a
 * product with a cover, a name, a price and a duration. show(type) sets the labels, builds the
 * duration tabs for that type, fills in a default name and restores the last chosen duration from
 * SPUtils. Cover picks come back only through onActivityResult, which the host activity has to
 * forward. On confirm, checkSubmit validates the form, the cover is uploaded, and its returned URL
 * is posted with the fields by onSubmit. A successful post caches the body, notifies
 * onLiveUploadSuccessListener and dismisses the dialog.
 */
package com.drarolix.lkhuimeiapp.ui.live

import android.app.Activity.RESULT_OK
import android.app.Dialog
import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.style.PictureParameterStyle
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.TApp
import com.drarolix.lkhuimeiapp.dp
import com.drarolix.lkhuimeiapp.setTextColorRes
import com.drarolix.lkhuimeiapp.showToast
import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.api.UrlConstant
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.extension.listIsEmpty
import com.drarolix.lkhuimeiapp.extension.listIsNotEmpty
import com.drarolix.lkhuimeiapp.extension.loadImageFillet
import com.drarolix.lkhuimeiapp.extension.setOnClickListener
import com.drarolix.lkhuimeiapp.extension.textIsEmpty
import com.drarolix.lkhuimeiapp.extension.textIsNotEmpty
import com.drarolix.lkhuimeiapp.glide.GlideEngine
import com.drarolix.lkhuimeiapp.mvp.model.bean.GoodsBean
import com.drarolix.lkhuimeiapp.net.getService
import com.drarolix.lkhuimeiapp.net.requestService
import com.drarolix.lkhuimeiapp.net.uploadPictures
import com.drarolix.lkhuimeiapp.ui.web.WebActivity
import com.drarolix.lkhuimeiapp.utils.SPUtils
import com.drarolix.lkhuimeiapp.utils.JsonUtils
import com.drarolix.lkhuimeiapp.utils.Logger
import com.drarolix.lkhuimeiapp.utils.getCPath
import com.drarolix.lkhuimeiapp.utils.selectPhotoFromPictureSelector
import java.text.SimpleDateFormat
import java.util.ArrayList

/**
 * 发起积分夺宝和土豪榜活动的弹窗
 */
class LiveLaunchActivitiesDialog(val mActivity: BaseActivity, var room_id: String) :
    Dialog(mActivity, R.style.dialog_default_style) {

    /**
     * The two type constants choose the labels, the endpoint, the duration options and the cache
     * key. The request code is handed to the picture selector and matched again in
     * onActivityResult.
     */
    companion object {
        /**积分夺宝*/
        const val TYPE_LOOT = 0
        /**土豪榜*/
        const val TYPE_VULGARTYCOON = 1

        const val RESULTCODE_LIVE_UPLOAD = 313
    }

    /**
     * This is an index into timeList, not a minute value. For example, in a non-debug loot dialog,
     * 1 means TimeBean(10, "10分钟"), so loot_minute is sent as 10.
     */
    var selectTimePosition = 0
    /**
     * setDType sets this from show, and it is read again by onSubmit and getLiveCacheKey.
     */
    var type = 0
    /**
     * Only element 0 is shown and uploaded. onActivityResult and setCover replace the contents
     * rather than appending to them.
     */
    protected var selectList = ArrayList<LocalMedia>()

    /**
     * It is called with the current type after a successful submit and before the dialog
     * dismisses.
     */
    var onLiveUploadSuccessListener: ((Int) -> Unit)? = null
    /**
     * The property already generates a setter with the same JVM signature, so this method needs
     * its own JvmName to compile.
     */
    @JvmName("setOnLiveUploadSuccessListenerFn") fun setOnLiveUploadSuccessListener(value: ((Int) -> Unit)?) { onLiveUploadSuccessListener = value } // callers use the setter form
    /**
     * It decides whether the cover's delete button is visible and which picture style the preview
     * uses.
     */
    var mIsEdit: Boolean = true

    /**
     * initView calls findViewById, so it has to run after setContentView. The window is pinned to
     * the bottom at full width.
     */
    init {
        setContentView(R.layout.dialog_live_launch_activitys)
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        initView()
    }

    private fun initView() {
        // Tapping the background area closes the dialog.
        findViewById<View>(R.id.layout_bg).setOnClickListener {
            dismiss()
        }

        findViewById<TextView>(R.id.btn_confirm).setOnClickListener {
            Logger.d()

            // checkSubmit has already shown a toast for the first missing input.
            if (!checkSubmit()) return@setOnClickListener

            // The button stays disabled so a second tap cannot start another upload. Each outcome
            // shown below enables it again.
            findViewById<TextView>(R.id.btn_confirm).isEnabled = false
            // The cover is uploaded before the form, because the URL it returns is sent as
            // pro_logo.
            mActivity.uploadPictures(
                getCPath(selectList[0])
                , {
                    Logger.d("cover=$it")

                    // An empty URL counts as an upload failure.
                    if (textIsEmpty(it)) {
                        findViewById<TextView>(R.id.btn_confirm).isEnabled = true
                        showToast("上传封面失败")
                        return@uploadPictures
                    }

                    // The name and price are sent trimmed. loot_minute carries the minutes of the
                    // chosen TimeBean for both activity types.
                    val body = HttpBody.getBody()
                        .add("pro_logo", it)
                        .add("pro_name", findViewById<EditText>(R.id.et_name).text.toString().trim())
                        .add("pro_price", findViewById<EditText>(R.id.et_price).text.toString().trim())
                        .add("room_id", room_id)
                        .add("shop_id", AppData.shopId)
                        .add("loot_minute", timeList[selectTimePosition].time)
                    onSubmit(body)
                })
        }

        updateImage()
    }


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
        for (i in 0 until findViewById<LinearLayout>(R.id.layout_input_end_time).childCount) {
            updateTimeTagView(findViewById<LinearLayout>(R.id.layout_input_end_time).getChildAt(i) as TextView, i)
        }
    }


    /**
     * The endpoint is chosen from the type at call time: addLiveLoot for TYPE_LOOT and
     * addLiveVulgartycoon for anything else.
     */
    internal fun onSubmit(body: HttpBody) {
        val observable = if (type == TYPE_LOOT) {
            getService().addLiveLoot(body.toJson())
        } else {
            getService().addLiveVulgartycoon(body.toJson())
        }
        mActivity.requestService(observable, {
            val key = getLiveCacheKey()

            // selectTimePosition is added only after the request has gone out. It ends up only in
            // the cached JSON, which show reads back as a GoodsBean.
            val s = body.add("selectTimePosition", selectTimePosition).toJson()
            SPUtils.setString(key, s)

            findViewById<TextView>(R.id.btn_confirm).isEnabled = true
            showToast("成功")

            onLiveUploadSuccessListener?.invoke(type)

            dismiss()
        }, { _, _ ->
            findViewById<TextView>(R.id.btn_confirm).isEnabled = true
            showToast("失败")
        })
    }

    private fun getLiveCacheKey(): String {
        // For example, room "88" with TYPE_VULGARTYCOON gives "live_88_activity_1", so each room
        // and type keeps its own saved choice.
        return "live_${room_id}_activity_$type"
    }

    /**
     * The list is rebuilt on every show, and its order matches the tab order in
     * layout_input_end_time.
     */
    var timeList: MutableList<TimeBean> = ArrayList()
    fun show(prolive_type: Int) {
        // super.show runs first, and setDType then fixes the type that the options and cache key
        // depend on.
        super.show()

        setDType(prolive_type)

        timeList.clear()
        // Clearing the list and the old tabs stops repeated shows from stacking duplicate tabs.
        findViewById<LinearLayout>(R.id.layout_input_end_time).removeAllViews()
        // In debug builds a 1-minute option is placed first, which moves every other option's
        // index up by one.
        if (TApp.debug) {
            timeList.add(TimeBean(1, "1分钟"))
        }

        when (type) {
            TYPE_LOOT -> {
                timeList.add(TimeBean(5, "5分钟"))
                timeList.add(TimeBean(10, "10分钟"))
                timeList.add(TimeBean(15, "15分钟"))
                timeList.add(TimeBean(20, "20分钟"))
            }
            TYPE_VULGARTYCOON -> {
                timeList.add(TimeBean(30, "半小时"))
                timeList.add(TimeBean(60, "1小时"))
                timeList.add(TimeBean(120, "2小时"))
                timeList.add(TimeBean(180, "3小时"))
            }
        }

        timeList.forEachIndexed { index, timeBean ->
            val tabView = LayoutInflater.from(mActivity).inflate(R.layout.layout_live_upload_time_tag, null, false) as TextView
            tabView.text = timeBean.text
            updateTimeTagView(tabView, index)
            tabView.setOnClickListener {
                selectTimePosition = index
                notifyDataSetChangedTimeLayoutView()
            }
            // Each tab gets width 0 and weight 1, so the tabs share the row equally with a 4dp
            // gap.
            val layoutParam = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT)
            layoutParam.weight = 1f
            layoutParam.marginEnd = dp(4)
            findViewById<LinearLayout>(R.id.layout_input_end_time).addView(tabView, layoutParam)
        }

        // The default name is the current time in yyyyMMddHHmmss form followed by the literal 商品.
        findViewById<EditText>(R.id.et_name).setText(goodsNameDateFormat.format(System.currentTimeMillis()))

        // Only the duration choice is restored from the cache. The name, price and cover are not.
        val s = SPUtils.getString(getLiveCacheKey(), "")
        if (textIsNotEmpty(s)) {
            val bean = JsonUtils.fromJson(s, GoodsBean::class.java)
            selectTimePosition = bean.selectTimePosition
            notifyDataSetChangedTimeLayoutView()
        }
    }

    /**
     * The media created here carries only a path, and updateImage redraws the cover from it.
     */
    fun setCover(path: String) {
        selectList.clear()
        val media = LocalMedia()
        media.path = path
        selectList.add(media)
        updateImage()
    }

    /**
     * SimpleDateFormat copies the non-ASCII characters through as literal text, so only the digits
     * change.
     */
    val goodsNameDateFormat = SimpleDateFormat("yyyyMMddHHmmss商品")
    private fun setDType(type: Int) {
        this.type = type
        when (type) {
            TYPE_LOOT -> {
                findViewById<TextView>(R.id.tv_title).text = "积分夺宝"
                findViewById<TextView>(R.id.btn_confirm).text = "发起夺宝"
                findViewById<TextView>(R.id.tv_title_tip).text = "设置夺宝商品"
            }
            TYPE_VULGARTYCOON -> {
                findViewById<TextView>(R.id.tv_title).text = "用户土豪榜"
                findViewById<TextView>(R.id.btn_confirm).text = "发起土豪榜"
                findViewById<TextView>(R.id.tv_title_tip).text = "设置土豪榜商品"
            }
        }

        // The listener captures this call's type and opens the matching rules page when the title
        // is tapped.
        findViewById<TextView>(R.id.tv_title).setOnClickListener {
            when (type) {
                TYPE_LOOT -> {
                    WebActivity.start(mActivity, UrlConstant.WEB_LIVE_RULE_LOOT)
                }
                TYPE_VULGARTYCOON -> {
                    WebActivity.start(mActivity, UrlConstant.WEB_LIVE_RULE_VULGARTYCOON)
                }
            }
        }
    }


    fun showToast(msg: String) {
        showToast(mActivity, msg)
    }


    /**
     * The checks run in the order cover, name, price. The first one that fails shows its toast and
     * returns false.
     */
    private fun checkSubmit(showHint: Boolean = true): Boolean {
        if (selectList.listIsEmpty()) {
            if (showHint) {
                showToast("上传商品封面")
            }
            return false
        }

        if (!checkEditText(findViewById<EditText>(R.id.et_name))) {
            return false
        }

        if (!checkEditText(findViewById<EditText>(R.id.et_price))) {
            return false
        }

        return true
    }

    /**
     * Trimming applies only to this check, so text made only of spaces fails. The toast is "请设置"
     * followed by the field's hint.
     */
    fun checkEditText(view: EditText, showHint: Boolean = true): Boolean {
        val text = view.text
        if (textIsEmpty(text.trim())) {
            if (showHint) {
                showToast(mActivity, "请设置${view.hint}")
            }
            return false
        }
        return true
    }

    /**
     * A new holder wraps layout_cover on every call, and the listeners are bound again each time.
     */
    private fun updateImage() {
        val list = selectList
        val holder = BaseViewHolder(this.findViewById<FrameLayout>(R.id.layout_cover))
        if (!list.listIsEmpty() && list[0]?.path != null) {
            // The cover is drawn with 4 rounded corners, and the delete button's final visibility
            // follows mIsEdit. Delete removes the cover and redraws the placeholder, while tapping
            // the image opens the preview.
            setOnClickListener(
                setOnClickListener(loadImageFillet(holder, R.id.fiv, list[0].path, 4)
                    .setVisible(R.id.ll_del, true)
                    .setVisible(R.id.ll_del, mIsEdit)
                    , R.id.ll_del) {
                    list.removeAt(0)
                    updateImage()
                })
            {
                previewImage(list, 0)
            }
            return
        }
        // When there is no cover, a placeholder is shown, and tapping it opens the picker with
        // RESULTCODE_LIVE_UPLOAD.
        setOnClickListener(holder.setImageResource(R.id.fiv, R.drawable.ic_picture_add)
            .setVisible(R.id.ll_del, false)) {
            selectPhotoFromPictureSelector(mActivity, selectList, RESULTCODE_LIVE_UPLOAD)
        }
    }



    /**
     * Video and audio open their external players. Everything else opens the image preview at
     * position, with downloading turned off.
     */
    private fun previewImage(selectList: List<LocalMedia>, position: Int) {
        if (selectList.size > 0) {
            val media = selectList[position]
            when (PictureMimeType.getMimeType(media.mimeType)) {
                PictureConfig.TYPE_VIDEO -> // 预览视频
                    PictureSelector.create(mActivity).externalPictureVideo(media.path)
                PictureConfig.TYPE_AUDIO -> // 预览音频
                    PictureSelector.create(mActivity).externalPictureAudio(media.path)
                else -> // 预览图片
                    PictureSelector
                        .create(mActivity)
                        .setPictureStyle(
                            if (!mIsEdit)
                                PictureParameterStyle.ofDefaultStyle()
                                    .apply {
                                        // This style is applied only when editing is off.
                                        // Otherwise null is passed to setPictureStyle.
                                        pictureExternalPreviewGonePreviewDelete = false
                                    }
                            else null
                        )
                        .isNotPreviewDownload(true)
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .openExternalPreview(position, selectList)
            }
        }
    }


    /**
     * The host activity has to call this, because the dialog receives no activity results by
     * itself. Any result other than RESULT_OK is ignored.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Logger.d("requestCode=$requestCode, resultCode=$resultCode, data=$data")

        if (resultCode != RESULT_OK) {
            return
        }

        when (requestCode) {
            RESULTCODE_LIVE_UPLOAD -> {
                val list = PictureSelector.obtainMultipleResult(data)
                // The picker's list replaces selectList outright, which assumes the result is an
                // ArrayList.
                selectList = list as ArrayList<LocalMedia>

                for (media in selectList) {
                    Logger.d("path=${media.path}  cPath=${media.compressPath}"
                    )
                }

                // An empty result leaves the cover view as it was last drawn.
                if (selectList.listIsNotEmpty()) {
                    updateImage()
                }
            }
        }
    }


    /**
     * time is the number of minutes sent as loot_minute, and text is the label shown on the tab.
     */
    data class TimeBean(var time: Int, var text: String)
}
