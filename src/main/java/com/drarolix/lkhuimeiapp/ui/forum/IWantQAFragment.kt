/*
 * Lists questions for one answer class using the shared list-fragment base. The base builds the
 * request body, this class sends it to the community-answer endpoint, and the returned problem
 * list goes to setList. The class_id filter is added by the creating activity before the fragment
 * loads.
 */
package com.drarolix.lkhuimeiapp.ui.forum

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.base.BaseListFragment
import com.drarolix.lkhuimeiapp.mvp.model.bean.BaseBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.ProblemBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.ProblemListBean
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import com.drarolix.lkhuimeiapp.ui.forum.adapter.QAAdapter
import com.drarolix.lkhuimeiapp.utils.Logger
import io.reactivex.Observable

class IWantQAFragment : BaseListFragment<ProblemListBean, ProblemBean>() {


    override fun initView() {
        super.initView()

        // Set after super.initView(), so the base's setup runs before this flag changes.
        cleanCompositeDisposable = false
    }

    override fun initAdapter(): BaseAdapter<ProblemBean> {
        // Needs the fragment view to exist already; the !! throws if this runs before the view is
        // created.
        view?.findViewById<RecyclerView>(R.id.mRecyclerView)!!.layoutManager = LinearLayoutManager(mContext)
        return QAAdapter()
    }

    override fun requestLoadData(httpBody: HttpBody): Observable<BaseBean<ProblemListBean>> {
        return RetrofitManager.service.getCommunityAnswerL(
            httpBody.toJson()
        )
    }

    companion object {
        fun getInstance(): IWantQAFragment {
            return IWantQAFragment().apply {
                arguments = Bundle()
            }
        }
    }

    override fun resultLoadData(data: ProblemListBean) {
        val problemList = data.problemList
        setList(problemList)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        Logger.d("classId=${requestBody.get("class_id")}")
    }

}
