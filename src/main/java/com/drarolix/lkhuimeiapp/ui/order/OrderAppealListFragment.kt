/*
 * Shows a paged list of after-sale log entries for an order. requestLoadData fetches each page
 * from the service. resultLoadData turns every entry's log_img JSON into dynamict_imgList before
 * passing the list to setList. The adapter's preview callback later reads that list to build the
 * picture URLs for the photo viewer. The first page is also handed to onDataListener, so the host
 * screen can use the returned data.
 */
package com.drarolix.lkhuimeiapp.ui.order

import android.os.Bundle
import android.view.View

import com.drarolix.lkhuimeiapp.fromJsonImgToList
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.base.BaseListFragment
import com.drarolix.lkhuimeiapp.extension.textIsNotEmpty
import com.drarolix.lkhuimeiapp.mvp.model.bean.BaseBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.OrderAfterSaleLogBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.OrderAfterSaleLogListBean
import com.drarolix.lkhuimeiapp.net.getService
import com.drarolix.lkhuimeiapp.ui.adapter.OrderAppealAdapter
import com.drarolix.lkhuimeiapp.utils.previewPicturePhotoInfo

import io.reactivex.Observable

/**
 * 反馈记录
 */
class OrderAppealListFragment : BaseListFragment<OrderAfterSaleLogListBean, OrderAfterSaleLogBean>() {

    /**
     * Set by the host before data loads; it is called only with the first page's result.
     */
    var onDataListener: ((OrderAfterSaleLogListBean) -> Unit)? = null

    companion object {
        fun getInstance(): OrderAppealListFragment {
            return OrderAppealListFragment().apply {
                arguments = Bundle()
            }
        }
    }

    override fun initAdapter(): BaseAdapter<OrderAfterSaleLogBean> {
        return OrderAppealAdapter().apply {
            setOnItemOperationListener(object : OrderAppealAdapter.OnItemOperationListener {
                override fun onPreviewPicture(view: View, postBean: OrderAfterSaleLogBean, position: Int) {
                    // Only non-null images with a non-null url are collected, in list order;
                    // position is passed to the viewer unchanged.
                    previewPicturePhotoInfo(mContext, ArrayList<String>().apply {
                        postBean.dynamict_imgList?.forEach { postImg ->
                            postImg?.url?.apply {
                                add(this)
                            }
                        }
                    }, position)
                }
            })
        }
    }

    override fun requestLoadData(httpBody: HttpBody): Observable<BaseBean<OrderAfterSaleLogListBean>> {
        return getService().getOrderAfterSaleLogList(httpBody.toJson())
    }

    override fun resultLoadData(data: OrderAfterSaleLogListBean) {
        // Only page zero notifies the listener, so loading more pages does not trigger it again.
        if (mPage == 0) {
            onDataListener?.invoke(data)
        }

        data.logList?.forEach { bean ->
            if (bean.log_img.textIsNotEmpty()) {
                bean.dynamict_imgList = fromJsonImgToList(bean.log_img)
            }
        }
        setList(data.logList)
    }
}
