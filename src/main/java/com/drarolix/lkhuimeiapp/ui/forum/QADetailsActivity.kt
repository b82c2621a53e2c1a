/*
 * Shows the details of one Q&A problem. The problem id arrives as an intent extra, and a
 * QADetailsFragment loads and renders the content. Each time the fragment reports new data, the
 * activity copies the problem bean and redraws the bottom bar. From that bar a user can send an
 * answer, share, like or collect. Like and collect change the local bean only after the server
 * call succeeds, then redraw through updateUI, so problemBean is the state every handler reads.
 */
package com.drarolix.lkhuimeiapp.ui.forum

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo

import com.google.gson.JsonObject
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.checkLogin
import com.drarolix.lkhuimeiapp.extension.listIsNotEmpty
import com.drarolix.lkhuimeiapp.mvp.model.bean.ProblemBean
import com.drarolix.lkhuimeiapp.net.getService
import com.drarolix.lkhuimeiapp.net.requestLike
import com.drarolix.lkhuimeiapp.net.requestService
import com.drarolix.lkhuimeiapp.setDrawableRes
import com.drarolix.lkhuimeiapp.setTextColorRes
import com.drarolix.lkhuimeiapp.showToast
import com.drarolix.lkhuimeiapp.utils.Logger
import com.drarolix.lkhuimeiapp.view.dialog.ShareDialog
import kotlinx.android.synthetic.main.activity_qa_details.*

class QADetailsActivity : BaseActivity() {
    // Null until the fragment's listener first fires, so until then the share, like and collect
    // buttons do nothing; the like and collection toggles change this object in place.
    var problemBean: ProblemBean? = null

    // Falls back to 0 when the intent has no id; it is also sent as problem_id with each answer.
    private var problemId = 0

    override fun layoutId(): Int {
        return R.layout.activity_qa_details
    }

    override fun initView() {
        setTitle("问答详情")
        problemId = intent.getIntExtra(Constants.BUNDLE_ID,0)
        val instance = QADetailsFragment.getInstance(problemId)
        // On every data change from the fragment, the bar is rebuilt from the new problemMap.
        instance?.onDataChangeListener = {
            problemBean = it.problemMap
            updateUI()
        }
        addFragment(R.id.mContainer, instance)
    }

    override fun initListener() {
        super.initListener()

        // Only the IME send action is handled. Every path returns false, so the editor's default
        // action handling still runs.
        mCommentEdit.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                closeKeyBord(mCommentEdit)
                val content = mCommentEdit.text.toString().trim()
                // The text is trimmed first, so input made only of spaces counts as empty and
                // shows the prompt toast.
                if (content.isEmpty()) {
                    showToast("请输入你要回复的内容")
                } else {
                    // When checkLogin returns true, the answer is not sent.
                    if (checkLogin(this)) return@setOnEditorActionListener false
                    requestSendComment(content)
                }
                false
            }
            false
        }


        btn_share.setOnClickListener {
            // The share image stays empty when the problem has no images; otherwise it is the URL
            // of the first image.
            var avatar = ""
            val problemBean = problemBean
            if (problemBean != null) {
                if (listIsNotEmpty(problemBean.dynamict_imgList)) {
                    avatar = problemBean.dynamict_imgList?.get(0)?.url!!
                }
                ShareDialog(mContext).show(14,problemBean.problem_id.toString(),problemBean.user_nickname!!,avatar,problemBean.problem_content)
            }
        }
        btn_zan.setOnClickListener { v ->
            problemBean?.let { requestLike(v, it) }
        }
        btn_collection.setOnClickListener { v ->
            problemBean?.let { requestCollection(v, it) }
        }
    }

    fun updateUI() {
        problemBean?.let {
            btn_zan.text = it.problem_like.toString()
            // The flag is a string, and only exactly "1" counts as liked, so null or any other
            // value shows the unliked icon and color.
            val isLike = "1" == problemBean?.is_like
            btn_zan.setDrawableRes(
                    if (isLike) R.drawable.ic_like_s else R.drawable.ic_like_n_black,
                    position = 3
            )
            btn_zan.setTextColorRes(if (isLike) R.color.colorPrimary else R.color.text_title)

            btn_collection.text = it.problem_collection.toString()
            val isCollection = "1" == problemBean?.is_collection
            btn_collection.setDrawableRes(
                    if (isCollection) R.drawable.ic_collection_s else R.drawable.ic_collection_n,
                    position = 3
            )
            btn_collection.setTextColorRes(if (isCollection) R.color.colorPrimary else R.color.text_title)

            btn_share.text = it.problem_share.toString()
        }
    }

    private fun requestSendComment(content: String) {

        val jsonObject = JsonObject()
        jsonObject.addProperty("user_id", AppData.userId)
        jsonObject.addProperty("problem_id", problemId)
        jsonObject.addProperty("answer_detail", content)
        // The image list is sent as the text "[]", a JSON array written as a string, not as a
        // nested array.
        jsonObject.addProperty("answer_img", "[]")

        requestService(
                getService().addMyProblemAnswer(jsonObject.toString())
        ) {
            // A successful answer only clears the input; the fragment's content is not refreshed
            // here.
            mCommentEdit.setText("")
            showToast("回答成功，等待后台审核")
        }
    }

    // This private overload calls the imported top-level requestLike, which takes five arguments.
    // The like count and flag change locally only in its success callback.
    private fun requestLike(v: View,postBean: ProblemBean?) {
        if (postBean == null) {
            Logger.e("mPostBean is null")
            return
        }
        if (checkLogin(this)) return
        requestLike(
                this,
                v,
                Constants.type_like_qa,
                postBean.problem_id
        ){
            postBean.togglePostLike()
            updateUI()
        }
    }

   private fun requestCollection(view: View, postBean: ProblemBean?) {
        if (checkLogin(this)) return
        // The button is disabled while the request runs to block repeated taps; both the success
        // and error callbacks enable it again.
        view.isEnabled = false
        requestService(
                // type 3: Q&A
                getService().communityCollection(HttpBody.getBody().add("type", 3).add("join_id", postBean?.problem_id).toJson()),
                successListener = {
                    view.isEnabled = true
                    postBean?.togglePostCollection()
                    updateUI()
                },
                errorListener = { _, _ -> view.isEnabled = true }
        )
   }

    override fun initData() {
    }

    override fun start() {

    }

    companion object {

        /**
         * Opens the screen for one problem by passing its id under Constants.BUNDLE_ID, which
         * initView reads back.
         */
        fun start(context: Context, problem_id: Int) {
            context.startActivity(Intent(context, QADetailsActivity::class.java).putExtra(Constants.BUNDLE_ID, problem_id))
        }

    }
}
