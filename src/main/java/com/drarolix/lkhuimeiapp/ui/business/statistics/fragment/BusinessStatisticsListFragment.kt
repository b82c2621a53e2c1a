/*
 * Shows a paged table of statistic rows in three columns (time, money amount and count) and hands
 * the first page's response to an owner. The base list fragment calls requestLoadData to fetch a
 * StatisticsBean and resultLoadData to deliver it. The bean's timeList fills the rows, and
 * onDataListener receives the whole bean. The showTab0, showTab1 and showTab2 flags let the owner
 * hide each column on its own.
 */
package com.drarolix.lkhuimeiapp.ui.business.statistics.fragment

import android.graphics.Color
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.base.BaseListFragment
import com.drarolix.lkhuimeiapp.extension.setInvisible
import com.drarolix.lkhuimeiapp.extension.textIsNotEmpty
import com.drarolix.lkhuimeiapp.mvp.model.bean.BaseBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.StatisticsBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.StatisticsTimeLogBean
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import io.reactivex.Observable

class BusinessStatisticsListFragment : BaseListFragment<StatisticsBean, StatisticsTimeLogBean>() {




    var onDataListener: ((bean: StatisticsBean) -> Unit)? = null
    /**
     * JvmName renames this function on the JVM, because the var's generated setter already
     * compiles to setOnDataListener with the same parameter type.
     */
    @JvmName("setOnDataListenerFn") fun setOnDataListener(listener: ((StatisticsBean) -> Unit)?) { onDataListener = listener } // callers use the setter form
    /**
     * Each flag controls one column: showTab0 text, showTab1 text2, showTab2 text3. convert reads
     * the flags at bind time, so a change appears only on rows bound afterwards.
     */
    var showTab0 = true
    var showTab1 = true
    var showTab2 = true


    override fun initView() {
        super.initView()
        mRootView.setBackgroundColor(Color.WHITE)

    }

    override fun initAdapter(): BaseAdapter<StatisticsTimeLogBean> {
        view?.findViewById<RecyclerView>(R.id.mRecyclerView)!!.layoutManager = LinearLayoutManager(mContext)
        return object : BaseAdapter<StatisticsTimeLogBean>(R.layout.item_record_business_statistics) {
            override fun convert(holder: BaseViewHolder, item: StatisticsTimeLogBean) {
                // Each field is converted with toString, so a missing moeny or num value shows as
                // the text "null".
                holder.setText(R.id.text, item.time)
                        .setText(R.id.text2, item.moeny.toString())
                        .setText(R.id.text3, item.num.toString())
                        .setInvisible(R.id.text, !showTab0)
                        .setInvisible(R.id.text2, !showTab1)
                        .setInvisible(R.id.text3, !showTab2)
            }
        }
    }

    override fun requestLoadData(httpBody: HttpBody): Observable<BaseBean<StatisticsBean>> {
        // The cast throws for a non-String "path". A non-empty path goes to the path-taking
        // overload, and otherwise only the JSON body is sent.
        val path = httpBody["path"] as String?
        if (path.textIsNotEmpty()) {
            return RetrofitManager.getService().getStatisticsStoreData(path!!, httpBody.toJson())
        }
        return RetrofitManager.getService().getStatisticsStoreData(httpBody.toJson())
    }

    override fun resultLoadData(data: StatisticsBean) {
        // The whole bean goes to onDataListener only when mPage is 0. Rows come from timeList on
        // every load.
        if (mPage == 0 && onDataListener != null) {
            onDataListener!!.invoke(data)
        }
        setList(data.timeList)

    }


    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }


    companion object {
        fun getInstance(): BusinessStatisticsListFragment {
            val fragment = BusinessStatisticsListFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            val type = fragment.mType
            return fragment
        }
    }
}
