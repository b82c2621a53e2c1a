/*
 * Lets the user write an appeal for one after-sale case and attach up to nine pictures, then posts
 * it as a log entry of that case. initData reads the type and after_sale_id that start put in the
 * intent. The publish button first uploads any selected pictures and calls onSubmit only if every
 * picture came back. onSubmit builds the body and posts it. On success, paySuccess shows a toast,
 * sets RESULT_OK and finishes, so a caller that used startActivityForResult can refresh.
 */
package com.drarolix.lkhuimeiapp.ui.order

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.extension.listIsNotEmpty
import com.drarolix.lkhuimeiapp.mvp.model.bean.ImgBean
import com.drarolix.lkhuimeiapp.net.getService
import com.drarolix.lkhuimeiapp.net.requestService
import com.drarolix.lkhuimeiapp.showToast
import com.drarolix.lkhuimeiapp.ui.publish.BasePublishActivity
import com.drarolix.lkhuimeiapp.utils.JsonUtils
import com.drarolix.lkhuimeiapp.utils.Logger
import com.drarolix.lkhuimeiapp.utils.selectPictuteFromPictureSelector
import kotlinx.android.synthetic.main.activity_order_appeal.*

/**
 * 提交申诉界面
 */
class OrderAppealActivity : BasePublishActivity() {

    // Read from the intent in initData, with TYPE_ADD as the default. Here it only decides whether
    // the title is set.
    var mType = 0

    var after_sale_id: String? = null

    override fun layoutId() = R.layout.activity_order_appeal

    // Holds the uploaded picture URLs, set only when the upload returned one URL per selected
    // picture.
    var imgList: ArrayList<String>? = null

    override fun onAddPicClick() {
        setSelectMax(9)
        selectPictuteFromPictureSelector(this, selectList)
    }

    override fun initData() {
        super.initData()
        // Missing extras fall back to TYPE_ADD, and after_sale_id to null, which is then sent as
        // is in the request body.
        mType = intent.getIntExtra(Constants.BUNDLE_TYPE, TYPE_ADD)
        after_sale_id = intent.getStringExtra(Constants.BUNDLE_DATA)
        Logger.d("type=$mType")
        Logger.d("after_sale_id=$after_sale_id")
    }

    override fun initView() {
        super.initView()
        if (mType == TYPE_ADD) {
            setTitle("申诉")
        }
    }

    override fun inspectSubmitBtn() {
        // The button is enabled when there is text or at least one picture, so an appeal with
        // pictures only can be sent.
        mBtnPublish.isEnabled = !mContentEdit.text.isNullOrEmpty() || selectList.isNotEmpty()
    }

    @SuppressLint("SetTextI18n")
    override fun initListener() {
        super.initListener()
        mContentEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Shows 200 minus the current length, e.g. 37 characters gives "还可以输入163字". The
                // length itself is not limited here.
                tv_text_length.text = "您还可以输入" + (200 - mContentEdit.text.length) + "字"
            }
        })
        mBtnPublish?.setOnClickListener {
            // A tap within 1000 ms of the last one is ignored and also resets mLastTime, so a
            // burst of fast taps keeps being ignored until the user pauses for a second.
            if (System.currentTimeMillis() - mLastTime < 1000) {
                mLastTime = System.currentTimeMillis()
                return@setOnClickListener
            }
            mLastTime = System.currentTimeMillis()
            if (selectList.size > 0) {
                uploadPhotos(selectList) { list ->
                    if (selectList.size == list.size) {
                        imgList = list
                        onSubmit(list)
                    } else {
                        showToast("上传图片失败")
                    }
                }
            } else {
                onSubmit()
            }
        }
    }

    /**
     * 提交申诉
     */
    fun onSubmit(list: List<String>? = null) {
        // Stays an empty string when there are no pictures, so log_img is always sent.
        var imgJson = ""
        if (list.listIsNotEmpty()) {
            val imgs = arrayListOf<ImgBean>()
            list?.let {
                imgs.addAll(ArrayList(it.map { img -> ImgBean(img) }))
            }
            // Escapes every double quote, e.g. " becomes \", so the picture array can be placed as
            // a string inside the outer JSON body.
            imgJson = JsonUtils.toJson(imgs).replace("\"", "\\\"")
        }
        val body = HttpBody.getBody()
            .add("after_sale_id", after_sale_id)
            .add("log_info", mContentEdit.text.toString().trim())
            .add("log_img", imgJson)
            .apply {
                // Business pages log the appeal as type 2 under shopId; all other pages log it as
                // type 1 under userId.
                if (AppData.isBusinessPage()) {
                    add("log_type", 2)
                    add("log_user_id", AppData.shopId)
                } else {
                    add("log_type", 1)
                    add("log_user_id", AppData.userId)
                }
            }
        requestService(getService().addOrderAfterSaleLog(body.toJson()), {
            // Any non-null result counts as success.
            if (it != null) {
                paySuccess()
            } else {
                showToast("失败")
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.d("requestCode=$requestCode, resultCode=$resultCode, data=$data")
    }

    // A WeChat pay code of 0 ends the screen the same way as a successful submit.
    override fun onWxPaySuccess(code: Int) {
        if (code == 0) {
            paySuccess()
        }
    }

    private fun paySuccess() {
        showToast("提交成功，等待后台审核")
        setResult(Activity.RESULT_OK)
        finish()
    }

    companion object {

        /** 添加 */
        const val TYPE_ADD = 0x00

        /** 编辑 */
        const val TYPE_EDIT = 0x01

        /**
         * Starts for a result only when the context is an Activity. Any other context uses a plain
         * start, so no result comes back.
         */
        fun start(context: Context, type: Int = TYPE_ADD, afterSaleId: String? = null, requestCode: Int = 0x00) {
            val intent = Intent(context, OrderAppealActivity::class.java)
                .putExtra(Constants.BUNDLE_DATA, afterSaleId)
                .putExtra(Constants.BUNDLE_TYPE, type)
            if (context is Activity) {
                context.startActivityForResult(intent, requestCode)
            } else {
                context.startActivity(intent)
            }
        }
    }
}
