/*
 * Shows one question and its answers as a paged list. initData puts problem_id into the request
 * body, requestLoadData posts that body to getCommunityProblemD, and resultLoadData turns image
 * JSON into lists before passing the answers to setList. On the first page only, the question is
 * drawn into an inflated header through QAAdapter.convertItem, passed to onDataChangeListener and
 * stored on the QACommentAdapter. Adopting an answer reloads the list after a confirm dialog,
 * while a like only changes the bean and redraws that row.
 */
package com.drarolix.lkhuimeiapp.ui.forum

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.base.BaseListFragment
import com.drarolix.lkhuimeiapp.fromJsonImgToList
import com.drarolix.lkhuimeiapp.mvp.model.bean.BaseBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.ProblemBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.ProblemListBean
import com.drarolix.lkhuimeiapp.net.requestLike
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import com.drarolix.lkhuimeiapp.net.service
import com.drarolix.lkhuimeiapp.ui.forum.adapter.QAAdapter
import com.drarolix.lkhuimeiapp.ui.forum.adapter.QACommentAdapter
import com.drarolix.lkhuimeiapp.utils.Logger
import io.reactivex.Observable

//问答详情
class QADetailsFragment : BaseListFragment<ProblemListBean, ProblemBean>() {

    companion object {
        /**
         * problemId is kept in a field and also in the Bundle, so a recreated fragment reads it
         * back in onCreate.
         */
        fun getInstance(problemId: Int) = QADetailsFragment().apply {
            this.problemId = problemId
            arguments = Bundle().apply { putInt("problemId", problemId) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // getInt falls back to the current field, so a missing key keeps whatever value was
        // already set. The id is read before super.onCreate, so it is in place for anything the
        // base class runs from there.
        arguments?.let { problemId = it.getInt("problemId", problemId) }
        super.onCreate(savedInstanceState)
    }


    var problemId = 0
    var onDataChangeListener: ((ProblemListBean) -> Unit)? = null

    override fun initData() {
        super.initData()
        // The id is added to the shared request body once here, so each later request built from
        // that body asks for the same question.
        addRequestBody(
            "problem_id"
            , problemId
        )
    }

    override fun initView() {
        super.initView()
        initHeaderView()
    }

    private var headerView: View? = null
    private fun initHeaderView() {
        // The header is kept in a field so setHeaderData can fill it later. Until initView runs it
        // stays null, and setHeaderData then skips the header.
        headerView = LayoutInflater.from(mContext).inflate(R.layout.item_qa_img, null, false)
        addHeaderView(headerView!!)
        // The line_big view is added as a second header, so it sits between the question header
        // and the first answer.
        addHeaderView(LayoutInflater.from(mContext).inflate(R.layout.line_big, null, false))
    }


    override fun initAdapter(): BaseAdapter<ProblemBean> {
        Logger.d()
        // The !! throws if the fragment view does not exist yet or has no mRecyclerView.
        view?.findViewById<RecyclerView>(R.id.mRecyclerView)!!.layoutManager = LinearLayoutManager(mContext)
        return QACommentAdapter().apply {
            //采纳
            onItemAdoptListener = { holder, bean ->
                mContext.showTipDialog(message = "是否采纳该回答", confirmListener = {
                    requestService(
                        service.adoptCommunityAnswer(
                            HttpBody.getBody()
                                .add("answer_id", bean.answer_id)
                                .toJson()
                        )
                    ) {
                        // The whole list is reloaded instead of patching one row, so the adopted
                        // state shown comes from the server.
                        refreshData()
                    }
                })
            }
            //点赞
            onItemOperationListener = { holder, bean ->
                requestLike(
                    mContext
                    , view
                    , Constants.type_like_qa_reply
                    , bean.answer_id
                    , {
                        // Only the lambda passed to requestLike changes the like state, and only
                        // on this bean. notifyItemChanged uses layoutPosition, which counts the
                        // two header rows, so only that row is redrawn.
                        bean.toggleAnswerLike()
                        mAdapter?.notifyItemChanged(holder.layoutPosition)
                    })
            }
        }
    }

    override fun requestLoadData(httpBody: HttpBody): Observable<BaseBean<ProblemListBean>> {
        return RetrofitManager.service.getCommunityProblemD(httpBody.toJson())
    }


    override fun resultLoadData(data: ProblemListBean) {
        // mPage 0 is the first page. The question image, the listener call and the header are
        // updated only then, so loading more answers leaves the header alone.
        if (mPage == 0) {
            data.problemMap.dynamict_imgList = fromJsonImgToList(data.problemMap.problem_img)
            onDataChangeListener?.invoke(data)
            setHeaderData(data)
        }

        // When answerList is null the loop is skipped, and setList receives null.
        data.answerList?.forEach {
            it.dynamict_imgList = fromJsonImgToList(it.problem_img)
        }
        setList(data.answerList)
    }

    fun setHeaderData(data: ProblemListBean) {
        headerView?.let {
            QAAdapter.convertItem(
                mContext
                , BaseViewHolder(it)
                , data.problemMap
            )
        }
        (mAdapter as? QACommentAdapter)?.problemBean = data.problemMap
    }
}
