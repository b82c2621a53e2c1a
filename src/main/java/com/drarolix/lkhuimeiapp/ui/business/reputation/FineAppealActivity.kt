/*
 * Lets the shop appeal a fine with a text reason and up to nine pictures, built on the shared
 * publish screen. The fine id and mode arrive as intent extras that initData reads. The publish
 * button uploads any picked pictures first and only then calls onSubmit. onSubmit posts the appeal
 * and closes the screen with RESULT_OK when the reply is not null.
 */
package com.drarolix.lkhuimeiapp.ui.business.reputation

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
import kotlinx.android.synthetic.main.activity_fine_appeal.*

/** 申诉 */
class FineAppealActivity : BasePublishActivity() {

    // Read from the BUNDLE_DATA extra, which start fills from its problemBean argument, and sent
    // to the server as fine_id.
    var fineId: String? = null

    override fun onAddPicClick() {
        // Caps the picker at nine pictures before opening it on the current selection.
        setSelectMax(9)
        selectPictuteFromPictureSelector(this, selectList)
    }


    override fun initData() {
        super.initData()
        mType = intent.getIntExtra(Constants.BUNDLE_TYPE, 0)
        fineId = intent.getStringExtra(Constants.BUNDLE_DATA)
        Logger.d("type=$mType")
        Logger.d("problemBean=$fineId")
    }

    override fun initView() {
        super.initView()
        if (mType == FineAppealActivity.TYPE_ADD) setTitle("申诉")
    }

    // The button is enabled when there is some text or at least one picture; neither one is
    // required on its own.
    override fun inspectSubmitBtn() {
        val enabled = mContentEdit.text.isNotEmpty() || selectList.isNotEmpty()
        mBtnPublish.isEnabled = enabled
    }

    override fun initListener() {
        super.initListener()
        mContentEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Counts down from 200, so 150 typed characters shows 50 left.
                tv_text_length.text = "您还可以输入${200 - mContentEdit.text.length}字"
            }
        })
        //发表
        mBtnPublish?.setOnClickListener {
            // A tap less than 1000 ms after the previous one is dropped and also restarts the
            // window, so a burst of quick taps submits only once.
            if (System.currentTimeMillis() - mLastTime < 1000) {
                mLastTime = System.currentTimeMillis()
                return@setOnClickListener
            }
            mLastTime = System.currentTimeMillis()
            // Submits only when every selected picture came back uploaded; a shorter result list
            // shows an upload-failure toast and sends nothing.
            if (selectList?.size!! > 0) uploadPhotos(selectList) { imageList ->
                if (selectList.size == imageList.size) {
                    imgList = imageList
                    onSubmit(imageList)
                }else showToast(this, "上传图片失败")
            } else onSubmit()
        }
    }


    var imgList:ArrayList<String> ?= null
    fun onSubmit(images: List<String>? = null) {
        var imgStr = ""
        if (images.listIsNotEmpty()) {
            val bodyList = ArrayList<ImgBean>()
            images!!.forEach {
                bodyList.add(ImgBean(it))
            }
            // Serializes the images to a JSON array and escapes every double quote, so the array
            // can sit as a string value inside the outer JSON body. With no images the field is
            // sent empty.
            imgStr = JsonUtils.toJson(bodyList).replace("\"", "\\\"")
        }
        val body = HttpBody.getBody()
                .add("fine_id", fineId)
                .add("shop_id", AppData.getShopId())
                .add("appeal_certificate_name", mContentEdit.text.toString().trim())
                .add("appeal_certificate_img", imgStr)
        // A null reply counts as failure; any non-null reply is treated as accepted.
        requestService(this, getService().addShopReputationAppeal(body.toJson())) {
            if (it != null) paySuccess()
            else showToast(this, "失败")
        }
    }


    var mType = 0

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.d("requestCode=$requestCode, resultCode=$resultCode, data=$data")
    }

    // Only code 0 finishes the screen; any other code is ignored.
    override fun onWxPaySuccess(code: Int) {
        when (code) {
            0 -> paySuccess()
        }
    }

    private fun paySuccess() {
        showToast(this, "提交成功，等待后台审核")
        // The caller receives RESULT_OK when start launched this screen from an Activity context.
        setResult(RESULT_OK)
        finish()
    }

    override fun layoutId(): Int = R.layout.activity_fine_appeal

    companion object {
        const val TYPE_ADD = 0
        const val TYPE_EDIT = 1

        fun start(context: Context, type: Int = TYPE_ADD, problemBean: String? = null, request: Int = 0) {
            val intent = Intent(context, FineAppealActivity::class.java)
                    .putExtra(Constants.BUNDLE_DATA, problemBean)
                    .putExtra(Constants.BUNDLE_TYPE, type)
            // With an Activity context the screen is started for a result under the given request
            // code, which defaults to 0. Any other context starts it without a result.
            if (context is Activity) context.startActivityForResult(intent, request)
            else context.startActivity(intent)
        }

    }
}
