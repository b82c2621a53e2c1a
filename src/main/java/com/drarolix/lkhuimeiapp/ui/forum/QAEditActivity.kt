/*
 * Screen for posting a new forum question or editing an existing one, with a category, a reward
 * sum, text and up to nine pictures, followed by payment. start passes the mode and an optional
 * ProblemBean; initData reads them, and initView fills the form in edit mode. The listeners
 * collect the category through an activity result, the sum through a dialog, and the text;
 * publishing uploads the pictures, then sends an add or edit request. A successful request either
 * finishes at once or opens the payment dialog, and every payment success path ends in paySuccess,
 * which returns RESULT_OK.
 */
package com.drarolix.lkhuimeiapp.ui.forum

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import androidx.core.content.ContextCompat
import com.luck.picture.lib.entity.LocalMedia
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.api.UrlConstant
import com.drarolix.lkhuimeiapp.extension.listIsNotEmpty
import com.drarolix.lkhuimeiapp.extension.textIsNotEmpty
import com.drarolix.lkhuimeiapp.fromJsonImgToStringList
import com.drarolix.lkhuimeiapp.showToast
import com.drarolix.lkhuimeiapp.mvp.model.bean.ImgBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.ProblemBean
import com.drarolix.lkhuimeiapp.net.getService
import com.drarolix.lkhuimeiapp.net.requestService
import com.drarolix.lkhuimeiapp.ui.publish.BasePublishActivity
import com.drarolix.lkhuimeiapp.ui.publish.CommunityClassActivity
import com.drarolix.lkhuimeiapp.ui.publish.PublishActivity
import com.drarolix.lkhuimeiapp.ui.web.WebActivity
import com.drarolix.lkhuimeiapp.utils.JsonUtils
import com.drarolix.lkhuimeiapp.utils.Logger
import com.drarolix.lkhuimeiapp.utils.selectPictuteFromPictureSelector
import com.drarolix.lkhuimeiapp.view.dialog.PayTypeDialog
import com.drarolix.lkhuimeiapp.view.dialog.QASumDialog
import kotlinx.android.synthetic.main.activity_publish_qa.*

/**
 * 发布问题
 */
class QAEditActivity: BasePublishActivity(){

    companion object {
        const val TYPE_ADD = 0 //添加问题
        const val TYPE_EDIT = 1 //编辑问题
        val REQUESTCODE_CLASS = 66 //请求发布分类

        /**
         * From an Activity the screen is started for a result with requestCode (default 0), so the
         * caller can see the RESULT_OK set by paySuccess; from any other context it is started
         * plainly and no result comes back.
         */
        fun start(context: Context, type: Int = TYPE_ADD, problemBean: ProblemBean? = null, requestCode: Int = 0) {
            val intent = Intent(context, QAEditActivity::class.java)
                    .putExtra(Constants.BUNDLE_DATA, problemBean)
                    .putExtra(Constants.BUNDLE_TYPE, type)
            if(context is Activity){
                context.startActivityForResult(intent, requestCode)
            }else
                context.startActivity(intent)
        }
    }

    var mQASumDialog: QASumDialog ? = null //选择悬赏礼金
    // Zero means no sum has been chosen, and the publish button stays disabled while it is zero.
    var mSum = 0 //悬赏礼金数量
    var classId: String? = null //问题分类id
    var className: String? = null //问题分类名称
    var payTypeDialog: PayTypeDialog? = null
    // Holds the picture URLs returned by a successful upload, or, in edit mode, the URLs parsed
    // from the stored question.
    var imgList:ArrayList<String>? = null
    var problemBean: ProblemBean? = null
    var problemId = 0 //问题id
    // Passed unchanged to PayTypeDialog.show.
    var payment_type = 3 // 支付方式

    var mType = TYPE_ADD

    override fun layoutId(): Int {
        return R.layout.activity_publish_qa
    }

    // 选择照片
    override fun onAddPicClick() {
        // Caps the picker at nine pictures in total.
        setSelectMax(9)
        selectPictuteFromPictureSelector(this, selectList)
    }

    override fun initData() {
        super.initData()
        mType = intent.getIntExtra(Constants.BUNDLE_TYPE, TYPE_ADD)
        // A missing extra gives null, and in edit mode the form then stays empty.
        problemBean = intent.getSerializableExtra(Constants.BUNDLE_DATA) as ProblemBean?
        Logger.d("type=$mType")
        Logger.d("problemBean=$problemBean")
    }

    override fun initView() {
        super.initView()
        when(mType){
            TYPE_ADD -> {
                setTitle("我要提问")

            }
            TYPE_EDIT -> {
                setTitle("编辑提问")
                Logger.d(problemBean)
                val _problemBean = problemBean
                if(_problemBean != null){
                    problemId = _problemBean.problem_id
                    classId = _problemBean.class_id
                    className = _problemBean.class_name
                    if(className != null) tv_value_type.text = className!!
                    mSum = _problemBean.problem_money
                    tv_value_sum.text = "${mSum}元"
                    tv_value_sum.setTextColor(ContextCompat.getColor(mContext, R.color.text_title))
                    mContentEdit.setText(_problemBean.problem_content)
                    Logger.d(_problemBean.problem_img)

                    // The stored picture JSON becomes a URL list, and each URL is wrapped in a
                    // LocalMedia so the shared adapter shows the existing pictures; on publish
                    // they go through uploadPhotos together with any new picks.
                    imgList = arrayListOf<String>()
                    imgList?.addAll(_problemBean.problem_img.fromJsonImgToStringList())
                    Logger.d(imgList)
                    imgList?.forEach {
                        val media = LocalMedia()
                        media.path = it
                        selectList.add(media)
                    }
                    adapter?.notifyDataSetChanged()
                    // Enabled only when there is text or at least one picture, a category id, and
                    // a non-zero sum. For example, empty text, one picture, a category and a sum
                    // of 10 enable it; the same with a sum of 0 does not.
                    mBtnPublish.isEnabled = !(mContentEdit.text.isNullOrEmpty() && selectList.isEmpty())
                            && classId.textIsNotEmpty() && mSum != 0
                }
            }
        }

    }

    // Recomputes the same enable rule used in initView so the button follows later changes to the
    // form.
    override fun inspectSubmitBtn() {
        mBtnPublish.isEnabled = (!(mContentEdit.text.isNullOrEmpty() && selectList.isEmpty())
                && classId.textIsNotEmpty() && mSum != 0)
    }

    override fun initListener() {
        super.initListener()

        btn_rule.setOnClickListener {
            WebActivity.start(mContext, UrlConstant.WEB_RULES_SET_MONEY)
        }
        // Opens the category picker for a result, passing the current classId so it can be
        // preselected.
        btn_type.setOnClickListener {
            //分类选择
            CommunityClassActivity.start(mContext as Activity,
                PublishActivity.TYPE_TEXT, classId, REQUESTCODE_CLASS)
        }
        btn_sum.setOnClickListener {
            showQASumDialog()
        }

        mContentEdit.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                //更新最大字数限制
                tv_text_length.text = "您还可以输入" + (500 - mContentEdit.text.length) + "字"
            }

            override fun afterTextChanged(s: Editable) {

            }
        })

        mBtnPublish?.setOnClickListener {
            // Any tap within 1000 ms of the previous tap is ignored, and it still resets the
            // timer, so rapid repeated tapping stays ignored until there is a one-second pause.
            if (System.currentTimeMillis() - mLastTime < 1000) {
                mLastTime = System.currentTimeMillis()
                return@setOnClickListener
            }
            mLastTime = System.currentTimeMillis()
            val size = selectList?.size ?: 0
            if(size > 0){
                uploadPhotos(selectList){
                    //照片上传成功后
                    if(selectList.size == it.size){
                        imgList = it
                        addCommunityProblem(it)
                    }else{
                        showToast(this@QAEditActivity, "上传图片失败")
                    }
                }
            }else{
                addCommunityProblem()
            }

        }

    }

    fun addCommunityProblem(list: List<String>? = null) {
        var imgs = ""
        // With no pictures, problem_img is sent as an empty string.
        if(listIsNotEmpty(list)) {
            val imgBeans:List<ImgBean> = list!!.map {
                ImgBean(it)
            }
            //json字符串双引号特殊处理，引号前加转义符号就行了
            imgs = JsonUtils.toJson(imgBeans).replace("\"", "\\\"")
        }
        val body = HttpBody.getBody()
                .add("class_id", classId) // 分类id
                .add("problem_money", mSum) // 悬赏礼金
                .add("problem_content", mContentEdit.text.toString().trim()) // 问题内容
                .add("problem_img", imgs) // 图片数组
        val observable = when(mType){
            TYPE_ADD -> {
                getService().addCommunityProblem(body.toJson())
            }
            else -> {
                // Only the edit request carries problem_id, and it must be added before toJson is
                // called.
                body.add("problem_id", problemId)
                getService().editCommunityProblem(body.toJson())
            }
        }
        // A null response shows a failure toast and leaves the form open for another try.
        requestService(observable){
            if(it != null){
                when(mType){
                    TYPE_ADD -> {
                        // Keeps the new id, because it is used as the join id for payment.
                        problemId = it.problem_id
                        showTipDialog(null, "提问成功，需要支付礼金${mSum}元", { dialog ->
                            showPayType(mSum.toDouble(), problemId.toString())
                        })
                    }
                    else -> {
                        // An edited question that is already paid (isPay == 1) finishes directly;
                        // otherwise the user is asked to pay mSum.
                        if(1 == problemBean?.isPay){
                            paySuccess()
                        }else
                        showTipDialog(null, "提问成功，需要支付礼金${mSum}元", { dialog ->
                            showPayType(mSum.toDouble(), problemId.toString())
                        })
                    }
                }
            }else{
                showToast(this, "发布失败")
            }
        }
    }


    /**
     * 选择悬赏礼金
     */
    fun showQASumDialog() {
        // The dialog and its listener are created once, and each later call reopens the dialog
        // with the current sum preselected.
        if (mQASumDialog == null) {
            mQASumDialog = QASumDialog(mContext)
            mQASumDialog?.setOnConfirmListener({
                mSum = it
                // Choosing 0 restores the grey placeholder, which also keeps publishing blocked.
                if (mSum == 0) {
                    tv_value_sum.text = "请选择"
                    tv_value_sum.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999))
                } else {
                    tv_value_sum.text = "${mSum}元"
                    tv_value_sum.setTextColor(ContextCompat.getColor(mContext, R.color.text_title))
                }
            })
        }
        mQASumDialog?.show(mSum)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.d("requestCode=$requestCode, resultCode=$resultCode, data=$data")
        // Cancelled or failed results are ignored, so the earlier category stays.
        if (resultCode != Activity.RESULT_OK) { return }
        when (requestCode) {
            PublishActivity.REQUESTCODE_CLASS -> {
                classId = data?.getStringExtra(Constants.BUNDLE_ID)
                className = data?.getStringExtra(Constants.BUNDLE_NAME)
                if(classId != null) tv_value_type.text = className!!
            }
        }
    }

    /**
     * 选择支付方式
     */
    internal fun showPayType(sum: Double, join_id: String) {
        // The dialog is reused, but both listeners are set again on every call, replacing the
        // previous ones; the pay-click listener does nothing.
        if (payTypeDialog == null) {
            payTypeDialog = PayTypeDialog(mContext)
        }
        payTypeDialog!!.setOnPayClickListener {
        }
        payTypeDialog!!.setOnPayBanlanceSuccessListener {
            //余额支付成功
            paySuccess()
        }
        payTypeDialog?.show(sum, join_id, payment_type)
    }

    // Only code 0 counts as a successful payment; any other code leaves the screen open.
    override fun onWxPaySuccess(code: Int) {
        if(code == 0) {
            paySuccess()
        }
    }

    // Dismisses the payment dialog, sets RESULT_OK for a caller that used startActivityForResult,
    // and closes the screen.
    private fun paySuccess(){
        payTypeDialog?.dismiss()
        showToast(this, "发布成功，等待后台审核")
        setResult(Activity.RESULT_OK)
        finish()
    }
}
