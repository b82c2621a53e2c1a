/*
 * Lets the user compose a community post with text plus either up to nine pictures or one video,
 * and submits it for review, either as a new post or as an edit of an existing one. Publishing
 * runs in stages: the click handler routes to transResoureToUrl, which uploads media (a video
 * through OkGo/Rx, pictures on a background thread that reports back through handler), and each
 * path ends in postIdealDataToWeb, which picks the endpoint. The selection, topic, class and post
 * type held in fields are shared across these stages, and inspectSubmitBtn recomputes whether the
 * publish button is enabled from that state.
 */
package com.drarolix.lkhuimeiapp.ui.publish

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.TextView

import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.tools.SdkVersionUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.lzy.okrx2.adapter.ObservableBody
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.api.UrlConstant
import com.drarolix.lkhuimeiapp.extension.textIsEmpty
import com.drarolix.lkhuimeiapp.extension.textIsNotEmpty
import com.drarolix.lkhuimeiapp.fromJsonImgToStringList
import com.drarolix.lkhuimeiapp.mvp.model.bean.BaseBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.ImgBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.PostBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.UploadVideoBean
import com.drarolix.lkhuimeiapp.net.getService
import com.drarolix.lkhuimeiapp.net.requestService
import com.drarolix.lkhuimeiapp.showToast
import com.drarolix.lkhuimeiapp.utils.FileUtil
import com.drarolix.lkhuimeiapp.utils.JsonUtils
import com.drarolix.lkhuimeiapp.utils.Logger
import com.drarolix.lkhuimeiapp.utils.UploadUtil
import com.drarolix.lkhuimeiapp.utils.okgo.JsonCallBack
import com.drarolix.lkhuimeiapp.utils.selectAlbumFromVideoSelector
import com.drarolix.lkhuimeiapp.utils.selectPictuteFromPictureSelector
import com.drarolix.lkhuimeiapp.utils.storage.StorageUtil
import com.drarolix.lkhuimeiapp.visible

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_publish_post.*

import java.io.File

class PublishActivity : BasePublishActivity() {
    /**
     * Compared against TYPE_TEXT (0) and TYPE_VIDEO (1); read from the launching intent and
     * defaults to text.
     */
    var post_type = 0
    var topicId: String? = null
    var topic: String? = null
    var imgList: ArrayList<String>? = null
    var classId: String? = null
    var className: String? = null
    /**
     * initData only ever sets TYPE_ADD or TYPE_EDIT, depending on whether a PostBean arrived in
     * the intent.
     */
    var operationType : Int = 0
    var postBean : PostBean?=null
    var localVideoDuration : Long= 0
    /**
     * Kept so the cancel dialog during a video upload can dispose the pending request.
     */
    private var videoDisposable: Disposable? = null

    override fun layoutId(): Int {
        return R.layout.activity_publish_post
    }

    /**
     * Text posts allow up to 9 pictures; video posts allow one item with maxSecond passed as 61 to
     * the video selector.
     */
    override fun onAddPicClick() {
        if (post_type == TYPE_TEXT) {
            setSelectMax(9)
            selectPictuteFromPictureSelector(this, selectList)
        } else if (post_type == TYPE_VIDEO) {
            setSelectMax(1)
            selectAlbumFromVideoSelector(this, selectList, maxSecond = 61)
        }
    }

    override fun initData() {
        super.initData()
        post_type = intent.getIntExtra(Constants.BUNDLE_TYPE, TYPE_TEXT)
        topic = intent.getStringExtra(Constants.BUNDLE_TOPIC)
        topicId = intent.getStringExtra(Constants.BUNDLE_TOPIC_ID)
        postBean = intent.getSerializableExtra(Constants.BUNDLE_DATA) as PostBean?
        Logger.d(postBean)
        // Any serialized PostBean in the intent switches the screen into edit mode, which later
        // prefills the form in setPostUI.
        operationType = if(postBean==null) TYPE_ADD else TYPE_EDIT
    }

    override fun onResume() {
        super.onResume()
        inspectSubmitBtn()
    }

    override fun initView() {
        super.initView()

        // 话题
        if (topic != null) {
            // Launching from a topic shows the topic wrapped in # signs and hides the class
            // button.
            btn_topic.text = "#$topic#"
            btn_type.visible(false)
        }
        when(operationType){
            TYPE_ADD->{setTitle("发布")}
            TYPE_EDIT->{setTitle("编辑")
                setPostUI()
            }
            TYPE_SEE->{
                setTitle("审核中")
                setPostUI()
                btn_type.isEnabled = false
                mContentEdit.isEnabled = false
                adapter?.setEnabled(false)
                mBtnPublish.isEnabled=false
            }
        }

    }

    /**
     * Refills the class, the text and the picture grid from the PostBean being edited, then
     * re-checks the publish button.
     */
    private fun setPostUI() {
        postBean?.let {
            classId = it.class_id.toString()
            className = it.class_name
            className?.let { btn_type.text = className }
            mContentEdit.setText(it.post_content)
            imgList = ArrayList()
            imgList?.addAll(it.post_img.fromJsonImgToStringList())
            Logger.d(imgList)
            // Saved image URLs are wrapped as LocalMedia with path and an image MIME type set, so
            // the MIME-type check on publish treats them as images.
            imgList?.forEach {
                val media=LocalMedia()
                media.path=it
                media.mimeType="image/jpeg"
                selectList.add(media)
            }
            adapter?.notifyDataSetChanged()
            inspectSubmitBtn()

        }
    }

    /**
     * Enables publish from the current state: a topic needs text or media; a text post also needs
     * a class; a video post needs text, media and a class. For example, a text post with 3
     * pictures, an empty text box and no class stays disabled until a class is picked.
     */
    override  fun inspectSubmitBtn() {
        // 是话题
        if (topic.textIsNotEmpty()) {
            mBtnPublish.isEnabled = !mContentEdit.text.isNullOrEmpty() || selectList.isNotEmpty()
        } else {
            // 不是话题
            if (post_type == TYPE_TEXT) {
                mBtnPublish.isEnabled = (!mContentEdit.text.isNullOrEmpty() || selectList.isNotEmpty()) && classId.textIsNotEmpty()
            } else {
                mBtnPublish.isEnabled = !mContentEdit.text.isNullOrEmpty() && selectList.isNotEmpty() && classId.textIsNotEmpty()
            }
        }
    }

    override fun initListener() {
        super.initListener()

        mContentEdit.addTextChangedListener(object : TextWatcher {


            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Shows how many of the 500 characters remain, e.g. 120 typed characters display
                // "380字".
                tv_text_length.text = "${500 - mContentEdit.text.length}字"
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {}
        })

        // Any click within 1000 ms of the previous one is ignored, and it also restarts the
        // window. Clicks at 0, 600 and 1400 ms run only the first, because 1400 − 600 = 800 <
        // 1000.
        mBtnPublish?.setOnClickListener {
            if (System.currentTimeMillis() - mLastTime < 1000) {
                mLastTime = System.currentTimeMillis()
                return@setOnClickListener
            }
            mLastTime = System.currentTimeMillis()

            if (selectList.size > 0) {
                transResoureToUrl()
            } else {
                // With nothing selected the post is sent straight away as text, with an empty
                // cover and image list.
                postIdealDataToWeb("", "", "",TYPE_TEXT)
            }

        }
        btn_type.setOnClickListener {
            // The chosen class comes back through onActivityResult under REQUESTCODE_CLASS.
            CommunityClassActivity.start(mContext as Activity,post_type, classId,REQUESTCODE_CLASS)
        }
    }

    /**
     * Created on the main thread, so uploadImgsToWeb's worker thread can hand its results back
     * here for UI work and the post request.
     */
    var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val bundle = msg.data
            // The list can be empty when every upload failed; that case is reported and nothing
            // is posted.
            val list = bundle.getStringArrayList("img_list")!!
            if (list.isEmpty()) {
                hideLoadingDialog()
                mBtnPublish.isEnabled = true
                showToast(this@PublishActivity, "上传失败")
                return
            }
            val bodyList=ArrayList<ImgBean>()
            list.forEach {
                bodyList.add(ImgBean(it))
            }

            // The ImgBean list is serialized to JSON, and every double quote is then escaped (`"`
            // becomes `\"`) before it is sent as post_img. The first uploaded URL doubles as the
            // cover.
            var temp = JsonUtils.toJson(bodyList)
            temp = temp.replace("\"", "\\\"")
            postIdealDataToWeb(list.get(0), temp, "",post_type)
        }
    }

    /**
     * Only the first selected item's MIME type decides the path: anything outside the listed image
     * types is treated as a video. The saved pictures added in setPostUI carry "image/jpeg", so
     * they follow the picture path.
     */
    private fun transResoureToUrl() {
        if (selectList.get(0).mimeType != "image/png"
                && selectList.get(0).mimeType != "image/jpeg"
                && selectList.get(0).mimeType != "image/jpg"
                && selectList.get(0).mimeType != "image/bmp"
                && selectList.get(0).mimeType != "image/gif"
                && selectList.get(0).mimeType != "image/webp") {
            // Cancelling the dialog asks for confirmation, then stops the video upload and closes
            // the screen.
            showLoadingDialog("上传中...").setOnCancelListener { showTipDialog("中断上传", "确定中断上传？", { mBtnPublish.isEnabled = true
                videoDisposable?.dispose()
                finish()
            }) }

            // On Android Q and later the video's realPath is checked and uploaded; below Q, path
            // is used. When StorageUtil.isInvalidVideoFile returns false, a toast naming the file
            // extension is shown and the button is re-enabled.
            if (SdkVersionUtils.isQ()) {
                if (StorageUtil.isInvalidVideoFile(selectList[0].realPath)) {
                    uploadVideo(File(selectList.get(0).realPath))
                } else {
                    mBtnPublish.isEnabled = true
                    hideLoadingDialog()
                    var extensionName: String = FileUtil.getExtensionName(selectList.get(0).path)
                    var toastStr = getString(R.string.no_support_format)
                    toastStr = String.format(toastStr, extensionName)
                    showToast(this, toastStr)
                }
            } else {
                if (StorageUtil.isInvalidVideoFile(selectList.get(0).path)) {
                    uploadVideo(File(selectList.get(0).path))
                } else {
                    hideLoadingDialog()
                    var extensionName: String = FileUtil.getExtensionName(selectList.get(0).path)
                    var toastStr = getString(R.string.no_support_format)
                    toastStr = String.format(toastStr, extensionName)
                    showToast(this, toastStr)
                    mBtnPublish.isEnabled = true
                }
            }
        } else {
            // Cancelling the picture-upload dialog only re-enables the button; the upload thread
            // keeps running.
            showLoadingDialog("上传中...").setOnCancelListener { mBtnPublish.isEnabled = true }

            uploadImgsToWeb()
        }
    }
    /**
     * Reads the video's width and height with MediaMetadataRetriever, then uploads the file as
     * multipart. On success it posts with the returned poster as the cover and the returned URL as
     * the video. A failed result or a request error re-enables the button and closes the dialog.
     */
    fun uploadVideo(file:File?){
        val retr = MediaMetadataRetriever()
        retr.setDataSource(file?.getPath())
        val width: String = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
        val height: String = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
        val rotation: String = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
        // toLong throws if the duration metadata cannot be parsed.
        val duration = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION).toLong()

        videoDisposable = OkGo.post<BaseBean<UploadVideoBean>>(UrlConstant.URL_UPLOADING_VIDEO)
                .params("video", file)
                .isMultipart(true)
                .converter(object : JsonCallBack<BaseBean<UploadVideoBean>>() {
                    override fun onSuccess(response: Response<BaseBean<UploadVideoBean>>?) {}
                })
                .adapt(ObservableBody())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    val resultBean = it!!
                    if (resultBean.isOK()) {
                        localVideoDuration = FileUtil.getLocalVideoDuration(file?.absolutePath)
                        Logger.d("localVideoDuration=$localVideoDuration")
                        postIdealDataToWeb(resultBean.data.poster, "", resultBean.data.url,TYPE_VIDEO,width,height)
                    } else {
                        showToast(this, resultBean.info)
                        hideLoadingDialog()
                        mBtnPublish.isEnabled = true
                    }
                },{
                    mBtnPublish.isEnabled = true
                    hideLoadingDialog()
                    showError("上传失败", 0)

                })
    }
    /**
     * Uploads each selected picture one after another on a new thread. Paths for which
     * uploadPicToWebServer returns an empty string are dropped, so the list sent to handler may be
     * shorter than the selection, or empty.
     */
    private fun uploadImgsToWeb() {
        Thread(Runnable {
            var list = ArrayList<String>()
            for (i in 0..selectList.size - 1) {
                val uploadUtil = UploadUtil()
                var imgPath = ""
                Logger.d(SdkVersionUtils.isQ().toString()+"  CompressPath:"+selectList[i].compressPath+"  Path:"+ selectList[i].path)
                if (SdkVersionUtils.isQ()) {
                    // On Q the compressed copy is preferred, falling back to the original path
                    // when it is empty.
                    var temp = selectList[i].compressPath
                    if (TextUtils.isEmpty(temp)) {
                        temp = selectList[i].path
                    }
                    imgPath = uploadUtil.uploadPicToWebServer(temp)
                } else {
                    imgPath = uploadUtil.uploadPicToWebServer(selectList[i].path)
                }

                if (!TextUtils.isEmpty(imgPath)) {
                    list.add(imgPath)
                }
            }
            val message = Message()
            val bundle = Bundle()
            bundle.putStringArrayList("img_list", list)
            message.data = bundle
            handler.sendMessage(message)
        }).start()
    }


    // type 0 图文，1 视频
    private fun postIdealDataToWeb(post_cover: String, imgList: String, videoUrl: String, type: Int,post_video_width: String="",post_video_height: String="") {
        var observable: Observable<BaseBean<Any>>
        Logger.d(imgList)
        // A text post without pictures needs at least 10 characters after trimming; otherwise it
        // returns after the toast without sending anything.
        if (TYPE_TEXT == type && imgList.textIsEmpty()) {
            //内容长度限制
            val postContent = mContentEdit.text.toString()
            if (postContent.trim().length < 10) {
               showToast(this,"发布帖子内容不能少于10个字")
                return
            }
        }

        // 是话题
        if (topic.textIsNotEmpty()) {
            // A topic post sends the same trimmed text and image JSON both as post fields and as
            // comment fields. Whenever a topic is set, this endpoint is used whatever the type.
            observable = getService().addCommunityPostTopic(HttpBody.getBody()
                    .add("topic_id", topicId)
                    .add("post_content", mContentEdit.text.toString().trim())
                    .add("post_img", imgList)
                    .add("comment_detail", mContentEdit.text.toString().trim())
                    .add("comment_img", imgList)
                    .add("class_id",classId)
                    .toJson())
        } else {
            // The type argument, not post_type, picks the endpoint. The no-media click path passes
            // TYPE_TEXT even for a video post.
            when (type) {
                TYPE_TEXT ->
                    observable = getService().addCommunityPost(HttpBody.getBody()
                            .add("post_content", mContentEdit.text.toString().trim())
                            .add("post_img", imgList)
                            .add("class_id",classId)
                            .toJson())
                //视频类型
                else ->
                    observable = getService().addCommunityVideo(HttpBody.getBody()
                            .add("post_content", mContentEdit.text.toString().trim())
                            .add("video_img", videoUrl)
                            .add("video_cover", post_cover)
                            .add("class_id",classId)
                            .toJson())
            }
        }
        // On success the screen returns RESULT_OK and closes. Any failure re-enables the button,
        // shows a toast and keeps the screen open.
        requestService(this,observable,{
            showToast(this,"提交成功，等待审核")
            mBtnPublish.isEnabled = true
            hideLoadingDialog()
            setResult(Activity.RESULT_OK)
            finish()
        },{ code, msg ->
            mBtnPublish.isEnabled = true
            hideLoadingDialog()
            showToast(this,"发布失败")
        })

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.d("requestCode=$requestCode, resultCode=$resultCode, data=$data")
        // Stores the class picked in CommunityClassActivity. The button state is not re-checked
        // here; onResume, which runs after this when the screen returns to the foreground, calls
        // inspectSubmitBtn.
        when (resultCode) {
            Activity.RESULT_OK -> when (requestCode) {
                REQUESTCODE_CLASS -> {
                    classId = data?.getStringExtra(Constants.BUNDLE_ID)
                    className = data?.getStringExtra(Constants.BUNDLE_NAME)
                    className?.let { btn_type.text = className }
                }
            }
        }
    }

    companion object {
        /**
         * TYPE_ADD/TYPE_TEXT share 0 and TYPE_EDIT/TYPE_VIDEO share 1. The first of each pair is
         * compared with operationType and the second with post_type, so they must not be swapped.
         */
        const val TYPE_ADD = 0
        val TYPE_TEXT = 0
        val TYPE_VIDEO = 1
        const val TYPE_EDIT = 1
        const val TYPE_SEE = 2
        val REQUESTCODE_CLASS = 66

        /**
         * An Activity context starts this screen for a result with requestCode, which defaults to
         * 0. Any other context uses a plain startActivity. The operationType parameter is not put
         * into the intent; the mode comes from whether postBean is null.
         */
        fun start(context: Context, type: Int, topicId: String? = null, topic: String? = null,requestCode:Int = 0 ,operationType : Int = TYPE_ADD, postBean:PostBean? = null) {
            val intent = Intent(context, PublishActivity::class.java)
                    .putExtra(Constants.BUNDLE_TYPE, type)
                    .putExtra(Constants.BUNDLE_TOPIC, topic)
                    .putExtra(Constants.BUNDLE_TOPIC_ID, topicId)
                    .putExtra(Constants.BUNDLE_DATA, postBean)

            when (context) {
                is Activity -> context.startActivityForResult(intent, requestCode)
                else -> context.startActivity(intent)
            }
        }
    }
}
