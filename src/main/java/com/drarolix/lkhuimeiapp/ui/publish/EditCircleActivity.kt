/*
 * Edits an existing circle. The circle passed in prefills the name, description and cover, and
 * publishing validates the fields and sends the changes to the server. The cover is kept as the
 * first entry of selectList. A path starting with "http" is posted directly. Any other path goes
 * through transResoureToUrl, which uploads it on a background thread, and the handler then passes
 * the returned URL to postIdealDataToWeb on the main thread. On success the screen sets RESULT_OK,
 * finishes and posts an EventBus event.
 */
package com.drarolix.lkhuimeiapp.ui.publish

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.Parcelable
import android.text.TextUtils

import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.tools.SdkVersionUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.api.UrlConstant
import com.drarolix.lkhuimeiapp.extension.textIsEmpty
import com.drarolix.lkhuimeiapp.mvp.model.bean.BaseBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.CircleTypeBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.MessageEvent
import com.drarolix.lkhuimeiapp.showToast
import com.drarolix.lkhuimeiapp.utils.JsonUtils
import com.drarolix.lkhuimeiapp.utils.Logger
import com.drarolix.lkhuimeiapp.utils.UploadUtil
import com.drarolix.lkhuimeiapp.utils.selectPhotoFromPictureSelector

import kotlinx.android.synthetic.main.activity_edit_circle.*

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class EditCircleActivity : BasePublishActivity() {

    var mData: CircleTypeBean.ListBean? = null

    companion object {
        fun start(context: Context, data: CircleTypeBean.ListBean) {
            context.startActivity(
                Intent(context, EditCircleActivity::class.java)
                    .putExtra(Constants.BUNDLE_DATA, data as Parcelable)
            )
        }
    }


    override fun layoutId() = R.layout.activity_edit_circle

    override fun onAddPicClick() {
        selectPhotoFromPictureSelector(this, selectList)
    }

    override fun initData() {
        super.initData()
        mData = intent.getParcelableExtra(Constants.BUNDLE_DATA)
        // Without circle data the screen closes, because the save request needs circle_id from it.
        if (null == mData) {
            Logger.e("请传入 mData")
            showToast(this, "编辑圈子失败")
            finish()
        }
    }

    override fun initView() {
        super.initView()
        setTitle("编辑圈子")
        mNameEdit.setText(mData?.circle_name)
        mContentEdit.setText(mData?.bz)
        // The existing cover URL becomes the first selected item. An unchanged cover therefore
        // takes the "http" branch on publish and is sent without being uploaded again.
        val localMedia = LocalMedia()
        localMedia.path = mData?.circle_img
        selectList.add(localMedia)
    }

    /**
     * This override is left empty, so nothing here changes the publish button's state; the checks
     * run when the button is clicked.
     */
    override fun inspectSubmitBtn() {}

    override fun initListener() {
        super.initListener()

        mBtnPublish?.setOnClickListener {
            // Clicks that come within 500 ms of the last accepted click are ignored. For example,
            // taps at 0 ms and 300 ms send the request only once.
            if (System.currentTimeMillis() - mLastTime < 500)
                return@setOnClickListener
            mLastTime = System.currentTimeMillis()

            val name = mNameEdit.text.toString()
            if (textIsEmpty(name.trim()))
            {
                showToast(this,mNameEdit.hint)
                return@setOnClickListener
            }
            val content = mContentEdit.text.toString()
            if (textIsEmpty(content.trim()))
            {
                showToast(this,mContentEdit.hint)
                return@setOnClickListener
            }

            if (selectList.size <= 0) {
                showToast(this,"请上传封面")
                return@setOnClickListener
            }
            // 有文件
            if (selectList.size > 0)
            {
                // A path beginning with "http" (which includes "https") is treated as already on
                // the server and posted as-is. A local path is uploaded first.
                if (selectList[0].path.startsWith("http")) {
                    postIdealDataToWeb(selectList[0].path)
                }else{
                    this.transResoureToUrl()
                }
            }else{
                postIdealDataToWeb(selectList[0].path)
            }
        }
    }

    /**
     * A Handler built without a Looper argument binds to the looper of the thread that creates the
     * activity, normally the main thread. That lets handleMessage show toasts and dismiss the
     * dialog after the upload thread finishes.
     */
    var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)

            // The key "img_list" must match the key used in uploadImgsToWeb.
            val urlList = msg.data.getStringArrayList("img_list")
            urlList?.run {
                if (isEmpty()) {
                    hideLoadingDialog()
                    showToast(this@EditCircleActivity, "上传失败")
                    return
                }
                // Only the first uploaded URL is used as the cover.
                postIdealDataToWeb(this[0])
            }
        }
    }

    private fun transResoureToUrl() {
        // Only these MIME types start an upload. For any other type nothing happens: no dialog
        // appears and no message is shown.
        if (selectList[0].mimeType == "image/png"
            || selectList[0].mimeType == "image/jpeg"
            || selectList[0].mimeType == "image/jpg"
            || selectList[0].mimeType == "image/bmp"
            || selectList[0].mimeType == "image/gif"
            || selectList[0].mimeType == "image/webp") {
            showLoadingDialog("上传中...").setOnCancelListener { }
            uploadImgsToWeb()
        }
    }

    private fun uploadImgsToWeb() {
        Thread(Runnable {
            val imgList = ArrayList<String>()

            // This runs off the main thread and uploads every entry in selectList one after
            // another, collecting the URLs the server returns.
            for (i in 0..selectList.size - 1) {
                val uploadUtil = UploadUtil()
                Logger.d(SdkVersionUtils.isQ().toString() + "  CompressPath:" + selectList[i].compressPath+ "  Path:" + selectList[i].path)
                // On Android Q and later the compressed file is uploaded; on earlier versions the
                // original path is uploaded.
                val forDataPath = if (SdkVersionUtils.isQ()) uploadUtil.uploadPicToWebServer(selectList[i].compressPath) else uploadUtil.uploadPicToWebServer(selectList[i].path)
                // Failed uploads are left out, so an empty list can come back; the handler reports
                // that as 上传失败.
                if (!TextUtils.isEmpty(forDataPath)) {
                    imgList.add(forDataPath)
                }
            }
            val msg = Message()
            val bundle = Bundle()
            bundle.putStringArrayList("img_list", imgList)
            msg.data = bundle
            handler.sendMessage(msg)
        }).start()
    }

    private fun postIdealDataToWeb(imgList:String) {
        Logger.d(imgList)

        val body = HttpBody.getBody()
        // Both name and description are trimmed, matching the checks done in the click handler.
        body.add("circle_id", mData!!.circle_id).add("circle_img", imgList).add("circle_name", mNameEdit.text.toString().trim()).add("bz", mContentEdit.text.toString().trim())
        // The body is cast to a Map and serialized as JSON, then sent as a single "mapStr" query
        // parameter on a GET request.
        val s = JSONObject(body as Map<*, *>).toString()
        OkGo.get<String>(UrlConstant.URL_PUBLISH_CIRCLE)
            .tag(this)
            .params("mapStr", s)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    // The dialog is dismissed here even on the direct "http" path, where no dialog
                    // was shown.
                    hideLoadingDialog()
                    val baseBean = JsonUtils.fromJson(response.body(), BaseBean::class.java)
                    if (baseBean.isOK) {
                        showToast(this@EditCircleActivity, "修改成功")
                        setResult(Activity.RESULT_OK)
                        finish()
                        // The event is posted after finish so other screens can refresh the edited
                        // circle.
                        EventBus.getDefault().post(MessageEvent(Constants.EVENT_BUS_EDIT_CIRCLE_CHANGE,""))
                    }else{
                        showToast(this@EditCircleActivity,baseBean.info)
                    }
                }

                // Network failures and callback errors end here; the dialog is closed so the user
                // can try again.
                override fun onError(response: Response<String>) {
                    super.onError(response)
                    hideLoadingDialog()
                    showToast(this@EditCircleActivity, "修改失败")
                }
            })

    }
}
