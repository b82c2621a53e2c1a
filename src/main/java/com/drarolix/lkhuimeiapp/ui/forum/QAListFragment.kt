/*
 * Shows every question as a paged list. requestLoadData posts the body to getCommunityProblem, and
 * resultLoadData turns each problem's image JSON into a list before calling setList. The header
 * built in initView has two buttons, one opening QAEditActivity and one opening IWantQAActivity.
 * Rows are drawn by QAAdapter, whose convertItem also fills the question header in
 * QADetailsFragment.
 */
package com.drarolix.lkhuimeiapp.ui.forum

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.base.BaseListFragment
import com.drarolix.lkhuimeiapp.fromJsonImgToList
import com.drarolix.lkhuimeiapp.mvp.model.bean.BaseBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.ProblemBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.ProblemListBean
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import com.drarolix.lkhuimeiapp.ui.forum.adapter.QAAdapter
import com.drarolix.lkhuimeiapp.utils.Logger
import io.reactivex.Observable

//问答列表
class QAListFragment : BaseListFragment<ProblemListBean, ProblemBean>() {

    companion object {
        fun getInstance() = QAListFragment().apply {
            // No arguments are read, so the Bundle stays empty.
            arguments = Bundle()
        }
    }

    override fun initView() {
        super.initView()
        initHeaderView()
    }

    private fun initHeaderView() {
        // The header is not kept in a field because it never changes after its click listeners are
        // set.
        LayoutInflater.from(mContext).inflate(R.layout.head_qa, null, false).let {
            it.findViewById<View>(R.id.btn_q).setOnClickListener {
                QAEditActivity.start(mContext)
            }
            it.findViewById<View>(R.id.btn_a).setOnClickListener {
                IWantQAActivity.start(mContext)
            }
            addHeaderView(it)
        }
    }

    override fun initAdapter(): BaseAdapter<ProblemBean> {
        Logger.d()
        // The !! throws if the fragment view does not exist yet or has no mRecyclerView.
        view?.findViewById<RecyclerView>(R.id.mRecyclerView)!!.layoutManager =
            LinearLayoutManager(mContext)
        return QAAdapter()
    }

    override fun requestLoadData(httpBody: HttpBody): Observable<BaseBean<ProblemListBean>> {
        return RetrofitManager.service.getCommunityProblem(httpBody.toJson())
    }

    override fun resultLoadData(data: ProblemListBean) {
        // When problemList is null the conversion is skipped, and setList receives null.
        data.problemList?.forEach {
            it.dynamict_imgList = fromJsonImgToList(it.problem_img)
        }
        setList(data.problemList)
    }

    /**
     * These overrides only call super and add no behavior.
     */
    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }
}
