/*
 * Lets the user send feedback text with optional pictures to the server. A publish tap is
 * debounced and needs at least 10 non-blank characters. It then either posts the text straight
 * away or first uploads every picture in the shared selectList on a background thread. The upload
 * thread passes the resulting URLs to the handler, which turns them into ImgBean JSON and calls
 * postIdealDataToWeb. That request's callbacks hide the loading dialog and finish the screen with
 * result -1 when the server accepts the feedback.
 */
package com.drarolix.lkhuimeiapp.ui.publish

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import com.luck.picture.lib.tools.SdkVersionUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.api.UrlConstant
import com.drarolix.lkhuimeiapp.mvp.model.bean.BaseBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.ImgBean
import com.drarolix.lkhuimeiapp.showToast
import com.drarolix.lkhuimeiapp.utils.JsonUtils
import com.drarolix.lkhuimeiapp.utils.Logger
import com.drarolix.lkhuimeiapp.utils.UploadUtil
import com.drarolix.lkhuimeiapp.utils.selectPictuteFromPictureSelector
import kotlinx.android.synthetic.main.activity_feedback.*
import org.json.JSONObject

/**
 * 帮助与反馈
 */
class FeedbackActivity : BasePublishActivity() {
	companion object {
		fun start(context: Context) {
			context.startActivity(Intent(context, FeedbackActivity::class.java))
		}
	}

	override fun layoutId(): Int {
		return R.layout.activity_feedback
	}

	override fun onAddPicClick() {
		selectPictuteFromPictureSelector(this, selectList)
	}

	override fun initView() {
		super.initView()
		setTitle("问题反馈")
	}

	override fun initListener() {
		super.initListener()
		//内容最多240字
		mContentEdit.addTextChangedListener(object : TextWatcher {
			override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
				// The counter shows the raw length, spaces included, while publishing checks the
				// trimmed text; for example, 12 spaces show "12/240" but are rejected.
				tv_text_length.text = "${s!!.length}/240"
			}

			override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
			}

			override fun afterTextChanged(s: Editable?) {
			}
		})
		//发布
		mBtnPublish?.setOnClickListener {
			// Taps within 500 ms of the last accepted tap are ignored, and only accepted taps move
			// mLastTime.
			if ((System.currentTimeMillis() - mLastTime) < 500) return@setOnClickListener
			mLastTime = System.currentTimeMillis()
			//文字+图片
			val content = findViewById<EditText>(R.id.mContentEdit).text.toString()
			// For example, "  hello  " trims to 5 characters, so the edit field's hint is shown as
			// a toast instead of sending.
			if (content.trim().length < 10) {
				showToast(findViewById<EditText>(R.id.mContentEdit).hint)
				return@setOnClickListener
			}
			if (selectList.size > 0) {
				transResoureToUrl()
			}
			else {
				// Without pictures, an empty string is sent as opinion_img.
				postIdealDataToWeb("")
			}
		}
	}

	/**
	 * 将指定图片转成文件地址
	 */
	private fun transResoureToUrl() {
		// Only the first selected item's mime type is checked; the loading dialog is opened before
		// the upload thread starts, so it stays visible while the thread runs.
		if (selectList[0].mimeType == "image/png" || selectList[0].mimeType == "image/jpeg"|| selectList[0].mimeType == "image/jpg" || selectList[0].mimeType == "image/bmp" || selectList[0].mimeType == "image/gif"|| selectList[0].mimeType == "image/webp") {
			val dialog = showLoadingDialog("上传中...")
			dialog.setOnCancelListener {

			}
			uploadImgsToWeb()
		}
	}

	private fun uploadImgsToWeb() {
		// Uploads run on a new thread, which touches no views and hands its result to the handler
		// instead.
		Thread(Runnable {
			val imgList: MutableList<String> = ArrayList<String>()
			for (i in selectList.indices) {
				val up: UploadUtil = UploadUtil()
				var picUrl = ""
				Logger.d(SdkVersionUtils.isQ().toString() + "  CompressPath:" + selectList[i].getCompressPath() + "  Path:" + selectList[i].getPath())
				// On Android Q and later, the compressed path is uploaded; otherwise, the original
				// path is.
				if (SdkVersionUtils.isQ()) {
					picUrl = up.uploadPicToWebServer(selectList[i].getCompressPath())
				}
				else {
					picUrl = up.uploadPicToWebServer(selectList[i].getPath())
				}
				// Empty URLs are dropped, so three selected pictures with one failed upload give
				// two ImgBean entries.
				if (!TextUtils.isEmpty(picUrl)) {
					imgList.add(picUrl)
				}
			}
			val message = Message()
			val data = Bundle()
			// The key "img_list" must match the one read in handleMessage.
			data.putStringArrayList("img_list", ArrayList(imgList))
			message.setData(data)
			handler.sendMessage(message)
		}).start()
	}

	/**
	 * Created while the activity is constructed, so handleMessage runs on that thread's looper,
	 * where views and the request can be used.
	 */
	var handler: Handler = object : Handler() {
		override fun handleMessage(msg: Message) {
			super.handleMessage(msg)
			val data = msg.getData()
			val imgList: MutableList<String> = data.getStringArrayList("img_list") as MutableList<String>
			val imgBeanList = mutableListOf<ImgBean>()
			for (item in imgList) {
				imgBeanList.add(ImgBean(item))
			}
			// Each URL becomes one ImgBean in a JSON array, which is sent as opinion_img.
			postIdealDataToWeb(JsonUtils.toJson(imgBeanList))
		}
	}

	private fun postIdealDataToWeb(imgList: String) {
		Logger.d(imgList)
		val params = HttpBody.getBody().apply {
			add("opinion_user_id", AppData.userId)//用户id
			add("opinion_content", findViewById<EditText>(R.id.mContentEdit).text.toString())//反馈内容
			add("opinion_img", imgList)//反馈图片
		}
		// The whole parameter map travels as one JSON string in the "mapStr" query parameter.
		val jsonObject = JSONObject(params)
		OkGo.get<String>(UrlConstant.URL_PUBLISH_FEEDBACK)
			.tag(this)
			.params("mapStr", jsonObject.toString())
			.execute(object : StringCallback() {
				override fun onSuccess(response: Response<String>) {
					hideLoadingDialog()
					val baseBean: BaseBean<*> = JsonUtils.fromJson(response.body(), BaseBean::class.java)
					// -1 is Activity.RESULT_OK for the caller.
					if (baseBean.isOK) {
						showToast("反馈成功")
						setResult(-1)
						finish()
					}
					else {
						showToast(baseBean.getInfo())
					}
				}

				// hideLoadingDialog is called on every outcome, even when no dialog was opened
				// because there were no pictures.
				override fun onError(response: Response<String>?) {
					super.onError(response)
					hideLoadingDialog()
					showToast("反馈失败")
				}
			})
	}

}
