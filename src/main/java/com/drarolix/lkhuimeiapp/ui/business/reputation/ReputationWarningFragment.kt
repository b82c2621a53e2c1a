/*
 * Lists a shop's reputation warnings as a paged list. The base list fragment requests each page
 * through requestLoadData and passes each response to resultLoadData. Only the first page (mPage
 * 0) goes to onDataListener, so the host header is filled once per refresh. Each page's items are
 * then handed to setList.
 */
package com.drarolix.lkhuimeiapp.ui.business.reputation

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.base.BaseListFragment
import com.drarolix.lkhuimeiapp.mvp.model.bean.BaseBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.BusinessReputationBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.FineBean
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import com.drarolix.lkhuimeiapp.utils.Logger
import io.reactivex.Observable

/*
* 警告
* */
class ReputationWarningFragment : BaseListFragment<BusinessReputationBean, FineBean>() {
    var onDataListener: ((resultDataResult: BusinessReputationBean) -> Unit)? = null
    companion object {
        fun getInstance(): ReputationWarningFragment {
            var fragment = ReputationWarningFragment()
            var bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initAdapter(): BaseAdapter<FineBean> {
        Logger.d()
        (view?.findViewById<RecyclerView>(R.id.mRecyclerView))!!.layoutManager = LinearLayoutManager(mContext)
        return object : BaseAdapter<FineBean>(R.layout.item_reputation_warning) {
            override fun convert(holder: BaseViewHolder, item: FineBean) {
                // Each row is a single sentence made of the warning content followed by the
                // deducted count. For example, content "late" with warning_num 2 gives
                // "late，扣除2信誉积分。". The mVLine divider is hidden on every row.
                holder.setText(R.id.tv_name, item.warning_content+"，扣除"+item.warning_num+"信誉积分。")
                    .setGone(R.id.mVLine, true)

            }
        }
    }

    override fun requestLoadData(httpBody: HttpBody): Observable<BaseBean<BusinessReputationBean>> {
        return RetrofitManager.getService()
            .getShopReputationWarningList(httpBody.toJson())
    }

    override fun resultLoadData(data: BusinessReputationBean) {
        // Later pages skip the callback, so loading more items does not rewrite the header.
        if(mPage == 0){
            onDataListener?.invoke(data)
        }
        setList(data.list)
    }
}
