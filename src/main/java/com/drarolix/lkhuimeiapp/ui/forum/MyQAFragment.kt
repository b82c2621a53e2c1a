/*
 * Lists a user's questions, answers, drafts or collected questions as cards, and the type passed
 * to getInstance picks which one. requestLoadData uses that type to choose the endpoint, and
 * resultLoadData uses it to choose which list of the response fills the adapter. isMy is set in
 * initData, and together with the draft type it turns each card into an editable form with edit
 * and delete buttons. Delete asks for confirmation, calls the server and drops the card on
 * success. Tapping a card opens the question details, and the list reloads on every resume once a
 * first load has succeeded.
 */
package com.drarolix.lkhuimeiapp.ui.forum

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.base.BaseListFragment
import com.drarolix.lkhuimeiapp.extension.loadAvatar
import com.drarolix.lkhuimeiapp.extension.loadLv
import com.drarolix.lkhuimeiapp.extension.setOnClickListener
import com.drarolix.lkhuimeiapp.mvp.model.bean.BaseBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.ProblemBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.ProblemListBean
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import com.drarolix.lkhuimeiapp.net.service
import com.drarolix.lkhuimeiapp.utils.Logger
import io.reactivex.Observable

class MyQAFragment : BaseListFragment<ProblemListBean, ProblemBean>() {

    companion object {
        //问题
        val TYPE_Q = 0
        //回答
        val TYPE_A = 1
        //草稿箱
        val TYPE_DRAFT = 2

        /**
         * Collected questions; this is the only type served by a different endpoint.
         */
        val TYPE_COLLECTION = 3
        /**
         * The type is set on the fragment itself, not in the empty arguments Bundle, and it drives
         * both the request and the card layout.
         */
        fun getInstance(type: Int): MyQAFragment {
            val fragment = MyQAFragment()
            fragment.arguments = Bundle()
            fragment.mType = type
            return fragment
        }
    }

    /**
     * True when AppData.isMy accepts the viewed user's id; only then can drafts be edited.
     */
    var isMy = false
    override fun initData() {
        super.initData()
        // The id is null when the stored value is missing or is not a String.
        isMy = AppData.isMy(requestBody[Constants.BUNDLE_LOOK_USER_ID] as? String)
    }

    override fun initView() {
        super.initView()

    }

    override fun onResume() {
        super.onResume()
        super.onResume()
        // Reloading only after a successful first load lets changes made on other screens, such as
        // edits or deletions, show on return.
        if (isSuccessLoadedData()) {
            refreshData()
        }
    }

    override fun initAdapter(): BaseAdapter<ProblemBean> {
        Logger.d()
        (view?.findViewById<RecyclerView>(R.id.mRecyclerView) as RecyclerView).layoutManager = LinearLayoutManager(mContext)
        return object : BaseAdapter<ProblemBean>(R.layout.item_qa_my) {

            override fun convert(holder: BaseViewHolder, item: ProblemBean) {
                // Example: viewing one's own drafts gives true, which hides the reward and answer
                // count and shows edit and delete; viewing someone else's drafts stays read-only.
                val isEdit = mType == TYPE_DRAFT && isMy
                // The answers tab shows the answer text; every other tab shows the question text.
                if (mType == TYPE_A) {
                    holder.setText(R.id.HtmlView, item.answer_detail)
                } else {
                    holder.setText(R.id.HtmlView, item.problem_content)
                }
                holder.loadAvatar(R.id.ivAvatar, item.user_img)
                        .setText(R.id.tv_name, item.user_nickname)
                        .setText(R.id.tv_sum, "礼金${item.problem_money}元")
                        .setText(R.id.tvCommentCount, "${item.problem_answer}回答")
                        .loadLv(R.id.ivGrade, item.community_level_img)
                        .setGone(R.id.tv_sum, isEdit)
                        .setGone(R.id.tvCommentCount, isEdit)
                        .setGone(R.id.btn_edit, !isEdit)
                        .setGone(R.id.btn_delete, !isEdit)
                        .setOnClickListener(R.id.btn_edit) {
                            QAEditActivity.start(mContext, 1, item)
                        }
                        .setOnClickListener(R.id.btn_delete) {
                            mContext.showTipDialog(message = "是否删除？", confirmListener = {
                                val body = HttpBody.getBody().add("problem_id", item.problem_id)
                                requestService(service.deleteProblem(body.toJson())) {
                                    // The deleted item itself is removed when the delete succeeds,
                                    // whatever position it holds at that moment.
                                    data.remove(item)
                                    notifyDataSetChanged()
                                }
                            })
                        }.setOnClickListener {
                            QADetailsActivity.start(mContext, item.problem_id)
                        }
            }
        }
    }

    override fun requestLoadData(httpBody: HttpBody): Observable<BaseBean<ProblemListBean>> {
        if (mType == TYPE_COLLECTION) {
            return RetrofitManager.service.getCommunityCollectionQA(httpBody.toJson())
        }
        //我的问答
        return RetrofitManager.service.getMyProblem(httpBody.toJson())
    }

    override fun resultLoadData(data: ProblemListBean) {
        if (mType == TYPE_A) {
            setList(data.answerList)
        } else if (mType == TYPE_COLLECTION) {
            setList(data.returnList)
        } else {
            // The question and draft tabs both read problemList.
            setList(data.problemList)
        }
    }
}
