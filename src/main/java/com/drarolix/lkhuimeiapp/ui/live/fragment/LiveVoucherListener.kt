package com.drarolix.lkhuimeiapp.ui.live.fragment

import com.drarolix.lkhuimeiapp.mvp.model.bean.BusinessInfoBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.CouponsBean

private class LiveVoucherListener(private val listener: (List<CouponsBean>?) -> Unit) :
    ((BusinessInfoBean?) -> Unit) {
    override fun invoke(bean: BusinessInfoBean?) {
        // Forwards only the voucher list; a null business bean or a null list both reach the
        // listener as null.
        listener.invoke(bean?.voucherList)
    }
}

// getLiveVoucher hands on a list that is never null: an absent list is an empty one.
fun getLiveVoucher1(listener: (List<CouponsBean>) -> Unit): (BusinessInfoBean?) -> Unit = LiveVoucherListener { listener(it.orEmpty()) }
